/*
 * Shows an overlay for picking a map position, with crosshair lines, a sample pin, a balloon
 * holding the location name, and an optional search box. Button clicks and the Enter key forward
 * to callbacks registered through setCallBacks, and the host feeds names back through
 * setLocationName. searchedPosition is shared state that lets a search result's name outlive
 * nearby reverse-geocoding results. open and close are guarded by the base-class isAnimating flag,
 * and views are only usable after onFinishInflate has bound them.
 */
package com.renvanix.touch.view.radar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.renvanix.android.view.EditText
import com.renvanix.touch.model.AnimationListenerAdapter
import com.renvanix.touch.model.radar.PinColor

import java.util.concurrent.TimeUnit

import wni.RenvanixTouch.jp.R

class RadarShortcutSettingPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RadarShortcutViewBase(context, attrs, defStyleAttr) {

    @BindView(R.id.balloon)
    internal lateinit var balloon: View

    @BindView(R.id.pinSelector)
    internal lateinit var pinSelector: RadarPinSelector

    @BindView(R.id.radarPinSampleFrame)
    internal lateinit var radarPinSampleFrame: View

    @BindView(R.id.radarPinSample)
    internal lateinit var radarPinSample: ImageView

    @BindView(R.id.targetLineVertical)
    internal lateinit var targetLineVertical: View

    @BindView(R.id.targetLineHorizontal)
    internal lateinit var targetLineHorizontal: View

    @BindView(R.id.buttonCancel)
    internal lateinit var buttonCancel: Button

    @BindView(R.id.buttonOk)
    internal lateinit var buttonOk: Button

    @BindView(R.id.editSearchWordArea)
    internal lateinit var editSearchWordArea: View

    @BindView(R.id.editSearchWord)
    internal lateinit var editSearchWord: EditText

    @BindView(R.id.iconSearch)
    internal lateinit var iconSearch: ImageView

    @BindView(R.id.textLocationName)
    internal lateinit var textLocationName: TextView

    @BindView(R.id.textSettingPositionMessage)
    internal lateinit var textSettingPositionMessage: TextView

    @BindView(R.id.loadingProgress)
    internal lateinit var loadingProgress: ContentLoadingProgressBar

    @BindView(R.id.loadingProgressSearch)
    internal lateinit var loadingProgressSearch: ContentLoadingProgressBar

    /* 検索文字列配信コールバック */
    private var onStartSearch: ((String) -> Unit)? = null

    /* 「決定」と「取消」コールバック */
    private var onClickCancel: (() -> Unit)? = null
    /**
     * These callbacks stay null until setCallBacks runs, so earlier clicks or searches do nothing.
     */
    private var onClickOk: (() -> Unit)? = null

    /* 検索で決まった位置（近くの逆ジオコーディング結果で上書きしないため） */
    private var searchedPosition: LatLng? = null

    /* ピンの種類 */
    var selectedItem: PinColor
        get() = pinSelector.selectedPinColor
        set(value) {
            pinSelector.selectedPinColor = value
        }

    /* 位置名称 */
    var locationName: String
        get() = textLocationName.text.toString()
        /**
         * Only setLocationName writes this. An empty value shows the balloon spinner, and a
         * non-empty value hides it and fades the text in from 0 to 1 over 200 ms.
         */
        private set(value) {
            textLocationName.setText(value)
            if (value.isEmpty()) {
                /* スポット未選択の場合にバルーンをローディングにする */
                loadingProgress.visibility = VISIBLE
            } else {
                /* フェードインにしながらローディングを解除 */
                loadingProgress.visibility = GONE
                textLocationName.alpha = 0f
                textLocationName.animate().alpha(1f).setDuration(200).start()
            }
        }

    /* どちらかの位置が無い場合は -1 */
    private fun computeDistanceBetween(from: LatLng?, to: LatLng?): Double {
        // The -1 result is below the 100 m threshold used in setLocationName, so a missing
        // position counts as near.
        if (from != null && to != null) {
            return SphericalUtil.computeDistanceBetween(from, to)
        }
        return -1.0
    }

    /**
     * Exactly one of the search icon and the search spinner is visible at a time.
     */
    fun setVisibilitySearchProgress(visible: Boolean) {
        if (visible) {
            iconSearch.visibility = GONE
            loadingProgressSearch.visibility = VISIBLE
        } else {
            iconSearch.visibility = VISIBLE
            loadingProgressSearch.visibility = GONE
        }
    }

