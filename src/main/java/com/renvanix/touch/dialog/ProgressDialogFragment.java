/*
 * Shows a progress dialog that cannot be cancelled, with its text kept in the arguments Bundle and
 * a please-wait string used when no text is set. setText writes the text to the arguments and to
 * the view, and onResume applies the argument text again. Saved state carries the shown text
 * across recreation. The static showDialog methods create the fragment with its text and show it
 * from a fragment or an activity.
 */
package com.renvanix.touch.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvanix.android.util.Bundles;
import com.renvanix.touch.R;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.databinding.DialogProgressBinding;

public class ProgressDialogFragment extends DialogFragmentBase {

    private static final String BUNDLE_KEY_TEXT = "progress_dialog:text";

    private DialogProgressBinding binding;

    public ProgressDialogFragment() {
        super();

        // Set in the constructor, so every instance, including one the framework recreates, starts
        // non-cancelable.
        setCancelable(false);
    }

    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(final Bundle savedInstanceState) {
        // The binding exists only from this point on, and setTextInner ignores earlier calls.
        binding = DialogProgressBinding.inflate(getLayoutInflater());
        return super.onCreateDialogBuilder(savedInstanceState).setView(binding.getRoot());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewStateRestored, so the argument text replaces any restored text once the
        // dialog resumes.
        setTextInner(Bundles.optString(getArguments(), BUNDLE_KEY_TEXT));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (binding != null) {
            final CharSequence text = binding.text1.getText();
            // Only plain String text is saved; other CharSequence types are skipped.
            if (text instanceof String) {
                outState.putString(BUNDLE_KEY_TEXT, (String) text);
            }
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        setTextInner(Bundles.optString(savedInstanceState, BUNDLE_KEY_TEXT));
    }

    public void setText(final String text) {
        // A null text removes the stored text, so the fallback string shows.
        if (text == null) {
            Bundle args = getArguments();
            if (args != null) {
                // Changed in the arguments themselves, so onResume shows the new text after
                // recreation; setArguments would throw once the host has saved its state.
                args.remove(BUNDLE_KEY_TEXT);
            }
        } else {
            Bundle args = getArguments();
            // The arguments are created when absent, so the text outlasts recreation.
            if (args == null) {
                args = new Bundle();
                setArguments(args);
            }
            args.putString(BUNDLE_KEY_TEXT, text);
        }
        setTextInner(text);
    }

    @Override
    public void dismiss() {
        // Dismisses even after the host has saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    private void setTextInner(final String text) {
        if (binding == null) {
            return;
        }

        // A null text selects the please-wait string resource.
        if (text == null) {
            binding.text1.setText(R.string.please_wait);
        } else {
            binding.text1.setText(text);
        }
    }

    // ===== スタティックメソッド

    public static ProgressDialogFragment showDialog(final Fragment parent) {
        // Shows the dialog with no text, so the please-wait string is displayed.
        return showDialog(parent, null);
    }

    public static ProgressDialogFragment showDialog(final Fragment parent, final String text) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();

        final Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TEXT, text);
        fragment.setArguments(args);

        fragment.show(parent.getChildFragmentManager(), "dialog");
        return fragment;
    }

    // Activity から表示する場合
    public static ProgressDialogFragment showDialog(final AppCompatActivity parent, final String text) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();

        final Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TEXT, text);
        fragment.setArguments(args);

        fragment.show(parent.getSupportFragmentManager(), "dialog");
        return fragment;
    }


    /**
     * Only creates the fragment with its text; the caller must show it.
     */
    @Deprecated
    public static ProgressDialogFragment newInstance(final String text) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();

        final Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TEXT, text);
        fragment.setArguments(args);

        return fragment;
    }
}
