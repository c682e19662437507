/*
 * Holds one zoom radar location comment parsed from JSON by Gson. Every raw field is private and
 * nullable, and the public getters turn null into an empty string, false, zero or a default
 * weather code, so callers read plain values. Whether the comment can be shown at all is decided
 * separately by isValid, and isValidDigestTime decides whether the animation range can be used.
 * Legend entries are exposed only after passing their own isValid.
 */
package com.renvanix.touch.model.radar

import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class ZoomRadarLocationComment(
  @SerializedName("areaname") private val _areaname: String?,
  @SerializedName("title") private val _title: String?,
  @SerializedName("comment") private val _comment: String?,
  @SerializedName("url") private val _url: Uri?,
  @SerializedName("report_mode") private val _reportMode: Boolean?,
  @SerializedName("context") private val _context: String?,
  @SerializedName("rad") private val _radius: Int?,
  @SerializedName("report_mode_legend") private val _reportModeLegend: String?,
  @SerializedName("report_mode_legend_list") private val _reportModeLegendList: List<ReportModeLegend>?,
  @SerializedName("context_panel") private val _contextPanel: String?,
  @SerializedName("wx") private val _wx: ReportModeTelop?,
  @SerializedName("digest_comment1") private val _digestComment1: String?,
  @SerializedName("digest_comment2") private val _digestComment2: String?,
  @SerializedName("digest_comment3") private val _digestComment3: String?,
  @SerializedName("animation_start") private val _animationStart: Int?,
  @SerializedName("animation_end") private val _animationEnd: Int?
) : ZoomRadarComment, Validatable {

  val areaName: String get() = _areaname ?: ""
  val title: String get() = _title ?: ""
  val comment: String get() = _comment ?: ""
  val url: Uri? get() = _url
  val isReportMode: Boolean get() = _reportMode ?: false
  val context: String get() = _context ?: ""
  val contextPanel: String get() = _contextPanel ?: ""
  val radius: Int get() = _radius ?: 0
  /**
   * The filter runs on every access, so each read builds a new list that holds only legends with
   * both a weather code and a non-empty label.
   */
  val reportModeLegendList: List<ReportModeLegend> get() = _reportModeLegendList.orEmpty().filter { it.isValid() }
  val reportModeLegend: String get() = _reportModeLegend ?: ""
  /**
   * With no wx value the reason falls back to CODE_300 instead of null.
   */
  val reportReasonWeather: ReportModeTelop get() = _wx ?: ReportModeTelop.CODE_300
  val digestComment1: String get() = _digestComment1 ?: ""
  val digestComment2: String get() = _digestComment2 ?: ""
  val digestComment3: String get() = _digestComment3 ?: ""
  val animationStart: Int? get() = _animationStart
  val animationEnd: Int? get() = _animationEnd

  /**
   * True only for a strictly increasing range: start 3 and end 5 gives true, 5 and 5 gives false,
   * and a missing end gives false.
   */
  fun isValidDigestTime(): Boolean =
    (_animationStart != null && _animationEnd != null && _animationStart < _animationEnd)

  /**
   * Two shapes are accepted: an area name with a title or a comment, or no area name and no title
   * but both a comment and a url.
   */
  override fun isValid(): Boolean =
    (_areaname != null && (_title != null || _comment != null)) ||
      (_areaname == null && _title == null && _comment != null && _url != null)

  data class ReportModeLegend(
    @SerializedName("wx") private val _wx: ReportModeTelop?,
    @SerializedName("label") private val _label: String?
  ) : Validatable {

    // Read only on entries whose isValid is true, because a missing wx makes this throw a
    // NullPointerException.
    val weather: ReportModeTelop get() = _wx!!
    val label: String get() = _label ?: ""

    override fun isValid(): Boolean = _wx != null && !_label.isNullOrEmpty()
  }
}
