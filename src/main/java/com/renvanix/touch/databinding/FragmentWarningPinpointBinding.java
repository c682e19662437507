/*
 * Binds four views of the fragment_warning_pinpoint layout (date, legend, root_linear_layout and
 * swipe_refresh) plus its RelativeLayout root; inflate creates the tree and bind looks the ids up
 * in that order, constructing the binding only when none is absent.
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
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentWarningPinpointBinding implements ViewBinding {
    public final TextView date;
    /**
     * Typed as LinearLayout, unlike the ImageView bound to the same R.id.legend in
     * FragmentWarningBinding, so this layout must keep the class this binding expects.
     */
    public final LinearLayout legend;
    /**
     * This is a child found by id in bind; the object getRoot returns is the separate
     * RelativeLayout held in rootView.
     */
    public final LinearLayout rootLinearLayout;
    private final RelativeLayout rootView;
    public final ScrollSwipeRefreshLayout swipeRefresh;

    private FragmentWarningPinpointBinding(RelativeLayout rootView, TextView date, LinearLayout legend, LinearLayout rootLinearLayout, ScrollSwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.date = date;
        this.legend = legend;
        this.rootLinearLayout = rootLinearLayout;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentWarningPinpointBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWarningPinpointBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is handed to the inflater only for layout params; the root is added to it, if
        // at all, by the next step.
        View root = layoutInflater.inflate(R.layout.fragment_warning_pinpoint, viewGroup, false);
        // Requires a non-null viewGroup whenever attachToParent is true, since addView on null
        // throws NullPointerException.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWarningPinpointBinding bind(@NonNull View view) {
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.date;
        TextView date = (TextView) ViewBindings.findChildViewById(view, R.id.date);
        if (date != null) {
            missingId = R.id.legend;
            LinearLayout legend = (LinearLayout) ViewBindings.findChildViewById(view, R.id.legend);
            if (legend != null) {
                // When root_linear_layout is absent, the throw reports R.id.root_linear_layout
                // even though date and legend were found.
                missingId = R.id.root_linear_layout;
                LinearLayout rootLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.root_linear_layout);
                if (rootLinearLayout != null) {
                    missingId = R.id.swipe_refresh;
                    ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                    if (swipeRefresh != null) {
                        // The passed view must be a RelativeLayout, or this cast throws
                        // ClassCastException after all four lookups have succeeded.
                        return new FragmentWarningPinpointBinding((RelativeLayout) view, date, legend, rootLinearLayout, swipeRefresh);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
