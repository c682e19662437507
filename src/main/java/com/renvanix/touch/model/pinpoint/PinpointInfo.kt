/*
 * Holds one point's weather response, read from JSON by Gson via the annotated fields and passed
 * between Android components as a Parcelable. The raw nullable fields mirror JSON keys. The
 * getters turn them into forecast lists, a District, warning info and ordered groups of content
 * cards, falling back to empty strings, false or null where data is missing. Derived objects are
 * built on first request and cached in transient fields, so they are rebuilt after unparceling.
 * The forecast getters depend on lastUpdated and therefore on update_time being present.
 * writeToParcel and the Parcel constructor must keep one shared field order.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Parcels
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedValue
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.District
import com.renvanix.touch.model.LocationInfo
import com.renvanix.util.Dates
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The constructor is private, so instances come only from Gson reflection or from the Parcel
 * constructor below. rawCardList and rawAdInfo are plain parameters without a property, so their
 * values are not stored, although the parcel still reserves a slot for each.
 */
class PinpointInfo private constructor(
    @SerializedName("quake_ch")
    private val quakeMode: Boolean?,

    @SerializedName("timezone")
    private val rawTimeZone: String?,

    @SerializedName("update_time")
    private val rawLastUpdateEpoch: Long?,

    @SerializedName("srf")
    private val srfDatas: List<ShortRangeForecastData>?,

    @SerializedName("srf_attr")
    private val srfAttrs: SrfForecastAttrs?,

    @SerializedName("srftitle")
    private val srfTitle: String?,

    @SerializedName("srfcomment")
    private val srfComment: String?,

    @SerializedName("mrf")
    private val mrfDatas: List<MidRangeForecastData>?,

    @SerializedName("mrf_attr")
    private val mrfAttrs: ForecastAttrs?,

    @SerializedName("mrftitle")
    private val mrfTitle: String?,

    @SerializedName("mrfcomment")
    private val mrfComment: String?,

    @SerializedName("today_tomorrow")
    private val ttfDatas: List<TodayTomorrowForecastData>?,

    @SerializedName("today_tomorrow_attr")
    private val ttfAttrs: ForecastAttrs?,

    @SerializedName("today_tomorrowtitle")
    private val ttfTitle: String?,

    @SerializedName("today_tomorrowcomment")
    private val ttfComment: String?,

    rawCardList: List<String>?,

    @SerializedName("observation")
    private val rawObservation: Observation?,

    @SerializedName("report")
    private val rawReportCards: List<ReportCard>?,

    @SerializedName("wni_ad_banner")
    private val rawWniAdBanners: List<WniAdBanner>?,

    @SerializedName("news")
    private val rawNewsList: List<News>?,

    @SerializedName("catch")
    private val rawCatch: Catch?,

    @SerializedName("area_recommend")
    private val rawAreaRecommend: List<AreaRecommend>?,

    @SerializedName("contents_recommend")
    private val rawRecommend: List<Recommend>?,

    @SerializedName("web_contents_recommend")
    private val rawWebContentCard: List<WebContentCard>?,

    @SerializedName("wx_driven_contents")
    private val rawWxDrivenContents: List<WxDrivenContents>?,

    @SerializedName("wnilive")
    private val rawWniLive: List<WniLive>?,

    @SerializedName("warn_ary_v2")
    private val rawWarningInfo: RawWarningInfo?,

    @SerializedName("lat")
    private val latitude: Double?,

    @SerializedName("lon")
    private val longitude: Double?,

    @SerializedName("location_info")
    private val locationInfo: LocationInfo?,

    @SerializedName("JCODE")
    private val rawJapanLocationCode: String?,

    @SerializedName("JCODENAME")
    private val japanLocationName: String?,

    rawAdInfo: AdInfo?,

    @SerializedName("ad_key_value")
    private val rawAdKeyValue: List<KeyValue>?,

    @SerializedName("flag")
    private val rawFlags: Flags?,

    @SerializedName("fortune")
    private val rawFortune: List<Fortune>?,

    @SerializedName("card_list_v4")
    private val rawCardListV4: List<List<String>>?,

    @SerializedName("admob_native_100")
    val rawAdMobNative100: List<ExAd>?,

    @SerializedName("admob_banner_50")
    val rawAdMobBanner50: List<ExAd>?,

    @SerializedName("admob_banner_100")
    val rawAdMobBanner100: List<AdMobBanner100>?,

    @SerializedName("line_banner_100")
    val rawLineBanner100: List<ExAd>?,

    @SerializedName("adx_banner")
    val rawAdXBanner: List<AdXVariableSizeBanner>?,

    @SerializedName("laundry")
    private val rawLaundry: List<Laundry>?,

    @SerializedName("heatstroke")
    private val rawHeatStroke: List<HeatStroke>?,

    @SerializedName("wxalarm")
    private val rawWxAlarm: List<WxAlarm>?,

    @SerializedName("evacuate")
    private val rawEvacuate: Evacuate?,

    @SerializedName("pollen")
    private val rawPollen: List<Pollen>?,

    @SerializedName("pain")
    private val rawPain: List<Pain>?,

    @SerializedName("im_audience")
    private val rawRequiredAudience: RequiredAudience?,

    @SerializedName("tab_recommend")
    private val rawTabRecommendInfo: List<TabRecommendInfo>?,

    @SerializedName("scroll_promotion")
    private val rawPinpointScrollPromotionInfo: ArrayList<PinpointScrollPromotionInfo>?
) : Parcelable, Validatable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinpointInfo> = object : Parcelable.Creator<PinpointInfo> {
            override fun createFromParcel(parcel: Parcel): PinpointInfo {
                return PinpointInfo(parcel)
            }

            override fun newArray(size: Int): Array<PinpointInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    // These caches are JVM-transient, so Gson skips them, and writeToParcel does not write them.
    // Each instance therefore starts with them empty and fills them on first access.
    @Transient
    private var _lastUpdated: ZonedDateTime? = null

    @Transient
    private var _hourlyWeathers: WeatherList<HourlyWeather>? = null

    @Transient
    private var _weeklyWeathers: WeatherList<DailyWeather>? = null

    @Transient
    private var _detailedDayWeathers: WeatherList<DetailedDayWeather>? = null

    @Transient
    private var _location: District? = null

    @Transient
    private var _warningInfo: WarningInfo? = null

    /** 地震モードか */
    val isQuakeMode: Boolean get() = quakeMode ?: false

    /** rawなタイムゾーンの文字列 */
    val rawTimeZoneString: String get() = rawTimeZone ?: ""

    // This is always the device's default zone. rawTimeZone is not parsed here and reaches callers
    // only as a string through rawTimeZoneString. Every time derived below uses this zone.
    val timezone: ZoneId
        get() = ZoneId.systemDefault()

    // Converts update_time from a UTC epoch once and caches the result. It throws
    // NullPointerException when update_time was absent, and so does every forecast getter, since
    // each calls it.
    val lastUpdated: ZonedDateTime
        get() {
            var v: ZonedDateTime? = _lastUpdated
            if (v == null) {
                v = Dates.fromUtcEpoch(rawLastUpdateEpoch!!, timezone)
                _lastUpdated = v
            }
            return v
        }

    // Builds the short-range list once, created with lastUpdated and the duration from srf_attr.
    // srf_attr must be present or this throws. Entries whose conversion yields null are dropped,
    // and a missing srf array leaves the list empty.
    fun getHourlyWeathers(): WeatherList<HourlyWeather> {
        var v: WeatherList<HourlyWeather>? = _hourlyWeathers
        if (v == null) {
            val duration: Duration = srfAttrs!!.getDuration()
            val weathers = MutableWeatherList<HourlyWeather>(lastUpdated, duration)
            srfDatas
                ?.mapNotNull { ShortRangeForecastData.toHourlyWeather(it, timezone) }
                ?.also { weathers.addAll(it) }

            v = weathers
            _hourlyWeathers = v
        }
        return v
    }

    fun getHourlyTitle(): String = srfTitle ?: ""

    fun getHourlyComment(): String = srfComment ?: ""

    // Each mid-range entry's time is the attribute base epoch plus the duration times the entry's
    // index. The index counts every raw entry, including ones later dropped as null, so gaps stay
    // in place. Example: with a midnight base and a one-day duration, entry 2 lands two days after
    // midnight even if entry 1 was dropped. mrf_attr must be present.
    fun getDailyWeathers(): WeatherList<DailyWeather> {
        var v: WeatherList<DailyWeather>? = _weeklyWeathers
        if (v == null) {
            val attrs = mrfAttrs!!
            val duration = attrs.getDuration()
            val weathers = MutableWeatherList<DailyWeather>(lastUpdated, duration)
            val baseTime = Dates.fromUtcEpoch(attrs.getBaseEpoch(), timezone)
            val d = attrs.getDuration()

            mrfDatas
                ?.mapIndexedNotNull { index, data ->
                    MidRangeForecastData.toDailyWeather(data, baseTime.plus(d.multipliedBy(index.toLong())))
                }
                ?.also { weathers.addAll(it) }

            v = weathers
            _weeklyWeathers = v
        }
        return v
    }

    fun getDailyTitle(): String = mrfTitle ?: ""

    fun getDailyComment(): String = mrfComment ?: ""

    // Uses the same base-plus-index timing as getDailyWeathers, applied to the today_tomorrow
    // entries and attributes. today_tomorrow_attr must be present or this throws.
    fun getDetailedDailyWeathers(): WeatherList<DetailedDayWeather> {
        var v: WeatherList<DetailedDayWeather>? = _detailedDayWeathers
        if (v == null) {
            val attrs = ttfAttrs!!
            val duration = attrs.getDuration()
            val weathers = MutableWeatherList<DetailedDayWeather>(lastUpdated, duration)
            val baseTime = Dates.fromUtcEpoch(attrs.getBaseEpoch(), timezone)
            val d = attrs.getDuration()

            ttfDatas
                ?.mapIndexedNotNull { index, data ->
                    TodayTomorrowForecastData.toDetailedDayWeather(data, baseTime.plus(d.multipliedBy(index.toLong())))
                }
                ?.also { weathers.addAll(it) }

            v = weathers
            _detailedDayWeathers = v
        }
        return v
    }

    fun getDetailedDailyTitle(): String = ttfTitle ?: ""

    fun getDetailedDailyComment(): String = ttfComment ?: ""

    // Returns null instead of an observation that fails its own validity check.
    fun getObservation(): Observation? {
        return rawObservation?.takeIf { it.isValid() }
    }

    // First gathers every valid, non-null card from the content arrays into one pool. Then it
    // builds one group per inner list of card_list_v4, holding pool cards in the order of that
    // list's IDs. Example: IDs [b, a], with a news card a and a report card b in the pool, give
    // the group [b, a].
    fun getOrderedContentList(): List<List<OrderedContent>> {
        val list = mutableListOf<OrderedContent>()
        rawReportCards?.let { list.addAll(it.filterNotNull().filter { it.isValid() }) }
        rawNewsList.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawFortune?.let { list.addAll(it.filterNotNull().filter { it.isValid() }) }
        rawAreaRecommend.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawRecommend.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawWebContentCard.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawWxDrivenContents.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawWniAdBanners.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        // Unlike the other arrays, only the first valid WniLive entry enters the pool, so at most
        // one live card can be matched.
        rawWniLive.orEmpty().filterNotNull().firstOrNull { it.isValid() }?.let { list.add(it) }
        rawLaundry.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawHeatStroke.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawWxAlarm.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawPollen.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawPain.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }
        rawAdXBanner.let { list.addAll(it.orEmpty().filterNotNull().filter { it.isValid() }) }

        val definitions = mutableListOf<MutableList<OrderedContent>>()
        rawCardListV4.orEmpty().filterNotNull().forEach { contentCardIds ->
            // 空のカードIDリストは飛ばす
            if (contentCardIds.isEmpty()) {
                return@forEach
            }

            // 指定されたIdのReportCardやNewsCardなどを抽出(contentCardIdsの順番に並ぶ)

            /**
             * ReportCard, NewsCard...の複合タイプのカードをモデルタイプに関わらず
             * IDの順に並べたリスト
             */
            val orderedCardList = mutableListOf<OrderedContent>()
            // An ID with no matching card adds nothing. An ID listed twice adds its card twice.
            // Two pool cards sharing an ID are both added, in pool order.
            for (cardId in contentCardIds.filterNotNull()) {
                for (card in list) {
                    if (card.cardId == cardId) {
                        orderedCardList.add(card)
                    }
                }
            }
            // Groups that matched no card are left out, so every returned group has at least one
            // card.
            if (orderedCardList.isNotEmpty()) {
                definitions.add(orderedCardList)
            }
        }

        definitions.filter { cardList: List<OrderedContent> -> cardList.any { it.isValid() } }
        return definitions
    }

    fun getCatch(): Catch? {
        return rawCatch?.takeIf { it.isValid() }
    }

    // The result is cached only when it is non-null. When warn_ary_v2 is missing or converts to
    // null, the conversion is retried on every call.
    fun getWarningInfo(): WarningInfo? {
        var v: WarningInfo? = _warningInfo
        if (v == null) {
            v = rawWarningInfo?.let { RawWarningInfo.toWarningInfo(it, timezone) }
            _warningInfo = v
        }
        return v
    }

    // Builds the District once from lat/lon, location_info, JCODE and srf_attr. Coordinates are
    // set only when both are present. The srf_attr prefecture is assigned after the location_info
    // area, so it becomes the parent whenever it is non-null.
    fun getLocation(): District {
        var v: District? = _location
        if (v == null) {
            v = District().apply {
                val lat = this@PinpointInfo.latitude
                val lon = this@PinpointInfo.longitude
                if (lat != null && lon != null) {
                    latitude = lat
                    longitude = lon
                }

                locationInfo?.also { info ->
                    if (info.pointName.isNotEmpty()) {
                        name = info.pointName
                    }
                    info.area?.also { parent = it }
                }

                rawJapanLocationCode?.also { code = it }
                srfAttrs?.getPrefecture()?.also { parent = it }
            }
            _location = v
        }
        return v
    }

    fun getJapanLocationCode(): String = rawJapanLocationCode ?: ""

    /**
     * 広告のキーと値のマッピングを取得する
     */
    fun getAdKeyValueMap(): Map<String, String> = rawAdKeyValue.orEmpty()
        .filter { it.isValid() }
        .associate { it.key!! to it.value!! }

    // Returns true only when the flags object is present and its flag is exactly true. A missing
    // object or a null flag gives false.
    fun isMinuteWeatherFreeAccess(): Boolean {
        return rawFlags?.let { it.isMinuteWeatherFreeAccess == true } ?: false
    }

    fun getEvacuate(): Evacuate? {
        return rawEvacuate
    }

    fun getRequiredAudience(): RequiredAudience? {
        return rawRequiredAudience
    }

    fun getTabRecommendInfo(): List<TabRecommendInfo>? {
        return rawTabRecommendInfo
    }

    fun getScrollPromotionInfo(): ArrayList<PinpointScrollPromotionInfo>? {
        return rawPinpointScrollPromotionInfo
    }

    // True when either the short-range or the mid-range attributes report an unsupported area. The
    // today_tomorrow attributes are not consulted.
    val isUnsupportedArea: Boolean
        /**
         * この地点が予報の対象外の地域にあるかを判定する
         */
        get() = srfAttrs?.isUnsupportedArea() == true
            || mrfAttrs?.isUnsupportedArea() == true

    // && binds tighter than ||, so quake mode alone makes the data valid. Otherwise all three
    // forecasts need a non-empty array and valid attributes. Example: with quake mode off and an
    // empty mrf array, the result is false even when srf and today_tomorrow are complete.
    override fun isValid(): Boolean {
        return isQuakeMode
            || (srfDatas.orEmpty().isNotEmpty() && srfAttrs?.isValid() == true)
            && (mrfDatas.orEmpty().isNotEmpty() && mrfAttrs?.isValid() == true)
            && (ttfDatas.orEmpty().isNotEmpty() && ttfAttrs?.isValid() == true)
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Writes fields in exactly the order the Parcel constructor reads them. Adding, removing or
    // moving a line here needs the same change there, or every later field is read from the wrong
    // position. Null forecast arrays are passed on as empty lists.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(quakeMode)
        dest.writeString(rawTimeZone)
        dest.writeValue(rawLastUpdateEpoch)
        Parcels.writeParcelableList(srfDatas.orEmpty(), dest, flags)
        dest.writeParcelable(srfAttrs, flags)
        dest.writeString(srfTitle)
        dest.writeString(srfComment)
        Parcels.writeParcelableList(mrfDatas.orEmpty(), dest, flags)
        dest.writeParcelable(mrfAttrs, flags)
        dest.writeString(mrfTitle)
        dest.writeString(mrfComment)
        Parcels.writeParcelableList(ttfDatas.orEmpty(), dest, flags)
        dest.writeParcelable(ttfAttrs, flags)
        dest.writeString(ttfTitle)
        dest.writeString(ttfComment)
        // This slot stands for rawCardList, which the instance does not keep. Writing null holds
        // the position that createStringArrayList consumes on the read side.
        dest.writeStringList(null)
        dest.writeParcelable(rawObservation, flags)
        dest.writeTypedList(rawReportCards)
        dest.writeTypedList(rawWniAdBanners)
        dest.writeTypedList(rawNewsList)
        dest.writeParcelable(rawCatch, flags)
        dest.writeTypedList(rawAreaRecommend)
        dest.writeTypedList(rawRecommend)
        dest.writeTypedList(rawWebContentCard)
        dest.writeTypedList(rawWxDrivenContents)
        dest.writeTypedList(rawWniLive)
        dest.writeParcelable(rawWarningInfo, flags)
        dest.writeValue(latitude)
        dest.writeValue(longitude)
        dest.writeParcelable(locationInfo, flags)
        dest.writeString(rawJapanLocationCode)
        dest.writeString(japanLocationName)
        // This slot stands for rawAdInfo and pairs with readTypedParcelable(AdInfo::class) in the
        // Parcel constructor.
        dest.writeParcelable(null, flags)
        dest.writeTypedList(rawAdKeyValue)
        dest.writeParcelable(rawFlags, flags)
        dest.writeTypedList(rawFortune)
        // The nested card ID lists go through the two-dimensional helper, and a null value is
        // passed on as an empty list.
        Parcels.write2DStringList(rawCardListV4.orEmpty(), dest)
        dest.writeTypedList(rawAdMobNative100)
        dest.writeTypedList(rawAdMobBanner50)
        dest.writeTypedList(rawAdMobBanner100)
        dest.writeTypedList(rawLineBanner100)
        dest.writeTypedList(rawAdXBanner)
        dest.writeTypedList(rawLaundry)
        dest.writeTypedList(rawHeatStroke)
        dest.writeTypedList(rawWxAlarm)
        dest.writeParcelable(rawEvacuate, flags)
        dest.writeTypedList(rawPollen)
        dest.writeTypedList(rawPain)
        dest.writeParcelable(rawRequiredAudience, flags)
        dest.writeTypedList(rawTabRecommendInfo)
        dest.writeTypedList(rawPinpointScrollPromotionInfo)
    }

    // Reads each value by position into the primary constructor, so the argument order must mirror
    // writeToParcel exactly. The transient caches start empty and are rebuilt when first
    // requested.
    private constructor(source: Parcel) : this(
        source.readTypedValue(Boolean::class),
        source.readString(),
        source.readTypedValue(Long::class),
        Parcels.readParcelableList(source),
        source.readTypedParcelable(SrfForecastAttrs::class),
        source.readString(),
        source.readString(),
        Parcels.readParcelableList(source),
        source.readTypedParcelable(ForecastAttrs::class),
        source.readString(),
        source.readString(),
        Parcels.readParcelableList(source),
        source.readTypedParcelable(ForecastAttrs::class),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.readTypedParcelable(Observation::class),
        source.createTypedArrayList(ReportCard.CREATOR),
        source.createTypedArrayList(WniAdBanner.CREATOR),
        source.createTypedArrayList(News.CREATOR),
        source.readTypedParcelable(Catch::class),
        source.createTypedArrayList(AreaRecommend.CREATOR),
        source.createTypedArrayList(Recommend.CREATOR),
        source.createTypedArrayList(WebContentCard.CREATOR),
        source.createTypedArrayList(WxDrivenContents.CREATOR),
        source.createTypedArrayList(WniLive.CREATOR),
        source.readTypedParcelable(RawWarningInfo::class),
        source.readTypedValue(Double::class),
        source.readTypedValue(Double::class),
        source.readTypedParcelable(LocationInfo::class),
        source.readString(),
        source.readString(),
        source.readTypedParcelable(AdInfo::class),
        source.createTypedArrayList(KeyValue.CREATOR),
        source.readTypedParcelable(Flags::class),
        source.createTypedArrayList(Fortune.CREATOR),
        Parcels.read2DStringList(source),
        source.createTypedArrayList(ExAd.CREATOR),
        source.createTypedArrayList(ExAd.CREATOR),
        source.createTypedArrayList(AdMobBanner100.CREATOR),
        source.createTypedArrayList(ExAd.CREATOR),
        source.createTypedArrayList(AdXVariableSizeBanner.CREATOR),
        source.createTypedArrayList(Laundry.CREATOR),
        source.createTypedArrayList(HeatStroke.CREATOR),
        source.createTypedArrayList(WxAlarm.CREATOR),
        source.readTypedParcelable(Evacuate::class),
        source.createTypedArrayList(Pollen.CREATOR),
        source.createTypedArrayList(Pain.CREATOR),
        source.readTypedParcelable(RequiredAudience::class),
        source.createTypedArrayList(TabRecommendInfo.CREATOR),
        source.createTypedArrayList(PinpointScrollPromotionInfo.CREATOR)
    )
}
