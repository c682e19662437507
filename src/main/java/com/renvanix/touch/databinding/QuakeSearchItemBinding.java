/*
 * Binds the quake_search_item layout, a RelativeLayout root with one AppCompatTextView whose id is
 * text. inflate builds the tree and passes it to bind, which looks up the text view and stores it,
 * or throws naming its id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * 地震検索のアイテム (quake_search_item.xml) の ViewBinding クラス
 */
public final class QuakeSearchItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView text;

    private QuakeSearchItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuakeSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuakeSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that root is the RelativeLayout itself; addView is called only
        // when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.quake_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuakeSearchItemBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            // This is the only required child; if it is missing, id still holds text and the
            // exception names it.
            id = R.id.text;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast happens last, so a root of another type still fails with ClassCastException
            // after the child is found.
            return new QuakeSearchItemBinding((RelativeLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
