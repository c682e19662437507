/*
 * Quake map settings panel. Its seek bar forwards each progress value to a registered listener,
 * and the close button and the outside area both run an optional close callback and then hide the
 * view.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.renvanix.touch.databinding.QuakeMapSettingViewBinding

/**
 * 地震マップの設定ビュー.
 */
class QuakeMapSettingView : RelativeLayout {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  private var bgValueChangeListener: BgValueChangeListener? = null
  private lateinit var binding: QuakeMapSettingViewBinding
  private var onClickCloseButtonListener: ((View) -> Unit)? = null

  fun interface BgValueChangeListener {
    fun onPolygonValueChange(position: Int)
  }

  fun setOnPolygonValueChangeLister(l: BgValueChangeListener) {
    bgValueChangeListener = l
  }

  fun setOnClickCloseButtonListener(l: ((View) -> Unit)?) {
    onClickCloseButtonListener = l
  }

  /** @suppress */
  override fun onFinishInflate() {
    super.onFinishInflate()
    // bind attaches the binding to children already inflated under this view, rather than
    // inflating new ones.
    binding = QuakeMapSettingViewBinding.bind(this)
    // seekBarのprogress変更された際の処理
    binding.seekbarBg.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Fires for every change, including programmatic ones from setSeekBarBgProgress, because
        // fromUser is ignored.
        bgValueChangeListener?.onPolygonValueChange(progress)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {}

      override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })

    // ダイアログを閉じる
    binding.closeButton.setOnClickListener {
      // The callback runs before hiding, so at that moment the view is still visible.
      onClickCloseButtonListener?.invoke(this)
      this.visibility = View.GONE
    }

    // ダイアログ内のタッチを消費して背後へ伝えない
    binding.dialog.setOnTouchListener { _, _ -> true }

    // 枠外クリックでダイアログを閉じる
    binding.outside.setOnClickListener {
      onClickCloseButtonListener?.invoke(this)
      visibility = View.GONE
    }
  }

  /**
   * Throws UninitializedPropertyAccessException if called before onFinishInflate, because binding
   * is lateinit; a changed value also reaches the polygon listener.
   */
  fun setSeekBarBgProgress(progress: Int) {
    binding.seekbarBg.progress = progress
  }
}
