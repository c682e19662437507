/*
 * Binds the report edit layout for one report mode to typed views: a comment field, location
 * labels and containers, more-detail containers, a preview with its container and overlay, a
 * questions container, a scroll view and a send button. The root must be a LinearLayout. Instances
 * come only from bind, reached directly or through inflate, so every public field is non-null once
 * a binding exists. bind checks the thirteen children in a fixed order and stops at the first one
 * that is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.EditText;
import com.renvanix.touch.R;
import com.renvanix.touch.view.PreviewView;

public final class FragmentReportEditReportModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed with the app's own EditText class from com.renvanix.android.view, not the platform
   * widget.
   */
  @NonNull
  public final EditText comment;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView locationAccuracyHint;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final LinearLayout moreDetailContainer;

  @NonNull
  public final LinearLayout moreDetailTitleContainer;

  /**
   * The app's PreviewView, whose shown role here is only to be found by id and held.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final LinearLayout previewOverlay;

  @NonNull
  public final LinearLayout questionsContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Material Components button; the view under send_report must be a MaterialButton.
   */
  @NonNull
  public final MaterialButton sendReport;

  /**
   * Private, so a binding can only be built by bind after every lookup has succeeded.
   */
  private FragmentReportEditReportModeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText comment, @NonNull TextView location,
      @NonNull TextView locationAccuracyHint, @NonNull LinearLayout locationContainer,
      @NonNull TextView locationTitle, @NonNull LinearLayout moreDetailContainer,
      @NonNull LinearLayout moreDetailTitleContainer, @NonNull PreviewView preview,
      @NonNull FrameLayout previewContainer, @NonNull LinearLayout previewOverlay,
      @NonNull LinearLayout questionsContainer, @NonNull ScrollView scrollView,
      @NonNull MaterialButton sendReport) {
    this.rootView = rootView;
    this.comment = comment;
    this.location = location;
    this.locationAccuracyHint = locationAccuracyHint;
    this.locationContainer = locationContainer;
    this.locationTitle = locationTitle;
    this.moreDetailContainer = moreDetailContainer;
    this.moreDetailTitleContainer = moreDetailTitleContainer;
    this.preview = preview;
    this.previewContainer = previewContainer;
    this.previewOverlay = previewOverlay;
    this.questionsContainer = questionsContainer;
    this.scrollView = scrollView;
    this.sendReport = sendReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportEditReportModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditReportModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself for bind, while parent
    // still provides layout params; attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.fragment_report_edit_report_mode, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditReportModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and the first null ends the block. For example, if both
    // preview and send_report are absent, the error names preview, because preview is checked
    // first.
    missingId: {
      // Each result is cast to the declared local type at assignment, so a view of another class
      // under this id fails with ClassCastException rather than returning null.
      EditText comment = ViewBindings.findChildViewById(rootView, R.id.comment);
      if (comment == null) {
        id = R.id.comment;
        break missingId;
      }
      TextView location = ViewBindings.findChildViewById(rootView, R.id.location);
      if (location == null) {
        id = R.id.location;
        break missingId;
      }
      TextView locationAccuracyHint = ViewBindings.findChildViewById(rootView, R.id.location_accuracy_hint);
      if (locationAccuracyHint == null) {
        id = R.id.location_accuracy_hint;
        break missingId;
      }
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, R.id.location_container);
      if (locationContainer == null) {
        id = R.id.location_container;
        break missingId;
      }
      TextView locationTitle = ViewBindings.findChildViewById(rootView, R.id.location_title);
      if (locationTitle == null) {
        id = R.id.location_title;
        break missingId;
      }
      LinearLayout moreDetailContainer = ViewBindings.findChildViewById(rootView, R.id.more_detail_container);
      if (moreDetailContainer == null) {
        id = R.id.more_detail_container;
        break missingId;
      }
      LinearLayout moreDetailTitleContainer = ViewBindings.findChildViewById(rootView, R.id.more_detail_title_container);
      if (moreDetailTitleContainer == null) {
        id = R.id.more_detail_title_container;
        break missingId;
      }
      // preview must resolve to a PreviewView, or the assignment's implicit cast throws.
      PreviewView preview = ViewBindings.findChildViewById(rootView, R.id.preview);
      if (preview == null) {
        id = R.id.preview;
        break missingId;
      }
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, R.id.preview_container);
      if (previewContainer == null) {
        id = R.id.preview_container;
        break missingId;
      }
      LinearLayout previewOverlay = ViewBindings.findChildViewById(rootView, R.id.preview_overlay);
      if (previewOverlay == null) {
        id = R.id.preview_overlay;
        break missingId;
      }
      LinearLayout questionsContainer = ViewBindings.findChildViewById(rootView, R.id.questions_container);
      if (questionsContainer == null) {
        id = R.id.questions_container;
        break missingId;
      }
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        id = R.id.scroll_view;
        break missingId;
      }
      MaterialButton sendReport = ViewBindings.findChildViewById(rootView, R.id.send_report);
      if (sendReport == null) {
        id = R.id.send_report;
        break missingId;
      }
      // Reached only when all thirteen lookups returned views; the cast requires the root to be a
      // LinearLayout.
      return new FragmentReportEditReportModeBinding((LinearLayout) rootView, comment, location,
          locationAccuracyHint, locationContainer, locationTitle, moreDetailContainer,
          moreDetailTitleContainer, preview, previewContainer, previewOverlay, questionsContainer,
          scrollView, sendReport);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // "Missing required view with ID: package:id/send_report".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
