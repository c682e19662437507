/*
 * Queues analytics uploads as WorkManager one-time jobs and performs them in the background. The
 * companion's send functions, and SendBizOpenLogWorker.enqueue, pack per-event values into
 * WorkManager Data under the KEY_ constants, or pass no input at all. When each job runs, its
 * doWork reads those keys back or reads stored preferences and MyWeather, builds a request, and
 * calls an AnalysisApi method created from retrofit(). The call blocks the worker thread until it
 * finishes, and the outcome becomes success, failure or retry. An absent coordinate is written as
 * NaN, so a worker can tell it apart from a real 0.0.
 */
package com.renvanix.touch.service

import android.content.Context
import android.location.Location
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.renvanix.android.app.CommonWorkerBase
import com.renvanix.model.ApiException
import com.renvanix.touch.api.AnalysisApi
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.SendStatus
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.track.model.BizLaunchLogRequest
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.GeocoderUtil
import com.renvanix.touch.util.MyWeathers
import com.renvanix.touch.util.QueryMapBuilder
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.temporal.ChronoUnit

/**
 * Has no state of its own; it groups the worker classes and the companion entry points that
 * enqueue them.
 */
class AnalyticsService {

    /**
     * Sends a launch count built entirely from stored preferences and device values, since
     * sendLaunchLog enqueues it with no input data.
     */
    class SendLaunchLogWorker(context: Context, workerParameters: WorkerParameters) : CommonWorkerBase(context, workerParameters) {
        override fun doWork(): Result {

            // If no AKEY is stored, or it is empty, the job fails before any network call is made.
            val akey = preferences().get(PreferenceKey.AKEY, null)
            if (akey.isNullOrEmpty()) {
                return Result.failure()
            }

            // The carrier comes from the stored account profile when present; otherwise it is
            // detected from the device.
            val carrierType = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.carrierType ?: Devices.getCarrier(applicationContext)
            val akey1 = preferences().get(PreferenceKey.AKEY, "undefined")
            // With no stored profile, the literal "undefined" is sent as wuid, and a missing
            // device id is sent as "unknown" below.
            val wuid = preferences().get(PreferenceKey.MY_PROFILE, null)?.wuid ?: "undefined"
            // The value returned by blockingGet is read as an error: null means the count was
            // accepted, and anything else ends the job with failure.
            val error = retrofit().create(AnalysisApi::class.java).countAppLaunch(Devices.getDeviceId(applicationContext) ?: "unknown", akey1, wuid, carrierType.toString(), "60403").blockingGet()
            if (error == null) {
                Logger.i(TAG, "起動カウント送信成功")
                return Result.success()
            } else {
                Logger.i(TAG, "起動カウント送信失敗")
                return Result.failure()
            }
        }
    }

    enum class BillingPathType {
        POPUP, DIRECT
    }

    /**
     * Reports one billing event, using only the values sendBillingLog wrote into the input data.
     */
    class SendBillingLogWorker
        (context: Context, workerParameters: WorkerParameters) :
        CommonWorkerBase(context, workerParameters) {
        override fun doWork(): Result {
            val status = inputData.getString(KEY_BILLING_STATUS)
            val productId = inputData.getString(KEY_PRODUCT_ID)
            var menu = inputData.getString(KEY_MENU)
            val url = inputData.getString(KEY_URL)
            val path = inputData.getString(KEY_PATH)
            // NaN is what sendBillingLog writes when no Location was given; turning it into null
            // lets the API receive no coordinate rather than NaN. For example, a null location
            // gives lat = null and lon = null.
            val lat = inputData.getDouble(KEY_LOCATION_LAT, java.lang.Double.NaN)
                .let { if (it.isNaN()) null else it }
            val lon = inputData.getDouble(KEY_LOCATION_LON, java.lang.Double.NaN)
                .let { if (it.isNaN()) null else it }

            // 対象のペイウォールの場合はイベント名に _c を付ける
            menu = PayWallTarget.of(menu)?.let {
                // Example: if PayWallTarget.of maps the menu "foo" to MY_WEATHER or MENU, the
                // event is sent as "foo_c". If it maps to any other target, or of returns null,
                // "foo" is sent unchanged.
                if (WITH_C_PAYWALL_LIST.contains(it)) {
                    "${menu}_c"
                } else {
                    menu
                }
            } ?: menu

            // Here only a null AKEY fails the job, and a missing account profile falls back to
            // CarrierType.ADUN rather than detecting the carrier from the device.
            val akey = preferences().get(PreferenceKey.AKEY, null) ?: return Result.failure()
            val carrierType = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.carrierType ?: CarrierType.ADUN
            // Uses the same convention as the launch log: a null result from blockingGet counts as
            // success, and the returned value is logged with the event name on failure.
            val error = retrofit().create(AnalysisApi::class.java).countRegistered(akey, status, menu, carrierType.name, path, productId, url, lat, lon).blockingGet()
            return if (error == null) {
                Logger.i(TAG, "課金計測送信成功 event = %s", menu)
                Result.success()
            } else {
                Logger.e(TAG, "課金計測送信失敗 event = %s", menu, error)
                Result.failure()
            }
        }
    }

