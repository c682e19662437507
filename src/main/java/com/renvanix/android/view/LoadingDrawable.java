/*
 * A circular progress spinner drawn in the app accent colour, with a square intrinsic size taken
 * from the icon-size dimension, and a constant state that builds fresh spinners from the same
 * context.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.renvanix.android.R;

public class LoadingDrawable extends CircularProgressDrawable {

    private final Context mContext;
    private final Resources mResources;

    public LoadingDrawable(@NonNull Context context) {
        super(context);
        this.mContext = context;
        this.mResources = context.getResources();

        // Set the preset stroke and radius before the colour so the spinner draws with one accent
        // colour.
        setStyle(CircularProgressDrawable.DEFAULT);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.app_base_accent));
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height read the same dimension, so the spinner is always square.
        return mResources.getDimensionPixelSize(R.dimen.app_base_icon_size);
    }

    @Override
    public int getIntrinsicHeight() {
        return mResources.getDimensionPixelSize(R.dimen.app_base_icon_size);
    }

    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @NonNull
            @Override
            public Drawable newDrawable() {
                // Each copy is a new spinner built from the stored context, so no animation
                // progress carries over.
                return new LoadingDrawable(mContext);
            }

            @Override
            public int getChangingConfigurations() {
                // Reports no configuration changes that would require rebuilding the drawable.
                return 0;
            }
        };
    }
}
