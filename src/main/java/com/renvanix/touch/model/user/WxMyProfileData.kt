/*
 * Holds a profile response from the server. Gson fills a status block and a profile block, and
 * every public property reads through to them, giving a default when either block is missing and
 * writing through only when the block exists. Two instances can be compared field by field, either
 * to log the differences or to decide whether an update is needed. A launch-time profile is merged
 * into an instance in place. The editable fields are packed into either a ProfileUpload or a query
 * map for the profile change request. The Parcelable pair writes and reads fields in one fixed
 * order, which both sides must keep.
 */
package com.renvanix.touch.model.user

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.model.pattern.Validatable
import com.renvanix.model.pattern.ValidatableNullable
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.StatusData
import com.renvanix.touch.model.profile.ProfileUpload
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.QueryMapBuilder
import com.renvanix.util.Logger
import com.renvanix.util.Strings

/**
 * Neither private field is set by the no-arg constructor, so an instance that Gson never filled
 * has both blocks null. Its getters then return defaults, and its setters silently drop the value.
 */
class WxMyProfileData : ValidatableNullable, Validatable, Cloneable, Parcelable {

    /**
     * Source of the auth result and akey. merge swaps the whole reference rather than editing it.
     */
    @SerializedName("status") private var statusData: StatusData? = null

    /**
     * Backing store for every profile property below. clone gives the copy its own instance of
     * this object instead of sharing it.
     */
    @SerializedName("profile") private var myProfile: WxMyProfile? = null

    /**
     * Describes the differences lazily: the text is built only when toString runs. The outer
     * instance is the old side and newData is the new side. It compares the same 15 fields that
     * differ checks.
     */
    inner class Dumper(private val newData: WxMyProfileData?) {
        override fun toString(): String {
            // A null target produces a fixed message instead of listing every field as changed.
            if (newData == null) return "変化なし（無効データ）"

            val buf = StringBuilder()
            if (reporterName != newData.reporterName) buf.append("reporterName: ").append(reporterName).append(" -> ").append(newData.reporterName).append(", ")
            if (profileComment != newData.profileComment) buf.append("profileComment: ").append(profileComment).append(" -> ").append(newData.profileComment).append(", ")
            if (birthday != newData.birthday) buf.append("birthday: ").append(birthday).append(" -> ").append(newData.birthday).append(", ")
            if (showBirthday != newData.showBirthday) buf.append("showBirthday: ").append(showBirthday).append(" -> ").append(newData.showBirthday).append(", ")
            if (gender != newData.gender) buf.append("gender: ").append(gender).append(" -> ").append(newData.gender).append(", ")
            if (showGender != newData.showGender) buf.append("showGender: ").append(showGender).append(" -> ").append(newData.showGender).append(", ")
            if (displayOnMap != newData.displayOnMap) buf.append("displayOnMap: ").append(displayOnMap).append(" -> ").append(newData.displayOnMap).append(", ")
            if (reportStartFrom != newData.reportStartFrom) buf.append("reportStartFrom: ").append(reportStartFrom).append(" -> ").append(newData.reportStartFrom).append(", ")
            if (phoneNumber != newData.phoneNumber) buf.append("phoneNumber: ").append(phoneNumber).append(" -> ").append(newData.phoneNumber).append(", ")
            if (realName != newData.realName) buf.append("realName: ").append(realName).append(" -> ").append(newData.realName).append(", ")
            if (receiveSoramissionNotice != newData.receiveSoramissionNotice) buf.append("receiveSoramissionNotice: ").append(receiveSoramissionNotice).append(" -> ").append(newData.receiveSoramissionNotice).append(", ")
            if (receiveSoratomoNotice != newData.receiveSoratomoNotice) buf.append("receiveSoratomoNotice: ").append(receiveSoratomoNotice).append(" -> ").append(newData.receiveSoratomoNotice).append(", ")
            if (showMenuRedbadge != newData.showMenuRedbadge) buf.append("showMenuRedbadge: ").append(showMenuRedbadge).append(" -> ").append(newData.showMenuRedbadge).append(", ")
            if (noticeStartTime != newData.noticeStartTime) buf.append("noticeStartTime: ").append(noticeStartTime).append(" -> ").append(newData.noticeStartTime).append(", ")
            if (noticeEndTime != newData.noticeEndTime) buf.append("noticeEndTime: ").append(noticeEndTime).append(" -> ").append(newData.noticeEndTime).append(", ")

            // Example: only reporterName differs, "a" versus "b". buf holds "reporterName: a -> b,
            // ", the prefix is inserted and the trailing ", " is stripped, giving "変更あり:
            // reporterName: a -> b".
            return if (buf.isEmpty()) "変化なし" else StringBuilder(buf).insert(0, "変更あり: ").removeSuffix(", ").toString()
        }
    }

    /**
     * constructor
     */
    constructor()

    /**
     * バリデーションチェック
     *
     * @return 通信ステータスが"OK"であればtrue
     * @return パース未完了等---> null
     */
    override fun isValid(): Boolean = checkValidation() == true

