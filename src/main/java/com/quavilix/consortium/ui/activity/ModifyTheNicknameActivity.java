/*
 * Edits a nickname. The delete icon clears the field, and the confirm button shows the trimmed
 * text in a toast, or a prompt when it is empty.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

public class ModifyTheNicknameActivity extends MyActivity {

    @BindView(R.id.iv_detele_name)
    ImageView ivDeteleName;
    @BindView(R.id.tv_quding)
    TextView tvQuding;
    @BindView(R.id.ed_user_name)
    EditText ed_user_name;

    @Override
    protected int getLayoutId() {
        return R.layout.modify_the_nickname_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Clearing only empties the text field and resets nothing else.
        ivDeteleName.setOnClickListener(view -> ed_user_name.setText(""));
    }

    @OnClick(R.id.tv_quding)
    public void onViewClicked() {
        // Trimming means a nickname of only spaces counts as empty.
        String nickName = ed_user_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            toast("请输入昵称");
            return;
        }
        toast(nickName);
    }
}
