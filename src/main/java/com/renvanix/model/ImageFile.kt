/*
 * Identifies image formats by file extension, MIME type or leading bytes, and reports which
 * formats the running device can decode. Each constant carries its MIME string and extension list,
 * and overrides the header test and the support check. The companion lookups scan entries in
 * declaration order and fall back to UNKNOWN when nothing matches. Header tests go through the
 * ByteArray.startsWith helper at the bottom, which returns false on an array that is too short
 * instead of reading past its end.
 */
package com.renvanix.model

import android.graphics.ImageDecoder
import android.os.Build

enum class ImageFile(val mime: String, private val extensions: Array<String>) {
    JPEG("image/jpeg", arrayOf("jpg", "jpeg", "jpe", "jif", "jfif")) {
        val SOI = byteArrayOf(0xFF.toByte(), 0xD8.toByte())
        private val available = true

        override fun matchesHeader(bytes: ByteArray): Boolean {
            return bytes.startsWith(SOI)
        }

        override fun isSupported(): Boolean {
            return available
        }
    },
    PNG("image/png", arrayOf("png")) {
        val PNG_HEADER = byteArrayOf(
            0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
        )
        private val available = true

        override fun matchesHeader(bytes: ByteArray): Boolean {
            return bytes.startsWith(PNG_HEADER)
        }

        override fun isSupported(): Boolean {
            return available
        }
    },
    GIF("image/gif", arrayOf("gif")) {
        val GIF87_HEADER = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x37)
        val GIF87A_HEADER = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x37, 0x61)
        val GIF89A_HEADER = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61)
        private val available = true

        override fun matchesHeader(bytes: ByteArray): Boolean {
            return bytes.startsWith(GIF87_HEADER) || bytes.startsWith(GIF89A_HEADER) || bytes.startsWith(
                GIF87A_HEADER
            )
        }

        override fun isSupported(): Boolean {
            return available
        }
    },
    WEBP("image/webp", arrayOf("webp")) {
        val RIFF_HEADER = byteArrayOf(0x52, 0x49, 0x46, 0x46)
        val WEBP_VP8_HEADER = byteArrayOf(0x57, 0x45, 0x42, 0x50, 0x56, 0x50, 0x38)
        private val available = true

        override fun matchesHeader(bytes: ByteArray): Boolean {
            // This runs two tests, one prefix at offset 0 and another at offset 8, so a match
            // needs at least 15 bytes.
            return bytes.startsWith(RIFF_HEADER) && bytes.startsWith(WEBP_VP8_HEADER, skip = 8)
        }

        override fun isSupported(): Boolean {
            return available
        }
    },
    AVIF("image/avif", arrayOf("avif")) {
        val FTYPAVIF = byteArrayOf(0x66, 0x74, 0x79, 0x70, 0x61, 0x76, 0x69, 0x66)

        override fun matchesHeader(bytes: ByteArray): Boolean {
            // The signature comes after the first four bytes, so a match needs at least 12 bytes.
            return bytes.startsWith(FTYPAVIF, skip = 4)
        }

        // ImageDecoder is asked only on Q and above. Below Q, AVIF reports unsupported, while HEIF
        // and HEIC report true.
        override fun isSupported() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageDecoder.isMimeTypeSupported(mime)
        } else {
            false
        }
    },
    HEIF("image/heif", arrayOf("heif")) {
        override fun matchesHeader(bytes: ByteArray): Boolean {
            // HEIC uses the same check, and fromBytes returns the first matching entry, so bytes
            // that pass this check resolve to HEIF.
            return HeicHeader.matchesHeader(bytes)
        }

        override fun isSupported() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageDecoder.isMimeTypeSupported(mime)
        } else {
            true
        }
    },
    HEIC("image/heic", arrayOf("heic")) {
        override fun matchesHeader(bytes: ByteArray): Boolean {
            return HeicHeader.matchesHeader(bytes)
        }

        override fun isSupported() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageDecoder.isMimeTypeSupported(mime)
        } else {
            true
        }
    },
    BITMAP("image/bmp", arrayOf("bmp")) {
        private val available = true
        override fun matchesHeader(bytes: ByteArray): Boolean {
            // Indices 0 to 9 are read below, so the array must be longer than ten bytes; an array
            // of exactly 10 bytes is rejected.
            if (10 >= bytes.size) {
                return false
            }
            if (bytes[0] != 0x42.toByte() || bytes[1] != 0x4D.toByte()) {
                return false
            }
            if (bytes[6] != 0x00.toByte()
                || bytes[7] != 0x00.toByte()
                || bytes[8] != 0x00.toByte()
                || bytes[9] != 0x00.toByte()
            ) {
                return false
            }
            return true
        }

        override fun isSupported(): Boolean {
            return available
        }
    },
    UNKNOWN("application/octet-stream", emptyArray()) {
        // This is overridden because the base version indexes the first extension, and this
        // entry's array is empty, so that index would throw.
        override fun getFileExtension(): String {
            return ""
        }

        private var available = false
        override fun matchesHeader(bytes: ByteArray): Boolean {
            return false
        }

        override fun isSupported(): Boolean {
            return available
        }
    };

    /**
     * Returns the first listed extension, with no leading dot; JPEG gives jpg.
     */
    open fun getFileExtension(): String {
        return extensions[0]
    }

    abstract fun isSupported(): Boolean

    protected abstract fun matchesHeader(bytes: ByteArray): Boolean

    companion object {
        const val REQUIRED_HEADER_SIZE: Int = 16

        @JvmStatic
        fun fromExtension(extension: String): ImageFile {
            // Lowercases the input and strips one leading dot, so ".JPG" and "jpeg" both resolve
            // to JPEG. An unlisted or empty extension gives UNKNOWN.
            val ext = if (extension.lowercase().startsWith(".")) {
                extension.lowercase().substring(1)
            } else {
                extension.lowercase()
            }
            return entries.find { it.extensions.contains(ext) } ?: UNKNOWN
        }

        @JvmStatic
        fun fromMime(mime: String): ImageFile {
            val mimeLowerCase = mime.lowercase()
            // Only an exact match after lowercasing counts. "IMAGE/PNG" finds PNG, but a MIME
            // string with parameters or another spelling gives UNKNOWN.
            return entries.find { it.mime == mimeLowerCase } ?: UNKNOWN
        }

        @JvmStatic
        fun fromBytes(bytes: ByteArray): ImageFile {
            // UNKNOWN's header test is always false, so UNKNOWN is reached only through the
            // fallback.
            return entries.find { it.matchesHeader(bytes) } ?: UNKNOWN
        }

        @JvmStatic
        val supported get() = entries.filter { it.isSupported() }
    }
}

/** Whether the bytes starting at [skip] match [prefix]. */
internal fun ByteArray.startsWith(prefix: ByteArray, skip: Int = 0): Boolean {
    // An 8-byte prefix checked at skip 4 needs 12 bytes, so a 10-byte array returns false here
    // without indexing.
    if (this.size < skip + prefix.size) {
        return false
    }
    for (i in prefix.indices) {
        if (this[skip + i] != prefix[i]) {
            return false
        }
    }
    return true
}
