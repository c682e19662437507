/*
 * Feeds a RecyclerView showing another user's profile: row 0 is the profile header, row 1 the
 * report header with timeline, list and calendar buttons, and each following row one report
 * picture. When there are no reports, a single placeholder row follows the headers instead.
 * getItemViewType returns the position itself for every row but the placeholder, so
 * onCreateViewHolder and onBindViewHolder both pick the holder by position. The profile data and
 * report list are read by the holders when they bind, and a block status cuts the list down to the
 * profile header alone. Clicks from every holder go to the one OnItemClickListener, and updateList
 * sends the insert notifications when reports are appended.
 */
package com.renvanix.touch.view

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.LayoutNoReportBinding
import com.renvanix.touch.databinding.LayoutOthersProfileHeaderBinding
import com.renvanix.touch.databinding.LayoutPictureGridBinding
import com.renvanix.touch.databinding.ReportHeaderLayoutBinding
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.user.WxOtherProfileData
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.model.wxreport.WxSoratomoStatus

class OthersProfileAdapter(
    private val mLifecycleConext: LifecycleContext,
    private val listener: OnItemClickListener,
    private var wxOtherProfileData: WxOtherProfileData,
    private var reportList: List<WxReportListInfo.WxReport>?
) :  RecyclerView.Adapter<OthersProfileAdapter.ViewHolder>() {

    /**
     * Row positions are fixed: the profile header is at 0 and the report header at 1.
     * TOTAL_HEADER_COUNT (2) is both the header count and the position of the first report row,
     * which holds only while the report header is the last header.
     */
    companion object {
        const val WEATHER_REPORT_HEADER_INDEX = 1
        const val PROFILE_HEADER_INDEX = 0
        const val TOTAL_HEADER_COUNT: Int = WEATHER_REPORT_HEADER_INDEX + 1
        /**
         * View type of the no-report row, kept apart from every position so that the row's holder
         * is never reused for a report at the same position.
         */
        private const val VIEW_TYPE_NO_REPORT = Int.MAX_VALUE
    }


    /**
     * Callbacks for the clickable views in the holders. onPictureClick gets the adapter position
     * including the two header rows, so the first picture arrives as 2, not 0.
     */
    interface OnItemClickListener {
        fun onFollowClick(view: View)
        fun onFollowStatusClick(view: View, followStatus: Boolean)
        fun onFollowerClick(view: View)
        fun onSorabadgeClick(view: View)
        fun onSettingsClick(view: View)
        fun onReportTimelineButtonClick(view: View)
        fun onReportListButtonClick(view: View)
        fun onReportCalendarButtonClick(view: View)
        fun onPictureClick(view: View, position: Int)
    }

    /**
     * True for BLOCK or BLOCKED. updateProfileData keeps it in step with wxOtherProfileData, and
     * getItemCount and the report header's bind read it, so a blocked profile counts only row 0.
     */
    private var blockOrBlockedStatus: Boolean = (wxOtherProfileData.soratomoStatus ==  WxSoratomoStatus.BLOCK) || (wxOtherProfileData.soratomoStatus ==  WxSoratomoStatus.BLOCKED)

    /**
     * Common base so that every branch of onCreateViewHolder returns one type; onBindViewHolder
     * casts back by position.
     */
    abstract inner class ViewHolder(view: View): RecyclerView.ViewHolder(view)

    inner class PictureGridViewHolder
    constructor(private val binding : LayoutPictureGridBinding) : ViewHolder(binding.root) {
        init {

            // The position is read when the click happens, not when the holder is created, so it
            // follows rows inserted later.
            binding.imageView.setOnClickListener { view ->
                listener.onPictureClick(view, this.getBindingAdapterPosition())
            }

            binding.imageView.setLifecycle(mLifecycleConext)
            binding.imageView.setImageResource(R.drawable.nophoto_s)
        }

        fun onBindItemViewHolder(reportListInfo: List<WxReportListInfo.WxReport>?, position: Int) {

            // Attaches the lifecycle again if the view has lost it since creation, before a
            // WebDrawable is set below.
            if(!binding.imageView.isLifecycleExists){
                binding.imageView.setLifecycle(mLifecycleConext)
            }
            // Adapter position minus the two headers gives the report index: position 2 reads
            // report 0, and position 5 reads report 3.
            val report = reportListInfo?.get(position-TOTAL_HEADER_COUNT)
            if(report != null) {
                val thumbnail = report.thumbnail
                // Hidden first on every bind so that a reused holder does not keep the icon from
                // an earlier report. It is shown again only when a thumbnail and a non-empty movie
                // Uri are both present.
                binding.movieIcon.visibility = View.GONE
                if (thumbnail != null && thumbnail != Uri.EMPTY) {
                    binding.imageView.setImageDrawable(WebDrawable(thumbnail))
                    if((report.movie != Uri.EMPTY) && (report.movie != null)){
                        binding.movieIcon.visibility = View.VISIBLE
                    }
                } else {
                    binding.imageView.setImageResource(R.drawable.nophoto_s)
                }
                val formatter = ComplexFormatter(binding.root.context.resources)
                // The thanks count is written for every non-null report, whether or not it has a
                // thumbnail.
                formatter.formatThankCount(binding.favoriteCount, report.thanksCount)
            }
        }
    }

    inner class ReportHeaderViewHolder
    constructor(private val binding: ReportHeaderLayoutBinding
    ) : ViewHolder(binding.root) {
        // These capture the enabled backgrounds before the init block below may swap in the
        // disabled drawables. Property initializers and init blocks run in declaration order, so
        // moving these lines after that block would save the disabled look instead.
        private val timelineBackground = binding.reportTimeline.background
        private val listBackground = binding.reportList.background
        private val calendarBackground = binding.reportCalendar.background
        init {
            // Checked when the holder is created; binding enables these buttons again once
            // reports exist.
            if ((reportList?.size ?: 0) == 0) {
                binding.reportTimeline.isEnabled = false
                binding.reportTimeline.setBackgroundResource(R.drawable.ic_btn_timeline_disable)
                binding.reportList.isEnabled = false
                binding.reportList.setBackgroundResource(R.drawable.ic_btn_list_disabled)
                binding.reportCalendar.isEnabled = false
                binding.reportCalendar.setBackgroundResource(R.drawable.ic_btn_calendar_disable)
            }
        }
        init {
                // Listeners are attached even to disabled buttons. A disabled View does not
                // deliver the click, so no callback fires until bind enables the buttons.
                binding.reportTimeline.setOnClickListener { view ->
                    listener.onReportTimelineButtonClick(view)
                }
                binding.reportList.setOnClickListener { view ->
                    listener.onReportListButtonClick(view)
                }
                binding.reportCalendar.setOnClickListener { view ->
                    listener.onReportCalendarButtonClick(view)
                }
        }

        fun onBindItemViewHolder() {
            // Visibility follows blockOrBlockedStatus on every bind.
            binding.reportHeader.visibility = if(blockOrBlockedStatus) View.GONE else View.VISIBLE
            // This only enables the buttons and restores the saved backgrounds. The disabled state
            // is set only in the constructor, so a holder created while reports exist never shows
            // it.
            if ((reportList?.size ?: 0) != 0) {
                binding.reportTimeline.isEnabled = true
                binding.reportTimeline.background = timelineBackground
                binding.reportList.isEnabled = true
                binding.reportList.background = listBackground
                binding.reportCalendar.isEnabled = true
                binding.reportCalendar.background = calendarBackground
            }
        }
    }

    inner class OthersProfileHeaderViewHolder
    constructor(private val binding: LayoutOthersProfileHeaderBinding
    ) : ViewHolder(binding.root) {

        init {
            binding.profileHeader.setLifecycle(mLifecycleConext)
            binding.avatar.setLifecycle(mLifecycleConext)

            binding.followButton.setOnClickListener { view ->
                listener.onFollowClick(view)
            }
            binding.followerButton.setOnClickListener { view ->
                listener.onFollowerClick(view)
            }
            binding.sorabadgeButton.setOnClickListener { view ->
                listener.onSorabadgeClick(view)
            }

            // reverse() runs before isChecked is read, so the listener gets the state as reverse()
            // left it, not the state at the moment of the tap.
            binding.followStatusButton.setOnClickListener { view ->
                binding.followStatusButton.reverse()
                listener.onFollowStatusClick(view, binding.followStatusButton.isChecked)
            }

            binding.followSettingsButton.setOnClickListener { view ->
                listener.onSettingsClick(view)
            }
        }

        @SuppressLint("SetTextI18n")
        fun onBindItemViewHolder() {

            // Uri.EMPTY selects the bundled placeholder, and any other Uri is loaded through
            // WebDrawable. The blocked branch below overrides both images later in this method, so
            // this order must stay.
            if (wxOtherProfileData.coverPhoto == Uri.EMPTY) {
                binding.profileHeader.setImageResource(R.drawable.jacket_undefined)
            } else {
                binding.profileHeader.setImageDrawable(WebDrawable(wxOtherProfileData.coverPhoto))
            }

            if (wxOtherProfileData.reporterPhoto == Uri.EMPTY) {
                binding.avatar.setImageResource(R.drawable.avatar_undefined)
            } else {
                binding.avatar.setImageDrawable(WebDrawable(wxOtherProfileData.reporterPhoto))
            }

            binding.iconView.setIcon(wxOtherProfileData.sorayomiBirdRank, wxOtherProfileData.thanksPoint)
            binding.sorayomiLevelText.text = wxOtherProfileData.birdName
            binding.thanksPointText.text = mLifecycleConext.context().getString(R.string.format_pf_thanks_pt,
                wxOtherProfileData.thanksPoint, wxOtherProfileData.thanksPointDiff)

            binding.userName.text = wxOtherProfileData.reporterName

            // The row disappears only when both strings are empty. When only gender is empty, the
            // row stays and just the icon is hidden below.
            if (wxOtherProfileData.gender == "" && wxOtherProfileData.age == "") {
                binding.genderAndAge.visibility = View.GONE
            } else {
                binding.genderAndAge.visibility = View.VISIBLE
            }

            if (wxOtherProfileData.gender == "") {
                binding.gender.visibility = View.GONE
            } else {
                binding.gender.visibility = View.VISIBLE
            }
            // The icon is looked up through Gender.ofCode on every bind, even when the code is
            // empty and the view is hidden.
            binding.gender.setImageResource(Gender.ofCode(wxOtherProfileData.gender).resId)
            binding.age.text = wxOtherProfileData.age

            binding.official.visibility = if (wxOtherProfileData.isOfficial) View.VISIBLE else View.GONE
            binding.reporterNo.text = mLifecycleConext.context().getString(
                R.string.format_pf_reporter_no,
                wxOtherProfileData.reporterId
            )
            binding.userDescription.text = wxOtherProfileData.profileComment

            binding.followCount.text = wxOtherProfileData.followCount.toString()
            binding.followerCount.text = wxOtherProfileData.followerCount.toString()
            binding.sorabadgeCount.text = wxOtherProfileData.sorabadgeCount.toString()


            // FOLLOW and SORATOMO show a checked following button, while NONE and FOLLOWER show an
            // unchecked follow button. SORATOMO also shows isSoratomoText. Every other status,
            // BLOCK and BLOCKED included, hides the button.
            when (wxOtherProfileData.soratomoStatus) {
                WxSoratomoStatus.FOLLOW -> {
                    binding.followStatusButton.visibility = View.VISIBLE
                    binding.followStatusButton.isChecked = true
                    binding.followStatusButton.setText(R.string.following)
                    binding.followStatusButton.setIcon(R.drawable.icon_btn_following)
                    binding.isSoratomoText.visibility = View.GONE
                }
                WxSoratomoStatus.NONE, WxSoratomoStatus.FOLLOWER -> {
                    binding.followStatusButton.visibility = View.VISIBLE
                    binding.followStatusButton.isChecked = false
                    binding.followStatusButton.setText(R.string.action_follow)
                    binding.followStatusButton.setIcon(R.drawable.icon_btn_follow)
                    binding.isSoratomoText.visibility = View.GONE
                }
                WxSoratomoStatus.SORATOMO -> {
                    binding.followStatusButton.visibility = View.VISIBLE
                    binding.followStatusButton.isChecked = true
                    binding.isSoratomoText.visibility = View.VISIBLE
                    binding.followStatusButton.setText(R.string.following)
                    binding.followStatusButton.setIcon(R.drawable.icon_btn_following)
                }
                else ->
                {
                    binding.followStatusButton.visibility = View.GONE
                    binding.isSoratomoText.visibility = View.GONE
                }
            }


            // Only the BLOCK status shows the block button; BLOCKED does not.
            binding.blockButton.visibility = when (wxOtherProfileData.soratomoStatus) {
                WxSoratomoStatus.BLOCK -> View.VISIBLE
                else -> View.GONE
            }
            binding.muteIcon.visibility = if (wxOtherProfileData.isMute) View.VISIBLE else View.GONE

            // This runs after the general binding above, so it replaces the photos with
            // placeholders and hides detail views that were just filled in.
            if (wxOtherProfileData.soratomoStatus == WxSoratomoStatus.BLOCK || wxOtherProfileData.soratomoStatus ==  WxSoratomoStatus.BLOCKED){

                binding.profileHeader.setImageResource(R.drawable.jacket_undefined)
                binding.sorayomiLevelText.visibility = View.GONE
                binding.avatar.setImageResource(R.drawable.avatar_undefined)
                binding.sorabadgeStatus.visibility = View.GONE
                binding.reporterNo.visibility = View.GONE
                binding.userDescription.visibility = View.GONE
                binding.genderAndAge.visibility = View.GONE
                // INVISIBLE, unlike the GONE settings above, keeps the space of userStatus in the
                // layout.
                binding.userStatus.visibility = View.INVISIBLE
                when (wxOtherProfileData.soratomoStatus) {
                    WxSoratomoStatus.BLOCK -> {
                        binding.blockedText.text = mLifecycleConext.context().getString(R.string.block_message)
                        binding.blockedText.visibility = View.VISIBLE
                    }
                    WxSoratomoStatus.BLOCKED ->{
                        binding.blockedText.text = mLifecycleConext.context().getString(R.string.blocked_message)
                        binding.blockedText.visibility = View.VISIBLE
                    }
                    else ->{
                        binding.blockedText.text = ""
                        binding.blockedText.visibility = View.GONE
                    }
                }

                // statusButton is moved below blocked_text only when its params are RelativeLayout
                // params. Otherwise the as? cast gives null and the layout is left unchanged.
                val layoutParams = binding.statusButton.layoutParams as? RelativeLayout.LayoutParams

                layoutParams?.addRule(RelativeLayout.BELOW, R.id.blocked_text)

                // Assigning the params back makes the view apply the added rule.
                binding.statusButton.layoutParams = layoutParams
            } else {
                // Undoes each change from the blocked branch that the general binding above does
                // not already reset: the visibilities, the blocked text and the BELOW rule. The
                // photos and genderAndAge need no reset here because they were set before this if.
                binding.sorayomiLevelText.visibility = View.VISIBLE
                binding.sorabadgeStatus.visibility = View.VISIBLE
                binding.reporterNo.visibility = View.VISIBLE
                binding.userDescription.visibility = View.VISIBLE
                binding.userStatus.visibility = View.VISIBLE
                binding.blockedText.text = ""
                binding.blockedText.visibility = View.GONE
                (binding.statusButton.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.removeRule(RelativeLayout.BELOW)
                    binding.statusButton.layoutParams = it
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) : ViewHolder {
        // viewType equals position (see getItemViewType), except for the no-report row, so these
        // branches match positions directly.
        when(viewType)
        {
            PROFILE_HEADER_INDEX-> return OthersProfileHeaderViewHolder(
                LayoutOthersProfileHeaderBinding.inflate(
                    LayoutInflater.from(
                        viewGroup.context
                    ), viewGroup, false
                )
            )
            WEATHER_REPORT_HEADER_INDEX ->return ReportHeaderViewHolder(
                ReportHeaderLayoutBinding.inflate(
                    LayoutInflater.from(
                        viewGroup.context
                    ), viewGroup, false
                )
            )
            else ->
            {
                // Every report position reaches this else with its own view type, so each picture
                // holder is created for one position and reused only there.
                if(viewType == VIEW_TYPE_NO_REPORT)
                {
                    return NoReportViewHolder(
                        LayoutNoReportBinding.inflate(
                            LayoutInflater.from(
                                viewGroup.context
                            ), viewGroup, false
                        )
                    )
                }
                else
                {
                    return PictureGridViewHolder(
                        LayoutPictureGridBinding.inflate(
                            LayoutInflater.from(
                                viewGroup.context
                            ), viewGroup, false
                        )
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: OthersProfileAdapter.ViewHolder, position: Int) {
       when(position)
       {
           PROFILE_HEADER_INDEX->(viewHolder as OthersProfileHeaderViewHolder).onBindItemViewHolder()
           WEATHER_REPORT_HEADER_INDEX->(viewHolder as ReportHeaderViewHolder).onBindItemViewHolder()
           else ->
           {
               // Positions 2 and up are picture rows only while reports exist. With no reports,
               // the row at position 2 is the no-report holder and nothing is bound.
               if ((reportList?.size ?: 0) != 0)
               {
                   (viewHolder as PictureGridViewHolder).onBindItemViewHolder(reportList, position)
               }
           }
       }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past 2 map to VIEW_TYPE_NO_REPORT while the list is null or empty. For
        // example, with no reports position 2 gives Int.MAX_VALUE, and with reports it gives 2.
        return if (position >= TOTAL_HEADER_COUNT && (reportList?.size ?: 0) == 0) VIEW_TYPE_NO_REPORT else position
    }

    override fun getItemCount(): Int {

        // A blocked profile gives 1 row and no reports give 3, the third being the no-report row.
        // Otherwise the count is the 2 headers plus the reports, so 7 reports give 9. The block
        // check comes first, so it wins even when reports exist.
        if(blockOrBlockedStatus)
        {
            return PROFILE_HEADER_INDEX+1 //1
        }
        else if((reportList?.size ?: 0) == 0)
        {
            return TOTAL_HEADER_COUNT+1 //2+1
        }
        else
        {
          return TOTAL_HEADER_COUNT+(reportList?.size ?: 0)
        }
    }

    /**
     * position is the report index of the first added report, that is the count before the
     * addition, and is shifted past the headers. When the list was empty, the first report takes
     * the no-report row.
     */
    fun updateList(reportList: List<WxReportListInfo.WxReport>?, position: Int) {
        this.reportList = reportList
        // For example, when the list grows from 0 to 5 with position 0, count is 5. Row 2, which
        // was the no-report row, is marked changed so that its view type becomes 2, and then 4
        // rows are inserted from 3. Growing from 10 to 15 inserts 5 rows from 12. An empty list
        // with position 0 gives count 0 and an empty insert.
        val count = (reportList?.size ?: 0) - position
        if (position == 0 && count > 0) {
            notifyItemChanged(TOTAL_HEADER_COUNT)
            notifyItemRangeInserted(TOTAL_HEADER_COUNT + 1, count - 1)
        } else {
            notifyItemRangeInserted(position + TOTAL_HEADER_COUNT, count)
        }
    }

    fun updateProfileData(wxOtherProfileData: WxOtherProfileData) {
        // Stores the data and recomputes the block flag. This method sends no change notification
        // itself, so the shown rows and item count do not change here.
        this.wxOtherProfileData = wxOtherProfileData
        blockOrBlockedStatus = (wxOtherProfileData.soratomoStatus ==  WxSoratomoStatus.BLOCK) || (wxOtherProfileData.soratomoStatus ==  WxSoratomoStatus.BLOCKED)
    }

    fun loadReportList(reportList: List<WxReportListInfo.WxReport>) {
        // Replaces the list without sending any notification, unlike updateList.
        this.reportList = reportList
    }


    /**
     * Holder for the placeholder row; it has nothing to bind.
     */
    inner class NoReportViewHolder
    constructor(binding: LayoutNoReportBinding) : ViewHolder(binding.root)

}
