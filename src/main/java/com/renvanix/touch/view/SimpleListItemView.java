/*
 * A list row with an optional icon, an icon tint, a label and an optional delete button, built on
 * BindingCustomView, whose views field holds the bound children. XML attributes are applied in the
 * two-argument constructor, and each setter hides or clears its child when given null, 0 or
 * transparent.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.widget.ImageViewCompat;

import com.renvanix.android.view.BindingCustomView;
import com.renvanix.touch.R;
import com.renvanix.touch.databinding.WidgetSimpleListItemBinding;

public class SimpleListItemView extends BindingCustomView<WidgetSimpleListItemBinding> {
    public SimpleListItemView(final Context context) {
        super(context);
    }

    public SimpleListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index 0, 1 and 2 as icon, tint and label, so they rely on that
        // order in the SimpleListItemView styleable.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleListItemView);
        // At runtime the attributes are always applied; in the layout editor they are applied only
        // if at least one of the three is set. Either way, the delete button starts hidden.
        if (!isInEditMode() ||
                t.hasValue(0) ||
                t.hasValue(1) ||
                t.hasValue(2)) {
            setIcon(t.getDrawable(0));
            // The transparent default means that no tint attribute gives no tint.
            setIconTint(t.getColor(1, Color.TRANSPARENT));
            setLabel(t.getText(2));
            setOnDeleteClickListener(null);
        }
        t.recycle();
    }

    public void setIcon(final Drawable icon) {
        if (icon == null) {
            views.icon.setVisibility(GONE);
            views.icon.setImageDrawable(null);
        } else {
            views.icon.setImageDrawable(icon);
            views.icon.setVisibility(VISIBLE);
        }
    }

    public void setIcon(final int iconRes) {
        // Resource id 0 is treated as no icon and hides the icon view.
        if (iconRes == 0) {
            setIcon(null);
        } else {
            views.icon.setImageResource(iconRes);
            views.icon.setVisibility(VISIBLE);
        }
    }

    public void setIconTint(final @ColorInt int tintColor) {
        // Transparent is the marker for no tint, so a fully transparent tint can't be applied and
        // clears the tint instead.
        if (tintColor == Color.TRANSPARENT) {
            ImageViewCompat.setImageTintList(views.icon, null);
        } else {
            ImageViewCompat.setImageTintList(views.icon, ColorStateList.valueOf(tintColor));
        }
    }

    public void setLabel(final CharSequence label) {
        views.label.setText(label);
    }

    public void setOnDeleteClickListener(final View.OnClickListener listener) {
        if (listener == null) {
            views.buttonDelete.setVisibility(GONE);
            views.buttonDelete.setOnClickListener(null);
        } else {
            views.buttonDelete.setVisibility(VISIBLE);
            views.buttonDelete.setOnClickListener((view) -> {
                // The listener receives this row rather than the delete button itself.
                listener.onClick(this);
            });
        }
    }
}