    /**
     * The source decides the text colour and whether a stored search position guards later names;
     * sources other than the two handled are ignored.
     */
    fun setLocationName(locationName: String, locationNameFrom: LocationNameFrom, searchedPosition: LatLng?) {
        when (locationNameFrom) {
            LocationNameFrom.REV_GEOCODING -> {
                // 検索した位置から100m未満なら検索結果の名称を残す
                val position = this.searchedPosition
                // Suppose a search stored point P. A geocode result 60 m from P gives 60 < 100, so
                // the search name stays. One 150 m away replaces it. A null new position gives -1
                // and also keeps the search name.
                if (position != null && computeDistanceBetween(position, searchedPosition) < 100.0) {
                    return
                }
                this.locationName = locationName
                textLocationName.setTextColor(ContextCompat.getColor(context, R.color.app_base_accent))
                // Clearing this means every later reverse-geocoding name is applied until the next
                // search.
                this.searchedPosition = null
            }
            LocationNameFrom.SEARCH -> {
                this.locationName = locationName
                textLocationName.setTextColor(ContextCompat.getColor(context, R.color.app_base_text))
                // The position is stored so that reverse-geocoding results near it do not replace
                // this name.
                this.searchedPosition = searchedPosition
            }
            else -> {
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding must come first because every view field is lateinit and the listeners below use
        // them.
        ButterKnife.bind(this)

        // バルーンタッチイベント
        balloon.setOnClickListener { }

        // 決定・取消ボタン
        buttonCancel.setOnClickListener { onClickCancel?.invoke() }
        buttonOk.setOnClickListener { onClickOk?.invoke() }

        /* 検索ワードEditText */
        editSearchWord.apply {
            // 改行無し
            setSingleLine()

            // テキストを消すボタン
            changeDeleteButton(this)
            // The delete-button state is recomputed on each text change and again after the right
            // drawable clears the text.
            setOnTextChangedListener { _, _, _, _ -> changeDeleteButton(this@apply) }
            setOnRightDrawableClickListener {
                setText("")
                changeDeleteButton(this@apply)
            }

            // enterが押された
            setOnEnterKeyClickListener {
                onStartSearch?.invoke(it)
                // The search is sent before focus moves to the target line, which takes focus from
                // the search field.
                setFocus() /* 最後にフォーカスをセット */
            }
        }

        /* 選択されたピン色をサンプル表示にセット */
        pinSelector.setOnPinColorSelectedListener {
            // The sample pin image follows each colour chosen in the selector.
            setPinResource(it.resId)
        }
    }

    /**
     * The target line is made focusable first so that requestFocus can take it, which pulls focus
     * off the search field.
     */
    private fun setFocus() {
        targetLineHorizontal.also {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }
    }

    /**
     * コールバック登録
     *
     * @param onClickCancel 「取消」ボタン
     * @param onClickOk 「決定」ボタン
     * @param onStartSearch 検索開始
     */
    fun setCallBacks(
        onClickCancel: () -> Unit,
        onClickOk: () -> Unit,
        onStartSearch: (query: String) -> Unit
    ) {
        this.onClickCancel = onClickCancel
        this.onClickOk = onClickOk
        this.onStartSearch = onStartSearch
    }

    fun setPinResource(@DrawableRes resId: Int) {
        radarPinSample.setImageResource(resId)
    }

    fun open(hideEditSearchWord: Boolean) {
        // Search-area visibility is set before open runs, so it holds when the panel appears.
        editSearchWordArea.visibility = if (hideEditSearchWord) GONE else VISIBLE
        open()
    }

    override fun open() {
        // Calls are ignored while animating, and the flag is cleared only when the balloon
        // animation ends.
        if (isAnimating) return
        isAnimating = true

        editSearchWord.setText("")
        setFocus()
        visibility = VISIBLE

        // ターゲット線を拡げる
        targetLineHorizontal.also {
            // Both target lines start collapsed and grow to full length over 200 ms.
            it.scaleX = 0F
            it.animate().scaleX(1F).setDuration(200).start()
        }
        targetLineVertical.also {
            it.scaleY = 0F
            it.animate().scaleY(1F).setDuration(200).start()
        }
        radarPinSampleFrame.visibility = VISIBLE

        // The balloon in-animation runs for 200 ms, and its end re-enables open and close.
        loadInAnimation().also {
            it.duration = 200
            it.setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                }
            })
            balloon.startAnimation(it)
        }

        // メッセージを表示し、3秒後にフェードアウトする
        textSettingPositionMessage.also {
            it.visibility = VISIBLE
            it.alpha = 1F
            // After a 3000 ms delay the message fades to alpha 0 but stays VISIBLE, so each open
            // resets alpha to 1.
            it.animate().alpha(0F).setStartDelay(TimeUnit.SECONDS.toMillis(3)).start()
        }
    }

    override fun close(callback: (() -> Unit)?) {
        // A close requested during an animation is dropped, and its callback is never invoked.
        if (isAnimating) return
        isAnimating = true

        // ピンは画面から消す
        radarPinSampleFrame.visibility = INVISIBLE

        // ViewPropertyAnimator starts on its own without start(), fading the whole panel over 200
        // ms.
        animate().alpha(0F).setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    visibility = GONE
                    // Alpha is restored only after the view is GONE, so the panel stays hidden yet
                    // appears fully opaque on the next open.
                    alpha = 1F
                    callback?.invoke()
                }
            })
    }

    companion object
}
