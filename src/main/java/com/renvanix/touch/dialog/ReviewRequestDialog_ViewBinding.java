/*
 * Assigns the eighteen view fields of ReviewRequestDialog from an inflated view and releases them
 * again. The constructor looks each field up by id with findRequiredViewAsType, which fails with
 * an error naming the field when a view is missing or of the wrong type. Because unbind nulls
 * every field, the dialog no longer holds its views afterwards. Each binding can be unbound only
 * once.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public class ReviewRequestDialog_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards, which is how a repeated unbind is detected.
     */
    private ReviewRequestDialog target;

    /**
     * Every lookup is required. The quoted field description is what appears in the error when a
     * view is absent.
     */
    public ReviewRequestDialog_ViewBinding(ReviewRequestDialog target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.review_request_image, "field 'mImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.review_request_title, "field 'mTitle'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.review_request_message, "field 'mMessage'", TextView.class);
        target.mImprovementButton = Utils.findRequiredViewAsType(source, R.id.review_request_improvement_button, "field 'mImprovementButton'", MaterialButton.class);
        target.mSupportButton = Utils.findRequiredViewAsType(source, R.id.review_request_support_button, "field 'mSupportButton'", MaterialButton.class);
        target.mClose = Utils.findRequiredViewAsType(source, R.id.review_request_cancel, "field 'mClose'", ImageView.class);
        target.mReviewRequestBody = Utils.findRequiredViewAsType(source, R.id.review_request_body, "field 'mReviewRequestBody'", RelativeLayout.class);
        // From here on the form views are looked up; they must be present in the same layout as
        // the first screen, because the dialog only toggles visibility between the two bodies.
        target.mImprovementBody = Utils.findRequiredViewAsType(source, R.id.improvement_body, "field 'mImprovementBody'", LinearLayout.class);
        target.mFormButton = Utils.findRequiredViewAsType(source, R.id.improvement_form_button, "field 'mFormButton'", Button.class);
        target.mImprovementEditText = Utils.findRequiredViewAsType(source, R.id.improvement_edit_text, "field 'mImprovementEditText'", EditText.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameEditText'", EditText.class);
        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailEditText'", EditText.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
        target.mEmailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'mEmailText'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.improvement_confirm, "field 'mConfirm'", TextView.class);
        target.mImprovementScrollView = Utils.findRequiredViewAsType(source, R.id.improvement_scroll_view, "field 'mImprovementScrollView'", ScrollView.class);
        target.mImprovementScrollText = Utils.findRequiredViewAsType(source, R.id.improvement_scroll_text, "field 'mImprovementScrollText'", TextView.class);
        target.mCorrectButton = Utils.findRequiredViewAsType(source, R.id.improvement_correct_button, "field 'mCorrectButton'", Button.class);
    }

    @Override
    public void unbind() {
        // A local copy is needed because this.target is cleared before the fields are nulled.
        ReviewRequestDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be released while the dialog object itself may still
        // be referenced.
        target.mImage = null;
        target.mTitle = null;
        target.mMessage = null;
        target.mImprovementButton = null;
        target.mSupportButton = null;
        target.mClose = null;
        target.mReviewRequestBody = null;
        target.mImprovementBody = null;
        target.mFormButton = null;
        target.mImprovementEditText = null;
        target.mNameEditText = null;
        target.mEmailEditText = null;
        target.mNameText = null;
        target.mEmailText = null;
        target.mConfirm = null;
        target.mImprovementScrollView = null;
        target.mImprovementScrollText = null;
        target.mCorrectButton = null;
    }
}
