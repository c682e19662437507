package com.renvanix.touch.model.push

/**
 * Log tag shared by the notification channel code in this package.
 */
internal const val TAG = "NotificationChannel"
