/*
 * Inflates the fragment_notification_list layout and binds its message text, notification list and
 * swipe-refresh container under a ConstraintLayout root. Both inflate overloads pass the layout
 * root to bind, which looks up each ID in order and throws on the first absent one. Once built,
 * the three public fields are non-null and final.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentNotificationListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final RecyclerView notificationListView;

    @NonNull
    public final ScrollSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Private, so instances only come from bind after each view is found.
     */
    private FragmentNotificationListBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView messageView, @NonNull RecyclerView notificationListView,
            @NonNull ScrollSwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.notificationListView = notificationListView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout root, not the parent, comes back. The parent only lends
        // layout params here, and the addView below needs it non-null.
        View root = inflater.inflate(R.layout.fragment_notification_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationListBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labeled block leaves id at the ID that was not found, so the throw
        // below names it. For example, a missing list leaves id as R.id.notificationListView and
        // skips the swipeRefreshLayout lookup.
        missingId: {
            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.notificationListView;
            RecyclerView notificationListView = ViewBindings.findChildViewById(rootView, id);
            if (notificationListView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            // The layout must declare this ID as ScrollSwipeRefreshLayout or a subtype, since the
            // found view is assigned to that type.
            ScrollSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            return new FragmentNotificationListBinding((ConstraintLayout) rootView, messageView,
                    notificationListView, swipeRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
