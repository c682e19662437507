/*
 * Wraps the typhoon_switch layout and gives typed references to its check box and its label. Both
 * inflate overloads build the view tree and pass its root to bind. bind can also be called
 * directly on a root that was inflated elsewhere. bind looks up each required child by ID and
 * either builds the holder or throws. The fields are final and set once in the private
 * constructor, so each binding belongs to the one tree it was made from.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class TyphoonSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox typhoonSwitch;

  @NonNull
  public final TextView typhoonSwitchText;

  private TyphoonSwitchBinding(@NonNull LinearLayout rootView, @NonNull CheckBox typhoonSwitch,
      @NonNull TextView typhoonSwitchText) {
    this.rootView = rootView;
    this.typhoonSwitch = typhoonSwitch;
    this.typhoonSwitchText = typhoonSwitchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyphoonSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyphoonSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout parameters. Attaching happens on the next lines only when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.typhoon_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyphoonSwitchBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Children are looked up in a fixed order, so if both are missing, typhoon_switch is the one
    // reported.
    missingId: {
      id = R.id.typhoon_switch;
      CheckBox typhoonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (typhoonSwitch == null) {
        break missingId;
      }

      id = R.id.typhoon_switch_text;
      TextView typhoonSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (typhoonSwitchText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new TyphoonSwitchBinding((LinearLayout) rootView, typhoonSwitch, typhoonSwitchText);
    }
    // Example: the check box is found but typhoon_switch_text is absent, so id still holds
    // R.id.typhoon_switch_text, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
