/*
 * Shows an alert-style dialog with a title, a message in a scroll view sized to the screen, and an
 * optional negative button. It reports clicks and cancels to a listener, together with a request
 * code and a params bundle. Builder gathers the settings, packs them into the fragment arguments
 * under the KEY_ constants and shows the fragment. The fragment reads the arguments back in
 * onCreateDialogBuilder and onDialogCreated. onAttach picks the listener: the parent fragment that
 * Builder set, if it implements OnDialogClickListener, otherwise the host context.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvanix.touch.R;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.base.FragmentBase;

public class TsunamiDialogFragment extends DialogFragmentBase implements DialogInterface.OnClickListener {
    /**
     * Argument keys written by Builder.show and read back by the fragment; both sides must agree
     * on them.
     */
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_PARAMS = "params";

    /**
     * Null when neither the parent fragment nor the context implements the interface; clicks and
     * cancels are then not reported.
     */
    private OnDialogClickListener mListener;
    /**
     * -1 when the Builder was given no request code.
     */
    private int mRequestCode;
    @BindView(R.id.tsunami_dialog_title) TextView mTsunamiTitle;
    @BindView(R.id.tsunami_dialog_message_body) TextView mTsunamiMessage;
    @BindView(R.id.tsunami_dialog_message) ScrollView mTsunamiScrollView;

    /**
     * Set by Builder.show before show() is called, so it is in place when onAttach runs. It is a
     * plain field and not an argument, so an instance the system recreates has it null and falls
     * back to the context.
     */
    public Fragment mParentFragment;

    public TsunamiDialogFragment() {
        super(R.layout.dialog_tsunami);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The parent fragment takes precedence over the activity when both could listen.
        if (mParentFragment instanceof OnDialogClickListener) {
            mListener = (OnDialogClickListener)mParentFragment;
        } else if (context instanceof OnDialogClickListener) {
            mListener = (OnDialogClickListener)context;
        }
    }

    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = super.onCreateDialogBuilder(savedInstanceState);
        // Null when Builder.negative was never called, in which case no negative button is added;
        // a click on it reaches onClick with which equal to DialogInterface.BUTTON_NEGATIVE.
        String negative = getArguments().getString(KEY_NEGATIVE, null);
        if (negative != null) {
            builder.setNegativeButton(negative, this);
        }
        return builder;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog, final Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);
        Bundle arguments = getArguments();
        mRequestCode = arguments.getInt(KEY_REQUEST_CODE, -1);
        String title = arguments.getString(KEY_TITLE, null);
        String message = arguments.getString(KEY_MESSAGE, null);
        // Cancelable defaults to true when the argument is absent, matching the Builder default.
        setCancelable(arguments.getBoolean(KEY_CANCELABLE, true));
        // A null title or message leaves the text from the layout in place.
        if (title != null) {
            mTsunamiTitle.setText(title);
        }
        if (message != null) {
            mTsunamiMessage.setText(message);
        }
        // The height depends only on the screen, not the content. For example, a display 1920 px
        // high with density 3 gives 150 dp as 450 px, so the scroll view is 1470 px tall.
        int scrollViewHeight = getActivity().getResources().getDisplayMetrics().heightPixels - dpToPx(150);
        // The cast requires the scroll view's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mTsunamiScrollView.getLayoutParams();
        params.height = scrollViewHeight;
        mTsunamiScrollView.setLayoutParams(params);
    }

    /**
     * Converts using the activity's display density and truncates to int, so 150 dp at density 2
     * gives 300 px and 1.6 dp at density 1.5 gives 2.
     */
    public int dpToPx(final float dp) {
        Resources r = getActivity().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            // params is null when the Builder was given no params bundle.
            mListener.onDialogCancelled(mRequestCode, getArguments().getBundle(KEY_PARAMS));
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (mListener != null) {
            mListener.onDialogClick(mRequestCode, which, getArguments().getBundle(KEY_PARAMS));
        }
    }

    /**
     * Collects the dialog settings from either a parent fragment or an activity; the constructor
     * used decides which fragment manager show() uses.
     */
    public static class Builder {
        int mRequestCode = -1;
        boolean mCancelable = true;
        String mMessage;
        String mTitle;
        String mNegative;
        Bundle mParams;

        String mTag = "default";
        Fragment mParentFragment = null;
        AppCompatActivity mActivity = null;

        /**
         * The bound makes the parent implement OnDialogClickListener, so onAttach can pick it up
         * as the listener.
         */
        public <T extends FragmentBase & OnDialogClickListener> Builder(final T parentFragment) {
            this.mParentFragment = parentFragment;
        }

        public <T extends ActivityBase & OnDialogClickListener> Builder(final T activity) {
            this.mActivity = activity;
        }

        public Builder title(final String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * The int overloads resolve the resource string immediately; with the fragment
         * constructor, the parent must be attached to an activity at this point.
         */
        public Builder title(final int title) {
            return title(getContext().getString(title));
        }

        public Builder message(final String message) {
            this.mMessage = message;
            return this;
        }

        public Builder message(final int message) {
            return message(getContext().getString(message));
        }

        public Builder negative(final String negative) {
            this.mNegative = negative;
            return this;
        }

        public Builder negative(final int negative) {
            return negative(getContext().getString(negative));
        }

        public Builder requestCode(final int requestCode) {
            this.mRequestCode = requestCode;
            return this;
        }

        public Builder cancelable(final boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder params(final Bundle params) {
            // Takes a shallow copy, so later puts into the caller's bundle do not reach the
            // dialog.
            this.mParams = new Bundle(params);
            return this;
        }

        public Builder tag(final String tag) {
            this.mTag = tag;
            return this;
        }

        private Context getContext() {
            // The activity is used when one was given; otherwise the parent fragment's activity is
            // used.
            return (this.mActivity == null ? this.mParentFragment.getActivity() : this.mActivity).getApplicationContext();
        }

        public void show() {
            Bundle args = new Bundle();
            args.putInt(KEY_REQUEST_CODE, mRequestCode);
            args.putBoolean(KEY_CANCELABLE, mCancelable);
            args.putString(KEY_MESSAGE, mMessage);
            args.putString(KEY_TITLE, mTitle);
            args.putString(KEY_NEGATIVE, mNegative);
            // params is stored only when set, so getBundle(KEY_PARAMS) in the fragment returns
            // null otherwise.
            if (mParams != null) {
                args.putBundle(KEY_PARAMS, mParams);
            }

            TsunamiDialogFragment dialog = new TsunamiDialogFragment();
            dialog.setArguments(args);
            if (this.mParentFragment != null) {
                dialog.mParentFragment = this.mParentFragment;
                // Uses the fragment manager the parent itself belongs to, not its child fragment
                // manager.
                dialog.show(this.mParentFragment.getFragmentManager(), mTag);
            } else if (this.mActivity != null) {
                dialog.show(this.mActivity.getSupportFragmentManager(), mTag);
            }
            // Clears both hosts, so a second show() on the same Builder matches neither branch and
            // shows nothing.
            this.mActivity = null;
            this.mParentFragment = null;
        }
    }

    public interface OnDialogClickListener {
        void onDialogClick(int requestCode, int which, Bundle params);
        void onDialogCancelled(int requestCode, Bundle params);
    }
}