    /**
     * Returns null when the status, its auth or the reporterId is missing, meaning parsing is
     * incomplete. Otherwise it returns true only when auth is OK and reporterId is non-empty.
     * Example: auth OK with reporterId "" passes takeIf, then fails isNotEmpty, giving false.
     * isValid folds both null and false into false.
     */
    override fun checkValidation(): Boolean? {
        return statusData?.auth?.takeIf { myProfile?.reporterId != null }?.run {
            isOK() && myProfile?.reporterId.orEmpty().isNotEmpty()
        }
    }

    /**
     * レスポンスステータス判定
     *
     * @return true:プロフィール作成が必要 false:プロフィール作成済み
     */
    fun shouldCreateProfile(): Boolean {
        // A missing status or auth counts as "profile exists". Only an explicit NG from auth asks
        // for creation.
        return statusData?.auth?.isNG ?: false
    }

    /*
    レスポンスコンテンツ
     */

    var akey: String
        get() = statusData?.akey ?: ""
        /**
         * Private setters like this one are used only inside the class, by merge and the Parcel
         * constructor. Each one is a no-op when its backing block is null.
         */
        private set(akey) {
            statusData?.akey = akey
        }

    var reporterId: String
        get() = myProfile?.reporterId ?: ""
        private set(reporterId) {
            myProfile?.reporterId = reporterId
        }

    /**
     * Public setters edit myProfile in place. The change shows up in createQueryMap,
     * createProfileUpload and differ only when myProfile exists.
     */
    var reporterName: String
        get() = myProfile?.reporterName ?: ""
        set(reporterName) {
            myProfile?.reporterName = reporterName
        }

    /**
     * Uri.EMPTY is the default, so toString in writeToParcel never sees null here.
     */
    var reporterPhoto: Uri
        get() = myProfile?.reporterPhoto ?: Uri.EMPTY
        private set(reporterPhoto) {
            myProfile?.reporterPhoto = reporterPhoto
        }

    var coverPhoto: Uri
        get() = myProfile?.coverPhoto ?: Uri.EMPTY
        private set(coverPhoto) {
            myProfile?.coverPhoto = coverPhoto
        }

    var profileComment: String
        get() = myProfile?.profileComment ?: ""
        set(profileComment) {
            myProfile?.profileComment = profileComment
        }

    var followCount: Int
        get() = myProfile?.followCount ?: 0
        private set(followCount) {
            myProfile?.followCount = followCount
        }

    var followerCount: Int
        get() = myProfile?.followerCount ?: 0
        private set(followerCount) {
            myProfile?.followerCount = followerCount
        }

    var sorabadgeCount: Int
        get() = myProfile?.sorabadgeCount ?: 0
        private set(sorabadgeCount) {
            myProfile?.sorabadgeCount = sorabadgeCount
        }

    var birdName: String
        get() = myProfile?.birdName ?: ""
        private set(birdName) {
            myProfile?.birdName = birdName
        }

    /**
     * EGG is the fallback level when the field or the whole profile is absent.
     */
    var birdLevel: SorayomiLevel
        get() = myProfile?.birdLevel ?: SorayomiLevel.EGG
        private set(birdLevel) {
            myProfile?.birdLevel = birdLevel
        }

    var birdLevelEnable: Boolean
        get() = myProfile?.birdLevelEnable ?: false
        private set(birdLevelEnable) {
            myProfile?.birdLevelEnable = birdLevelEnable
        }

    var thanksPoint: Int
        get() = myProfile?.thanksPoint ?: 0
        set(thanksPoint) {
            myProfile?.thanksPoint = thanksPoint
        }

    /**
     * This value has no setter and is not written to the Parcel, so it reads 0 after a Parcel
     * round trip.
     */
    val thanksPointDiff: Int
        get() = myProfile?.thanksPointDiff ?: 0

    /**
     * The JSON side stores a raw string, read with Gender.of and written as gender.initial. The
     * Parcel side uses gender.code and Gender.ofCode instead, so each pair must stay consistent on
     * its own.
     */
    var gender: Gender
        get() = Gender.of(myProfile?.gender)
        set(gender) {
            myProfile?.gender = gender.initial
        }

    /**
     * The server sends age as a string. A null or empty value maps to -1, meaning unknown, and
     * "25" maps to 25. A non-numeric string makes toInt throw NumberFormatException. The setter
     * stores the number as text, so -1 is kept as "-1" and reads back as -1.
     */
    var age: Int
        get() = myProfile?.age?.let { it.ifEmpty { null }?.toInt() } ?: -1
        private set(age) {
            myProfile?.age = age.toString()
        }

    var isOfficial: Boolean
        get() = myProfile?.isOfficial ?: false
        private set(official) {
            myProfile?.isOfficial = official
        }

    var birdLevelPre: SorayomiLevel
        get() = myProfile?.birdLevelPre ?: SorayomiLevel.EGG
        private set(birdLevelPre) {
            myProfile?.birdLevelPre = birdLevelPre
        }

