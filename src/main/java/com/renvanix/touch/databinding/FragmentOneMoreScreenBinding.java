/*
 * Binds the fragment_one_more_screen layout, whose FrameLayout root holds two included layouts and
 * a progress mask. For each included layout, bind finds its root view by ID and hands it to that
 * layout's own bind. So the nested binding objects are built before the progress mask is looked
 * up.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;

public final class FragmentOneMoreScreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CommonBrowserBinding commonBrowser;

    @NonNull
    public final FragmentNoChannelBinding noChannel;

    @NonNull
    public final ProgressMaskView progressMask;

    private FragmentOneMoreScreenBinding(@NonNull FrameLayout rootView,
            @NonNull CommonBrowserBinding commonBrowser,
            @NonNull FragmentNoChannelBinding noChannel, @NonNull ProgressMaskView progressMask) {
        this.rootView = rootView;
        this.commonBrowser = commonBrowser;
        this.noChannel = noChannel;
        this.progressMask = progressMask;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOneMoreScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOneMoreScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_one_more_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOneMoreScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_browser;
            // Looked up as a plain View because it is passed on to CommonBrowserBinding.bind
            // rather than stored directly.
            View commonBrowser = ViewBindings.findChildViewById(rootView, id);
            if (commonBrowser == null) {
                break missingId;
            }
            // Any exception from this nested bind propagates unchanged, bypassing the missing-ID
            // path below.
            CommonBrowserBinding binding_commonBrowser = CommonBrowserBinding.bind(commonBrowser);

            id = R.id.no_channel;
            View noChannel = ViewBindings.findChildViewById(rootView, id);
            if (noChannel == null) {
                break missingId;
            }
            // FragmentNoChannelBinding.bind casts its argument to RelativeLayout, so the view with
            // ID no_channel must be one.
            FragmentNoChannelBinding binding_noChannel = FragmentNoChannelBinding.bind(noChannel);

            id = R.id.progress_mask;
            ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
            if (progressMask == null) {
                break missingId;
            }

            // The outer root must be a FrameLayout, or the cast throws ClassCastException.
            return new FragmentOneMoreScreenBinding((FrameLayout) rootView,
                    binding_commonBrowser, binding_noChannel, progressMask);
        }
        // id is the ID of the first absent view; for instance, a missing progress mask yields the
        // resource name of R.id.progress_mask.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
