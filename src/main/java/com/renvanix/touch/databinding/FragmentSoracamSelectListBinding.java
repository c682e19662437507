/*
 * Binds the fragment_soracam_select_list layout, whose root is a ScrollSwipeRefreshLayout
 * containing a NestedScrollView with a list container, a title and an add button inside a
 * FrameLayout. inflate builds the tree and bind resolves five child IDs in order, then uses the
 * root itself as the swipe-refresh field rather than looking it up. getRoot and swipeRefresh
 * therefore return the same object. A child ID that cannot be found ends bind with a
 * NullPointerException naming it, so no binding with null views is ever returned.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentSoracamSelectListBinding implements ViewBinding {
    /**
     * Holds the same object as swipeRefresh; both are set from the one rootView passed to bind.
     */
    private final ScrollSwipeRefreshLayout rootView_;
    @NonNull
    public final FrameLayout addButtonArea;
    @NonNull
    public final MaterialButton buttonAddAnotherCam;
    @NonNull
    public final NestedScrollView scrollArea;
    @NonNull
    public final LinearLayout soracamList;
    @NonNull
    public final TextView soracamTitle;
    /**
     * Not resolved by ID; it is the inflated root itself, so it exists whenever bind succeeds.
     */
    @NonNull
    public final ScrollSwipeRefreshLayout swipeRefresh;

    private FragmentSoracamSelectListBinding(@NonNull ScrollSwipeRefreshLayout rootView,
            @NonNull FrameLayout addButtonArea, @NonNull MaterialButton buttonAddAnotherCam,
            @NonNull NestedScrollView scrollArea, @NonNull LinearLayout soracamList,
            @NonNull TextView soracamTitle, @NonNull ScrollSwipeRefreshLayout swipeRefresh) {
        this.rootView_ = rootView;
        this.addButtonArea = addButtonArea;
        this.buttonAddAnotherCam = buttonAddAnotherCam;
        this.scrollArea = scrollArea;
        this.soracamList = soracamList;
        this.soracamTitle = soracamTitle;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    @Override
    public ScrollSwipeRefreshLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSoracamSelectListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamSelectListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a true attachToParent triggers addView afterwards, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_soracam_select_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSoracamSelectListBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves the missing ID in it for the error
        // below. With scroll_area absent, for example, the first two lookups succeed, the third
        // breaks, and the message ends in id/scroll_area.
        MissingId: {
            id = R.id.add_button_area;
            FrameLayout addButtonArea = ViewBindings.findChildViewById(rootView, id);
            if (addButtonArea == null) {
                break MissingId;
            }

            id = R.id.button_add_another_cam;
            MaterialButton buttonAddAnotherCam = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddAnotherCam == null) {
                break MissingId;
            }

            id = R.id.scroll_area;
            NestedScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
            if (scrollArea == null) {
                break MissingId;
            }

            id = R.id.soracam_list;
            // Lookups reach any depth under the root, so soracam_list is found even though it may
            // sit inside scrollArea rather than directly under the root.
            LinearLayout soracamList = ViewBindings.findChildViewById(rootView, id);
            if (soracamList == null) {
                break MissingId;
            }

            id = R.id.soracam_title;
            TextView soracamTitle = ViewBindings.findChildViewById(rootView, id);
            if (soracamTitle == null) {
                break MissingId;
            }

            // Cast from the root, not found among its children; a root of another class throws
            // ClassCastException here, after all five lookups have passed.
            ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;

            // rootView is cast a second time for the root field, so rootView_ and swipeRefresh end
            // up as one instance.
            return new FragmentSoracamSelectListBinding((ScrollSwipeRefreshLayout) rootView, addButtonArea,
                    buttonAddAnotherCam, scrollArea, soracamList, soracamTitle, swipeRefresh);
        }
        // Reached only through a break; getResourceName renders the failing ID as package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
