/*
 * Shows a fragment; the one-argument form forwards to the two-argument form with a null fromType.
 */
package com.renvanix.touch.base;

import androidx.fragment.app.Fragment;

public interface FragmentCaller
{
    public default void showFragment(final Fragment fragment)
    {
        showFragment(fragment, null);
    }

    public void showFragment(final Fragment fragment, final String fromType);
}
