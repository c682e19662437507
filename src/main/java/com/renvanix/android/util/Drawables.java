/*
 * Small helpers that build or size Drawables: a centered ScaleDrawable, a height that keeps a
 * drawable's aspect ratio, the theme's selectable-item background, and a ColorDrawable from a
 * color resource.
 */
package com.renvanix.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * {@link Drawable}オブジェクトに関する補助プロパティです。
 */
public class Drawables {

  public static ScaleDrawable scale(final Drawable drawable, final float x) {
    // Scale fractions of 1 - x shrink the drawable to about x of its bounds. For example, x = 0.8
    // gives fractions of 0.2 and a drawable at about 80% size.
    final ScaleDrawable result = new ScaleDrawable(drawable, Gravity.CENTER, 1f - x, 1f - x);
    // ScaleDrawable draws nothing at level 0. Level 1 out of 10000 applies nearly the full
    // reduction.
    result.setLevel(1);
    return result;
  }

  public static int getAdjustHeight(final int width, final Drawable source) {
    // Keeps the intrinsic aspect ratio, truncated. For example, width 300 with a 200x100 drawable
    // gives 150.
    return (int) (width * ((float) source.getIntrinsicHeight() / (float) source.getIntrinsicWidth()));
  }

  public static Drawable getRippleBackground(final Context context) {
    return getRippleBackground(context, false);
  }

  public static Drawable getRippleBackground(final Context context, final boolean borderLess) {
    final Resources.Theme theme = context.getTheme();
    final TypedValue typedValue = new TypedValue();
    if (borderLess) {
      theme.resolveAttribute(
        android.R.attr.selectableItemBackgroundBorderless,
        typedValue, true);
    } else {
      theme.resolveAttribute(
        android.R.attr.selectableItemBackground,
        typedValue, true);
    }
    // A resource id of 0 means the attribute did not resolve to a resource, so null is returned.
    if (typedValue.resourceId == 0) return null;
    return ResourcesCompat.getDrawable(context.getResources(), typedValue.resourceId, theme);
  }

  public static Drawable getColorDrawable(final Context context, @ColorRes final int color) {
    return new ColorDrawable(ContextCompat.getColor(context, color));
  }
}