    /**
     * This and the following Boolean flags default to false when the profile or the key is
     * missing.
     */
    var showGender: Boolean
        get() = myProfile?.showGender ?: false
        set(newValue) {
            myProfile?.showGender = newValue
        }

    var birthday: String
        get() = myProfile?.birthday ?: ""
        set(newValue) {
            myProfile?.birthday = newValue
        }

    var showBirthday: Boolean
        get() = myProfile?.showBirthday ?: false
        set(newValue) {
            myProfile?.showBirthday = newValue
        }

    var reportStartFrom: String
        get() = myProfile?.reportStartFrom ?: ""
        set(newValue) {
            myProfile?.reportStartFrom = newValue
        }

    var displayOnMap: Boolean
        get() = myProfile?.displayOnMap ?: false
        set(newValue) {
            myProfile?.displayOnMap = newValue
        }

    var realName: String
        get() = myProfile?.realName ?: ""
        set(newValue) {
            myProfile?.realName = newValue
        }

    var phoneNumber: String
        get() = myProfile?.phoneNumber ?: ""
        set(newValue) {
            myProfile?.phoneNumber = newValue
        }

    var mailStatus: MailStatus
        get() = myProfile?.mailStatus ?: MailStatus.UNREGISTERED
        set(newValue) {
            myProfile?.mailStatus = newValue
        }

    var mailTemporary: String
        get() = myProfile?.mailTemporary ?: ""
        set(newValue) {
            myProfile?.mailTemporary = newValue
        }

    var mailRegistered: String
        get() = myProfile?.mailRegistered ?: ""
        set(newValue) {
            myProfile?.mailRegistered = newValue
        }

    /**
     * Defaults to 0 when absent. createQueryMap and createProfileUpload send the value as-is, with
     * no range check here.
     */
    var noticeStartTime: Int
        get() = myProfile?.noticeStartTime ?: 0
        set(newValue) {
            myProfile?.noticeStartTime = newValue
        }

    var noticeEndTime: Int
        get() = myProfile?.noticeEndTime ?: 0
        set(newValue) {
            myProfile?.noticeEndTime = newValue
        }

    var receiveSoramissionNotice: Boolean
        get() = myProfile?.receiveSoramissionNotice ?: false
        set(newValue) {
            myProfile?.receiveSoramissionNotice = newValue
        }

    var receiveSoratomoNotice: Boolean
        get() = myProfile?.receiveSoratomoNotice ?: false
        set(newValue) {
            myProfile?.receiveSoratomoNotice = newValue
        }

    var showMenuRedbadge: Boolean
        get() = myProfile?.showMenuRedbadge ?: false
        set(newValue) {
            myProfile?.showMenuRedbadge = newValue
        }

    /**
     * The newarrival counters are overwritten only by merge or by the Parcel, which is why their
     * setters are private.
     */
    var newarrivalSorabadge: Int
        get() = myProfile?.newarrivalSorabadge ?: 0
        private set(notice) {
            myProfile?.newarrivalSorabadge = notice
        }

    var newarrivalSoramission: Int
        get() = myProfile?.newarrivalSoramission ?: 0
        private set(notice) {
            myProfile?.newarrivalSoramission = notice
        }

    var newarrivalComment: Int
        get() = myProfile?.newarrivalComment ?: 0
        private set(notice) {
            myProfile?.newarrivalComment = notice
        }

    var newarrivalFollowed: Int
        get() = myProfile?.newarrivalFollowed ?: 0
        private set(notice) {
            myProfile?.newarrivalFollowed = notice
        }

    var newarrivalThanks: Int
        get() = myProfile?.newarrivalThanks ?: 0
        private set(notice) {
            myProfile?.newarrivalThanks = notice
        }

    var newarrivalNotification: Int
        get() = myProfile?.newarrivalNotification ?: 0
        private set(newarrivalNotification) {
            myProfile?.newarrivalNotification = newarrivalNotification
        }

    var actionAvailable: Boolean
        get() = myProfile?.actionAvailable ?: false
        private set(available) {
            myProfile?.actionAvailable = available
        }

    /**
     * NONE is the fallback when the key is absent. merge overwrites this field from the launch
     * profile's familyType.
     */
    var family: FamilyMemberType
        get() = myProfile?.family ?: FamilyMemberType.NONE
        set(family) {
            myProfile?.family = family
        }

    var familyLocation: Boolean
        get() = myProfile?.familyLocation ?: false
        private set(familyLocation) {
            myProfile?.familyLocation = familyLocation
        }

    var pref: String
        get() = myProfile?.pref ?: ""
        set(pref) {
            myProfile?.pref = pref
        }

    var wuid: String
        get() = myProfile?.wuid ?: ""
        private set(wuid) {
            myProfile?.wuid = wuid
        }

    var dispType: String
        get() = myProfile?.dispType ?: ""
        set(dispType) {
            myProfile?.dispType = dispType
        }

    /**
     * HIDDEN is the fallback when the key is missing. The Parcel stores the state by its id.
     */
    var wxBeaconState: WxBeaconState
        get() = myProfile?.wxBeaconState ?: WxBeaconState.HIDDEN
        set(state) {
            myProfile?.wxBeaconState = state
        }

