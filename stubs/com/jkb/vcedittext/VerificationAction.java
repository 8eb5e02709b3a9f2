/*
 * Stand-in for the VerificationCodeEditText library (VerificationAction), which no registry
 * serves: it is not the library. It declares how a verification-code field reports its input.
 */
package com.jkb.vcedittext;

public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /**
         * Called on every change of the text, with TextWatcher.onTextChanged's arguments.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * Called when a change leaves the text exactly as long as the code.
         */
        void onInputCompleted(CharSequence s);
    }
}
