/*
 * Resolves push type id strings to enum entries, each of which can build the Notifier for its kind
 * of push. Callers resolve an incoming id with of, then pass a GlobalContext to createNotifier;
 * UNKNOWN has no factory, so its notifier is null.
 */
package com.renvanix.touch.model.push

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.service.push.notifier.BcpSafetyCheckNotifier
import com.renvanix.touch.service.push.notifier.OtenkiChokanNotifier
import com.renvanix.touch.service.push.notifier.OtenkiGogaiNotifier
import com.renvanix.touch.service.push.notifier.OtenkiYukanNotifier
import com.renvanix.touch.service.push.notifier.ReportGenericNotifier
import com.renvanix.touch.service.push.notifier.SmartAlarmNotifier
import com.renvanix.touch.service.push.notifier.SoraMissionNotifier
import com.renvanix.touch.service.push.notifier.SoratomoNotifier
import com.renvanix.touch.service.push.notifier.TsukinNotifier
import com.renvanix.touch.service.push.notifier.WeatherGenericNotifier
import com.renvanix.touch.service.push.notifier.RenvaNixNotifier
import com.renvanix.touch.service.push.notifier.Notifier

/**
 * factory is a constructor reference taking a GlobalContext, or null when no notifier exists for
 * the type.
 */
enum class WniPushType(val id: String, private val factory: ((context: GlobalContext) -> Notifier)?) {
  UNKNOWN("?", null),
  SMART_ALARM("smart_alarm", ::SmartAlarmNotifier),
  OTENKI_CHOKAN("chokan"    , ::OtenkiChokanNotifier),
  OTENKI_YUKAN("yukan"      , ::OtenkiYukanNotifier),
  OTENKI_GOGAI("gogai"      , ::OtenkiGogaiNotifier),
  TSUKIN("tsukin"           , ::TsukinNotifier),
  NEWS("news"               , ::RenvaNixNotifier),
  WEATHER("weather"         , ::WeatherGenericNotifier),
  SORAMISSION("soramission" , ::SoraMissionNotifier),
  SORATOMO("soratomo"       , ::SoratomoNotifier),
  REPORT("report"           , ::ReportGenericNotifier),
  BCP_SAFETY_PUSH("bcp_anpi", ::BcpSafetyCheckNotifier);

  /**
   * Each call invokes the factory again, so every call builds a new Notifier.
   */
  fun createNotifier(context: GlobalContext): Notifier? {
    return factory?.invoke(context)
  }

  companion object {
    // The id may hold several type ids separated by '|'; the first known one wins.
    @JvmStatic
    fun of(id: String?): WniPushType {
      // Null or empty ids skip splitting.
      if (id.isNullOrEmpty()) return UNKNOWN
      // For "foo|yukan|chokan", "foo" matches no id, then "yukan" returns OTENKI_YUKAN at once;
      // "?" would match UNKNOWN itself.
      id.split("|").forEach { entryId ->
        entries.firstOrNull { it.id == entryId }?.run {
          return this
        }
      }
      return UNKNOWN
    }
  }
}