    /**
     * Example: thanks 1, followed 2, comment 0 and notification 3 give 6.
     */
    val notificationCount: Int
        get() = newarrivalThanks + newarrivalFollowed + newarrivalComment + newarrivalNotification

    /**
     * Continuing that example, sorabadge 1 and soramission 0 bring the total to 7.
     */
    val totalBadgeCount: Int
        get() = notificationCount + newarrivalSorabadge + newarrivalSoramission

    /**
     * The URI is stored as a string, and a null or empty string yields null. Example: a null Uri
     * is written to the Parcel as null. It is read back as "", parsed to an empty Uri and stored
     * as "", and the getter then returns null again.
     */
    var reporterCampaignInfoUri: Uri?
        get() = myProfile?.reporterCampaignInfo?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        set(campaignUri) {
            myProfile?.reporterCampaignInfo = campaignUri?.toString()
        }

    /**
     * This value is not written to the Parcel, so it comes back null after a round trip.
     */
    var myTownStoryUri: Uri?
        get() = myProfile?.myTownStoryInfo
        set(newValue) {
            myProfile?.myTownStoryInfo = newValue
        }

    /**
     * Both conditions are needed: the birthday may be shown only when the flag is on and age is
     * known, that is, not the -1 fallback.
     */
    val isShowBirthDay: Boolean
        get() = showBirthday && age != -1

    /*
    メソッド
     */

    /***
     * 違いの確認
     *
     * @param p 比較対象
     * @return true:違いあり false:違いなし
     */
    fun differ(p: WxMyProfileData?, showLog: Boolean): Boolean {
        // A null comparison target counts as "no difference", so no update is triggered.
        if (p == null) {
            return false
        }

        // Every mismatch is checked; the loop does not stop at the first one. The log therefore
        // lists every changed field, and the result is true if any field differs.
        var needUpdate = false

        val sb = StringBuilder()
        if (!Strings.equals(reporterName, p.reporterName)) {
            sb.append("reporterName : $reporterName -> ${p.reporterName}\n")
            needUpdate = true
        }
        if (!Strings.equals(profileComment, p.profileComment)) {
            sb.append("profileComment : $profileComment -> ${p.profileComment}\n")
            needUpdate = true
        }

        if (!Strings.equals(birthday, p.birthday)) {
            sb.append("birthday : $birthday -> ${p.birthday}\n")
            needUpdate = true
        }

        if (showBirthday != p.showBirthday) {
            sb.append("showBirthday : $showBirthday -> ${p.showBirthday}\n")
            needUpdate = true
        }

        if (gender !== p.gender) {
            sb.append("gender : $gender -> ${p.gender}\n")
            needUpdate = true
        }

        if (showGender != p.showGender) {
            sb.append("showGender : $showGender -> ${p.showGender}\n")
            needUpdate = true
        }

        if (displayOnMap != p.displayOnMap) {
            sb.append("displayOnMap : $displayOnMap -> ${p.displayOnMap}\n")
            needUpdate = true
        }

        if (!Strings.equals(reportStartFrom, p.reportStartFrom)) {
            sb.append("reportStartFrom : $reportStartFrom -> ${p.reportStartFrom}\n")
            needUpdate = true
        }

        if (!Strings.equals(phoneNumber, p.phoneNumber)) {
            sb.append("phoneNumber : $phoneNumber -> ${p.phoneNumber}\n")
            needUpdate = true
        }

        if (!Strings.equals(realName, p.realName)) {
            sb.append("realName : $realName -> ${p.realName}\n")
            needUpdate = true
        }

        if (receiveSoramissionNotice != p.receiveSoramissionNotice) {
            sb.append("receiveSoramissionNotice : $receiveSoramissionNotice -> ${p.receiveSoramissionNotice}\n")
            needUpdate = true
        }

        if (receiveSoratomoNotice != p.receiveSoratomoNotice) {
            sb.append("receiveSoratomoNotice : $receiveSoratomoNotice -> ${p.receiveSoratomoNotice}\n")
            needUpdate = true
        }

        if (showMenuRedbadge != p.showMenuRedbadge) {
            sb.append("showMenuRedbadge : $showMenuRedbadge -> ${p.showMenuRedbadge}\n")
            needUpdate = true
        }

        if (noticeStartTime != p.noticeStartTime) {
            sb.append("noticeStartTime : $noticeStartTime -> ${p.noticeStartTime}\n")
            needUpdate = true
        }
        if (noticeEndTime != p.noticeEndTime) {
            sb.append("noticeEndTime : $noticeEndTime -> ${p.noticeEndTime}\n")
            needUpdate = true
        }

        // デバッグログ
        if (showLog) {
            Logger.d(this, sb.toString())
        }

        return needUpdate
    }

