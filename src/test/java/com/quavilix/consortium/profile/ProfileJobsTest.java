/*
 * Drives the profile screens end to end against the test server. Most tests register a fresh
 * account with newAccount, log in, open a screen, type and click, then check two things: what the
 * screen does (toast, finishing, shown text) and what serverUser returns for that account
 * afterwards. The helpers opened, text and field build on the click, type and dialog helpers
 * inherited from ProfileTestBase. The shared-preferences copy of the user is also read, because
 * the app keeps its own copy next to the server's.
 */
package com.quavilix.consortium.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.jwfy.consortium.R;
import com.quavilix.consortium.adapter.UserShippingAddressAdapter;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.activity.AddUserAddressActivitu;
import com.quavilix.consortium.ui.activity.AuthenticationActivity;
import com.quavilix.consortium.ui.activity.BandingPhoneActivity;
import com.quavilix.consortium.ui.activity.ModifyByPasswordActivity;
import com.quavilix.consortium.ui.activity.ModifyTheNicknameActivity;
import com.quavilix.consortium.ui.activity.ModifyUserPhoneActivity;
import com.quavilix.consortium.ui.activity.NewReleaseActivity;
import com.quavilix.consortium.ui.activity.OrderTjActivity;
import com.quavilix.consortium.ui.activity.PersonalInformationActivity;
import com.quavilix.consortium.ui.activity.RealNameAuthenticationActivity;
import com.quavilix.consortium.ui.activity.TestActivity;
import com.quavilix.consortium.ui.activity.UserAddressActivity;
import com.quavilix.consortium.ui.activity.UserCenterActivity;
import com.quavilix.consortium.ui.activity.UserSettingActivity;
import com.quavilix.consortium.ui.activity.ZhAqActivity;
import com.quavilix.consortium.ui.home_fragment.NewFragmentD;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class ProfileJobsTest extends ProfileTestBase {

    /**
     * Clicks the view with this id on the given screen and takes what next reports as started from
     * it. It fails unless that is the expected class. Callers chain it (settings to security to
     * password form) so each step checks one navigation.
     */
    static Activity opened(Activity from, int id, Class<?> screen) {
        click(from.findViewById(id));
        Activity next = next(from);
        assertEquals(screen, next.getClass());
        return next;
    }

    /**
     * Works for any TextView subclass, EditText included. A wrong id makes findViewById return
     * null, so the call fails with a null pointer rather than an assertion.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A screen's private field (the uploaded photo's URL, which the screen shows only as an image). */
    static Object field(Object owner, String name) {
        // getDeclaredField looks only at fields declared on the owner's own class, not inherited
        // ones. Any lookup or access failure becomes an AssertionError, so callers need no throws
        // clause.
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void personalInfoSavesPhotoSexNameAndSignature() throws Exception {
        String phone = newAccount();
        Activity home = login(phone);
        // The header belongs to the NewFragmentD tab among the home activity's fragments. get()
        // throws if that tab is not attached, which fails the test at once.
        View tab = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewFragmentD).findFirst().get().getView();
        click(tab.findViewById(R.id.iv_user_header));
        Activity info = next(home);
        assertEquals(PersonalInformationActivity.class, info.getClass());
        // A fresh account's nickname is "用户" plus the phone's last four digits. newAccount builds
        // "136" plus eight digits, so substring(7) keeps digits 8 to 11, e.g. 13612345678 gives
        // 用户5678.
        assertEquals("用户" + phone.substring(7), text(info, R.id.tv_user_name));

        pickPhoto(info, R.id.ll_select_header);
        // The upload completes after the dialog closes, so the test holds until the screen's
        // imgUrl points under the test server's files path before reading it.
        waitFor(() -> ((String) field(info, "imgUrl")).startsWith(server.url() + "files/"));
        String photo = (String) field(info, "imgUrl");
        click(info.findViewById(R.id.ll_setting_gender));
        tapInDialog("女");
        type(info, R.id.tv_user_name, "小周");
        type(info, R.id.et_qianm, "喜欢跑步");
        // A successful save both toasts and finishes the screen; the finishing check catches a
        // save that toasts but stays open.
        assertEquals("修改成功", clickToast(info, R.id.tv_save));
        assertTrue(info.isFinishing());

        // The app's copy under "user_info" and the server's record must both carry the new values.
        // Joining the four fields with slashes checks them in one assertion; choosing "女" stores
        // sex as 3.
        LoginBean stored = new Gson().fromJson((String) SharedPreferencesUtils.getParam(info, "user_info", ""), LoginBean.class);
        LoginBean onServer = serverUser(phone, "123456");
        for (LoginBean u : new LoginBean[]{stored, onServer}) {
            assertEquals("小周/3/喜欢跑步/" + photo, u.getNickname() + "/" + u.getSex() + "/" + u.getSignature() + "/" + u.getUserPhoto());
        }
        // The home tab created before the edit must show the new name and signature without being
        // reopened.
        assertTrue(texts(tab).containsAll(List.of("小周", "喜欢跑步")));
    }

    @Test
    public void personalInfoSavesWithNoStoredUser() {
        String phone = newAccount();
        login(phone);
        // Blanks the stored user after logging in, so the screen starts with no saved profile and
        // the save must still reach the server.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user_info", "");
        Activity info = start(PersonalInformationActivity.class);
        type(info, R.id.tv_user_name, "小周");
        assertEquals("修改成功", clickToast(info, R.id.tv_save));
        assertTrue(info.isFinishing());
        assertEquals("小周", serverUser(phone, "123456").getNickname());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        String phone = newAccount();
        login(phone);
        // A 2048-byte file in the cache dir makes the cache row show a size in KB before it is
        // cleared.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img").toPath(), new byte[2048]);
        Activity settings = start(UserSettingActivity.class);
        assertTrue(texts(settings.getWindow().getDecorView()).containsAll(List.of("未认证", "版本v1.0")));
        View cache = settings.findViewById(R.id.user_clean_caceh);
        // The row's second text is the size label; its first is the row title.
        assertTrue(texts(cache).get(1).endsWith("KB"));
        // Each opened call clicks on a screen that is still alive, so settings can be clicked
        // again after other screens were opened over it.
        Activity security = opened(settings, R.id.user_account, ZhAqActivity.class);
        opened(security, R.id.ll_xg_psw, ModifyByPasswordActivity.class);
        opened(settings, R.id.user_address, UserAddressActivity.class);
        opened(settings, R.id.user_smrz, RealNameAuthenticationActivity.class);
        Activity bound = opened(settings, R.id.user_phone, BandingPhoneActivity.class);
        // The bound number is masked as first three digits, four stars, last four, e.g.
        // 13612345678 shows 136****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(bound, R.id.tv_phone));
        opened(bound, R.id.tv_xg_phone, ModifyUserPhoneActivity.class);
        click(settings.findViewById(R.id.user_clean_caceh));
        // Advancing the main looper 600 ms lets work the click posted with a delay run before the
        // row is read. Afterwards it holds only the title and "0B".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("清除缓存", "0B"), texts(cache));

        // Started with jump_type 1, the settings screen hides its address row.
        Intent fromStore = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class).putExtra("jump_type", 1);
        assertEquals(View.GONE, start(UserSettingActivity.class, fromStore).findViewById(R.id.user_address).getVisibility());
    }

    @Test
    public void changedPasswordLogsIn() {
        String phone = newAccount();
        login(phone);
        // Reaches the form through the security screen, as a user would, rather than starting it
        // directly.
        Activity form = opened(start(ZhAqActivity.class), R.id.ll_xg_psw, ModifyByPasswordActivity.class);
        type(form, R.id.et_psw, "123456");
        type(form, R.id.et_new_psw, "654321");
        type(form, R.id.et_new_psw_agin, "654321");
        assertEquals("修改成功", clickToast(form, R.id.tv_save));
        assertTrue(form.isFinishing());
        // Logging in with the new password returns the same mobile, so the change reached the
        // server.
        assertEquals(phone, serverUser(phone, "654321").getMobile());
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        login(newAccount());
        Activity list = start(UserAddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Activity add = opened(list, R.id.tv_add_address, AddUserAddressActivitu.class);
        type(add, R.id.ed_input_name, "王五");
        type(add, R.id.ed_input_number, "13900000009");
        type(add, R.id.ed_input_address, "人民路1号");
        click(add.findViewById(R.id.ed_select_address));
        // Confirms the region dialog with whatever it preselects; the region field must then be
        // filled.
        click(dialog().findViewById(R.id.tv_address_confirm));
        assertTrue(text(add, R.id.ed_select_address).length() > 0);
        click(add.findViewById(R.id.tv_home));
        click(add.findViewById(R.id.tv_save_address));
        waitFor(() -> add.isFinishing());
        assertEquals("保存成功", lastToast());
        // The account is fresh, so the list still open underneath must show exactly this one row.
        waitFor(() -> rows.getChildCount() == 1 && texts(rows).contains("王五"));

        // The edit button of row 0 opens a form prefilled from the saved address, checked through
        // its detail line.
        click(rows.getChildAt(0).findViewById(R.id.tv_address_modify));
        Activity edit = next(list);
        assertEquals("人民路1号", text(edit, R.id.ed_input_address));
        type(edit, R.id.ed_input_name, "赵六");
        // Only the list change is checked here, not the toast text.
        clickToast(edit, R.id.tv_save_address);
        waitFor(() -> texts(rows).contains("赵六"));
        // Editing keeps the tag picked with tv_home at creation: the adapter's data still has tag
        // 1.
        assertEquals(1, ((UserShippingAddressAdapter) rows.getAdapter()).getData().get(0).getAddressTag());

        // Deleting needs no confirmation here: one click and the list empties.
        click(rows.getChildAt(0).findViewById(R.id.tv_address_detele));
        waitFor(() -> rows.getChildCount() == 0);
    }

    @Test
    public void realNameVerificationOpensPublishing() {
        String phone = newAccount();
        Activity home = login(phone);
        BottomNavigationView tabs = home.findViewById(R.id.bv_home_navigation);
        // On an unverified account, the message tab shows a dialog instead of its screen;
        // confirming it opens the real-name form.
        tabs.setSelectedItemId(R.id.home_nav_message);
        tapInDialog("确定");
        Activity real = next(home);
        type(real, R.id.et_name, "张三");
        type(real, R.id.et_id_card, "330101199001011234");
        click(real.findViewById(R.id.tv_xg_phone));
        waitFor(() -> find(dialog().getWindow().getDecorView(), "认证成功！") != null);
        // The verified state 2 is kept both locally and on the server.
        assertEquals(2, SharedPreferencesUtils.getIsReal(real));
        tapInDialog("确定");
        assertTrue(real.isFinishing());
        assertEquals(2, serverUser(phone, "123456").getIsReal());

        // Once verified, the same tab starts NewReleaseActivity directly.
        tabs.setSelectedItemId(R.id.home_nav_message);
        assertEquals(NewReleaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void merchantCertificationIsSubmittedForReview() throws Exception {
        String phone = newAccount();
        login(phone);
        Activity auth = start(AuthenticationActivity.class);
        // The screen opens with a hint dialog that must be dismissed before the form can be used.
        assertTrue(find(dialog().getWindow().getDecorView(), "认证成功后商品可以享受折扣价哦！") != null);
        tapInDialog("确定");
        type(auth, R.id.et_name, "好运五金厂");
        pickPhoto(auth, R.id.iv_add_img);
        // The licence URL is set only after the upload returns, so submitting earlier would still
        // find it empty.
        waitFor(() -> ((String) field(auth, "imgUrl")).length() > 0);
        click(auth.findViewById(R.id.tv_submit));
        waitFor(() -> find(dialog().getWindow().getDecorView(), "认证成功\n审核中...！") != null);
        tapInDialog("确定");
        assertTrue(auth.isFinishing());
        // After submission the server marks the account's attestation state as 2.
        assertEquals(2, serverUser(phone, "123456").getIsAttestation());
    }

    @Test
    public void smallScreensDoWhatTheirCodeDoes() {
        // Runs without logging in first. It checks only local behaviour: the nickname screen
        // toasts the typed name, and the delete icon clears it. UserCenterActivity and
        // TestActivity need only start without throwing.
        Activity nick = start(ModifyTheNicknameActivity.class);
        type(nick, R.id.ed_user_name, "阿明");
        assertEquals("阿明", clickToast(nick, R.id.tv_quding));
        click(nick.findViewById(R.id.iv_detele_name));
        assertEquals("", text(nick, R.id.ed_user_name));
        start(UserCenterActivity.class);
        start(TestActivity.class);

        // Uses a fixed number rather than newAccount, since the wait needs both totals to move off
        // "0".
        login("13800000002");
        Activity stats = start(OrderTjActivity.class);
        waitFor(() -> !text(stats, R.id.all_yye).equals("0") && !text(stats, R.id.all_cjl).equals("0"));
    }
}
