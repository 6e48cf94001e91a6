/*
 * Builds a reusable settings row by inflating a fixed layout into itself and filling it from XML
 * attributes. All three constructors hand off to initView. initView reads the styled attributes
 * first, then looks up the child views, and only then applies the values, so no child is touched
 * before inflation. The public setters later reuse the same child references to change text or to
 * attach a click handler to the row container.
 */
package com.quavilix.consortium.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwfy.consortium.R;

public class SnhSettingBar extends RelativeLayout {
    private TextView tvSettingName;
    private TextView tv_right_text;
    private TextView tvRight;
    private ImageView ivLeftIcon;
    private String leftText;
    private String rightValue;
    private String rightText;
    private RelativeLayout ll_setting_bar;
    /**
     * Drawable resource id for the left icon, where 0 means none was given because getResourceId
     * falls back to 0 when the attribute is missing.
     */
    private int leftIcon;
    /**
     * When true the arrow is hidden with GONE so it takes no space, and by default the arrow is
     * shown.
     */
    private boolean arrowGone = false;

    public SnhSettingBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SnhSettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SnhSettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * With null attrs, as from the code-only constructor, every string stays null and the icon id
     * stays 0, so only the arrow ends up explicitly set visible.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SnhSettingBar);
            leftText = typedArray.getString(R.styleable.SnhSettingBar_sb_leftText);
            rightText = typedArray.getString(R.styleable.SnhSettingBar_sb_rightText);
            rightValue = typedArray.getString(R.styleable.SnhSettingBar_sb_rightValue);
            leftIcon = typedArray.getResourceId(R.styleable.SnhSettingBar_sb_leftIcon, 0);
            arrowGone = typedArray.getBoolean(R.styleable.SnhSettingBar_sb_arrowGone, false);
        }
        // Passing this with true attaches the layout's views as children of this bar, which is why
        // findViewById on this works below just as on rootView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_setting_bar, this, true);

        ll_setting_bar = rootView.findViewById(R.id.ll_setting_bar);
        tvSettingName = rootView.findViewById(R.id.tv_setting_name);
        tv_right_text = rootView.findViewById(R.id.tv_right_text);
        tvRight = findViewById(R.id.tv_right);
        ivLeftIcon = findViewById(R.id.tv_setting_bar);
        ImageView iv_arrow = findViewById(R.id.iv_arrow);

        // Each value is applied only when non-empty; otherwise that child keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(leftText)) {
            tvSettingName.setVisibility(VISIBLE);
            tvSettingName.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            tv_right_text.setVisibility(VISIBLE);
            tv_right_text.setText(rightText);
        }
        if (!TextUtils.isEmpty(rightValue)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightValue);
        }
        if (arrowGone) {
            iv_arrow.setVisibility(GONE);
        } else {
            iv_arrow.setVisibility(VISIBLE);
        }
        if (leftIcon != 0) {
            ivLeftIcon.setVisibility(VISIBLE);
            ivLeftIcon.setImageResource(leftIcon);
        }

    }

    /**
     * Null or empty input is ignored and leaves the previous text in place rather than clearing
     * it, while a non-empty value also forces the view visible.
     */
    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            tv_right_text.setVisibility(VISIBLE);
            tv_right_text.setText(rightText);
        }
    }

    public void setLeftText(String leftText) {
        if (!TextUtils.isEmpty(leftText)) {
            tvSettingName.setVisibility(VISIBLE);
            tvSettingName.setText(leftText);
        }
    }

    /**
     * The listener goes on the inner container rather than on this bar itself, so taps on that
     * child are what trigger it.
     */
    public void setSettingBarClickListener(OnClickListener onClickListener) {
        ll_setting_bar.setOnClickListener(onClickListener);
    }

}
