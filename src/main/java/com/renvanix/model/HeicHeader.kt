/*
 * Recognises HEIC/HEIF content from its leading bytes. Five private eight-byte signatures are each
 * compared against the input through startsWith with skip = 4. matchesHeader returns true as soon
 * as any one of them matches.
 */
package com.renvanix.model

/**
 * HEIC/HEIF のファイルヘッダーを管理します
 */
internal object HeicHeader {
    /**
     * All five arrays share the same first four bytes and differ only in the last four. Accepting
     * another brand needs both a new array here and another startsWith term in matchesHeader.
     */
    private val FTYPHEIC = byteArrayOf('f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(), 'h'.code.toByte(), 'e'.code.toByte(), 'i'.code.toByte(), 'c'.code.toByte())
    private val FTYPHEIX = byteArrayOf('f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(), 'h'.code.toByte(), 'e'.code.toByte(), 'i'.code.toByte(), 'x'.code.toByte())
    private val FTYPHEIS = byteArrayOf('f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(), 'h'.code.toByte(), 'e'.code.toByte(), 'i'.code.toByte(), 's'.code.toByte())
    private val FTYPMIF1 = byteArrayOf('f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(), 'm'.code.toByte(), 'i'.code.toByte(), 'f'.code.toByte(), '1'.code.toByte())
    private val FTYPMSF1 = byteArrayOf('f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(), 'm'.code.toByte(), 's'.code.toByte(), 'f'.code.toByte(), '1'.code.toByte())

    /**
     * 指定されたバイトシーケンスがヘッダーと一致するかを検証します
     *
     * @param bytes バイトシーケンス
     * @return バイトシーケンスがヘッダーと一致すれば `true`, 一致しなければ `false`
     */
    fun matchesHeader(bytes: ByteArray): Boolean =
            bytes.startsWith(FTYPHEIC, skip = 4)
                    || bytes.startsWith(FTYPHEIX, skip = 4)
                    || bytes.startsWith(FTYPHEIS, skip = 4)
                    || bytes.startsWith(FTYPMIF1, skip = 4)
                    || bytes.startsWith(FTYPMSF1, skip = 4)
}
