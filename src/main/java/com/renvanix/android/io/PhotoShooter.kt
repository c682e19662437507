/*
 * Takes a photo into a caller-given file through the system image-capture activity. The
 * constructor registers the launcher and tryStartShoot creates the file before launching.
 * onActivityResult reports (file, null), (null, null) or (null, IOException) to the callback.
 * Unlike MovieRecorder, this Contract is a nested class, so the intent carries no size or duration
 * extras.
 */
package com.renvanix.android.io

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import com.renvanix.android.util.Contexts
import com.renvanix.util.Files
import java.io.File
import java.io.IOException

/**
 * 写真撮影アクティビティを実行するランチャーのラッパクラス
 *
 * 写真撮影アクティビティのーションはダイアログ形式。出力ファイルに写真を記録し終えると RESULT_OK で終了する。
 * ただしファイルが存在しない場合があるため、撮影結果を受け取ったらまず出力ファイルが存在するかを調べる。
 */
class PhotoShooter(
        starter: ActivityResultCaller,
        authority: String,
        private val outputFile: File,
        private val callback: Callback
) : ActivityResultCallback<Boolean> {
    /**
     * 写真撮影の結果を受け取るコールバック インターフェース
     */
    fun interface Callback {
        /**
         * アクティビティの終了を受け取る
         *
         * @param outputFile    出力ファイル
         * @param error エラー（出力ファイルアクセス時の例外）
         */
        fun onPhotoShootResult(outputFile: File?, error: Throwable?)
    }

    /**
     * 撮影を行うアクティビティを起動するランチャー
     */
    private val launcher: ActivityResultLauncher<Unit?> =
            starter.registerForActivityResult(Contract(authority, outputFile), this) // アクティビティの実行結果の受取り

    /**
     * 写真撮影アクティビティを実行する
     *
     * ランチャーを起動する前に出力ファイルを新規作成しておく。
     *
     * このメソッドはUIスレッドで呼び出すこと。
     */
    fun tryStartShoot() {
        // The file must exist before launch so FileProvider can issue a URI for it; a failure is
        // reported and nothing is launched.
        try {
            Files.createNewFile(outputFile) // 出力先ファイルを作成
        } catch (e: IOException) {
            // ファイルの作成に失敗した場合はエラーを返して終了する
            callback.onPhotoShootResult(null, e)
            return
        }
        // The Unit? input is unused; Contract builds the whole intent.
        launcher.launch(null) // 写真撮影アクティビティを起動
    }

    /**
     * 写真撮影アクティビティから結果を受け取るコールバック
     *
     * 戻り値がダイアログ アクティビティなので、 RESULT_OK で終了した場合に出力ファイルが存在するかチェックする。
     */
    override fun onActivityResult(result: Boolean) {
        if (result == null) return
        // false comes from any result code other than RESULT_OK and is reported as cancellation.
        if (result != true) {
            callback.onPhotoShootResult(null, null) // 撮影がキャンセルされた場合は何も返さずに終了
            return
        }
        // Even after RESULT_OK the file is checked, because the activity may end OK without
        // writing a readable file.
        if (outputFile.isFile && outputFile.canRead()) {
            callback.onPhotoShootResult(outputFile, null) // 撮影成功した場合はファイルを返して終了
            return
        }
        callback.onPhotoShootResult(null, IOException("出力ファイルが読み取れません")) // 出力ファイルが読み取れない場合はエラーを返して終了
    }

    /**
     * 写真撮影アクティビティを実行する Activity Contract
     */
    private class Contract(
            private val authority: String,
            private val outputFile: File
    ) : ActivityResultContract<Unit?, Boolean>() {
        /**
         * The write grant lets the camera app write into the FileProvider URI; the authority must
         * match the manifest provider.
         */
        override fun createIntent(context: Context, input: Unit?): Intent {
            // auhtority は AndroidManifest.xml に記載の FileProvider の authority と一致させる
            val uri = FileProvider.getUriForFile(context, authority, outputFile)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri) // ファイルパスの受け渡しは EXTRA_OUTPUT 経由
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 読み取り権限の受け渡し
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // 書き込み権限の受け渡し
            Contexts.grantUriPermissionToIntent(context, uri, intent) // Uri へのアクセス権を付与
            return intent
        }

        /**
         * Maps RESULT_OK to true and every other code to false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }
}
