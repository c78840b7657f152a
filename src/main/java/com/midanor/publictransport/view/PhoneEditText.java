/*
 * An EditText that regroups whatever is typed into the pattern XXX XXXX XXXX after each change,
 * capped at 13 characters including the two spaces. Its watcher calls formatPhone, which rewrites
 * the text with setText. That fires the watcher again, and the formatting flag turns the nested
 * call into a no-op.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone EditText that automatically separates the number as XXX XXXX XXXX.
 */
public class PhoneEditText extends EditText {

    private static final String SEPARATOR = " ";
    /**
     * True between a formatPhone pass and the nested afterTextChanged that its own setText
     * triggers; the nested call resets it and returns.
     */
    private boolean formatting = false;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFormatter();
    }

    private void initFormatter() {
        // Runs before the watcher is attached, so no nested call clears the flag. It is reset by
        // hand on the next line, otherwise the first user edit would be skipped.
        formatPhone(getText());
        formatting = false;
        setFocusable(true);
        setEnabled(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new PhoneTextWatcher());
    }

    private void formatPhone(Editable editable) {
        if (formatting) {
            formatting = false;
            return;
        }
        formatting = true;
        String inputString = editable.toString().trim();
        // Existing spaces are stripped so the groups are rebuilt from scratch; only spaces are
        // removed, and other characters stay.
        inputString = inputString.replaceAll(SEPARATOR, "");
        int stringLength = inputString.length();
        StringBuilder numberBuilder = new StringBuilder();
        for (int i = 0; i < stringLength; i++) {
            numberBuilder.append(inputString.charAt(i));
            // A space goes after indexes 2 and 6 unless that character is the last one:
            // 13812345678 becomes 138 1234 5678, while 138 stays 138 with no trailing space.
            if ((i == 2 || i == 6) && i != stringLength - 1) {
                numberBuilder.append(SEPARATOR);
            }
        }
        int length = numberBuilder.length();
        // Twelve digits give 14 characters, which are cut to 13, so the last digit is dropped. In
        // both branches the caret moves to the end.
        if (length >= 13) {
            setText(numberBuilder.toString().substring(0, 13));
            setSelection(13);
        } else {
            setText(numberBuilder.toString());
            setSelection(length);
        }
    }

    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            formatPhone(editable);
        }
    }

}
