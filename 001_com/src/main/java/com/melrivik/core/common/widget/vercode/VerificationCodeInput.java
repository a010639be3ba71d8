/*
 * The contract a code field fulfils: it takes a figure count and one listener, which gets every
 * text change plus a separate call when the count is reached.
 */
package com.melrivik.core.common.widget.vercode;

/**
 * An input for a verification code of a fixed number of figures.
 */
public interface VerificationCodeInput {

    /**
     * Told when the code changes and when all its figures are in.
     */
    interface OnVerificationCodeChangedListener {

        /**
         * The arguments are those of TextWatcher.onTextChanged.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onVerCodeComplete(CharSequence s);
    }

    void setFigures(int figures);

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);
}