    /**
     * Sends one ad impression using the input written by sendImpressionLog plus the stored
     * profile's wuid.
     */
    class SendImpressionWorker(context: Context, workerParameters: WorkerParameters) : CommonWorkerBase(context, workerParameters) {
        override fun doWork(): Result {
            val type = inputData.getString(KEY_IMPRESSION_TYPE)

            val adid = inputData.getString(KEY_IMPRESSION_ADID)
            // The -999.0 default applies only when the key is absent. sendImpressionLog writes NaN
            // for a null coordinate, so both values are rejected below.
            val lat = inputData.getDouble(KEY_IMPRESSION_LAT, -999.0)
            val lon = inputData.getDouble(KEY_IMPRESSION_LON, -999.0)

            val pref = inputData.getString(KEY_IMPRESSION_PREF)
            val cityCode = inputData.getString(KEY_IMPRESSION_CITYCODE)

            val wuid = preferences().get(PreferenceKey.MY_PROFILE, null)?.wuid
            // Incomplete data ends the job with success, so WorkManager treats it as done and no
            // request is sent. Example: a null lat becomes NaN and the job ends here.
            if (wuid.isNullOrBlank() || type.isNullOrBlank() || adid.isNullOrBlank() || lat == -999.0 || lon == -999.0 || lat.isNaN() || lon.isNaN()) {
                return Result.success()
            }

            val error = retrofit().create(AnalysisApi::class.java).countWniAdImpression(type, adid, wuid, lat, lon, pref, cityCode).blockingGet()
            return if (error == null) {
                Logger.i(this, "インプレッション計測送信成功 adid:%s, type:%s", adid, type)
                Result.success()
            } else {
                Logger.e(this, "インプレッション計測送信失敗  adid:%s, type:%s", adid, type, error)
                Result.failure()
            }
        }
    }

    /**
     * Uploads the saved MyWeather entries together with the channel chosen as the home page.
     */
    class SendMyWeatherWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : CommonWorkerBase(context, workerParameters) {
        override fun doWork(): Result {
            val mywx = MyWeather.getInstance(this)

            // Building the query map runs inside this try, so an exception from the geocoder
            // lookups in getMyWxInfo also ends the job with failure.
            val response: SendStatus? = try {
                retrofit().create(AnalysisApi::class.java).uploadMyWx(createMyWxQueryMap(mywx)).blockingGet()
            } catch (e: Throwable) {
                Logger.e(TAG, "マイ天気送信失敗", e)
                return Result.failure()
            }

            // A null response and a response whose status is not OK both end with failure.
            return if (response?.status?.isOK == true) {
                Logger.i(TAG, "マイ天気送信成功")
                Result.success()
            } else {
                Logger.e(TAG, "マイ天気送信失敗 サーバーエラー")
                Result.failure()
            }
        }

