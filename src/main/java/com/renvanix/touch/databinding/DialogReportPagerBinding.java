/*
 * Binds the dialog_report_pager layout, a RelativeLayout root with left and right arrow images, a
 * background FrameLayout, a ToolbarButton for closing and a ViewPager2, to public final fields.
 * The inflate overloads inflate the layout, attach it to the parent only when attachToParent is
 * true, and pass the root to bind. bind resolves each view in a fixed order and returns a binding
 * only once all five are found, otherwise it throws with the name of the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;

/**
 * The ids bound here are in camel case, so the R.id constants match the layout's spelling exactly;
 * renaming one in the layout changes the constant that bind uses.
 */
public final class DialogReportPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final ToolbarButton closeButton;

  /**
   * Exposes the ViewPager2 as it stands after inflation; the binding attaches no adapter to it and
   * no page listener.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private DialogReportPagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowLeft,
      @NonNull ImageView arrowRight, @NonNull FrameLayout background,
      @NonNull ToolbarButton closeButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.background = background;
    this.closeButton = closeButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind needs; the
    // parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.dialog_report_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportPagerBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps out of the block with id naming that view; for instance, if
    // background is absent, arrowLeft and arrowRight have already been found, and the error names
    // background.
    missingId: {
      id = R.id.arrowLeft;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ToolbarButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // bind must receive the layout's RelativeLayout root itself, not a child or a wrapper, or
      // this cast fails.
      return new DialogReportPagerBinding((RelativeLayout) rootView, arrowLeft, arrowRight,
          background, closeButton, viewPager);
    }
    // Resolves the id of the failed lookup to its full resource name for the exception message;
    // this runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
