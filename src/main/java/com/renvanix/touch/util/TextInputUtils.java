/*
 * Static helpers for a Material TextInputLayout: reading its text, showing or clearing an error,
 * and switching its field between masked and visible password input.
 */
package com.renvanix.touch.util;

import android.text.InputType;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputUtils {
    /**
     * Returns null instead of throwing when the layout has no EditText or its text is null.
     */
    public static String getInputText(final TextInputLayout inputLayout) {
        try {
            return inputLayout.getEditText().getText().toString();
        } catch (final NullPointerException e) {
            // inputLayout.getEditText() が null の場合と、getText() が null の場合の両方を補足
            return null;
        }
    }

    public static void setErrorMessage(final TextInputLayout inputLayout, final String message) {
        inputLayout.setError(message);
        inputLayout.setErrorEnabled(true);
    }

    public static void disableErrorMessage(final TextInputLayout inputLayout) {
        inputLayout.setError(null);
        inputLayout.setErrorEnabled(false);
    }

    public static void setPasswordVisibility(final TextInputLayout inputLayout, final boolean isShown) {
        final EditText editText = inputLayout.getEditText();
        if (editText != null) {
            final int VISIBLE_MODE = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            final int HIDDEN_MODE = InputType.TYPE_TEXT_VARIATION_PASSWORD;
            final int mode = (isShown ? VISIBLE_MODE : HIDDEN_MODE);
            // A variation flag only qualifies an input class, so TYPE_CLASS_TEXT is OR-ed in. For
            // example, TEXT plus VISIBLE_PASSWORD shows the characters.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | mode);
        }
    }
}
