/*
 * Connects the ReporterListItemView root of the reporter_list_item_view layout to typed references
 * for eleven child views. Either inflate method inflates the layout and passes the result to bind,
 * which also serves callers that already hold an inflated view. bind looks up each child by id in
 * a fixed order and only then calls the private constructor, so a binding object never exists with
 * a missing child. The resulting fields are final and set once, so they stay valid for as long as
 * the caller holds the binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ReporterListItemView;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.RoundedSwitch;

public final class ReporterListItemViewBinding implements ViewBinding {
  /**
   * Kept private and typed as the custom view so getRoot can return ReporterListItemView itself
   * rather than a plain View.
   */
  @NonNull
  private final ReporterListItemView rootView;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final ImageView iconBlockMute;

  @NonNull
  public final WebImageView iconThumbnail;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RoundedLayout roundedLayout;

  @NonNull
  public final RoundedSwitch switchFollow;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewProfileComment;

  @NonNull
  public final TextView textViewRelation;

  @NonNull
  public final TextView textViewReporterId;

  @NonNull
  public final FrameLayout verticalAdjustment;

  private ReporterListItemViewBinding(@NonNull ReporterListItemView rootView,
      @NonNull RelativeLayout body, @NonNull ImageView iconBlockMute,
      @NonNull WebImageView iconThumbnail, @NonNull ContentLoadingProgressBar loading,
      @NonNull RoundedLayout roundedLayout, @NonNull RoundedSwitch switchFollow,
      @NonNull TextView textViewName, @NonNull TextView textViewProfileComment,
      @NonNull TextView textViewRelation, @NonNull TextView textViewReporterId,
      @NonNull FrameLayout verticalAdjustment) {
    this.rootView = rootView;
    this.body = body;
    this.iconBlockMute = iconBlockMute;
    this.iconThumbnail = iconThumbnail;
    this.loading = loading;
    this.roundedLayout = roundedLayout;
    this.switchFollow = switchFollow;
    this.textViewName = textViewName;
    this.textViewProfileComment = textViewProfileComment;
    this.textViewRelation = textViewRelation;
    this.textViewReporterId = textViewReporterId;
    this.verticalAdjustment = verticalAdjustment;
  }

  @Override
  @NonNull
  public ReporterListItemView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left detached and its layout attributes are not turned into layout
   * params by a container.
   */
  @NonNull
  public static ReporterListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReporterListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when attaching, lets the inflater build layout
    // params from parent while still returning the layout's own root instead of parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.reporter_list_item_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ReporterListItemView; with any other class, the cast in the final return
   * throws ClassCastException, and it does so only after all lookups pass.
   */
  @NonNull
  public static ReporterListItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // exception below; reaching the end of the block means all eleven views were found.
    missingId: {
      id = R.id.body;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches.
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.iconBlockMute;
      ImageView iconBlockMute = ViewBindings.findChildViewById(rootView, id);
      if (iconBlockMute == null) {
        break missingId;
      }

      id = R.id.iconThumbnail;
      WebImageView iconThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (iconThumbnail == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.roundedLayout;
      RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      id = R.id.switchFollow;
      RoundedSwitch switchFollow = ViewBindings.findChildViewById(rootView, id);
      if (switchFollow == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewProfileComment;
      TextView textViewProfileComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileComment == null) {
        break missingId;
      }

      id = R.id.textViewRelation;
      TextView textViewRelation = ViewBindings.findChildViewById(rootView, id);
      if (textViewRelation == null) {
        break missingId;
      }

      id = R.id.textViewReporterId;
      TextView textViewReporterId = ViewBindings.findChildViewById(rootView, id);
      if (textViewReporterId == null) {
        break missingId;
      }

      id = R.id.verticalAdjustment;
      FrameLayout verticalAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (verticalAdjustment == null) {
        break missingId;
      }

      return new ReporterListItemViewBinding((ReporterListItemView) rootView, body, iconBlockMute,
          iconThumbnail, loading, roundedLayout, switchFollow, textViewName, textViewProfileComment,
          textViewRelation, textViewReporterId, verticalAdjustment);
    }
    // Lookups run in field order, so only the first missing id is reported; for example, with both
    // iconBlockMute and loading absent, the message names iconBlockMute as
    // "<package>:id/iconBlockMute", the form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
