/*
 * Routes swipe-lock state to the MyWeatherFragment that is the implementing Fragment's parent,
 * which holds the actual flag. onSwipeLockChanged is left for implementers to react to changes.
 */
package com.renvanix.touch.model.pattern;

import androidx.fragment.app.Fragment;

import com.renvanix.touch.fragment.MyWeatherFragment;

public interface MyWeatherLockable {
    default boolean isSwipeLocked() {
        Fragment parent = this instanceof Fragment ? ((Fragment)this).getParentFragment() : null;
        if (parent instanceof MyWeatherFragment) {
            return ((MyWeatherFragment)parent).isSwipeLocked();
        } else {
            // When the implementer is not a Fragment, or has no MyWeatherFragment parent, swiping
            // reads as locked and setSwipeLocked does nothing.
            return true;
        }
    }

    default void setSwipeLocked(final boolean locked) {
        Fragment parent = this instanceof Fragment ? ((Fragment)this).getParentFragment() : null;
        if (parent instanceof MyWeatherFragment) {
            ((MyWeatherFragment)parent).setSwipeLocked(locked);
        }
    }

    void onSwipeLockChanged(boolean locked);
}
