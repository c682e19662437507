/*
 * Shared base for report screens that attach a photo or video by camera or gallery. onCreate
 * builds a ReportMediaProcessor, four capture and pick components and the photo form reference.
 * Each component's callback sends its cached file through the matching mediaProcessor method, with
 * this class's progress and error handlers, and hands the result to the abstract onMediaSelected.
 * A popup menu drives the flow: gallery picks start at once, while camera actions first request
 * permissions and start only from onRequestPermissionsResult once granted.
 */
package com.renvanix.touch.fragment.report.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.io.FilePicker
import com.renvanix.android.io.MovieRecorder
import com.renvanix.android.io.PhotoShooter
import com.renvanix.android.permission.PermissionState
import com.renvanix.model.ImageFile
import com.renvanix.touch.R
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue
import com.renvanix.touch.util.face.FaceDetectionHelper
import com.renvanix.touch.util.media.ReportMediaProcessor
import com.renvanix.util.Logger
import java.io.File

/**
 * メディア報告入力の抽象ベースクラス
 *
 * 写真・動画の撮影・選択の共通機能を提供
 * 各実装クラスは個別の処理をオーバーライドで実装可能
 */
abstract class MediaReportEditFragmentBase : ReportEditFragmentBase(), PopupMenu.OnMenuItemClickListener {
    
    // ===== メディア処理コンポーネント =====
    
    /** メディア処理マネージャー */
    protected lateinit var mediaProcessor: ReportMediaProcessor
    
    /** カメラ撮影機能 */
    protected lateinit var photoShooter: PhotoShooter
    
    /** 動画撮影機能 */
    protected lateinit var movieRecorder: MovieRecorder
    
    /** 写真選択機能 */
    protected lateinit var photoPicker: FilePicker
    
    /** 動画選択機能 */
    protected lateinit var videoPicker: FilePicker
    
    // ===== UI/データ状態 =====
    
    /** 添付用ポップアップメニュー */
    protected lateinit var attachPopup: PopupMenu
    
    /** 写真フォーム参照 */
    protected lateinit var photoForm: Form<*>
    
    /** プログレスダイアログ */
    protected var progressDialog: ProgressDialogFragment? = null
    
