/*
 * Wraps the views of the layout widget_forecast_3days so callers reach each one through a typed
 * final field instead of repeated id lookups. Both inflate overloads inflate that layout and pass
 * the result to bind, which finds every required view under the root in a fixed order and hands
 * them all to the private constructor. Callers can also call bind directly on a view tree that is
 * already inflated. Once built, the object only holds references into that view tree and does no
 * further work. A missing view makes bind throw instead of returning a partly filled object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the one view
 * tree it was built from; a new tree needs a new call to bind or inflate.
 */
public final class WidgetForecast3daysBinding implements ViewBinding {
    /**
     * The layout's top view; getRoot returns it, and clickableArea points at this same object.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Views come in three numbered sets, 1 to 3, each with a bg, imageIcon, textDate, textPrec,
     * textTempMax and textTempMin view; code that fills them by index must use the same suffix
     * across a set.
     */
    @NonNull
    public final ImageView bg1;
    @NonNull
    public final ImageView bg2;
    @NonNull
    public final ImageView bg3;
    /**
     * Not looked up by id: bind stores the root view itself here, so clickableArea and getRoot()
     * give back the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout clickableArea;
    @NonNull
    public final RelativeLayout contentsArea;
    @NonNull
    public final ImageView iconMyLocation;
    @NonNull
    public final ImageView imageIcon1;
    @NonNull
    public final ImageView imageIcon2;
    @NonNull
    public final ImageView imageIcon3;
    /**
     * progress and progressIcon are two separate ProgressBar views, each found through its own id.
     */
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ProgressBar progressIcon;
    @NonNull
    public final TextView textDate1;
    @NonNull
    public final TextView textDate2;
    @NonNull
    public final TextView textDate3;
    @NonNull
    public final TextView textLocation;
    @NonNull
    public final TextView textPrec1;
    @NonNull
    public final TextView textPrec2;
    @NonNull
    public final TextView textPrec3;
    @NonNull
    public final TextView textTempMax1;
    @NonNull
    public final TextView textTempMax2;
    @NonNull
    public final TextView textTempMax3;
    @NonNull
    public final TextView textTempMin1;
    @NonNull
    public final TextView textTempMin2;
    @NonNull
    public final TextView textTempMin3;
    @NonNull
    public final RelativeLayout updateButtonArea;
    @NonNull
    public final ImageView updateIcon;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null.
     */
    private WidgetForecast3daysBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg1,
            @NonNull ImageView bg2, @NonNull ImageView bg3,
            @NonNull RelativeLayout clickableArea, @NonNull RelativeLayout contentsArea,
            @NonNull ImageView iconMyLocation, @NonNull ImageView imageIcon1,
            @NonNull ImageView imageIcon2, @NonNull ImageView imageIcon3,
            @NonNull ProgressBar progress, @NonNull ProgressBar progressIcon,
            @NonNull TextView textDate1, @NonNull TextView textDate2, @NonNull TextView textDate3,
            @NonNull TextView textLocation, @NonNull TextView textPrec1,
            @NonNull TextView textPrec2, @NonNull TextView textPrec3,
            @NonNull TextView textTempMax1, @NonNull TextView textTempMax2,
            @NonNull TextView textTempMax3, @NonNull TextView textTempMin1,
            @NonNull TextView textTempMin2, @NonNull TextView textTempMin3,
            @NonNull RelativeLayout updateButtonArea, @NonNull ImageView updateIcon) {
        this.rootView = rootView;
        this.bg1 = bg1;
        this.bg2 = bg2;
        this.bg3 = bg3;
        this.clickableArea = clickableArea;
        this.contentsArea = contentsArea;
        this.iconMyLocation = iconMyLocation;
        this.imageIcon1 = imageIcon1;
        this.imageIcon2 = imageIcon2;
        this.imageIcon3 = imageIcon3;
        this.progress = progress;
        this.progressIcon = progressIcon;
        this.textDate1 = textDate1;
        this.textDate2 = textDate2;
        this.textDate3 = textDate3;
        this.textLocation = textLocation;
        this.textPrec1 = textPrec1;
        this.textPrec2 = textPrec2;
        this.textPrec3 = textPrec3;
        this.textTempMax1 = textTempMax1;
        this.textTempMax2 = textTempMax2;
        this.textTempMax3 = textTempMax3;
        this.textTempMin1 = textTempMin1;
        this.textTempMin2 = textTempMin2;
        this.textTempMin3 = textTempMin3;
        this.updateButtonArea = updateButtonArea;
        this.updateIcon = updateIcon;
    }

    /**
     * Returns the RelativeLayout that bind received; adding it to a parent is the caller's job
     * unless inflate already did it.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent
     * until the caller adds it somewhere.
     */
    @NonNull
    public static WidgetForecast3daysBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used during inflation only to build layout params. Attaching is done
     * afterwards by hand, so bind always receives the layout's own root view and never the parent.
     */
    @NonNull
    public static WidgetForecast3daysBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_forecast_3days, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView is called on
        // null and throws a NullPointerException; with false, a null parent is fine.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in the parent here, so if bind throws after addView, the inflated
        // view stays attached.
        return bind(root);
    }

    /**
     * Looks up each required view by id and checks it right after the lookup; on the first null it
     * breaks out of the labeled block and throws. The lookup order decides which id is reported:
     * if both bg_2 and text_date_1 are absent, bg_2 is named because it is checked first.
     */
    @NonNull
    public static WidgetForecast3daysBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // A break skips the return at the end of this block, so the code after it runs only when
        // some lookup came back null.
        missingId: {
            // id is set before each lookup so that, at a break, it still holds the id whose view
            // was not found.
            id = R.id.bg_1;
            ImageView bg1 = ViewBindings.findChildViewById(rootView, id);
            if (bg1 == null) {
                break missingId;
            }

            id = R.id.bg_2;
            ImageView bg2 = ViewBindings.findChildViewById(rootView, id);
            if (bg2 == null) {
                break missingId;
            }

            id = R.id.bg_3;
            ImageView bg3 = ViewBindings.findChildViewById(rootView, id);
            if (bg3 == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the root is not a RelativeLayout; it runs
            // after the three bg checks, so a tree that also lacks bg_1 reports that id instead.
            RelativeLayout clickableArea = (RelativeLayout) rootView;

            id = R.id.contents_area;
            RelativeLayout contentsArea = ViewBindings.findChildViewById(rootView, id);
            if (contentsArea == null) {
                break missingId;
            }

            id = R.id.icon_my_location;
            ImageView iconMyLocation = ViewBindings.findChildViewById(rootView, id);
            if (iconMyLocation == null) {
                break missingId;
            }

            id = R.id.image_icon_1;
            ImageView imageIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon1 == null) {
                break missingId;
            }

            id = R.id.image_icon_2;
            ImageView imageIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon2 == null) {
                break missingId;
            }

            id = R.id.image_icon_3;
            ImageView imageIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon3 == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progressIcon;
            ProgressBar progressIcon = ViewBindings.findChildViewById(rootView, id);
            if (progressIcon == null) {
                break missingId;
            }

            id = R.id.text_date_1;
            TextView textDate1 = ViewBindings.findChildViewById(rootView, id);
            if (textDate1 == null) {
                break missingId;
            }

            id = R.id.text_date_2;
            TextView textDate2 = ViewBindings.findChildViewById(rootView, id);
            if (textDate2 == null) {
                break missingId;
            }

            id = R.id.text_date_3;
            TextView textDate3 = ViewBindings.findChildViewById(rootView, id);
            if (textDate3 == null) {
                break missingId;
            }

            id = R.id.text_location;
            TextView textLocation = ViewBindings.findChildViewById(rootView, id);
            if (textLocation == null) {
                break missingId;
            }

            id = R.id.text_prec_1;
            TextView textPrec1 = ViewBindings.findChildViewById(rootView, id);
            if (textPrec1 == null) {
                break missingId;
            }

            id = R.id.text_prec_2;
            TextView textPrec2 = ViewBindings.findChildViewById(rootView, id);
            if (textPrec2 == null) {
                break missingId;
            }

            id = R.id.text_prec_3;
            TextView textPrec3 = ViewBindings.findChildViewById(rootView, id);
            if (textPrec3 == null) {
                break missingId;
            }

            id = R.id.text_temp_max_1;
            TextView textTempMax1 = ViewBindings.findChildViewById(rootView, id);
            if (textTempMax1 == null) {
                break missingId;
            }

            id = R.id.text_temp_max_2;
            TextView textTempMax2 = ViewBindings.findChildViewById(rootView, id);
            if (textTempMax2 == null) {
                break missingId;
            }

            id = R.id.text_temp_max_3;
            TextView textTempMax3 = ViewBindings.findChildViewById(rootView, id);
            if (textTempMax3 == null) {
                break missingId;
            }

            id = R.id.text_temp_min_1;
            TextView textTempMin1 = ViewBindings.findChildViewById(rootView, id);
            if (textTempMin1 == null) {
                break missingId;
            }

            id = R.id.text_temp_min_2;
            TextView textTempMin2 = ViewBindings.findChildViewById(rootView, id);
            if (textTempMin2 == null) {
                break missingId;
            }

            id = R.id.text_temp_min_3;
            TextView textTempMin3 = ViewBindings.findChildViewById(rootView, id);
            if (textTempMin3 == null) {
                break missingId;
            }

            id = R.id.update_button_area;
            RelativeLayout updateButtonArea = ViewBindings.findChildViewById(rootView, id);
            if (updateButtonArea == null) {
                break missingId;
            }

            id = R.id.update_icon;
            ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
            if (updateIcon == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so each argument is non-null, as the field
            // annotations require.
            return new WidgetForecast3daysBinding((RelativeLayout) rootView, bg1, bg2, bg3,
                    clickableArea, contentsArea, iconMyLocation, imageIcon1, imageIcon2, imageIcon3,
                    progress, progressIcon, textDate1, textDate2, textDate3, textLocation, textPrec1,
                    textPrec2, textPrec3, textTempMax1, textTempMax2, textTempMax3, textTempMin1,
                    textTempMin2, textTempMin3, updateButtonArea, updateIcon);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the view rather than a bare number; an id with no resource entry makes this call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message is the fixed prefix
        // followed by the missing view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
