/*
 * Shows a dialog in the browser dialog theme and recolors its window's status bar and navigation
 * bar each time it starts. The navigation styling depends on Devices.isLightNavigationSupported
 * and falls back to a black bar when that reports false.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.renvanix.android.util.isDarkMode
import com.renvanix.touch.R
import com.renvanix.touch.util.Devices

/**
 * ダイアログを生成する。
 * 生成後、ウィンドウの状態などを設定する。
 */
internal class DialogImpl(context: Context) :
        Dialog(context, R.style.AppTheme_BrowserDialog) {
    /**
     * Styling runs after super.onStart, so it is reapplied on every show, and it is skipped when
     * window is null.
     */
    override fun onStart() {
        super.onStart()

        // ステータスバーをアプリに合わせる
        window?.apply {
            statusBarColor = ContextCompat.getColor(context, R.color.app_window_title_background)

            if (Devices.isLightNavigationSupported()) {
                // P 移行でナビゲーションの外枠を設定できるようになった
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setNavigationBarDividerColor(ContextCompat.getColor(context, R.color.app_border))
                }

                // Android O 移行でナビゲーションラインの色とアイコンの色を指定できるようになった
                navigationBarColor = ContextCompat.getColor(context, R.color.system_nav_background)
                // ナビゲーションアイコンの色を指定する
                val controller = WindowInsetsControllerCompat(this, decorView)
                // Light navigation icons are requested only outside dark mode, so the icons stay
                // legible on the themed bar.
                controller.isAppearanceLightNavigationBars = !context.isDarkMode()
            } else {
                // ナビゲーションバーの背景を黒にする
                navigationBarColor = Color.BLACK
            }
        }
    }
}
