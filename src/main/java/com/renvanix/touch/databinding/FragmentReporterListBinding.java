/*
 * Binds the fragment_reporter_list layout to six typed fields: a progress bar, a message block
 * with title and body, a RecyclerView and a ScrollSwipeRefreshLayout. Inflating and binding follow
 * the same path as the other bindings, with bind checking each id in order and throwing on the
 * first one it cannot find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentReporterListBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so this binding fails on a layout with a
   * different top-level view class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigning the lookup result to ContentLoadingProgressBar casts it, so a view of another class
   * under this id throws ClassCastException in bind.
   */
  @NonNull
  public final ContentLoadingProgressBar loading;

  /**
   * message, messageTitle and messageBody are separate lookups on the root, and nothing here ties
   * the two text views to the message container.
   */
  @NonNull
  public final LinearLayout message;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final RecyclerView reporterListView;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefreshLayout;

  private FragmentReporterListBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentLoadingProgressBar loading, @NonNull LinearLayout message,
      @NonNull TextView messageBody, @NonNull TextView messageTitle,
      @NonNull RecyclerView reporterListView,
      @NonNull ScrollSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.loading = loading;
    this.message = message;
    this.messageBody = messageBody;
    this.messageTitle = messageTitle;
    this.reporterListView = reporterListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReporterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReporterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false here; attaching happens
    // separately through addView.
    View root = inflater.inflate(R.layout.fragment_reporter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all six ids resolve; the first one missing, in the order below, is
   * the one named in the exception.
   */
  @NonNull
  public static FragmentReporterListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      LinearLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageBody;
      TextView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.reporterListView;
      RecyclerView reporterListView = ViewBindings.findChildViewById(rootView, id);
      if (reporterListView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      ScrollSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, so reordering either side would
      // swap views between fields.
      return new FragmentReporterListBinding((RelativeLayout) rootView, loading, message,
          messageBody, messageTitle, reporterListView, swipeRefreshLayout);
    }
    // Converts the failing id into its resource name, so the message shows the readable id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
