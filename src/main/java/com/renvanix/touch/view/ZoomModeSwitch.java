/*
 * Displays an OverlayInfo.Mode as a card with an icon and a label, and keeps a checked state that
 * sets the card's colors. setMode fills the label and icon and repaints. setChecked and reverse
 * change the state and repaint only when it actually changes. The state is held in a Switch built
 * in the constructor, and isChecked reads it. setLifecycle passes the lifecycle context on to the
 * web-image icon.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.model.OverlayInfo;
import com.renvanix.touch.model.pattern.Switchable;

public class ZoomModeSwitch extends CardView implements Switchable, LifecycleDependent {

    private final WebImageView mIcon;
    private final TextView mLabel;
    /**
     * Holds the checked state; changeColor reads from it.
     */
    private final Switch mSwitch;
    private OverlayInfo.Mode mMode;
    private LifecycleContext mLifecycleContext;

    public ZoomModeSwitch(Context context) {
        this(context, null);
    }

    public ZoomModeSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomModeSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this card as root attaches the layout's children here, so this must run
        // before the findViewById calls below can find the label and icon.
        View.inflate(getContext(), R.layout.zoommode_switch, this);

        mLabel = findViewById(R.id.label);
        // The dimension is already in pixels, so it is applied as COMPLEX_UNIT_PX to keep it from
        // being scaled again.
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.zoomradar_switch_text_medium));

        mIcon = findViewById(R.id.icon);

        mSwitch = new Switch(getContext());
        // Starting unchecked means a first setChecked(false) returns early, so the card keeps its
        // default background until a mode is set or the state changes.
        mSwitch.setChecked(false);
    }

    @Override
    public void setLifecycle(LifecycleContext context) {
        mLifecycleContext = context;
        mIcon.setLifecycle(context);
    }

    public OverlayInfo.Mode getMode() {
        return mMode;
    }

    /**
     * The mode must be non-null because getTitle is called on it. A mode with no image URL clears
     * the icon so a previous mode's image does not stay.
     */
    public void setMode(OverlayInfo.Mode mode) {
        mMode = mode;
        mLabel.setText(mode.getTitle());

        if (mode.getImgUrl() == null) {
            mIcon.setImageDrawable(null);
        } else {
            mIcon.setImageDrawable(new WebDrawable(mode.getImgUrl()));
        }

        // The card repaints with the current state because setChecked skips the repaint when the
        // state does not change, and a new mode must still show its own colors.
        changeColor(isChecked());
    }

    public void setIcon(@Nullable Uri url) {
        if (mIcon == null) {
            return;
        }
        mIcon.setImageDrawable(new WebDrawable(url));
    }

    public void setLabel(String message, String fontColor) {
        if (mLabel == null) {
            return;
        }
        mLabel.setText(message);
        // fontColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        mLabel.setTextColor(Color.parseColor(fontColor));
    }

    /**
     * This is a no-op until a mode is set. Both states draw a 3px outline in the mode's background
     * color. Checked fills the card with that color, tints the icon white and uses the mode's font
     * color. Unchecked fills with the app base background, clears the tint and uses the secondary
     * text color.
     */
    private void changeColor(boolean checked) {
        if (mMode == null) {
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(
                3, Color.parseColor(mMode.getBgColor()));
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp20));

        if (checked) {
            gradientDrawable.setColor(Color.parseColor(mMode.getBgColor()));
        } else {
            gradientDrawable.setColor(
                    ContextCompat.getColor(getContext(), R.color.app_base_background));
        }

        ViewCompat.setBackground(this, new LayerDrawable(new Drawable[]{gradientDrawable}));

        if (checked) {
            mIcon.setColorFilter(Color.WHITE);
            mLabel.setTextColor(Color.parseColor(mMode.getFontColor()));
        } else {
            mIcon.clearColorFilter();
            mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.app_base_text_secondary));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // If the state is unchanged, the method returns before touching the switch or the colors.
        if (mSwitch.isChecked() == checked) return;
        mSwitch.setChecked(checked);
        changeColor(checked);
    }

    @Override
    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    @Override
    public void reverse() {
        setChecked(!mSwitch.isChecked());
    }
}
