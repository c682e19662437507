/*
 * A button that shows one icon centred above its text, in the top compound-drawable slot. The icon
 * is drawn as a fixed square whose side comes from a dimension resource. It is set either from a
 * styled attribute during inflation or later through setIconDrawable. Both routes wrap it in
 * IconDrawable, which reports that fixed size as its intrinsic size.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.renvanix.touch.R;

@SuppressWarnings("WeakerAccess")
public class CircularButton extends AppCompatButton {
    public CircularButton(final Context context) {
        this(context, null);
    }

    public CircularButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.circularButtonStyle);
    }

    public CircularButton(final Context context,
                          final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, R.attr.circularButtonStyle);
        processAttributes(attrs);
    }

    private void processAttributes(AttributeSet attrs) {
        // With null attrs, as in the one-argument constructor, no attributes are read and the
        // button has no icon until setIconDrawable is called.
        if (attrs == null) {
            return;
        }

        final TypedArray arr = getContext().obtainStyledAttributes(attrs,
                R.styleable.CircularButton,
                R.attr.circularButtonStyle,
                R.style.CircularButton
        );
        // getDrawable returns null when that attribute is not set, in which case the button keeps
        // no icon.
        final Drawable d = arr.getDrawable(1);
        if (d != null) {
            setCompoundDrawable(d);
        }
        // The TypedArray goes back to a shared pool, so this must come after the last read from
        // arr.
        arr.recycle();
    }

    private void setCompoundDrawable(Drawable drawable) {
        // The same value is used for width and height, so the icon box is square in pixels.
        final int maxSize = getContext().getResources().getDimensionPixelSize(R.dimen.app_base_icon_size_circular);
        // Bounds are taken from IconDrawable's intrinsic size, which is maxSize by maxSize. The
        // left, right and bottom slots are cleared.
        setCompoundDrawablesWithIntrinsicBounds(
                null  /* left*/,
                new IconDrawable(drawable, maxSize, maxSize),
                null /*right*/,
                null /*bottom*/);
    }

    public void setIconDrawable(int idIcon) {
        final Drawable drawable = getResources().getDrawable(idIcon);
        if (drawable == null) {
            return;
        }
        setCompoundDrawable(drawable);
    }

    private static class IconDrawable extends ScaleDrawable {
        private final int mMaxWidth;
        private final int mMaxHeight;

        IconDrawable(final Drawable drawable,
                     final int maxWidth,
                     final int maxHeight) {
            // Scale fractions of 0 leave the wrapped drawable at the wrapper's full bounds. Level
            // 1 is set because a ScaleDrawable at level 0 draws nothing.
            super(drawable, Gravity.CENTER, 0, 0);
            setLevel(1);
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            // Overriding the intrinsic size gives every icon the same box, whatever the source
            // drawable's own size.
            return mMaxWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return mMaxHeight;
        }
    }
}
