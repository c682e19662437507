/*
 * Lets the user delete their reporter data after a confirmation dialog, and reports the outcome on
 * the same screen. The delete button opens the dialog, and confirming it calls deleteReporter,
 * which masks the content and sends the delete request through ProfileApi. The single callback
 * from that request goes to showResult, which removes the mask and either switches the texts to
 * the completed state or shows a failure alert. On success it also posts a fragment result that
 * asks the caller to refresh its profile.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.rx.Rx
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentDeleteReporterBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.StatusData
import com.renvanix.touch.model.profile.DeleteReporterRequest
import com.renvanix.touch.track.model.Params
import java.util.concurrent.TimeUnit

/**
 * レポーター情報を削除する画面。
 *
 * フローとしては以下の通り。
 *   1. 「削除」ボタンを押すと確認のアラートが表示される。削除、キャンセルで処理を選択する。
 *   2. 削除の場合は削除 API を実行し、結果に応じて表示を切り替える。
 *   3. 正常に削除された場合は、完了メッセージを表示して「削除」ボタンを隠す。
 *   4. この際にフラグメントリザルトを通じて呼び出し元の画面にプロフィール情報の再取得を要求する。
 */
class DeleteReporterFragment : FragmentBase(R.string.setting_delete_reporter, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    /**
     * Assigned in onCreateContentView; showResult writes to it, so a result must only arrive after
     * the view has been created.
     */
    private lateinit var viewBinding: FragmentDeleteReporterBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDeleteReporterBinding.inflate(inflater, container, false)
        binding.buttonDelete.setOnClickListener {
            // Nothing is sent until the positive button is pressed; the negative button just
            // closes the dialog.
            AlertDialog.Builder(requireContext(), R.style.DeleteReporterAlertDialog)
                .setTitle(R.string.setting_delete_reporter)
                .setMessage(R.string.delete_reporter_final_confirmation)
                .setPositiveButton(R.string.delete) { _, _ -> deleteReporter() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
        binding.buttonCancel.setOnClickListener { dismiss() }
        viewBinding = binding
        return viewBinding.root
    }

    private fun deleteReporter() {
        // The mask stays up for the whole request, including retries, and showResult removes it on
        // both the success and the failure path.
        showContentMask()
        val gson = App.fromContext(requireContext()).gson()
        // The request body is built with the App's Gson instance, and the `!!` throws if that
        // instance is null.
        DeleteReporterRequest(this, requireContext())
            .createRequestBody(gson!!)
            .let { action().onApi(ProfileApi::class).deleteReporter(it) }
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { result, throwable -> showResult(result, throwable) }
    }

    internal fun showResult(result: StatusData?, throwable: Throwable?) {
        hideContentMask()
        // Success needs both no error and an auth of Auth.OK, so a null result or any other auth
        // value shows the failure alert.
        if (throwable == null && result?.auth === Auth.OK) {
            Analytics.logProfileDidDeletion()
            track("profile_action", Params("type", "my").put("action", "did_profile_deletion"))
            viewBinding.textViewTitle.text = getString(R.string.delete_reporter_title_done)
            viewBinding.textViewDescription.text = getString(R.string.delete_reporter_description_done)
            // Hiding the delete button stops a second deletion request from this screen after a
            // successful one.
            viewBinding.buttonDelete.visibility = View.GONE
            // A listener registered for this key on the parent fragment manager receives
            // key_request_refresh = true and can reload the profile.
            parentFragmentManager.setFragmentResult("key_callback_my_profile", Bundle().apply { putBoolean("key_request_refresh", true) })
        } else {
            AlertDialog.Builder(requireContext(), R.style.DeleteReporterAlertDialog)
                .setMessage(R.string.delete_reporter_failed)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
