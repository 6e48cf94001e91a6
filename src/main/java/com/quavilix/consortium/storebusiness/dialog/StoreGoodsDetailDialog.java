/*
 * A bottom popup that shows one goods item and lets the user switch its listing status between
 * "上架" and "下架". The constructor takes the detail bean and goods id. onCreate binds the views,
 * starts in view mode through resetView, and fills the fields through setData. isEdit drives
 * resetView: edit mode restyles the fields, adds a drop-down arrow to tvStatusT and swaps tv_mode
 * for sure_update. In edit mode, ll_status toggles tvStatusB and a tap on tvStatusB swaps the two
 * labels. sure_update sends the status derived from tvStatusT's text, and a successful reply
 * returns to view mode.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsDetailBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsUpdateStatusApi;
import com.jwfy.consortium.R;
import com.lxj.xpopup.core.BottomPopupView;

public class StoreGoodsDetailDialog extends BottomPopupView implements LifecycleOwner {
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    @BindView(R.id.goods_icon)
    ImageView goodsIcon;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_stock)
    EditText etStock;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_status_t)
    TextView tvStatusT;
    @BindView(R.id.tv_status_b)
    TextView tvStatusB;
    @BindView(R.id.sure_update)
    TextView sureUpdate;

    private StoreGoodsDetailBean data;
    private int goodsId;

    /**
     * False after initView. It is flipped by tapping tv_mode and by a successful update, and
     * resetView styles the views from it.
     */
    private boolean isEdit;

    public StoreGoodsDetailDialog(@NonNull Context context, StoreGoodsDetailBean data, int goodsId) {
        super(context);
        this.data = data;
        this.goodsId = goodsId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Must be set before resetView so that the popup opens in view mode.
        isEdit = false;
        resetView();
        setData();
    }

    private void setData() {
        // Only the first image is loaded, and nothing loads when the list is null or empty.
        if (data.getImg() != null && data.getImg().size() > 0) {
            ImageUtil.loadImage(data.getImg().get(0), goodsIcon);
        }
        etName.setText(data.getArticleTitle());
        etType.setText(data.getTypeName());
        etPrice.setText("¥" + data.getArticlePrice() + "元");
        etStock.setText(data.getArticleInventory() + "件");
        // setGoodsStatus below swaps this label and fills tvStatusB, so state 1 shows "下架" and
        // state 2 shows "上架", the labels the update sends as 1 and 2.
        tvStatusT.setText(data.getArticleState() == 1 ? "上架" : "下架");
        tvDetail.setText(data.getArticlePresentation());
        setGoodsStatus();
    }

    @OnClick({R.id.dismiss, R.id.tv_mode, R.id.ll_status, R.id.tv_status_b, R.id.sure_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.tv_mode:
                // resetView hides tv_mode in edit mode, so edit mode ends only through a
                // successful update or by closing the popup.
                isEdit = !isEdit;
                resetView();
                break;
            case R.id.ll_status:
                // The status drop-down opens or closes only in edit mode. Outside edit mode the
                // tap is ignored.
                if (isEdit) {
                    if (tvStatusB.getVisibility() == View.VISIBLE) {
                        tvStatusB.setVisibility(View.GONE);
                    } else {
                        tvStatusB.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_status_b:
                // setGoodsStatus swaps the labels and hides tvStatusB again.
                if (isEdit)
                    setGoodsStatus();
                break;
            case R.id.sure_update:
                updateGoodsStatus();
                break;
        }
    }

    /**
     * The status is read from the label and not from data. "上架" sends 2, and anything else sends
     * 1. For example, with articleState 1, setData leaves tvStatusT showing "下架", so 1 is sent.
     * After one tap on tvStatusB the label reads "上架", so 2 is sent. On code 1000000 isEdit flips
     * back and the views return to view mode. Other codes and failures leave the popup in edit
     * mode. data is not updated.
     */
    private void updateGoodsStatus(){
        EasyHttp.post(this)
                .api(new StoreGoodsUpdateStatusApi(goodsId,"上架".equals(tvStatusT.getText().toString())?2:1))
                .request(new OnHttpListener<HttpData<StoreGoodsDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreGoodsDetailBean> result) {
                        if (result.getCode() == 1000000) {
                            isEdit = !isEdit;
                            resetView();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Both branches set TYPE_NULL on the four EditTexts, so no mode lets the user type into them.
     * Only the backgrounds, the colors of price and status, the arrow, and tv_mode against
     * sure_update change.
     */
    private void resetView() {
        if (isEdit) {
            etName.setBackgroundResource(R.drawable.bg_store_goods_detail_edit);
            etType.setBackgroundResource(R.drawable.bg_store_goods_detail_edit);
            etPrice.setBackgroundResource(R.drawable.bg_store_goods_detail_edit);
            etStock.setBackgroundResource(R.drawable.bg_store_goods_detail_edit);
            tvStatusT.setBackgroundResource(R.drawable.bg_store_goods_detail_edit);
            etName.setInputType(InputType.TYPE_NULL);
            etType.setInputType(InputType.TYPE_NULL);
            etPrice.setInputType(InputType.TYPE_NULL);
            etStock.setInputType(InputType.TYPE_NULL);
            etPrice.setTextColor(getContext().getResources().getColor(R.color.color_8a4a3630));
            tvStatusT.setTextColor(getContext().getResources().getColor(R.color.color_8a4a3630));
            Drawable icon = getContext().getResources().getDrawable(R.drawable.down_arrow);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the arrow has no size.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tvStatusT.setCompoundDrawables(null, null, icon, null);
            tvMode.setVisibility(View.GONE);
            sureUpdate.setVisibility(View.VISIBLE);
        } else {
            etName.setBackground(null);
            etType.setBackground(null);
            etPrice.setBackground(null);
            etStock.setBackground(null);
            tvStatusT.setBackground(null);
            etName.setInputType(InputType.TYPE_NULL);
            etType.setInputType(InputType.TYPE_NULL);
            etPrice.setInputType(InputType.TYPE_NULL);
            etStock.setInputType(InputType.TYPE_NULL);
            etPrice.setTextColor(getContext().getResources().getColor(R.color.color_4a3630));
            tvStatusT.setTextColor(getContext().getResources().getColor(R.color.color_4a3630));
            tvStatusT.setCompoundDrawables(null, null, null, null);
            tvMode.setVisibility(View.VISIBLE);
            sureUpdate.setVisibility(View.GONE);
        }

    }

    /**
     * Each call puts the other label into tvStatusT and the previous one into tvStatusB, so
     * tvStatusB always offers the opposite choice. The drop-down is hidden afterwards.
     */
    private void setGoodsStatus() {
        if ("上架".equals(tvStatusT.getText().toString())) {
            tvStatusT.setText("下架");
            tvStatusB.setText("上架");
        } else {
            tvStatusT.setText("上架");
            tvStatusB.setText("下架");
        }
        tvStatusB.setVisibility(View.GONE);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_store_goods_detail;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
