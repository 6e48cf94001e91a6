/*
 * Collects a recipient name, phone, region and street detail for a shipping address and posts them
 * with InsertAddressApi. When a "dataBean" extra is passed, the form is pre-filled from it first.
 * The region comes from AddressDialog, whose callback stores province, city and area in mProvince,
 * mCity and mArea and their concatenation in address. saveAddress refuses to send while address is
 * empty. The tag views change addressType and recolour themselves through setAddressColor. On a
 * successful save the screen posts an AddAddress event on RxBus and closes.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.UserAddressBean;
import com.quavilix.consortium.bean.net_bean.InsertAddressApi;
import com.quavilix.consortium.bean.rxbus.AddAddress;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.AddressDialog;
import com.quavilix.consortium.helper.RxBus;
import com.jwfy.consortium.R;

public class AddUserAddressActivitu extends MyActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.ed_input_name)
    EditText edInputName;
    @BindView(R.id.ed_input_number)
    EditText edInputNumber;
    @BindView(R.id.ed_select_address)
    EditText edSelectAddress;
    @BindView(R.id.ed_input_address)
    EditText edInputAddress;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_save_address)
    TextView tvSaveAddress;
    @BindView(R.id.checbox_address)
    CheckBox checboxAddress;
    @BindView(R.id.tv_qita)
    TextView tv_qita;
    /**
     * Tag sent with the address: 1 for tv_home, 2 for tv_company, 4 for tv_qita. It starts at 2,
     * so a new address is saved with the company tag unless another one is tapped; an edited one
     * starts at its own tag.
     */
    private int addressType = 2;
    /**
     * Province, city and area sent with the request; they stay empty strings until dataBean or the
     * dialog fills them.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mArea = "";
    /**
     * Concatenated region text. Its emptiness is the only region check in saveAddress, so it has
     * to be set whenever the three parts are.
     */
    private String address = "";
    /**
     * Read from the "address_id" extra and sent as the request id whether or not a dataBean was
     * passed.
     */
    private String addressId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.add_user_address_activity;
    }

    @Override
    protected void initView() {
        addressId = getString("address_id");
       // Without this extra, dataBean is null: the fields stay blank, addressType stays 2 and
       // setAddressColor is not called.
       UserAddressBean.DataBean dataBean = (UserAddressBean.DataBean) getIntent().getExtras().get("dataBean");
       if(dataBean!=null){
           edInputName.setText(dataBean.getAcceptName());
           edInputNumber.setText(dataBean.getAcceptPhone());
           mProvince = dataBean.getAcceptProvince();
           mCity = dataBean.getAcceptCity();
           mArea = dataBean.getAcceptDistrict();
           // Rebuilt from the three parts so the empty-region check in saveAddress passes for a
           // pre-filled address without reopening the dialog; parts "A", "B", "C" give "ABC".
           address = dataBean.getAcceptProvince()+dataBean.getAcceptCity()+dataBean.getAcceptDistrict();
           edSelectAddress.setText(dataBean.getAcceptProvince()+dataBean.getAcceptCity()+dataBean.getAcceptDistrict());
           edInputAddress.setText(dataBean.getAddressDetails());
           // The stored tag replaces the default 2 and the views are recoloured to match; a tag
           // other than 1, 2 or 4 leaves the colours as they are.
           addressType = dataBean.getAddressTag();
           setAddressColor(addressType);
           // Only 1 checks the box, matching saveAddress, which sends 1 when checked and 2
           // otherwise.
           if(dataBean.getAddressDefault()==1){
               checboxAddress.setChecked(true);
           } else {
               checboxAddress.setChecked(false);
           }
       }
    }

    @Override
    protected void initData() {

    }

    /**
     * Routes taps by view id: the region field opens the picker, both back views close, the save
     * view submits, and each tag view sets addressType before recolouring.
     */
    @OnClick({R.id.ed_select_address, R.id.iv_back, R.id.tv_left_text, R.id.tv_save_address,R.id.tv_company,R.id.tv_home,R.id.tv_qita})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ed_select_address:
                SelectAddress();
                break;
            case R.id.iv_back:
            case R.id.tv_left_text:
                finish();
                break;
            case R.id.tv_save_address:
                saveAddress();
                break;
            case R.id.tv_company:
                addressType = 2;
                setAddressColor(addressType);
                break;
            case R.id.tv_home:
                addressType = 1;
                setAddressColor(addressType);
                break;
            case R.id.tv_qita:
                addressType = 4;
                setAddressColor(addressType);
                break;
            default:
                break;
        }
    }
    /**
     * Gives the selected tag view the yellow drawable and text colour and greys the other two;
     * only 1, 2 and 4 are handled, so any other type changes nothing.
     */
    public void setAddressColor(int type) {
        if (type == 1) {
            tvHome.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_yellow));
            tvHome.setTextColor(getResources().getColor(R.color.color_FF9B0C));
            tvCompany.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_gray));
            tvCompany.setTextColor(getResources().getColor(R.color.color_6E6E6E));
            tv_qita.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_gray));
            tv_qita.setTextColor(getResources().getColor(R.color.color_6E6E6E));
        } else if (type == 2) {
            tvCompany.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_yellow));
            tvCompany.setTextColor(getResources().getColor(R.color.color_FF9B0C));
            tvHome.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_gray));
            tvHome.setTextColor(getResources().getColor(R.color.color_6E6E6E));
            tv_qita.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_gray));
            tv_qita.setTextColor(getResources().getColor(R.color.color_6E6E6E));
        }else if (type == 4) {
            tv_qita.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_yellow));
            tv_qita.setTextColor(getResources().getColor(R.color.color_FF9B0C));
            tvHome.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_gray));
            tvHome.setTextColor(getResources().getColor(R.color.color_6E6E6E));
            tvCompany.setBackground(getResources().getDrawable(R.drawable.textview_bg_line_gray));
            tvCompany.setTextColor(getResources().getColor(R.color.color_6E6E6E));
        }
    }

    /**
     * Checks name, phone, detail and region in that order and stops at the first empty one, so one
     * tap shows at most one toast. The fields are trimmed first, so input made only of spaces
     * counts as empty.
     */
    private void saveAddress() {
        String name = edInputName.getText().toString().trim();
        String number = edInputNumber.getText().toString().trim();
        String detailAddress = edInputAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            toast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            toast("请输入详细地址");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            toast("请输选择地区");
            return;
        }

        // The default flag is 1 when the box is checked and 2 otherwise; the tag is the current
        // addressType and the id is addressId.
        EasyHttp
                .post(getActivity())
                .api(new InsertAddressApi().setAcceptProvince(mProvince).setAcceptCity(mCity).setAcceptDistrict(mArea)
                        .setAcceptName(name).setAcceptPhone(number).setAddressDetails(detailAddress).setAddressDefault(checboxAddress.isChecked() ? 1 : 2).setAddressTag(addressType).setId(addressId))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        // Subscribers to AddAddress on RxBus get the event before this screen
                        // closes.
                        RxBus.getDefault().post(new AddAddress());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the screen stays open with everything entered kept, so saving
                        // can be tried again.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Opens AddressDialog seeded with the current province and city. The callback always
     * overwrites address, but it copies the three parts and updates the field only when the new
     * concatenation differs from the field's trimmed text.
     */
    private void SelectAddress() {
        new AddressDialog.Builder(this)
                .setProvince(mProvince)
                .setCity(mCity)
                .setListener((dialog, province, city, area) -> {
                    address = province + city + area;
                    if (!edSelectAddress.getText().toString().trim().equals(address)) {
                        mProvince = province;
                        mCity = city;
                        mArea = area;
                        edSelectAddress.setText(address);
                    }
                })
                .show();
    }
}
