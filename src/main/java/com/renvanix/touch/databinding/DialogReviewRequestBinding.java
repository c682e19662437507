/*
 * Binds the dialog_review_request layout, whose root is a FrameLayout, to eighteen typed child
 * views. These are the name and email fields with their labels, seven improvement views including
 * two MaterialButtons, and seven review request views, also including two MaterialButtons. inflate
 * builds the tree and passes its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind checks each id in turn and calls the private constructor only once all eighteen
 * are found, so every public field is non-null. Otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class DialogReviewRequestBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, returned by getRoot(). Unlike the child fields, it is
   * private.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is final and set once in the constructor, so a binding keeps pointing
   * at the views of the tree it was bound to.
   */
  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final LinearLayout improvementBody;

  @NonNull
  public final TextView improvementConfirm;

  /**
   * Typed as MaterialButton, so the view with this id must be a MaterialButton or a subclass. Any
   * other type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MaterialButton improvementCorrectButton;

  @NonNull
  public final EditText improvementEditText;

  @NonNull
  public final MaterialButton improvementFormButton;

  @NonNull
  public final TextView improvementScrollText;

  @NonNull
  public final ScrollView improvementScrollView;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout reviewRequestBody;

  @NonNull
  public final ImageView reviewRequestCancel;

  @NonNull
  public final ImageView reviewRequestImage;

  @NonNull
  public final MaterialButton reviewRequestImprovementButton;

  @NonNull
  public final TextView reviewRequestMessage;

  @NonNull
  public final MaterialButton reviewRequestSupportButton;

  @NonNull
  public final TextView reviewRequestTitle;

  private DialogReviewRequestBinding(@NonNull FrameLayout rootView,
      @NonNull EditText emailEditText, @NonNull TextView emailText,
      @NonNull LinearLayout improvementBody, @NonNull TextView improvementConfirm,
      @NonNull MaterialButton improvementCorrectButton, @NonNull EditText improvementEditText,
      @NonNull MaterialButton improvementFormButton, @NonNull TextView improvementScrollText,
      @NonNull ScrollView improvementScrollView, @NonNull EditText nameEditText,
      @NonNull TextView nameText, @NonNull RelativeLayout reviewRequestBody,
      @NonNull ImageView reviewRequestCancel, @NonNull ImageView reviewRequestImage,
      @NonNull MaterialButton reviewRequestImprovementButton,
      @NonNull TextView reviewRequestMessage,
      @NonNull MaterialButton reviewRequestSupportButton, @NonNull TextView reviewRequestTitle) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailText = emailText;
    this.improvementBody = improvementBody;
    this.improvementConfirm = improvementConfirm;
    this.improvementCorrectButton = improvementCorrectButton;
    this.improvementEditText = improvementEditText;
    this.improvementFormButton = improvementFormButton;
    this.improvementScrollText = improvementScrollText;
    this.improvementScrollView = improvementScrollView;
    this.nameEditText = nameEditText;
    this.nameText = nameText;
    this.reviewRequestBody = reviewRequestBody;
    this.reviewRequestCancel = reviewRequestCancel;
    this.reviewRequestImage = reviewRequestImage;
    this.reviewRequestImprovementButton = reviewRequestImprovementButton;
    this.reviewRequestMessage = reviewRequestMessage;
    this.reviewRequestSupportButton = reviewRequestSupportButton;
    this.reviewRequestTitle = reviewRequestTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and attachToParent false, so the returned
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of parent, so bind always
    // receives the dialog's own FrameLayout. When parent is given, it still supplies layout
    // params.
    View root = inflater.inflate(R.layout.dialog_review_request, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first miss. For example, if both email_text
    // and name_text were absent, the message would name email_text, since it is checked first.
    missingId: {
      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.improvement_body;
      LinearLayout improvementBody = ViewBindings.findChildViewById(rootView, id);
      if (improvementBody == null) {
        break missingId;
      }

      id = R.id.improvement_confirm;
      TextView improvementConfirm = ViewBindings.findChildViewById(rootView, id);
      if (improvementConfirm == null) {
        break missingId;
      }

      id = R.id.improvement_correct_button;
      MaterialButton improvementCorrectButton = ViewBindings.findChildViewById(rootView, id);
      if (improvementCorrectButton == null) {
        break missingId;
      }

      id = R.id.improvement_edit_text;
      EditText improvementEditText = ViewBindings.findChildViewById(rootView, id);
      if (improvementEditText == null) {
        break missingId;
      }

      id = R.id.improvement_form_button;
      MaterialButton improvementFormButton = ViewBindings.findChildViewById(rootView, id);
      if (improvementFormButton == null) {
        break missingId;
      }

      id = R.id.improvement_scroll_text;
      TextView improvementScrollText = ViewBindings.findChildViewById(rootView, id);
      if (improvementScrollText == null) {
        break missingId;
      }

      id = R.id.improvement_scroll_view;
      ScrollView improvementScrollView = ViewBindings.findChildViewById(rootView, id);
      if (improvementScrollView == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // reviewRequestBody is a RelativeLayout. Like the other views, it is found by searching
      // below rootView, so it may sit at any depth inside the root rather than only as a direct
      // child.
      id = R.id.review_request_body;
      RelativeLayout reviewRequestBody = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestBody == null) {
        break missingId;
      }

      id = R.id.review_request_cancel;
      ImageView reviewRequestCancel = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestCancel == null) {
        break missingId;
      }

      id = R.id.review_request_image;
      ImageView reviewRequestImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestImage == null) {
        break missingId;
      }

      id = R.id.review_request_improvement_button;
      MaterialButton reviewRequestImprovementButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestImprovementButton == null) {
        break missingId;
      }

      id = R.id.review_request_message;
      TextView reviewRequestMessage = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestMessage == null) {
        break missingId;
      }

      id = R.id.review_request_support_button;
      MaterialButton reviewRequestSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestSupportButton == null) {
        break missingId;
      }

      id = R.id.review_request_title;
      TextView reviewRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException here, even though every child was found.
      return new DialogReviewRequestBinding((FrameLayout) rootView, emailEditText, emailText,
          improvementBody, improvementConfirm, improvementCorrectButton, improvementEditText,
          improvementFormButton, improvementScrollText, improvementScrollView, nameEditText,
          nameText, reviewRequestBody, reviewRequestCancel, reviewRequestImage,
          reviewRequestImprovementButton, reviewRequestMessage, reviewRequestSupportButton,
          reviewRequestTitle);
    }
    // getResourceName turns the int id into "package:type/entry", for example
    // "com.renvanix.touch:id/review_request_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
