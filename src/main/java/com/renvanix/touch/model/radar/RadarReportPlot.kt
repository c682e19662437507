/*
 * Holds one report plot parsed from JSON by Gson field names, gives its nullable fields defaults,
 * and puts it on a map as a cluster item. Its kind is worked out on each read of type from the raw
 * type string, media flags, URLs and answer. The icon and color lookups combine that data with a
 * RadarReportPlotMode. Identity comes from position and time rather than id, and plots move
 * between components through a Parcel.
 */
package com.renvanix.touch.model.radar

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.android.model.Locatable
import com.renvanix.android.util.readNullableBoolean
import com.renvanix.android.util.readNullableDouble
import com.renvanix.android.util.readNullableInt
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.android.util.readUri
import com.renvanix.android.util.writeNullableBoolean
import com.renvanix.android.util.writeNullableDouble
import com.renvanix.android.util.writeNullableInt
import com.renvanix.android.util.writeUri
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import java.time.ZonedDateTime

class RadarReportPlot(
    @SerializedName("rid")
    private val _rid: String?,

    @SerializedName("id")
    private val _id: String?,

    @SerializedName("type")
    private val _type: String? = null,

    @SerializedName("lat")
    private val _lat: Double?,

    @SerializedName("lon")
    private val _lon: Double?,

    @SerializedName("tm")
    private val _time: ZonedDateTime?,

    @SerializedName("comment")
    private val _comment: String?,

    @SerializedName("thumb_url")
    private val _thumbUrl: Uri?,

    @SerializedName("image_url")
    private val _imageUrl: Uri?,

    @SerializedName("movie_url")
    private val _movieUrl: Uri?,

    @SerializedName("movie_small_url")
    private val _movieSmallUrl: Uri?,

    @SerializedName("place")
    private val _place: String?,

    @SerializedName("weather")
    private val _weather: ReportModeTelop?,

    @SerializedName("title")
    private val _title: String? = null,

    @SerializedName("score")
    private val _score: Int? = null,

    @SerializedName("photo_flag")
    private val _photoFlag: Boolean?,

    @SerializedName("movie_flag")
    private val _movieFlag: Boolean?,

    @SerializedName("feeling")
    private val _feeling: ReportModeTaikan? = null,

    @SerializedName("answer")
    private val _answer: String? = null

) : Parcelable, Locatable, Validatable, ClusterItem {

    /**
     * Each kind carries a code, a z-index value that falls from 5 for MOVIE to 1 for GOTEN, and
     * whether it counts as a report, which is false only for GOTEN.
     */
    enum class Type(
        val code: String,
        val zIndex: Float,
        val isReport: Boolean,
    ) {
        MOVIE("movie", 5f, true),
        PHOTO("photo",  4f, true),
        NO_IMAGE("no_image",  3f, true),
        SORAMISSION("soramission", 2f, true),
        GOTEN("goten", 1f, false),
    }

    /**
     * Missing strings read as empty rather than null, so callers need no null checks; score
     * likewise reads 0 when absent.
     */
    val rid: String get() = _rid.orEmpty()
    val id: String get() = _id.orEmpty()
    val time: ZonedDateTime? get() = _time
    val comment: String get() = _comment.orEmpty()
    val thumbUrl: Uri? get() = _thumbUrl
    val imageUrl: Uri? get() = _imageUrl
    val movieUrl: Uri? get() = _movieUrl
    val movieSmallUrl: Uri? get() = _movieSmallUrl
    val place: String get() = _place.orEmpty()
    val weather: ReportModeTelop? get() = _weather
    val balloonTitle: String get() = _title.orEmpty()
    val score: Int get() = _score ?: 0
    val feeling: ReportModeTaikan? get() = _feeling
    val answer: String? get() = _answer

    // NOTE:
    //  緯度経度と時刻(秒)を組み合わせて、疑似的に IDとみなすものを用意する
    val markerId: String
        get() = "$latitude/$longitude/${time?.toEpochSecond()}"

    // answerはパーセルに含めない
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readNullableDouble(),
        parcel.readNullableDouble(),
        parcel.readTypedSerializable(ZonedDateTime::class),
        parcel.readString(),
        parcel.readUri(),
        parcel.readUri(),
        parcel.readUri(),
        parcel.readUri(),
        parcel.readString(),
        parcel.readString()?.let { ReportModeTelop.of(it) },
        parcel.readString(),
        parcel.readNullableInt(),
        parcel.readNullableBoolean(),
        parcel.readNullableBoolean(),
        parcel.readString()?.let { ReportModeTaikan.of(it) },
    )

    /**
     * Needs the toLatLon() check to pass and a time to be present.
     */
    override fun isValid(): Boolean =
        toLatLon().isValid() && time != null

    /**
     * Missing coordinates become -999.0, which flows into getPosition and markerId; a plot with no
     * lat, lon 139.5 and no time gets markerId -999.0/139.5/null.
     */
    override val latitude: Double get() = _lat ?: -999.0
    override val longitude: Double get() = _lon ?: -999.0
    override fun getPosition(): LatLng = LatLng(latitude, longitude)
    override fun getTitle(): String = balloonTitle
    /**
     * Unlike comment, this returns the raw value, so it can be null.
     */
    override fun getSnippet(): String? = _comment
    override fun getZIndex(): Float? = null

    /**
     * Only markerId counts, so two plots at the same coordinates and the same epoch second are
     * equal, and share a set or map slot, even when rid or id differ.
     */
    override fun hashCode(): Int = markerId.hashCode()
    override fun equals(other: Any?): Boolean =
        other is RadarReportPlot && markerId == other.markerId

    /**
     * AME and AMEYUKI take the icon from weather and give null when weather is absent; TYPHOON
     * always uses its fixed drawable.
     */
    fun getWeatherPhotoIcon(mode: RadarReportPlotMode): Int? = when(mode) {
        RadarReportPlotMode.AME,
        RadarReportPlotMode.AMEYUKI ->  weather?.photoIconRes
        RadarReportPlotMode.TYPHOON -> R.drawable.plot_typhoon_photo
    }

    /**
     * Same mode split, for the movie icon.
     */
    fun getWeatherMovieIcon(mode: RadarReportPlotMode): Int? = when(mode) {
        RadarReportPlotMode.AME,
        RadarReportPlotMode.AMEYUKI ->  weather?.movieIconRes
        RadarReportPlotMode.TYPHOON -> R.drawable.plot_typhoon_movie
    }

    /**
     * Same mode split, for the color resource.
     */
    fun getWeatherGotenColor(mode: RadarReportPlotMode): Int? = when(mode) {
        RadarReportPlotMode.AME,
        RadarReportPlotMode.AMEYUKI -> weather?.colorRes
        RadarReportPlotMode.TYPHOON -> R.color.radar_5ten_plot_typhoon
    }

    /**
     * For wxrepo, MOVIE needs both the movie flag and a movie URL, so a movie flag without a URL
     * falls through to the photo check, and NO_IMAGE covers the rest. Any other type, including
     * null, is GOTEN when answer is null or empty and SORAMISSION otherwise.
     */
    val type: Type get() {
        return when(_type) {
            "wxrepo" -> when {
                _movieFlag == true &&
                _movieUrl != null -> Type.MOVIE

                _photoFlag == true &&
                _imageUrl != null -> Type.PHOTO

                else ->              Type.NO_IMAGE
            }
            else -> when {
                // Answer is not restored from a Parcel, so a SORAMISSION plot read back from one
                // reports GOTEN.
                _answer.isNullOrEmpty() -> Type.GOTEN
                else ->                    Type.SORAMISSION
            }
        }
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; a field added or moved
     * on one side only shifts every later read. Weather and feeling travel as code strings and are
     * rebuilt with of().
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_rid)
        parcel.writeString(_id)
        parcel.writeString(_type)
        parcel.writeNullableDouble(_lat)
        parcel.writeNullableDouble(_lon)
        parcel.writeSerializable(_time)
        parcel.writeString(_comment)
        parcel.writeUri(_thumbUrl)
        parcel.writeUri(_imageUrl)
        parcel.writeUri(_movieUrl)
        parcel.writeUri(_movieSmallUrl)
        parcel.writeString(_place)
        parcel.writeString(_weather?.codeString)
        parcel.writeString(_title)
        parcel.writeNullableInt(_score)
        parcel.writeNullableBoolean(_photoFlag)
        parcel.writeNullableBoolean(_movieFlag)
        parcel.writeString(_feeling?.codeString)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RadarReportPlot> {
        override fun createFromParcel(parcel: Parcel): RadarReportPlot = RadarReportPlot(parcel)
        override fun newArray(size: Int): Array<RadarReportPlot?> = arrayOfNulls(size)
    }
}
