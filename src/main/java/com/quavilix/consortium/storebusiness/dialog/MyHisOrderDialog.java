/*
 * Shows a store's delivery counts in a bottom popup: today, yesterday, this week, this month and
 * the total. Each count comes from the StoreHisOrderBean passed to the constructor and ends in 单.
 * The views are bound in onCreate before setViewData fills them. Both the dismiss area and the
 * close icon close the popup.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavilix.consortium.storebusiness.net_bean.StoreHisOrderBean;
import com.jwfy.consortium.R;
import com.lxj.xpopup.core.BottomPopupView;

public class MyHisOrderDialog extends BottomPopupView {

    @BindView(R.id.tv_jryl)
    TextView tvJryl;
    @BindView(R.id.tv_zryl)
    TextView tvZryl;
    @BindView(R.id.tv_bzyl)
    TextView tvBzyl;
    @BindView(R.id.tv_byyl)
    TextView tvByyl;
    @BindView(R.id.tv_yl_total)
    TextView tvYlTotal;

    /**
     * Only setViewData reads this field, so it must be non-null by the time the popup is created.
     * The constructor does not check it.
     */
    private StoreHisOrderBean hisOrderBean;

    public MyHisOrderDialog(@NonNull Context context, StoreHisOrderBean hisOrderBean) {
        super(context);
        this.hisOrderBean = hisOrderBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        setViewData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_my_his_order;
    }

    @OnClick({R.id.dismiss, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void setViewData() {
        // A count of 5 shows as 5单.
        tvJryl.setText(hisOrderBean.getTodayDelivery() + "单");
        tvZryl.setText(hisOrderBean.getYesterdayDelivery() + "单");
        tvBzyl.setText(hisOrderBean.getThisWeekDelivery() + "单");
        tvByyl.setText(hisOrderBean.getThisMonthDelivery() + "单");
        tvYlTotal.setText(hisOrderBean.getTotalDelivery() + "单");
    }
}
