/*
 * Holds typed references to the views of the fragment_soracam_setup_connect layout, so a caller
 * can reach the cancel, retry and confirm buttons, the two error panels with their messages, and
 * the QR and connecting screens without doing its own id lookups. Callers go through inflate,
 * which builds the view tree and hands its root to bind. bind resolves each required child by id
 * and only then calls the private constructor. A built instance therefore holds all fifteen child
 * views, and getRoot returns the FrameLayout at the top of the tree.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;

public final class FragmentSoracamSetupConnectBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot, which returns it typed
   * as a FrameLayout rather than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ScrollView connectLayout;

  @NonNull
  public final ImageView connectingImage;

  @NonNull
  public final RelativeLayout connectingLayout;

  @NonNull
  public final LinearLayout connectionErrorLayout;

  @NonNull
  public final TextView connectionErrorMessage;

  @NonNull
  public final MaterialButton connectionRetryButton;

  @NonNull
  public final TextView linkHowToScan;

  @NonNull
  public final TextView linkNotHearingMessage;

  @NonNull
  public final MaterialButton qrConfirmButton;

  @NonNull
  public final LinearLayout qrErrorLayout;

  @NonNull
  public final TextView qrErrorMessage;

  @NonNull
  public final MaterialButton qrRetryButton;

  @NonNull
  public final ScrollView qrScanLayout;

  @NonNull
  public final ImageView soracamQrImage;

  /**
   * Private, so bind is the only way to get an instance. It copies views that bind has already
   * checked into final fields and does no null checks of its own.
   */
  private FragmentSoracamSetupConnectBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ScrollView connectLayout,
      @NonNull ImageView connectingImage, @NonNull RelativeLayout connectingLayout,
      @NonNull LinearLayout connectionErrorLayout, @NonNull TextView connectionErrorMessage,
      @NonNull MaterialButton connectionRetryButton, @NonNull TextView linkHowToScan,
      @NonNull TextView linkNotHearingMessage, @NonNull MaterialButton qrConfirmButton,
      @NonNull LinearLayout qrErrorLayout, @NonNull TextView qrErrorMessage,
      @NonNull MaterialButton qrRetryButton, @NonNull ScrollView qrScanLayout,
      @NonNull ImageView soracamQrImage) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.connectLayout = connectLayout;
    this.connectingImage = connectingImage;
    this.connectingLayout = connectingLayout;
    this.connectionErrorLayout = connectionErrorLayout;
    this.connectionErrorMessage = connectionErrorMessage;
    this.connectionRetryButton = connectionRetryButton;
    this.linkHowToScan = linkHowToScan;
    this.linkNotHearingMessage = linkNotHearingMessage;
    this.qrConfirmButton = qrConfirmButton;
    this.qrErrorLayout = qrErrorLayout;
    this.qrErrorMessage = qrErrorMessage;
    this.qrRetryButton = qrRetryButton;
    this.qrScanLayout = qrScanLayout;
    this.soracamQrImage = soracamQrImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout
    // parameters until the caller adds the view to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutInflater can build layout parameters that suit it. attachToParent
    // is always false here, so the call returns the new root and not the parent, which bind could
    // not read; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_connect, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly. When it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child id is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupConnectBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so after a break it names the
    // view that was not found.
    int id;
    // Each lookup breaks out of this labeled block on null, and the return inside runs only when
    // all fifteen lookups succeed. Falling past the block therefore means the first failed lookup
    // in this order decides the message. Example: if both qr_error_layout and soracam_qr_image are
    // absent, the exception names qr_error_layout.
    missingId: {
      id = R.id.cancel_button;
      // findChildViewById searches the views under rootView and returns null instead of throwing
      // when the id is not present.
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      ScrollView connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.connecting_image;
      ImageView connectingImage = ViewBindings.findChildViewById(rootView, id);
      if (connectingImage == null) {
        break missingId;
      }

      id = R.id.connecting_layout;
      RelativeLayout connectingLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectingLayout == null) {
        break missingId;
      }

      id = R.id.connection_error_layout;
      LinearLayout connectionErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorLayout == null) {
        break missingId;
      }

      id = R.id.connection_error_message;
      TextView connectionErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorMessage == null) {
        break missingId;
      }

      id = R.id.connection_retry_button;
      MaterialButton connectionRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (connectionRetryButton == null) {
        break missingId;
      }

      id = R.id.link_how_to_scan;
      TextView linkHowToScan = ViewBindings.findChildViewById(rootView, id);
      if (linkHowToScan == null) {
        break missingId;
      }

      id = R.id.link_not_hearing_message;
      TextView linkNotHearingMessage = ViewBindings.findChildViewById(rootView, id);
      if (linkNotHearingMessage == null) {
        break missingId;
      }

      id = R.id.qr_confirm_button;
      MaterialButton qrConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (qrConfirmButton == null) {
        break missingId;
      }

      id = R.id.qr_error_layout;
      LinearLayout qrErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrErrorLayout == null) {
        break missingId;
      }

      id = R.id.qr_error_message;
      TextView qrErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (qrErrorMessage == null) {
        break missingId;
      }

      id = R.id.qr_retry_button;
      MaterialButton qrRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (qrRetryButton == null) {
        break missingId;
      }

      id = R.id.qr_scan_layout;
      ScrollView qrScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrScanLayout == null) {
        break missingId;
      }

      id = R.id.soracam_qr_image;
      ImageView soracamQrImage = ViewBindings.findChildViewById(rootView, id);
      if (soracamQrImage == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a FrameLayout. A root of another type fails here
      // with ClassCastException, after every child lookup has passed.
      return new FragmentSoracamSetupConnectBinding((FrameLayout) rootView, cancelButton,
          connectLayout, connectingImage, connectingLayout, connectionErrorLayout,
          connectionErrorMessage, connectionRetryButton, linkHowToScan, linkNotHearingMessage,
          qrConfirmButton, qrErrorLayout, qrErrorMessage, qrRetryButton, qrScanLayout,
          soracamQrImage);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which layout entry is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so bind never returns null and
    // callers need no null check on its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
