/*
 * Map type picker panel with three toggle buttons (normal, satellite and terrain), a close button
 * and an outside area. Turning one button on first notifies the listener with its MapType, then
 * sets the checked state, text color and image background of all three buttons so that only that
 * one looks selected. setSelectedMapButton lets callers preselect a type. Touches inside the
 * dialog are consumed, and taps outside or on close only hide the view.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.renvanix.touch.R
import com.renvanix.touch.databinding.MapTypeSettingViewBinding

class MapTypeSettingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private val binding: MapTypeSettingViewBinding =
      MapTypeSettingViewBinding.inflate(LayoutInflater.from(context), this, true)

  interface ChangeMapStyleListener {
    fun onChangeMapStyle(type: MapType)
  }

  /**
   * When null, button changes still recolor the buttons but notify no one.
   */
  private var mChangeMapStyleListener: ChangeMapStyleListener? = null

  fun setOnChangeMapStyleListener(l: ChangeMapStyleListener?) {
    mChangeMapStyleListener = l
  }

  /** @suppress */
  override fun onFinishInflate() {
    super.onFinishInflate()

    // ダイアログを閉じる
    binding.closeButton.setOnClickListener {
      // Hides without calling any listener; this view has no close callback.
      this.visibility = View.GONE
    }

    // 通常地図ボタンがOn
    binding.buttonNormal.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        // The isChecked guard skips the off events raised when the other two buttons are cleared
        // below, so clearing them neither re-notifies nor recurses.
        mChangeMapStyleListener?.onChangeMapStyle(MapType.NORMAL)
        changeButtonColor(MapType.NORMAL, true)
        changeButtonColor(MapType.HYBRID, false)
        changeButtonColor(MapType.TERRAIN, false)
      }
    }

    // 航空写真ボタンがOn
    binding.buttonSatellite.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        // The satellite button maps to HYBRID, satellite imagery with labels, not a pure satellite
        // type.
        mChangeMapStyleListener?.onChangeMapStyle(MapType.HYBRID)
        changeButtonColor(MapType.NORMAL, false)
        changeButtonColor(MapType.HYBRID, true)
        changeButtonColor(MapType.TERRAIN, false)
      }
    }

    // 地形図ボタンがOn
    binding.buttonTerrain.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        mChangeMapStyleListener?.onChangeMapStyle(MapType.TERRAIN)
        changeButtonColor(MapType.NORMAL, false)
        changeButtonColor(MapType.HYBRID, false)
        changeButtonColor(MapType.TERRAIN, true)
      }
    }

    // ダイアログ内のタッチを消費して背後へ伝えない
    binding.dialog.setOnTouchListener { _, _ -> true }

    // 枠外クリックでダイアログを閉じる
    binding.outside.setOnClickListener { this.visibility = View.GONE }
  }

  /**
   * Paints one button as checked, using the checked color on both its text and its image, or as
   * unchecked, using secondary text and a transparent background.
   */
  private fun changeButtonColor(buttonType: MapType, isChecked: Boolean) {
    when (buttonType) {
      MapType.NORMAL -> {
        binding.buttonNormal.isChecked = isChecked
        changeTextColor(binding.textNormal, isChecked)
        changeBackgroundColor(binding.imageNormal, isChecked)
      }
      MapType.TERRAIN -> {
        binding.buttonTerrain.isChecked = isChecked
        changeTextColor(binding.textTerrain, isChecked)
        changeBackgroundColor(binding.imageTerrain, isChecked)
      }
      MapType.HYBRID -> {
        binding.buttonSatellite.isChecked = isChecked
        changeTextColor(binding.textSatellite, isChecked)
        changeBackgroundColor(binding.imageSatellite, isChecked)
      }
    }
  }

  private fun changeTextColor(textView: TextView, isChecked: Boolean) {
    if (isChecked) {
      textView.setTextColor(ContextCompat.getColor(context, R.color.radar_setting_map_checked))
    } else {
      textView.setTextColor(ContextCompat.getColor(context, R.color.app_base_text_secondary))
    }
  }

  private fun changeBackgroundColor(view: View, isChecked: Boolean) {
    if (isChecked) {
      view.setBackgroundColor(
        ContextCompat.getColor(context, R.color.radar_setting_map_checked)
      )
    } else {
      view.setBackgroundColor(Color.TRANSPARENT)
    }
  }

  fun setSelectedMapButton(mapType: MapType) {
    // Only the given button is set directly; setting isChecked can fire that button's listener
    // from onFinishInflate, which then clears the other two buttons and notifies the listener.
    changeButtonColor(mapType, true)
  }

  companion object {
    val DEFAULT_MAP_TYPE = MapType.NORMAL
  }

  /**
   * id is the matching GoogleMap MAP_TYPE constant, suitable for passing to GoogleMap.setMapType.
   */
  enum class MapType(val id: Int) {
    NORMAL(GoogleMap.MAP_TYPE_NORMAL),
    TERRAIN(GoogleMap.MAP_TYPE_TERRAIN),
    HYBRID(GoogleMap.MAP_TYPE_HYBRID),
  }
}
