/*
 * Static one-line wrappers that pass straight through to platform and library calls; they share no
 * state and need no call order.
 */
package com.five_corp.ad.internal.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final class PlatformApiHelper {
    public static ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }

    /**
     * ClassValue lookup: computes the value for this class on first request, then returns the
     * stored one.
     */
    public static Object getCachedValue(ClassValueCtorCache$cache$1 cache, Class type) {
        return cache.get(type);
    }

    // Intentionally empty.
    public static void noOp() {
    }

    /**
     * Forwards every argument unchanged to the view's styleable-attribute recording.
     */
    public static void saveStyleableAttributes(ViewPager2 pager, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        pager.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }
}
