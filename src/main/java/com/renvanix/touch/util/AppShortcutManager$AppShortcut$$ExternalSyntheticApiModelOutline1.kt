/*
 * Declares an empty class, holding no fields and defining no methods.
 */
package com.renvanix.touch.util

class `AppShortcutManager$AppShortcut$$ExternalSyntheticApiModelOutline1`
