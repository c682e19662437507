/*
 * ButterKnife binding that assigns the target's report panel, show-more label and thanks/comment
 * view from the source view and clears them on unbind.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class ReportTimelineItem_ViewBinding implements Unbinder {
  private ReportTimelineItem target;

  public ReportTimelineItem_ViewBinding(ReportTimelineItem target) {
    this(target, target);
  }

  public ReportTimelineItem_ViewBinding(ReportTimelineItem target, View source) {
    this.target = target;

    // Fails if any of the three views is missing or of another type.
    target.reportPanelView = Utils.findRequiredViewAsType(source, R.id.reportPanelView, "field 'reportPanelView'", ReportPanelView.class);
    target.showMoreTextView = Utils.findRequiredViewAsType(source, R.id.showMoreTextView, "field 'showMoreTextView'", TextView.class);
    target.reportThanksCommentView = Utils.findRequiredViewAsType(source, R.id.reportThanksCommentView, "field 'reportThanksCommentView'", ReportThanksCommentView.class);
  }

  @Override
  public void unbind() {
    ReportTimelineItem target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportPanelView = null;
    target.showMoreTextView = null;
    target.reportThanksCommentView = null;
  }
}
