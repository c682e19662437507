/*
 * Wraps the view_my_sakura_report_sample_button layout. Its FrameLayout root holds a
 * RelativeLayout area, an AppCompatImageView and an AppCompatTextView. The inflate overloads
 * create the tree and feed it to bind. bind checks each child in order and either builds the
 * holder or throws a NullPointerException naming the first absent one. These IDs are camel case,
 * so the R.id constants match the field names exactly.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewMySakuraReportSampleButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final AppCompatImageView imageSample;

  @NonNull
  public final AppCompatTextView textDescription;

  private ViewMySakuraReportSampleButtonBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout clickableArea, @NonNull AppCompatImageView imageSample,
      @NonNull AppCompatTextView textDescription) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.imageSample = imageSample;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMySakuraReportSampleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMySakuraReportSampleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and the parent is used only for layout parameters. Adding it
    // to the parent happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_my_sakura_report_sample_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMySakuraReportSampleButtonBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Lookup order is clickableArea, imageSample, textDescription, which fixes which ID is
    // reported when more than one is missing.
    missingId: {
      id = R.id.clickableArea;
      RelativeLayout clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      id = R.id.imageSample;
      // The result is cast to AppCompatImageView, so a view under this ID that is a plain
      // ImageView, not this subclass, throws ClassCastException.
      AppCompatImageView imageSample = ViewBindings.findChildViewById(rootView, id);
      if (imageSample == null) {
        break missingId;
      }

      id = R.id.textDescription;
      // The same type rule holds here: the view must be an AppCompatTextView or a subclass.
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new ViewMySakuraReportSampleButtonBinding((FrameLayout) rootView, clickableArea,
          imageSample, textDescription);
    }
    // Example: clickableArea and imageSample resolve but textDescription does not, so id holds
    // R.id.textDescription, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
