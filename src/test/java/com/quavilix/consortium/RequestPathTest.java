/*
 * End-to-end request tests through Requests.send and the stub server. They cover a refused login,
 * a server that cannot be reached, an image upload fetched back by its URL, and the long adapter
 * on its own.
 */
package com.quavilix.consortium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavilix.consortium.adapter.netadapter.LongTypeAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.LoginApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import stubserver.StubServer;

public class RequestPathTest extends AppTestBase {

    @Test
    public void aRefusalReachesTheListenerWithTheServersCodeAndMessage() {
        Object answer = Requests.send(new LoginApi().setLoginType(1).setMobile("13800000001").setPassword("wrong"),
                new Requests.Answer<HttpData<LoginBean>>() {});
        HttpData<?> data = (HttpData<?>) answer;
        // The cast above works only if the answer came through onSucceed, so a refusal arrives as
        // data. Its code differs from 1000000, the success code in StartupTest, and it carries a
        // message.
        assertTrue(data.getCode() != 1000000);
        assertTrue(data.getMessage().length() > 0);
    }

    @Test
    public void aServerThatCantBeReachedEndsInOnFailWithAReadableMessage() {
        // Starting and at once stopping a server yields a URL on a port nothing serves any more.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("server.host", gone.url());
        Object answer = Requests.send(new LoginApi().setLoginType(1).setMobile("13800000001").setPassword("123456"),
                new Requests.Answer<HttpData<LoginBean>>() {});
        // The server setting is restored before the assertion, so a failed assertion still leaves
        // later tests on the real stub server.
        System.setProperty("server.host", server.url());
        assertEquals("网络连接失败，请检查网络", ((Exception) answer).getMessage());
    }

    @Test
    public void anUploadedImageComesBackAsAUrlThatServesTheSameBytes() throws Exception {
        File file = File.createTempFile("photo", ".png");
        // The bytes are compared exactly after the round trip, so the file need not be a complete
        // image.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(file.toPath(), bytes);
        Object answer = Requests.send(new UpLoadImgApi().setFile(Collections.singletonList(file)),
                new Requests.Answer<UpLoadImgBean>() {});
        // The first URL in the upload answer's data list is fetched directly with URL.openStream,
        // outside the app's client.
        String url = ((UpLoadImgBean) answer).getData().get(0);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void longsAboveTwoToThe53KeepEveryDigitAsNumberOrString() {
        // Registered as RequestHandler registers it.
        Gson gson = new GsonBuilder().registerTypeAdapter(long.class, new LongTypeAdapter()).create();
        // 9007199254740993 is 2^53 + 1, which a double rounds to 2^53. Equality for both the bare
        // number and the quoted string shows the adapter keeps every digit.
        assertEquals(9007199254740993L, (long) gson.fromJson("9007199254740993", long.class));
        assertEquals(9007199254740993L, (long) gson.fromJson("\"9007199254740993\"", long.class));
    }
}
