package com.renvanix.model

import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * 縦横比を表します
 *
 * @constructor 指定した値で新しい [AspectRatio] を生成します。horizontal と vertical は自然数（1 以上の整数）である必要があります
 * @property horizontal `this` の横の辺の長さ（自然数）
 * @property vertical `this` の縦の辺の長さ（自然数）
 * @throws IllegalArgumentException horizontal または vertical が自然数でない場合
 */
class AspectRatio(horizontal: Int, vertical: Int) : Serializable {
    /**
     * The setters are private, so after construction only readObject can assign these.
     */
    var horizontal: Int = requireNaturalNumber("horizontal", horizontal)
        private set
    var vertical: Int = requireNaturalNumber("vertical", vertical)
        private set

    override fun equals(other: Any?): Boolean {
        if (other !is AspectRatio) {
            return false
        }

        return horizontal == other.horizontal && vertical == other.vertical
    }

    /**
     * This agrees with equals on the raw pair, e.g. 16:9 gives 31*16+9 = 505. Pairs are not
     * reduced, so 2:2 and 1:1 differ.
     */
    override fun hashCode(): Int = 31 * horizontal + vertical

    /**
     * `this` をストリームに書き込みます。
     *
     * このメソッドは [java.io.Serializable] によって内部的に使用される以外の用途を持ちません。
     *
     * @param out private のプロパティを書き込むストリーム
     */
    private fun writeObject(out: java.io.ObjectOutputStream) {
        // This marker is written ahead of the fields. readObject rejects any other value, so the
        // two must change together.
        val serialVersionUID: Long = 1
        out.writeLong(serialVersionUID)
        out.writeInt(horizontal)
        out.writeInt(vertical)
    }

    /**
     * ストリームから `this` を読み込みます。
     *
     * このメソッドは [java.io.Serializable] によって内部的に使用される以外の用途を持ちません。
     *
     * @param ois private のプロパティを読み込むストリーム
     */
    private fun readObject(ois: java.io.ObjectInputStream) {
        val serialVersionUID = ois.readLong()
        if (serialVersionUID != 1L) {
            throw UnsupportedOperationException("AspectRatioのバージョンが異なります")
        }
        // Fields must be read in the order writeObject wrote them: marker, horizontal, vertical.
        horizontal = ois.readInt()
        vertical = ois.readInt()
    }

    override fun toString(): String = "AspectRatio { $horizontal:$vertical }"

    companion object {
        private const val serialVersionUID: Long = 1

        /**
         * The pattern accepts only digits without a leading zero, sign or spaces, so "0:1", "01:2"
         * and " 4:3" all fail.
         */
        private val ASPECT_RATIO_FORMAT = Regex("^([1-9][0-9]*):([1-9][0-9]*)$")

        /**
         * 指定された自然数が正しいか検証します。
         *
         * @param prop この自然数を表す言葉
         * @param n 検証する自然数
         * @return 与えられた引数のうち第2引数を返します
         * @throws IllegalArgumentException n が自然数ではない場合
         */
        private fun requireNaturalNumber(prop: String, n: Int): Int {
            require(n >= 1) { "$prop は自然数（1以上の整数）である必要があります" }
            return n
        }

        @JvmStatic
        fun String.toAspectRatio(): AspectRatio {
            val r = ASPECT_RATIO_FORMAT.matchEntire(this)
                    ?: throw IllegalFormatException("アスペクト比が不正です", "H:V (H, Vはいずれも自然数)", this)

            // Both groups exist once the match succeeds. A digit run beyond Int.MAX_VALUE still
            // throws NumberFormatException from toInt.
            return AspectRatio(r.groups[1]!!.value.toInt(), r.groups[2]!!.value.toInt())
        }

        /** `1:1` (=1.0) のアスペクト比 */
        @JvmStatic
        val SQUARE = AspectRatio(1, 1)

        /** `4:3` (=1.33…) のアスペクト比 */
        @JvmStatic
        val RATIO_4_3 = AspectRatio(4, 3)

        /** `16:9` (=1.77…) のアスペクト比 */
        @JvmStatic
        val RATIO_16_9 = AspectRatio(16, 9)
    }
}