    /**
     * @param launch 起動時用プロフィール
     * @return マージ適用したインスタンス自身
     */
    fun merge(launch: LaunchMyProfileData?): WxMyProfileData {
        Logger.d(this, "起動時用プロフィールでプロフィールを更新します")

        // In quake mode, or when launch is null, this check falls through. The validity check
        // below then rejects a null launch.
        if (launch?.isQuakeMode == true) {
            Logger.i(this, "merge:地震モードのためプロフィールを更新しない")
            return this
        }

        // プロファイルデータが無効な場合は更新しない
        if (launch?.isValid != true) {
            Logger.e(this, "merge:取得したデータが不正なためプロフィールを更新しない")
            return this
        }

        var needLog = false
        val sb = StringBuilder()
        // 新たなステータスに変更
        statusData = launch.getStatusData()

        // Only ten fields are taken from launch: wuid, the six newarrival counters, pref,
        // showMenuRedbadge and family. Every other profile field keeps its current value. Each
        // assignment takes effect only when myProfile exists.
        if (!Strings.equals(wuid, launch.getWuid())) {
            sb.append("wuid : $wuid -> ${launch.getWuid()}\n")
            wuid = launch.getWuid()
            needLog = true
        }

        // フィールド各項目について更新チェックを行う
        if (newarrivalSorabadge != launch.getNewarrivalSorabadge()) {
            sb.append("newarrivalSorabadge : $newarrivalSorabadge -> ${launch.getNewarrivalSorabadge()}\n")
            newarrivalSorabadge = launch.getNewarrivalSorabadge()
            needLog = true
        }

        if (newarrivalSoramission != launch.getNewarrivalSoramission()) {
            sb.append("newarrivalSoramission : $newarrivalSoramission -> ${launch.getNewarrivalSoramission()}\n")
            newarrivalSoramission = launch.getNewarrivalSoramission()
            needLog = true
        }

        if (newarrivalComment != launch.getNewarrivalComment()) {
            sb.append("newarrivalComment : $newarrivalComment -> ${launch.getNewarrivalComment()}\n")
            newarrivalComment = launch.getNewarrivalComment()
            needLog = true
        }

        if (newarrivalFollowed != launch.getNewarrivalFollowed()) {
            sb.append("newarrivalFollowed : $newarrivalFollowed -> ${launch.getNewarrivalFollowed()}\n")
            newarrivalFollowed = launch.getNewarrivalFollowed()
            needLog = true
        }

        if (newarrivalThanks != launch.getNewarrivalThanks()) {
            sb.append("newarrivalThanks : $newarrivalThanks -> ${launch.getNewarrivalThanks()}\n")
            newarrivalThanks = launch.getNewarrivalThanks()
            needLog = true
        }

        if (newarrivalNotification != launch.getNewarrivalNotification()) {
            sb.append("newarrivalNotification : $newarrivalNotification -> ${launch.getNewarrivalNotification()}\n")
            newarrivalNotification = launch.getNewarrivalNotification()
            needLog = true
        }

        if (!Strings.equals(pref, launch.pref)) {
            sb.append("pref : $pref -> ${launch.pref}\n")
            pref = launch.pref
            needLog = true
        }

        if (showMenuRedbadge != launch.showMenuRedbadge) {
            sb.append("showMenuRedbadge : $showMenuRedbadge -> ${launch.showMenuRedbadge}\n")
            showMenuRedbadge = launch.showMenuRedbadge
            needLog = true
        }

        if (family != launch.familyType) {
            sb.append("family : $family -> ${launch.familyType}\n")
            family = launch.familyType
            needLog = true
        }

        if (needLog) {
            Logger.d(this, "merge:変化があったプロフィール :\n%s", sb)
        } else {
            Logger.d(this, "merge:変化なし")
        }
        // Returns the same instance so that calls can be chained.
        return this
    }

    /**
     * super.clone copies the field references, so the clone and the original share one StatusData
     * object. Only myProfile is replaced with the result of its own clone call.
     */
    public override fun clone(): WxMyProfileData {
        val cloned = (super.clone() as WxMyProfileData)
        cloned.myProfile = myProfile?.clone()

        return cloned
    }

    /**
     * Returns the Dumper typed as Any, and its text is produced only when toString is called. With
     * the default null argument, the output is the invalid-data message.
     */
    fun dump(newData: WxMyProfileData? = null): Any {
        return Dumper(newData)
    }

