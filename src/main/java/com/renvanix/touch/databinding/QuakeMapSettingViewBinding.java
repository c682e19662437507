/*
 * Binds the quake map settings dialog layout, whose root is the custom QuakeMapSettingView, to
 * typed references for a close button, a card, a seek bar and its title. inflate creates the tree
 * from the layout resource and passes it to bind. bind looks up each child by ID in a fixed order
 * and throws on the first one missing. The root is stored twice, as rootView and as outside.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.QuakeMapSettingView;

public final class QuakeMapSettingViewBinding implements ViewBinding {
  @NonNull
  private final QuakeMapSettingView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CardView dialog;

  @NonNull
  public final QuakeMapSettingView outside;

  @NonNull
  public final SeekBar seekbarBg;

  @NonNull
  public final TextView titleBgAlpha;

  private QuakeMapSettingViewBinding(@NonNull QuakeMapSettingView rootView,
      @NonNull ImageButton closeButton, @NonNull CardView dialog,
      @NonNull QuakeMapSettingView outside, @NonNull SeekBar seekbarBg,
      @NonNull TextView titleBgAlpha) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialog = dialog;
    this.outside = outside;
    this.seekbarBg = seekbarBg;
    this.titleBgAlpha = titleBgAlpha;
  }

  /**
   * Typed as QuakeMapSettingView, so callers reach the custom view without a cast.
   */
  @Override
  @NonNull
  public QuakeMapSettingView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuakeMapSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuakeMapSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so root is the layout's own root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.quake_map_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuakeMapSettingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog;
      CardView dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      // bind accepts any View, but this cast throws ClassCastException unless the root is a
      // QuakeMapSettingView.
      QuakeMapSettingView outside = (QuakeMapSettingView) rootView;

      id = R.id.seekbar_bg;
      SeekBar seekbarBg = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBg == null) {
        break missingId;
      }

      id = R.id.title_bg_alpha;
      TextView titleBgAlpha = ViewBindings.findChildViewById(rootView, id);
      if (titleBgAlpha == null) {
        break missingId;
      }

      return new QuakeMapSettingViewBinding((QuakeMapSettingView) rootView, closeButton, dialog,
          outside, seekbarBg, titleBgAlpha);
    }
    // Reached only through a break, so id names the first missing view, for example
    // R.id.seekbar_bg when the close button and card were found but the seek bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
