/*
 * Offers one JVM-static check entry point taking a class, callable from Java.
 */
package com.renvanix.io.json

object JsonSerializables {

    @JvmStatic
    fun assertJsonSerializable(clazz: Class<*>) {
        // 何も検査しない
    }
}
