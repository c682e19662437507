/*
 * Maps four genders to a one-letter initial, a code word, a drawable and a string resource.
 * Lookups match by initial, by code, or by either one, and each lookup falls back to UNKNOWN when
 * nothing matches.
 */
package com.renvanix.touch.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.renvanix.touch.R;
import com.renvanix.util.Strings;

public enum Gender {
    MALE("M", "MALE", R.drawable.profile_gender_male, R.string.gender_male),
    FEMALE("F", "FEMALE", R.drawable.profile_gender_female, R.string.gender_female),
    /**
     * OTHER reuses the unknown drawable but keeps its own text.
     */
    OTHER("-", "OTHER", R.drawable.profile_gender_unknown, R.string.gender_other),
    UNKNOWN("U", "UNKNOWN", R.drawable.profile_gender_unknown, R.string.gender_unknown);

    private final String initial;
    private final String code;
    private final int resId;
    private final int stringId;

    Gender(final String initial, final String code, @DrawableRes final int resId, @StringRes final int stringId) {
        this.initial = initial;
        this.code = code;
        this.resId = resId;
        this.stringId = stringId;
    }

    public String getCode() {
        return code;
    }

    public String getInitial() {
        return initial;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }

    /**
     * Comparison goes through Strings.equals against each initial in declaration order.
     */
    @NonNull
    public static Gender ofInitial(String initial) {
        for (final Gender gender : values()) {
            if (Strings.equals(gender.getInitial(), initial)) {
                return gender;
            }
        }
        return UNKNOWN;
    }

    @NonNull
    public static Gender ofCode(String code) {
        for (final Gender gender : values()) {
            if (Strings.equals(gender.getCode(), code)) {
                return gender;
            }
        }
        return UNKNOWN;
    }

    /**
     * Tries the initial first and falls back to the code only when that gives UNKNOWN. So "F" and
     * "FEMALE" both return FEMALE, while "U" or "UNKNOWN" reach UNKNOWN through the second lookup.
     */
    @NonNull
    public static Gender of(final String initialOrCode) {
        final Gender gender = Gender.ofInitial(initialOrCode);
        if (gender != Gender.UNKNOWN) return gender;

        return Gender.ofCode(initialOrCode);
    }
}
