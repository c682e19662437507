/*
 * Factory functions that return a new preference interceptor on each call, one typed for Boolean
 * values and one for SmartPassStatus values.
 */
package com.renvanix.touch.io.preference

import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.model.user.SmartPassStatus

object SmartPassInterceptors {
    @JvmStatic
    fun newDisablerInterceptor(): Preferences.Interceptor<Boolean> = DisablerInterceptor()

    @JvmStatic
    fun newNotJoinedInterceptor(): Preferences.Interceptor<SmartPassStatus> = NotJoinedInterceptor()
}
