/*
 * Wraps the view_my_weather_tutorial_mask layout, a RelativeLayout with two LinearLayoutCompat
 * containers, an image and a text. The inflate overloads produce the root and pass it to bind.
 * bind checks the four children in order and builds the holder only when every one is found. The
 * first absent child ends the search, and its resource name is put in a NullPointerException.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewMyWeatherTutorialMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomFade;

  @NonNull
  public final ImageView dummyScreen;

  @NonNull
  public final LinearLayoutCompat tutorialClose;

  @NonNull
  public final TextView tutorialText;

  private ViewMyWeatherTutorialMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat bottomFade, @NonNull ImageView dummyScreen,
      @NonNull LinearLayoutCompat tutorialClose, @NonNull TextView tutorialText) {
    this.rootView = rootView;
    this.bottomFade = bottomFade;
    this.dummyScreen = dummyScreen;
    this.tutorialClose = tutorialClose;
    this.tutorialText = tutorialText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyWeatherTutorialMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyWeatherTutorialMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching it is left to the check below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_my_weather_tutorial_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyWeatherTutorialMaskBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Order is bottom_fade, dummy_screen, tutorial_close, tutorial_text. When several are missing,
    // the earliest in this order is reported.
    missingId: {
      id = R.id.bottom_fade;
      LinearLayoutCompat bottomFade = ViewBindings.findChildViewById(rootView, id);
      if (bottomFade == null) {
        break missingId;
      }

      id = R.id.dummy_screen;
      ImageView dummyScreen = ViewBindings.findChildViewById(rootView, id);
      if (dummyScreen == null) {
        break missingId;
      }

      id = R.id.tutorial_close;
      // Both containers are typed LinearLayoutCompat, so a plain LinearLayout under this ID fails
      // the assignment cast with ClassCastException.
      LinearLayoutCompat tutorialClose = ViewBindings.findChildViewById(rootView, id);
      if (tutorialClose == null) {
        break missingId;
      }

      id = R.id.tutorial_text;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or the cast throws.
      return new ViewMyWeatherTutorialMaskBinding((RelativeLayout) rootView, bottomFade, dummyScreen,
          tutorialClose, tutorialText);
    }
    // Example: bottom_fade is found but dummy_screen is not, so id holds R.id.dummy_screen, and
    // its name is reported without checking the last two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
