/*
 * Holds typed references to ten views of the fragment_typhoon layout and its FrameLayout root, so
 * code using the layout reaches them through fields instead of its own id lookups. inflate builds
 * the tree and hands it to bind; bind looks up each id in a fixed order and creates the immutable
 * binding only when all ten are present, otherwise it throws with the first absent id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LockableViewPager;
import com.renvanix.touch.view.ToastView;

/**
 * Each public field is final and, once an instance exists, non-null, since the private constructor
 * is called only after every lookup in bind succeeded.
 */
public final class FragmentTyphoonBinding implements ViewBinding {
    public final LinearLayout bannerWrapper;
    public final LinearLayout buttonWrapper;
    public final FloatingActionButton fabReload;
    public final LinearLayout indicator;
    /**
     * The declared types fix which view classes the layout must use for these ids; a mismatch,
     * such as a plain Button under report_button, makes the cast in bind throw ClassCastException.
     */
    public final CircularButton reportButton;
    /**
     * The root is the FrameLayout itself, not one of the ten looked-up children, and is what
     * getRoot returns.
     */
    private final FrameLayout rootView;
    public final SwitchCompat stormSwitch;
    public final LinearLayout stormSwitchWrapper;
    public final ToastView toastView;
    public final RelativeLayout typhoonControls;
    public final LockableViewPager typhoonViewPager;

    private FragmentTyphoonBinding(FrameLayout rootView, LinearLayout bannerWrapper, LinearLayout buttonWrapper, FloatingActionButton fabReload, LinearLayout indicator, CircularButton reportButton, SwitchCompat stormSwitch, LinearLayout stormSwitchWrapper, ToastView toastView, RelativeLayout typhoonControls, LockableViewPager typhoonViewPager) {
        this.rootView = rootView;
        this.bannerWrapper = bannerWrapper;
        this.buttonWrapper = buttonWrapper;
        this.fabReload = fabReload;
        this.indicator = indicator;
        this.reportButton = reportButton;
        this.stormSwitch = stormSwitch;
        this.stormSwitchWrapper = stormSwitchWrapper;
        this.toastView = toastView;
        this.typhoonControls = typhoonControls;
        this.typhoonViewPager = typhoonViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTyphoonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTyphoonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is passed only to shape the root's layout params; attachToRoot stays false and
        // any attaching happens below.
        View root = layoutInflater.inflate(R.layout.fragment_typhoon, viewGroup, false);
        // With attachToParent true, viewGroup must not be null, because addView is then called on
        // it.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after addView, so a failed lookup leaves the root already added to viewGroup
        // before the exception escapes.
        return bind(root);
    }

    @NonNull
    public static FragmentTyphoonBinding bind(@NonNull View view) {
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.banner_wrapper;
        // findChildViewById returns null when no view below has the id; casting null does not
        // throw, so the null check right after is what detects absence.
        LinearLayout bannerWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.banner_wrapper);
        if (bannerWrapper != null) {
            // missingId moves forward before each lookup; if report_button were absent, the chain
            // would stop after missingId became R.id.report_button, and the thrown message would
            // name that id.
            missingId = R.id.button_wrapper;
            LinearLayout buttonWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.button_wrapper);
            if (buttonWrapper != null) {
                missingId = R.id.fab_reload;
                FloatingActionButton fabReload = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_reload);
                if (fabReload != null) {
                    missingId = R.id.indicator;
                    LinearLayout indicator = (LinearLayout) ViewBindings.findChildViewById(view, R.id.indicator);
                    if (indicator != null) {
                        missingId = R.id.report_button;
                        CircularButton reportButton = (CircularButton) ViewBindings.findChildViewById(view, R.id.report_button);
                        if (reportButton != null) {
                            missingId = R.id.storm_switch;
                            SwitchCompat stormSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.storm_switch);
                            if (stormSwitch != null) {
                                missingId = R.id.storm_switch_wrapper;
                                LinearLayout stormSwitchWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.storm_switch_wrapper);
                                if (stormSwitchWrapper != null) {
                                    missingId = R.id.toast_view;
                                    ToastView toastView = (ToastView) ViewBindings.findChildViewById(view, R.id.toast_view);
                                    if (toastView != null) {
                                        missingId = R.id.typhoon_controls;
                                        RelativeLayout typhoonControls = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.typhoon_controls);
                                        if (typhoonControls != null) {
                                            missingId = R.id.typhoon_view_pager;
                                            LockableViewPager typhoonViewPager = (LockableViewPager) ViewBindings.findChildViewById(view, R.id.typhoon_view_pager);
                                            if (typhoonViewPager != null) {
                                                // Only reached after all ten checks pass; the
                                                // incoming view is cast to FrameLayout, so a root of
                                                // any other ViewGroup type throws ClassCastException
                                                // here.
                                                return new FragmentTyphoonBinding((FrameLayout) view, bannerWrapper, buttonWrapper, fabReload, indicator, reportButton, stormSwitch, stormSwitchWrapper, toastView, typhoonControls, typhoonViewPager);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every unmet check falls through to this throw, with getResourceName converting missingId
        // into the full resource name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
