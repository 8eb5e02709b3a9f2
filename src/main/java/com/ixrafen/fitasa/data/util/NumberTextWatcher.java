/*
 * Groups the digits of an amount field in threes while the user types (1234567 shows as
 * 1,234,567), keeping the cursor at the same place from the end. Formater.getDecimalAmount reads
 * the grouped text back.
 */
package com.ixrafen.fitasa.data.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class NumberTextWatcher implements TextWatcher {
    private final EditText editText;

    public NumberTextWatcher(EditText editText) {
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
        // Text with anything but digits and separators is left for the pay button to refuse.
        if (!Formater.isDecimalNumber(text))
            return;
        String grouped;
        try {
            grouped = Formater.getThreeDigitFormated(text);
        } catch (NumberFormatException e) {
            return; // beyond an int: left as typed
        }
        if (grouped.equals(text))
            return;
        int fromEnd = text.length() - editText.getSelectionEnd();
        editText.removeTextChangedListener(this);
        editText.setText(grouped);
        editText.setSelection(Math.max(0, grouped.length() - fromEnd));
        editText.addTextChangedListener(this);
    }
}
