/*
 * Shows a dialog that asks the user to react to the app, records that reaction and, on request,
 * collects written feedback through a two-step form. The three first-screen buttons each log an
 * analytics event tagged with the target from the arguments. Each also stores a
 * ReviewState.Reaction under PreferenceKey.REVIEW_STATE. Close and support then notify the parent
 * through OnDialogClickListener and dismiss. The improvement button instead swaps in the form
 * body. On the form, a first press of the form button freezes the entered text into snapshot
 * fields and read-only views, the correct button returns to editing, and a press while the confirm
 * view is showing sends the snapshot through ImprovementApi. The showDialog overloads open the
 * dialog as non-cancelable, and onDestroy always marks the review request as done.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.R;
import com.renvanix.touch.api.ImprovementApi;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ReviewState;
import com.renvanix.touch.model.WniApps;
import com.renvanix.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReviewRequestDialog extends DialogFragmentBase implements DialogInterface.OnClickListener {
    /**
     * First-screen views, assigned by ReviewRequestDialog_ViewBinding; mReviewRequestBody is
     * hidden once the improvement form is opened.
     */
    @BindView(R.id.review_request_image) ImageView mImage;
    @BindView(R.id.review_request_title) TextView mTitle;
    @BindView(R.id.review_request_message) TextView mMessage;
    @BindView(R.id.review_request_improvement_button) MaterialButton mImprovementButton;
    @BindView(R.id.review_request_support_button) MaterialButton mSupportButton;
    @BindView(R.id.review_request_cancel) ImageView mClose;
    @BindView(R.id.review_request_body) RelativeLayout mReviewRequestBody;

    /**
     * Form views in the same layout, shown by swapping mImprovementBody in place of
     * mReviewRequestBody.
     */
    @BindView(R.id.improvement_body) LinearLayout mImprovementBody;
    @BindView(R.id.improvement_form_button) Button mFormButton;
    @BindView(R.id.improvement_edit_text) EditText mImprovementEditText;
    @BindView(R.id.name_edit_text) EditText mNameEditText;
    @BindView(R.id.email_edit_text) EditText mEmailEditText;
    @BindView(R.id.name_text) TextView mNameText;
    @BindView(R.id.email_text) TextView mEmailText;
    @BindView(R.id.improvement_confirm) TextView mConfirm;
    @BindView(R.id.improvement_scroll_view) ScrollView mImprovementScrollView;
    @BindView(R.id.improvement_scroll_text) TextView mImprovementScrollText;
    @BindView(R.id.improvement_correct_button) Button mCorrectButton;

    /**
     * Snapshots taken by toConfirm; the send uses these rather than the live edit texts, so what
     * is sent matches what the confirm step displayed.
     */
    private String mImprovementMessage;
    private String mName;
    private String mEmail;

    /**
     * Only its tag is used, to label every analytics event this dialog logs.
     */
    private ReviewRequestTarget mReviewRequestTarget;

    public ReviewRequestDialog() {
        super(R.layout.dialog_review_request);
    }

    @Override
    protected void onDialogCreated(final Dialog dialog, final Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);
        // Reads back the target that showDialog stored under "request_target"; every click handler
        // below depends on it.
        mReviewRequestTarget = Bundles.requireSerializable(getArguments(), "request_target", ReviewRequestTarget.UNKNOWN);
        // Close: records CLOSE, tells the parent the dialog is finished, then dismisses.
        action().onClick(mClose).subscribe(v -> {
            Analytics.logReviewRequestClose(mReviewRequestTarget.getTag());
            Preferences pref = preferences();
            // Read, update and write back under the same key; a fresh ReviewState is the fallback
            // when none is stored yet.
            ReviewState state = pref.get(PreferenceKey.REVIEW_STATE, new ReviewState());
            state.set(ReviewState.Reaction.CLOSE, "5.44.3");
            preferences().set(PreferenceKey.REVIEW_STATE, state);
            trigger(OnDialogClickListener.class, OnDialogClickListener::onDialogFinished);
            dismiss();
        });
        // Support: records REVIEW and opens the market launcher intent before notifying the parent
        // and dismissing.
        action().onClick(mSupportButton).subscribe(v -> {
            Analytics.logReviewRequestCheer(mReviewRequestTarget.getTag());
            Preferences pref = preferences();
            ReviewState state = pref.get(PreferenceKey.REVIEW_STATE, new ReviewState());
            state.set(ReviewState.Reaction.REVIEW, "5.44.3");
            preferences().set(PreferenceKey.REVIEW_STATE, state);
            startActivity(WniApps.TOUCH.createMarketLauncherIntent());
            trigger(OnDialogClickListener.class, OnDialogClickListener::onDialogFinished);
            dismiss();
        });
        // Improvement: records OPINION but neither dismisses nor notifies the parent, because the
        // dialog stays open to show the form.
        action().onClick(mImprovementButton).subscribe(v -> {
            Analytics.logReviewRequestImprovementRequest(mReviewRequestTarget.getTag());
            Preferences pref = preferences();
            ReviewState state = pref.get(PreferenceKey.REVIEW_STATE, new ReviewState());
            state.set(ReviewState.Reaction.OPINION, "5.44.3");
            preferences().set(PreferenceKey.REVIEW_STATE, state);
            mReviewRequestBody.setVisibility(View.GONE);
            mImprovementBody.setVisibility(View.VISIBLE);
        });

        // Two-step form. A message that is empty after trimming, such as "   ", only sets a hint
        // and changes no state. Otherwise the visibility of mConfirm decides whether this press
        // confirms or sends.
        action().onClick(mFormButton).subscribe(v -> {
            if (mImprovementEditText.getText().toString().trim().isEmpty()) {
                mImprovementEditText.setHint(R.string.review_request_hint);
            } else {
                // mConfirm acts as the step flag: toConfirm makes it VISIBLE and toCorrect sets it
                // to GONE.
                if (mConfirm.getVisibility() == View.VISIBLE) {
                    Analytics.logReviewRequestSendImprovementRequest(mReviewRequestTarget.getTag());
                    // Null when no AKEY is stored; the value is passed to the request as is.
                    String akey = preferences().get(PreferenceKey.AKEY, null);
                    // The request is fired and the dialog is dismissed without waiting. It goes
                    // through the app's Retrofit, as action() would cancel it on the dismiss, and
                    // the toast and log callbacks run later on the application context.
                    final Context app = application();
                    // mName, mEmail and mImprovementMessage here are the values frozen by the
                    // previous toConfirm call.
                    retrofit().create(ImprovementApi.class).queryList(akey, "5.44.3", mName, mEmail, mImprovementMessage)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res -> {
                                Logger.d("reviewRequest", app.getString(R.string.review_request_send_done, mName, mEmail, mImprovementMessage));
                                Toast.makeText(app, R.string.dialog_message_send_completely, Toast.LENGTH_SHORT).show();
                            }, err -> {
                                Logger.e("reviewRequest", app.getString(R.string.review_request_send_error, mName, mEmail, mImprovementMessage));
                            });
                    trigger(OnDialogClickListener.class, OnDialogClickListener::onDialogFinished);
                    dismiss();
                }
                toConfirm();
            }
        });

        action().onClick(mCorrectButton).subscribe(v -> {
            toCorrect();
        });
    }

    /**
     * Copies each field's text into its snapshot field and read-only view, hides the edit texts
     * and relabels the form button for submitting. Name and email are not trimmed or checked, so
     * empty values are kept as they are.
     */
    private void toConfirm() {
        mConfirm.setVisibility(View.VISIBLE);
        mCorrectButton.setVisibility(View.VISIBLE);
        mFormButton.setText(R.string.review_request_form_button_submit);
        mName = mNameEditText.getText().toString();
        mNameText.setText(mName);
        mNameEditText.setVisibility(View.GONE);
        mNameText.setVisibility(View.VISIBLE);

        mEmail = mEmailEditText.getText().toString();
        mEmailText.setText(mEmail);
        mEmailEditText.setVisibility(View.GONE);
        mEmailText.setVisibility(View.VISIBLE);

        mImprovementMessage = mImprovementEditText.getText().toString();
        mImprovementScrollText.setText(mImprovementMessage);
        mImprovementScrollView.setVisibility(View.VISIBLE);
        mImprovementEditText.setVisibility(View.GONE);
    }

    /**
     * Reverses the visibility changes made by toConfirm but leaves the edit texts' contents alone,
     * so the user continues from the text they typed; the next confirm takes fresh snapshots.
     */
    private void toCorrect() {
        mConfirm.setVisibility(View.GONE);
        mCorrectButton.setVisibility(View.GONE);
        mFormButton.setText(R.string.review_request_form_button);
        mNameEditText.setVisibility(View.VISIBLE);
        mNameText.setVisibility(View.GONE);

        mEmailEditText.setVisibility(View.VISIBLE);
        mEmailText.setVisibility(View.GONE);

        mImprovementEditText.setVisibility(View.VISIBLE);
        mImprovementScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Runs however the dialog ends, including paths that record no reaction, so the flag is
        // set once the dialog has been shown and destroyed.
        preferences().set(PreferenceKey.IS_REVIEW_REQUESTED, true);
        super.onDestroy();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancelling counts as finishing for the parent, but no reaction is written to ReviewState
        // on this path.
        super.onCancel(dialog);
        trigger(OnDialogClickListener.class, OnDialogClickListener::onDialogFinished);
    }

    /**
     * Present to satisfy DialogInterface.OnClickListener; the dialog's clicks are handled by the
     * action() subscriptions set up in onDialogCreated.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Do nothing
    }

    /**
     * The intersection bound makes callers implement OnDialogClickListener. Fragments host the
     * dialog in their child fragment manager, and activities in their support fragment manager.
     */
    public static <T extends FragmentBase & OnDialogClickListener> ReviewRequestDialog showDialog(final T parent, final ReviewRequestTarget target) {
        return showDialog(parent.getChildFragmentManager(), target);
    }

    public static <T extends ActivityBase & OnDialogClickListener> ReviewRequestDialog showDialog(final T parent, final ReviewRequestTarget target) {
        return showDialog(parent.getSupportFragmentManager(), target);
    }

    /**
     * Stores the target in the arguments so onDialogCreated can read it back, and makes the dialog
     * non-cancelable so that only the buttons end it. The open event is logged once show() has
     * been called.
     */
    private static ReviewRequestDialog showDialog(final FragmentManager manager, final ReviewRequestTarget target) {
        ReviewRequestDialog dialog = new ReviewRequestDialog();
        dialog.setCancelable(false);
        dialog.setArguments(Bundles.of("request_target", target));
        dialog.show(manager, "dialog");
        Analytics.logReviewRequestOpen(target.getTag());
        return dialog;
    }

    /**
     * Where the request was shown from; each tag string labels the analytics events, and UNKNOWN
     * is the fallback target.
     */
    public enum ReviewRequestTarget {
        REPORT("report"),
        SKYPIECE_REPORT("skypiece_report"),
        RADAR("radar"),
        ZOOM_RADAR("zoom_radar"),
        UNKNOWN("unknown");

        final String tag;

        ReviewRequestTarget(final String tag) {
            this.tag = tag;
        }

        String getTag() { return tag; }
    }

    /**
     * Fired when the dialog finishes through close, support, a sent form or a cancel.
     */
    public interface OnDialogClickListener {
        void onDialogFinished();
    }
}