        /**
         * The map holds fixed device fields first, then the ch_home and info_home pair, then
         * numbered ch_ and info_ keys for each entry, in list order.
         */
        private fun createMyWxQueryMap(mywx: MyWeather) = QueryMapBuilder(applicationContext).apply {
            put("id", Devices.getDeviceId(applicationContext))
            put("count", mywx.size)
            put("os", "android")
            put("modified", Dates.now().toEpochSecond())

            putVersionName("version")

            // The home channel follows the TOP_PAGE setting, which defaults to MY_WEATHER when it
            // is unset.
            val topPageType = preferences()?.get(PreferenceKey.TOP_PAGE, TopPageType.MY_WEATHER)
            if (topPageType != null) {
                // "gps_pinpoint" stays as ch_home whenever a branch below finds nothing better.
                var chHome: String? = "gps_pinpoint"
                var infoHome: String? = null

                when (topPageType) {
                    TopPageType.MY_WEATHER -> {
                        var chCode: String? = null
                        // The first entry flagged isTopPage supplies both the home info and the
                        // home channel; the loop stops at it.
                        for (item in mywx) {
                            // 初期表示ch_home設定
                            if (item.isTopPage) {
                                infoHome = getMyWxInfo(item)
                                chCode = getMyWxChCode(item)
                                break
                            }
                        }

                        // チャンネルコードが取れなければ現在地のまま
                        if (!chCode.isNullOrEmpty()) chHome = chCode
                    }
                    TopPageType.CURRENT_LOCATION -> chHome = "gps_pinpoint"
                    TopPageType.ONE_MORE_SCREEN -> {
                        // The stored channelTitle is used only when the ONE_MORE_SCREEN setting
                        // exists and is valid; otherwise ch_home stays "gps_pinpoint".
                        preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)?.let { if (it.isValid) chHome = it.channelTitle }
                    }
                    TopPageType.SKY_PIECE -> chHome = "dotop"
                    TopPageType.LAST_SHOWN -> chHome = "lastch"
                }
                // info_home is non-null only in the MY_WEATHER case, when an entry is flagged as
                // top page and getMyWxInfo returns a value for it.
                put("ch_home", chHome)
                put("info_home", infoHome)
            }

            // chとinfoを連番で送る。インデックスは0始まり。
            for (i in 0 until mywx.size) {
                // Example: three entries produce ch_0 to ch_2 and info_0 to info_2. A ch_ key is
                // left out when its code is empty, while every index gets an info_ key, empty when
                // nothing was found.
                val item = mywx[i]
                val chCode = getMyWxChCode(item)
                if (!chCode.isNullOrEmpty()) put("ch_$i", chCode)

                val info = getMyWxInfo(item)
                if (!info.isNullOrEmpty()) put("info_$i", info) else put("info_$i", "")
            }
        }.build()

        /**
         * Gives an AppCh's id, or a WebCh tag's text before the first colon: "abc:123" gives
         * "abc", and a tag with no colon is returned whole. Any other channel type gives null.
         */
        private fun getMyWxChCode(item: MyWeather.Item): String? {
            val channel = MyWeathers.undecorate(item.channel)
            return when (channel) {
                is AppCh -> return channel.id
                is WebCh -> {
                    val tag = channel.tag
                    return tag.split(":")[0]
                }
                else -> null
            }
        }

