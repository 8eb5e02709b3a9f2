/*
 * Stand-in for the VerificationCodeEditText library (VerificationCodeEditText), which no registry
 * serves: it is not the library. A plain one-line EditText limited to the code length, which is
 * android:maxLength when the layout gives one and 5 otherwise. It tells its listener about every
 * text change, and about completion when the text reaches the code length.
 */
package com.jkb.vcedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_FIGURES = 5;

    private int figures;
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        super(context);
        init(null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        figures = attrs != null
                ? attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_FIGURES)
                : DEFAULT_FIGURES;
        if (figures <= 0) {
            figures = DEFAULT_FIGURES;
        }
        setSingleLine(true);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(figures)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) {
                    return;
                }
                listener.onVerCodeChanged(s, start, before, count);
                if (s.length() == figures) {
                    listener.onInputCompleted(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }
}
