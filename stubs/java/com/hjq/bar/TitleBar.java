// Stand-in for TitleBar (com.hjq.bar), which is not served here: a bar with a back arrow on the left (finishes its Activity) and a centred title.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.style.ITitleBarStyle;
import com.hjq.bar.style.TitleBarLightStyle;

public class TitleBar extends FrameLayout {

    private static ITitleBarStyle sStyle;

    private final TextView mTitleView;

    /** The style every title bar made afterwards takes its background and back icon from. */
    public static void initStyle(ITitleBarStyle style) {
        sStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    /** The title may be given in the layout as android:text. */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ITitleBarStyle style = sStyle != null ? sStyle : new TitleBarLightStyle(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        if (getBackground() == null) {
            setBackground(style.getBackground());
        }

        ImageView back = new ImageView(context);
        back.setImageDrawable(style.getBackIcon());
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setContentDescription("back");
        // Clicking the back view finishes the Activity directly in this stub; the TitleBar library
        // has no such built-in action and instead reports left clicks to an OnTitleBarListener,
        // which this stub lacks.
        back.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        addView(back, new LayoutParams((int) (48 * density), LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            mTitleView.setText(a.getText(0));
            a.recycle();
        }
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
