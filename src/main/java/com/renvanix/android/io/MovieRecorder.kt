/*
 * Records a video into a caller-given file through the system video-capture activity, then reports
 * one of three outcomes to a callback. The constructor registers the launcher, which is why it
 * must run during the caller's initialization. tryStartRecord creates the output file and launches
 * the intent. Contract passes a FileProvider URI with read and write grants, plus optional size
 * and duration limits read at launch time. onActivityResult then reports (file, null) for a
 * readable file, (null, null) for a non-OK result, and (null, IOException) when the file cannot be
 * read.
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
 * 動画記録アクティビティを実行するランチャーのラッパクラス
 *
 * 動画記録アクティビティのーションはダイアログ形式。出力ファイルに動画を記録し終えると RESULT_OK で終了する。
 * ただしファイルが存在しない場合があるため、アクティビティ結果を受け取ったらまず出力ファイルが存在するかを調べる。
 */
class MovieRecorder(
        starter: ActivityResultCaller,
        authority: String,
        private val outputFile: File,
        private val callback: Callback
) : ActivityResultCallback<Boolean> {
    /**
     * 動画記録の結果を受け取るコールバック インターフェース
     */
    fun interface Callback {
        /**
         * アクティビティの終了を受け取る
         *
         * @param outputFile    出力ファイル
         * @param error エラー（出力ファイルアクセス時の例外）
         */
        fun onMovieRedordResult(outputFile: File?, error: Throwable?)
    }

    /**
     * 撮影を行うアクティビティを起動するランチャー
     */
    private val launcher: ActivityResultLauncher<Unit?> =
            starter.registerForActivityResult(Contract(authority, outputFile), this) // アクティビティの実行結果の受取り

    /**
     * 撮影後の動画ファイルに容量制限をかける場合に設定する
     */
    var sizeLimit: Int = -1

    /**
     * 撮影後の動画ファイルに時間の制限をかける場合に設定する
     */
    var durationLimit: Int = -1

    /**
     * 動画記録アクティビティを起動する
     *
     * このメソッドはUIスレッドで呼び出す。
     */
    fun tryStartRecord() {
        // Creating the file first gives FileProvider an existing target to map to a URI; on
        // IOException the activity is never launched.
        try {
            Files.createNewFile(outputFile) // 出力先ファイルを作成
        } catch (e: IOException) {
            // ファイルの作成に失敗した場合はエラーを返して終了する
            callback.onMovieRedordResult(null, e)
            return
        }
        launcher.launch(null) // 動画記録アクティビティを起動
    }

    /**
     * 動画記録アクティビティから結果を受け取るコールバック
     *
     * 戻り値がダイアログ アクティビティなので、 RESULT_OK で終了した場合に出力ファイルが存在するかチェックする。
     */
    override fun onActivityResult(result: Boolean) {
        // A false result is any non-RESULT_OK code and is reported as cancellation with no file
        // and no error.
        if (!result) {
            // 動画記録がキャンセルされた場合は何も返さずに終了
            callback.onMovieRedordResult(null, null)
            return
        }
        // RESULT_OK alone is not trusted: the file must be a regular, readable file.
        if (outputFile.isFile && outputFile.canRead()) {
            // 出力ファイルが存在する場合はファイルを返して終了
            callback.onMovieRedordResult(outputFile, null)
            return
        }
        // 出力ファイルが読み取れない場合はエラーを返して終了
        callback.onMovieRedordResult(null, IOException("出力ファイルが読み取れません"))
    }

    /**
     * 動画記録アクティビティを実行する Activity Contract
     */
    private inner class Contract(
            private val authority: String,
            private val outputFile: File
    ) : ActivityResultContract<Unit?, Boolean>() {
        /**
         * Runs at launch time, so the URI and the limits reflect the state when tryStartRecord was
         * called.
         */
        override fun createIntent(context: Context, input: Unit?): Intent {
            // auhtority は AndroidManifest.xml に記載の FileProvider の authority と一致させる
            val uri = FileProvider.getUriForFile(context, authority, outputFile)
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri) // ファイルパスの受け渡しは EXTRA_OUTPUT 経由
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 読み取り権限の受け渡し
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // 書き込み権限の受け渡し
            when {
                // Converted to Long because EXTRA_SIZE_LIMIT is read as a long; for example,
                // sizeLimit 0 skips this extra.
                sizeLimit > 0 -> intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit.toLong())
            }
            when {
                // Passed as an Int; a positive durationLimit such as 30 is added, and 0 or -1
                // leaves the capture unlimited.
                durationLimit > 0 -> intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit)
            }
            Contexts.grantUriPermissionToIntent(context, uri, intent) // Uri へのアクセス権を付与
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Only RESULT_OK yields true; the returned intent's data is ignored because the output
            // goes to the file.
            return resultCode == Activity.RESULT_OK
        }
    }
}
