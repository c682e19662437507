/*
 * Binds the views of a RadarShortcutSettingPositionView: a search bar with its own progress bar,
 * crosshair lines, a pin sample, a location name with a second progress bar, a balloon, OK and
 * cancel buttons and a pin selector. The constructor fills fifteen fields from source in that
 * order and unbind nulls the same fifteen. A binding serves one target: unbind drops it and any
 * further unbind throws.
 */
package com.renvanix.touch.view.radar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.EditText;

import wni.RenvanixTouch.jp.R;

public final class RadarShortcutSettingPositionView_ViewBinding implements Unbinder {
  private RadarShortcutSettingPositionView target;

  public RadarShortcutSettingPositionView_ViewBinding(RadarShortcutSettingPositionView target,
      View source) {
    this.target = target;

    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.iconSearch, "field 'iconSearch'", ImageView.class);
    // Two ContentLoadingProgressBar fields exist, this one and loadingProgress below, each bound
    // from its own id.
    target.loadingProgressSearch = Utils.findRequiredViewAsType(source, R.id.loadingProgressSearch, "field 'loadingProgressSearch'", ContentLoadingProgressBar.class);
    // editSearchWordArea, the two target lines, radarPinSampleFrame and balloon are fetched
    // untyped, so any View class under those ids passes and only their presence is checked.
    target.editSearchWordArea = Utils.findRequiredView(source, R.id.editSearchWordArea, "field 'editSearchWordArea'");
    target.editSearchWord = Utils.findRequiredViewAsType(source, R.id.editSearchWord, "field 'editSearchWord'", EditText.class);
    target.targetLineHorizontal = Utils.findRequiredView(source, R.id.targetLineHorizontal, "field 'targetLineHorizontal'");
    target.targetLineVertical = Utils.findRequiredView(source, R.id.targetLineVertical, "field 'targetLineVertical'");
    target.textSettingPositionMessage = Utils.findRequiredViewAsType(source, R.id.textSettingPositionMessage, "field 'textSettingPositionMessage'", TextView.class);
    target.radarPinSampleFrame = Utils.findRequiredView(source, R.id.radarPinSampleFrame, "field 'radarPinSampleFrame'");
    target.radarPinSample = Utils.findRequiredViewAsType(source, R.id.radarPinSample, "field 'radarPinSample'", ImageView.class);
    target.textLocationName = Utils.findRequiredViewAsType(source, R.id.textLocationName, "field 'textLocationName'", TextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ContentLoadingProgressBar.class);
    target.balloon = Utils.findRequiredView(source, R.id.balloon, "field 'balloon'");
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    // pinSelector uses the same RadarPinSelector type that the options form binds, so both layouts
    // need that class under the pinSelector id.
    target.pinSelector = Utils.findRequiredViewAsType(source, R.id.pinSelector, "field 'pinSelector'", RadarPinSelector.class);
  }

  @Override
  public void unbind() {
    RadarShortcutSettingPositionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Each field below pairs with one lookup in the constructor; a field bound there but not
    // cleared here would keep its view referenced from the target.
    this.target = null;

    target.iconSearch = null;
    target.loadingProgressSearch = null;
    target.editSearchWordArea = null;
    target.editSearchWord = null;
    target.targetLineHorizontal = null;
    target.targetLineVertical = null;
    target.textSettingPositionMessage = null;
    target.radarPinSampleFrame = null;
    target.radarPinSample = null;
    target.textLocationName = null;
    target.loadingProgress = null;
    target.balloon = null;
    target.buttonOk = null;
    target.buttonCancel = null;
    target.pinSelector = null;
  }
}
