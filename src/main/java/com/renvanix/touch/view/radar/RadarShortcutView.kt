/*
 * Coordinates three child panels for radar pin shortcuts: a pin list menu, a position-setting
 * panel and an options panel. It opens and closes them in sequence and reports each user action to
 * a RadarShortcutListener. The listener supplies positions and receives finished settings, then
 * calls setPin back, which either updates the edited pin or creates a new one. The fields
 * pinPosition and editingPin carry state between steps, and a non-null editingPin switches cancel
 * and confirm paths to edit mode.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.location.RadarPin
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarPinList

import wni.RenvanixTouch.jp.R

/**
 * 雨雲レーダーのショートカット機能を担うコンポーネントです。
 */
class RadarShortcutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by ButterKnife.bind in onFinishInflate; because they are lateinit, reading them
     * before then throws.
     */
    @BindView(R.id.menuView) internal lateinit var menuView: RadarShortcutMenuView
    @BindView(R.id.settingPositionView) internal lateinit var addPinView: RadarShortcutSettingPositionView
    @BindView(R.id.settingOptionView) internal lateinit var editPinSettingView: RadarShortcutSettingOptionsView

    /**
     * Every notification uses a safe call, so with no listener set, actions only open or close
     * panels.
     */
    internal var listener: RadarShortcutListener? = null

    /**
     * Position the current setting refers to, set by openEditOption, openSettingOption or the
     * position panel's ok action; it is not cleared after a pin is placed.
     */
    private var pinPosition: LatLng? = null
    /**
     * Non-null means edit mode; cleared by setPin after updating, or by finishEditOption on
     * cancel.
     */
    private var editingPin: RadarPin? = null
    private val isEditing: Boolean
        get() { return editingPin != null }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Must run before the setUp calls, which register callbacks on the bound views.
        ButterKnife.bind(this)

        setUpMenuView()
        setUpAddPinView()
        setUpEditPinSettingView()
    }

    /**
     * 通知リスナーを設定します。
     */
    fun setRadarShortcutListener(listener: RadarShortcutListener?) {
        this.listener = listener
    }

    private fun setUpMenuView() {
        menuView.setOnClickBackground {
            closeShortcutMenu { listener?.onShowButtons() }
        }
        menuView.setOnPinListListener(object: OnPinListListener {
            override fun onClickItem(radarPin: RadarPin) {
                // onShowButtons runs as the close callback, while the item is reported right away
                // in this same call.
                closeShortcutMenu { listener?.onShowButtons() }
                listener?.onClickItem(radarPin)
            }

            override fun onClickSettingButton(radarPin: RadarPin) {
                // Here the close callback opens the options panel in edit mode instead of showing
                // buttons again.
                closeShortcutMenu { openEditOption(radarPin) }
                listener?.onClickSettingButton(radarPin)
            }

            override fun onClickRemoveButton(radarPin: RadarPin) {
                listener?.onClickRemoveButton(radarPin)
            }

            override fun onClickAddButton() {
                listener?.onClickAddButton()
            }
        })
    }

    private fun setUpAddPinView() {
        // On ok, the panel closes and its name and color are read. If the listener returns no
        // position, nothing is reported. Search text is forwarded unchanged.
        addPinView.setCallBacks(
                cancel = { cancelActionSettingPosition() },
                ok = {
                    closeSettingPosition { listener?.onShowButtons() }
                    val name = addPinView.locationName
                    val pinColor = addPinView.selectedItem
                    val position = listener?.onRequestTemporaryPinPosition() ?: return@setCallBacks
                    this.pinPosition = position
                    finishPinSetting(name, pinColor)
                },
                search = { word -> listener?.onStartSearch(word) })
    }

    /**
     * Shows the temporary pin in the options panel's color, then opens options at the given
     * position or at the listener's current location. If both are null, only the position panel
     * closes.
     */
    private fun startPinOptions(pinPosition: LatLng?) {
        closeSettingPosition()
        listener?.onShowTempPin(editPinSettingView.selectedItem)
        if (pinPosition != null) {
            openSettingOption(pinPosition)
        } else {
            val value = listener?.onRequestCurrentLocation() ?: return
            openSettingOption(value)
        }
    }

    private fun setUpEditPinSettingView() {
        editPinSettingView.setCallBacks(
                cancel = { cancelActionSettingOption() },
                ok = {
                    closeSettingOption { listener?.onShowButtons() }
                    val name = editPinSettingView.locationName
                    val pinColor = editPinSettingView.selectedItem
                    finishPinSetting(name, pinColor)
                })
        // Color changes recolor the temporary pin only once a position is known; before that they
        // are dropped.
        editPinSettingView.setPinColorCallback {
            val value = pinPosition ?: return@setPinColorCallback
            listener?.onChangeTempPin(value, it)
        }
    }

    /**
     * Shared end step of both ok actions; with no pinPosition the setting is silently dropped.
     */
    private fun finishPinSetting(name: String, pinColor: PinColor) {
        val value = pinPosition ?: return
        listener?.onFinishPinSetting(value, name, pinColor)
    }

    /**
     * ピン情報を追加もしくは設定情報を変更します。
     *
     * @param pinName 名前
     * @param pinColor ピンの色
     * @param position ピンの位置
     */
    fun setPin(pinName: String, pinColor: PinColor, position: LatLng) {
        // Example: after openEditOption for pin A, setPin updates A in place, reports it with true
        // and leaves edit mode; otherwise a new pin is created and reported with false.
        if (isEditing) {
            editingPin?.let { pin ->
                pin.update(pinName, pinColor, position)
                listener?.onPinPlaced(pin, true)
                editingPin = null
            }
        } else {
            val pin = RadarPin.createPin(pinName, position, pinColor)
            listener?.onPinPlaced(pin, false)
        }
    }

    /**
     * 一時的に中央に配置したピンの再設置を行います。
     */
    private fun reposition() {
        // A non-edit cancel of the options panel returns to the animated position panel and moves
        // the camera back to any stored position.
        closeSettingOption { openSettingPosition(true) }
        val value = pinPosition ?: return
        listener?.onResumeCameraPosition(value)
    }

    /**
     * ランドマークのピンリストを更新します。
     */
    fun updatePinList(pinList: RadarPinList) {
        menuView.update(pinList)
    }

    /**
     * ピンショートカットのメニューを開きます。
     */
    fun openShortcutMenu(pinList: RadarPinList) {
        listener?.onHideButtons(false)
        menuView.update(pinList)
        menuView.open()
    }

    /**
     * ショートカットメニューを閉じます。
     */
    fun closeShortcutMenu(onClosed: () -> Unit) =
            menuView.close(onClosed)

    /**
     * ピンの位置設定を開始します。
     */
    fun startSettingPosition(direct: Boolean) {
        // Reverse geocoding is requested immediately in both branches, even while the menu is
        // still closing.
        if (direct) {
            openSettingPosition(direct)
        } else {
            closeShortcutMenu { openSettingPosition(direct) }
        }
        listener?.onStartReverseGeoCoding()
    }

    /**
     * ピンの位置設定画面を開きます。
     *
     * @param animated アニメーションする場合は true
     */
    private fun openSettingPosition(animated: Boolean) {
        listener?.onHideButtons(true)
        // Refreshes the panel's pin image from its selected color before opening.
        addPinView.setPinResource(addPinView.selectedItem.resId)
        addPinView.open(animated)
    }

    /**
     * ランドマーク設定画面を閉じます。
     */
    private fun closeSettingPosition(onClosed: (() -> Unit)? = null) =
            addPinView.close(onClosed)

    private fun openSettingOption(pinPosition: LatLng) {
        // In add mode, the name from the position panel is carried over; in edit mode, the name
        // preloaded by openEditOption stays.
        if (!isEditing) {
            editPinSettingView.locationName = addPinView.locationName
        }
        this.pinPosition = pinPosition
        listener?.onHideButtons(true)
        editPinSettingView.open()
    }

    /**
     * 編集モードでランドマーク設定画面を開きます。
     *
     * @param pin 編集対象のピン
     */
    internal fun openEditOption(pin: RadarPin) {
        // The pin's position, color and name preload the options panel, so later ok or color
        // changes refer to this pin.
        editingPin = pin
        pinPosition = pin.position
        editPinSettingView.selectedItem = pin.pinColor
        editPinSettingView.locationName = pin.name
        listener?.onHideButtons(true)
        editPinSettingView.open()
    }

    /**
     * ランドマーク設定画面を閉じます。
     */
    private fun closeSettingOption(onClosed: () -> Unit) =
            editPinSettingView.close(onClosed)

    /**
     * ピン配置画面が表示中かどうかを取得します。
     *
     * @return 現在表示中の場合は true
     */
    fun isSettingPositionVisible(): Boolean {
        return (addPinView.visibility == View.VISIBLE)
    }

    /**
     * 戻る操作が発生した場合の処理です。
     *
     * @return 本コンポーネントで処理された場合は true
     */
    fun goBack(): Boolean {
        // Handles only the first visible panel, in the order menu, position, options, so each Back
        // press closes one layer; false leaves Back to the caller.
        return when {
            menuView.visibility == View.VISIBLE -> {
                closeShortcutMenu { listener?.onShowButtons() }
                true
            }
            addPinView.visibility == View.VISIBLE -> {
                cancelActionSettingPosition()
                true
            }
            editPinSettingView.visibility == View.VISIBLE -> {
                cancelActionSettingOption()
                true
            }
            else -> false
        }
    }

    /**
     * In edit mode, cancelling returns to the options panel at the edited pin's position instead
     * of just closing.
     */
    private fun cancelActionSettingPosition() =
            if (isEditing) startPinOptions(editingPin?.position)
            else closeSettingPosition { listener?.onShowButtons() }

    private fun cancelActionSettingOption() =
            if (isEditing) finishEditOption() else reposition()

    /**
     * The listener restores the edited pin before edit mode ends; then the panel closes and the
     * buttons return.
     */
    private fun finishEditOption() {
        editingPin?.let { pin ->
            listener?.onResumePinSetting(pin)
            editingPin = null
        }
        closeSettingOption { listener?.onShowButtons() }
    }

    /**
     * 検索文字列またはリバースジオコーティング結果を反映します。
     *
     * @param locationName 検索文字列
     * @param locationNameFrom 取得元
     */
    fun setLocationName(locationName: String, locationNameFrom: LocationNameFrom, lng: LatLng?) =
            addPinView.setLocationName(locationName, locationNameFrom, lng)

    /**
     * 検索中のプログレスの表示状態を設定します。
     *
     * @param visible 表示する場合は true
     */
    fun setVisibilitySearchProgress(visible: Boolean) {
        addPinView.setVisibilitySearchProgress(visible)
    }
}
