/*
 * Keeps an EditText's text grouped in blocks of 3, 4 and the rest, split by single spaces. The
 * constructor registers the watcher on the field. After every edit, afterTextChanged strips all
 * spaces, rebuilds the grouping, and writes it back if it changed.
 */
package com.quavilix.consortium.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化：输入时按 3-4-4 加空格，如 "138 1234 5678"
 */
public final class PhoneFormatUtils implements TextWatcher {

    private final EditText mEditText;

    public PhoneFormatUtils(EditText editText) {
        mEditText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before indexes 3 and 7 of the space-free text, so "13812345678" becomes
            // "138 1234 5678"; three characters or fewer get no space.
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Replacing the text calls this again; the second time it already matches and stops.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            // After a rewrite the cursor always goes to the end, even when the edit was in the
            // middle.
            mEditText.setSelection(s.length());
        }
    }
}
