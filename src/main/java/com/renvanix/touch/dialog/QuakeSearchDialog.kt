/*
 * A full-screen location search dialog shared by the earthquake and tsunami screens. A keyword
 * goes to PinpointSearchApi, and the chosen District is saved at the front of a per-screen history
 * in preferences, then posted as a fragment result to the parent. The caller type in from is fixed
 * in onCreateDialog from the parent's class, and it picks the history key and the analytics
 * events. For an unknown parent, history and analytics are skipped, but the result is still
 * posted. Zero results show an error, one result is taken at once, and several go to
 * RadarSearchResultDialog, whose choice comes back through onSearchResultSelected.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.android.util.requireParcelable
import com.renvanix.android.util.setVisible
import com.renvanix.ex.limit
import com.renvanix.touch.R
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogQuakeSearchBinding
import com.renvanix.touch.databinding.QuakeSearchItemBinding
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.TsunamiFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.District
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

private const val TAG = "QuakeSearchDialog"

/**
 * Must be shown with a parent fragment, as showDialog does, because onCreateDialog calls
 * requireParentFragment and reads the parent's class.
 */
class QuakeSearchDialog : DialogFragmentBase() {
	// -------------------------------------------------------------------------
	// メンバー変数
	// -------------------------------------------------------------------------
	private lateinit var binding: DialogQuakeSearchBinding

	/**
	 * 呼び出し元の種別（QuakeFragment, TsunamiFragment などに対応）
	 */
	private lateinit var from: From

	// -------------------------------------------------------------------------
	// DialogFragment のライフサイクル
	// -------------------------------------------------------------------------
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DialogQuakeSearchBinding.inflate(layoutInflater)

		// from is decided once per creation and must be set before renderSearchHistoryList below,
		// which reads it; every later branch on from depends on this value.
		from = when (parentFragment) {
			is QuakeFragment			-> From.QUAKE
			is TsunamiFragment			-> From.TSUNAMI
			else -> {
				Logger.w(this, "呼び出し元のFragmentをFromに定義してください")
				// UNKNOWN keeps the dialog usable: search and result delivery still work, but no
				// history is read or written and no analytics event is sent.
				From.UNKNOWN
			}
		}

		action().onClick(binding.closeButton).subscribe { dismiss() }
		action().onClick(binding.removeAllHistory).subscribe { onClickRemoveAllHistory() }

		binding.locationSearchEdit.setOnSearchListener { keyword -> onSearch(keyword) }
		// A result list restored with this dialog after recreation delivers its choice here, and
		// this dialog's result reaches the parent created again with it.
		RadarSearchResultDialog.setOnItemSelectedListener(this) { item, kw -> onSearchResultSelected(item, kw) }
		// The listener goes on the parent's child manager. Because showDialog adds this dialog
		// there, it is the same manager this dialog posts to as parentFragmentManager.
		setListener(requireParentFragment())

		renderSearchHistoryList()