    /**
     * レポートプロフィール更新を行うインスタンスを生成します。
     *
     * @param from 呼び出し元
     * @return [ProfileUpload]
     */
    fun createProfileUpload(context: Context, from: EditFrom?): ProfileUpload {
        // キーは常に最新のものを取得
        val savedAkey: String? = App.fromContext(context).preferences().get(PreferenceKey.AKEY, null)
        return ProfileUpload(
            savedAkey,
            // キーが未保存の場合は端末ID
            if (savedAkey == null) Devices.getDeviceId(context) else null,
            // 呼び出し元
            from?.code,
            // ニックネーム（空の場合は全角スペース）
            // key: reporter_name
            removeInvalidCharacters(reporterName)?.let { it.ifEmpty { "\u3000" } },
            // 表示メッセージ（空の場合は全角スペース）
            // key: profile_comment
            removeInvalidCharacters(profileComment, false)?.let { it.ifEmpty { "\u3000" } },
            // 生年月日
            // key: birthday
            birthday,
            // 生年月日を表示する
            // key: show_birthday (Y or N)
            if (showBirthday) "Y" else "N",
            // 性別
            // key: gender
            when (gender) {
                // These three genders are sent by their own initial.
                Gender.MALE, Gender.FEMALE, Gender.UNKNOWN -> gender.initial
                // OTHER is mapped explicitly to "O" rather than taken from its initial.
                Gender.OTHER -> "O"
            },
            // 性別を表示する (Y or N)
            // key: show_gender
            if (showGender) "Y" else "N",
            // 投稿を開始時期(-1など)
            // key: report_start_from
            reportStartFrom.takeIf { it.isNotEmpty() } ?: "-1",
            // マップ上に表示する設定を変更するかどうか(Y or N)
            // key: display_on_map
            if (displayOnMap) "Y" else "N",
            // 本名
            // key: real_name
            removeInvalidCharacters(realName),
            // 電話番号
            // key: phone_number
            removeInvalidCharacters(phoneNumber),
            //キャリア種別
            // key: carrier
            Devices.getCarrier(context).toString(),
            // 端末ID
            Devices.getDeviceId(context),
            // 通知関連
            if (receiveSoramissionNotice) "Y" else "N",
            if (receiveSoratomoNotice) "Y" else "N",
            // 通知時間
            noticeStartTime.toString(),
            noticeEndTime.toString(),
            // メニューのレッドバッジ表示
            if (showMenuRedbadge) "Y" else "N"
        )
    }

    /**
     * @param context
     * @param from 呼び出し元
     * @return  プロフィール変更API用パラメータMap
     */
    fun createQueryMap(context: Context, from: EditFrom?): Map<String, String> {
        // Unlike createProfileUpload, this method does not replace an empty name or comment with a
        // full-width space. They are sent as empty after character removal.
        val builder = QueryMapBuilder(context)
        // The auth key goes under "id", which is why the log loop below masks that key.
        builder.putAkey("id")
        builder.put("from", from?.code)

        // ニックネーム
        // key: reporter_name
        builder.put("reporter_name", removeInvalidCharacters(reporterName))

        // 表示メッセージ
        // key: profile_comment
        builder.put("profile_comment", removeInvalidCharacters(profileComment, false))

        // 生年月日
        // key: birthday
        builder.put("birthday", birthday)

        // 生年月日を表示する
        // key: show_birthday (Y or N)
        builder.putYesOrNo("show_birthday", showBirthday)

        // 性別
        // key: gender
        builder.put(
            "gender", when (gender) {
                Gender.MALE, Gender.FEMALE, Gender.UNKNOWN -> gender.initial
                Gender.OTHER -> "O"
            }
        )

        // 性別を表示する (Y or N)
        // key: show_gender
        builder.putYesOrNo("show_gender", showGender)

        // 投稿を開始時期(-1など)
        // key: report_start_from
        if (reportStartFrom.isEmpty()) {
            // An empty value is sent as -1, the same default that createProfileUpload applies.
            builder.put("report_start_from", -1)
        } else {
            builder.put("report_start_from", reportStartFrom)
        }

        // マップ上に表示する設定を変更するかどうか(Y or N)
        // key: display_on_map
        builder.putYesOrNo("display_on_map", displayOnMap)

        // 本名
        // key: real_name
        builder.put("real_name", removeInvalidCharacters(realName))

        // 電話番号
        // key: phone_number
        builder.put("phone_number", removeInvalidCharacters(phoneNumber))

        // キャリア種別
        // key: carrier
        builder.putCarrier("carrier")

        // Android版アプリバージョン
        // key: ver
        builder.putVersionName("ver")

        // 端末の言語設定
        // key: lang
        builder.putLang("lang")

        // Android端末ID
        // key: android_id
        builder.putAndroidId("android_id")

        // 通知関連
        builder.putYesOrNo("receive_soramission_notice", receiveSoramissionNotice)
        builder.putYesOrNo("receive_soratomo_notice", receiveSoratomoNotice)

        // 通知時間
        builder.put("notice_start_time", noticeStartTime)
        builder.put("notice_end_time", noticeEndTime)

        // メニューのレッドバッジ表示
        builder.putYesOrNo("show_menu_redbadge", showMenuRedbadge)

        val params = builder.build()

        // Each parameter is logged on its own line, but the "id" value is replaced with "***".
        Logger.d("UserData", "---send params---")
        val sb = StringBuilder()
        for (key in params.keys) {
            // 認証キーはログに出さない
            sb.append("$key = ${if (key == "id") "***" else params[key]}\n")
        }
        Logger.d("UserData", sb.toString())

        return params
    }

    /**
     * 利用不可文字（カンマ、改行）を削除する
     *
     * @param removeEnter 改行も削除するか
     */
    private fun removeInvalidCharacters(value: String?, removeEnter: Boolean = true): String? {
        // The pattern "\\n" is the regex \n, which matches a line feed only; a carriage return is
        // kept. Example: with removeEnter, "a,b\nc" becomes "abc"; without it, the result is
        // "ab\nc". A null input returns null.
        var replaced = if (removeEnter) {
            value?.replace(",".toRegex(), "")?.replace("\\n".toRegex(), "")
        } else {
            value?.replace(",".toRegex(), "")
        }
        return replaced
    }

