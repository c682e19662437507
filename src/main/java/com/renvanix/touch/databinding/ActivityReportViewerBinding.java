/*
 * Gives typed access to the activity_report_viewer layout: a FrameLayout root holding an image
 * view, a progress mask and a video view. inflate creates the tree, optionally attaches it, and
 * hands it to bind, which resolves the three children in that order. If any is absent, bind throws
 * instead of returning, so callers never see a null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ActivityReportViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebImageView imageView;

  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final VideoView videoView;

  private ActivityReportViewerBinding(@NonNull FrameLayout rootView,
      @NonNull WebImageView imageView, @NonNull ProgressMaskView progressMask,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressMask = progressMask;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; passing false makes the result the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_report_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the throw below.
    missingId: {
      id = R.id.image_view;
      WebImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      return new ActivityReportViewerBinding((FrameLayout) rootView, imageView, progressMask,
          videoView);
    }
    // Example: if video_view is absent, id was last set to R.id.video_view, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
