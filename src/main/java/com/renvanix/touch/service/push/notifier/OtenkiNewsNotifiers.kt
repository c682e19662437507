/*
 * Holds the notification id that the お天気号外 and お天気夕刊 notifiers both return.
 */
package com.renvanix.touch.service.push.notifier

internal const val NOTIFICATION_ID_OTENKI_NEWS = 5000
