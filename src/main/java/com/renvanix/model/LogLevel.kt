package com.renvanix.model

/**
 * ログの重要度。
 * [level] は android.util.Log の優先度 (VERBOSE = 2 〜 ERROR = 6) と同じ値。
 */
enum class LogLevel(@JvmField val level: Int, @JvmField val tagPrefix: String) {
    VERBOSE(2, "V/"),
    DEBUG(3, "D/"),
    INFO(4, "I/"),
    WARN(5, "W/"),
    ERROR(6, "E/");
}
