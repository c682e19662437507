/*
 * Builds, in code, a screen with one card per fixed-location alarm kind, each showing the kind's
 * icon, its name, how many more alarms can be registered and a description. Tapping a card opens
 * the alarm setting screen for a free slot. newInstance stores the AlarmInfo in the arguments and
 * sets the caller as target. onViewCreated reads that AlarmInfo back and builds the cards from
 * AlarmSettings.fixedAlarmKindList. For each card, the remaining-count text, the faded look and
 * the tap guard all come from one registered-versus-limit figure, computed once when the card is
 * built. When onFinishEdit receives a saved alarm, this screen closes itself.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentFixedLocationAlarmRegistrationBinding
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmInfo
import com.renvanix.touch.model.alarm.AlarmKind
import com.renvanix.touch.model.alarm.setting.AlarmSettings
import com.renvanix.util.Ids

/**
 * Implements OnEditAlarmListener; its onFinishEdit closes this screen once a non-null alarm comes
 * back.
 */
class FixedLocationAlarmRegistrationFragment : FragmentBase(R.string.add_fixed_location_alarm,
    0, FragmentBase.LayoutType.NO_BOTTOM_NAV), OnEditAlarmListener {

    companion object {

        /**
         * The parent becomes the target fragment with requestCode. The alarmInfo is kept in the
         * arguments bundle, which the framework keeps when the fragment is recreated, and
         * onViewCreated reads it from there.
         */
        fun <T : FragmentBase> newInstance(
            parent: T,
            requestCode: Int,
            alarmInfo: AlarmInfo
        ): FixedLocationAlarmRegistrationFragment {
            return FixedLocationAlarmRegistrationFragment().also {
                it.arguments = Bundle().apply { putParcelable(ARG_ALARM_INFO, alarmInfo) }
                it.setTargetFragment(parent, requestCode)
            }
        }

        /**
         * Bundle key under which newInstance stores the AlarmInfo and onViewCreated reads it back.
         */
        private val ARG_ALARM_INFO = Ids.create(WeatherAlarmSettingFragment::class, "alarm_info")

        /**
         * View id given to each card's title row so that the description's RelativeLayout.BELOW
         * rule can find it. Each card is its own RelativeLayout, so reusing the same id in every
         * card still resolves inside that card.
         */
        private const val ID_TITLE_CONTAINER = 1000
        /**
         * Cards with no remaining slots are drawn at 0.33 alpha and all others fully opaque;
         * getAlpha picks between the two.
         */
        private const val ALARM_ENABLED_ALPHA = 1.0f
        private const val ALARM_DISABLED_ALPHA = 0.33f

        /** matchParent */
        private const val MATCH_PARENT = -1
        /** wrapContent */
        private const val WRAP_CONTENT = -2
    }

    /**
     * Kept after the first inflate; onCreateContentView returns this same root whenever the view
     * is requested again.
     */
    private lateinit var binding: FragmentFixedLocationAlarmRegistrationBinding

    /**
     * Null until onViewCreated reads the argument. While it is null, addButton counts every kind
     * as having zero registered, yet getFreeIndex finds no slot.
     */
    private var alarmInfo: AlarmInfo? = null

    init {
        setUseGoUp(true)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Reusing the earlier binding keeps its already-built card views instead of inflating a
        // fresh, empty layout.
        if (::binding.isInitialized) {
            return binding.root
        }
        return FragmentFixedLocationAlarmRegistrationBinding
            .inflate(inflater, container, false)
            .also {
                binding = it
                ViewCompat.setOnApplyWindowInsetsListener(it.root) { view, insets ->
                    // BottomNavigationViewを表示しないため、ナビゲーションバー分の下paddingを設定する。
                    view.updatePadding(
                        bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    )

                    // Insets are returned unchanged, so only the root's bottom padding reacts to
                    // them.
                    insets
                }
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cards are built only when isRestartedInstance is false; otherwise the reused binding
        // keeps the cards it already holds.
        if (!isRestartedInstance) {
            // The safe cast gives null instead of throwing if the argument is missing or of
            // another type.
            alarmInfo = arguments?.get(ARG_ALARM_INFO) as? AlarmInfo

            with(binding) {
                // 既存のビューを削除して再構築する
                buttonContainer.removeAllViews()

                // タイトルの追加
                addTitle()

                // Cards appear in fixedAlarmKindList order, below the title that was added first.
                AlarmSettings.fixedAlarmKindList.forEach { addButton(it) }
            }
        }
    }

    /**
     * Adds a bold, centered heading as the first child of buttonContainer, with a dp15 margin
     * above and below. The MATCH_PARENT width lets the center gravity center the text across the
     * whole container.
     */
    private fun addTitle() {
        binding.buttonContainer.also { container ->
            TextView(requireContext()).also { titleView ->
                titleView.gravity = Gravity.CENTER
                titleView.text = getString(R.string.fixed_location_alarm_registration)
                titleView.typeface = Typeface.DEFAULT_BOLD
                titleView.setTextColor(ContextCompat.getColor(titleView.context,
                    R.color.app_base_title_text))

                LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    val pad = resources.getDimensionPixelSize(R.dimen.dp15)
                    topMargin = pad
                    bottomMargin = pad
                }.also {
                    container.addView(titleView, it)
                }
            }
        }
    }

    /**
     * Builds one card for alarmKind and appends it to buttonContainer. The card is a
     * RelativeLayout with a title row on top and the description below it. The title row holds the
     * icon next to a column where the name and the remaining count each take half the height,
     * through weight 1.
     */
    private fun addButton(alarmKind: AlarmKind) {
        // Example: a limit of 3 with 1 registered gives remainingNumber 2, shown as remaining text
        // at full alpha. With 3 registered it gives 0, which shows the limit text, fades the card
        // and blocks taps.
        val registeredCount = this.alarmInfo?.getRegisteredCount(alarmKind) ?: 0

        // 登録上限数
        val limitValue = alarmKind.fixedAlarmRegistrationLimit
        // 残り登録可能数
        val remainingNumber = limitValue - registeredCount
        // All sizes scale from the dp4 dimension in pixels. If it resolves to 8 px, the icon is 80
        // px square, the count text 24 px, the padding 16 px and the gap between title and
        // description 4 px.
        val pad = resources.getDimensionPixelSize(R.dimen.dp4)
        // アイコンサイズ
        val imageSize = pad * 10
        // 件数文字サイズ
        val remainingTextSize = pad * 3
        // 文字ボックスのパディング
        val textPad = pad * 2
        // 警報名・件数余白
        val titleContainerMargin = pad / 2

        // 警報種別のアイコン
        val agencyIconView = AppCompatImageView(requireContext()).apply {
            // Set as a background, so the drawable stretches to fill the imageSize square.
            setBackgroundResource(alarmKind.iconRes)
        }

        // 警報名
        val alarmNameView = AppCompatTextView(requireContext()).apply {
            text = getString(alarmKind.titleRes)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ContextCompat.getColor(context, R.color.app_base_text_secondary_dark))
        }

        // 登録可能残り件数
        val remainingCountView = AppCompatTextView(requireContext()).apply {
            when (remainingNumber == 0) {
                true -> {
                    // 登録済み数が、設定可能数最大値に達している場合
                    text = getString(R.string.add_fixed_already_reached_the_limit,
                        alarmKind.fixedAlarmRegistrationLimit)
                }
                false -> {
                    // 残り設定可能数の文字列をセット
                    text = getString(R.string.add_fixed_remaining_number, remainingNumber)
                }
            }
            gravity = Gravity.CENTER_VERTICAL
            // COMPLEX_UNIT_PX is used because remainingTextSize is already in pixels, not sp.
            setTextSize(COMPLEX_UNIT_PX, remainingTextSize.toFloat())
            setTextColor(ContextCompat.getColor(context, R.color.app_base_text_red))
        }

        // 説明テキスト
        val descriptionView = AppCompatTextView(requireContext()).apply {
            setBackgroundResource(R.drawable.bg_alarm_card_summary)
            text = getString(alarmKind.descriptionRes)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ContextCompat.getColor(context, R.color.app_base_text_secondary))
            setPadding(textPad, textPad, textPad, textPad)
        }

        binding.buttonContainer.also { container ->
            // ボタン全体のコンテナを作成する。
            val buttonContainerLayout = RelativeLayout(requireContext()).also {
                // remainingNumber is captured when the card is built, so the guard and the faded
                // look change only when the cards are rebuilt.
                it.setOnClickListener {
                    // 設定可能数最大超えのガード処理
                    if (remainingNumber == 0) {
                        AlertDialog.Builder(it.context)
                            .setMessage(R.string.add_fixed_can_not_add_any_more)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                        return@setOnClickListener
                    }
                    // startAddAlarm checks the count again from alarmInfo and does nothing if no
                    // free index turns up.
                    startAddAlarm(alarmKind)
                }
                it.setPadding(textPad, textPad, textPad, textPad)
                it.setBackgroundResource(R.drawable.bg_alarm_card)
            }

            // 上部の画像に余白をつけるためのタイトル用のコンテナを作成する。
            val titlePadContainer =
                LinearLayoutCompat(buttonContainerLayout.context).also { titleContainer ->
                    titleContainer.id = ID_TITLE_CONTAINER

                    titleContainer.orientation = LinearLayoutCompat.HORIZONTAL

                    // A fixed imageSize square, with a pad-wide gap between the icon and the text
                    // column.
                    val imageLP =
                        LinearLayoutCompat.LayoutParams(imageSize, imageSize).also {
                            it.rightMargin = pad
                        }
                    titleContainer.addView(agencyIconView, imageLP)

                    val subTitleContainer =
                        LinearLayoutCompat(titleContainer.context).also {
                            it.orientation = LinearLayoutCompat.VERTICAL
                            val alarmNameLP =
                                LinearLayoutCompat.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                            it.addView(
                                alarmNameView, alarmNameLP.also { lp ->
                                    lp.weight = 1F
                                })
                            val remainingCountLP =
                                LinearLayoutCompat.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                            it.addView(
                                remainingCountView, remainingCountLP.also { lp ->
                                    lp.weight = 1F
                                })
                        }

                    titleContainer.addView(subTitleContainer,
                        LinearLayoutCompat.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                }

            // タイトルコンテナをボタンコンテナに追加する。
            val titleContainerLP = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            buttonContainerLayout.addView(titlePadContainer, titleContainerLP)

            // 説明文を表示する。
            val descriptionLP = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    .also {
                        // Works only because the title container was added to this same
                        // RelativeLayout with ID_TITLE_CONTAINER. RelativeLayout ignores a rule
                        // whose anchor is not one of its children, which would leave the
                        // description at the top.
                        it.addRule(RelativeLayout.BELOW, ID_TITLE_CONTAINER)
                        it.topMargin = titleContainerMargin
                    }
            buttonContainerLayout.addView(descriptionView, descriptionLP)

            // ボタンの可否に合わせて透明度を設定する。
            buttonContainerLayout.alpha = getAlpha(remainingNumber != 0)

            // ボタンを表示する。
            val buttonLP = LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    .also {
                        // Side margins of 2×pad and a bottom margin of 4×pad keep the cards apart
                        // in the container.
                        it.setMargins(pad * 2, 0, pad * 2, pad * 4)
                    }

            container.addView(buttonContainerLayout, buttonLP)
        }
    }

    /**
     * 警報を追加するフラグメントを開く。
     */
    private fun startAddAlarm(alarmKind: AlarmKind) {
        // If no slot is free, the tap has no visible effect.
        val freeIndex = this.getFreeIndex(alarmKind)
        if (freeIndex != null) {
            // Opened with this fragment as target and request code 0.
            val fragment =
                WeatherAlarmSettingFragment.newInstanceNewAlarm(this, 0, alarmKind, freeIndex)

            showFragment(fragment)
        }
    }

    /**
     * 追加可能なインデックスを返す。
     */
    private fun getFreeIndex(alarmKind: AlarmKind): Int? {
        // Returns null when alarmInfo is null or when the kind has no remaining slots.
        if (this.alarmInfo?.let { alarmInfo ->
                alarmInfo.getRegisteredCount(alarmKind).let {
                    alarmKind.fixedAlarmRegistrationLimit - it
                }
            // 設定可能な数が、0を超えている場合
            }?.let {
                it > 0
            } == true) {
            // This kind always uses slot 0 and skips the search.
            if (alarmKind == AlarmKind.QUAKE_ZENKOKU) {
                return 0
            }

            (1..alarmKind.fixedAlarmRegistrationLimit).forEach { freeIndex ->
                var isFree = true
                // With a null alarms list every index counts as free, so 1 is returned.
                this.alarmInfo?.alarms?.let { alarms ->
                    isFree = alarms.none {
                        it.kind == alarmKind &&
                                it.index == freeIndex
                    }
                }

                if (isFree) {
                    // Returns the lowest unused index. With a limit of 3 and this kind's alarms at
                    // indexes 1 and 3, the result is 2.
                    return freeIndex
                }
            }
        }
        // Also reached when every index from 1 to the limit is taken by an alarm of this kind.
        return null
    }

    override fun onFinishEdit(alarm: Alarm?) {
        // A null alarm leaves this screen open; a non-null one closes it through dismiss.
        if (alarm != null) {
            dismiss()
        }
    }

    /**
     * 設定可能かどうかに合わせて、透明度を返す。
     */
    private fun getAlpha(isEnabled: Boolean): Float {
        return when (isEnabled) {
            true -> ALARM_ENABLED_ALPHA
            false -> ALARM_DISABLED_ALPHA
        }
    }
}
