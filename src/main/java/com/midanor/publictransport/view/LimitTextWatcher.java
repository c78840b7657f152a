package com.midanor.publictransport.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an input to at most max characters (a longer text is cut back) and shows the count as
 * "n/max" in the counter.
 */
public class LimitTextWatcher implements TextWatcher {

    private final int max;
    private final EditText editText;
    private final TextView counter;

    public LimitTextWatcher(int max, EditText editText, TextView counter) {
        this.max = max;
        this.editText = editText;
        this.counter = counter;
        counter.setText(editText.length() + "/" + max);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            s.delete(max, s.length());
            editText.setSelection(max);
        }
        counter.setText(s.length() + "/" + max);
    }
}
