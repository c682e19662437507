/*
 * Holds typed references to the widget_toast layout: a RelativeLayout root containing a text view
 * and an inner LinearLayout. The inflate overloads build the view tree and hand it to bind. bind
 * looks up both children and constructs the binding only if both are present. Otherwise it throws
 * with the first missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Both of its fields and the root are final, and are assigned once by the constructor that only
 * bind reaches.
 */
public final class WidgetToastBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView text;

    /**
     * An inner LinearLayout found by the toast ID, distinct from the RelativeLayout root.
     */
    @NonNull
    public final LinearLayout toast;

    private WidgetToastBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView text,
            @NonNull LinearLayout toast) {
        this.rootView = rootView;
        this.text = text;
        this.toast = toast;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it directly.
     */
    @NonNull
    public static WidgetToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the layout root that bind expects, while the
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.widget_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to RelativeLayout only after both children have been found.
     */
    @NonNull
    public static WidgetToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                id = R.id.toast;
                LinearLayout toast = ViewBindings.findChildViewById(rootView, id);
                if (toast != null) {
                    return new WidgetToastBinding((RelativeLayout) rootView, text, toast);
                }
            }
        }
        // Example: if text is found but toast is not, the message ends in
        // "com.renvanix.touch:id/toast".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
