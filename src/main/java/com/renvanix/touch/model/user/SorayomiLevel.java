/*
 * Seven user levels, each with a numeric value matching its JSON code, two drawables, a name
 * string and the score at which it starts. Constants are declared in ascending score, which
 * nextLevel relies on.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

public enum SorayomiLevel {
    @SerializedName("1")
    EGG(1, R.drawable.ic_level_egg, R.drawable.ic_level_egg_gray, R.string.egg, 0),

    @SerializedName("2")
    SPARROW(2, R.drawable.ic_level_sparrow, R.drawable.ic_level_sparrow_gray, R.string.sparrow, 30),

    @SerializedName("3")
    SWALLOW(3, R.drawable.ic_level_swallow, R.drawable.ic_level_swallow_gray, R.string.swallow, 100),

    @SerializedName("4")
    KITE(4, R.drawable.ic_level_kite, R.drawable.ic_level_kite_gray, R.string.kite, 200),

    @SerializedName("5")
    FALCON(5, R.drawable.ic_level_falcon, R.drawable.ic_level_falcon_gray, R.string.falcon, 1000),

    @SerializedName("6")
    EAGLE(6, R.drawable.ic_level_eagle, R.drawable.ic_level_eagle_gray, R.string.eagle, 2000),

    @SerializedName("7")
    PHOENIX(7, R.drawable.ic_level_phoenix, R.drawable.ic_level_phoenix_gray, R.string.phoenix, 5000);

    private final int value;
    private final int imageRes;
    /**
     * Holds the gray drawable of each level, while imageRes holds the colored one.
     */
    private final int iconRes;
    private final int nameRes;
    private final int score;

    SorayomiLevel(int value, int imageRes, int iconRes, int nameRes, int score) {
        this.value = value;
        this.imageRes = imageRes;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.score = score;
    }

    public int getValue() {
        return value;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getScore() {
        return score;
    }

    /**
     * A value outside 1 to 7 falls back to EGG.
     */
    public static SorayomiLevel of(int value) {
        for (SorayomiLevel level : values()) {
            if (level.getValue() == value) {
                return level;
            }
        }
        return EGG;
    }

    /**
     * Returns the first level whose score is above point, which is the level still to reach. For
     * 150 it passes 0, 30 and 100 and stops at KITE (200). A point of 0 gives SPARROW, since EGG's
     * 0 is not above it, and 5000 or more gives null.
     */
    public static SorayomiLevel nextLevel(int point) {
        for (SorayomiLevel level : values()) {
            if (point < level.getScore()) {
                return level;
            }
        }
        // MAXの場合
        return null;
    }
}
