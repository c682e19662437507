/*
 * Binds the legend view layout, whose LinearLayout root holds two legend sections and a text view.
 * bind looks up the two sections and the text view by id, in that order, and throws a
 * NullPointerException with the resource name of the first one missing. legendContainer is not
 * looked up: it is the root itself, so it and getRoot return the same view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ReportModeLegendViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gotenLegendLayout;

  /**
   * Same object as rootView; bind assigns it from the root cast, not from an id lookup.
   */
  @NonNull
  public final LinearLayout legendContainer;

  @NonNull
  public final LinearLayout reportLegendLayout;

  @NonNull
  public final TextView textNophoto;

  private ReportModeLegendViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gotenLegendLayout, @NonNull LinearLayout legendContainer,
      @NonNull LinearLayout reportLegendLayout, @NonNull TextView textNophoto) {
    this.rootView = rootView;
    this.gotenLegendLayout = gotenLegendLayout;
    this.legendContainer = legendContainer;
    this.reportLegendLayout = reportLegendLayout;
    this.textNophoto = textNophoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportModeLegendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportModeLegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attaching is done by hand so that bind sees the layout
    // root.
    View root = inflater.inflate(R.layout.report_mode_legend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportModeLegendViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.goten_legend_layout;
      LinearLayout gotenLegendLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotenLegendLayout == null) {
        break missingId;
      }

      // No lookup here, because the container is the root. This step cannot break out of the
      // block, and the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout legendContainer = (LinearLayout) rootView;

      id = R.id.report_legend_layout;
      LinearLayout reportLegendLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLegendLayout == null) {
        break missingId;
      }

      id = R.id.text_nophoto;
      TextView textNophoto = ViewBindings.findChildViewById(rootView, id);
      if (textNophoto == null) {
        break missingId;
      }

      return new ReportModeLegendViewBinding((LinearLayout) rootView, gotenLegendLayout,
          legendContainer, reportLegendLayout, textNophoto);
    }
    // Reached only through a break; id then names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
