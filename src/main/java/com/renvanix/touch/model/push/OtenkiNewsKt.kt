/*
 * Key sent as the apikey field of every OtenkiNewsSubscriptionRequest.
 */
package com.renvanix.touch.model.push

internal const val API_KEY = "YOUR_API_KEY"
