/*
 * Binds the radar report card layout, rooted at a FrameLayout, to eight child views: four text
 * views, two image views, a LinearLayout container and a ReportPreviewView. The inflate methods
 * create the tree and then call bind. bind looks up every ID and throws on the first one it cannot
 * find. As a result, a binding handed back to a caller has no null fields, and later code can use
 * them without checks.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportPreviewView;

public final class ViewRadarReportCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final LinearLayout gotenContainer;

  @NonNull
  public final ImageView gotenIcon;

  @NonNull
  public final TextView location;

  @NonNull
  public final ReportPreviewView reportImage;

  @NonNull
  public final ImageView soramissionIcon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to create an instance. Five of the eight view parameters are
   * plain TextView or ImageView, so swapping two of them in the call below would still compile but
   * would attach the wrong view to the field.
   */
  private ViewRadarReportCardBinding(@NonNull FrameLayout rootView, @NonNull TextView comment,
      @NonNull LinearLayout gotenContainer, @NonNull ImageView gotenIcon,
      @NonNull TextView location, @NonNull ReportPreviewView reportImage,
      @NonNull ImageView soramissionIcon, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.comment = comment;
    this.gotenContainer = gotenContainer;
    this.gotenIcon = gotenIcon;
    this.location = location;
    this.reportImage = reportImage;
    this.soramissionIcon = soramissionIcon;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarReportCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRadarReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the card's own root. The parent, if given, only shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.view_radar_report_card, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here, so callers that attach must
      // supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRadarReportCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // The throw below runs only when a break leaves this block. A run that finds all eight views
    // returns from inside the block instead.
    missingId: {
      // IDs are checked in name order, from comment to title. When several views are missing, the
      // one reported is the first in that order. For example, location is reported ahead of time.
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.goten_container;
      LinearLayout gotenContainer = ViewBindings.findChildViewById(rootView, id);
      if (gotenContainer == null) {
        break missingId;
      }

      id = R.id.goten_icon;
      ImageView gotenIcon = ViewBindings.findChildViewById(rootView, id);
      if (gotenIcon == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.report_image;
      // findChildViewById is generic, so the cast to ReportPreviewView happens at this assignment.
      // A different view class under report_image ends in ClassCastException, not in the
      // missing-view message.
      ReportPreviewView reportImage = ViewBindings.findChildViewById(rootView, id);
      if (reportImage == null) {
        break missingId;
      }

      id = R.id.soramission_icon;
      ImageView soramissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (soramissionIcon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a FrameLayout; any other root class throws
      // ClassCastException.
      return new ViewRadarReportCardBinding((FrameLayout) rootView, comment, gotenContainer,
          gotenIcon, location, reportImage, soramissionIcon, time, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
