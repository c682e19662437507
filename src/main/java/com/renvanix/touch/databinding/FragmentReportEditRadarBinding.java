/*
 * Gives typed access to the views of the fragment_report_edit_radar layout. Either inflate
 * overload builds the view tree from that layout and hands its root to bind. bind looks up sixteen
 * child views by id in a fixed order and throws on the first one that is absent. Only when every
 * lookup succeeds does bind call the private constructor, so an instance never holds a null field.
 * getRoot returns the RelativeLayout at the top of that same tree.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.renvanix.touch.view.PreviewView;

/**
 * Every field is final and set once in the constructor, and there are no setters, so a binding
 * always refers to the one tree it was built from.
 */
public final class FragmentReportEditRadarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView locationAccuracyHint;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final FrameLayout mediaSection;

  /**
   * The fields ending in B mirror mediaSection, previewContainer, preview and previewOverlay. bind
   * finds each one by its own id, so the two sets are independent lookups and the layout must
   * contain both.
   */
  @NonNull
  public final FrameLayout mediaSectionB;

  /**
   * Typed as the app's PreviewView. If the layout puts a different class under R.id.preview, the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final PreviewView previewB;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout previewContainerB;

  @NonNull
  public final LinearLayout previewOverlay;

  @NonNull
  public final LinearLayout previewOverlayB;

  @NonNull
  public final LinearLayout questionsContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton sendReport;

  @NonNull
  public final FrameLayout sendReportContainer;

  /**
   * Private so that bind is the only way to build an instance; bind reaches it only after all
   * sixteen null checks pass.
   */
  private FragmentReportEditRadarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView location, @NonNull TextView locationAccuracyHint,
      @NonNull LinearLayout locationContainer, @NonNull TextView locationTitle,
      @NonNull FrameLayout mediaSection, @NonNull FrameLayout mediaSectionB,
      @NonNull PreviewView preview, @NonNull PreviewView previewB,
      @NonNull FrameLayout previewContainer, @NonNull FrameLayout previewContainerB,
      @NonNull LinearLayout previewOverlay, @NonNull LinearLayout previewOverlayB,
      @NonNull LinearLayout questionsContainer, @NonNull ScrollView scrollView,
      @NonNull MaterialButton sendReport, @NonNull FrameLayout sendReportContainer) {
    this.rootView = rootView;
    this.location = location;
    this.locationAccuracyHint = locationAccuracyHint;
    this.locationContainer = locationContainer;
    this.locationTitle = locationTitle;
    this.mediaSection = mediaSection;
    this.mediaSectionB = mediaSectionB;
    this.preview = preview;
    this.previewB = previewB;
    this.previewContainer = previewContainer;
    this.previewContainerB = previewContainerB;
    this.previewOverlay = previewOverlay;
    this.previewOverlayB = previewOverlayB;
    this.questionsContainer = questionsContainer;
    this.scrollView = scrollView;
    this.sendReport = sendReport;
    this.sendReportContainer = sendReportContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the layout
   * attributes on the root element are dropped; use the three-argument form when they matter.
   */
  @NonNull
  public static FragmentReportEditRadarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because LayoutInflater.inflate returns the parent, not the new
    // root, when it attaches, and bind needs the layout's own root. The parent is still passed so
    // the root gets layout params for that container. attachToParent true requires a non-null
    // parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_report_edit_radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditRadarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a check breaks out, it still names the missing
    // view, which the lines after the block turn into the error message.
    int id;
    // The labeled block gives every failed check one exit: break skips the return and falls
    // through to the throw below.
    missingId: {
      id = R.id.location;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // the result takes the variable's type.
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_accuracy_hint;
      TextView locationAccuracyHint = ViewBindings.findChildViewById(rootView, id);
      if (locationAccuracyHint == null) {
        break missingId;
      }

      id = R.id.location_container;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.media_section;
      FrameLayout mediaSection = ViewBindings.findChildViewById(rootView, id);
      if (mediaSection == null) {
        break missingId;
      }

      id = R.id.media_section_b;
      FrameLayout mediaSectionB = ViewBindings.findChildViewById(rootView, id);
      if (mediaSectionB == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_b;
      PreviewView previewB = ViewBindings.findChildViewById(rootView, id);
      if (previewB == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_container_b;
      FrameLayout previewContainerB = ViewBindings.findChildViewById(rootView, id);
      if (previewContainerB == null) {
        break missingId;
      }

      id = R.id.preview_overlay;
      LinearLayout previewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (previewOverlay == null) {
        break missingId;
      }

      id = R.id.preview_overlay_b;
      LinearLayout previewOverlayB = ViewBindings.findChildViewById(rootView, id);
      if (previewOverlayB == null) {
        break missingId;
      }

      id = R.id.questions_container;
      LinearLayout questionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionsContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_report;
      MaterialButton sendReport = ViewBindings.findChildViewById(rootView, id);
      if (sendReport == null) {
        break missingId;
      }

      id = R.id.send_report_container;
      FrameLayout sendReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendReportContainer == null) {
        break missingId;
      }

      // bind accepts any View, but the root must be a RelativeLayout or this cast throws
      // ClassCastException, and that happens only after all children were found.
      return new FragmentReportEditRadarBinding((RelativeLayout) rootView, location,
          locationAccuracyHint, locationContainer, locationTitle, mediaSection, mediaSectionB,
          preview, previewB, previewContainer, previewContainerB, previewOverlay, previewOverlayB,
          questionsContainer, scrollView, sendReport, sendReportContainer);
    }
    // Example: if the layout lacks R.id.preview, the six lookups before it succeed and id is left
    // at R.id.preview. The message then ends with that resource's name in package:id/preview form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
