/*
 * Holds typed references to a list item layout's root and its three child views. The inflate
 * overloads build the view tree and pass it to bind. bind looks up the delete button, icon and
 * label, and constructs the binding only when all three are found. Otherwise it throws, naming the
 * first ID that is missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Its three public fields and the root are final and are set once by the constructor that bind
 * calls.
 */
public final class WidgetSimpleListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageButton buttonDelete;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView label;

    private WidgetSimpleListItemBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageButton buttonDelete,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView label) {
        this.rootView = rootView;
        this.buttonDelete = buttonDelete;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so nothing is attached and the root gets no layout params from a
     * container.
     */
    @NonNull
    public static WidgetSimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSimpleListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the item's own root, which bind casts to
        // LinearLayoutCompat.
        View root = inflater.inflate(R.layout.widget_simple_list_item, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayoutCompat only when the binding is built, after all three
     * lookups have succeeded.
     */
    @NonNull
    public static WidgetSimpleListItemBinding bind(@NonNull View rootView) {
        int id;
        // Exits on the first null lookup, with id naming that view for the throw below.
        missingId: {
            id = R.id.button_delete;
            AppCompatImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete != null) {
                id = R.id.icon;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.label;
                    AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
                    if (label != null) {
                        return new WidgetSimpleListItemBinding((LinearLayoutCompat) rootView, buttonDelete, icon, label);
                    }
                }
            }
        }
        // Example: if button_delete is found but icon is not, id is R.id.icon and the message ends
        // in "com.renvanix.touch:id/icon".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
