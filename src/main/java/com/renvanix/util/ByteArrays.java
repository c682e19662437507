package com.renvanix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;

/**
 * バイト配列ユーティリティクラス
 */
public class ByteArrays {

    private ByteArrays() {
    }

    /**バイト配列を表示する */
    public static String toString(byte... bytes) {
        // Two lowercase hex digits per byte, joined by "-": {0x0a, (byte) 0xff} gives "0a-ff". An
        // empty array gives "".
        final StringBuilder str = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            str.append(String.format(Locale.US, "%02x", bytes[i]));
            if (i + 1 < bytes.length) str.append("-");
        }
        return str.toString();
    }

    /**
     * 空のバイト配列を生成する
     */
    public static byte[] zero(int len) {
        // A negative len throws NegativeArraySizeException from the allocation.
        byte[] ret = new byte[len];
        Arrays.fill(ret, (byte) 0x00);
        return ret;
    }

    /**
     * 配列に書き込みを行う
     */
    public static void write(byte[] array, int offset, byte... src) {
        // Copies src into array starting at offset and drops whatever would run past the end. With
        // array length 4, offset 2 and src length 3: times = min(4, 5) = 4, so src[0] and src[1]
        // land in array[2] and array[3] and src[2] is dropped.
        int times = Math.min(array.length, src.length + offset);
        for (int i = 0, j = offset; j < times; i++, j++) {
            array[j] = src[i];
        }
    }

    /**
     * 配列が指定した配列と前方一致するかどうかを調べる
     *
     * @param array 調べるバイト配列
     * @param head 前方一致を調べるバイト配列
     */
    public static boolean startsWith(final byte[] array, final int... head) {
        // Each int keeps only its low byte, so literals such as 0xFF can be passed without casts
        // and match (byte) -1. An empty head always matches.
        if (array.length < head.length) return false;
        for (int i = 0; i < head.length; i++) {
            byte v = (byte) head[i];
            if (array[i] != v) return false;
        }
        return true;
    }

    /**
     * 配列が指定した配列と前方一致するかどうかを調べる
     *
     * @param array 調べるバイト配列
     * @param head 前方一致を調べるバイト配列
     */
    public static boolean startsWith(final byte[] array, final byte... head) {
        // An empty head always matches; a head longer than the array never does.
        if (array.length < head.length) return false;
        for (int i = 0; i < head.length; i++) {
            if (array[i] != head[i]) return false;
        }
        return true;
    }

    /**
     * Uintegerをバイト配列に変換する
     *
     * @param value 変換する値
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param bytes 出力するバイト数
     * @throws IllegalArgumentException valueが負数の場合
     */
    public static byte[] toBytes(long value, ByteOrder order, int bytes) {
        /* value は非負 */
        if (value < 0) throw new IllegalArgumentException("Value must be positive");

        /* 一旦myByteArrayに変換する */
        byte[] myByteArray = ByteBuffer.allocate(8).order(order).putLong(value).array();
        // Eight bytes is the full width of a long, so the buffer is already in the requested
        // order.
        if (bytes == 8) {
            /* 最大長のため、そのまま返す */
            return myByteArray;
        }

        /* 出力バイト配列を作る */
        byte[] fromByteArray = new byte[bytes];

        /* 出力バイト配列のサイズが最大サイズより大きい場合 */
        if (8 < bytes) {
            // Wider than eight bytes: the value is zero-padded on its high side, which is the tail
            // for little endian and the head for big endian.
            if (ByteOrder.LITTLE_ENDIAN == order) {
                /* リトルエンディアンの場合は先頭から設定 */
                System.arraycopy(myByteArray, 0, fromByteArray, 0, 8);
            } else {
                /* ビッグエンディアンの場合は末尾に詰めて設定(空いた部分はバイトがクリアされている) */
                System.arraycopy(myByteArray, 0, fromByteArray, (bytes - 8), 8);
            }
        }
        /* 出力バイト配列のサイズが最大サイズより小さい場合 */
        else {
            // Narrower than eight bytes: only the low bytes are kept, so high bytes are dropped
            // without error. With value 0x1234 and bytes 2, big endian copies from index 6 and
            // gives {12, 34}; little endian gives {34, 12}. Value 0x10000 gives {00, 00}.
            if (ByteOrder.LITTLE_ENDIAN == order) {
                /* リトルエンディアンの場合は下位バイト側を先頭から設定 */
                System.arraycopy(myByteArray, 0, fromByteArray, 0, bytes);
            } else {
                /* ビッグエンディアンの場合は下位バイト側の末尾部分を設定 */
                System.arraycopy(myByteArray, (8 - bytes), fromByteArray, 0, bytes);
            }
        }

        return fromByteArray;
    }

    /**
     * ビット列を10進数位に変換する
     *
     * @param toByte ObjectInputデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static int toUnsignedInt(ObjectInput toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            // Fewer than length bytes from this one read call, including -1 at end of input,
            // throws IllegalArgumentException with no retry. IOException is rethrown wrapped in
            // RuntimeException.
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toUnsignedInt(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する
     *
     * @param toByte InputStreamデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static int toUnsignedInt(InputStream toByte, ByteOrder order, int offset, int length) {
        byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toUnsignedInt(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する
     *
     * @param myByteArray bytesの配列
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     */
    public static int toUnsignedInt(byte[] myByteArray, ByteOrder order, int offset, int length) {
        // Only 1 to 4 bytes are accepted. The long is cast to int, so a 4-byte value of 0x80000000
        // or more comes back negative: ff ff ff ff gives -1.
        if (4 < length) throw new IllegalArgumentException();
        /* UnsignedInt はtoUnsignedLong(...)をintにキャストしたものとする */
        return (int) toUnsignedLong(myByteArray, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する（符号無し）
     *
     * @param toByte ObjectInputデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static long toUnsignedLong(ObjectInput toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toUnsignedLong(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する（符号無し）
     *
     * @param toByte InputStreamデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static long toUnsignedLong(InputStream toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toUnsignedLong(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する（符号無し）
     *
     * @param myByteArray bytesの配列
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     */
    public static long toUnsignedLong(byte[] myByteArray, ByteOrder order, int offset, int length) {
        // Only 1 to 7 bytes are accepted, so the decoded value always fits in a non-negative long.
        if (myByteArray == null || offset < 0 || length <= 0 || myByteArray.length < offset + length || 7 < length)
            throw new IllegalArgumentException();
        byte[] to64Bit = new byte[8];
        // The input is placed on the low side of an 8-byte buffer and the high bytes stay zero.
        // Big endian {01, 02} becomes 00 00 00 00 00 00 01 02, which is 258.
        if (order == ByteOrder.BIG_ENDIAN) {
            /* ByteOrder.BIG_ENDIANは64ビットに詰めるために末尾側に設定する */
            int readCounter = 0;
            for (int i = 8 - length; i < 8; i++) {
                to64Bit[i] = myByteArray[offset + readCounter];
                readCounter++;
            }
        } else if (order == ByteOrder.LITTLE_ENDIAN) {
            /* ByteOrder.LITTLE_ENDIANの場合は先頭からそのまま設定すれば良い */
            System.arraycopy(myByteArray, offset, to64Bit, 0, length);
        } else {
            /* どっちでもない場合 */
            throw new IllegalArgumentException("Unrecognizable ByteOrder");
        }
        // Decoding uses the same order that placed the bytes. Little endian {02, 01} fills the
        // first two slots and also gives 258.
        return ByteBuffer.wrap(to64Bit).order(order).getLong(0);
    }

    /**
     * ビット列を10進数位に変換する（符号付き）
     *
     * @param toByte ObjectInputデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static int toSignedInt(ObjectInput toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toSignedInt(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する（符号付き）
     *
     * @param toByte InputStreamデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static int toSignedInt(InputStream toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toSignedInt(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数に変換する（符号付き）
     *
     * @param myByteArray bytesの配列
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     */
    public static int toSignedInt(byte[] myByteArray, ByteOrder order, int offset, int length) {
        // Only 1 to 4 bytes are accepted, and the sign comes from the top bit of the most
        // significant input byte.
        if (4 < length) throw new IllegalArgumentException();
        /* SignedInt はtoSignedLong(...)をintにキャストしたものとする */
        return (int) toSignedLong(myByteArray, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する（符号付き）
     *
     * @param toByte ObjectInputデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static long toSignedLong(ObjectInput toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toSignedLong(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数位に変換する（符号付き）
     *
     * @param toByte InputStreamデータ
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     * @throws RuntimeException
     */
    public static long toSignedLong(InputStream toByte, ByteOrder order, int offset, int length) {
        final byte[] readBytes = new byte[offset + length];
        try {
            if (toByte.read(readBytes, offset, length) != length) throw new IllegalArgumentException("Can't read bytes from input");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toSignedLong(readBytes, order, offset, length);
    }

    /**
     * ビット列を10進数に変換する（符号付き）
     *
     * @param myByteArray bytesの配列
     * @param order ビッグエンディアン、リトルエンディアンの設定
     * @param offset 開始地点
     * @param length 変換する長さ
     * @throws IllegalArgumentException
     */
    public static long toSignedLong(byte[] myByteArray, ByteOrder order, int offset, int length) {
        // Accepts 1 to 8 bytes. With 8 bytes the input already carries its own sign, so no
        // extension is done.
        if (myByteArray == null || offset < 0 || length <= 0 || myByteArray.length < offset + length || 8 < length)
            throw new IllegalArgumentException();
        byte[] to64Bit = new byte[8];
        if (order == ByteOrder.BIG_ENDIAN) {
            /* ByteOrder.BIG_ENDIANは64ビットに詰めるために末尾側に設定する */
            int index = 8 - length;
            int readCounter = 0;
            for (int i = index; i < 8; i++) {
                to64Bit[i] = myByteArray[offset + readCounter];
                readCounter++;
            }
            /* 最上位ビットをMSBとして判断し、1なら負数、0なら正数とする */
            if (index > 0) {
                // index > 0 means fewer than 8 bytes. For big endian {ff, fe}, index is 6 and the
                // top byte is 0xff, so bytes 0 to 5 become 0xff and the result is -2.
                byte topByte = to64Bit[index];
                if ((topByte & 0x80) == 0x80) {
                    /* 負数の場合は上位側のバイトを0xffで埋める（符号拡張） */
                    do {
                        to64Bit[--index] = (byte) 0xff;
                    } while (0 < index);
                } else {
                    /* 正数の場合はそのまま（MSBは0） */
                    to64Bit[index] = (byte) (topByte | (topByte & 0x7f));
                }
            }
        } else if (order == ByteOrder.LITTLE_ENDIAN) {
            /* ByteOrder.LITTLE_ENDIANの場合は先頭からそのまま設定すれば良い */
            System.arraycopy(myByteArray, offset, to64Bit, 0, length);
            /* 最上位ビットをMSBとして判断し、1なら負数、0なら正数とする */
            int index;
            // The length check above limits length to 8, so this always holds. For length 8 the
            // fill loop below does not run.
            if ((index = length - 1) < 8) {
                // For little endian {fe, ff}, the top byte sits at index 1 and is negative, so
                // slots 2 to 7 become 0xff and the result is -2.
                byte topByte = to64Bit[index];
                if ((topByte & 0x80) == 0x80) {
                    /* 負数の場合は上位側のバイトを0xffで埋める（符号拡張） */
                    while (++index < 8) {
                        to64Bit[index] = (byte) 0xff;
                    }
                } else {
                    /* 正数の場合はそのまま（MSBは0） */
                    to64Bit[index] = (byte) (topByte | (topByte & 0x7f));
                }
            }
        } else {
            /* どっちでもない場合 */
            throw new IllegalArgumentException("Unrecognizable ByteOrder");
        }
        return ByteBuffer.wrap(to64Bit).order(order).getLong(0);
    }

    /*
     * ビットの指定したインデックス位置のboolean値を取り出す.
     */
    public static boolean toBoolean(byte[] myByteArray, int byteOffset, int bitOffset) {
        if (myByteArray == null || byteOffset < 0 || myByteArray.length <= byteOffset || 7 < bitOffset)
            throw new IllegalArgumentException();

        // Bit 0 is the least significant bit, mask 0x01, and bit 7 is mask 0x80. Byte 0x05 gives
        // true for bits 0 and 2.
        int mask = (1 << bitOffset);
        byte target = myByteArray[byteOffset];
        return (target & mask) != 0;
    }

    /**
     * byte to hex.
     */
    public static String toHex(byte[] fromByte) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < fromByte.length; i++) {
            String tmpStr = "";
            // Pads to two lowercase digits with no separator: {0x0a, (byte) 0xff} gives "0aff".
            if ((fromByte[i] & 0xFF) < 0x10) tmpStr = "0";
            tmpStr +=Integer.toHexString(fromByte[i] & 0xFF);
            hexString.append(tmpStr);
        }
        return hexString.toString();
    }

    /**
     * hex to byte.
     */
    public static byte[] fromHex(String fromHexStr) {
        // Reads pairs of hex digits and ignores a trailing odd character, so "abc" gives {(byte)
        // 0xab}. A non-hex pair throws NumberFormatException.
        int strLen = fromHexStr.length() / 2;
        byte[] ret = new byte[strLen];
        for (int i = 0; i < strLen; i++) {
            int idx = i * 2;
            int j = Integer.parseInt(fromHexStr.substring(idx, idx + 2), 16);
            ret[i] = (byte) j;
        }
        return ret;
    }
}