    // Parcelable
    constructor(source: Parcel) : this() {
        // Fresh blocks are created first so that the setters below have a target. Without them,
        // every assignment would be dropped. Reads must follow writeToParcel exactly, in order and
        // in type, and a Boolean is stored as an int where 1 means true.
        this.statusData = StatusData()
        this.myProfile = WxMyProfile()
        akey = source.readString().orEmpty()
        reporterId = source.readString().orEmpty()
        reporterName = source.readString().orEmpty()
        reporterPhoto = Uri.parse(source.readString().orEmpty())
        coverPhoto = Uri.parse(source.readString().orEmpty())
        profileComment = source.readString().orEmpty()
        followCount = source.readInt()
        followerCount = source.readInt()
        sorabadgeCount = source.readInt()
        birdName = source.readString().orEmpty()
        birdLevel = SorayomiLevel.of(source.readInt())
        thanksPoint = source.readInt()
        gender = Gender.ofCode(source.readString())
        // -1, the unknown age, is stored back as the string "-1".
        age = source.readInt()
        isOfficial = source.readInt() == 1
        birdLevelPre = SorayomiLevel.of(source.readInt())
        showGender = source.readInt() == 1
        birthday = source.readString().orEmpty()
        showBirthday = source.readInt() == 1
        reportStartFrom = source.readString().orEmpty()
        displayOnMap = source.readInt() == 1
        realName = source.readString().orEmpty()
        phoneNumber = source.readString().orEmpty()
        noticeStartTime = source.readInt()
        noticeEndTime = source.readInt()
        receiveSoramissionNotice = source.readInt() == 1
        receiveSoratomoNotice = source.readInt() == 1
        showMenuRedbadge = source.readInt() == 1
        newarrivalSorabadge = source.readInt()
        newarrivalSoramission = source.readInt()
        newarrivalComment = source.readInt()
        newarrivalFollowed = source.readInt()
        newarrivalThanks = source.readInt()
        actionAvailable = source.readInt() == 1
        family = FamilyMemberType.of(source.readString())
        familyLocation = source.readInt() == 1
        pref = source.readString().orEmpty()
        wuid = source.readString().orEmpty()
        dispType = source.readString().orEmpty()
        wxBeaconState = WxBeaconState.of(source.readInt())
        newarrivalNotification = source.readInt()
        birdLevelEnable = source.readInt() == 1
        // Codes 0 to 3 match the MailStatus entries. Any other code makes first throw
        // NoSuchElementException. Both mail strings are read without orEmpty, so null is kept.
        myProfile?.mailStatus = source.readInt().let { code -> MailStatus.entries.first { it.code == code } }
        myProfile?.mailTemporary = source.readString()
        myProfile?.mailRegistered = source.readString()
        // A null written on the other side comes back as "" through orEmpty, and the getter then
        // returns null again.
        reporterCampaignInfoUri = Uri.parse(source.readString().orEmpty())
    }

    override fun describeContents() = 0

    /**
     * Only akey is taken from statusData, so any other status fields come back with the defaults
     * of a new StatusData. thanksPointDiff and myTownStoryUri are not written at all. Any field
     * added or reordered here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(akey)
        writeString(reporterId)
        writeString(reporterName)
        writeString(reporterPhoto.toString())
        writeString(coverPhoto.toString())
        writeString(profileComment)
        writeInt(followCount)
        writeInt(followerCount)
        writeInt(sorabadgeCount)
        writeString(birdName)
        writeInt(birdLevel.value)
        writeInt(thanksPoint)
        writeString(gender.code)
        // Writes -1 when age is unknown or unparseable as empty.
        writeInt(age)
        writeInt(if (isOfficial) 1 else 0)
        writeInt(birdLevelPre.value)
        writeInt(if (showGender) 1 else 0)
        writeString(birthday)
        writeInt(if (showBirthday) 1 else 0)
        writeString(reportStartFrom)
        writeInt(if (displayOnMap) 1 else 0)
        writeString(realName)
        writeString(phoneNumber)
        writeInt(noticeStartTime)
        writeInt(noticeEndTime)
        writeInt(if (receiveSoramissionNotice) 1 else 0)
        writeInt(if (receiveSoratomoNotice) 1 else 0)
        writeInt(if (showMenuRedbadge) 1 else 0)
        writeInt(newarrivalSorabadge)
        writeInt(newarrivalSoramission)
        writeInt(newarrivalComment)
        writeInt(newarrivalFollowed)
        writeInt(newarrivalThanks)
        writeInt(if (actionAvailable) 1 else 0)
        writeString(family.code)
        writeInt(if (familyLocation) 1 else 0)
        writeString(pref)
        writeString(wuid)
        writeString(dispType)
        writeInt(wxBeaconState.id)
        writeInt(newarrivalNotification)
        writeInt(if (birdLevelEnable) 1 else 0)
        writeInt(mailStatus.code)
        writeString(mailTemporary)
        writeString(mailRegistered)
        writeString(reporterCampaignInfoUri?.toString())
    }

    /**
     * プロフィールのJSONデータ
     */
    private class WxMyProfile : WxProfileData(), Cloneable {

