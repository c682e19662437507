/*
 * Binds the report panel layout: a ConstraintLayout root with date, name, place and report text
 * views, a WebImageView icon, a ReportPreviewView and a RoundedLayout. inflate creates the layout
 * from a LayoutInflater and hands the root to bind, and bind can also be called directly on a root
 * that already exists. bind resolves the seven children in a fixed order and constructs the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first id it could not find. The references are final, so a binding always points at the views it
 * was built with.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportPreviewView;
import com.renvanix.touch.view.RoundedLayout;

public final class ReportPanelViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final WebImageView iconImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView placeTextView;

  @NonNull
  public final ReportPreviewView reportPreviewView;

  @NonNull
  public final TextView reportTextView;

  @NonNull
  public final RoundedLayout roundedLayout;

  private ReportPanelViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTextView, @NonNull WebImageView iconImageView,
      @NonNull TextView nameTextView, @NonNull TextView placeTextView,
      @NonNull ReportPreviewView reportPreviewView, @NonNull TextView reportTextView,
      @NonNull RoundedLayout roundedLayout) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.iconImageView = iconImageView;
    this.nameTextView = nameTextView;
    this.placeTextView = placeTextView;
    this.reportPreviewView = reportPreviewView;
    this.reportTextView = reportTextView;
    this.roundedLayout = roundedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the panel root itself; parent only shapes the
    // layout params.
    View root = inflater.inflate(R.layout.report_panel_view, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportPanelViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so when several views are absent only the first one is reported.
    missingId: {
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // This id is camel case, unlike the snake case ids around it; the field names use camel case
      // for both styles.
      id = R.id.iconImageView;
      WebImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.place_text_view;
      TextView placeTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeTextView == null) {
        break missingId;
      }

      id = R.id.report_preview_view;
      ReportPreviewView reportPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (reportPreviewView == null) {
        break missingId;
      }

      id = R.id.report_text_view;
      TextView reportTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportTextView == null) {
        break missingId;
      }

      id = R.id.roundedLayout;
      RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ReportPanelViewBinding((ConstraintLayout) rootView, dateTextView, iconImageView,
          nameTextView, placeTextView, reportPreviewView, reportTextView, roundedLayout);
    }
    // Example: if dateTextView, iconImageView and nameTextView were found but place_text_view is
    // absent, id holds R.id.place_text_view, and the message ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
