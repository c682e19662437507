package com.renvanix.model.pattern

/** バリデータの実装に関する契約を提供します */
interface Validator<V, E> {

    /**
     * 値からエラー情報を検出するためのメソッドです。
     *
     * @パラメータ value 選択値
     * @戻り値 検出したエラーメッセージ (エラー無しの場合は空のリストとする)
     */
    fun errorOf(value: V): List<E>

    /**
     * エラーの有無を検証するためのメソッドです。
     *
     * @パラメータ value 選択値
     * @戻り値 エラーが存在しない場合に true を返す
     */
    fun isValid(value: V) = errorOf(value).isEmpty()
}
