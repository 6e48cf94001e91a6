/*
 * Drives the account screens end to end against the test server: password login, SMS-code login,
 * WeChat binding, both registration choosers, password reset and logout. Each test steps through
 * real activities with AccountTestBase's helpers. type fills a field, click idles the main looper
 * before clicking, and askCode requests a code and returns the one the server issued. submit waits
 * for a started activity and returns it. Each test then checks the screen class that opened, the
 * last toast or the stored preferences. Numbers that must be unregistered come from freshPhone or
 * newAccount, while the fixed 138 numbers log in without being registered here.
 */
package com.quavilix.consortium.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavilix.consortium.dialog.SelectRegisterTypeDialog;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.BandWxActivity;
import com.quavilix.consortium.ui.activity.MerchantsRegisteredActivity;
import com.quavilix.consortium.ui.activity.NewForgetPswActivity;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.quavilix.consortium.ui.activity.OrderTjActivity;
import com.quavilix.consortium.ui.activity.SelectRegisterActivity;
import com.quavilix.consortium.ui.activity.SelectRegisteredActivity;
import com.quavilix.consortium.ui.activity.UserSettingActivity;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** One test per account job of issue 7 (the guide's is StartTest's first test). */
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void passwordLoginStoresTheUserAndOpensTheScreenOfItsType() {
        // Both fixed accounts pass through the same login screen, yet one lands on HomeActivity
        // and the other on StoreManagerActivity, so the screen opened depends on the account.
        assertEquals(HomeActivity.class, login("13800000001").getClass());
        assertEquals(StoreManagerActivity.class, login("13800000002").getClass());
        // After two logins the preferences hold the second account's data: a non-empty token, type
        // "2" and user info containing its number, so each login overwrites the previous one.
        assertFalse(((String) pref("user_token", "")).isEmpty());
        assertEquals("2", pref("user_type", ""));
        assertTrue(((String) pref("user_info", "")).contains("13800000002"));
    }

    @Test
    public void smsCodeLoginAsksForACodeCountsDownAndLogsIn() {
        // The code button starts hidden. Switching to SMS mode shows it and hides the
        // forgotten-password link, and the password field then takes the code.
        Activity login = start(NewLoginActivity.class);
        TextView codeButton = login.findViewById(R.id.tv_get_verification_code);
        assertTrue(codeButton.getVisibility() != View.VISIBLE);
        click(login, R.id.tv_sms_login);
        assertEquals(View.VISIBLE, codeButton.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tv_forget_psw).getVisibility());
        // askCode returns only after the code-sent toast, so the button has already begun its
        // countdown and shows its starting label.
        String code = askCode(login, R.id.ed_input_number, R.id.tv_get_verification_code, "13800000001");
        assertEquals("60秒", codeButton.getText().toString());
        type(login, R.id.ed_input_psw, code);
        assertEquals(HomeActivity.class, submit(login, R.id.tv_login).getClass());
    }

    @Test
    public void weChatSignInBindsANewWeChatUserToItsPhoneThenSignsStraightIn() {
        // newAccount registers through the API directly, so the phone has an account but no WeChat
        // link, and the first WeChat tap therefore opens the binding screen.
        String phone = newAccount();
        Activity login = start(NewLoginActivity.class);
        Activity bind = submit(login, R.id.tv_weixin);
        assertEquals(BandWxActivity.class, bind.getClass());
        type(bind, R.id.ed_input_yzm, askCode(bind, R.id.ed_input_number, R.id.tv_get_validation, phone));
        assertEquals(HomeActivity.class, submit(bind, R.id.tv_register).getClass());
        // A second WeChat tap from a new login screen goes straight to HomeActivity, showing that
        // the binding made above was kept.
        assertEquals(HomeActivity.class, submit(start(NewLoginActivity.class), R.id.tv_weixin).getClass());
    }

    @Test
    public void registeringAsCustomerOrBusinessReturnsToLoginAndTheAccountLogsInWithItsType() {
        // Two fresh numbers make both registrations first-time ones. next(chooser) returns the
        // form the chooser's button started.
        String buyer = freshPhone();
        String business = freshPhone();
        Activity chooser = start(SelectRegisterActivity.class);
        click(chooser, R.id.tv_kehuduan);
        Activity form = next(chooser);
        fill(form, R.id.ed_input_number, R.id.tv_get_verification_code, R.id.ed_input_yzm, R.id.ed_input_psw, R.id.ed_input_psw_agin, buyer);
        assertRegistered(form, R.id.tv_register);
        chooser = start(SelectRegisterActivity.class);
        click(chooser, R.id.tv_sjd);
        form = next(chooser);
        fill(form, R.id.ed_input_number, R.id.tv_get_verification_code, R.id.ed_input_yzm, R.id.ed_input_psw, R.id.ed_input_psw_agin, business);
        // The business form also needs a name before it will register.
        type(form, R.id.ed_input_psw_sj_name, "测试商家");
        assertRegistered(form, R.id.tv_register);
        // Logging in afterwards checks that each account was saved with the type its chooser
        // button picked.
        assertEquals(HomeActivity.class, login(buyer).getClass());
        assertEquals(StoreManagerActivity.class, login(business).getClass());
    }

    @Test
    public void theTypeChooserRegistersAUserAndAMakerWithItsLicence() throws Exception {
        String user = freshPhone();
        String maker = freshPhone();
        Activity chooser = start(SelectRegisteredActivity.class);
        click(chooser, R.id.iv_registered_1);
        Activity form = next(chooser);
        fill(form, R.id.ed_phone_number, R.id.tv_get_validation, R.id.et_input_yzm, R.id.et_psw, R.id.et_psw_agin, user);
        assertRegistered(form, R.id.iv_regist);

        // The chooser stays open after the first registration, so its third option is clicked on
        // the same screen to reach the maker form.
        click(chooser, R.id.iv_registered_3);
        form = next(chooser);
        fill(form, R.id.et_phone, R.id.tv_get_validation, R.id.et_input_yzm, R.id.et_psw, R.id.et_psw_agin, maker);
        type(form, R.id.et_id_card, "110101199001011234");
        type(form, R.id.et_name, "测试厂家");
        // The licence upload must have finished before submitting, which is why pickLicence waits
        // for the screen's image URL.
        pickLicence(form);
        assertRegistered(form, R.id.iv_complete);
        assertEquals(HomeActivity.class, login(user).getClass());
        assertEquals(StoreManagerActivity.class, login(maker).getClass());

        // The one-element array lets the lambda record the chosen type, with -1 meaning no choice.
        // Picking the maker row and confirming must report 2.
        int[] picked = {-1};
        SelectRegisterTypeDialog.Builder dialog = new SelectRegisterTypeDialog.Builder(chooser)
                .setOnSelectTypeListener(type -> picked[0] = type);
        dialog.show();
        dialog.findViewById(R.id.ll_chanhgjia).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        assertEquals(2, picked[0]);
    }

    @Test
    public void aForgottenPasswordIsReplacedByTheNewOne() {
        String phone = newAccount();
        Activity start = start(NewLoginActivity.class);
        click(start, R.id.tv_forget_psw);
        Activity forget = next(start);
        assertEquals(NewForgetPswActivity.class, forget.getClass());
        // fill types the default password 123456 into both fields, and the next two lines
        // overwrite both with the new password before submitting.
        fill(forget, R.id.ed_input_number, R.id.tv_get_verification_code, R.id.ed_input_yzm, R.id.ed_input_psw, R.id.ed_input_psw_agin, phone);
        type(forget, R.id.ed_input_psw, "654321");
        type(forget, R.id.ed_input_psw_agin, "654321");
        clickFor(forget, R.id.tv_modify, "修改成功");
        assertTrue(forget.isFinishing());

        Activity login = start(NewLoginActivity.class);
        type(login, R.id.ed_input_number, phone);
        // On the same screen the old password is refused first, then the new one logs in, proving
        // the reset replaced it.
        type(login, R.id.ed_input_psw, "123456");
        clickFor(login, R.id.tv_login, "登录失败");
        type(login, R.id.ed_input_psw, "654321");
        assertEquals(HomeActivity.class, submit(login, R.id.tv_login).getClass());
    }

    @Test
    public void logoutClearsTheStoredLoginAndReturnsToLogin() {
        Activity home = login("13800000001");
        Activity settings = start(UserSettingActivity.class);
        // Logging out from settings opens the login screen and finishes both the settings screen
        // and the home screen opened by the earlier login.
        assertEquals(NewLoginActivity.class, submit(settings, R.id.tv_login).getClass());
        assertTrue(home.isFinishing() && settings.isFinishing());
        // The fallbacks differ from the expected values, so each assertion proves the key was
        // written as empty, or -1 for isAttestation, rather than being absent.
        assertEquals("", pref("user_token", "x"));
        assertEquals("", pref("user_type", "x"));
        assertEquals(-1, pref("isAttestation", 0));

        // The business account logs out from OrderTjActivity instead, which must also finish its
        // store screen and clear the stored user info.
        Activity store = login("13800000002");
        Activity statistics = start(OrderTjActivity.class);
        assertEquals(NewLoginActivity.class, submit(statistics, R.id.tv_login).getClass());
        assertTrue(store.isFinishing());
        assertEquals("", pref("user_info", "x"));
    }

    /** Phone, the code the screen asked for, and password 123456 twice. */
    private static void fill(Activity form, int phoneId, int codeButton, int codeId, int pswId, int psw2Id, String phone) {
        // askCode runs first so the code field receives the code the server issued for this phone.
        type(form, codeId, askCode(form, phoneId, codeButton, phone));
        type(form, pswId, "123456");
        type(form, psw2Id, "123456");
    }

    private static void assertRegistered(Activity form, int submitId) {
        // Three checks together: the login screen opened, the success toast was shown and the form
        // is finishing. A form that only opens login without registering would fail the toast
        // check.
        assertEquals(NewLoginActivity.class, submit(form, submitId).getClass());
        assertEquals("注册成功", lastToast());
        assertTrue(form.isFinishing());
    }

    /** The picker's answer for a compressed photo: the screen uploads it as the licence. */
    private static void pickLicence(Activity form) throws Exception {
        // A small temp .jpg is written and described as a compressed picker item whose compressed
        // path is that file, which is the path the screen reads.
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        // putIntentResult wraps the list into a result Intent. The private onActivityResult is
        // then called through reflection with request code 188 and RESULT_OK, as if the picker had
        // returned.
        Intent result = PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
        Method onResult = MerchantsRegisteredActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(form, 188, Activity.RESULT_OK, result);
        Field imgUrl = MerchantsRegisteredActivity.class.getDeclaredField("imgUrl");
        imgUrl.setAccessible(true);
        // The upload finishes later, so this waits until imgUrl is no longer empty. An
        // IllegalAccessException becomes an AssertionError because the lambda cannot throw checked
        // exceptions.
        waitFor(() -> {
            try {
                return !"".equals(imgUrl.get(form));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
