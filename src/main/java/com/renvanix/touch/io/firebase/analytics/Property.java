/*
 * Contract for a user property: one key string and one value string.
 */
package com.renvanix.touch.io.firebase.analytics;

public interface Property {
    String getKey();
    String getValue();
}
