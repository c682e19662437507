/*
 * Stores the set of ads to preload for the pinpoint screen in preferences under PREFETCH_AD, with
 * no memory copy. Each get reads the preference again, and clear writes null in its place.
 */
package com.renvanix.touch.model.pinpoint

import com.renvanix.android.app.GlobalContext
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey

/**
 * ピンポイント画面でロードする広告
 */
class PrefetchAd(
    private var adSet: Set<ExAd>?
) : Validatable {
    fun getTargetAdSet(): Set<ExAd> {
        // Gives an empty set when nothing is held, while isValid reports false for both null and
        // empty.
        return adSet.orEmpty()
    }

    override fun isValid(): Boolean {
        return !adSet.isNullOrEmpty()
    }

    companion object {
        /**
         * 広告群をキャッシュにセット
         */
        @JvmStatic
        fun set(globalContext: GlobalContext, adSet: Set<ExAd>) {
            globalContext.preferences().set(PreferenceKey.PREFETCH_AD, PrefetchAd(adSet))
        }

        /**
         * 広告群を取得
         */
        @JvmStatic
        operator fun get(globalContext: GlobalContext): PrefetchAd? {
            return globalContext.preferences().get(PreferenceKey.PREFETCH_AD, null)
        }

        /**
         * 広告群をクリア
         */
        @JvmStatic
        fun clear(globalContext: GlobalContext) {
            globalContext.preferences().set(PreferenceKey.PREFETCH_AD, null)
        }
    }
}
