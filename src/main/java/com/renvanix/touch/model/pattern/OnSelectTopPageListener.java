/*
 * Callback with no arguments, invoked once top-page selection finishes.
 */
package com.renvanix.touch.model.pattern;

public interface OnSelectTopPageListener {
    void onFinishSelectTopPage();
}
