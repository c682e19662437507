/*
 * Gives typed access to the dialog_tsunami layout: a RelativeLayout root holding a LinearLayout
 * header, a ScrollView message area, and TextViews for the message body and the title. inflate
 * builds the tree and hands its root to bind, which can also be called directly on a tree inflated
 * elsewhere. bind finds each of the four children by id and stops at the first one missing. It
 * creates the binding only when all four are found, so every field of an instance is non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogTsunamiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tsunamiDialogHeader;

  @NonNull
  public final ScrollView tsunamiDialogMessage;

  @NonNull
  public final TextView tsunamiDialogMessageBody;

  @NonNull
  public final TextView tsunamiDialogTitle;

  private DialogTsunamiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout tsunamiDialogHeader, @NonNull ScrollView tsunamiDialogMessage,
      @NonNull TextView tsunamiDialogMessageBody, @NonNull TextView tsunamiDialogTitle) {
    this.rootView = rootView;
    this.tsunamiDialogHeader = tsunamiDialogHeader;
    this.tsunamiDialogMessage = tsunamiDialogMessage;
    this.tsunamiDialogMessageBody = tsunamiDialogMessageBody;
    this.tsunamiDialogTitle = tsunamiDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTsunamiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTsunamiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the dialog's RelativeLayout and not parent.
    // Attaching, when asked, happens on the next lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tsunami, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTsunamiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tsunami_dialog_header;
      LinearLayout tsunamiDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiDialogHeader == null) {
        break missingId;
      }

      // tsunamiDialogMessage and tsunamiDialogMessageBody are looked up separately by id, so both
      // must be present somewhere under the root. Neither lookup depends on the other succeeding.
      id = R.id.tsunami_dialog_message;
      ScrollView tsunamiDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiDialogMessage == null) {
        break missingId;
      }

      id = R.id.tsunami_dialog_message_body;
      TextView tsunamiDialogMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiDialogMessageBody == null) {
        break missingId;
      }

      id = R.id.tsunami_dialog_title;
      TextView tsunamiDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Otherwise a ClassCastException
      // is thrown here, after all four lookups succeeded.
      return new DialogTsunamiBinding((RelativeLayout) rootView, tsunamiDialogHeader,
          tsunamiDialogMessage, tsunamiDialogMessageBody, tsunamiDialogTitle);
    }
    // On a miss, id still holds the last id tried, and its resource name goes into the exception
    // message. For example, if the first three views were found, id is R.id.tsunami_dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
