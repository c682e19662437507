/*
 * Puts an Area into a Bundle under one fixed key, reads it back, or removes it. getArea returns
 * Area.NO_AREA for a null bundle or an absent key, so it never returns null.
 */
package com.renvanix.touch.util;

import android.os.Bundle;

import com.renvanix.touch.model.Area;

/**
 * 受け渡す情報をBundleにセットしたりゲットしたりするUtility
 */
public class TakeOvers {
    public static void putArea(final Bundle bundle, final Area area) {
        bundle.putSerializable("takeover_area", area);
    }

    public static Area getArea(final Bundle bundle) {
        if (bundle != null) {
            Object o = bundle.get("takeover_area");
            if (o != null)
                return (Area)o;
        }
        return Area.NO_AREA;
    }

    public static void removeArea(final Bundle bundle) {
        if (bundle != null)
            bundle.remove("takeover_area");
    }
}
