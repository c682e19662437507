/*
 * Shows a list dialog built from a string array, either as plain items or as a single-choice list
 * with one row preselected, with its settings passed through the arguments Bundle. The nested
 * Builder writes those arguments, passes the parent fragment to the new fragment and shows it from
 * that parent fragment or from an activity. On attach, the fragment takes its listener from the
 * parent fragment, or else from the host context. A row tap reports the row index and a cancel
 * reports through a separate callback, each with the request code and the optional params Bundle.
 */
package com.renvanix.touch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvanix.touch.R;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.util.Ids;

public class ListDialogFragment extends DialogFragmentBase implements android.content.DialogInterface.OnClickListener {

    /**
     * Argument keys come from Ids.create with this class and a short name; Builder.show and
     * onCreateDialogBuilder must use the same constants.
     */
    private static final String BUNDLE_KEY_REQUEST_CODE = Ids.create(ListDialogFragment.class, "request_code");
    private static final String BUNDLE_KEY_TITLE = Ids.create(ListDialogFragment.class, "title");
    private static final String BUNDLE_KEY_ITEMS = Ids.create(ListDialogFragment.class, "items");
    private static final String BUNDLE_KEY_PARAMS = Ids.create(ListDialogFragment.class, "params");
    private static final String BUNDLE_KEY_CANCELABLE = Ids.create(ListDialogFragment.class, "cancelable");
    private static final String BUNDLE_KEY_SELECTED = Ids.create(ListDialogFragment.class, "radio");

    private int mRequestCode;
    private OnDialogClickListener mListener;
    /**
     * Builder.show sets this before the fragment is attached, so onAttach can pick it as the
     * listener.
     */
    public Fragment mParentFragment;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if(mParentFragment instanceof OnDialogClickListener) {
            mListener = (OnDialogClickListener) mParentFragment;
        }else if(context instanceof OnDialogClickListener){
            mListener = (OnDialogClickListener)context;
        }
    }

    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = super.onCreateDialogBuilder(savedInstanceState);
        Bundle args = getArguments();

        mRequestCode = args.getInt(BUNDLE_KEY_REQUEST_CODE, -1);
        final String title = args.getString(BUNDLE_KEY_TITLE, null);
        final String[] items = args.getStringArray(BUNDLE_KEY_ITEMS);
        final int selected = args.getInt(BUNDLE_KEY_SELECTED, -1);
        final boolean cancelable = args.getBoolean(BUNDLE_KEY_CANCELABLE, true);

        // Applies the caller's cancel setting to the fragment itself; the empty-list branch below
        // overrides it.
        this.setCancelable(cancelable);

        // A null array and a zero-length array are treated alike.
        if(items == null || items.length <= 0)
        {
            // 選択する items が無かった場合
            // dialog を閉じられるようにする
            builder.setMessage(R.string.no_items);
            setCancelable(true);
        }else
        {
            // selected is -1 unless the Builder set it. A non-negative index shows radio rows with
            // that row checked; for example, selected(1) with items A, B, C checks B.
            if(selected >= 0)
            {
                // 現在選択しているものをチェックつけて表示
                builder.setSingleChoiceItems(items, selected, this);
            }else
            {
                // With setItems, AlertDialog closes itself after a tap, while the single-choice
                // form above stays open.
                builder.setItems(items, this);
            }
        }

        if (title != null) builder.setTitle(title);

        return builder;
    }

    /**
     * Reports only cancels, since row taps go through onClick; params is null when the Builder
     * received none.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(mListener != null) {
            mListener.onDialogCancelled(mRequestCode, getArguments().getBundle(BUNDLE_KEY_PARAMS));
        }
    }

    /**
     * No buttons are added, so which is always the index of the tapped row; tapping C in A, B, C
     * reports 2.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if(mListener != null) {
            mListener.onDialogClick(mRequestCode, which, getArguments().getBundle(BUNDLE_KEY_PARAMS));
        }
    }


    public interface OnDialogClickListener {
        void onDialogClick(int requestCode, int which, Bundle data);

        void onDialogCancelled(int requestCode, Bundle data);
    }

    /**
     * Defaults are cancelable true, request code -1, no preselected row and tag "default".
     */
    public static class Builder {
        Fragment mParentFragment;
        AppCompatActivity mActivity = null;
        String mTitle;
        String[] mItems;
        int mRequestCode = -1;
        boolean mCancelable = true;
        int mSelected = -1;
        Bundle mParams;
        String mTag = "default";

        public <T extends ActivityBase & OnDialogClickListener> Builder(final T activity) {
            mActivity = activity;
        }

        public <T extends FragmentBase & OnDialogClickListener> Builder(final T parentFragment) {
            mParentFragment = parentFragment;
        }

        public Builder title(final String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Resolves the string immediately through getContext, so it needs an attached host and
         * must be called before show.
         */
        public Builder title(@StringRes final int resId) {
            return title(getContext().getString(resId));
        }

        // 表示するアイテム
        public Builder items(final String... items) {
            this.mItems = items;
            return this;
        }

        // 選択されているアイテム
        public Builder selected(int index) {
            // A negative index keeps the plain item list instead of radio rows.
            this.mSelected = index;
            return this;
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
            // Copies the Bundle, so later changes to the caller's Bundle do not reach the dialog.
            this.mParams = new Bundle(params);
            return this;
        }

        public Builder tag(final String tag) {
            this.mTag = tag;
            return this;
        }

        private Context getContext() {
            // Uses the application context of the activity, or of the parent fragment's activity.
            return (mActivity == null ? mParentFragment.getActivity() : mActivity).getApplicationContext();
        }

        public ListDialogFragment show() {
            Bundle args = new Bundle();
            args.putInt(BUNDLE_KEY_REQUEST_CODE, mRequestCode);
            args.putBoolean(BUNDLE_KEY_CANCELABLE, mCancelable);
            // A null or empty array leads to the no-items message, with the dialog forced
            // cancelable.
            args.putStringArray(BUNDLE_KEY_ITEMS, mItems);
            args.putInt(BUNDLE_KEY_SELECTED, mSelected);
            args.putString(BUNDLE_KEY_TITLE, mTitle);
            if(mParams != null) {
                args.putBundle(BUNDLE_KEY_PARAMS, mParams);
            }

            ListDialogFragment fragment = new ListDialogFragment();
            fragment.setArguments(args);

            // A parent fragment is preferred: it supplies the fragment manager and is handed to
            // the fragment for the listener lookup.
            if (mParentFragment != null) {
                fragment.mParentFragment = mParentFragment;
                fragment.show(mParentFragment.getFragmentManager(), mTag);
            } else if (mActivity != null) {
                fragment.show(mActivity.getSupportFragmentManager(), mTag);
            }

            // Clears the host references. A further show on this Builder creates a fragment
            // without showing it, and getContext has no host.
            mActivity = null;
            mParentFragment = null;
            return fragment;
        }
    }
}
