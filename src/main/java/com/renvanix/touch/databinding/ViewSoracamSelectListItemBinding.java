/*
 * Binds a list item layout whose root is a LinearLayout holding an error text, a WebImageView
 * thumbnail and a title. inflate creates the item, and bind looks up the three children before the
 * private constructor stores them. If a child is missing, bind throws a NullPointerException that
 * names the first missing ID.
 */
package com.renvanix.touch.databinding;

import android.content.res.Resources;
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
import com.renvanix.touch.R;

public final class ViewSoracamSelectListItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView loadErrorMessage;

    @NonNull
    public final WebImageView thumbnail;

    @NonNull
    public final TextView title;


    private ViewSoracamSelectListItemBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView loadErrorMessage,
        @NonNull WebImageView thumbnail,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.loadErrorMessage = loadErrorMessage;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent.
     */
    @NonNull
    public static ViewSoracamSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params unless attachToParent is true. In that case parent must
     * be non-null, since addView is called on it.
     */
    @NonNull
    public static ViewSoracamSelectListItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final View view = inflater.inflate(R.layout.view_soracam_select_list_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * rootView must be the LinearLayout root of this item. The cast at construction throws
     * ClassCastException otherwise, but only after all three lookups succeed.
     */
    @NonNull
    public static ViewSoracamSelectListItemBinding bind(@NonNull View rootView) {
        int id = R.id.load_error_message;
        // A break from any lookup skips the return and reaches the throw. id then names the
        // missing view, for example R.id.thumbnail if no thumbnail exists.
        TO_RETURN: {
            final TextView loadErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (loadErrorMessage == null) {
                break TO_RETURN;
            }

            id = R.id.thumbnail;
            final WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break TO_RETURN;
            }

            id = R.id.title;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break TO_RETURN;
            }

            return new ViewSoracamSelectListItemBinding(
                (LinearLayout) rootView,
                loadErrorMessage,
                thumbnail,
                title
            );
        }

        final Resources resources = rootView.getResources();
        final String name = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
