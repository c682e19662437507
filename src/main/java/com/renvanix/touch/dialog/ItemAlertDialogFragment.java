/*
 * Shows an AlertDialog with an optional title, optional positive and negative buttons and an
 * optional single-choice list, all configured through its arguments Bundle. A caller fills the
 * nested Builder, and its show method writes those arguments, passes the host fragment to the new
 * fragment and shows it on the matching fragment manager. On attach, the fragment takes its
 * listener from that parent fragment, or else from the host context. Each button press or cancel
 * goes to that listener with the request code, the optional params Bundle and the last list row
 * the user tapped.
 */
package com.renvanix.touch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.base.FragmentBase;

public class ItemAlertDialogFragment extends DialogFragmentBase implements android.content.DialogInterface.OnClickListener{

    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_TITLE = "title";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_CHOICE_ITEM = "choice_item";

    private int mRequestCode;
    private OnDialogClickListener mListener;
    /**
     * Index of the last tapped list row, set by the single-choice listener. It stays -1 when no
     * row was tapped or no list is shown, and it is sent with both button and cancel events.
     */
    private int mPosition = -1;
    /**
     * Builder.show sets this before the fragment is shown, so it is in place when onAttach looks
     * for a listener.
     */
    public Fragment mParentFragment;

    /**
     * Event kinds handed to the listener; each constant carries the DialogInterface button code it
     * stands for.
     */
    public enum EventType {
        POSITIVE(DialogInterface.BUTTON_POSITIVE),
        NEGATIVE(DialogInterface.BUTTON_NEGATIVE),
        CANCEL(DialogInterface.BUTTON_POSITIVE);

        int which;

