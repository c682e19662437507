/*
 * Declares the overlay contract and the factories that choose its implementation: an Activity gets
 * a RootOverlayManager, while a Fragment or DialogFragment gets a ChildOverlayManager that
 * forwards to its Activity's root. The companion object also holds the retry timing values for
 * showOverlay.
 */
package com.renvanix.touch.overlay

import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.overlay.model.Overlay
import com.renvanix.touch.overlay.model.OverlaySource

/**
 * [OverlaySource]の登録を行い、[OverlaySource]から構築された[Overlay]を表示します。
 */
interface OverlayManager {

	/**
	 * 現在表示中の[Overlay]を取得します。
	 *
	 * [Activity]単位、[Fragment]単位で[OverlayManager]が個別に存在し、マスターとなる[OverlayManager]は
	 * ひとつのみに限定されます。マスターとなる[OverlayManager]は、[Activity]単位の[OverlayManager]であり、
	 * ほかのすべての[OverlayManager]に登録されている[OverlaySource]を管理します。
	 *
	 * つまり、本プロパティが返す[Overlay]は、ほかの[OverlayManager]に登録される
	 * [OverlaySource]を含む、アプリ全体のうちただひとつの表示中[Overlay]となります。
	 *
	 * @return 現在表示中のオーバレイ。ある場合はnull以外を返し、ない場合はnullを返す
	 */
	fun getCurrentOverlay(): Overlay?

	/**
	 * 画面上に[OverlaySource]からビルドされる[Overlay]を登録します。
	 *
	 * この関数を実行すると、処理は即時終了し、本メソッドの直後に[OverlaySource]の配下にある
	 * RxJava[io.reactivex.Observable]の初回の通知が行われるとは限りません。
	 *
	 * @param source [Overlay]の元データ
	 */
	fun registerOverlaySource(source: OverlaySource)

	/**
	 * 指定の[OverlaySource]を登録解除します。
	 *
	 * また、現在表示中の[Overlay]が指定の[source]から構築されたものである場合、[Overlay]は非表示にされます。
	 *
	 * @param source [Overlay]の元データ
	 */
	fun unregisterOverlaySource(source: OverlaySource)

	/**
	 * 登録された[OverlaySource]から[Overlay]を取得し、表示します。
	 *
	 * 表示される有効な[Overlay]は単独でただひとつだけ指定可能であり、すでに別の[Overlay]の表示を要求されている場合は
	 * 処理を終了します。
	 */
	fun showOverlay()

	/**
	 * オーバレイが表示されているときのみ、バックキーによるMENU/HOME遷移を禁止します。
	 *
	 * MENU/HOMEのハードキー押下時は、[Activity.onBackPressed]が呼ばれないため、
	 * [android.app.Activity.onKeyDown]にて判定およびフィルタリングを行います。
	 *
	 * @return オーバレイが表示されているときtrue、それ以外はfalse
	 */
	fun onBackPressed(): Boolean

	/**
	 * At a retry span of 500 ms, the 10000 ms maximum wait covers at most 20 retry intervals.
	 */
	companion object {

		/** [showOverlay]実行失敗時のリトライ間隔(msec) **/
		const val SHOW_OVERLAY_RETRY_SPAN_MS = 500L
		/** [showOverlay]実行失敗時のリトライの最大待機時間(msec) **/
		const val SHOW_OVERLAY_MAX_WAIT_MS   = 10000L

		/**
		 * [androidx.appcompat.app.AppCompatActivity]で使用される[OverlayManager]を生成します。
		 */
		@JvmStatic
		fun newInstance(activity: ActivityBase): OverlayManager {
			// Child managers reach this instance only when the Activity implements OverlayHost and
			// returns it as overlayManager.
			return RootOverlayManager(activity)
		}

		/**
		 * [androidx.fragment.app.Fragment]で使用される[OverlayManager]を生成します。
		 */
		@JvmStatic
		fun newInstance(fragment: FragmentBase): OverlayManager {
			// Construction adds the new manager as an observer of the fragment's lifecycle.
			return ChildOverlayManager(fragment)
		}

		/**
		 * [androidx.fragment.app.DialogFragment]で使用される[OverlayManager]を生成します。
		 */
		@JvmStatic
		fun newInstance(dialog: DialogFragmentBase): OverlayManager {
			// The dialog is accepted as a Fragment, so a dialog forwards to its Activity's root in
			// the same way as any other fragment.
			return ChildOverlayManager(dialog)
		}
	}
}

private const val TAG = "OverlayManager"
