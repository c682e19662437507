/*
 * Builds the my-profile screen as one RecyclerView list. It has four fixed header rows: the
 * profile, the notice banner, the mission panel, and the report header with a visibility toggle.
 * After them comes either one placeholder row or one thumbnail row per report. The adapter keeps
 * the current profile, banner, mission info, report list and visibility in mutable fields, which
 * the inner view holders read directly when created or bound, and every tap goes to the single
 * OnItemClickListener. Callers swap data through updateList, updateProfile or updateAllData, which
 * replace the fields first and then send notify calls so RecyclerView rebinds.
 */
package com.renvanix.touch.view

import android.content.Context
import android.location.Location
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButtonToggleGroup
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.util.Contexts
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.App
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.databinding.LayoutMyProfileHeaderBinding
import com.renvanix.touch.databinding.LayoutNoReportBinding
import com.renvanix.touch.databinding.LayoutPictureGridBinding
import com.renvanix.touch.databinding.MyProfileNotificationLayoutBinding
import com.renvanix.touch.databinding.MyProfileReportHeaderLayoutBinding
import com.renvanix.touch.databinding.MyProfileSoramissionLayoutBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.BannerInfo
import com.renvanix.touch.model.MScale
import com.renvanix.touch.model.SoraMissionInfo
import com.renvanix.touch.model.profile.MyReportVisibility
import com.renvanix.touch.model.user.SorayomiLevel
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.view.animation.CrossFadeAnimator

/**
 * The inner view holders capture the constructor values. The update methods replace the var
 * parameters, while location and preferences stay fixed for the adapter's life, so the mission
 * panel's location check always sees the location given here.
 */