        /**
         * Every field is nullable, so a key missing from the JSON stays null and the outer getters
         * apply their defaults. Each SerializedName value is the JSON key.
         */
        @SerializedName("newarrival_sorabadge") var newarrivalSorabadge: Int? = null
        @SerializedName("newarrival_soramission") var newarrivalSoramission: Int? = null
        @SerializedName("newarrival_comment") var newarrivalComment: Int? = null
        @SerializedName("newarrival_followed") var newarrivalFollowed: Int? = null
        @SerializedName("newarrival_thanks") var newarrivalThanks: Int? = null
        @SerializedName("newarrival_notification") var newarrivalNotification: Int? = null
        @SerializedName("disp_type") var dispType: String? = null
        @SerializedName("pref") var pref: String? = null
        /**
         * Gson maps the JSON values "0" to "3" to MailStatus through the SerializedName on each
         * enum constant.
         */
        @SerializedName("mail_status") var mailStatus: MailStatus? = null
        @SerializedName("mail_tmp") var mailTemporary: String? = null
        @SerializedName("mail") var mailRegistered: String? = null
        @SerializedName("wuid") var wuid: String? = null
        @SerializedName("action_available") var actionAvailable: Boolean? = null
        @SerializedName("report_start_from") var reportStartFrom: String? = null
        @SerializedName("birthday") var birthday: String? = null
        @SerializedName("notice_start_time") var noticeStartTime: Int? = null
        @SerializedName("notice_end_time") var noticeEndTime: Int? = null
        @SerializedName("receive_soramission_notice") var receiveSoramissionNotice: Boolean? = null
        @SerializedName("receive_soratomo_notice") var receiveSoratomoNotice: Boolean? = null
        @SerializedName("show_gender") var showGender: Boolean? = null
        @SerializedName("show_birthday") var showBirthday: Boolean? = null
        @SerializedName("show_menu_redbadge") var showMenuRedbadge: Boolean? = null
        @SerializedName("display_on_map") var displayOnMap: Boolean? = null
        @SerializedName("phone_number") var phoneNumber: String? = null
        @SerializedName("real_name") var realName: String? = null
        @SerializedName("reporter_campaign_info") var reporterCampaignInfo: String? = null
        @SerializedName("bird_level_enable") var birdLevelEnable: Boolean? = null
        @SerializedName("bird_level_pre") var birdLevelPre: SorayomiLevel? = null
        @SerializedName("my_town_story_info") var myTownStoryInfo: Uri? = null
        @SerializedName("family") var family: FamilyMemberType? = null
        @SerializedName("family_location") var familyLocation: Boolean? = null
        @SerializedName("wxbeacon") var wxBeaconState: WxBeaconState? = null

        /**
         * Called only from the outer clone, which assigns the result to the copy's myProfile.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): WxMyProfile {
            return super.clone() as WxMyProfile
        }
    }

    /**
     * プロフィール画面による編集種別
     */
    enum class EditFrom(val code: String) {

        /**
         * プロフィール編集画面による変更
         */
        PROF_EDIT("prof_edit"),

        /**
         * 設定画面による変更
         */
        SETTING("setting")
    }

    /**
     * メール登録状態
     */
    enum class MailStatus(
        val code: Int,
        /** 未認証の仮メールアドレスを持つかどうか */
        val hasTemporaryMail: Boolean,
        /** 登録済みのメールアドレスを持つかどうか */
        val hasRegisteredMail: Boolean
    ) {

        /** 未登録 */
        @SerializedName("0") UNREGISTERED(0, false, false),

        /** 仮登録（未認証） */
        @SerializedName("1") WAIT_FOR_CONFIRM(1, true, false),

        /** 登録済み */
        @SerializedName("2") REGISTERED(2, false, true),

        /** 本登録（未認証） */
        @SerializedName("3") REGISTERED_WAIT_FOR_CONFIRM(3, true, true)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WxMyProfileData> = object : Parcelable.Creator<WxMyProfileData> {
            override fun createFromParcel(source: Parcel): WxMyProfileData {
                // Delegates to the Parcel constructor, which rebuilds both blocks.
                return WxMyProfileData(source)
            }

            override fun newArray(size: Int): Array<WxMyProfileData?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun getWuid(globalContext: GlobalContext): String? {
            // Reads the profile saved under MY_PROFILE. The result is null when nothing is saved;
            // otherwise it is the stored wuid passed through Strings.emptyToNull.
            val myProfileData = globalContext.preferences().get<WxMyProfileData?>(PreferenceKey.MY_PROFILE, null)
            return if (myProfileData == null) {
                null
            } else Strings.emptyToNull(myProfileData.wuid)
        }
    }
}
