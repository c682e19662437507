/*
 * Gives typed access to the dialog_sugotoku_agreement layout under a RelativeLayout root: an agree
 * Button, a cancel control typed as TextView, a FrameLayout description area, a title and a
 * WebView. inflate builds the tree and hands it to bind, which requires all five children. bind
 * either returns a holder with final references or throws a NullPointerException naming the first
 * child missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogSugotokuAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAgree;

  /**
   * Declared as TextView, so callers reach it through TextView members, not Button ones.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final FrameLayout description;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final WebView webview;

  private DialogSugotokuAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAgree, @NonNull TextView buttonCancel, @NonNull FrameLayout description,
      @NonNull TextView textTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.buttonCancel = buttonCancel;
    this.description = description;
    this.textTitle = textTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSugotokuAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSugotokuAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent afterwards only when asked; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sugotoku_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSugotokuAgreementBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in fixed order: agree, cancel, description, title, webview. A break
    // skips the rest, so with description missing the WebView is never searched and the exception
    // names description.
    missingId: {
      id = R.id.button_agree;
      Button buttonAgree = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.description;
      FrameLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a RelativeLayout.
      return new DialogSugotokuAgreementBinding((RelativeLayout) rootView, buttonAgree, buttonCancel,
          description, textTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
