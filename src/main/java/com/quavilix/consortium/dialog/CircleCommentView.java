/*
 * A comment-entry dialog that sits at the bottom of the screen. onCreate inflates the layout,
 * binds views and listeners, then sets the window size, soft-input mode and animation. Typing
 * updates a character counter and the send button's colour. Sending, by button or IME action,
 * trims and checks the text, passes it to the listener, hides the keyboard, clears the field and
 * dismisses. A layout listener dismisses the dialog once the keyboard closes, and every dismissal
 * also calls the listener's dismiss.
 */
package com.quavilix.consortium.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.toast.ToastUtils;
import com.jwfy.consortium.R;

public class CircleCommentView extends AppCompatDialog {
    private EditText commonEt;
    private TextView maxNumTv, sendTv;
    private LinearLayout commonFa;
    /**
     * Used by both the counter text and the send check. It is only enforced while typing after
     * setMaxNumber installs a LengthFilter.
     */
    private int maxNumber = 100; //评论最大字数
    private OnCommonSendListner onCommonSendListner;
    private Context mContext;
    /**
     * Captured in the constructor so the layout listener and the window setup share one Window.
     */
    private final Window window;
    private InputMethodManager imm;

    // 之前键盘全局布局高度
    private int mLastDiff = 0;

    public CircleCommentView(Context context) {
        super(context, R.style.CommentDialogStyle);
        this.mContext = context;
        window = getWindow();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init calls findViewById.
        setContentView(R.layout.dialog_circle_comment);
        init();
        setWindowAttr();
        setWindowAnim();
    }

    public void init() {
        commonEt = findViewById(R.id.common_et);
        maxNumTv = findViewById(R.id.max_num_tv);
        commonFa = findViewById(R.id.common_fa_ll);
        sendTv = findViewById(R.id.send_tv);
        initListener();
    }

    private void initListener() {
        commonEt.requestFocus();
        commonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, five typed characters with the default limit show "5/100".
                maxNumTv.setText(s.length() + "/" + maxNumber);
                if (mContext == null) {
                    return;
                }
                if (s.length() > 0) {
                    sendTv.setTextColor(mContext.getResources().getColor(R.color.comment_send));
                } else {
                    sendTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
            }
        });

        /**
         * 发送事件监听
         */
        commonEt.setOnEditorActionListener((v, keyCode, event) -> {
            // The IME send action sends as the send button does. Returning false leaves the
            // default editor handling in place.
            if (keyCode == EditorInfo.IME_ACTION_SEND) {
                // Goes through the send button's click handler, so the IME action gets the same
                // trim and length checks.
                sendTv.performClick();
            }
            return false;

        });

        /**
         * 发送点击事件监听
         */
        sendTv.setOnClickListener(v -> {
            String comment = commonEt.getText().toString().trim();
            // Without setMaxNumber no LengthFilter is set, so this check alone enforces the
            // default of 100. The count is taken after trimming surrounding whitespace.
            if (comment.length() > maxNumber) {
                ToastUtils.show("超过最大字数限制");
                return;
            }
            if (!TextUtils.isEmpty(comment)) {
                // Expects a listener to have been set through setOnCommonSendListner before
                // non-empty text is sent.
                onCommonSendListner.onTextSend(comment);
                imm.showSoftInput(commonEt, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(commonEt.getWindowToken(), 0); //隐藏键盘
                // The field is cleared before dismiss, so a reused dialog opens empty.
                commonEt.setText("");
                dismiss();
            } else {
                ToastUtils.show("请输入文字");
            }
        });

        /**
         * 输入框以外布局高度改变，移除输入框
         */
        commonFa.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            //获取当前页面的显示高度
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            //获取当前界面可视部分距离窗口底部的差值
            int diff = window.getDecorView().getRootView().getHeight() - rect.bottom;
            //当差值小于等于0并且之前的差值大于0，说明键盘被移除
            if (diff <= 0 && mLastDiff > 0) {
                dismiss();
            }
            // Stored on every pass, so only a positive-to-non-positive change triggers dismissal.
            mLastDiff = diff;

        });

        /**
         * 监听返回键
         */
        setOnKeyListener((dialog, keyCode, event) -> {
            // Checking for a repeat count of zero stops a held back key from dismissing again on
            // repeats. Returning false leaves the default back handling in place.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dismiss();
            }
            return false;
        });

    }

    /**
     * 设置DialogWindow属性和布局
     */
    public void setWindowAttr() {
        // Anchors the dialog to the bottom edge, full width and wrapping its content, with no
        // decor padding.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Asks for the keyboard to be shown when the dialog window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //软键盘
    }

    /**
     * 设置Dialog弹出动画
     */
    public void setWindowAnim() {
        window.setWindowAnimations(R.style.DialogBottomAlphaAnimation);
    }

    /**
     * 设置最大字数
     */
    public void setMaxNumber(final int maxNumber) {
        // Uses maxNumTv and commonEt, which init binds, so call this only after the dialog has
        // been created.
        this.maxNumber = maxNumber;
        maxNumTv.setText("0/" + maxNumber);
        // Replaces any existing filters with one that caps the input at maxNumber characters.
        commonEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxNumber) {}
        });
    }

    /**
     * 设置输入框提示
     */
    public void setHint(final String hint) {
        commonEt.setHint(hint);
    }

    /**
     * 设置发送事件回调
     */
    public void setOnCommonSendListner(final OnCommonSendListner onCommonSendListner) {
        this.onCommonSendListner = onCommonSendListner;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the gap so the next showing does not start from a stale value and dismiss at
        // once.
        mLastDiff = 0;
        if (onCommonSendListner != null) {
            // Runs on every dismissal: after a send, on the back key and when the keyboard closes.
            onCommonSendListner.dismiss();
        }
    }

    /**
     * 发送及消失事件回调
     */
    public interface OnCommonSendListner {
        /**
         * 发送事件
         */
        void onTextSend(String comment);

        /**
         *  消失事件
         */
        void dismiss();
    }

}
