/*
 * Binds the part_soracam_wifi_list_item layout, whose root is a single TextView with no child
 * lookups. bind only casts the root and exposes it both through getRoot and as text1.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.feature.soracam.R;

public final class PartSoracamWifiListItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView text1;

    /**
     * Both parameters receive the same TextView from bind.
     */
    private PartSoracamWifiListItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static PartSoracamWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartSoracamWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Passing parent while attaching only below keeps root as the inflated TextView for bind;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.part_soracam_wifi_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartSoracamWifiListItemBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, so a null root fails here with the message
        // "rootView". There are no child IDs to look up, so no missing-ID message can occur.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a TextView.
        TextView textView = (TextView) rootView;
        return new PartSoracamWifiListItemBinding(textView, textView);
    }
}
