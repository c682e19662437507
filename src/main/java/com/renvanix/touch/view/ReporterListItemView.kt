/*
 * A list row that shows one reporter's name, number, profile comment, avatar, relation label,
 * block or mute icon and a follow switch. Child views are bound in onFinishInflate, so
 * setLifecycle, setData and showLoading work only after the layout has been inflated. setData
 * fills every part of the row and attaches click handlers that capture the current reporter. Both
 * row clicks and follow-switch clicks go to the single listener. showLoading can block the switch
 * while a follow request is pending.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReporterListItemViewBinding
import com.renvanix.touch.fragment.ReporterListType
import com.renvanix.touch.model.wxreport.WxReporterListInfo.WxReporter
import com.renvanix.touch.model.wxreport.WxSoratomoStatus

/**
 * リポーター一覧に表示するアイテムです。
 */
class ReporterListItemView : FrameLayout, LifecycleDependent {
    /**
     * Set once in onFinishInflate. Any access before inflation throws because the property is
     * lateinit.
     */
    private lateinit var views: ReporterListItemViewBinding
    /**
     * Set by setData. It must be assigned before initFollowButton reads it.
     */
    private lateinit var listType: ReporterListType
    /** このアイテムに対するクリック操作を検知した時に呼び出すリスナ */
    var listener: OnClickReporterListItemListener? = null
    /** クリック時に呼び出すコールバックです。フォロー状態を切り替えた場合は状態を復旧して呼び出します。 */
    interface OnClickReporterListItemListener {
        fun onClick(view: ReporterListItemView, report: WxReporter)
        fun onFollowStatusChanged(view: ReporterListItemView, report: WxReporter, follow: Boolean)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding here, and not in the constructor, makes sure the child views already exist.
        views = ReporterListItemViewBinding.bind(this)
    }

    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        views.iconThumbnail.setLifecycle(lifecycleContext)
    }

    fun setData(type: ReporterListType, data: WxReporter, actionAvailable: Boolean, position: Int) {
        listType = type
        views.body.visibility = View.VISIBLE
        isClickable = true
        // Each call replaces the listener, so a recycled row reports the reporter it was last
        // bound to.
        setOnClickListener { listener?.onClick(this, data) }

        views.textViewName.text = data.reporterName
        views.textViewReporterId.text = resources.getString(R.string.reporter_no).format(data.reporterId)

        val profileComment = data.profileComment
        // Both a null comment and an empty comment hide the field, so it takes up no space in the
        // row.
        views.textViewProfileComment.visibility = if (profileComment.isNullOrEmpty()) View.GONE else View.VISIBLE
        views.textViewProfileComment.text = profileComment
        views.iconThumbnail.load(data.reporterPhoto, R.drawable.avatar_undefined)

        // The three helpers depend only on data and on listType, which was set above.
        initFollowedLabel(data)
        initFollowButton(data, actionAvailable)
        initBlockMute(data)
    }

    /** ローディング表示を切り替えます。表示中はフォローボタンを押せなくなります。 */
    fun showLoading(enabled: Boolean) {
        if (enabled) {
            views.loading.visibility = View.VISIBLE
            views.switchFollow.canClick = false
        } else {
            views.loading.visibility = View.GONE
            views.switchFollow.canClick = true
        }
    }

    /** オフの場合はフォローに, オンの場合はフォロー解除となるようなボタンを表示します。 */
    private fun initFollowButton(data: WxReporter, actionAvailable: Boolean) {
        // Mute lists and rows without actions hide the switch before any listener is attached.
        if (listType == ReporterListType.MUTE || !actionAvailable) {
            views.switchFollow.visibility = View.GONE
            return
        }

        views.switchFollow.setOnClickListener {
            // The checked value is read before reverse() runs, so the listener receives the state
            // from the moment of the click.
            val checked = views.switchFollow.isChecked
            views.switchFollow.reverse()
            listener?.onFollowStatusChanged(this, data, checked)
        }

        // For example, SORATOMO shows a checked switch labelled following. FOLLOWER shows an
        // unchecked one labelled action_follow.
        when (data.soratomo) {
            WxSoratomoStatus.FOLLOW, WxSoratomoStatus.SORATOMO -> {
                views.switchFollow.visibility = View.VISIBLE
                views.switchFollow.isChecked = true
                views.switchFollow.setText(R.string.following)
            }
            WxSoratomoStatus.FOLLOWER, WxSoratomoStatus.NONE -> {
                views.switchFollow.visibility = View.VISIBLE
                views.switchFollow.isChecked = false
                views.switchFollow.setText(R.string.action_follow)
            }
            WxSoratomoStatus.BLOCK, WxSoratomoStatus.BLOCKED, WxSoratomoStatus.MYSELF -> {
                views.switchFollow.visibility = View.GONE
            }
            else -> {
                views.switchFollow.visibility = View.GONE
            }
        }
    }

    /** 相手からフォローされているかどうかのラベルを表示します。 */
    private fun initFollowedLabel(data: WxReporter) {
        // For example, FOLLOWER shows the followed label, SORATOMO shows follow_each_other, and
        // FOLLOW shows no label.
        when (data.soratomo) {
            WxSoratomoStatus.FOLLOWER -> {
                views.textViewRelation.visibility = View.VISIBLE
                views.textViewRelation.setText(R.string.followed)
            }
            WxSoratomoStatus.SORATOMO -> {
                views.textViewRelation.visibility = View.VISIBLE
                views.textViewRelation.setText(R.string.follow_each_other)
            }
            else -> {
                views.textViewRelation.visibility = View.GONE
            }
        }
    }

    /** ブロックとミュートのアイコンを表示します。 */
    private fun initBlockMute(data: WxReporter) {
        when {
            // Block is checked first, so a reporter who is both blocked and muted shows only the
            // block icon.
            data.soratomo == WxSoratomoStatus.BLOCK -> {
                views.iconBlockMute.setImageResource(R.drawable.ic_block)
                views.iconBlockMute.visibility = View.VISIBLE
            }
            data.mute -> {
                views.iconBlockMute.setImageResource(R.drawable.ic_mute)
                views.iconBlockMute.visibility = View.VISIBLE
            }
            else -> {
                views.iconBlockMute.visibility = View.GONE
            }
        }
    }
}
