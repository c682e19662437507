/*
 * A sheet for saving a location as a radar shortcut. setLocation fills in the place name or shows
 * a loading spinner, the embedded pin selector picks the colour, and OK builds a RadarShortcut
 * from the stored location, name and current colour. show and hide slide the sheet in and out.
 * Each cancels the other's running animation first, and each tracks its own animation in a field
 * set at start and cleared at end, so a repeated call during its animation returns 0. Both hide
 * paths that use reset clear the location and restore the default colour.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import com.renvanix.android.util.animate
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.parentView
import com.renvanix.android.view.BindingCustomView
import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetRadarShortcutSheetBinding
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutColorUpdatedListener
import com.renvanix.touch.model.radar.PinColor
import java.util.function.Consumer

/**
 * レーダーショートカットを登録するシート。
 * 地名とピンの色を表示します。
 */
class RadarShortcutSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<WidgetRadarShortcutSheetBinding>(context, attrs, defStyleAttr) {

    /**
     * Each field is non-null only while its animation runs, and both serve as in-progress flags
     * for show and hide.
     */
    private var hideAnimation: Animation? = null
    private var showAnimation: Animation? = null

    private var location: LatLon? = null
    private var locationName: CharSequence? = null

    private var onClickCancelListener: Runnable? = null
    private var onClickOkListener: OnRadarShortcutAddedListener? = null
    private var onRadarShortcutEditedListener: OnRadarShortcutColorUpdatedListener? = null

    init {
        // Each colour tap is reported at once, separately from OK; the OK handler reads the colour
        // again when it builds the shortcut.
        views.pinSelector.setOnPinColorSelectedListener(Consumer { radarPinColor ->
            onRadarShortcutEditedListener?.onRadarShortcutColorUpdated(radarPinColor)
        })

        views.okButton.setOnClickListener {
            // OK does nothing until both location and name are set; the button is also disabled
            // while the name is null or empty.
            val location = location ?: return@setOnClickListener
            val locationName = locationName ?: return@setOnClickListener
            val radarShortcut = RadarShortcut(
                name = locationName.toString(),
                position = location,
                color = pinColor
            )

            onClickOkListener?.onRadarShortcutAdded(radarShortcut)
        }

        views.cancelButton.setOnClickListener {
            onClickCancelListener?.run()
        }

        // The sheet starts in the loading state with the default colour.
        reset()
    }

    /**
     * ショートカットとして登録するLatLonとその名称を設定します。
     *
     * nullまたは空文字を指定するとローディングを表示し、それ以外ではloadingは非表示になります。
     */
    fun setLocation(location: LatLon?, locationName: CharSequence?) {
        this.location = location
        this.locationName = locationName
        // An empty name counts as missing even when a location is present, so OK stays disabled.
        if (locationName.isNullOrEmpty()) {
            views.locationName.isVisible = false
            views.locationName.text = null
            views.okButton.isEnabled = false
            views.loading.isVisible = true
        } else {
            views.locationName.isVisible = true
            views.locationName.text = locationName
            views.okButton.isEnabled = true
            views.loading.isVisible = false
        }
    }

    /**
     * 選択中のピンの色を取得または設定します。
     */
    var pinColor: PinColor
        get() = views.pinSelector.selectedPinColor
        set(value) {
            views.pinSelector.selectedPinColor = value
        }

    /**
     * 本シートを表示します。
     *
     * @return アニメーションの時間
     */
    fun show(callback: Runnable? = null): Int {
        // Clearing the field at once means a hide that was cut short cannot block this show.
        hideAnimation?.cancel()
        hideAnimation = null

        if (showAnimation != null) {
            // アニメーション中
            return 0
        }

        // 親ビューなしの場合は一旦animateをスキップします
        val parent = parentView ?: run {
            visibility = VISIBLE
            return 0
        }

        if (isVisible) {
            // 表示済み
            return 0
        }

        // A measured height of 0 means the sheet has not been measured yet. It is measured at
        // exactly the parent width and at most the parent height, so the slide has a real size.
        // INVISIBLE keeps it unseen until the animation start sets VISIBLE.
        if (measuredHeight == 0) {
            // 表示前には親ビューのwidthとheightに釣り合うwidthとheightを計測します
            visibility = INVISIBLE
            measure(
                MeasureSpec.makeMeasureSpec(parent.measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parent.measuredHeight, MeasureSpec.AT_MOST)
            )
        }

        // 表示アニメーションを開始します
        return animate(R.anim.slide_in_up) { event, animation ->
            when (event) {
                // 開始時
                0 -> {
                    showAnimation = animation
                    // The sheet becomes visible only once the animation starts.
                    visibility = VISIBLE
                }
                // 終了時
                1 -> {
                    showAnimation = null
                    callback?.run()
                }
            }
        }?.duration?.toInt() ?: 0
    }

    /**
     * 本シートを非表示にします。
     */
    fun hide(animate: Boolean = true, callback: Runnable? = null): Int {
        showAnimation?.cancel()
        showAnimation = null

        if (hideAnimation != null) {
            return 0
        }

        // A hide without animation goes to GONE and resets the fields right away.
        if (!animate) {
            visibility = GONE
            reset()
            return 0
        }

        // 親ビューがない場合はアニメーションせずに非表示にする
        if (parentView == null) {
            visibility = GONE
            return 0
        }

        // There is nothing to slide out if the sheet is not visible.
        if (!isVisible) {
            // 表示されていなければ何もしない
            return 0
        }

        // 非表示アニメーションを開始
        return animate(R.anim.slide_out_down) { event, animation ->
            when (event) {
                // 開始時
                0 -> {
                    hideAnimation = animation
                }
                // 終了時
                1 -> {
                    hideAnimation = null
                    // GONE and reset wait for the end of the animation, so the sheet keeps its
                    // content while sliding out; the callback runs last.
                    visibility = GONE
                    reset()
                    callback?.run()
                }
            }
        }?.duration?.toInt() ?: 0
    }

    /**
     * プロパティをリセットする
     */
    fun reset() {
        setLocation(null, null)
        pinColor = PinColor.DEFAULT
    }

    /**
     * This listener receives every colour tap as it happens, whether or not OK is later pressed.
     */
    fun setOnRadarShortcutUpdatedListener(listener: OnRadarShortcutColorUpdatedListener?) {
        onRadarShortcutEditedListener = listener
    }

    fun setOnClickOkListener(listener: OnRadarShortcutAddedListener?) {
        onClickOkListener = listener
    }

    fun setOnClickCancelListener(listener: Runnable?) {
        onClickCancelListener = listener
    }
}
