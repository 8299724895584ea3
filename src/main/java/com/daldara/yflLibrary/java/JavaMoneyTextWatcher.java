package com.daldara.yflLibrary.java;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，"." 开头补 "0"，去掉整数部分多余的前导 0。
 */
public class JavaMoneyTextWatcher implements TextWatcher {
    private static final int DECIMAL_DIGITS = 2;

    private final EditText editText;

    public JavaMoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > DECIMAL_DIGITS) {
            fixed = fixed.substring(0, dot + DECIMAL_DIGITS + 1);
        }
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        if (!fixed.equals(text)) {
            // The replace comes back into this method once, and then nothing is left to fix.
            s.replace(0, s.length(), fixed);
            editText.setSelection(s.length());
        }
    }
}
