/*
 * Inflates the fragment_other_category_list layout and binds its one child, a LinearLayout with ID
 * categoryListView, beneath a ConstraintLayout root. inflate passes the new tree to bind, which
 * throws if that child is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentOtherCategoryListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout categoryListView;

    /**
     * Private, so the only instances are those bind builds after finding the child.
     */
    private FragmentOtherCategoryListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout categoryListView) {
        this.rootView = rootView;
        this.categoryListView = categoryListView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOtherCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOtherCategoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the layout root. addView below does the attaching
        // and then needs parent non-null.
        View root = inflater.inflate(R.layout.fragment_other_category_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOtherCategoryListBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the label has one exit: a missing categoryListView leaves id at that ID
        // for the message.
        missingId: {
            id = R.id.categoryListView;
            LinearLayout categoryListView = ViewBindings.findChildViewById(rootView, id);
            if (categoryListView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentOtherCategoryListBinding((ConstraintLayout) rootView,
                    categoryListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
