/*
 * Setting button with a count badge. The view binding is attached once inflation finishes, and
 * setBadgeCount shows counts of one or more and hides the badge otherwise.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.renvanix.touch.base.SettingButtonBase
import com.renvanix.touch.databinding.BadgeSettingButtonBinding

/**
 * 件数バッジ付きの設定ボタン
 */
class BadgeSettingButton(context: Context, attrs: AttributeSet) : SettingButtonBase(context, attrs) {
    private lateinit var binding: BadgeSettingButtonBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = BadgeSettingButtonBinding.bind(this)
    }

    /**
     * Must not run before onFinishInflate, since binding is lateinit until then. Null, zero and
     * negative counts all hide the badge.
     */
    fun setBadgeCount(count: Int?) {
        if (count != null && count >= 1) {
            binding.badge.text = count.toString()
            binding.badge.visibility = View.VISIBLE
        } else {
            binding.badge.visibility = View.GONE
        }
    }
}