    // ===== ライフサイクルメソッド =====

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate must run before the components, since they use requireContext and
        // reportCategory.
        super.onCreate(savedInstanceState)
        // Overridden create methods run here, inside the base onCreate, so they cannot rely on
        // state a subclass sets up after calling super.onCreate.
        initializeMediaComponents()
        initializePhotoForm()
    }
    
    /**
     * メディア処理コンポーネントの初期化
     * すべての撮影・選択機能とプロセッサを生成
     */
    private fun initializeMediaComponents() {
        // Created before the other components, whose callbacks call mediaProcessor when a capture
        // or pick finishes.
        mediaProcessor = ReportMediaProcessor(requireContext(), this)
        photoShooter = createPhotoShooter()
        movieRecorder = createMovieRecorder()
        photoPicker = createPhotoPicker()
        videoPicker = createVideoPicker()
    }

    /**
     * 写真フォーム参照の初期化
     *
     * @throws IllegalStateException 写真入力が設定されていない場合
     */
    protected open fun initializePhotoForm() {
        // Looks up the category's PhotoVideoForm entry and throws if there is none, so onCreate
        // fails for categories without a photo input.
        photoForm = reportCategory[PhotoVideoForm::class]
            ?: throw IllegalStateException("写真系入力がありません")
    }

    /**
     * カメラ撮影コンポーネントの作成
     * サブクラスでオーバーライドして個別処理を実装
     *
     * @return 設定済みPhotoShooter
     */
    protected open fun createPhotoShooter(): PhotoShooter {
        // Camera photos and gallery photos both write the same cache file, report_photo.jpg.
        return PhotoShooter(
            this,
            "wni.RenvanixTouch.jp",
            File(requireContext().cacheDir, "report_photo.jpg")
        ) { cachedFile, photo ->
            mediaProcessor.processShootPhoto(cachedFile, photo, ::showProgress, ::hideProgress, ::showErrorDialog) { 
                // Camera photos pass the processor's face-detection result through, tagged as
                // CAMERA.
                photoFile, validationResult ->
                onMediaSelected(photoFile, null, PhotoVideoValue.Source.CAMERA, validationResult)
            }
        }
    }

    /**
     * 動画撮影コンポーネントの作成
     * サブクラスでオーバーライドして個別処理を実装
     *
     * @return 設定済みMovieRecorder
     */
    protected open fun createMovieRecorder(): MovieRecorder {
        // Videos reach onMediaSelected as a thumbnail plus the video file; the face result is
        // always null.
        return MovieRecorder(
            this,
            "wni.RenvanixTouch.jp",
            File(requireContext().cacheDir, "report_video.mp4")
        ) { cachedFile, error ->
            mediaProcessor.processShootVideo(cachedFile, error, ::showProgress, ::hideProgress, ::showErrorDialog) { thumb, video ->
                onMediaSelected(thumb, video, PhotoVideoValue.Source.CAMERA, null)
            }
        }
    }

    /**
     * 写真選択コンポーネントの作成
     * サブクラスでオーバーライドして個別処理を実装
     *
     * @return 設定済みFilePicker
     */
    protected open fun createPhotoPicker(): FilePicker {
        // The MIME list comes from ImageFile's supported types, so only those image formats can be
        // picked.
        return FilePicker(
            this,
            getString(R.string.pick_photo),
            ImageFile.Companion.supported.map { it.mime }.toTypedArray(),
            File(requireContext().cacheDir, "report_photo.jpg")
        ) { cachedFile, photo ->
            mediaProcessor.processPickPhoto(cachedFile, photo, ::showProgress, ::hideProgress, ::showErrorDialog) { 
                photoFile, validationResult ->
                onMediaSelected(photoFile, null, PhotoVideoValue.Source.GALLERY, validationResult)
            }
        }
    }

    /**
     * 動画選択コンポーネントの作成
     * サブクラスでオーバーライドして個別処理を実装
     *
     * @return 設定済みFilePicker
     */
    protected open fun createVideoPicker(): FilePicker {
        // Only video/mp4 is accepted; the result shares the report_video.mp4 cache path with the
        // recorder.
        return FilePicker(
            this,
            getString(R.string.pick_video),
            "video/mp4",
            File(requireContext().cacheDir, "report_video.mp4")
        ) { cachedFile, photo ->
            mediaProcessor.processPickVideo(cachedFile, photo, ::showProgress, ::hideProgress, ::showErrorDialog) { thumb, video ->
                onMediaSelected(thumb, video, PhotoVideoValue.Source.GALLERY, null)
            }
        }
    }
    
    /**
     * メディア選択完了時の処理
     * 各サブクラスで具体的な処理を実装
     *
     * @param photo 写真ファイル
     * @param video 動画ファイル（写真の場合はnull）
     * @param source メディアソース（カメラまたはギャラリー）
     * @param faceResult 顔検出結果（動画の場合はnull）
     */
    protected abstract fun onMediaSelected(
        photo: File, 
        video: File?, 
        source: PhotoVideoValue.Source, 
        faceResult: FaceDetectionHelper.FaceConfidenceResult?
    )
    
    // ===== UI共通メソッド =====
    
    /**
     * 添付用ポップアップメニューのセットアップ
     *
     * @param anchorView アンカービュー
     */
    protected open fun setupPreviewMenu(anchorView: View) {
        // Each call builds a new popup and replaces attachPopup; the fragment itself is set as the
        // click listener.
        attachPopup = PopupMenu(requireContext(), anchorView)
        attachPopup.inflate(R.menu.popup_attach)
        attachPopup.setOnMenuItemClickListener(this)
    }

    /**
     * ポップアップメニューアイテムクリック処理
     * メニューの種類に応じて適切なメディア処理を実行
     *
     * @param item クリックされたメニューアイテム
     * @return 処理完了フラグ
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        Logger.d(this, "onMenuItemClick() id = %d", item?.itemId)
        
        // A null item or an unknown id matches no branch and does nothing.
        when (item?.itemId) {
            R.id.shootPhoto -> shootPhoto()
            R.id.shootVideo -> shootVideo()
            R.id.pickPhoto -> pickPhoto()
            R.id.pickVideo -> pickVideo()
            R.id.delete -> clearAttachment()
        }
        // Returns true for every item, including unhandled ones, so the click always counts as
        // consumed.
        return true
    }

    /**
     * 添付メディアクリア処理
     * サブクラスでオーバーライドして個別処理を実装
     */
    protected open fun clearAttachment() {
        // Only clears the photo form's value in reportParams; cached files are left as they are.
        reportParams[photoForm] = null
    }
    
    /**
     * カメラで写真撮影
     */
    protected fun shootPhoto() {
        // Does not start the camera itself; shooting begins in onRequestPermissionsResult once
        // CAMERA is granted.
        requestPermissions(PermissionSet.CAMERA)
    }

    /**
     * カメラで動画撮影
     */
    protected fun shootVideo() {
        requestPermissions(PermissionSet.VIDEO)
    }

    /**
     * ギャラリーから写真選択
     */
    protected fun pickPhoto() {
        photoPicker.tryStartPick()
    }
    
    /**
     * ギャラリーから動画選択
     */
    protected fun pickVideo() {
        // The duration notice is shown before the picker opens, matching the notice shown before
        // recording.
        Toast.makeText(
            requireContext(),
            getString(R.string.edit_report_video_duration_limit_notify, 60),
            Toast.LENGTH_LONG
        ).show()
        videoPicker.tryStartPick()
    }

    // ===== 権限処理 =====
    
    /**
     * 権限リクエスト結果の処理
     * カメラ・動画撮影の権限を確認して撮影を開始
     *
     * @param state 権限状態
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        // The request code is mapped back to a PermissionSet; codes other than CAMERA and VIDEO go
        // to the superclass.
        when (PermissionSet.Companion.ofRequestCode(state.requestCode)) {
            // If permission is denied, nothing happens and no message is shown.
            PermissionSet.CAMERA -> if (state.checkPermission()) {
                photoShooter.tryStartShoot()
            }
            // Shows the same duration notice as pickVideo before recording starts.
            PermissionSet.VIDEO -> if (state.checkPermission()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.edit_report_video_duration_limit_notify, 60),
                    Toast.LENGTH_LONG
                ).show()
                movieRecorder.tryStartRecord()
            }
            else -> super.onRequestPermissionsResult(state)
        }
    }
    
    // ===== プログレス・エラー表示 =====
    
    /**
     * プログレスダイアログ表示
     */
    protected fun showProgress() {
        // Reuses an existing dialog, so repeated calls during one operation show only one.
        progressDialog = progressDialog ?: ProgressDialogFragment.showDialog(this)
    }
    
    /**
     * プログレスダイアログ非表示
     */
    protected fun hideProgress() {
        // Clearing the reference lets the next showProgress create a fresh dialog; calling this
        // when nothing is shown does nothing.
        progressDialog?.dismiss()
        progressDialog = null
    }
    
    /**
     * エラーダイアログ表示
     *
     * @param message エラーメッセージ
     */
    protected fun showErrorDialog(message: String) {
        // A plain message dialog whose single button just closes it; the error has no further
        // effect.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.close) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }
}
