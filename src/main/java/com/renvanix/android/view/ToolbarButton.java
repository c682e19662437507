/*
 * Frame-based clickable, focusable toolbar button that inflates an icon-and-title layout into
 * itself and fills both children from XML attributes. The ToolbarButton style supplies defaults. A
 * child is made visible only when its attribute has a value.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.renvanix.android.util.Views;
import com.renvanix.touch.R;
import com.renvanix.util.Strings;

public class ToolbarButton extends FrameLayout {
    final ImageView mIconImageView;
    final TextView mTitleTextView;

    public ToolbarButton(final Context context) {
        this(context, null);
    }

    public ToolbarButton(final Context context, final AttributeSet attrs) {
        // Used by layout inflation; toolbarButtonStyle from the theme supplies the default style.
        this(context, attrs, R.attr.toolbarButtonStyle);
    }

    public ToolbarButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background is set after the super constructor runs, so it replaces any background a
        // style applied.
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, Views.getResourceId(context, com.renvanix.R.attr.selectableItemBackgroundBorderless)));
        setClickable(true);
        setFocusable(true);
        // The inflated layout must contain views with the icon and title ids, or later calls on
        // the null fields throw.
        View.inflate(getContext(), R.layout.widget_toolbar_button, this);
        mIconImageView = findViewById(android.R.id.icon);
        mTitleTextView = findViewById(android.R.id.title);
        processAttributes(attrs);
    }

    private void processAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Indices 0 and 1 follow the attribute order of the ToolbarButton styleable; the first is
        // read as a drawable and the second as a string.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToolbarButton, R.attr.toolbarButtonStyle, R.style.ToolbarButton);
        final Drawable icon = a.getDrawable(0);

        // Missing attributes leave the children as the layout defined them; only a present value
        // makes one visible.
        if (icon != null) {
            mIconImageView.setImageDrawable(icon);
            mIconImageView.setVisibility(VISIBLE);
        }

        final String title = a.getString(1);

        if (!Strings.isEmpty(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(VISIBLE);
        }

        a.recycle();
    }

    /**
     * Changes only the image; unlike the XML path, it does not change the icon view's visibility.
     */
    public void setIcon(final int icon) {
        mIconImageView.setImageResource(icon);
    }

    private static int getThemeSelectableBackgroundId(Context context) {
        final TypedValue value = new TypedValue();
        // The true argument follows references to the final resource; resourceId stays 0 if the
        // theme does not define the attribute.
        context.getTheme().resolveAttribute(com.renvanix.R.attr.selectableItemBackgroundBorderless, value, true);
        return value.resourceId;
    }
}
