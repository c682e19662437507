/*
 * Wraps the inflated widget_renvanix_live layout so callers reach its eight required views through
 * final fields instead of repeated lookups. An instance comes from either inflate overload or from
 * bind on a view that is already inflated. Both inflate paths end in bind, which is the only
 * caller of the private constructor. bind resolves every child ID in a fixed order and either
 * returns a binding with all fields set or throws, so a returned instance never holds a null view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Binding for R.layout.widget_renvanix_live: a FrameLayout root holding eight required
 * descendants, each assigned once in the constructor.
 */
public final class WidgetRenvanixLiveBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the root to FrameLayout, so a layout
   * with any other root type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout defaultCard;

  @NonNull
  public final LinearLayout defaultShowMoreWnilive;

  @NonNull
  public final CardView defaultView;

  @NonNull
  public final CardView mainContent;

  @NonNull
  public final LinearLayout showMoreWnilive;

  @NonNull
  public final LinearLayout watchOnYoutube;

  @NonNull
  public final CardView wniliveDefaultCardView;

  @NonNull
  public final LinearLayout wniliveViewArea;

  /**
   * Only bind calls this, and only after every argument has been found non-null.
   */
  private WidgetRenvanixLiveBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout defaultCard, @NonNull LinearLayout defaultShowMoreWnilive,
      @NonNull CardView defaultView, @NonNull CardView mainContent,
      @NonNull LinearLayout showMoreWnilive, @NonNull LinearLayout watchOnYoutube,
      @NonNull CardView wniliveDefaultCardView, @NonNull LinearLayout wniliveViewArea) {
    this.rootView = rootView;
    this.defaultCard = defaultCard;
    this.defaultShowMoreWnilive = defaultShowMoreWnilive;
    this.defaultView = defaultView;
    this.mainContent = mainContent;
    this.showMoreWnilive = showMoreWnilive;
    this.watchOnYoutube = watchOnYoutube;
    this.wniliveDefaultCardView = wniliveDefaultCardView;
    this.wniliveViewArea = wniliveViewArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRenvanixLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRenvanixLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params here and the attach happens through addView below. parent must be non-null whenever
    // attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(R.layout.widget_renvanix_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and detached paths finish in bind, so a missing child view throws here as
    // well.
    return bind(root);
  }

  @NonNull
  public static WidgetRenvanixLiveBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that failed. Lookups run in this order, so if default_card and main_content
    // are both absent, only default_card is reported.
    missingId: {
      id = R.id.default_card;
      RelativeLayout defaultCard = ViewBindings.findChildViewById(rootView, id);
      if (defaultCard == null) {
        break missingId;
      }

      id = R.id.default_show_more_wnilive;
      LinearLayout defaultShowMoreWnilive = ViewBindings.findChildViewById(rootView, id);
      if (defaultShowMoreWnilive == null) {
        break missingId;
      }

      id = R.id.default_view;
      CardView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.main_content;
      CardView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.show_more_wnilive;
      LinearLayout showMoreWnilive = ViewBindings.findChildViewById(rootView, id);
      if (showMoreWnilive == null) {
        break missingId;
      }

      id = R.id.watch_on_youtube;
      LinearLayout watchOnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (watchOnYoutube == null) {
        break missingId;
      }

      id = R.id.wnilive_default_card_view;
      CardView wniliveDefaultCardView = ViewBindings.findChildViewById(rootView, id);
      if (wniliveDefaultCardView == null) {
        break missingId;
      }

      id = R.id.wnilive_view_area;
      LinearLayout wniliveViewArea = ViewBindings.findChildViewById(rootView, id);
      if (wniliveViewArea == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new WidgetRenvanixLiveBinding((FrameLayout) rootView, defaultCard,
          defaultShowMoreWnilive, defaultView, mainContent, showMoreWnilive, watchOnYoutube,
          wniliveDefaultCardView, wniliveViewArea);
    }
    // Turns the numeric id left by the failed step into its resource name, so the exception names
    // the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