        /**
         * Gives the info part of an entry. How it is found depends on the channel type after
         * undecorating, and null means no info.
         */
        private fun getMyWxInfo(item: MyWeather.Item): String? {
            val channel = MyWeathers.undecorate(item.channel)
            return when (channel) {
                is AppCh -> {
                    // 現在地 AppCh
                    if (channel == AppCh.PINPOINT) {
                        // The title is read from the entry's channel as stored, not from the
                        // undecorated value.
                        val address = item.channel.getTitle(applicationContext)
                        val latLng = WeatherPinpointFragment.getLocation(item)?.toLocation()
                        val cityCode = WeatherPinpointFragment.getPrefCode(item)

                        // A stored prefecture code is used as is, which skips both geocoder
                        // lookups.
                        if (cityCode != null) {
                            // 都道府県コードが保存されていればそれを使う
                            return "$address:$cityCode"
                        }
                        // Without a saved location, the address is looked up from the title text;
                        // either lookup's result goes to getPrefectureAreaCode to form
                        // "title:code".
                        val areaCode = if (latLng == null) {
                            // 位置が無ければ地名から住所を引く
                            GeocoderUtil.getFromLocationName(applicationContext, address)
                        } else {
                            GeocoderUtil.getFromLocation(applicationContext, latLng)
                        }
                        return "$address:${GeocoderUtil.getPrefectureAreaCode(areaCode)}"
                    } else {
                        // それ以外の AppCh は state の area を使う
                        (item.state["area"] as? String)
                    }
                }
                // WebCh は tag の2番目の要素を使う
                is WebCh -> {
                    // Example: the tag "abc:123" gives "123", while "abc" has no second element
                    // and gives null.
                    val tag = channel.tag
                    tag.split(":").let {
                        if (it.size >= 2) it[1] else null
                    }
                }
                else -> null
            }
        }
    }

    /**
     * Uploads the stored user profile and records when the upload succeeded.
     */
    class SendProfileWorker(context: Context, workerParameters: WorkerParameters) : CommonWorkerBase(context, workerParameters) {
        override fun doWork(): Result {
            val profile = preferences().get(PreferenceKey.MY_PROFILE, null)
            // Having nothing to send is treated as success, so WorkManager does not report the job
            // as failed.
            if (profile == null || !profile.isValid || profile.wuid.isBlank()) {
                // プロファイルデータが存在しないまたは wuid が存在しない場合は正常終了とみなす
                return Result.success()
            }

            val params = createProfileQueryMap(profile)

            val response: SendStatus = try {
                // A null result becomes an exception through !! and is caught below, so it ends
                // with failure like a network error.
                retrofit().create(AnalysisApi::class.java).uploadProfile(params).blockingGet()!!
            } catch (e: Throwable) {
                Logger.e(TAG, "プロフィール送信失敗", e)
                return Result.failure()
            }

            return if (response.status?.isOK == true) {
                Logger.i(TAG, "プロフィール送信成功")
                // LAST_UPLOAD_CLOUD_PROFILE is updated only after the server reports an OK status.
                preferences().set(PreferenceKey.LAST_UPLOAD_CLOUD_PROFILE, Dates.now())
                Result.success()
            } else {
                Logger.e(TAG, "プロフィール送信失敗 サーバーエラー")
                Result.failure()
            }
        }

        /**
         * Builds the profile query: common device fields, profile fields, then settings and trial
         * or premium fields.
         */
        private fun createProfileQueryMap(profile: WxMyProfileData) = QueryMapBuilder(applicationContext).apply {
            val preferences = preferences()

            // Read once here and reused for both the premium flag and the premium_duration
            // condition.
            val premium = preferences.get(PreferenceKey.IS_PREMIUM, false)

            put("id", Devices.getDeviceId(applicationContext))
            put("wuid", profile.wuid)
            put("os", "android")
            put("modified", Dates.now().toEpochSecond())

            putVersionName("version")

            put("pref", profile.pref)
            put("premium", if (premium == true) 1 else 0)
            put("age", profile.age)
            put("thx_pt", profile.thanksPoint)

            put("gender", when (profile.gender) {
                // Known genders are sent as their lowercased initial, and UNKNOWN is sent as
                // "noset".
                Gender.MALE, Gender.FEMALE, Gender.OTHER -> profile.gender.initial.lowercase()
                Gender.UNKNOWN -> "noset"
            })

            put("family_stat", profile.family.code)

            if (preferences != null) {
                // android固有の部分
                put("smart_alarm", if (preferences.get(PreferenceKey.SMARTALARM, false) == true) 1 else 0)

                put("chokan_setting", if (preferences.get(PreferenceKey.OTENKI_CHOKAN, null)?.isEnabled == true) 1 else 0)
                put("yukan_setting", if (preferences.get(PreferenceKey.OTENKI_YUKAN, null)?.isEnabled == true) 1 else 0)

                val mywx = MyWeather.getInstance(this@SendProfileWorker)
                put("mywx_cnt", mywx.size)

                // トライアル開始時刻があり、premium利用中で、トライアル期間内ならトライアル利用中(1)とする
                val trialStart = preferences.get(PreferenceKey.TRIAL_START_TIME, 0L)
                var trial = false
                // A stored start of 0 means no trial. The trial counts only while premium is on
                // and the difference between the current epoch seconds and the stored start is at
                // most GOOGLE_TRIAL_PERIOD. Example: with a period of 100, a difference of 100
                // gives trial 1 and 101 gives 0.
                if ((trialStart == null || trialStart != 0L) && preferences.get(PreferenceKey.IS_PREMIUM, false) == true) {
                    val now = Dates.now().toEpochSecond() // 秒に丸め
                    if (now - trialStart!! <= UserDataService.GOOGLE_TRIAL_PERIOD) {
                        trial = true
                    }
                }
                put("trial", if (trial) 1 else 0)

                // トライアル利用経験
                // 0: なし
                // 1: あり
                put("trial_experience", if (preferences.contains(PreferenceKey.TRIAL_START_TIME)) 1 else 0)

                // 終了時刻（秒）。未設定の場合は -1
                val trialEnd = preferences.get(PreferenceKey.TRIAL_END_TIME, 0L)
                // The end time is divided by 1000 before sending, so 5000 becomes 5, and an unset
                // value of 0 is sent as -1. premium_duration counts whole months from the end date
                // minus GOOGLE_TRIAL_DAYS up to today. Example: a gap of two and a half months
                // gives 2.
                put("trial_expired", if (trialEnd == null || trialEnd != 0L) trialEnd / 1000 else -1L)
                // premium利用期間（月数）。終了時刻が未設定か premium でない場合は -1
                put(
                    "premium_duration", if ((trialEnd == null || trialEnd != 0L) && premium == true)
                    ChronoUnit.MONTHS.between(
                        Dates.fromUtcEpoch(trialEnd!! / 1000).toLocalDate().minusDays(GOOGLE_TRIAL_DAYS),
                        Dates.now().toLocalDate()
                    )
                    else -1L
                )
            }
        }.build()
    }

    /**
     * Sends a launch or push-open event with the values passed to enqueue, retrying on errors.
     */
    class SendBizOpenLogWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : CommonWorkerBase(context, workerParameters) {
        override fun doWork(): Result {
            val akey = inputData.getString(KEY_AKEY)
            val time = inputData.getLong(KEY_TIME, 0L)
            val alarmType = inputData.getString(KEY_ALARM_TYPE)
            val alarmGroup = inputData.getString(KEY_ALARM_GROUP)

            // An absent or empty alarm type selects LAUNCH, and any other value selects PUSH_OPEN.
            val event = if (alarmType.isNullOrEmpty()) AnalysisApi.WfbEvent.LAUNCH
            else AnalysisApi.WfbEvent.PUSH_OPEN

            // An empty akey or a time of 0 fails the job without any retry.
            if (akey.isNullOrEmpty() || time == 0L) {
                Logger.w(TAG, "無効なパラメータのため%sの送信をスキップします: event=%s, akey=%s, time=%d", event.logTypeName, event, akey, time)
                return Result.failure()
            }

            val request = BizLaunchLogRequest(akey, time, alarmType, alarmGroup)

            Logger.d(TAG, "%sをアップロードします: event=%s, request=%s", event.logTypeName, event, request)
            return try {
                // execute() makes a synchronous Retrofit call. A non-2xx reply is thrown as
                // ApiException, so HTTP errors and I/O errors share the same catch.
                val response = retrofit().create(AnalysisApi::class.java).bizAppLaunch(event, request).execute()
                if (response.isSuccessful) {
                    Logger.d(TAG, "%sのアップロードに成功しました: code=%d", event.logTypeName, response.code())
                    Result.success()
                } else {
                    throw ApiException("${event.logTypeName}APIの呼び出しに失敗しました: code=${response.code()}, message=${response.message()}")
                }
            } catch (e: Exception) {
                // 試行回数が3回未満ならリトライ
                if (runAttemptCount < 3) {
                    Logger.e(TAG, "%sのアップロードに失敗しました。リトライします。", event.logTypeName, e)
                    Result.retry()
                } else {
                    Logger.e(TAG, "%sのアップロードに失敗しました。アップロードを諦めます。", event.logTypeName, e)
                    // runAttemptCount is 0 on the first run, so the request is tried up to four
                    // times. After the last failure the job reports success and the event is
                    // dropped instead of being left as failed.
                    Result.success()
                }
            }
        }

        companion object {
            private const val KEY_AKEY = "key_akey"
            private const val KEY_TIME = "key_time"
            private const val KEY_ALARM_TYPE = "key_alarm_type"
            private const val KEY_ALARM_GROUP = "key_alarm_group"

            /**
             * A null alarm type or group is simply not put into Data, so doWork reads it back as
             * null and sends a LAUNCH event.
             */
            @JvmStatic
            fun enqueue(context: Context, akey: String, time: Long, alarmType: String?, alarmGroup: String?) {
                val data = Data.Builder().apply {
                    putString(KEY_AKEY, akey)
                    putLong(KEY_TIME, time)

                    if (alarmType != null) {
                        putString(KEY_ALARM_TYPE, alarmType)
                    }
                    if (alarmGroup != null) {
                        putString(KEY_ALARM_GROUP, alarmGroup)
                    }
                }.build()

                val request = OneTimeWorkRequest.Builder(SendBizOpenLogWorker::class.java).setInputData(data).build()

                WorkManager.getInstance(context).enqueue(request)
            }

            private const val TAG = "SendBizOpenLogWorker"
        }
    }

    /**
     * Holds the Data keys shared between each enqueue function and its worker. A key changed on
     * one side only makes the worker read default values.
     */
    companion object {
        const val BILLING_STATUS_BEFORE = "before"

        const val BILLING_STATUS_AFTER = "after"

        /**
         * The number of days subtracted from the trial end date when computing premium_duration.
         */
        const val GOOGLE_TRIAL_DAYS = 31L

        const val KEY_BILLING_STATUS = "key_status"
        const val KEY_PRODUCT_ID = "key_product_id"
        const val KEY_MENU = "key_menu"
        const val KEY_URL = "key_url"
        const val KEY_PATH = "key_path"
        const val KEY_LOCATION_LAT = "key_location_lat"
        const val KEY_LOCATION_LON = "key_location_lon"

        const val KEY_TYPE = "key_type"
        const val KEY_IMPRESSION_TYPE = "key_imp_type"
        const val KEY_IMPRESSION_ADID = "key_imp_adid"
        const val KEY_IMPRESSION_LAT = "key_imp_lat"
        const val KEY_IMPRESSION_LON = "key_imp_lon"
        const val KEY_IMPRESSION_PREF = "key_imp_pref"
        const val KEY_IMPRESSION_CITYCODE = "key_imp_citycode"

        // 課金計測のイベント名に _c を付けるペイウォール
        private val WITH_C_PAYWALL_LIST = listOf(
            PayWallTarget.MY_WEATHER,
            PayWallTarget.MENU,
        )

        private const val TAG = "AnalyticsService"

        /**
         * The request carries no input data, so the worker reads AKEY and the profile at run time.
         * Each call enqueues a separate job, because enqueue does not merge duplicate requests.
         */
        @JvmStatic
        fun sendLaunchLog(context: Context) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(SendLaunchLogWorker::class.java))
        }

        /**
         * A null lat or lon is stored as NaN, and a null type or adid reads back as null. In
         * either case the worker finishes with success without sending anything.
         */
        @JvmStatic
        fun sendImpressionLog(
            context: Context,
            impressionType: String,
            adid: String?,
            lat: Double?,
            lon: Double?,
            pref: String?,
            citycode: String?
        ) {
            // 測定データの準備
            val data = Data.Builder()
                .putString(KEY_IMPRESSION_TYPE, impressionType)
                .putString(KEY_IMPRESSION_ADID, adid)
                .putDouble(KEY_IMPRESSION_LAT, lat ?: Double.NaN)
                .putDouble(KEY_IMPRESSION_LON, lon ?: Double.NaN)
                .putString(KEY_IMPRESSION_PREF, pref)
                .putString(KEY_IMPRESSION_CITYCODE, citycode)
                .build()

            // 計測リクエストを生成
            val workRequest = OneTimeWorkRequest.Builder(SendImpressionWorker::class.java)
                .setInputData(data)
                .build()

            // 計測リクエストをワーカーキューに追加
            WorkManager.getInstance(context).enqueue(workRequest)
        }

        /**
         * A missing location is stored as NaN for both coordinates. The menu name may still get
         * the _c suffix when the worker runs, not here.
         */
        @JvmStatic
        fun sendBillingLog(
            context: Context, billingStatus: String,
            productId: String?, menu: String?,
            url: String?, path: String?,
            location: Location?,
        ) {
            // 計測データの準備
            val data = Data.Builder()
                .putString(KEY_BILLING_STATUS, billingStatus)
                .putString(KEY_PRODUCT_ID, productId)
                .putString(KEY_MENU, menu)
                .putString(KEY_URL, url)
                .putString(KEY_PATH, path)
                .putDouble(KEY_LOCATION_LAT, location?.latitude ?: Double.NaN)
                .putDouble(KEY_LOCATION_LON, location?.longitude ?: Double.NaN)
                .build()

            // 計測リクエストを生成
            val workRequest = OneTimeWorkRequest.Builder(SendBillingLogWorker::class.java)
                .setInputData(data)
                .build()

            // 計測リクエストをワーカーキューに追加
            WorkManager.getInstance(context).enqueue(workRequest)
        }

        /**
         * MyWeather is read when the job runs, not at enqueue time, so changes made in between are
         * included in the upload.
         */
        @JvmStatic
        fun sendMyWx(context: Context) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(SendMyWeatherWorker::class.java))
        }

        /**
         * The profile is read when the job runs. If it is missing or invalid at that point, the
         * job ends with success without uploading anything.
         */
        @JvmStatic
        fun sendProfile(context: Context) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(SendProfileWorker::class.java))
        }
    }
}
