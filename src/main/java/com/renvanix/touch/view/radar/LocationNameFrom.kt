package com.renvanix.touch.view.radar

/**
 * Sources for location names
 */
enum class LocationNameFrom {
    /**
     * SEARCH means the name came from a keyword search; REV_GEOCODING means it came from reverse
     * geocoding.
     */
    SEARCH,
    REV_GEOCODING,
}
