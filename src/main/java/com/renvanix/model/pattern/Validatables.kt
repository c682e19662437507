package com.renvanix.model.pattern

/**
 * 判定対象のオブジェクトが Null 許容のバリデーション対象であった場合に
 * 同時にその内容についてバリデーションを実施できるようにしたチェック処理
 */
fun Validatable?.isNotValid() = this == null || !isValid()
/**
 * 判定対象のオブジェクトが Null 許容のバリデーション対象であった場合に
 * 同時にその内容についてバリデーションを実施できるようにしたチェック処理
 */
fun Validatable?.isNullOrValid() = this == null || isValid()

/**
 * 判定対象のオブジェクトが Null ではなくバリデーション対象であり、
 * 同時にその内容についてもバリデーションを実施できるようにしたチェック処理
 */
fun Validatable?.isNotNullAndValid() = this != null && isValid()

/**
 * 渡された検証メソッドで実行した結果が**失敗**だった場合に、「{target} が不正値です」という
 * メッセージで [IllegalStateException] を返すメソッド。
 * 
 * - 上記は成功時には null を返す
 */
internal fun validate(target: String, validator: () -> Boolean) = validate(target, "$target が不正値です", validator)

/**
 * 渡された検証メソッドで実行した結果が**失敗**だった場合に、指定された引数の message で
 * [IllegalStateException] を返すメソッド。
 * 
 * - 上記は成功時には null を返す
 */
internal fun validate(target: String, message: String, validator: () -> Boolean) =
    if (validator()) null else IllegalStateException(message)

/**
 * リスト要素に対して検証を行い、異常の無い要素のみを返すメソッド。
 */
internal fun <E : Validatable> Collection<E>.validated() = filter { it.isValid() }
