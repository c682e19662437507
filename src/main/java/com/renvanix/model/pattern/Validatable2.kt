/*
 * Marks an object valid exactly when its error property is null.
 */
package com.renvanix.model.pattern

interface Validatable2 : Validatable {

    /** チェック結果となるエラー */
    val error: Throwable?

    /** エラーが存在しない場合のみ[チェック結果が正しい]とする */
    override fun isValid() = (error == null)
}
