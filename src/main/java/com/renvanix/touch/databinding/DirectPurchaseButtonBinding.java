/*
 * Gives typed access to the direct_purchase_button layout under a FrameLayout root. Its children
 * are a close icon, a direct-purchase text, a subscribe container with title and subtitle texts, a
 * sample area, a sample image, a media3 PlayerView, body and restore texts, and a title label.
 * inflate builds the tree and passes it to bind, which checks all eleven children in order. The
 * binding is created only when every one exists; otherwise a NullPointerException names the first
 * missing child.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DirectPurchaseButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonClose;

  /**
   * Declared as TextView, so it offers no Button-specific members.
   */
  @NonNull
  public final TextView buttonDirectPurchasePro;

  /**
   * A LinearLayout rather than a button widget; the subscribe texts are separate TextView fields,
   * not reached through this container.
   */
  @NonNull
  public final LinearLayout buttonSubscribe;

  @NonNull
  public final TextView buttonSubscribeSubtitleText;

  @NonNull
  public final TextView buttonSubscribeText;

  @NonNull
  public final FrameLayout sampleArea;

  @NonNull
  public final ImageView sampleImage;

  /**
   * Both this PlayerView and sampleImage are required, so the layout must contain both for bind to
   * succeed.
   */
  @NonNull
  public final PlayerView sampleMovie;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textRestore;

  /**
   * Typed as AppCompatTextView, so AppCompat-specific text members are available without a cast.
   */
  @NonNull
  public final AppCompatTextView titleLabel;

  private DirectPurchaseButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonClose, @NonNull TextView buttonDirectPurchasePro,
      @NonNull LinearLayout buttonSubscribe, @NonNull TextView buttonSubscribeSubtitleText,
      @NonNull TextView buttonSubscribeText, @NonNull FrameLayout sampleArea,
      @NonNull ImageView sampleImage, @NonNull PlayerView sampleMovie, @NonNull TextView textBody,
      @NonNull TextView textRestore, @NonNull AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonDirectPurchasePro = buttonDirectPurchasePro;
    this.buttonSubscribe = buttonSubscribe;
    this.buttonSubscribeSubtitleText = buttonSubscribeSubtitleText;
    this.buttonSubscribeText = buttonSubscribeText;
    this.sampleArea = sampleArea;
    this.sampleImage = sampleImage;
    this.sampleMovie = sampleMovie;
    this.textBody = textBody;
    this.textRestore = textRestore;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectPurchaseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectPurchaseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; attachment follows by hand, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.direct_purchase_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectPurchaseButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so a break leaves it naming the failure. Across the
    // eleven sequential checks, a missing sample_movie means text_body, text_restore and
    // title_label are never searched, and the message names sample_movie.
    missingId: {
      id = R.id.button_close;
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_direct_purchase_pro;
      TextView buttonDirectPurchasePro = ViewBindings.findChildViewById(rootView, id);
      if (buttonDirectPurchasePro == null) {
        break missingId;
      }

      id = R.id.button_subscribe;
      LinearLayout buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.button_subscribe_subtitle_text;
      TextView buttonSubscribeSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribeSubtitleText == null) {
        break missingId;
      }

      id = R.id.button_subscribe_text;
      TextView buttonSubscribeText = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribeText == null) {
        break missingId;
      }

      id = R.id.sample_area;
      FrameLayout sampleArea = ViewBindings.findChildViewById(rootView, id);
      if (sampleArea == null) {
        break missingId;
      }

      id = R.id.sample_image;
      ImageView sampleImage = ViewBindings.findChildViewById(rootView, id);
      if (sampleImage == null) {
        break missingId;
      }

      id = R.id.sample_movie;
      PlayerView sampleMovie = ViewBindings.findChildViewById(rootView, id);
      if (sampleMovie == null) {
        break missingId;
      }

      id = R.id.text_body;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.text_restore;
      TextView textRestore = ViewBindings.findChildViewById(rootView, id);
      if (textRestore == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a FrameLayout.
      return new DirectPurchaseButtonBinding((FrameLayout) rootView, buttonClose,
          buttonDirectPurchasePro, buttonSubscribe, buttonSubscribeSubtitleText,
          buttonSubscribeText, sampleArea, sampleImage, sampleMovie, textBody, textRestore,
          titleLabel);
    }
    // getResourceName renders the stored ID as its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
