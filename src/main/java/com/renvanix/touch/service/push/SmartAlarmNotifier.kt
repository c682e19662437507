package com.renvanix.touch.service.push

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.model.NotificationCategory

/**
 * Uses every default of WniPushNotifier. It passes no fixed id, so each notification's id comes
 * from the message's send time.
 */
class SmartAlarmNotifier(globalContext: GlobalContext) : WniPushNotifier(globalContext, NotificationCategory.NORMAL_WEATHER)
