package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;

import wni.RenvanixTouch.jp.R;

/**
 * Connects the dialog's annotated view fields to the inflated layout and later clears them. The
 * constructor looks up each view by its resource id under the source view, checks its type, and
 * assigns it to the matching field. unbind nulls those same fields and can run only once.
 */
public class SoliveTimeTableDialog_ViewBinding implements Unbinder {
  /**
   * Keeps the dialog so that unbind knows whose fields to clear. It becomes null once unbind has
   * run.
   */
  private SoliveTimeTableDialog target;

  public SoliveTimeTableDialog_ViewBinding(SoliveTimeTableDialog target, View source) {
    this.target = target;

    // Each id and type here must match the @BindView annotation on the dialog's field, because a
    // required lookup fails when the view is missing or has a different type.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.time_table_lv, "field 'mListView'", ListView.class);
    target.mTimeTableDesc = Utils.findRequiredViewAsType(source, R.id.time_table_desc, "field 'mTimeTableDesc'", LinearLayout.class);
    target.mDisplayTime = Utils.findRequiredViewAsType(source, R.id.display_time, "field 'mDisplayTime'", TextView.class);
    target.mDisplayTitle = Utils.findRequiredViewAsType(source, R.id.display_title, "field 'mDisplayTitle'", TextView.class);
    target.mDisplayPicture = Utils.findRequiredViewAsType(source, R.id.display_picture, "field 'mDisplayPicture'", WebImageView.class);
    target.mDisplayDesc = Utils.findRequiredViewAsType(source, R.id.display_desc, "field 'mDisplayDesc'", TextView.class);
    target.mLoadingErrorText = Utils.findRequiredViewAsType(source, R.id.loading_error_text, "field 'mLoadingErrorText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    SoliveTimeTableDialog target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mCloseButton = null;
    target.mListView = null;
    target.mTimeTableDesc = null;
    target.mDisplayTime = null;
    target.mDisplayTitle = null;
    target.mDisplayPicture = null;
    target.mDisplayDesc = null;
    target.mLoadingErrorText = null;
    target.mProgressBar = null;
  }
}
