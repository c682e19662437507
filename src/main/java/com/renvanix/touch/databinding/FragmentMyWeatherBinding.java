/*
 * Inflates the fragment_my_weather layout and binds its lock button, tutorial mask and pager to
 * typed fields. Both inflate overloads end in bind, which looks up each ID under the root and
 * throws if one is absent, so a built object never holds a null view. getRoot returns the
 * RelativeLayout for the caller to display.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvanix.touch.R;
import com.renvanix.touch.view.my.MyWeatherTutorialMaskView;

public final class FragmentMyWeatherBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button lockButton;

    @NonNull
    public final MyWeatherTutorialMaskView tutorialView;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentMyWeatherBinding(@NonNull RelativeLayout rootView, @NonNull Button lockButton,
            @NonNull MyWeatherTutorialMaskView tutorialView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.lockButton = lockButton;
        this.tutorialView = tutorialView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the inflater returns the layout root, not the parent.
        // Attaching is then done by hand, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_my_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyWeatherBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to the ID being sought, so the message
        // names the first missing view in lookup order.
        missingId: {
            id = R.id.lock_button;
            Button lockButton = ViewBindings.findChildViewById(rootView, id);
            if (lockButton == null) {
                break missingId;
            }

            id = R.id.tutorial_view;
            MyWeatherTutorialMaskView tutorialView = ViewBindings.findChildViewById(rootView, id);
            if (tutorialView == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout, or ClassCastException is
            // thrown.
            return new FragmentMyWeatherBinding((RelativeLayout) rootView, lockButton, tutorialView,
                    viewPager);
        }
        // getResourceName gives the ID's package:type/name form for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
