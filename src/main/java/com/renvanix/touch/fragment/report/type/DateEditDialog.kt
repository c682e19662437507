/*
 * Dialog for choosing a report date. The calendar starts at the stored date or today and is capped
 * at the end of today. Its earliest date depends on the report category id and the current month.
 * A date change updates `selected` only while the calendar is enabled. Save writes `selected` only
 * in that case too, so a disabled calendar leaves the stored value unchanged.
 */
package com.renvanix.touch.fragment.report.type

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.android.util.setDate
import com.renvanix.android.util.setMaxDate
import com.renvanix.android.util.setMinDate
import com.renvanix.android.util.setOnDateChangedListener
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.databinding.DialogDateEditBinding
import com.renvanix.touch.fragment.report.base.FormEditDialogBase
import com.renvanix.touch.model.report.type.DateForm
import com.renvanix.touch.model.report.type.DateValue
import com.renvanix.util.Dates
import java.time.LocalDate
import java.time.Month

class DateEditDialog : FormEditDialogBase<DateForm>() {

    // 画面
    private lateinit var binding: DialogDateEditBinding

    // 変数
    private lateinit var selected: LocalDate // 選択されている日付

    // 生成

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        // The binding must be inflated before setView uses it here. onDialogCreated and onResume
        // also read it later.
        binding = DialogDateEditBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState)
            .setPositiveButton(R.string.save) { _, _ -> onClickOk() }
            .setNegativeButton(R.string.cancel) { _, _ -> dismiss() }
            .setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // カレンダーの背面へのタップ無効
        binding.blocker.setOnTouchListener { _, _ -> true }

        // If the calendar is disabled, picks are ignored. `selected` then keeps the value set in
        // onResume.
        binding.calendar.setOnDateChangedListener { _, date ->
            // カレンダーが無効の場合は無視します。
            if (binding.calendar.isEnabled) {
                selected = date
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // カレンダーの初期日付（未設定の場合は今日の日付）
        val value = reportParams.get(form)
        // This runs on every resume, so any date picked but not saved is reset to the stored date
        // or today.
        selected = value?.date ?: Dates.today()
        binding.calendar.setDate(selected)

        // カレンダーの最大日付（今日の終わり）
        binding.calendar.setMaxDate(Dates.dayEndOf(Dates.now()))

        // カレンダーの最小日付
        when (reportCategory.id) {
            "2003" -> {
                // 12月なら今年の12月1日、それ以外は前年の12月1日から
                val today = Dates.today()
                // DECEMBER is the last Month constant, so this is true only in December. In
                // December of year Y the minimum is December 1 of Y. In March of Y it is December
                // 1 of Y−1.
                if (Month.DECEMBER <= today.month) {
                    binding.calendar.setMinDate(LocalDate.of(today.year, Month.DECEMBER, 1))
                } else {
                    binding.calendar.setMinDate(
                        LocalDate.of(
                            today.year - 1, Month.DECEMBER,
                            1
                        )
                    )
                }
            }

            "2006", "2007" -> {
                // 前年の12月1日から
                val today = Dates.today()
                // This bound does not depend on the current month. In December it still reaches
                // back to the previous year, so more than a year can be picked.
                binding.calendar.setMinDate(LocalDate.of(today.year - 1, Month.DECEMBER, 1))
            }

            "2300" -> {
                // 9月以降は今年の9月1日から、それ以外は今日から
                val today = Dates.today()
                if (Month.SEPTEMBER <= today.month) {
                    binding.calendar.setMinDate(LocalDate.of(today.year, Month.SEPTEMBER, 1))
                } else {
                    // Because the maximum is the end of today, this leaves only today selectable
                    // from January to August.
                    binding.calendar.setMinDate(LocalDate.of(today.year, today.month, today.dayOfMonth))
                }
            }

            "2402", "3400" -> {
                // 11月以降は今年の11月1日から、1月～5月は前年の11月1日から
                val today = Dates.today()
                if (Month.NOVEMBER <= today.month) {
                    binding.calendar.setMinDate(LocalDate.of(today.year, Month.NOVEMBER, 1))
                } else if (today.month < Month.JUNE) {
                    // From January to May the bound is November 1 of the previous year. For
                    // example, in April of Y the range starts at November 1 of Y−1.
                    binding.calendar.setMinDate(LocalDate.of(today.year - 1, Month.NOVEMBER, 1))
                } else {
                    // 6月～10月はカレンダーを無効にします
                    binding.calendar.isEnabled = false
                    // The blocker swallows all taps over the calendar. Combined with the isEnabled
                    // checks, the dialog then saves nothing. Category ids not listed get no
                    // minimum date.
                    binding.blocker.setVisible(true)
                }
            }
        }
    }

    // クリック

    private fun onClickOk() {
        // カレンダーが無効の場合は保存しません。
        if (binding.calendar.isEnabled) {
            reportParams.set(form, DateValue(selected))
        }
        // The dialog closes whether or not a value was written.
        dismiss()
    }

    // 他のクラスとの連携

    companion object {
        /**
         * The form id travels in the arguments bundle rather than a constructor parameter. The
         * dialog is shown with the fragment's child manager and a null tag.
         */
        fun showDialog(fragment: Fragment, form: DateForm): DateEditDialog {
            val dialog = DateEditDialog()

            val arguments = Bundle()
            arguments.putString(ARG_FORM_ID, form.id)
            dialog.arguments = arguments

            dialog.show(fragment.childFragmentManager, null)

            return dialog
        }
    }
}
