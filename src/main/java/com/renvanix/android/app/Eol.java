/*
 * Declares the two Eol constants, DESTROY and UI_INVISIBLE, with no extra state.
 */
package com.renvanix.android.app;

public enum Eol {
    DESTROY, UI_INVISIBLE
};