		return Dialog(requireContext(), R.style.AppTheme_FullScreenDialog).apply {
			setContentView(binding.root)
		}
	}

	// -------------------------------------------------------------------------
	// キーワードで地点を検索した時の処理
	// -------------------------------------------------------------------------
	/**
	 * キーワードで検索
	 *
	 * @param keyword 検索キーワード
	 */
	private fun onSearch(keyword: String) {
		Logger.v(TAG, "onSearch() keyword = %s", keyword)

		// The mask covers the screen during the request. It is dismissed on both the error and the
		// success path below, so neither path leaves it showing.
		binding.mask.show(false)

		val api = action().onApi<PinpointSearchApi>(PinpointSearchApi::class)
		// A non-null e is handled first and returns, so v is only read when there is no error.
		api.searchByKeyword(keyword).subscribe { v, e ->
			if (e != null) {
				onSearchError(e)
				binding.mask.dismiss(false)
				return@subscribe
			}
			onSearchResult(keyword, v)
			binding.mask.dismiss(false)
		}
	}

	/**
	 * キーワード検索時に取得に失敗した場合
	 *
	 * @param error [Throwable]
	 */
	private fun onSearchError(error: Throwable) {
		Logger.e(TAG, "onSearchError()", error)

		when (from) {
			From.QUAKE ->
			{
				Analytics.logQuakeSearchError()
				track("quake_action", Params("action", "completion_error"))
			}
			From.TSUNAMI ->
			{
				Analytics.logTsunamiSearchError()
				track("tsunami_action", Params("action", "completion_error"))
			}
			From.UNKNOWN -> {
			}
		}

		AlertDialog
			.Builder(requireContext())
			.setTitle(R.string.error)
			.setMessage(R.string.failed_to_get_data)
			.setPositiveButton(R.string.close, null)
			.show()
	}

	/**
	 * キーワードを検索して結果が取得できた場合
	 *
	 * @param result 結果の [PinpointSearchResult] のリスト
	 */
	private fun onSearchResult(keyword: String, result: List<PinpointSearchResult>) {
		// The keyword is logged with a null District before the result count is known. A search
		// that ends in a selection therefore logs twice: here, and again with the chosen District
		// in onSearchResultSelected.
		when (from) {
			From.QUAKE ->
			{
				Analytics.logQuakeSearchConfirm(keyword, null)
				track("quake_action", Params("action", "keyword")
					.put("keyword", keyword)
					.put("api", "wni"))
			}
			From.TSUNAMI ->
			{
				Analytics.logTsunamiSearchConfirm(keyword, null)
				track("tsunami_action", Params("action", "keyword")
					.put("keyword", keyword)
					.put("api", "wni"))
			}
			From.UNKNOWN -> {
			}
		}

		when {
			result.isEmpty() -> {
				AlertDialog
					.Builder(requireContext())
					.setTitle(R.string.error)
					.setMessage(R.string.no_location_search_result)
					.setPositiveButton(R.string.close, null)
					.show()
			}
			// A single match is converted and selected directly, with no list shown, which saves
			// it to history, posts it and closes the dialog.
			result.size == 1 -> {
				onSearchResultSelected(result[0].toDistrict(), keyword)
			}
			else -> {
				// Several matches are converted to District and listed; the picked item comes back
				// together with the same keyword.
				RadarSearchResultDialog.showDialog(
					this,
					keyword,
					result.map { it.toDistrict() }) { item, kw ->
					onSearchResultSelected(item, kw)
				}
			}
		}
	}

	/**
	 * キーワードを検索した後にどの結果を選択したかが確定した場合に呼び出される
	 *
	 * @param selected 選択肢の [District]
	 */
	fun onSearchResultSelected(selected: District, keyword: String) {
		// 選択した内容を履歴に登録
		val historyList = when (from) {
			// Reads the stored history, or starts an empty mutable list when none is stored;
			// UNKNOWN gives null, so the whole history block below is skipped.
			From.QUAKE ->
				preferences().get(PreferenceKey.QUAKE_SEARCH_HISTORY, null) ?: mutableListOf()
			From.TSUNAMI ->
				preferences().get(PreferenceKey.TSUNAMI_SEARCH_HISTORY, null) ?: mutableListOf()
			From.UNKNOWN ->
				null
		}

		historyList?.let {
			// contains and remove use District equality, so picking a place already in history
			// moves it to the front instead of duplicating it. For example, with [A, B, C] and B
			// selected, the list becomes [B, A, C].
			if (it.contains(selected)) {
				it.remove(selected)
			}
			it.add(0, selected)
			// The list goes through limit with MAX_SEARCH_ITEM_COUNT (5), and is then written back
			// under the same key it was read from.
			it.limit(MAX_SEARCH_ITEM_COUNT)

			when (from) {
				From.QUAKE ->
					preferences().set(PreferenceKey.QUAKE_SEARCH_HISTORY, it)
				From.TSUNAMI ->
					preferences().set(PreferenceKey.TSUNAMI_SEARCH_HISTORY, it)
				From.UNKNOWN -> {
				}
			}
		}

		// Posted before the analytics and dismiss; setListener passes it to the parent's
		// onSearchResult when the parent implements OnSearchResultListener.
		parentFragmentManager.setFragmentResult(REQUEST_ON_SEARCH_RESULT, Bundle().apply {
			putParcelable(KEY_SEARCH_RESULT, selected)
		})

		when (from) {
			From.QUAKE ->
			{
				Analytics.logQuakeSearchConfirm(keyword, selected)
				track("quake_action", Params()
					.put("action", "keyword")
					.put("keyword", keyword)
					.put("autocomplete", selected.name)
					.put("lat", selected.latitude)
					.put("lon", selected.longitude)
					.put("api", "wni"))
			}
			From.TSUNAMI ->
			{
				Analytics.logTsunamiSearchConfirm(keyword, selected)
				track("tsunami_action", Params()
					.put("action", "keyword")
					.put("keyword", keyword)
					.put("autocomplete", selected.name)
					.put("lat", selected.latitude)
					.put("lon", selected.longitude)
					.put("api", "wni"))
			}
			From.UNKNOWN -> {
			}
		}

		// Every selection path ends here, whether the choice came directly from a single result or
		// from the result list.
		dismiss()
	}

	/**
	 * 全ての履歴を削除する
	 */
	private fun onClickRemoveAllHistory() {
		// Deletion waits for the Yes button; No cancels the confirmation and leaves the history as
		// it is.
		AlertDialog
			.Builder(requireContext())
			.setTitle(getString(R.string.remove_all_location_search_history))
			.setMessage(R.string.message_confirm_delete_search_history_all)
			.setPositiveButton(R.string.yes) { dialog, _ ->
				when (from) {
					From.QUAKE ->
						preferences().remove(PreferenceKey.QUAKE_SEARCH_HISTORY)
					From.TSUNAMI ->
						preferences().remove(PreferenceKey.TSUNAMI_SEARCH_HISTORY)
					From.UNKNOWN -> {
					}
				}
				// Rendering again after the key is removed shows the empty state: no rows, the
				// remove-all button hidden and the no-history text shown.
				renderSearchHistoryList()

				when (from) {
					From.QUAKE -> {
						Analytics.logQuakeSearchDeleteHistory()
						track("quake_action", Params("action", "delete_all"))
					}
					From.TSUNAMI -> {
						Analytics.logTsunamiSearchDeleteHistory()
						track("tsunami_action", Params("action", "delete_all"))
					}
					From.UNKNOWN -> {
					}
				}
				dialog.dismiss()
			}
			.setNegativeButton(R.string.no) { dialog, _ -> dialog.cancel() }
			.show()
	}

	// -------------------------------------------------------------------------
	// 検索履歴一覧表示関連
	// -------------------------------------------------------------------------
	/**
	 * 保存された履歴一覧を表示する
	 */
	private fun renderSearchHistoryList() {
		val historyList = when (from) {
			// The stored list goes through limit with MAX_SEARCH_ITEM_COUNT before display; a
			// missing key or an UNKNOWN caller gives null.
			From.QUAKE ->
				preferences().get(PreferenceKey.QUAKE_SEARCH_HISTORY, null)?.limit(MAX_SEARCH_ITEM_COUNT)
			From.TSUNAMI ->
				preferences().get(PreferenceKey.TSUNAMI_SEARCH_HISTORY, null)?.limit(MAX_SEARCH_ITEM_COUNT)
			From.UNKNOWN ->
				null
		}

		// Old rows are removed first, so a second call, as after remove-all, does not append
		// another copy of the list.
		binding.searchHistory.removeAllViews()

		// Null and empty are treated the same way.
		if (historyList.isNullOrEmpty()) {
			binding.removeAllHistory.setVisible(false)
			binding.noSearchHistory.setVisible(true)
			return
		}

		for (history in historyList) {
			val item = QuakeSearchItemBinding.inflate(layoutInflater)
			item.text.setText(history.name)
			// Each row's listener captures its own District, so a tap posts exactly the entry that
			// row shows.
			item.root.setOnClickListener { onClickHistory(history) }
			binding.searchHistory.addView(item.root, MATCH_PARENT, WRAP_CONTENT)
		}

		binding.removeAllHistory.setVisible(true)
		binding.noSearchHistory.setVisible(false)
	}

	/**
	 * 検索履歴に記録されていた項目をクリックした場合に、選択された内容とみなして、ダイアログを閉じる
	 *
	 * @param history 選択した [District]
	 */
	private fun onClickHistory(history: District) {
		// A history tap posts the stored District as a search result, like a new selection. It
		// neither reorders nor rewrites the history, and it sends a history event instead of the
		// keyword events.
		parentFragmentManager.setFragmentResult(REQUEST_ON_SEARCH_RESULT, Bundle().apply {
			putParcelable(KEY_SEARCH_RESULT, history)
		})

		when (from) {
			From.QUAKE -> {
				Analytics.logQuakeSearchHistory()
				track("quake_action", Params("action", "history"))
			}
			From.TSUNAMI -> {
				Analytics.logTsunamiSearchHistory()
				track("tsunami_action", Params("action", "history"))
			}
			From.UNKNOWN -> {
			}
		}
		dismiss()
	}

	// -------------------------------------------------------------------------
	// #companion object
	// -------------------------------------------------------------------------
	companion object {
		/**
		 * 地点検索の結果を通知するためのリクエストキー
		 */
		private const val REQUEST_ON_SEARCH_RESULT = "on_search_result"

		/**
		 * 地点検索の結果を通知するための Bundle キー
		 */
		private const val KEY_SEARCH_RESULT = "search_result"

		/**
		 * 保存する検索履歴の最大数
		 */
		private const val MAX_SEARCH_ITEM_COUNT = 5

		/**
		 * Adding the dialog to parent.childFragmentManager makes parent its parentFragment, which
		 * onCreateDialog needs both for from and for setListener.
		 */
		fun showDialog(parent: Fragment): QuakeSearchDialog {
			val dialog = QuakeSearchDialog()
			dialog.show(parent.childFragmentManager, TAG)
			return dialog
		}

		/**
		 * The listener is only registered when the parent implements OnSearchResultListener.
		 * Otherwise the result is delivered with no receiver. The parent is the lifecycle owner, so
		 * delivery stops once the parent is destroyed. The dialog registers it each time it is
		 * created, also for a parent that is created again (the activity is recreated while it is
		 * open).
		 */
		private fun setListener(parent: Fragment) {
			if (parent is OnSearchResultListener) {
				// requireParcelable reads back the District that onSearchResultSelected or
				// onClickHistory stored under KEY_SEARCH_RESULT.
				parent.childFragmentManager.setFragmentResultListener(REQUEST_ON_SEARCH_RESULT, parent) { _, args ->
					parent.onSearchResult(args.requireParcelable(KEY_SEARCH_RESULT, District::class))
				}
			}
		}
	}

	// -------------------------------------------------------------------------
	// #interface
	// -------------------------------------------------------------------------
	/**
	 * 地点検索の結果を通知するためのコールバックインターフェース
	 */
	interface OnSearchResultListener {
		/**
		 * 選択された結果の地点情報を通知する
		 *
		 * @param result [District]
		 */
		fun onSearchResult(result: District)
	}
}

// -------------------------------------------------------------------------
// 拡張プロパティ・拡張関数など
// -------------------------------------------------------------------------
private fun PinpointSearchResult.toDistrict(): District = District().also {
	// Only the name and coordinates are copied (lat to latitude, lon to longitude); every other
	// District field keeps its default from District().
	it.name = name
	it.latitude = lat
	it.longitude = lon
}
