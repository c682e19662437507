/*
 * Fills the activity's video, image and progress-mask fields from views inside the source view on
 * construction. unbind nulls all three, so the activity keeps no view references after it.
 */
package com.renvanix.touch;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.WebImageView;

import wni.RenvanixTouch.jp.R;

public final class ReportViewerActivity_ViewBinding implements Unbinder {
  private ReportViewerActivity target;

  public ReportViewerActivity_ViewBinding(ReportViewerActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails binding before the
    // activity uses any of the three fields.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", WebImageView.class);
    target.progressMask = Utils.findRequiredViewAsType(source, R.id.progressMask, "field 'progressMask'", ProgressMaskView.class);
  }

  @Override
  public void unbind() {
    ReportViewerActivity target = this.target;
    // The stored target doubles as the bound flag, so a second unbind throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.imageView = null;
    target.progressMask = null;
  }
}
