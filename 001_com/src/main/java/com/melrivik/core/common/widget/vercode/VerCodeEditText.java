/*
 * A numeric text field capped at a set number of figures. setFigures stores the count and installs
 * a length filter. A text watcher added in the constructor then compares the text length with the
 * stored count after each change.
 */
package com.melrivik.core.common.widget.vercode;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A field for a numeric verification code of a fixed number of figures (4 unless set): it takes
 * no more figures than that and tells its listener of each change and once the code is complete.
 */
public class VerCodeEditText extends AppCompatEditText implements VerificationCodeInput {

    private static final int DEFAULT_FIGURES = 4;

    private int figures;
    private OnVerificationCodeChangedListener listener;

    public VerCodeEditText(Context context) {
        this(context, null);
    }

    public VerCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Number input and the default cap of 4 are set before the watcher is added.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFigures(DEFAULT_FIGURES);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes are ignored until a listener is set.
                if (listener == null) {
                    return;
                }
                listener.onVerCodeChanged(s, start, before, count);
                // Complete fires on any change that leaves the length at the cap, so changing a
                // digit in a full code fires it again.
                if (s.length() == figures) {
                    listener.onVerCodeComplete(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setFigures(int figures) {
        this.figures = figures;
        // Replaces every filter the field had, including any set from XML, with one length cap; 6
        // lets no seventh digit in.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }
}
