/*
 * Binds the view_soracam_select_list_item layout, whose root is a LinearLayout holding a title, a
 * thumbnail image and an error message text. inflate creates the layout, optionally attaches it,
 * and passes the new root to bind. bind finds the three children by ID and throws a
 * NullPointerException naming the first one missing.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.feature.soracam.R;

/**
 * Fields are final and non-null, each set once from the views bind found.
 */
public final class ViewSoracamSelectListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView loadErrorMessage;
    @NonNull
    public final WebImageView thumbnail;
    @NonNull
    public final TextView title;

    private ViewSoracamSelectListItemBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView loadErrorMessage,
                                             @NonNull WebImageView thumbnail, @NonNull TextView title) {
        this.rootView = rootView;
        this.loadErrorMessage = loadErrorMessage;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSoracamSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for it, while attaching separately
     * keeps the item root as what bind receives; attachToParent true requires a non-null parent.
     */
    @NonNull
    public static ViewSoracamSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_soracam_select_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order load_error_message, thumbnail, title. id holds the current ID so
     * that after a break the throw below can name the missing one, and if several are missing, the
     * first in that order is reported.
     */
    @NonNull
    public static ViewSoracamSelectListItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.load_error_message;
            TextView loadErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (loadErrorMessage == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ViewSoracamSelectListItemBinding((LinearLayout) rootView, loadErrorMessage,
                    thumbnail, title);
        }
        // Maps the failing ID to its resource name for the message, for instance
        // package:id/thumbnail when the thumbnail is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
