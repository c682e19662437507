/*
 * Builds the user-property map sent with analytics reports, drawing on device state, permission
 * checks and stored preferences. A constructor-time array holds three fixed entries: market,
 * competitor apps and carrier. update() refreshes the last two by querying installed packages and
 * the carrier, and snapshot() copies the array into a fresh map before adding notification,
 * location, alarm, subscription, profile and live-camera entries. Until update() has run,
 * competitor and carrier keep their initial empty and "unknown" values. Optional blocks add detail
 * keys only when the matching setting or stored record exists, so the key set can differ between
 * snapshots.
 */
package com.renvanix.touch.track.model

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.CompetitorApps
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.Market
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.model.user.AWSChargeType
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.model.user.UserDatas
import com.renvanix.touch.model.user.getUserChargeType
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices

class UserPropertyCollector(globalContext: GlobalContext) {

    private companion object {
        @Deprecated("")
        const val KEY_COMPETITOR = "competitor"

        @Deprecated("")
        const val KEY_CARRIER = "carrier"
    }

    private val context = globalContext.application()
    private val preferences = globalContext.preferences()
    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * update() replaces slots 1 and 2 by index, so reordering this array would make it overwrite
     * the market entry instead.
     */
    private val fixedProperties = arrayOf(
        "market" to Data(Market.getId()),
        KEY_COMPETITOR to Data(""),
        KEY_CARRIER to Data("unknown"),
    )

    /**
     * Queries the package manager and the carrier lookup, and the results stay in fixedProperties
     * until the next call, so every later snapshot() reuses them.
     */
    fun update() {
        fixedProperties[1] = KEY_COMPETITOR to Data(getCompetitors())
        fixedProperties[2] = KEY_CARRIER to Data(getCarrier())
    }

    fun getUserId(): String {
        return Devices.getDeviceId(context)
    }

    /**
     * レポート時点のユーザーデータをテーブルに変換して返す
     */
    fun snapshot(): Map<String, Data> {
        val isSmartAlarmEnabled = preferences.get(PreferenceKey.SMARTALARM, false)
        // Spreading the array builds a new map on each call, so the puts below never alter
        // fixedProperties.
        val properties = mutableMapOf(*fixedProperties)

        properties.put("push_auth", notificationManager.areNotificationsEnabled())
        properties.put("loc_auth", getLocationPermissionState())
        properties.put("soramission", preferences.get(PreferenceKey.MISSION, false))

        val gogaiSetting = preferences.get<OtenkiGogaiSetting?>(PreferenceKey.OTENKI_GOGAI, null)
        val gogaiEnabled = gogaiSetting?.isEnabled ?: false
        properties.put("gogai", gogaiEnabled)
        // When the setting is missing or disabled, only "gogai"=false is written, and the area and
        // city keys are left out entirely rather than set to null.
        if (gogaiEnabled) {
            properties.put("gogai_area", gogaiSetting!!.area.code)
            properties.put("gogai_city", gogaiSetting!!.cityCode)
        }

        val chokanSetting = preferences.get<OtenkiChokanSetting?>(PreferenceKey.OTENKI_CHOKAN, null)
        val chokanEnabled = chokanSetting?.isEnabled ?: false
        properties.put("chokan", chokanEnabled)
        // Same pattern as gogai: schedule, the district's parent code and the district code are
        // added only when enabled.
        if (chokanEnabled) {
            properties.put("chokan_time", chokanSetting!!.schedule)
            properties.put("chokan_area", chokanSetting!!.district.parent.code)
            properties.put("chokan_city", chokanSetting!!.district.code)
        }

        val yukanSetting = preferences.get<OtenkiYukanSetting?>(PreferenceKey.OTENKI_YUKAN, null)
        val yukanEnabled = yukanSetting?.isEnabled ?: false
        properties.put("yukan", yukanEnabled)
        if (yukanEnabled) {
            properties.put("yukan_time", yukanSetting!!.schedule)
            properties.put("yukan_area", yukanSetting!!.district.parent.code)
            properties.put("yukan_city", yukanSetting!!.district.code)
        }

        val rainAlermSetting = preferences.get<FixedLocationAlarmSetting?>(PreferenceKey.RAIN_ALARM, null)
        val rainAlarmEnabled = rainAlermSetting?.isEnabled ?: false
        properties.put("free_alrm_rain", rainAlarmEnabled)

        properties.put("free_alrm_quake", preferences.get(PreferenceKey.QUAKE_TSUNAMI_ALARM, false))
        // Always reported as false; no preference is read for this key.
        properties.put("free_alrm_critical_quake", false)
        properties.put("free_alrm_gps_quake", preferences.get(PreferenceKey.QUAKE_LOCATION_ALARM, false))

        // AWSアカウント関連
        val awsAcctProf = preferences.get<AwsAcctProfData?>(PreferenceKey.AWS_ACCT_PROF, null)
        // Without a stored AWS account profile, purchase_type, premium, smart_alarm and product_id
        // are all absent from the map.
        if (awsAcctProf != null) {
            properties.put("purchase_type", awsAcctProf.getUserChargeType(AWSChargeType))
            val premium = awsAcctProf.isPremium
            properties.put("premium", premium)
            // smart_alarm needs both premium and the SMARTALARM preference; for example, premium
            // false with the preference true gives false.
            properties.put("smart_alarm", premium and isSmartAlarmEnabled)
            properties.put("product_id", UserDatas.getUserProductType(awsAcctProf))
        }

        // ユーザー関連
        val myProfile = preferences.get<WxMyProfileData?>(PreferenceKey.MY_PROFILE, null)
        if (myProfile != null) {
            properties.put("wuid", myProfile.wuid)

            // AutoGPS 許可判定フラグ: スマートアラーム、ファミリー共有位置、コンテンツアラーム、AWSミッションのいずれかが有効
            val smartAlarmEnabled = isSmartAlarmEnabled or myProfile.familyLocation
            val isContentAlarmEnabled = preferences.get(PreferenceKey.CONTENT_ALARM, false)
            val isAwsMissionEnabled = preferences.get(PreferenceKey.AWS_MISSION, false)
            properties.put("autogps", smartAlarmEnabled or isContentAlarmEnabled or isAwsMissionEnabled)
            properties.put("pref", myProfile.pref)
            properties.put("thx_pt", myProfile.thanksPoint)
            properties.put("follow", myProfile.followCount)
            properties.put("follower", myProfile.followerCount)
            // Any gender other than the three listed, including null, is reported as "noset".
            properties.put(
                "gender", when (myProfile.gender) {
                    Gender.MALE -> "male"
                    Gender.FEMALE -> "female"
                    Gender.OTHER -> "other"
                    else -> "noset"
                }
            )
            properties.put("age", myProfile.age)
            properties.put("display_on_map", myProfile.displayOnMap)
        }

        // A stored list [2, 0, 1] becomes "2/0/1"; an empty or absent list is turned into null
        // before joining and so becomes "0".
        val myLiveCamDrawOrder = preferences.get(PreferenceKey.SORACAM_STATUS_LIST, listOf()).let {
                            if (it.isNotEmpty()) it else null
                        }?.joinToString("/") { it.toString() } ?: "0"
        properties.put("mylivecam_status_str", myLiveCamDrawOrder)

        return properties
    }

