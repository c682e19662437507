/*
 * Holds the Gson-parsed choices for a weather report. These are a first-question selection list, a
 * 5-minute forecast list, and optional second, third and hail questions, each made of a title and
 * an item list. Null lists read back as empty, so callers can iterate without null checks. The
 * has* checks decide which follow-up questions are complete, and questionCount turns that into 1,
 * 2 or 3.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.report.Report5tenSelection
import com.renvanix.touch.model.report.ReportGotenSecondSelection
import com.renvanix.util.Strings

/**
 * 天気報告の選択肢
 *
 */
class GotenSelection(
    @SerializedName("weather_list")
    private val _selectionList: List<Report5tenSelection>?,
    @SerializedName("fcst")
    private val _forecastList: List<PinpointForecast5Min.Data>?,
    @SerializedName("r2")
    private val _name2: String?,
    @SerializedName("r3")
    private val _name3: String?,
    @SerializedName("r4")
    private val _name4: String?,

    @SerializedName("mode2")
    private val _secondMode: String?,
    @SerializedName("q2")
    private val _secondTitle: String?,
    @SerializedName("o2")
    private val _secondItemList: List<ReportGotenSecondSelection>?,
    @SerializedName("q3")
    private val _secondTitle2: String?,
    @SerializedName("o3")
    private val _secondItemList2: List<ReportGotenSecondSelection>?,
    @SerializedName("q_hail")
    private val _hailTitle: String?,
    @SerializedName("o_hail")
    private val _hailItemList: List<ReportGotenSecondSelection>?,
): Validatable {
    val selectionList: List<Report5tenSelection> get() = _selectionList ?: emptyList()
    val forecastList: List<PinpointForecast5Min.Data> get() = _forecastList ?: emptyList()
    val secondMode: String? get() = _secondMode
    val secondTitle: String? get() = _secondTitle
    val secondItemList: List<ReportGotenSecondSelection> get() = _secondItemList ?: emptyList()
    val secondTitle2: String? get() = _secondTitle2
    val secondItemList2: List<ReportGotenSecondSelection> get() = _secondItemList2 ?: emptyList()
    val hailTitle: String? get() = _hailTitle
    val hailItemList: List<ReportGotenSecondSelection> get() = _hailItemList ?: emptyList()


    /**
     * Joins r3 and r4 with no separator and skips empty parts, so r3 "X" and r4 "" gives "X". Null
     * is returned only when both are empty or null.
     */
    val pointName: String?
        get() {
            return if (Strings.isEmpty(_name3) && Strings.isEmpty(_name4)) null
                    else buildString {
                        if (!Strings.isEmpty(_name3)) append(_name3)
                        if (!Strings.isEmpty(_name4)) append(_name4)
                    }
        }

    /**
     * The second question counts only when mode, title and at least one item are all present, so a
     * title with an empty list is treated as absent.
     */
    fun hasSecondItem(): Boolean {
        return _secondMode != null && _secondTitle != null && !_secondItemList.isNullOrEmpty()
    }

    val hasHailItem: Boolean
        get() = !_hailItemList.isNullOrEmpty()

    /**
     * The second question must also be complete, so a full third question with no second still
     * gives false.
     */
    fun hasSecondItem2(): Boolean {
        return hasSecondItem() && _secondTitle2 != null && !_secondItemList2.isNullOrEmpty()
    }

    /**
     * For example, a complete second question whose third title is missing gives 2, and nothing
     * complete gives 1.
     */
    fun questionCount(): Int {
        return when {
            hasSecondItem2() -> 3
            hasSecondItem() -> 2
            else -> 1
        }
    }

    /**
     * Validity rests on the first-question list alone, so the forecast and follow-up lists may be
     * empty.
     */
    override fun isValid(): Boolean {
        return selectionList.isNotEmpty()
    }


    companion object {
        const val HAIL_MODE = "hail"
    }
}
