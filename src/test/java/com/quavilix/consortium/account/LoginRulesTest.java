/*
 * Checks what the login, registration and password-reset screens refuse. Each test fills a form
 * wrongly, clicks, and waits for the exact toast, then confirms that nothing moved on. Depending
 * on the case, that means no activity was started, the form is not finishing, the preferences stay
 * empty, or the account still logs in as before. Wrong codes are chosen to differ from the issued
 * code whatever it is.
 */
package com.quavilix.consortium.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jwfy.consortium.R;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.NewForgetPswActivity;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.quavilix.consortium.ui.activity.SelectRegisterActivity;
import com.quavilix.consortium.ui.activity.SelectRegisteredActivity;

import org.junit.Test;

/** What login refuses: missing fields, a wrong password, a wrong or used SMS code; and the account forms' refusals. */
public class LoginRulesTest extends AccountTestBase {

    @Test
    public void anEmptyPhoneOrPasswordGetsItsMessage() {
        Activity login = start(NewLoginActivity.class);
        // The phone is checked before the password: with both empty the phone message shows, and
        // only after a phone is typed does the password message show.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号码", lastToast());
        type(login, R.id.ed_input_number, "13800000001");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", lastToast());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsStored() {
        Activity login = start(NewLoginActivity.class);
        type(login, R.id.ed_input_number, "13800000003");
        type(login, R.id.ed_input_psw, "wrong");
        clickFor(login, R.id.tv_login, "登录失败");
        // Empty preferences and no started activity show that a refused login writes neither token
        // nor user info and opens no screen.
        assertEquals("", pref("user_token", ""));
        assertEquals("", pref("user_info", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongOrUsedSmsCodeIsRefused() {
        String phone = newAccount();
        Activity login = start(NewLoginActivity.class);
        click(login, R.id.tv_sms_login);
        String code = askCode(login, R.id.ed_input_number, R.id.tv_get_verification_code, phone);
        // The wrong code is whichever of 000000 and 111111 the issued code is not, so the attempt
        // is wrong in every case.
        type(login, R.id.ed_input_psw, code.equals("000000") ? "111111" : "000000");
        clickFor(login, R.id.tv_login, "登录失败");
        type(login, R.id.ed_input_psw, code);
        assertEquals(HomeActivity.class, submit(login, R.id.tv_login).getClass());

        // A new screen with the same phone and the already-used code is refused, so a code works
        // only once.
        Activity again = start(NewLoginActivity.class);
        click(again, R.id.tv_sms_login);
        type(again, R.id.ed_input_number, phone);
        type(again, R.id.ed_input_psw, code);
        clickFor(again, R.id.tv_login, "登录失败");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeKeepsTheRegistrationAndResetFormsOpenWithTheServersMessage() {
        String phone = freshPhone();
        Activity chooser = start(SelectRegisterActivity.class);
        click(chooser, R.id.tv_kehuduan);
        Activity form = next(chooser);
        String code = askCode(form, R.id.ed_input_number, R.id.tv_get_verification_code, phone);
        type(form, R.id.ed_input_yzm, code.equals("000000") ? "111111" : "000000");
        type(form, R.id.ed_input_psw, "123456");
        type(form, R.id.ed_input_psw_agin, "123456");
        clickFor(form, R.id.tv_register, "验证码错误或已失效");
        // The registration form stays open with no next screen started.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        // The phone then cannot log in with the password typed above, so the refused registration
        // created no account.
        Activity login = start(NewLoginActivity.class);
        type(login, R.id.ed_input_number, phone);
        type(login, R.id.ed_input_psw, "123456");
        clickFor(login, R.id.tv_login, "登录失败");

        String account = newAccount();
        Activity forget = start(NewForgetPswActivity.class);
        code = askCode(forget, R.id.ed_input_number, R.id.tv_get_verification_code, account);
        type(forget, R.id.ed_input_yzm, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.ed_input_psw, "654321");
        type(forget, R.id.ed_input_psw_agin, "654321");
        clickFor(forget, R.id.tv_modify, "验证码错误或已失效");
        assertFalse(forget.isFinishing());
        // The refused reset left the account usable, since it still logs in through the base
        // class's login helper.
        assertEquals(HomeActivity.class, login(account).getClass());
    }

    @Test
    public void twoDifferentPasswordsAreRefusedBeforeRegistering() {
        Activity chooser = start(SelectRegisteredActivity.class);
        click(chooser, R.id.iv_registered_1);
        Activity form = next(chooser);
        type(form, R.id.et_input_yzm, askCode(form, R.id.ed_phone_number, R.id.tv_get_validation, freshPhone()));
        type(form, R.id.et_psw, "123456");
        // The repeat field has the last two digits swapped, so the fields differ even though the
        // code and phone are valid.
        type(form, R.id.et_psw_agin, "123465");
        clickFor(form, R.id.iv_regist, "两次输入的密码不一致");
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPasswordResetThatCannotReachTheServerSaysSo() {
        Activity forget = start(NewForgetPswActivity.class);
        type(forget, R.id.ed_input_number, "13800000001");
        type(forget, R.id.ed_input_yzm, "123456");
        type(forget, R.id.ed_input_psw, "654321");
        type(forget, R.id.ed_input_psw_agin, "654321");
        // With the server out of reach the screen shows its network-failure toast and stays open.
        offline(() -> clickFor(forget, R.id.tv_modify, "网络连接失败，请检查网络"));
        assertFalse(forget.isFinishing());
    }
}
