/*
 * Binds the fourteen child views of the report detail layout, among them a comment input row, a
 * comment list, a detail table, a report panel and a scroll view inside a swipe refresh layout,
 * under a CoordinatorLayout root. inflate builds the layout and passes its root to bind; bind can
 * also be called on a root inflated elsewhere. bind checks each id in a fixed order and throws on
 * the first that has no view, so every field of a returned binding is set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportPanelView;
import com.renvanix.touch.view.ReportThanksCommentView;
import com.renvanix.touch.view.RippleImageButton;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentReportDetailBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout because bind casts the root to that class; exposed through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final LinearLayout commentInputArea;

  @NonNull
  public final RecyclerView commentRecyclerView;

  @NonNull
  public final RippleImageButton commentSendButton;

  @NonNull
  public final TextView commentText;

  /**
   * The thumbnail uses WebImageView from com.renvanix.android.view, so the view under
   * comment_thumbnail must be of that class.
   */
  @NonNull
  public final WebImageView commentThumbnail;

  @NonNull
  public final TextView deleteReportText;

  /**
   * Declared as a plain View, so any view class under the id devider2 is accepted.
   */
  @NonNull
  public final View devider2;

  @NonNull
  public final ReportPanelView reportPanelView;

  @NonNull
  public final ReportThanksCommentView reportThanksCommentView;

  @NonNull
  public final RoundedLayout roundedLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Unlike the calendar list layout, the swipe refresh layout here is a child found by id, not the
   * root.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TableLayout tableDetailInfo;

  /**
   * Private; bind builds the binding only after all fourteen lookups succeed.
   */
  private FragmentReportDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText commentInput, @NonNull LinearLayout commentInputArea,
      @NonNull RecyclerView commentRecyclerView, @NonNull RippleImageButton commentSendButton,
      @NonNull TextView commentText, @NonNull WebImageView commentThumbnail,
      @NonNull TextView deleteReportText, @NonNull View devider2,
      @NonNull ReportPanelView reportPanelView,
      @NonNull ReportThanksCommentView reportThanksCommentView,
      @NonNull RoundedLayout roundedLayout, @NonNull NestedScrollView scrollView,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull TableLayout tableDetailInfo) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.commentInputArea = commentInputArea;
    this.commentRecyclerView = commentRecyclerView;
    this.commentSendButton = commentSendButton;
    this.commentText = commentText;
    this.commentThumbnail = commentThumbnail;
    this.deleteReportText = deleteReportText;
    this.devider2 = devider2;
    this.reportPanelView = reportPanelView;
    this.reportThanksCommentView = reportThanksCommentView;
    this.roundedLayout = roundedLayout;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
    this.tableDetailInfo = tableDetailInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent's layout params; the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only to create LayoutParams that fit it.
    View root = inflater.inflate(R.layout.fragment_report_detail, parent, false);
    // When true, parent must be non-null because addView is called on it; otherwise this line
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // Lookups run from comment_input through table_detail_info, and the first null ends the block.
    // If comment_text is absent, four views have been found, id is R.id.comment_text, and the nine
    // lookups after it do not run.
    missingId: {
      id = R.id.comment_input;
      // The found view takes the declared type, so a view under this id whose class is not
      // EditText throws ClassCastException here.
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.comment_input_area;
      LinearLayout commentInputArea = ViewBindings.findChildViewById(rootView, id);
      if (commentInputArea == null) {
        break missingId;
      }

      id = R.id.comment_recycler_view;
      RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentRecyclerView == null) {
        break missingId;
      }

      id = R.id.comment_send_button;
      RippleImageButton commentSendButton = ViewBindings.findChildViewById(rootView, id);
      if (commentSendButton == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.comment_thumbnail;
      WebImageView commentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (commentThumbnail == null) {
        break missingId;
      }

      id = R.id.delete_report_text;
      TextView deleteReportText = ViewBindings.findChildViewById(rootView, id);
      if (deleteReportText == null) {
        break missingId;
      }

      id = R.id.devider2;
      View devider2 = ViewBindings.findChildViewById(rootView, id);
      if (devider2 == null) {
        break missingId;
      }

      id = R.id.report_panel_view;
      ReportPanelView reportPanelView = ViewBindings.findChildViewById(rootView, id);
      if (reportPanelView == null) {
        break missingId;
      }

      // This id is written in camel case, so it appears in R as reportThanksCommentView, unlike
      // the underscored ids around it.
      id = R.id.reportThanksCommentView;
      ReportThanksCommentView reportThanksCommentView = ViewBindings.findChildViewById(rootView, id);
      if (reportThanksCommentView == null) {
        break missingId;
      }

      id = R.id.rounded_layout;
      RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      ScrollSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.table_detail_info;
      TableLayout tableDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (tableDetailInfo == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other class fails this cast with
      // ClassCastException after every lookup has passed.
      return new FragmentReportDetailBinding((CoordinatorLayout) rootView, commentInput,
          commentInputArea, commentRecyclerView, commentSendButton, commentText, commentThumbnail,
          deleteReportText, devider2, reportPanelView, reportThanksCommentView, roundedLayout,
          scrollView, swipeRefresh, tableDetailInfo);
    }
    // This is reached only by a break, with id naming the failed lookup. The message carries the
    // full resource name, for example "com.renvanix.touch:id/scroll_view".
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException names the id that broke out, giving one error per bind call even
    // when several views are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
