/*
 * Gives typed access to the eleven required views of the wni_ad_banner_view layout, rooted at a
 * FrameLayout. The inflate overloads load that layout, optionally add it to a parent, and hand the
 * root to bind. bind resolves every child id in a fixed order before building the binding, so an
 * instance exists only when all eleven views were found. The public fields are final and set once
 * in the private constructor, so callers can hold the binding and use its views without any
 * further lookups.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WniAdBannerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebImageView bannerImageView;

  @NonNull
  public final PlayerView bannerVideoView;

  @NonNull
  public final ImageView buttonPr;

  @NonNull
  public final TextView buttonReplay;

  @NonNull
  public final Button buttonShowMore;

  @NonNull
  public final ImageButton buttonVolume;

  @NonNull
  public final LinearLayout videoCompletionOverlay;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final WebImageView videoThumbnailView;

  @NonNull
  public final ConstraintLayout videoWrapper;

  private WniAdBannerViewBinding(@NonNull FrameLayout rootView,
      @NonNull WebImageView bannerImageView, @NonNull PlayerView bannerVideoView,
      @NonNull ImageView buttonPr, @NonNull TextView buttonReplay, @NonNull Button buttonShowMore,
      @NonNull ImageButton buttonVolume, @NonNull LinearLayout videoCompletionOverlay,
      @NonNull FrameLayout videoContainer, @NonNull ProgressBar videoProgressBar,
      @NonNull WebImageView videoThumbnailView, @NonNull ConstraintLayout videoWrapper) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.bannerVideoView = bannerVideoView;
    this.buttonPr = buttonPr;
    this.buttonReplay = buttonReplay;
    this.buttonShowMore = buttonShowMore;
    this.buttonVolume = buttonVolume;
    this.videoCompletionOverlay = videoCompletionOverlay;
    this.videoContainer = videoContainer;
    this.videoProgressBar = videoProgressBar;
    this.videoThumbnailView = videoThumbnailView;
    this.videoWrapper = videoWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WniAdBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WniAdBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because the literal false leaves attachment to the addView
    // below. Passing parent still lets the root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.wni_ad_banner_view, parent, false);
    // If attachToParent is true while parent is null, the addView call throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WniAdBannerViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.banner_image_view;
      // findChildViewById returns null for a root that is not a ViewGroup, so such a root fails at
      // this first lookup with banner_image_view named.
      WebImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.banner_video_view;
      PlayerView bannerVideoView = ViewBindings.findChildViewById(rootView, id);
      if (bannerVideoView == null) {
        break missingId;
      }

      id = R.id.button_pr;
      // Example: with banner_image_view and banner_video_view present but button_pr absent, the
      // block exits here with id equal to R.id.button_pr. Later ids such as button_replay are then
      // never checked, so only one missing view is reported per call.
      ImageView buttonPr = ViewBindings.findChildViewById(rootView, id);
      if (buttonPr == null) {
        break missingId;
      }

      id = R.id.button_replay;
      TextView buttonReplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonReplay == null) {
        break missingId;
      }

      id = R.id.button_show_more;
      // The result goes into a typed local, so a view that carries this id but is not a Button
      // fails with ClassCastException instead of the missing-view error.
      Button buttonShowMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.button_volume;
      ImageButton buttonVolume = ViewBindings.findChildViewById(rootView, id);
      if (buttonVolume == null) {
        break missingId;
      }

      id = R.id.video_completion_overlay;
      LinearLayout videoCompletionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoCompletionOverlay == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_progress_bar;
      ProgressBar videoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressBar == null) {
        break missingId;
      }

      id = R.id.video_thumbnail_view;
      WebImageView videoThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailView == null) {
        break missingId;
      }

      id = R.id.video_wrapper;
      ConstraintLayout videoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (videoWrapper == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null. The cast still throws
      // ClassCastException if the root is not a FrameLayout.
      return new WniAdBannerViewBinding((FrameLayout) rootView, bannerImageView, bannerVideoView,
          buttonPr, buttonReplay, buttonShowMore, buttonVolume, videoCompletionOverlay,
          videoContainer, videoProgressBar, videoThumbnailView, videoWrapper);
    }
    // Only reached through a break, so id names the lookup that failed. getResourceName gives its
    // full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
