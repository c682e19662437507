/*
 * Binds the report calendar list layout, whose root is a ScrollSwipeRefreshLayout holding agent
 * text, an icon, a summary button, a loading bar and a ReportCalendarView. inflate creates the
 * layout and passes its root to bind. bind looks up seven child views in order, throwing on the
 * first that is absent, and takes the eighth, the swipe refresh layout, from the root itself, so
 * rootView and swipeRefreshLayout hold the same object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportCalendarView;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentReportCalendarListBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout, typed as the root so that getRoot returns it without a
   * cast.
   */
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  @NonNull
  public final TextView agentComment;

  @NonNull
  public final ImageView agentIcon;

  @NonNull
  public final MaterialButton agentSummaryButton;

  @NonNull
  public final TextView agentSummarySubtext;

  @NonNull
  public final TextView agentTitle;

  /**
   * The loading indicator is a ContentLoadingProgressBar, found by the id R.id.loading like the
   * other children.
   */
  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final ReportCalendarView reportCalendarView;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Reached only from bind, once all seven lookups have succeeded and the root has been cast.
   */
  private FragmentReportCalendarListBinding(@NonNull ScrollSwipeRefreshLayout rootView,
      @NonNull TextView agentComment, @NonNull ImageView agentIcon,
      @NonNull MaterialButton agentSummaryButton, @NonNull TextView agentSummarySubtext,
      @NonNull TextView agentTitle, @NonNull ContentLoadingProgressBar loading,
      @NonNull ReportCalendarView reportCalendarView,
      @NonNull ScrollSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.agentComment = agentComment;
    this.agentIcon = agentIcon;
    this.agentSummaryButton = agentSummaryButton;
    this.agentSummarySubtext = agentSummarySubtext;
    this.agentTitle = agentTitle;
    this.loading = loading;
    this.reportCalendarView = reportCalendarView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must place getRoot() into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_report_calendar_list, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportCalendarListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // Covers agent_comment through report_calendar_view; a missing view breaks out with id still
    // set to it. If loading is absent, the first five views are found, id is R.id.loading, and
    // report_calendar_view is never looked up.
    missingId: {
      id = R.id.agent_comment;
      TextView agentComment = ViewBindings.findChildViewById(rootView, id);
      if (agentComment == null) {
        break missingId;
      }

      id = R.id.agent_icon;
      ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentIcon == null) {
        break missingId;
      }

      id = R.id.agent_summary_button;
      MaterialButton agentSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (agentSummaryButton == null) {
        break missingId;
      }

      id = R.id.agent_summary_subtext;
      TextView agentSummarySubtext = ViewBindings.findChildViewById(rootView, id);
      if (agentSummarySubtext == null) {
        break missingId;
      }

      id = R.id.agent_title;
      TextView agentTitle = ViewBindings.findChildViewById(rootView, id);
      if (agentTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.report_calendar_view;
      ReportCalendarView reportCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (reportCalendarView == null) {
        break missingId;
      }

      // The swipe layout is the root of this layout, so it is cast from rootView instead of being
      // searched for among the children; a root of any other class throws ClassCastException here.
      ScrollSwipeRefreshLayout swipeRefreshLayout = (ScrollSwipeRefreshLayout) rootView;

      // The same root reference is passed twice, once as rootView and once as swipeRefreshLayout.
      return new FragmentReportCalendarListBinding((ScrollSwipeRefreshLayout) rootView,
          agentComment, agentIcon, agentSummaryButton, agentSummarySubtext, agentTitle, loading,
          reportCalendarView, swipeRefreshLayout);
    }
    // id holds whichever lookup broke out, reported as a full name such as
    // "com.renvanix.touch:id/loading".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the block is left at the first failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
