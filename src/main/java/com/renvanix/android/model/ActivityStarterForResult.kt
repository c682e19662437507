/*
 * Declares one generic method with the same shape as registerForActivityResult, so a caller can
 * register a contract and callback through this type.
 */
package com.renvanix.android.model

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * Activity結果を受け取れるように拡張したActivityStarterのようなもの
 */
interface ActivityStarterForResult {

     fun <I, O> registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I>
}
