/*
 * Abstract common base for the location exceptions, exposing message as non-null.
 */
package com.renvanix.android.model

abstract class LocationException(override val message: String) : Exception(message)
