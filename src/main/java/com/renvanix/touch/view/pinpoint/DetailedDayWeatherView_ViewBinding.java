/*
 * Binds the views of a DetailedDayWeatherView layout to its fields, with a horizontal scroll
 * container around a LinearLayoutCompat content row rather than a recycler. Construction fills the
 * fields and unbind clears them; unbind works at most once per binding.
 */
package com.renvanix.touch.view.pinpoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.HorizontalScrollView;

import wni.RenvanixTouch.jp.R;

public final class DetailedDayWeatherView_ViewBinding implements Unbinder {
  private DetailedDayWeatherView target;

  /**
   * Lookups run in field order and stop at the first missing or mistyped view, throwing an error
   * that names the field; fields assigned before that point stay set on target.
   */
  public DetailedDayWeatherView_ViewBinding(DetailedDayWeatherView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LegendHeaderView.class);
    target.headerShadow = Utils.findRequiredView(source, R.id.header_shadow, "field 'headerShadow'");
    target.contentScroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'contentScroll'", HorizontalScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayoutCompat.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ViewGroup.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailedDayWeatherView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means any later unbind fails fast instead of nulling
    // the fields a second time.
    this.target = null;

    target.header = null;
    target.headerShadow = null;
    target.contentScroll = null;
    target.content = null;
    target.commentLayout = null;
    target.commentIcon = null;
    target.commentText = null;
  }
}
