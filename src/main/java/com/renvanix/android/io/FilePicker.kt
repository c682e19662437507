/*
 * Lets an activity or fragment pick a document through the system chooser, checks its MIME type,
 * copies its bytes into a given output file, and reports through one callback. Construction
 * registers a launcher with Contract and with this instance as the result handler. tryStartPick
 * launches it, and onActivityResult resolves the type, creates the file and streams the content.
 * Because AndroidX allows registration only before the caller is started, instances must be built
 * during creation.
 */
package com.renvanix.android.io

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.renvanix.android.app.CommonActivityBase
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.model.UnsupportedFileTypeException
import com.renvanix.util.Files
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * スマートフォンのローカルストレージにあるファイルを読み込む。
 *
 * MIME タイプ指定は必須だが、それ以上の拡張子チェックはしない。
 */
class FilePicker private constructor(
  private val context: Context,
  starter: ActivityResultCaller,
  title: CharSequence,
  mimes: Array<String>,
  private val outputFile: File,
  private val callback: Callback,
) : ActivityResultCallback<Uri?> {

  fun interface Callback {
    /**
     * Cancel gives (null, null), a failure gives (null, error), and success gives (file, null).
     */
    fun onFilePickResult(outputFile: File?, error: Throwable?)
  }

  // region ActivityResultContract

  private class Contract(
    private val title: CharSequence,
    private val mimes: Array<String>,
  ) : ActivityResultContract<Unit, Uri?>() {

    override fun createIntent(context: Context, input: Unit): Intent =
      Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        // The wildcard type lets EXTRA_MIME_TYPES narrow what the picker shows; the real type
        // check happens in onActivityResult.
        type = "*/*"
        putExtra(Intent.EXTRA_MIME_TYPES, mimes)
      }.let {
        Intent.createChooser(it, title)
      }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
      return if (resultCode == Activity.RESULT_OK) {
        // Even on RESULT_OK the data can be null, which onActivityResult treats like a cancel.
        intent?.data
      } else {
        null
      }
    }
  }

  // endregion ActivityResultContract

  private val launcher: ActivityResultLauncher<Unit> = starter.registerForActivityResult(
    Contract(title, mimes),
    this,
  )
  /**
   * Lowercased once, so the check at the membership test matches lowercase MIME strings.
   */
  private val requestedMimes = mimes.map { it.lowercase(Locale.getDefault()) }

  // region Constructors

  constructor(
    activity: CommonActivityBase,
    title: CharSequence,
    mime: String,
    output: File,
    callback: Callback,
  ) : this(activity, title, arrayOf(mime), output, callback)

  /**
   * The activity serves as both Context and ActivityResultCaller.
   */
  constructor(
    activity: CommonActivityBase,
    title: CharSequence,
    mimes: Array<String>,
    output: File,
    callback: Callback,
  ) : this(activity, activity, title, mimes, output, callback)

  constructor(
    fragment: CommonFragmentBase,
    title: CharSequence,
    mime: String,
    output: File,
    callback: Callback,
  ) : this(fragment, title, arrayOf(mime), output, callback)

  /**
   * requireContext throws if the fragment is not yet attached.
   */
  constructor(
    fragment: CommonFragmentBase,
    title: CharSequence,
    mimes: Array<String>,
    output: File,
    callback: Callback,
  ) : this(fragment.requireContext(), fragment, title, mimes, output, callback)

  // endregion Constructors

  fun tryStartPick() {
    try {
      // Launch errors, such as no app handling the intent, go to the callback instead of
      // propagating.
      launcher.launch(Unit)
    } catch (err: Exception) {
      callback.onFilePickResult(null, err)
    }
  }

  override fun onActivityResult(result: Uri?) {
    if (result == null) {
      callback.onFilePickResult(null, null)
      return
    }

    // A null scheme makes this false, so the extension lookup is used.
    val mime = if (result.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
      context.contentResolver.getType(result)
    } else {
      // An unknown or missing extension gives a null MIME type.
      MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(
          MimeTypeMap.getFileExtensionFromUrl(result.toString())
            .lowercase(Locale.getDefault())
        )
    }
    // A null MIME type is never in the list, so unresolvable types are rejected.
    if (mime !in requestedMimes) {
      callback.onFilePickResult(
        null,
        UnsupportedFileTypeException("指定されたファイル形式は使用できません: $mime"),
      )
      return
    }

    try {
      Files.createNewFile(outputFile)
    } catch (err: IOException) {
      callback.onFilePickResult(null, err)
      return
    }

    try {
      // use closes both streams; a null input stream copies nothing and leaves the created file
      // empty.
      outputFile.outputStream().use { fos ->
        context.contentResolver.openInputStream(result)?.use { fis ->
          fis.copyTo(fos)
        }
      }
      // 空のファイルは結果として通知しない
      if (outputFile.length() > 0) {
        callback.onFilePickResult(outputFile, null)
      }
    } catch (err: IOException) {
      callback.onFilePickResult(null, err)
    }
  }
}
