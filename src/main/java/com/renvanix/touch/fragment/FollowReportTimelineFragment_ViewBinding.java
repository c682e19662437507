/*
 * Assigns the header card, the camera button and the timeline-type TabLayout of a
 * FollowReportTimelineFragment from the given root view. It throws at construction if an id is
 * absent or holds a view of another class, and it clears those three fields in unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;

public final class FollowReportTimelineFragment_ViewBinding implements Unbinder {

  private FollowReportTimelineFragment target;

  public FollowReportTimelineFragment_ViewBinding(FollowReportTimelineFragment target,
                                                  View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", CardView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cameraButton, "field 'cameraButton'", CircularButton.class);
    target.timelineTypeSelection = Utils.findRequiredViewAsType(source, R.id.timelineTypeSelection, "field 'timelineTypeSelection'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FollowReportTimelineFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.cameraButton = null;
    target.timelineTypeSelection = null;
  }
}
