/*
 * Binds the fifteen child views of the dialog_report_detail layout, a CoordinatorLayout root
 * holding comment input and list views, a thumbnail, text views, a progress mask, report panels, a
 * scroll view, a swipe-refresh layout and a table, to public final fields. Either inflate overload
 * inflates the layout without letting the inflater attach it, adds it to the parent only when
 * asked, and then hands it to bind. bind looks the views up one by one in a fixed order and either
 * returns a complete binding or throws naming the first view it could not find. Every field is
 * therefore non-null in any instance a caller receives.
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

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportPanelView;
import com.renvanix.touch.view.ReportThanksCommentView;
import com.renvanix.touch.view.RippleImageButton;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

/**
 * Holds no state beyond the references collected in bind, and none of those is ever reassigned.
 */
public final class DialogReportDetailBinding implements ViewBinding {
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

  @NonNull
  public final WebImageView commentThumbnail;

  @NonNull
  public final TextView deleteReportText;

  /**
   * Typed as plain View, so whatever widget type carries the devider2 id in the layout is accepted
   * without a cast.
   */
  @NonNull
  public final View devider2;

  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final ReportPanelView reportPanelView;

  @NonNull
  public final ReportThanksCommentView reportThanksCommentView;

  @NonNull
  public final RoundedLayout roundedLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TableLayout tableDetailInfo;

  /**
   * Parameters come in the same order as the lookups in bind and the call at the end of it; adding
   * a view means changing the field, this signature and that call together.
   */
  private DialogReportDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText commentInput, @NonNull LinearLayout commentInputArea,
      @NonNull RecyclerView commentRecyclerView, @NonNull RippleImageButton commentSendButton,
      @NonNull TextView commentText, @NonNull WebImageView commentThumbnail,
      @NonNull TextView deleteReportText, @NonNull View devider2,
      @NonNull ProgressMaskView progressMask, @NonNull ReportPanelView reportPanelView,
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
    this.progressMask = progressMask;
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

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: if the inflater attached the view it would return the
    // parent, and bind would then look for the children under the wrong root.
    View root = inflater.inflate(R.layout.dialog_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportDetailBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups share this block; on any miss, break skips the remaining lookups and the
    // constructor, leaving id set to the id that failed. For example, if comment_text is absent,
    // the first five lookups succeed, the sixth breaks, and the exception reports comment_text.
    missingId: {
      id = R.id.comment_input;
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

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.report_panel_view;
      ReportPanelView reportPanelView = ViewBindings.findChildViewById(rootView, id);
      if (reportPanelView == null) {
        break missingId;
      }

      // Unlike its neighbours, this resource id is in camel case, so the R.id name here follows
      // the layout's spelling and not the snake-case style used for the other ids.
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

      // The cast requires the layout root to be a CoordinatorLayout, because getRoot returns that
      // type.
      return new DialogReportDetailBinding((CoordinatorLayout) rootView, commentInput,
          commentInputArea, commentRecyclerView, commentSendButton, commentText, commentThumbnail,
          deleteReportText, devider2, progressMask, reportPanelView, reportThanksCommentView,
          roundedLayout, scrollView, swipeRefresh, tableDetailInfo);
    }
    // This point is reached only by a break, never by falling through, because a successful pass
    // returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
