/*
 * Binds the dialog_pre_request_permission layout, a LinearLayout root holding one ImageView, to a
 * small holder object. The inflate overloads create the view tree and hand it to bind. bind finds
 * the image view by R.id.imageView and throws a NullPointerException naming that ID when it is
 * absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * 権限リクエスト前に表示されるダイアログのテンプレート
 */
public final class DialogPreRequestPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  private DialogPreRequestPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent and false. The root is left unattached and gets no layout params from
    // a parent, so layout_* attributes on the layout's root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pre_request_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreRequestPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Only one child is required here, so the labelled block has a single exit. A root that is
      // not a LinearLayout fails this cast.
      return new DialogPreRequestPermissionBinding((LinearLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
