/*
 * Maps a stored code string to a wind direction display style and its label string resource; of
 * matches the code ignoring case, and returns ARROW for a null or unknown code.
 */
package com.renvanix.touch.model.settings;

import com.renvanix.touch.R;

public enum WindDirectionType {
    ARROW("arrow", R.string.wind_arrow),
    TEXT("text", R.string.wind_text);

    private final String code;
    private final int label;

    private WindDirectionType(final String code, final int label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public int getLabel() {
        return label;
    }

    public static WindDirectionType of(final String code) {
        if (code != null) for (WindDirectionType item : WindDirectionType.values()) {
            if (item.code.equalsIgnoreCase(code)) {
                return item;
            }
        }
        return ARROW;
    }
}