        EventType(int which) {
            this.which = which;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals which,
         * so a positive press yields POSITIVE; any code with no match falls back to CANCEL.
         */
        public static EventType of(int which) {
            for (EventType type : values()) {
                if (type.which == which) {
                    return type;
                }
            }
            return CANCEL;
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The parent fragment takes precedence over the activity. If neither implements the
        // interface, mListener stays null and clicks and cancels are not reported.
        if(mParentFragment instanceof OnDialogClickListener){
            mListener = (OnDialogClickListener)mParentFragment;
        }else if(context instanceof OnDialogClickListener){
            mListener = (OnDialogClickListener)context;
        }
    }


    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(Bundle savedInstanceState) {
        AlertDialog.Builder builder = super.onCreateDialogBuilder(savedInstanceState);
        Bundle args = getArguments();

        // A missing request code reads as -1, matching the Builder default. A string that is
        // absent or stored as null reads as null, and the matching title or button is then left
        // off.
        mRequestCode = args.getInt(KEY_REQUEST_CODE, -1);
        String title = args.getString(KEY_TITLE, null);
        String positive = args.getString(KEY_POSITIVE, null);
        String negative = args.getString(KEY_NEGATIVE, null);
        boolean cancelable = args.getBoolean(KEY_CANCELABLE, true);

        // Builder.show stores the array with putSerializable, so it is read back with the untyped
        // get and cast.
        CharSequence[] items = (CharSequence[]) args.get(KEY_CHOICE_ITEM);

        builder.setCancelable(cancelable);
        if (title != null) builder.setTitle(title);
        if (positive != null) builder.setPositiveButton(positive, this);
        if (negative != null) builder.setNegativeButton(negative, this);
        if (items != null) {
            // No row is preselected (-1). Tapping a row only records its index and does not call
            // the listener; the choice is delivered with the next button press or cancel. Example:
            // tapping the third row sets mPosition to 2.
            builder.setSingleChoiceItems(items, -1, (dialog, which) -> mPosition = which);
        }
        return builder;
    }

    /**
     * A cancel reports EventType.CANCEL; params is null if the Builder never received one.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null)
            mListener.onDialogClick(mRequestCode, EventType.CANCEL, getArguments().getBundle(KEY_PARAMS), mPosition);
    }

    /**
     * Handles both the positive and the negative button, mapping which through EventType.of.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener != null)
            mListener.onDialogClick(mRequestCode, EventType.of(which), getArguments().getBundle(KEY_PARAMS), mPosition);
    }

    public interface OnDialogClickListener {
        void onDialogClick(int requestCode, EventType type, Bundle params, int positions);
    }

    /**
     * Collects the dialog settings and the host, then builds and shows the fragment in one step.
     * Defaults are cancelable true, request code -1 and tag "default".
     */
    public static class Builder {
        String mTitle;
        String mMessage;
        String mPositive;
        String mNegative;
        int mRequestCode;
        boolean mCancelable;
        Bundle mParams;
        String mTag;
        AppCompatActivity mActivity;
        Fragment mParentFragment;
        CharSequence[] mItems;

        /**
         * The type bound requires the host activity to implement OnDialogClickListener, which
         * matches the listener lookup in onAttach.
         */
        public <T extends ActivityBase & OnDialogClickListener> Builder(final T activity) {
            mParentFragment = null;
            mCancelable = true;
            mRequestCode = -1;
            mTag = "default";
            mActivity = activity;
        }

        public <T extends FragmentBase & OnDialogClickListener> Builder(final T parentFragment) {
            mActivity = null;
            mCancelable = true;
            mRequestCode = -1;
            mTag = "default";
            mParentFragment = parentFragment;
        }

        public Builder title(final String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * The resource-id overloads resolve the string right away through getContext, so they need
         * a host and must be called before show clears it.
         */
        public Builder title(@StringRes final int resId) {
            return title(getContext().getString(resId));
        }

        public Builder message(final String message) {
            this.mMessage = message;
            return this;
        }

        public Builder message(@StringRes final int resId) {
            return message(getContext().getString(resId));
        }

        public Builder positive(final String positive) {
            this.mPositive = positive;
            return this;
        }

        public Builder positive(@StringRes final int resId) {
            return positive(getContext().getString(resId));
        }

        public Builder negative(final String negative) {
            this.mNegative = negative;
            return this;
        }

        public Builder negative(@StringRes final int resId) {
            return negative(getContext().getString(resId));
        }

        public Builder requestCode(final int requestCode) {
            this.mRequestCode = requestCode;
            return this;
        }

        public Builder cancelable(final boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * Stores a copy of the given Bundle, so later puts or removes on the caller's Bundle do
         * not reach the dialog.
         */
        public Builder params(final Bundle params) {
            this.mParams = new Bundle(params);
            return this;
        }

        public Builder tag(final String tag) {
            this.mTag = tag;
            return this;
        }

        public Builder items(final CharSequence[] items) {
            this.mItems = items;
            return this;
        }

        private Context getContext() {
            // Uses the application context of the activity, or of the parent fragment's activity,
            // so the parent fragment must be attached when a resource id is resolved.
            return (mActivity == null ? mParentFragment.getActivity() : mActivity).getApplicationContext();
        }

        public ItemAlertDialogFragment show() {
            Bundle args = new Bundle();
            args.putInt(KEY_REQUEST_CODE, mRequestCode);
            args.putBoolean(KEY_CANCELABLE, mCancelable);
            args.putString(KEY_TITLE, mTitle);
            args.putString(KEY_POSITIVE, mPositive);
            args.putString(KEY_NEGATIVE, mNegative);
            if (mParams != null) args.putBundle(KEY_PARAMS, mParams);
            // Stored even when null; onCreateDialogBuilder then reads null and shows no list.
            args.putSerializable(KEY_CHOICE_ITEM, mItems);

            ItemAlertDialogFragment fragment = new ItemAlertDialogFragment();
            fragment.setArguments(args);

            // A parent fragment wins over an activity: its fragment manager is used, and it is
            // also handed to the fragment for the listener lookup.
            if (mParentFragment != null) {
                fragment.mParentFragment = mParentFragment;
                fragment.show(mParentFragment.getFragmentManager(), mTag);
            } else if (mActivity != null) {
                fragment.show(mActivity.getSupportFragmentManager(), mTag);
            }

            // Clears the host references. After this, a second show returns a fragment that is
            // never shown, and the resource-id setters have no host.
            mActivity = null;
            mParentFragment = null;


            return fragment;
        }

    }
}
