/*
 * Binds five required views from an inflated layout into the fields of a
 * CategoryReportTimelineFragment and clears them again on unbind. Each id is looked up with
 * Utils.findRequiredViewAsType, so a layout that lacks one of these ids, or holds a view of
 * another class under it, fails when the binding is built rather than later when the fragment uses
 * the field. Each binding can be unbound only once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;

public final class CategoryReportTimelineFragment_ViewBinding implements Unbinder {

  private CategoryReportTimelineFragment target;

  public CategoryReportTimelineFragment_ViewBinding(CategoryReportTimelineFragment target,
                                                    View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", CardView.class);
    target.areaChangeButton = Utils.findRequiredViewAsType(source, R.id.areaChangeButton, "field 'areaChangeButton'", Button.class);
    target.nearTextView = Utils.findRequiredViewAsType(source, R.id.nearTextView, "field 'nearTextView'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cameraButton, "field 'cameraButton'", CircularButton.class);
    target.timelineTypeSelection = Utils.findRequiredViewAsType(source, R.id.timelineTypeSelection, "field 'timelineTypeSelection'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CategoryReportTimelineFragment target = this.target;
    // The first unbind sets target to null, so a second call on the same binding ends here with an
    // exception instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.areaChangeButton = null;
    target.nearTextView = null;
    target.cameraButton = null;
    target.timelineTypeSelection = null;
  }
}
