/*
 * Keeps the user's radar pins as a list stored in preferences, capped at one pin for free users
 * and ten for premium. Each companion operation loads a fresh list, changes it, saves it back and
 * returns it, so callers use the returned list rather than a shared instance. Pins are matched by
 * id for contains, remove and update.
 */
package com.renvanix.touch.model.radar

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPin

class RadarPinList : ArrayList<RadarPin>() {

    override val size: Int
        get() = super.size

    /**
     * Matches by id rather than equality, so the companion add ignores a pin whose id is already
     * stored even if its other fields differ.
     */
    override fun contains(element: RadarPin): Boolean {
        return this.firstOrNull { it.id == element.id } != null
    }

    override fun indexOf(element: RadarPin): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: RadarPin): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: RadarPin): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): RadarPin {
        return super.removeAt(index)
    }

    fun save(context: GlobalContext) {
        context.preferences()[PreferenceKey.RADAR_PIN_LIST] = this
    }

    /**
     * True once size reaches the limit: a free user with one pin is already at max.
     */
    fun isMax(isPremiumUser: Boolean): Boolean {
        return if (isPremiumUser) MAX_PREMIUM <= size else MAX_FREE <= size
    }

    fun isMax(): Boolean {
        return isMax(isPremiumUser = true)
    }

    companion object {

        private const val MAX_FREE = 1
        private const val MAX_PREMIUM = 10

        @JvmStatic
        fun load(globalContext: GlobalContext): RadarPinList {
            return RadarPinList().apply {
                // Each stored pin is rebuilt as a new RadarPin from its id, name, position and
                // color, so the returned elements are new instances.
                globalContext.preferences()[PreferenceKey.RADAR_PIN_LIST, RadarPinList()]
                    .forEach {
                        add(RadarPin(it.id, it.name, it.position, it.pinColor))
                    }
            }
        }

        @JvmStatic
        fun load(globalContext: GlobalContext, isPremiumUser: Boolean): RadarPinList {
            return load(globalContext)
                .apply {
                    // Trims a non-premium list to its first pin and persists it; for example,
                    // three stored pins become one.
                    if (!isPremiumUser && MAX_FREE < size) {
                        removeRange(MAX_FREE, size)
                        save(globalContext)
                    }
                }
        }

        @JvmStatic
        fun add(globalContext: GlobalContext, element: RadarPin): RadarPinList {
            return load(globalContext)
                .apply {
                    if (!contains(element)) add(element)
                    save(globalContext)
                }
        }

        @JvmStatic
        fun remove(globalContext: GlobalContext, element: RadarPin): RadarPinList {
            return load(globalContext)
                .apply {
                    // Looks the pin up by id, then removes that stored instance. Nothing is saved
                    // when no pin matches.
                    find { it.id == element.id }?.also {
                        val index = indexOf(it)
                        if (index != -1) removeAt(index)

                        save(globalContext)
                    }
                }
        }

        @JvmStatic
        fun update(globalContext: GlobalContext, element: RadarPin): RadarPinList {
            return load(globalContext)
                .apply {
                    find { it.id == element.id }?.also {
                        it.update(element)

                        save(globalContext)
                    }
                }
        }
    }
}
