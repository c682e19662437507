/*
 * Converts the wrapper's models into Twitter4J objects, turning a Tweet into a StatusUpdate and
 * stored credentials into an AccessToken.
 */
package com.renvanix.wrapper.twitter.model

import twitter4j.GeoLocation
import twitter4j.StatusUpdate
import twitter4j.auth.AccessToken

internal object Twitter4JModels {
    fun toStatusUpdate(tweet: Tweet): StatusUpdate {
        return StatusUpdate(tweet.message).also {
            tweet.file?.apply {
                it.setMedia(this)
            }
            // A location is attached only when both latitude and longitude are set, so a single
            // coordinate is dropped.
            tweet.latitude?.apply {
                tweet.longitude?.also { lng ->
                    it.location(GeoLocation(this, lng))
                }
            }
        }
    }

    fun toAccessToken(auth: TwitterAuth?): AccessToken? =
        if (auth != null && auth.token.isNotEmpty() && auth.tokenSecret.isNotEmpty()) {
            AccessToken(auth.token, auth.tokenSecret)
        } else {
            null
        }
}
