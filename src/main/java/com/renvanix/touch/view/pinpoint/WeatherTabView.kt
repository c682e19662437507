/*
 * A horizontal row of equal-width WeatherTabButton tabs with thin separators between them, drawn
 * over a background strip. Labels come from the XML attributes or from either setTabs call, and
 * each one is rebuilt through addTab. currentIndex is the selection that is kept; the buttons' own
 * selected state is derived from it, and it is forced off for every button while the view is
 * disabled. A tab click goes through onClickTabButton, which updates the selection and then tells
 * the listener.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.renvanix.android.util.children
import com.renvanix.touch.R

/**
 * ピンポイントのタブを表示するビュー
 */
class WeatherTabView : FrameLayout {
    /**
     * Read lazily on the first separator, because the property is not touched before the
     * constructor body runs.
     */
    private val separatorWidth by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_tab_separator_width) }
    private val separatorHeight by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_tab_separator_height) }
    private val tabContainer = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    /**
     * Must be assigned in the constructor before setTabs is called there, because addTab passes it
     * to each new button.
     */
    private var labelSizePx: Float
    /**
     * -1 means no tab is chosen yet, so no button matches it.
     */
    private var currentIndex = -1
    private var onTabChangedListener: OnTabChangedListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The background is as tall as pinpoint_tab_height_base and centred vertically behind the
        // taller tab row.
        val bgView = View(context).apply {
            setBackgroundResource(R.drawable.pinpoint_tab_bg)
        }
        addView(bgView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pinpoint_tab_height_base),
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
        addView(tabContainer, LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pinpoint_tab_height_selected),
        ))

        if (attrs != null) {
            // The styleable entries are read by position: index 0 is the label size and index 1 is
            // a string-array resource.
            val attr = context.obtainStyledAttributes(attrs, R.styleable.WeatherTabView)
            labelSizePx = attr.getDimension(0, resources.getDimension(R.dimen.pinpoint_tab_text))
            // A resource id of 0 means the attribute is absent, so no tabs are built.
            val labelsId = attr.getResourceId(1, 0)
            if (labelsId != 0) {
                val tabs = resources.getStringArray(labelsId)
                setTabs(*tabs)
            }
            attr.recycle()
        } else {
            labelSizePx = resources.getDimension(R.dimen.pinpoint_tab_text)
        }
    }

    /**
     * タブにリソースを設定
     */
    fun setTabs(@StringRes vararg labels: Int) {
        // Removes the separators as well as the buttons, so that addTab can rebuild the row from
        // empty.
        tabContainer.removeAllViews()
        labels
            .map { context.getString(it) }
            .withIndex()
            .forEach { (index, label) ->
                addTab(label, index)
            }
    }

    /**
     * タブに文字を設定
     */
    fun setTabs(vararg labels: String) {
        tabContainer.removeAllViews()
        labels.withIndex().forEach { (index, label) ->
            addTab(label, index)
        }
    }

    /**
     * A tab's index is its position in the label list. Separators are not counted in it.
     */
    private fun addTab(label: String, index: Int) {
        // A separator is added only when the row already has children. For three labels the
        // children are tab, separator, tab, separator, tab, which is five views.
        if (tabContainer.childCount > 0) {
            val separator = View(context).apply {
                setBackgroundColor(ContextCompat.getColor(context, R.color.pinpoint_tab_separator))
            }
            tabContainer.addView(separator, separatorWidth, separatorHeight)
        }
        WeatherTabButton(context, index, labelSizePx).also { tab ->
            if (currentIndex == index) {
                tab.isSelected = true
            }
            tab.setLabel(label)
            tab.setOnClickListener { onClickTabButton(tab) }
            tabContainer.addView(tab, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            ).apply {
                // Every tab gets weight 1 and shares the width left over after the fixed-width
                // separators.
                weight = 1F
            })
        }
    }

    /**
     * 選択中のインデックスを取得
     */
    val selectedTabPosition: Int
        get() {
            // Separators are filtered out first, so the position counted here is among buttons
            // only. It returns -1 when no button is selected, which includes whenever the view is
            // disabled.
            tabContainer.children.filterIsInstance<WeatherTabButton>().forEachIndexed { index, button ->
                if (button.isSelected) return index
            }
            return -1
        }

    /**
     * 選択状態を設定
     */
    fun setCurrentTab(index: Int) {
        if (currentIndex == index) return
        // Stored even while disabled; setEnabled(true) applies it to the buttons later.
        currentIndex = index

        if (isEnabled) {
            tabContainer.children.filterIsInstance<WeatherTabButton>().forEach { button ->
                button.isSelected = (button.index == index)
            }
        }
    }

    /**
     * 有効化/無効化を設定
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Turning the view back on restores the button selection from currentIndex.
        if (enabled) {
            tabContainer.children.filterIsInstance<WeatherTabButton>().forEach { button ->
                button.isSelected = (button.index == currentIndex)
            }
        } else {
            // While disabled, every button shows as unselected, but currentIndex is kept.
            tabContainer.children.filterIsInstance<WeatherTabButton>().forEach { button ->
                button.isSelected = false
            }
        }
    }

    /**
     * タブにタイトルを設定
     */
    fun setTab(index: Int, label: CharSequence) {
        // first throws NoSuchElementException when no button has that index.
        tabContainer.children.filterIsInstance<WeatherTabButton>().first { it.index == index }.setLabel(label)
    }

    /**
     * タブを取得
     */
    @Suppress("SpellCheckingInspection")
    fun getTab(index: Int?): WeatherTabButton {
        // A null index never equals an Int index, so null always throws here, just as an index
        // with no tab does.
        return tabContainer.children.filterIsInstance<WeatherTabButton>().first { it.index == index }
    }

    private fun onClickTabButton(button: WeatherTabButton) {
        // Clicks are ignored while the view is disabled or when the tapped tab is already current,
        // so the listener never hears a repeated index.
        if (!isEnabled || currentIndex == button.index) return // 選択中はスルー

        // The selection is updated before the listener runs, so selectedTabPosition inside the
        // callback already gives the new tab.
        setCurrentTab(button.index)

        onTabChangedListener?.onPinpointTabChanged(button.index)
    }

    /**
     * タップの可否を設定
     */
    var isTapEnabled: Boolean = true
        set(enabled) {
            // Applies only to the buttons that exist now. Tabs built later by setTabs start with
            // tapping on.
            tabContainer.children.filterIsInstance<WeatherTabButton>().forEach { button ->
                button.isTapEnabled = enabled
            }
            field = enabled
        }

    /**
     * タブの変更を監視
     */
    fun setOnTabChangedListener(listener: OnTabChangedListener?) {
        onTabChangedListener = listener
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnTabChangedListener {
        fun onPinpointTabChanged(index: Int)
    }
}