    /**
     * An app counts as installed only if it has a launch intent. Codes follow the enum's entry
     * order joined with "/", and with none found the result is an empty string.
     */
    private fun getCompetitors(): String {
        val entries = CompetitorApps.entries
        val insatlledCompetitors = entries.filter {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(it.packageName)
            launchIntent != null
        }
        return insatlledCompetitors.joinToString("/") { it.code }
    }

    /**
     * Carrier types other than the three mapped ones become "unknown".
     */
    private fun getCarrier(): String {
        val carrier = Devices.getCarrier(context)
        val value = when (carrier) {
            CarrierType.ADDC -> "docomo"
            CarrierType.ADEZ -> "au"
            CarrierType.ADSB -> "softbank"
            else -> "unknown"
        }
        return value
    }

    /**
     * Returns one of five labels. "denied" comes first when location permission is off; otherwise
     * the background permission picks "always" or "when_in_use", with "_incorrect" appended when
     * isCorrectLocationPermissionEnabled is false.
     */
    private fun getLocationPermissionState(): String {
        val isLocationPermissionEnabled = PermissionRequestType.isLocationPermissionEnabled(context)
        if (!isLocationPermissionEnabled) {
            return "denied"
        }

        val isCorrectLocationPermissionEnabled = PermissionRequestType.isCorrectLocationPermissionEnabled(context)
        if (isCorrectLocationPermissionEnabled) {
            val isBackgroundLocationPermissionEnabled = PermissionRequestType.isBackgroundLocationPermissionEnabled(context)
            if (isBackgroundLocationPermissionEnabled) {
                return "always"
            } else {
                return "when_in_use"
            }
        } else {
            val isBackgroundLocationPermissionEnabled = PermissionRequestType.isBackgroundLocationPermissionEnabled(context)
            if (isBackgroundLocationPermissionEnabled) {
                return "always_incorrect"
            } else {
                return "when_in_use_incorrect"
            }
        }
    }


}
