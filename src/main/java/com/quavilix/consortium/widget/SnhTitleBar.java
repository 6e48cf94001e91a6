/*
 * Builds a title bar by inflating a fixed layout into itself, with a title and left text taken
 * from XML attributes and three right-side icon slots. Every constructor routes to initView, which
 * reads attributes before inflation and applies them once the children are looked up. Each icon
 * slot's image and click handler are set in code through setters bound to one of the three image
 * views.
 */
package com.quavilix.consortium.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwfy.consortium.R;

public class SnhTitleBar extends RelativeLayout {
    private TextView tv_left_text;
    private TextView tv_title;
    private ImageView iv_icon1;
    private ImageView iv_icon2;
    private ImageView iv_icon3;
    private LinearLayout ll_icon;
    private String mTitle;
    private String mLeftTitle;

    public SnhTitleBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SnhTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SnhTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * init view
     *
     * @param context context
     * @param attrs   set
     */
    private void initView(Context context, AttributeSet attrs) {
        // Only the title and left text are stored from the attributes for use after inflation.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SnhTitleBar);
            mTitle = typedArray.getString(R.styleable.SnhTitleBar_tb_title);
            mLeftTitle = typedArray.getString(R.styleable.SnhTitleBar_tb_leftText);
            typedArray.getString(R.styleable.SnhTitleBar_tb_rightText);
            typedArray.getString(R.styleable.SnhTitleBar_tb_backIcon);
            typedArray.getString(R.styleable.SnhTitleBar_tb_rightIcon1);
            typedArray.getString(R.styleable.SnhTitleBar_tb_rightIcon2);
            typedArray.getString(R.styleable.SnhTitleBar_tb_rightIcon3);
        }
        // Attaching with true makes the inflated views children of this bar, so the looked-up
        // views live inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_title_view, this, true);
        tv_left_text = rootView.findViewById(R.id.tv_left_text);
        tv_title = rootView.findViewById(R.id.tv_title);
        ll_icon = rootView.findViewById(R.id.ll_icon);
        iv_icon1 = rootView.findViewById(R.id.iv_icon1);
        iv_icon2 = rootView.findViewById(R.id.iv_icon2);
        iv_icon3 = rootView.findViewById(R.id.iv_icon3);
        // Text is applied and made visible only when non-empty; otherwise the view keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mLeftTitle)) {
            tv_left_text.setVisibility(VISIBLE);
            tv_left_text.setText(mLeftTitle);
        }
    }

    /**
     * 设置右侧图标1
     */
    public void setRightIcon1(int resId) {
        // The resource id goes straight to setImageResource; this leaves the icon's visibility
        // unchanged, and the two other slots behave the same way.
        iv_icon1.setImageResource(resId);
    }

    /**
     * 设置右侧图标2
     */
    public void setRightIcon2(int resId) {
        iv_icon2.setImageResource(resId);
    }

    /**
     * 设置右侧图标3
     */
    public void setRightIcon3(int resId) {
        iv_icon3.setImageResource(resId);
    }

    /**
     * 设置标题内容
     */
    public void setTitle(String content){
        // Null or empty content is ignored so the previous title stays, and unlike initView this
        // updates only the text, not the view's visibility.
        if (!TextUtils.isEmpty(content)) {
            tv_title.setText(content);
        }
    }
    /**
     * 设置左标题
     */
    public void setLeftTitle(String content){
        // Same rule as setTitle: empty input keeps the old left text and visibility is left as it
        // is.
        if (!TextUtils.isEmpty(content)) {
            tv_left_text.setText(content);
        }
    }


    /**
     * 设置右侧图标点击事件
     */
    public void setRightIcon1Listener(OnClickListener onClickListener) {
        // The listener is set on the icon view itself, so only a tap on that image fires it;
        // passing null clears it.
        iv_icon1.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧图标点击事件
     */
    public void setRightIcon2Listener(OnClickListener onClickListener) {
        iv_icon2.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧图标点击事件
     */
    public void setRightIcon3Listener(OnClickListener onClickListener) {
        iv_icon3.setOnClickListener(onClickListener);
    }
}
