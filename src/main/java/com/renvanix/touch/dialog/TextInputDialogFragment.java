/*
 * Shows a dialog with one text field, a send button and a close button, and passes the typed text
 * to a listener. onAttach takes the target fragment as the listener when it implements
 * OnDialogClickListener. onDialogCreated applies the hint, button label and default text from the
 * arguments and makes the dialog non-cancelable, so only the two buttons close it. Send logs the
 * text, dismisses, and calls the listener with it; close only dismisses.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import wni.RenvanixTouch.jp.R;

public class TextInputDialogFragment extends DialogFragmentBase {
    @BindView(R.id.edit_answer)
    TextInputEditText mInputEditText;
    @BindView(R.id.button_send)
    Button mSendButton;
    @BindView(R.id.button_close)
    Button mCloseButton;
    /**
     * Stays null when the target fragment is missing or does not implement the interface.
     */
    private OnDialogClickListener mListener;

    public TextInputDialogFragment() {
        super(R.layout.dialog_text_input);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment targetFragment = getTargetFragment();

        if (targetFragment instanceof OnDialogClickListener) {
            mListener = (OnDialogClickListener) targetFragment;
        }
    }

    @Override
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);

        setUpView();

        setCancelable(false);
        // takeWhile ends the click stream at the first click made while no listener is set, so
        // send then does nothing for the rest of this dialog.
        action().onClick(mSendButton)
                .takeWhile(e -> mListener != null)
                .subscribe(e -> {
                    Logger.i(getContext(), "InputText = %s", getText());
                    dismiss();
                    mListener.onDialogClick(getText());
                });
        action().onClick(mCloseButton)
                .subscribe(e -> dismiss());
    }

    private void setUpView() {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        // An absent or zero hint id sets an empty hint rather than keeping the layout's hint.
        int hintId = bundle.getInt("hint", 0);
        if (hintId == 0) {
            mInputEditText.setHint("");
        } else {
            mInputEditText.setHint(hintId);
        }

        // A zero button id keeps the layout's own label on the send button.
        int buttonId = bundle.getInt("button");
        if (buttonId != 0) {
            mSendButton.setText(buttonId);
        }

        String defaultText = bundle.getString("default");
        // A null or empty default leaves the field as the layout has it.
        if (!Strings.isEmpty(defaultText)) {
            mInputEditText.setText(defaultText);
        }
    }

    private String getText() {
        // Returns null when the field is unbound or has no editable text, so the listener can
        // receive null.
        if (mInputEditText == null || mInputEditText.getEditableText() == null) return null;

        return mInputEditText.getText().toString();
    }

    public interface OnDialogClickListener {
        void onDialogClick(String text);
    }
}
