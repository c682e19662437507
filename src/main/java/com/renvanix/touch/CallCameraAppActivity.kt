/*
 * Takes a photo with the device camera app and hands the resulting MediaStore image URI back to
 * the calling activity. onCreate registers the TakePicture launcher and asks for the camera
 * permission set; the permission result inserts an empty image row into MediaStore and launches
 * the camera into it; onActivityResult reports success with the URI under KEY_INPUT_PICTURE_URL,
 * or deletes the row and cancels. pictureUrl is the state shared across these steps, and it is
 * kept in the saved instance state so a recreated activity can still finish the flow.
 */
package com.renvanix.touch

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.toast
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.model.PermissionSet
import com.renvanix.util.Dates

class CallCameraAppActivity : ActivityBase(), ActivityResultCallback<Boolean> {

    /**
     * @see ActivityResultContracts.TakePicture
     */
    private lateinit var launcher: ActivityResultLauncher<Uri>

    /**
     * 撮影画像の保存先 URI
     */
    private var pictureUrl: Uri? = null

    /**
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must be registered on every creation, including recreation, so a capture
        // result arriving after the activity was rebuilt reaches onActivityResult.
        launcher = registerForActivityResult(ActivityResultContracts.TakePicture(), this)
        // On recreation the permission request is not repeated, so a second capture is not
        // started; only the pending URI is restored.
        if (savedInstanceState != null) {
            pictureUrl = savedInstanceState.getParcelable<Uri>("pictureUrl")
            return
        }
        // The grant result returns to onRequestPermissionsResult, where it is matched back through
        // PermissionSet.ofRequestCode.
        requestPermissions(PermissionSet.CAMERA_PROFILE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a result delivered after recreation could neither return nor delete the
        // inserted image.
        outState.putParcelable("pictureUrl", pictureUrl)
    }

    /**
     * 撮影パーミッションを取得する
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        // PermissionSets
        when(PermissionSet.ofRequestCode(state.requestCode)) {
            // Only the camera profile is handled; any other request code falls through to the else
            // branch and closes the screen.
            PermissionSet.CAMERA_PROFILE ->
                when(state.checkPermission()) {
                    // 許可OKの時
                    true -> with(Intent(MediaStore.ACTION_IMAGE_CAPTURE)) {
                        // The title is the current time in milliseconds followed by .jpg, and the
                        // MIME type is fixed to JPEG.
                        val type = "image/jpeg"
                        // 画像についての情報
                        val filename = "${Dates.currentTimeMillis()}.jpg"
                        // ContentValue : DB(画像情報など)
                        val voulme = ContentValues()
                        // 画像のタイトル
                        voulme.put(MediaStore.Images.Media.TITLE, filename)
                        // 画像のMineType
                        voulme.put(MediaStore.Images.Media.MIME_TYPE, type)
                        // 結果画像はコンテントプロバイダーのURIにて返されるもので
                        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, voulme)
                        // 取得できなかった時の失敗動作
                        if(uri == null) {
                            // If MediaStore gives no row to write into, the camera is never
                            // launched and the caller sees a cancel.
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                            return
                        } else {
                            // The URI is stored before launching so the result callback can return
                            // it or delete it.
                            pictureUrl = uri
                            putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            // TakePicture has the camera app write the full image into this URI
                            // and reports only a Boolean outcome.
                            launcher.launch(uri)
                        }
                    }
                    // パーミッション無い時
                    false -> {
                        // A denied permission finishes without setResult, so the caller gets
                        // Android's default RESULT_CANCELED.
                        toast(R.string.message_camera_permission_denied)
                        finish()
                        return
                    }
                }
        // 指定されていないPermissionについては終了
            else -> {
                toast(R.string.failed_to_get_data)
                finish()
                return
            }
        }
    }

    /**
     * 写真の撮影完了（成功・キャンセル）を受け取る
     *
     * @param result
     */
    override fun onActivityResult(result: Boolean) {
        // true means the camera app saved an image into pictureUrl.
        when(result) {
            true -> with(Intent()) {
                putExtra(KEY_INPUT_PICTURE_URL, pictureUrl)
                setResult(Activity.RESULT_OK, this)
            }
            false -> {
                // On cancel or failure, the empty row inserted before launch is removed so no
                // blank image entry remains.
                pictureUrl?.let { contentResolver.delete(it, null, null) }
                setResult(Activity.RESULT_CANCELED)
            }
        }
        // Both outcomes close the activity, since it exists only for this one capture.
        finish()
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        // Any call to showFragment fails, so this activity hosts no fragments through the base
        // class.
        throw UnsupportedOperationException()
    }

    companion object {
        /** [TakePictureコントラクト]を使って撮影したURL情報(NULL可) */
        const val KEY_INPUT_PICTURE_URL = "INPUT_PICTURE_URL"
    }
}
