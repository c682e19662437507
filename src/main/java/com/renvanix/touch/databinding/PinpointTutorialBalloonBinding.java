/*
 * Binds the pinpoint_tutorial_balloon layout, whose root is a RelativeLayout, to typed fields for
 * its icon, text, text area and two TriangleView children. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each child id in order and throws naming the
 * first missing one; otherwise it builds the object through the private constructor.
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
import com.renvanix.touch.view.TriangleView;

/**
 * Both triangle fields are required by bind. There is no variant of this binding in which either
 * one may be absent.
 */
public final class PinpointTutorialBalloonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pinpointTutorialBalloonIcon;

  @NonNull
  public final TextView pinpointTutorialBalloonText;

  @NonNull
  public final LinearLayoutCompat pinpointTutorialBalloonTextArea;

  @NonNull
  public final TriangleView triangleViewDown;

  @NonNull
  public final TriangleView triangleViewUp;

  private PinpointTutorialBalloonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pinpointTutorialBalloonIcon,
      @NonNull TextView pinpointTutorialBalloonText,
      @NonNull LinearLayoutCompat pinpointTutorialBalloonTextArea,
      @NonNull TriangleView triangleViewDown, @NonNull TriangleView triangleViewUp) {
    this.rootView = rootView;
    this.pinpointTutorialBalloonIcon = pinpointTutorialBalloonIcon;
    this.pinpointTutorialBalloonText = pinpointTutorialBalloonText;
    this.pinpointTutorialBalloonTextArea = pinpointTutorialBalloonTextArea;
    this.triangleViewDown = triangleViewDown;
    this.triangleViewUp = triangleViewUp;
  }

  /**
   * Returns RelativeLayout so callers can use the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinpointTutorialBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. The
   * inflater itself is never asked to attach, so the returned root is always the layout's own root
   * rather than parent.
   */
  @NonNull
  public static PinpointTutorialBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pinpoint_tutorial_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinpointTutorialBalloonBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the exception below names the missing view.
    int id;
    missingId: {
      id = R.id.pinpoint_tutorial_balloon_icon;
      ImageView pinpointTutorialBalloonIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinpointTutorialBalloonIcon == null) {
        break missingId;
      }

      id = R.id.pinpoint_tutorial_balloon_text;
      TextView pinpointTutorialBalloonText = ViewBindings.findChildViewById(rootView, id);
      if (pinpointTutorialBalloonText == null) {
        break missingId;
      }

      id = R.id.pinpoint_tutorial_balloon_text_area;
      // LinearLayoutCompat is not a subclass of LinearLayout's counterpart here, so the layout
      // element must be that AppCompat class or a subclass; a plain LinearLayout at this id fails
      // with ClassCastException at this assignment.
      LinearLayoutCompat pinpointTutorialBalloonTextArea = ViewBindings.findChildViewById(rootView, id);
      if (pinpointTutorialBalloonTextArea == null) {
        break missingId;
      }

      id = R.id.triangle_view_down;
      TriangleView triangleViewDown = ViewBindings.findChildViewById(rootView, id);
      if (triangleViewDown == null) {
        break missingId;
      }

      id = R.id.triangle_view_up;
      TriangleView triangleViewUp = ViewBindings.findChildViewById(rootView, id);
      if (triangleViewUp == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new PinpointTutorialBalloonBinding((RelativeLayout) rootView,
          pinpointTutorialBalloonIcon, pinpointTutorialBalloonText,
          pinpointTutorialBalloonTextArea, triangleViewDown, triangleViewUp);
    }
    // Resolves the id to its resource name for the message, so a missing triangle_view_up is
    // reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
