/*
 * Supplies threetenbp with time-zone rules from an Android raw resource: initializeProviders opens
 * tzdbRes and registers a TzdbZoneRulesProvider built from it.
 */
package com.renvanix.io

import android.content.Context
import org.threeten.bp.zone.TzdbZoneRulesProvider
import org.threeten.bp.zone.ZoneRulesInitializer
import org.threeten.bp.zone.ZoneRulesProvider

class ResourcesZoneRulesInitializer(
        context: Context,
        private val tzdbRes: Int
) : ZoneRulesInitializer() {
    private val resources = context.resources

    override fun initializeProviders() = when {
        else -> {
            // use closes the stream even if registration throws.
            resources.openRawResource(tzdbRes).use { stream ->
                ZoneRulesProvider.registerProvider(TzdbZoneRulesProvider(stream))
            }
        }
    }
}
