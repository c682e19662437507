/*
 * Looks up fifteen views of RadarSettingView by id and stores them in its fields, then nulls them
 * all on unbind. Thirteen are cast to a widget type, while outside and dialog stay plain View
 * references. The constructor must run before the target touches any of these fields, and unbind
 * ends the binding for good.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class RadarSettingView_ViewBinding implements Unbinder {
  private RadarSettingView target;

  public RadarSettingView_ViewBinding(RadarSettingView target) {
    // Passing the target as the source means its own view tree is searched, so the layout must
    // already be inflated into it.
    this(target, target);
  }

  public RadarSettingView_ViewBinding(RadarSettingView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, and the quoted field name goes into that message.
    target.mSeekBarBg = Utils.findRequiredViewAsType(source, R.id.seekbar_bg, "field 'mSeekBarBg'", SeekBar.class);
    target.mSeekBarEcho = Utils.findRequiredViewAsType(source, R.id.seekbar_echo, "field 'mSeekBarEcho'", SeekBar.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", ImageButton.class);
    // Normal, satellite and terrain each get a radio button, a FrameLayout image and a text label,
    // bound in the same order.
    target.mNormalButton = Utils.findRequiredViewAsType(source, R.id.button_normal, "field 'mNormalButton'", RadioButton.class);
    target.mNormalMapImage = Utils.findRequiredViewAsType(source, R.id.image_normal, "field 'mNormalMapImage'", FrameLayout.class);
    target.mNormalMapText = Utils.findRequiredViewAsType(source, R.id.text_normal, "field 'mNormalMapText'", TextView.class);
    target.mSatelliteButton = Utils.findRequiredViewAsType(source, R.id.button_satellite, "field 'mSatelliteButton'", RadioButton.class);
    target.mSatelliteMapImage = Utils.findRequiredViewAsType(source, R.id.image_satellite, "field 'mSatelliteMapImage'", FrameLayout.class);
    target.mSatelliteMapText = Utils.findRequiredViewAsType(source, R.id.text_satellite, "field 'mSatelliteMapText'", TextView.class);
    target.mTerrainButton = Utils.findRequiredViewAsType(source, R.id.button_terrain, "field 'mTerrainButton'", RadioButton.class);
    target.mTerrainMapImage = Utils.findRequiredViewAsType(source, R.id.image_terrain, "field 'mTerrainMapImage'", FrameLayout.class);
    target.mTerrainMapText = Utils.findRequiredViewAsType(source, R.id.text_terrain, "field 'mTerrainMapText'", TextView.class);
    target.mCommentSwitch = Utils.findRequiredViewAsType(source, R.id.comment_switch, "field 'mCommentSwitch'", SwitchCompat.class);
    // No type is requested here, so any View with this id is accepted.
    target.outside = Utils.findRequiredView(source, R.id.outside, "field 'outside'");
    target.dialog = Utils.findRequiredView(source, R.id.dialog, "field 'dialog'");
  }

  @Override
  public void unbind() {
    RadarSettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    // Nulling the fields drops the target's references to the bound views.
    target.mSeekBarBg = null;
    target.mSeekBarEcho = null;
    target.mCloseButton = null;
    target.mNormalButton = null;
    target.mNormalMapImage = null;
    target.mNormalMapText = null;
    target.mSatelliteButton = null;
    target.mSatelliteMapImage = null;
    target.mSatelliteMapText = null;
    target.mTerrainButton = null;
    target.mTerrainMapImage = null;
    target.mTerrainMapText = null;
    target.mCommentSwitch = null;
    target.outside = null;
    target.dialog = null;
  }
}
