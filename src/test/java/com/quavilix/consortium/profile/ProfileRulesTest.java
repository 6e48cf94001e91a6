/*
 * Checks the input rules of the profile forms: each empty required field is named in a toast, in
 * field order, and a wrong old password is refused. messagesWhileFilling saves, records the toast,
 * then fills the next field with "1". So the n-th message is the one shown with the first n-1
 * fields filled. A separate test checks that the address list in picking mode posts the tapped
 * address on RxBus and closes.
 */
package com.quavilix.consortium.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jwfy.consortium.R;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.UserAddressBean;
import com.quavilix.consortium.bean.net_bean.InsertAddressApi;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.activity.AddUserAddressActivitu;
import com.quavilix.consortium.ui.activity.AuthenticationActivity;
import com.quavilix.consortium.ui.activity.ModifyByPasswordActivity;
import com.quavilix.consortium.ui.activity.ModifyTheNicknameActivity;
import com.quavilix.consortium.ui.activity.ModifyUserPhoneActivity;
import com.quavilix.consortium.ui.activity.RealNameAuthenticationActivity;
import com.quavilix.consortium.ui.activity.UserAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ProfileRulesTest extends ProfileTestBase {

    /** Fills the fields one by one (ids in order), saving each time: returns the messages seen. */
    static List<String> messagesWhileFilling(Activity screen, int save, int... fields) {
        // Clicking before typing makes the first message come from an all-empty form. With three
        // fields the loop yields three messages and leaves every field holding "1", without saving
        // that final state.
        List<String> seen = new ArrayList<>();
        for (int field : fields) {
            seen.add(clickToast(screen, save));
            type(screen, field, "1");
        }
        return seen;
    }

    @Test
    public void passwordFormNamesEachEmptyFieldAndRefusesAWrongOldPassword() {
        String phone = newAccount();
        login(phone);
        Activity form = start(ModifyByPasswordActivity.class);
        assertEquals(List.of("请输入旧密码", "请输入新密码", "请确认新密码"),
                messagesWhileFilling(form, R.id.tv_save, R.id.et_psw, R.id.et_new_psw, R.id.et_new_psw_agin));
        // With every field "1", the old password does not match the account's 123456, so the save
        // fails, the screen stays open and the server still accepts 123456.
        assertEquals("修改失败", clickToast(form, R.id.tv_save));
        assertFalse(form.isFinishing());
        assertEquals(phone, serverUser(phone, "123456").getMobile());
    }

    @Test
    public void formsNameEachEmptyField() {
        assertEquals(List.of("请输入姓名", "请输入身份证号码"), messagesWhileFilling(start(RealNameAuthenticationActivity.class),
                R.id.tv_xg_phone, R.id.et_name, R.id.et_id_card));
        assertEquals(List.of("请输入手机号码", "请输入验证码", "请输入新手机号码"), messagesWhileFilling(start(ModifyUserPhoneActivity.class),
                R.id.tv_xg_phone, R.id.ed_input_number, R.id.ed_input_yzm, R.id.ed_new_phone));
        assertEquals("请输入昵称", clickToast(start(ModifyTheNicknameActivity.class), R.id.tv_quding));
        Activity auth = start(AuthenticationActivity.class);
        // et_name is passed twice because the second rule concerns the licence photo, which typing
        // cannot satisfy; the second pass only retypes the name.
        assertEquals(List.of("请输入厂家名称", "请上传营业执照"), messagesWhileFilling(auth, R.id.tv_submit, R.id.et_name, R.id.et_name));

        // An empty address_id starts the form with nothing to load, so all four fields begin
        // empty.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddUserAddressActivitu.class).putExtra("address_id", "");
        assertEquals(List.of("请输入姓名", "请输入手机号码", "请输入详细地址", "请输选择地区"), messagesWhileFilling(start(AddUserAddressActivitu.class, add),
                R.id.tv_save_address, R.id.ed_input_name, R.id.ed_input_number, R.id.ed_input_address, R.id.ed_select_address));
    }

    @Test
    public void addressPickerHandsTheTappedAddressBack() {
        login(newAccount());
        // Creates the address straight through the API, so the fresh account's list has exactly
        // one row.
        Requests.send(new InsertAddressApi().setAcceptName("钱七").setAcceptPhone("13900000007").setAcceptProvince("浙江省")
                .setAcceptCity("杭州市").setAcceptDistrict("西湖区").setAddressDetails("文三路2号").setAddressDefault(1).setAddressTag(2).setId(""),
                new Requests.Answer<HttpData>() { });
        List<UserAddressBean.DataBean> picked = new ArrayList<>();
        // Subscribes before the screen starts so the posted address is caught when the row is
        // tapped.
        RxBus.getDefault().toFlowable(UserAddressBean.DataBean.class).subscribe(picked::add);
        // This jump_type puts the list in picking mode: a tap posts the row's bean and finishes
        // the screen instead of opening an editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddressActivity.class).putExtra("jump_type", "AffirmOrderActivity");
        Activity list = start(UserAddressActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        click(rows.getChildAt(0));
        assertEquals("钱七 文三路2号", picked.get(0).getAcceptName() + " " + picked.get(0).getAddressDetails());
        assertTrue(list.isFinishing());
    }
}
