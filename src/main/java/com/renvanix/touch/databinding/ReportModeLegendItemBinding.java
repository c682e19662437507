/*
 * Binds the legend item layout, a LinearLayout root holding one image view and one text view.
 * inflate builds the layout and passes its root to bind. bind looks up legendImage, then
 * legendText, and throws a NullPointerException naming the first id it cannot find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ReportModeLegendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView legendImage;

  @NonNull
  public final TextView legendText;

  private ReportModeLegendItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView legendImage, @NonNull TextView legendText) {
    this.rootView = rootView;
    this.legendImage = legendImage;
    this.legendText = legendText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportModeLegendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportModeLegendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only. The root is attached by hand below when asked, so
    // bind gets the item root and not the parent.
    View root = inflater.inflate(R.layout.report_mode_legend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportModeLegendItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw, with id still set to the view that was missing.
    missingId: {
      id = R.id.legendImage;
      ImageView legendImage = ViewBindings.findChildViewById(rootView, id);
      if (legendImage == null) {
        break missingId;
      }

      id = R.id.legendText;
      TextView legendText = ViewBindings.findChildViewById(rootView, id);
      if (legendText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new ReportModeLegendItemBinding((LinearLayout) rootView, legendImage, legendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
