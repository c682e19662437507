/*
 * Describes a two-state item that can be read, set, or flipped through reverse.
 */
package com.renvanix.touch.model.pattern;

public interface Switchable {
    boolean isChecked();
    void setChecked(boolean checked);
    void reverse();
}
