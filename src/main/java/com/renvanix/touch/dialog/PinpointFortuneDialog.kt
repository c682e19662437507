/*
 * Shows one pinpoint fortune result as an alert dialog. showDialog puts the FortuneResult into the
 * arguments and shows the dialog on the caller's child fragment manager. onCreateDialogBuilder
 * inflates the binding and attaches it with a close button, and onDialogCreated then reads the
 * arguments and fills the views. The setting and help buttons report to an optional listener, and
 * every dismissal posts a fragment result to the parent fragment manager.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.PinpointFortuneDialogBinding
import com.renvanix.touch.model.pinpoint.FortuneDetail.FortuneResult
import java.time.format.DateTimeFormatter

/**
 * ピンポイント星占いを表示するためのダイアログ
 */
class PinpointFortuneDialog : DialogFragmentBase() {

    interface OnItemClickListener {
        fun onSettingButtonClick(birthday: String, cityCode: String)
        fun onHelpButtonClick()
    }

    private lateinit var binding: PinpointFortuneDialogBinding
    /**
     * Optional; while null, button clicks do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        // Null when the arguments or the entry are missing.
        val data = arguments?.getParcelable<FortuneResult>(ARG_DATA)

        // With nothing to show, the dialog closes at once, which still triggers onDismiss.
        if (data == null) {
            dismiss()
            return
        }

        setFortuneData(data)
    }

    /**
     * 星占いデータをVIEWに設定
     */
    private fun setFortuneData(fortuneDetailResult: FortuneResult) {
        binding.fortuneCaracter.setImageResource(fortuneDetailResult.getCharacter().imgResource)
        binding.characterName.text = getString(fortuneDetailResult.getCharacter().characterName)
        binding.birthdayAndNineStar.text =
            getString(R.string.fortune_birthday_nine_star, fortuneDetailResult.getBirthdayShow())
        binding.fortuneComment.text = fortuneDetailResult.getFortuneText()
        // The date pattern comes from a string resource, so the shown format follows the localized
        // resources.
        binding.fortuneDate.text = getString(
            R.string.fortune_date,
            fortuneDetailResult.getFortuneDate().format(DateTimeFormatter.ofPattern(resources.getString(R.string.format_date_time_localized_with_day_of_week)))
        )
        setFortuneRate(fortuneDetailResult.getRate())

        binding.luckyInfo.text = fortuneDetailResult.getLuckyInfoTitle()
        binding.luckyItem.text = fortuneDetailResult.getLuckyInfoItem()
        binding.luckyDirection.text = fortuneDetailResult.getLuckyDirection()

        // The birthday date and location point go to the listener as its birthday and cityCode
        // parameters.
        action().onClick(binding.showSetting)
            .subscribe {
                onItemClickListener?.onSettingButtonClick(
                    fortuneDetailResult.getBirthdayDate(),
                    fortuneDetailResult.getLocationPoint()
                )
            }
        action().onClick(binding.showWeatherFortuneHelp)
            .subscribe {
                onItemClickListener?.onHelpButtonClick()
            }
    }

    /**
     * 星占いランク指定
     *
     * 5つの星アイコンのうち、運勢の数だけ点灯した星を表示する。
     */
    private fun setFortuneRate(point: Int) {
        // Clearing first keeps repeated calls from adding more than five stars.
        binding.fortuneRate.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.dp30)

        // Five stars are always added, and the first point of them are lit: point 3 lights stars 1
        // to 3 and leaves 4 and 5 unlit; point 0 or less lights none; point above 5 lights all
        // five.
        for (i in 1..5) {
            if (i <= point) {
                val img = AppCompatImageView(context())
                img.setImageResource(R.drawable.ic_fortune_star_1)
                binding.fortuneRate.addView(img, LinearLayout.LayoutParams(size, size))
            } else {
                val img = AppCompatImageView(context())
                img.setImageResource(R.drawable.ic_fortune_star_0)
                binding.fortuneRate.addView(img, LinearLayout.LayoutParams(size, size))
            }
        }
    }

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        // The binding is inflated here because the lateinit binding must exist before
        // setFortuneData runs from onDialogCreated.
        binding = PinpointFortuneDialogBinding.inflate(layoutInflater)

        return super.onCreateDialogBuilder(savedInstanceState)
            .setPositiveButton(R.string.close) { _, _ -> dismiss() }
            .setView(binding.root)
    }

    /**
     * ダイアログを閉じた時にアプリ内評価依頼のリクエストを行う
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Sent with an empty bundle on every dismissal, whether from the close button or from
        // missing data; a parent listening for this key reacts to it.
        parentFragmentManager.setFragmentResult("InAppReviewRequest", Bundle())
        super.onDismiss(dialog)
    }

    fun setOnItemClickListener(l: PinpointFortuneDialog.OnItemClickListener) {
        onItemClickListener = l
    }

    companion object {
        private const val ARG_DATA = "data"

        @JvmStatic
        fun showDialog(fragment: Fragment, data: FortuneResult) = PinpointFortuneDialog().apply {
            arguments = bundleOf(ARG_DATA to data)
        }.also {
            it.show(fragment.childFragmentManager, "dialog")
        }
    }
}
