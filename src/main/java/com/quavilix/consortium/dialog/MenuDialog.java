/*
 * Shows a list of text choices with a cancel row, sliding up from the bottom. Items come from
 * string resources, plain strings or any list, and MenuAdapter displays each one through toString,
 * with a separator line under every row but the last. An item tap or a cancel tap first dismisses
 * the dialog when mAutoDismiss is true. It then reports to the optional OnListener: onSelected
 * gets the dialog, position and item, and onCancel gets just the dialog. Setting a centered
 * gravity switches the dialog to a scale animation and clears the cancel text.
 */
package com.quavilix.consortium.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.base.BaseAdapter;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.common.SingleClick;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MenuDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final MenuAdapter mAdapter;

        private final TextView mCancelView;

        // 点击后是否自动关闭
        private boolean mAutoDismiss = true;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);

            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            // The builder itself handles item taps through onItemClick.
            recyclerView.setAdapter(mAdapter);

            // 设置点击事件
            setOnClickListener(R.id.tv_menu_cancel);
        }

        @Override
        public Builder setGravity(int gravity) {
            // 如果设置重力是靠中
            if (gravity == Gravity.CENTER_VERTICAL
                    || gravity == Gravity.CENTER) {
                // 清空取消按钮的文字
                setCancel((CharSequence) null);
                // 设置动画为缩放
                setAnimStyle(BaseDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        public Builder setList(int... ids) {
            // Each resource id is turned into its string here, so the adapter always holds Strings
            // for this overload.
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * Accepts a raw List of any element type; each element is later shown through toString.
         */
        @SuppressWarnings("unchecked")
        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Dismissal comes before the callback, so the listener runs after the dialog has been
            // asked to close.
            if (mAutoDismiss) {
                dismiss();
            }

            if (v == mCancelView) {
                if (mListener != null) {
                    // onCancel has an empty default, so a listener that only cares about
                    // selections can leave it out.
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The same auto-dismiss rule applies to item taps as to the cancel button.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            // mListener is a raw OnListener, so the item is passed as a plain Object. The list
            // overloads taking ids or Strings store Strings, which fits an OnListener<String>.
            mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
        }
    }

    private static final class MenuAdapter extends MyAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        final class ViewHolder extends MyAdapter.ViewHolder {

            private final TextView mTextView;
            private final View mLineView;

            ViewHolder() {
                super(R.layout.item_menu);
                mTextView = findViewById(R.id.tv_menu_text);
                mLineView = findViewById(R.id.v_menu_line);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position).toString());

                // This decides the separator under each row. With three items, rows 0 and 1 show
                // it and row 2 hides it; with a single item, row 0 hides it because that row is
                // also the last.
                if (position == 0) {
                    // 根据菜单的数量来决定第一条线是否需要显示
                    if (getItemCount() == 1) {
                        mLineView.setVisibility(View.GONE);
                    } else {
                        mLineView.setVisibility(View.VISIBLE);
                    }
                } else if (position == getItemCount() - 1) {
                    mLineView.setVisibility(View.GONE);
                } else {
                    mLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * T is the element type the listener expects to receive. The builder calls it without a type
     * argument, so the element type is not checked against the list contents.
     */
    public interface OnListener<T> {

        /**
         * 选择条目
         *
         * @param dialog   对话框对象
         * @param position 当前选中的位置
         */
        void onSelected(BaseDialog dialog, int position, T t);

        /**
         * 取消选择
         *
         * @param dialog 对话框对象
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