class MyProfileAdapter(
    private val mLifecycleConext: LifecycleContext,
    private val listener: OnItemClickListener,
    private var wxMyProfileData: WxMyProfileData,
    private var reportList: List<WxReport>?,
    private var banner: BannerInfo,
    private var soraMissionInfo: SoraMissionInfo?,
    private val context: Context,
    private var myReportVisibility: MyReportVisibility,
    private val location: Location?,
    private val preferences: Preferences
) : RecyclerView.Adapter<MyProfileAdapter.ViewHolder>() {

    /**
     * The header constants serve both as adapter positions and as view types, because
     * getItemViewType returns the position unchanged for positions 0 to 3. TOTAL_HEADER_COUNT is
     * the offset between an adapter row and a report index.
     */
    companion object {
        private const val TAG = "MyProfileAdapter"

        // ヘッダー項目数
        const val PROFILE_HEADER_INDEX = 0
        const val NOTICES_HEADER_INDEX = 1
        const val SORAMISSION_HEADER_INDEX = 2
        const val WEATHER_REPORT_HEADER_INDEX = 3
        const val TOTAL_HEADER_COUNT = 4

        // No Report状態
        private const val VIEW_TYPE_NO_REPORT = 100
        /**
         * 100 and 101 lie outside 0 to 3, so body rows never share a view type with a header row.
         */
        private const val VIEW_TYPE_PICTURE_GRID = 101
    }

    /**
     * Every user action in the list ends in one of these callbacks. The adapter changes its own
     * state only for the takeover banner dismissal, the mission expand toggle and the report
     * visibility choice.
     */
    interface OnItemClickListener {
        fun onFollowClick(view: View)
        fun onFollowerClick(view: View)
        fun onSorabadgeClick(view: View)
        fun onMyTownStoryClick(view: View)
        fun onNotificationClick(view: View)
        fun onProfileSettingsClick(view: View)
        fun onSorayomiLevelClick(view: View)
        fun onTakeoverBannerClick(view: View)
        fun onNoticeClick(view: View)
        fun onSoraMissionClick(view: View, soraMission: SoraMissionInfo.SoraMission, uri: Uri)
        fun onSoraMissionResultClick(view: View, soraMission: SoraMissionInfo.SoraMissionResult, uri: Uri)
        fun onPictureClick(view: View, position: Int)
        fun onReportTimelineButtonClick(view: View)
        fun onReportListButtonClick(view: View)
        fun onReportCalendarButtonClick(view: View)
        fun onTitleNowFollowReportListClick(view: View)
        fun onSoramissionReloadButtonClick(view: View)
        fun onSoramissionLocationConfirmButtonClick(view: View)
        fun onSwitchMyReportVisibility(visibility: MyReportVisibility)
        fun onCampaignButtonClick(view: View)
    }

    // RecyclerView.ViewHolder
    abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * マイページヘッダーのViewHolder
     */
    inner class MyProfileHeaderViewHolder(
        private val binding: LayoutMyProfileHeaderBinding
    ) : ViewHolder(binding.root) {

        /**
         * Click forwarding and lifecycle binding happen once per holder here, while
         * onBindItemViewHolder fills in the data on each bind.
         */
        init {
            binding.run {
                profileHeader.setLifecycle(mLifecycleConext)
                avatar.setLifecycle(mLifecycleConext)
                followButton.setOnClickListener { v -> listener.onFollowClick(v) }
                followerButton.setOnClickListener { v -> listener.onFollowerClick(v) }
                sorabadgeButton.setOnClickListener { v -> listener.onSorabadgeClick(v) }
                myTownStoryText.setOnClickListener { v -> listener.onMyTownStoryClick(v) }
                notificationButton.setOnClickListener { v -> listener.onNotificationClick(v) }
                profileSettingsButton.setOnClickListener { v -> listener.onProfileSettingsClick(v) }
                sorayomiLevel.setOnClickListener { v -> listener.onSorayomiLevelClick(v) }
                profileCampaignButton.setOnClickListener { v -> listener.onCampaignButtonClick(v) }
            }
        }

        /**
         * Reads only the adapter's current wxMyProfileData and preferences, so it shows whatever
         * the constructor, updateProfile or updateAllData last stored.
         */
        fun onBindItemViewHolder() {
            binding.run {
                iconView.setIcon(
                    wxMyProfileData.birdLevel,
                    wxMyProfileData.thanksPoint
                )
                val jacketUri = wxMyProfileData.coverPhoto
                val avatarUri = wxMyProfileData.reporterPhoto
                // Uri.EMPTY marks a missing photo and selects the bundled placeholder instead of
                // loading from the web; the avatar below follows the same rule.
                if (jacketUri == Uri.EMPTY) {
                    profileHeader.setImageResource(R.drawable.jacket_undefined)
                } else {
                    profileHeader.setImageDrawable(WebDrawable(jacketUri))
                }
                if (avatarUri == Uri.EMPTY) {
                    avatar.setImageResource(R.drawable.avatar_undefined)
                } else {
                    avatar.setImageDrawable(WebDrawable(avatarUri))
                }
                sorayomiLevelText.text = wxMyProfileData.birdName
                thanksPointText.text = mLifecycleConext.context().getString(
                    R.string.format_pf_thanks_pt,
                    wxMyProfileData.thanksPoint,
                    wxMyProfileData.thanksPointDiff
                )
                // Further down, the genderAndAge container is shown when at least one of gender or
                // age is shown, so hiding both removes the whole row.
                userName.text = wxMyProfileData.reporterName
                // notShowGenderOption nonBirthday
                genderAndAge.isVisible = wxMyProfileData.showGender || wxMyProfileData.isShowBirthDay

                // notShowGenderOption
                gender.isVisible = wxMyProfileData.showGender
                gender.setImageResource(wxMyProfileData.gender.resId)
                // nonBirthday
                age.isVisible = wxMyProfileData.isShowBirthDay
                if (wxMyProfileData.isShowBirthDay) {
                    age.text = wxMyProfileData.age.toString()
                }
                // The campaign button appears only when a campaign URI exists, though its click
                // reaches onCampaignButtonClick with just the view.
                profileCampaignButton.setVisible(wxMyProfileData.reporterCampaignInfoUri != null)
                official.isVisible = wxMyProfileData.isOfficial
                reporterNo.text = mLifecycleConext.context().getString(
                    R.string.format_pf_reporter_no,
                    wxMyProfileData.reporterId
                )
                userDescription.text = wxMyProfileData.profileComment
                followCount.text = wxMyProfileData.followCount.toString()
                followerCount.text = wxMyProfileData.followerCount.toString()
                sorabadgeCount.text = wxMyProfileData.sorabadgeCount.toString()
                // Both badges need a strictly positive count; zero or a negative count hides them.
                notificationNotificationBadge.visibility = showNotificationBadge()
                notificationSorabadgeBadge.visibility = showSorabadgeNotificationBadge()
                // The preference defaults to true, so the takeover banner shows until the user
                // dismisses it once.
                val shouldShowBanner = preferences.get(
                    PreferenceKey.IS_SHOW_PROFILE_TAKEOVER_BANNER,
                    true
                )
                takeoverBanner.setVisible(shouldShowBanner)
                takeoverBanner.setOnClickListener { v ->
                    listener.onTakeoverBannerClick(v)
                }
                // Dismissal hides the banner at once and stores false, so later binds, which read
                // the preference, keep it hidden.
                bannerDeleteButton.setOnClickListener {
                    takeoverBanner.setVisible(false)
                    preferences.set(PreferenceKey.IS_SHOW_PROFILE_TAKEOVER_BANNER, false)
                }

                // My Town Story
                myTownStory.setVisible(wxMyProfileData.myTownStoryUri != null)

                // Sorayomilevel
                if (wxMyProfileData.birdLevelEnable) {
                    // Progress is measured inside the current level band. Example: level score
                    // 100, next level score 300 and 180 thanks points give max 200, progress 80
                    // and 120 points left.
                    val birdLevel = wxMyProfileData.birdLevel
                    val nextLevel = SorayomiLevel.nextLevel(birdLevel.score)
                    // A null next level means no higher level exists, so the bar and the
                    // remaining-points text are hidden.
                    if (nextLevel == null) {
                        progressBar.visibility = View.GONE
                        layoutUpToNext.visibility = View.GONE
                    } else {
                        val thanksPoint = wxMyProfileData.thanksPoint
                        progressBar.max = nextLevel.score - birdLevel.score
                        progressBar.progress = thanksPoint - birdLevel.score
                        progressBar.visibility = View.VISIBLE
                        upToNext.text = context.getString(
                            R.string.mypage_pt,
                            nextLevel.score - thanksPoint
                        )

                        // The animator is given the thanks-point layout and the points-to-next
                        // layout, and it is started again on every bind that reaches this branch.
                        CrossFadeAnimator(layoutThanksPoint, layoutUpToNext).start()
                    }
                } else {
                    progressBar.visibility = View.GONE
                    layoutUpToNext.visibility = View.GONE
                }
            }
        }

        /**
         * Returns a View visibility constant rather than a Boolean, so the result can be assigned
         * to visibility directly.
         */
        private fun showNotificationBadge() = when {
            wxMyProfileData.notificationCount > 0 -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }

        private fun showSorabadgeNotificationBadge() = when {
            wxMyProfileData.newarrivalSorabadge > 0 -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * 通知バナーのViewHolder
     */
    inner class NotificationViewHolder(
        private val binding: MyProfileNotificationLayoutBinding
    ) : ViewHolder(binding.root) {

        /**
         * Renders once at creation from the adapter's banner; onBindViewHolder renders again with
         * the current banner on every bind.
         */
        init {
            showBanner(banner)
        }

        fun showBanner(banner: BannerInfo) {
            val myPageBanner = banner.myPageBanner
            // An invalid banner returns before any view is touched, leaving the views as they are.
            if (!myPageBanner.isValid) {
                return
            }

            val mScale = myPageBanner.mScale
            val color: Int
            // Each scale picks its own colour and any other value falls back to the M1 colour;
            // that one colour then tints the border, icon background, arrow and text.
            if (mScale == MScale.M1) {
                color = ContextCompat.getColor(context, R.color.profile_notice_m1)
            } else if (mScale == MScale.M2) {
                color = ContextCompat.getColor(context, R.color.profile_notice_m2)
            } else if (mScale == MScale.M3) {
                color = ContextCompat.getColor(context, R.color.profile_notice_m3)
            } else {
                color = ContextCompat.getColor(context, R.color.profile_notice_m1)
            }
            binding.run {
                notificationButton.setBorderColor(color)
                noticeIcon.setBackgroundColor(color)
                arrowIcon.setColorFilter(color)
                bannerText.setTextColor(color)
                bannerText.text = myPageBanner.text
                notificationButton.setOnClickListener { v -> listener.onNoticeClick(v) }
            }
        }
    }

    inner class SoraMissionHeaderListViewHolder(
        private val binding: MyProfileSoramissionLayoutBinding
    ) : ViewHolder(binding.root) {

        /**
         * Renders once at creation; onBindViewHolder calls showSoraMission again with the current
         * mission info on every bind.
         */
        init {
            showSoraMission(soraMissionInfo)
        }

        fun showSoraMission(soraMissionInfo: SoraMissionInfo?) {
            // Missions are listed only when the auth status is OK and at least one valid mission
            // exists; a null info, status or auth counts as not OK.
            val isAuth = soraMissionInfo?.status?.auth?.isOK ?: false
            var shortenList = soraMissionInfo
                ?.soraMissionList
                ?.filter { it.isValid } ?: emptyList()
            // The status views, the toggle and both list adapters are reset first, so a re-render
            // after a toggle or rebind starts from a blank panel and only the chosen branch turns
            // its own parts on.
            binding.myProfileSoramissionLocationDisabled.visibility = View.GONE
            binding.myProfileSoramissionLocationFailed.visibility = View.GONE
            binding.myProfileNoMissionText.visibility = View.GONE
            binding.myProfileAllSoramission.visibility = View.GONE
            binding.myProfileMissionList.adapter = null
            binding.myProfileResultList.adapter = null
            if (shortenList.isNotEmpty() && isAuth) {
                // MISSION_SHOW_ALL comes from preferences rather than a field, so the expanded
                // state outlasts rebinds and new adapters.
                val isExpanded = App.fromContext(context).preferences().get(PreferenceKey.MISSION_SHOW_ALL, false)
                // Two or fewer missions need no toggle. With five missions, for example, the
                // collapsed panel shows the first two and the expanded panel shows all five.
                if (shortenList.size <= 2) {
                    binding.myProfileAllSoramission.visibility = View.GONE
                } else {
                    binding.myProfileAllSoramission.visibility = View.VISIBLE
                    // The click flips the stored flag and calls showSoraMission again with the
                    // same info, redrawing the panel in place without notifying the adapter.
                    binding.myProfileAllSoramission.setOnClickListener {
                        App.fromContext(context).preferences().set(PreferenceKey.MISSION_SHOW_ALL, !isExpanded)
                        showSoraMission(soraMissionInfo)
                    }
                    if (isExpanded) {
                        // The event is logged each time the panel is drawn expanded, and that
                        // includes rebinds while it stays expanded.
                        Analytics.logProfileSoraMissionOpen()
                        binding.myProfileAllSoramission.setText(R.string.reduce_display)
                    } else {
                        binding.myProfileAllSoramission.setText(R.string.show_all)
                        shortenList = shortenList.subList(0, 2)
                    }
                }

                // position indexes the list as shown, so in the collapsed state it can only refer
                // to the first two missions. A missing URL makes the click do nothing.
                binding.myProfileMissionList.setOnItemClickListener { _, view, position, _ ->
                    val soraMission = shortenList.get(position)
                    val url = shortenList.get(position)?.url
                    if (soraMission != null && url != null) {
                        listener.onSoraMissionClick(view, soraMission, url)
                    }
                }
                binding.myProfileMissionList.adapter = SoraMissionListAdapter(
                        mLifecycleConext.context(),
                        shortenList
                    )

                // Result
                val resultList = soraMissionInfo?.resultList
                // Results get a click handler and an adapter only when present; otherwise the
                // result list keeps the null adapter set above.
                if (resultList != null && !resultList.isEmpty()) {
                    binding.myProfileResultList.setOnItemClickListener { _, view, position, _ ->
                        val result = resultList.get(position)
                        val url = resultList.get(position)?.url
                        if (result != null && url != null) {
                            listener.onSoraMissionResultClick(view, result, url)
                        }
                    }
                    binding.myProfileResultList.adapter = SoraMissionResultAdapter(
                            mLifecycleConext,
                            resultList
                        )
                }
            } else {
                // This branch covers both the case of no valid missions and the case of auth not
                // being OK. The panels are checked in order: location services or permission off,
                // then no location fix, then the plain no-mission text, and only one of them is
                // shown.
                val permissionSoramissionDisplay = Contexts.isLocationEnabled(context) &&
                        PermissionRequestType.isLocationPermissionEnabled(context)
                if (!permissionSoramissionDisplay) {
                    binding.myProfileSoramissionLocationDisabled.visibility = View.VISIBLE
                    binding.locationConfirmButton.setOnClickListener { listener.onSoramissionLocationConfirmButtonClick(it) }
                } else if (location == null) {
                    binding.myProfileSoramissionLocationFailed.visibility = View.VISIBLE
                    binding.refreshButton.setOnClickListener { listener.onSoramissionReloadButtonClick(it) }
                } else {
                    binding.myProfileNoMissionText.visibility = View.VISIBLE
                }
            }
        }
    }

    inner class ReportHeaderViewHolder(
        private val binding: MyProfileReportHeaderLayoutBinding
    ) : ViewHolder(binding.root), MaterialButtonToggleGroup.OnButtonCheckedListener {

        init {
            // The saved visibility is checked before the listener is added, so this initial
            // selection does not call onSwitchMyReportVisibility.
            binding.myReportVisibility.check(
                when (myReportVisibility) {
                    MyReportVisibility.ALL -> R.id.my_report_visibility_all
                    MyReportVisibility.VISUAL_ONLY -> R.id.my_report_visibility_visual_only
                    MyReportVisibility.OFF -> R.id.my_report_visibility_none
                }
            )

            binding.run {
                reportTimeline.setOnClickListener { v -> listener.onReportTimelineButtonClick(v) }
                reportList.setOnClickListener { v -> listener.onReportListButtonClick(v) }
                reportCalendar.setOnClickListener { v -> listener.onReportCalendarButtonClick(v) }
                titleNowFollowReportList.setOnClickListener { v -> listener.onTitleNowFollowReportListClick(v) }
                myReportVisibility.addOnButtonCheckedListener(this@ReportHeaderViewHolder)
            }
        }

        /**
         * The toggle group also reports the button being unchecked. Returning when isChecked is
         * false leaves only the newly selected button to report.
         */
        override fun onButtonChecked(group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean) {
            if (!isChecked) return
            // An id outside the three buttons throws IllegalStateException through error().
            val visibility = when (checkedId) {
                R.id.my_report_visibility_all -> MyReportVisibility.ALL
                R.id.my_report_visibility_visual_only -> MyReportVisibility.VISUAL_ONLY
                R.id.my_report_visibility_none -> MyReportVisibility.OFF
                else -> error("Unknown checkedId: $checkedId")
            }
            // Storing the choice in the adapter field lets the placeholder row read it on its next
            // bind; this method does not notify the adapter itself.
            myReportVisibility = visibility
            listener.onSwitchMyReportVisibility(visibility)
        }
    }

    inner class NoReportViewHolder(
        private val binding: LayoutNoReportBinding
    ) : ViewHolder(binding.root) {

        fun onBindItemViewHolder() {
            // Exactly one of the two texts is visible: the no-report text unless visibility is
            // OFF, and the show-your-report prompt only when it is OFF.
            if (myReportVisibility != MyReportVisibility.OFF) {
                binding.reportNoneText.visibility = View.VISIBLE
            } else {
                binding.reportNoneText.visibility = View.GONE
            }
            if (myReportVisibility != MyReportVisibility.OFF) {
                binding.textShowYourReport.visibility = View.GONE
            } else {
                binding.textShowYourReport.visibility = View.VISIBLE
            }
        }
    }

    inner class PictureGridViewHolder(
        private val binding: LayoutPictureGridBinding
    ) : ViewHolder(binding.root) {

        init {
            binding.run {
                // bindingAdapterPosition is read at click time and is the adapter row with headers
                // included, so the first report arrives as 4, not 0.
                imageView.setOnClickListener { v -> listener.onPictureClick(v, bindingAdapterPosition) }
                imageView.setLifecycle(mLifecycleConext)
                // The no-photo image shows until the first bind sets the real thumbnail.
                imageView.setImageResource(R.drawable.nophoto_s)
            }
        }

        fun onBindItemViewHolder(reportListInfo: List<WxReport>?, count: Int) {
            // The lifecycle is attached again if the image view has lost it, before a WebDrawable
            // may be set on it.
            if (!binding.imageView.isLifecycleExists()) {
                binding.imageView.setLifecycle(mLifecycleConext)
            }
            // count is the adapter row, and subtracting the four headers gives the report index,
            // so row 6 shows report 2. An out-of-range index yields null, which selects the
            // no-photo drawable, hides the movie icon and leaves the favourite count unchanged.
            val report = reportListInfo?.getOrNull(count - TOTAL_HEADER_COUNT)
            val imageDrawable = report?.thumbnail
                ?.takeIf { it != Uri.EMPTY }
                ?.let { WebDrawable(it) }
                ?: binding.imageView.context.getDrawable(R.drawable.nophoto_s)
            binding.imageView.setImageDrawable(imageDrawable)
            // The movie icon shows only for a non-empty movie URI; a null report or null movie
            // compares as false.
            val hasMovie = report?.movie?.let { it != Uri.EMPTY } == true
            binding.movieIcon.setVisible(hasMovie)
            report?.let {
                ComplexFormatter(binding.root.context.resources)
                    .formatThankCount(binding.favoriteCount, it.thanksCount)
            }
        }
    }

    // RecyclerView.Adapter
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // View types match those from getItemViewType, and an unknown type falls back to the
        // no-report layout.
        return when(viewType) {
            PROFILE_HEADER_INDEX -> {
                val binding = LayoutMyProfileHeaderBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                MyProfileHeaderViewHolder(binding)
            }
            NOTICES_HEADER_INDEX -> {
                val binding = MyProfileNotificationLayoutBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                NotificationViewHolder(binding)
            }
            SORAMISSION_HEADER_INDEX -> {
                val binding = MyProfileSoramissionLayoutBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                SoraMissionHeaderListViewHolder(binding)
            }
            WEATHER_REPORT_HEADER_INDEX -> {
                val binding = MyProfileReportHeaderLayoutBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ReportHeaderViewHolder(binding)
            }
            VIEW_TYPE_NO_REPORT -> {
                val binding = LayoutNoReportBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                NoReportViewHolder(binding)
            }
            VIEW_TYPE_PICTURE_GRID -> {
                val binding = LayoutPictureGridBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                PictureGridViewHolder(binding)
            }
            else -> {
                val binding = LayoutNoReportBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                NoReportViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The cast follows the position's current view type, which matches the holder that
        // onCreateViewHolder built for that type.
        when (getItemViewType(position)) {
            PROFILE_HEADER_INDEX -> {
                (viewHolder as MyProfileHeaderViewHolder).onBindItemViewHolder()
            }
            NOTICES_HEADER_INDEX -> {
                (viewHolder as NotificationViewHolder).showBanner(banner)
            }
            SORAMISSION_HEADER_INDEX -> {
                (viewHolder as SoraMissionHeaderListViewHolder).showSoraMission(soraMissionInfo)
            }
            // Nothing is rebound for the report header, because its toggle state is set only in
            // the holder's init from myReportVisibility.
            WEATHER_REPORT_HEADER_INDEX -> {
            }
            VIEW_TYPE_NO_REPORT -> {
                (viewHolder as NoReportViewHolder).onBindItemViewHolder()
            }
            VIEW_TYPE_PICTURE_GRID -> {
                (viewHolder as PictureGridViewHolder).onBindItemViewHolder(reportList, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            PROFILE_HEADER_INDEX -> PROFILE_HEADER_INDEX
            NOTICES_HEADER_INDEX -> NOTICES_HEADER_INDEX
            SORAMISSION_HEADER_INDEX -> SORAMISSION_HEADER_INDEX
            WEATHER_REPORT_HEADER_INDEX -> WEATHER_REPORT_HEADER_INDEX
            else -> {
                // Every row after the headers has the same type: the placeholder when the list is
                // null or empty, otherwise a picture cell.
                if ((reportList?.size ?: 0) == 0) {
                    VIEW_TYPE_NO_REPORT
                } else {
                    VIEW_TYPE_PICTURE_GRID
                }
            }
        }
    }


    override fun getItemCount(): Int {
        // A null or empty list still reserves one placeholder row, so an empty list gives 5 rows
        // and three reports give 7.
        return if ((reportList?.size ?: 0) == 0) {
            TOTAL_HEADER_COUNT + 1
        } else {
            TOTAL_HEADER_COUNT + (reportList?.size ?: 0)
        }
    }

    /**
     * position is the index in the report list of the first added report, that is the count
     * before the addition. Adding TOTAL_HEADER_COUNT turns it into an adapter row, so report 0
     * becomes row 4. When the list was empty, the first report takes the placeholder's row.
     */
    fun updateList(reportList: List<WxReport>?, position: Int) {
        this.reportList = reportList
        // count is the number of newly added reports. For example, 10 reports after an addition at
        // position 6 give 4 rows inserted starting at row 10.
        val count = (reportList?.size ?: 0) - position
        // When the list was empty, the placeholder row becomes the first picture, so it is changed
        // rather than inserted and count minus one rows are inserted after it. A single report
        // leads to an insert of zero rows.
        if (position == 0 && count > 0) {
            notifyItemChanged(MyProfileAdapter.TOTAL_HEADER_COUNT)
            notifyItemRangeInserted(MyProfileAdapter.TOTAL_HEADER_COUNT + 1, count - 1)
        } else {
            notifyItemRangeInserted(position + MyProfileAdapter.TOTAL_HEADER_COUNT, count)
        }
    }

    /**
     * The report list and visibility stay as they are; notifyDataSetChanged rebinds every row,
     * including the header rows that read these fields.
     */
    fun updateProfile(profileData: WxMyProfileData, soraMissionInfo: SoraMissionInfo?, banner: BannerInfo) {
        wxMyProfileData = profileData
        this.soraMissionInfo = soraMissionInfo
        this.banner = banner
        notifyDataSetChanged()
    }

    fun updateAllData(
        profileData: WxMyProfileData,
        reports: List<WxReport>?,
        bannerInfo: BannerInfo,
        soraMission: SoraMissionInfo?,
        visibility: MyReportVisibility
    ) {
        wxMyProfileData = profileData
        // toList makes a new list, so later changes to the caller's list object do not reach the
        // adapter without another update call.
        reportList = reports?.toList()
        banner = bannerInfo
        soraMissionInfo = soraMission
        // Placeholder rows read the new visibility on their next bind, while the report header
        // reads it only when its holder is created.
        myReportVisibility = visibility
        notifyDataSetChanged()
    }
}
