/*
 * Base for Gson-mapped news settings whose nullable fields are read through accessors that fill in
 * and store defaults, with each subclass supplying its default schedule.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * お天気ニュースの設定を扱う POJO の基底クラスです。
 *
 * @property enabled　速報の利用有無
 * @property _district 速報の配信を希望する都道府県・地点
 * @property _schedule 速報の配信スケジュール
 */
abstract class OtenkiNewsSetting {
    @SerializedName("district") private var _district: District? = null
    @SerializedName("schedule") private var _schedule: Int? = null
    @SerializedName("enabled")  private var _enabled: Boolean? = false

    var isEnabled: Boolean
        get() = (_enabled ?: false) && district.isValid()
        set(value) { _enabled = value }

    val district: District
        get() = _district ?: District().apply { _district = this }

    var schedule: Int
        get() = _schedule ?: defaultSchedule.also { _schedule = it }
        set(value) { _schedule = value }

    protected abstract val defaultSchedule: Int

    override fun toString(): String {
        return "${javaClass.simpleName}(enabled=$_enabled, district=$_district, schedule=$_schedule)"
    }

}
