/*
 * LocationException subtype with only a message, so callers can catch it by type.
 */
package com.renvanix.android.model

class LocationPermissionDisabledException(override val message: String) : LocationException(message)
