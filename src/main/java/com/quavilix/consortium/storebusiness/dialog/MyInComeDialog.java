/*
 * Shows a store's profit figures in a bottom popup: today, yesterday, this week, this month and
 * the total, each from the StoreMyIncomeBean given to the constructor. onCreate binds the views
 * first and then writes the text, because setViewData needs the bound TextViews.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeBean;
import com.jwfy.consortium.R;
import com.lxj.xpopup.core.BottomPopupView;

public class MyInComeDialog extends BottomPopupView {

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
     * Must be non-null before onCreate runs, because setViewData calls every getter on it without
     * a check.
     */
    private StoreMyIncomeBean storeData;

    public MyInComeDialog(@NonNull Context context, StoreMyIncomeBean data) {
        super(context);
        storeData = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        setViewData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_my_income;
    }

    @OnClick({R.id.dismiss, R.id.iv_close,R.id.ll_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The dismiss view and the close icon close the popup; ll_btn reaches the empty default
            // branch.
            case R.id.dismiss:
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
    private void setViewData() {
        // Each amount gets a currency sign and a unit, so a profit of 12.5 reads ¥12.5元. The
        // values are joined as returned, with no rounding or formatting.
        tvJryl.setText("¥" + storeData.getTodayProfit() + "元");
        tvZryl.setText("¥" + storeData.getYesterdayProfit() + "元");
        tvBzyl.setText("¥" + storeData.getThisWeekProfit() + "元");
        tvByyl.setText("¥" + storeData.getThisMonthProfit() + "元");
        tvYlTotal.setText("¥" + storeData.getTotalProfit()+"元");
    }
}
