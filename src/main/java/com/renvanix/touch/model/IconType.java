/*
 * Lists three icon styles: white monochrome, gray monochrome and color.
 */
package com.renvanix.touch.model;

public enum IconType {
    MONO_WHITE, MONO_GRAY, COLOR;
}
