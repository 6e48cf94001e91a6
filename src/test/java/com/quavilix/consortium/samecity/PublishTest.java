/*
 * Drives the same-city publishing screens end to end under Robolectric. It fills forms through
 * their views and answers the media picker with files written to the cache directory. It then
 * checks both the toasts and the fields the app posted, which `sent` reads back from the EasyHttp
 * log. The newer single-screen form is covered for a full rent post, the order of its validation
 * messages, video in personal-post mode, and refused or offline posts. The older two-screen flow
 * is covered for its back-key menu and a full post. Each test starts with storage granted and the
 * picker's repeat-open guard reset.
 */
package com.quavilix.consortium.samecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jwfy.consortium.R;
import com.quavilix.consortium.bean.rxbus.ReleaseSucceed;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.activity.NewReleaseActivity;
import com.quavilix.consortium.ui.activity.NextReleaseImgActivity;
import com.quavilix.consortium.ui.activity.ReleaseActivity;
import com.quavilix.consortium.ui.activity.RentActivity;
import com.quavilix.consortium.ui.fragment.RentFragment1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PublishTest extends SameCityTestBase {

    /**
     * Runs before each test: the picker needs write storage to open, and resetting the click clock
     * lets a test's first picker open get past the 800 ms guard even when the previous test opened
     * one just before.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowPicker();
    }

    /**
     * Sets the text directly, without focus or key events; an id that names a view other than an
     * EditText throws ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the grid's add tile and picks photos from the gallery through the menu. */
    private static void addPhotos(Activity screen, RecyclerView grid, String menuItem, String... names) throws Exception {
        // The add tile is the grid's last row, so the count taken here includes it: from a grid
        // holding only the tile, before is 1, row 0 is tapped, and three picked photos bring the
        // count to 4.
        int before = count(grid);
        tap(row(grid, before - 1));
        pickMenu(menuItem);
        answerPicker(screen, "image/png", names);
        // Waiting for exactly before plus the number of names shows each picked file became its
        // own row, not merely that the grid changed.
        waitFor(() -> count(grid) == before + names.length);
    }

    @Test
    public void rentPostWithPhotosFromThePublishTabShowsInItsList() throws Exception {
        Activity home = login("13800000004");
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_nav_message);
        // Selecting the message item of the bottom bar starts the publish screen, which next()
        // picks up as the next started activity.
        Activity release = next(home);
        assertTrue(release instanceof NewReleaseActivity);
        // nanoTime makes the title unique, so the list check at the end can only pass on the post
        // made here, not on one left by an earlier run.
        String title = "J11两室" + System.nanoTime();
        type(release, R.id.et_title, title);
        tap(release, R.id.et_address);
        // The address is not typed; it is filled by confirming the dialog the field opens,
        // accepting its initial choice.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_address_confirm));
        type(release, R.id.et_detail_address, "幸福路8号");
        type(release, R.id.et_mianji, "80");
        type(release, R.id.et_lianxiren, "阿杰");
        type(release, R.id.et_lianxifangshi, "13800000004");
        type(release, R.id.et_jiage, "2500");
        type(release, R.id.et_jianjie, "近地铁");
        RecyclerView grid = release.findViewById(R.id.recyclerView);
        addPhotos(release, grid, "图片", "a.png", "b.png", "c.png");
        // Deleting the first photo leaves two photos plus the add tile, hence the count of 3 and
        // the two image entries expected in the request.
        tap(row(grid, 0).findViewById(R.id.tv_delete));
        assertEquals(3, count(grid));

        tap(release, R.id.tv_contact);
        waitFor(release::isFinishing);
        assertEquals("发布成功", lastToast());
        // The limit of -1 keeps trailing empty entries, so a stray comma would raise the length
        // and fail the check for exactly two; the second entry starting with http shows the post
        // carries URLs rather than local paths.
        String[] photos = sent("api/sameService/addSameService", "serviceImage").split(",", -1);
        assertEquals(2, photos.length);
        assertTrue(photos[1].startsWith("http"));

        Intent intent = new Intent(home, RentActivity.class).putExtra("id", "1").putExtra("jump_data", "出租转让");
        // The rent list opened with id "1" and its jump text shows its rows in RentFragment1,
        // found through nested fragment managers; the title among the row texts shows the post
        // came back in the list.
        RentActivity list = start(RentActivity.class, intent);
        RecyclerView rows = fragment(list, RentFragment1.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> count(rows) > 0);
        assertTrue(rowTexts(rows).contains(title));
    }

    @Test
    public void eachMissingFieldGetsItsMessageInOrder() {
        // Each pass taps publish while the next field is still empty, records the toast, then
        // fills that field, so the recorded list is the order in which the screen checks its
        // fields.
        NewReleaseActivity release = start(NewReleaseActivity.class);
        // The array order must match the expected messages below; et_lianxifangshi is not in it,
        // and no message for it is expected.
        int[] fields = {R.id.et_title, R.id.et_address, R.id.et_detail_address, R.id.et_mianji, R.id.et_lianxiren,
                R.id.et_jiage, R.id.et_jianjie};
        List<String> messages = new ArrayList<>();
        for (int field : fields) {
            tap(release, R.id.tv_contact);
            messages.add(lastToast());
            if (field == R.id.et_address) {
                tap(release, R.id.et_address);
                tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_address_confirm));
            } else {
                type(release, field, "1");
            }
        }
        tap(release, R.id.tv_contact);
        messages.add(lastToast());
        assertEquals(List.of("请输入标题", "请选择地址", "请输入详细地址", "请输入面积", "请输入联系人", "请输入价格", "请输入简介",
                "请上传图片"), messages);

        // Clearing the price and switching to the job mode changes the message for that same
        // field, and the personal mode then reports the emptied et_jianjie with its own content
        // message.
        type(release, R.id.et_jiage, "");
        tap(release, R.id.ll_zpxx);
        tap(release, R.id.tv_contact);
        assertEquals("请输入薪资", lastToast());
        type(release, R.id.et_jianjie, "");
        tap(release, R.id.ll_grdt);
        tap(release, R.id.tv_contact);
        assertEquals("请输入发布内容", lastToast());
    }

    /** A personal post's screen, after choosing video in its add tile's menu. */
    private static NewReleaseActivity videoChosen() {
        login("13800000004");
        NewReleaseActivity release = start(NewReleaseActivity.class);
        tap(release, R.id.ll_grdt);
        // Row 0 is the add tile because nothing was added in this mode yet; the returned screen
        // has a picker request pending that the caller must answer or cancel.
        tap(row(release.findViewById(R.id.recyclerView), 0));
        pickMenu("视频");
        return release;
    }

    @Test
    public void aDeletedVideoIsNotSentWithTheCirclePost() throws Exception {
        NewReleaseActivity release = videoChosen();
        answerPicker(release, "video/mp4", "v.mp4");
        VideoView player = release.findViewById(R.id.play_view);
        // The player gets its path only once the picked video is handled, so waiting for it keeps
        // the delete tap from running before there is a video to delete.
        waitFor(() -> shadowOf(player).getVideoPath() != null);
        tap(release, R.id.shanchu);
        type(release, R.id.et_jianjie, "J11今天天气好");
        tap(release, R.id.tv_contact);
        waitFor(release::isFinishing);
        // The lazy \S*? in sent's pattern can match zero characters, so a field logged with no
        // value comes back as an empty string rather than null.
        assertEquals("1", sent("api/circle/addCircles", "circleInfoType"));
        assertEquals("", sent("api/circle/addCircles", "circleVideoUrl"));
    }

    @Test
    public void aCancelledVideoPickLeavesACirclePostWithoutVideo() {
        NewReleaseActivity release = videoChosen();
        // A cancelled result with null data answers the picker request videoChosen left open; the
        // screen must still post, as circle type 1.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        type(release, R.id.et_jianjie, "J11下雨了");
        tap(release, R.id.tv_contact);
        waitFor(release::isFinishing);
        assertEquals("1", sent("api/circle/addCircles", "circleInfoType"));
    }

    @Test
    public void aRefusedOrFailedPostKeepsTheFormAndSaysWhy() throws Exception {
        // Not logged in: the server refuses each post.
        NewReleaseActivity release = start(NewReleaseActivity.class);
        // Every text field but the address is filled, the address comes from its dialog and one
        // photo is added, so the tap gets past all the messages the second test expects and
        // reaches the server.
        for (int field : new int[]{R.id.et_title, R.id.et_detail_address, R.id.et_mianji, R.id.et_lianxiren, R.id.et_jiage,
                R.id.et_jianjie}) {
            type(release, field, "1");
        }
        tap(release, R.id.et_address);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_address_confirm));
        addPhotos(release, release.findViewById(R.id.recyclerView), "图片", "f.png");
        tap(release, R.id.tv_contact);
        // waitFor rather than an assertion, since the refusal arrives with the server's answer
        // after the tap returns.
        waitFor(() -> "登录已失效,请重新登录".equals(lastToast()));
        // The same form in personal mode ends in the upload-failed toast instead, and neither
        // failure closes the screen.
        tap(release, R.id.ll_grdt);
        tap(release, R.id.tv_contact);
        waitFor(() -> "上传失败".equals(lastToast()));
        assertFalse(release.isFinishing());

        Activity photos = start(NextReleaseImgActivity.class, new Intent().putExtra("select_position", "2").putExtra("title", "J11"));
        // Inside offline the photo screen's publish ends in the network-failure toast; the same
        // tap afterwards reaches the server and gets the login refusal, and the screen stays open
        // through both.
        offline(() -> {
            tap(photos, R.id.tv_fb);
            waitFor(() -> "网络连接失败，请检查网络".equals(lastToast()));
        });
        tap(photos, R.id.tv_fb);
        waitFor(() -> "登录已失效,请重新登录".equals(lastToast()));
        assertFalse(photos.isFinishing());
    }

    @Test
    public void olderFormAsksOnBackAloneAndAClosedOneIgnoresThePublishEvent() {
        // Only the back key asks before leaving: F1 opens no dialog, back opens the menu while the
        // screen keeps running, and picking the exit item finishes it.
        ReleaseActivity release = start(ReleaseActivity.class);
        press(release, KeyEvent.KEYCODE_F1);
        assertNull(ShadowDialog.getLatestDialog());
        press(release, KeyEvent.KEYCODE_BACK);
        assertFalse(release.isFinishing());
        pickMenu("退出发布");
        assertTrue(release.isFinishing());

        // The event goes out after the screen is destroyed, so isFinishing staying false shows a
        // closed screen ignores ReleaseSucceed.
        ReleaseActivity closed = Robolectric.buildActivity(ReleaseActivity.class).setup().pause().stop().destroy().get();
        RxBus.getDefault().post(new ReleaseSucceed());
        assertFalse(closed.isFinishing());
    }

    /**
     * Sends a full press, down then up, since Activity handles back on the up event; idling the
     * main looper lets a dialog the key opens be shown before the caller looks for it.
     */
    private static void press(Activity screen, int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void olderPairAsksForEveryFieldThenPostsWithPhotosAndClosesBoth() throws Exception {
        login("13800000004");
        ReleaseActivity release = start(ReleaseActivity.class);
        // ll_cz chooses the category whose fields follow, and next on the still-empty form gives
        // one general toast rather than a per-field one.
        tap(release, R.id.ll_cz);
        tap(release, R.id.tv_next);
        assertEquals("请完善信息", lastToast());
        String title = "J11旺铺" + System.nanoTime();
        type(release, R.id.et_czzr_title, title);
        type(release, R.id.et_zuzz_fmmj, "60");
        type(release, R.id.et_zuzz_address, "幸福路9号");
        type(release, R.id.et_et_zuzz_lianxiren, "阿杰");
        type(release, R.id.et_zuzz_phone, "13800000004");
        type(release, R.id.et_et_zuzz_jiage, "6000");
        type(release, R.id.et_et_zuzz_desc, "临街");
        tap(release, R.id.tv_next);
        Activity photos = next(release);
        RecyclerView grid = photos.findViewById(R.id.wrap_recycler_view);
        // The photo screen's menu labels its gallery item differently from the newer form's, so
        // the label is passed in.
        addPhotos(photos, grid, "相册选择", "d.png", "e.png");

        tap(photos, R.id.tv_fb);
        waitFor(photos::isFinishing);
        // Publishing from the photo screen also finishes the form behind it, and the form's title
        // and both photos reach the request.
        assertTrue(release.isFinishing());
        assertEquals(title, sent("api/sameService/addSameService", "titleName"));
        assertEquals(2, sent("api/sameService/addSameService", "serviceImage").split(",", -1).length);
    }
}
