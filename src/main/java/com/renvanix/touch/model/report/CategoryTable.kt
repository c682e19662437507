/*
 * Keeps a map of category ids to labels together with the time it was fetched, and getInstance
 * passes a table to a callback. A stored table is reused only if it was saved after the last
 * launch time in preferences and holds entries. Otherwise the API is called, with retries through
 * Rx.retryWithDelay, and the new table is saved with the current time. If the API fails, a stale
 * cache with entries is used; with none, the callback gets null.
 */
package com.renvanix.touch.model.report

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

class CategoryTable(
  categoryMap: Map<String, String>,
  updateTime: ZonedDateTime
) {
  private var _categoryMap: Map<String, String>? = categoryMap
  private var _updateTime: ZonedDateTime? = updateTime

  val categoryMap: Map<String, String> get() = _categoryMap.orEmpty()
  val updateTime: ZonedDateTime? get() = _updateTime

  companion object {
    @JvmStatic
    fun <T> getInstance(context: T, callback: (CategoryTable?) -> Unit) where T : GlobalContext, T : LifecycleContext {
      // 前回のアプリ起動時間をベースに、キャッシュが有効かをチェック
      val cache = context.preferences().get(PreferenceKey.CATEGORY_TABLE, null)
      val time = context.preferences().get(PreferenceKey.LAST_LAUNCHED, null)
      // isAfter is strict: a table saved at 10:00 is valid after a 09:00 launch, but not when both
      // times are 10:00. A missing launch time also makes the cache invalid.
      val isValid = (time != null && cache != null && cache.updateTime?.isAfter(time) == true)

      if (cache != null && isValid && cache.categoryMap.isNotEmpty()) {
        Logger.d(this, "キャッシュしたカテゴリーを利用")
        callback(cache)
        return
      }

      // 起動時間を過ぎているか、キャッシュが存在しない場合、APIから取得しに行く
      context.action().onApi(WxReportApi::class)
        .getCategoryTable()
        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        .subscribe { map, e ->
          Logger.d(CategoryTable.Companion, "カテゴリー取得")
          if (e != null) {
            Logger.e(CategoryTable.Companion, e)
            // On failure an outdated but non-empty cache is preferred over delivering null.
            if (cache != null && cache.categoryMap.isNotEmpty())
              callback(cache)
            else
              callback(null)

          } else {
            // The fetch time is stored with the table, so the check above compares it with the
            // next launch time.
            val updateTime = Dates.now()
            val table = CategoryTable(map, updateTime)
            context.preferences().set(PreferenceKey.CATEGORY_TABLE, table)

            callback(table)
          }
        }
    }
  }
}
