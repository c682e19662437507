/*
 * Wraps the fragment_no_channel layout, whose only bound view is its RelativeLayout root; inflate
 * builds the tree and bind wraps it.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;

public final class FragmentNoChannelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private FragmentNoChannelBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNoChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the layout root, not the parent, reaches bind. addView then needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_no_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoChannelBinding bind(@NonNull View rootView) {
        // With no child IDs to look up, null is the only case checked, and it is reported by the
        // parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        return new FragmentNoChannelBinding((RelativeLayout) rootView);
    }
}
