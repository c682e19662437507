/*
 * Wires twelve view fields of a ReportDetailFragment to views found by id in an inflated layout,
 * from the swipe-refresh container and scroll view down to the comment input row, and releases
 * them on unbind. The constructor does all lookups at once, so the fragment can use these fields
 * only after it has run. Unbind nulls the same twelve fields, and after that the binding is spent.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.view.ReportPanelView;
import com.renvanix.touch.view.ReportThanksCommentView;
import com.renvanix.touch.view.RippleImageButton;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

import wni.RenvanixTouch.jp.R;

/**
 * Holds the fragment only between construction and unbind; a null here marks the binding as
 * already released.
 */
public final class ReportDetailFragment_ViewBinding implements Unbinder {
  private ReportDetailFragment target;

  public ReportDetailFragment_ViewBinding(ReportDetailFragment target, View source) {
    this.target = target;

    // Each required lookup makes ButterKnife throw at construction if the id is missing from
    // source or the view is not of the given class, so a layout change that drops or retypes one
    // of these views fails here rather than later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.reportPanelView = Utils.findRequiredViewAsType(source, R.id.report_panel_view, "field 'reportPanelView'", ReportPanelView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.detailTableLayout = Utils.findRequiredViewAsType(source, R.id.table_detail_info, "field 'detailTableLayout'", TableLayout.class);
    target.reportThanksCommentView = Utils.findRequiredViewAsType(source, R.id.reportThanksCommentView, "field 'reportThanksCommentView'", ReportThanksCommentView.class);
    target.deleteReportText = Utils.findRequiredViewAsType(source, R.id.delete_report_text, "field 'deleteReportText'", TextView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.commentInputArea = Utils.findRequiredViewAsType(source, R.id.comment_input_area, "field 'commentInputArea'", LinearLayout.class);
    target.commentThumbnail = Utils.findRequiredViewAsType(source, R.id.comment_thumbnail, "field 'commentThumbnail'", WebImageView.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentEditText'", EditText.class);
    target.commentSendButton = Utils.findRequiredViewAsType(source, R.id.comment_send_button, "field 'commentSendButton'", RippleImageButton.class);
  }

  @Override
  public void unbind() {
    ReportDetailFragment target = this.target;
    // Reading the field into a local before nulling it lets the lines below still reach the
    // fragment, while a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.reportPanelView = null;
    target.commentText = null;
    target.detailTableLayout = null;
    target.reportThanksCommentView = null;
    target.deleteReportText = null;
    target.commentRecyclerView = null;
    target.commentInputArea = null;
    target.commentThumbnail = null;
    target.commentEditText = null;
    target.commentSendButton = null;
  }
}
