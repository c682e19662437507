/*
 * Produces the text for each profile settings button: every constant pairs a title string resource
 * with a lambda that turns optional profile data into a label through Context.getString, and
 * createLabel forwards to that lambda. A null profile yields a placeholder for every constant.
 */
package com.renvanix.touch.model.settings

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.util.Dates
import com.renvanix.util.Strings

enum class EditProfileType(
    val stringId: Int,
    private val supplier: ButtonLabelSupplier
) {
    /**
     * Null data, an empty birthday or exactly "//" gives unregistered; otherwise the birthday is
     * formatted together with display or not_display, chosen by showBirthday.
     */
    BIRTHDAY(R.string.birthday, { context, data -> if (data == null || Strings.isEmpty(data.birthday) || "//" == data.birthday)
        context.getString(R.string.unregistered)
    else
            context.getString(
                R.string.setting_format_gender,
                data.birthday,
                if (data.showBirthday)
            context.getString(R.string.display)
        else
            context.getString(R.string.not_display)
    )

    }),
    GENDER(R.string.gender, { context, data ->
        when {
            data == null -> {
                context.getString(R.string.unregistered)
            }
            // UNKNOWN shows only the gender text, without the display flag.
            data.gender == Gender.UNKNOWN -> {
                context.getString(data.gender.stringId)
            }
            else -> {
                context.getString(
                    R.string.setting_format_gender,
                    context.getString(data.gender.stringId),
                    if (data.showGender)
                        context.getString(R.string.display)
                    else
                        context.getString(R.string.not_display)
                )
            }
        }
    }),
    PUBLISH_MAP(R.string.show_map_on_report, { context, data ->
        if (data == null) {
            context.getString(R.string.unregistered)
        } else {
            if (data.displayOnMap)
                context.getString(R.string.display)
            else
                context.getString(R.string.not_display)
        }
    }),
    /**
     * Null data or an empty reportStartFrom gives publish_report; otherwise it is parsed as
     * yyyyMMdd and its year, monthValue and dayOfMonth fill the format.
     */
    PUBLISH_RANGE(R.string.show_past_report, { context, data ->
        if (data == null || Strings.isEmpty(data.reportStartFrom)) {
            context.getString(R.string.publish_report)
        } else {
            // Stays empty when Dates.parse returns null, so an unparsable date yields an empty
            // label.
            var ret = ""
            Dates.parse(data.reportStartFrom, "yyyyMMdd")?.run {
                ret = context.getString(
                    R.string.setting_format_publish_range,
                    year,
                    monthValue,
                    dayOfMonth
                )
            }
            ret
        }
    })
    ;


    val isBirthday: Boolean
        get() = this === BIRTHDAY

    fun createLabel(context: Context, myProfile: WxMyProfileData?): String {
        return supplier.apply(context, myProfile)
    }

    /**
     * A fun interface, so each constant can pass its supplier as a lambda.
     */
    @FunctionalInterface
    private fun interface ButtonLabelSupplier {
        fun apply(context: Context, myProfile: WxMyProfileData?): String
    }
}
