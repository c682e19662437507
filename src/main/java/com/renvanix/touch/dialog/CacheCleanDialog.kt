package com.renvanix.touch.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvanix.touch.App
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogProgressBinding
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

/**
 * キャッシュ消去が終わらない場合にプログレスバーをクルクルさせるためのダイアログです。
 */
class CacheCleanDialog : DialogFragmentBase() {
    private lateinit var binding: DialogProgressBinding
    private lateinit var handler: Handler

    /**
     * Goes through super because this class's own setCancelable ignores every call, so callers can
     * never make the dialog cancelable.
     */
    init {
        super.setCancelable(false)
    }

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogProgressBinding.inflate(layoutInflater)

        return super.onCreateDialogBuilder(savedInstanceState).apply {
            setView(binding.root)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the main looper so the io worker can post the dismiss back to the main thread.
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * This runs on every start, so the cache is cleared again if the dialog restarts before it
     * dismisses.
     */
    override fun onStart() {
        super.onStart()

        // WebView must be created and used on the UI thread, so its cache is cleared here before
        // the background work starts.
        WebView(requireContext()).clearCache(true)

        // Clear the app cache off the main thread, then close the dialog on the main thread. The app
        // is taken here, as the dialog may be detached before the io thread runs; a detached dialog
        // is not dismissed, and one whose state is already saved is dismissed allowing state loss.
        val app = App.fromContext(requireContext())
        Schedulers.io().scheduleDirect {
            app.clearCache()
            handler.post { if (isAdded) dismissAllowingStateLoss() }
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        // NOP
    }

    companion object {
        private const val DIALOG_TAG = "cache_cleaner_dialog"

        @JvmStatic
        @JvmOverloads
        fun showDialog(parent: Fragment, tag: String = DIALOG_TAG) =
                showDialog(parent.childFragmentManager, tag)

        @JvmStatic
        @JvmOverloads
        fun showDialog(parent: FragmentActivity, tag: String = DIALOG_TAG) =
                showDialog(parent.supportFragmentManager, tag)

        private fun showDialog(fragmentManager: FragmentManager, tag: String) =
                CacheCleanDialog().also { it.show(fragmentManager, tag) }
    }
}
