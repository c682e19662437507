/*
 * Looks up seven required views for a CurationReportTimelineFragment (a header card, four text
 * views, a detail button and a camera button) and assigns them to its fields; unbind sets the same
 * fields back to null. Each lookup checks both that the id exists and that the view has the
 * expected class, so a layout that drops or retypes one of these ids fails at bind time.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;

public final class CurationReportTimelineFragment_ViewBinding implements Unbinder {

  private CurationReportTimelineFragment target;

  public CurationReportTimelineFragment_ViewBinding(CurationReportTimelineFragment target,
                                                    View source) {
    this.target = target;

    // The quoted string only labels the field in the failure message; the R.id value is what is
    // looked up.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", CardView.class);
    target.curationTitleTextView = Utils.findRequiredViewAsType(source, R.id.curationTitleTextView, "field 'curationTitleTextView'", TextView.class);
    target.curationComentTextView = Utils.findRequiredViewAsType(source, R.id.curationComentTextView, "field 'curationComentTextView'", TextView.class);
    target.curationLinkTextView = Utils.findRequiredViewAsType(source, R.id.curationLinkTextView, "field 'curationLinkTextView'", TextView.class);
    target.curationTimeTextView = Utils.findRequiredViewAsType(source, R.id.curationTimeTextView, "field 'curationTimeTextView'", TextView.class);
    target.soramissionDetailButton = Utils.findRequiredViewAsType(source, R.id.soramissionDetailButton, "field 'soramissionDetailButton'", Button.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cameraButton, "field 'cameraButton'", CircularButton.class);
  }

  @Override
  public void unbind() {
    CurationReportTimelineFragment target = this.target;
    // Guard against a repeated unbind, which would otherwise null the fields of a target no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later call to unbind hits the guard above.
    this.target = null;

    target.headerView = null;
    target.curationTitleTextView = null;
    target.curationComentTextView = null;
    target.curationLinkTextView = null;
    target.curationTimeTextView = null;
    target.soramissionDetailButton = null;
    target.cameraButton = null;
  }
}
