/*
 * Gives typed access to the view_tsunami_info_card layout: a FrameLayout root holding a CardView,
 * two TextViews, a RoundedLayout and a MarqueeTextView, each found by ID in bind. inflate creates
 * the tree and always routes through bind, so both entry points share the same checks and the same
 * NullPointerException when a required view is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.MarqueeTextView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class ViewTsunamiInfoCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView tsunamiInfo;

  @NonNull
  public final TextView tsunamiInfoDate;

  @NonNull
  public final RoundedLayout tsunamiInfoDetailButton;

  @NonNull
  public final TextView tsunamiInfoSpotname;

  @NonNull
  public final MarqueeTextView tsunamiInfoSub;

  /**
   * Only bind calls this, passing the root and the five views it has checked.
   */
  private ViewTsunamiInfoCardBinding(@NonNull FrameLayout rootView,
      @NonNull CardView tsunamiInfo, @NonNull TextView tsunamiInfoDate,
      @NonNull RoundedLayout tsunamiInfoDetailButton, @NonNull TextView tsunamiInfoSpotname,
      @NonNull MarqueeTextView tsunamiInfoSub) {
    this.rootView = rootView;
    this.tsunamiInfo = tsunamiInfo;
    this.tsunamiInfoDate = tsunamiInfoDate;
    this.tsunamiInfoDetailButton = tsunamiInfoDetailButton;
    this.tsunamiInfoSpotname = tsunamiInfoSpotname;
    this.tsunamiInfoSub = tsunamiInfoSub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTsunamiInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the caller must add the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTsunamiInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent
    // while keeping the returned view the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.view_tsunami_info_card, parent, false);
    // If true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTsunamiInfoCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup so that the code after the block can name whichever lookup
      // failed.
      id = R.id.tsunami_info;
      CardView tsunamiInfo = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiInfo == null) {
        break missingId;
      }

      id = R.id.tsunami_info_date;
      TextView tsunamiInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiInfoDate == null) {
        break missingId;
      }

      id = R.id.tsunami_info_detail_button;
      RoundedLayout tsunamiInfoDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiInfoDetailButton == null) {
        break missingId;
      }

      id = R.id.tsunami_info_spotname;
      TextView tsunamiInfoSpotname = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiInfoSpotname == null) {
        break missingId;
      }

      id = R.id.tsunami_info_sub;
      MarqueeTextView tsunamiInfoSub = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiInfoSub == null) {
        break missingId;
      }

      // Throws ClassCastException when the bound root is not a FrameLayout.
      return new ViewTsunamiInfoCardBinding((FrameLayout) rootView, tsunamiInfo, tsunamiInfoDate,
          tsunamiInfoDetailButton, tsunamiInfoSpotname, tsunamiInfoSub);
    }
    // For example, if tsunami_info_detail_button is absent, id still equals
    // R.id.tsunami_info_detail_button here and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
