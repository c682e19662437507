/*
 * Binds the sakura_report_sample_button layout, whose root is a SakuraReportSampleButton holding a
 * RelativeLayout clickableArea, an AppCompatImageView and an AppCompatTextView. The two inflate
 * methods build the tree and pass it to bind. bind finds the three children and wraps them with
 * the root in an immutable holder.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.SakuraReportSampleButton;

public final class SakuraReportSampleButtonBinding implements ViewBinding {
  @NonNull
  private final SakuraReportSampleButton rootView;

  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final AppCompatImageView imageSample;

  @NonNull
  public final AppCompatTextView textDescription;

  private SakuraReportSampleButtonBinding(@NonNull SakuraReportSampleButton rootView,
      @NonNull RelativeLayout clickableArea, @NonNull AppCompatImageView imageSample,
      @NonNull AppCompatTextView textDescription) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.imageSample = imageSample;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public SakuraReportSampleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SakuraReportSampleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SakuraReportSampleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so bind always receives the layout root rather than the
    // parent. A true attachToParent then adds it via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.sakura_report_sample_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SakuraReportSampleButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // Resource names must match the layout XML exactly, because renaming a view there changes
      // the R.id constant used here.
      id = R.id.clickableArea;
      RelativeLayout clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      id = R.id.imageSample;
      AppCompatImageView imageSample = ViewBindings.findChildViewById(rootView, id);
      if (imageSample == null) {
        break missingId;
      }

      id = R.id.textDescription;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a SakuraReportSampleButton. Any
      // other root type throws ClassCastException, even when all three children were found.
      return new SakuraReportSampleButtonBinding((SakuraReportSampleButton) rootView, clickableArea,
          imageSample, textDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
