/*
 * A TextWatcher reformats the whole text after every edit. It removes the spaces, regroups the
 * characters with format, and writes the result back only when it differs. Writing back fires the
 * watcher again, so the formatting flag makes that nested call return at once.
 */
package com.tortato.microbeauty.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number field: shows the digits grouped 3-4-4 with a space between groups, and gives
 * the number back without the separators.
 */
public class XEditText extends AppCompatEditText {
    private static final String SEPARATOR = " ";
    private static final int[] PATTERN = {3, 4, 4};
    private boolean formatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are removed, so any other characters stay and count toward the
                // groups.
                String formatted = format(s.toString().replace(SEPARATOR, ""));
                // Comparing first skips the replace, and the second watcher pass, when the text is
                // already grouped.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Takes groups of 3, 4 and 4, with a space before each later group, and appends anything past
     * eleven characters ungrouped. For example, "13812" gives "138 12", and "138123456789" gives
     * "138 1234 56789".
     */
    private static String format(String digits) {
        StringBuilder out = new StringBuilder();
        int index = 0;
        for (int group : PATTERN) {
            if (index >= digits.length()) {
                break;
            }
            if (index > 0) {
                out.append(SEPARATOR);
            }
            int end = Math.min(index + group, digits.length());
            out.append(digits, index, end);
            index = end;
        }
        out.append(digits.substring(index));
        return out.toString();
    }

    /** The text without separators; never null. */
    public String getNonSeparatorText() {
        return getText() == null ? "" : getText().toString().replace(SEPARATOR, "");
    }
}
