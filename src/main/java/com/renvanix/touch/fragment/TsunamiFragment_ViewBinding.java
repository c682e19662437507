/*
 * Binds the views of a TsunamiFragment's layout to that fragment's fields and clears them again.
 * The constructor resolves ten views by id under source with type-checked lookups and writes them
 * into the fragment. unbind() nulls the same ten fields and rejects a repeat call.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.view.L10sBannerView;

import wni.RenvanixTouch.jp.R;

public class TsunamiFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(), and null afterwards.
   */
  private TsunamiFragment target;

  public TsunamiFragment_ViewBinding(TsunamiFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw an IllegalStateException
    // naming the quoted field.
    target.mCommentButton = Utils.findRequiredViewAsType(source, R.id.tsunami_comment_button, "field 'mCommentButton'", MaterialButton.class);
    target.mMap = Utils.findRequiredViewAsType(source, R.id.tsunami_map, "field 'mMap'", WebImageView.class);
    target.mNoPublishMessage = Utils.findRequiredViewAsType(source, R.id.tsunami_message_layout, "field 'mNoPublishMessage'", LinearLayout.class);
    target.mLegend = Utils.findRequiredViewAsType(source, R.id.tsunami_legend, "field 'mLegend'", ImageView.class);
    target.mTsunamiMessage = Utils.findRequiredViewAsType(source, R.id.tsunami_message, "field 'mTsunamiMessage'", TextView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.tsunami_banner_view, "field 'mBannerView'", L10sBannerView.class);
    target.mTsunamiFrame = Utils.findRequiredViewAsType(source, R.id.tsunami_frame, "field 'mTsunamiFrame'", FrameLayout.class);
    target.mTsunamiNewsBanner = Utils.findRequiredViewAsType(source, R.id.tsunami_news_banner, "field 'mTsunamiNewsBanner'", LinearLayout.class);
    // This id resolves through io.repro.android.R instead of the app's R, so source must contain a
    // view carrying that library's title id.
    target.mTsunamiNewsTitle = Utils.findRequiredViewAsType(source, io.repro.android.R.id.title, "field 'mTsunamiNewsTitle'", TextView.class);
    target.fabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    // Read into a local first, then this.target is cleared, so a second unbind() hits the
    // exception below.
    TsunamiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentButton = null;
    target.mMap = null;
    target.mNoPublishMessage = null;
    target.mLegend = null;
    target.mTsunamiMessage = null;
    target.mBannerView = null;
    target.mTsunamiFrame = null;
    target.mTsunamiNewsBanner = null;
    target.mTsunamiNewsTitle = null;
    target.fabReload = null;
  }
}
