@file:JvmName("BoolKt")

package com.renvanix.model

/**
 * Null stays null rather than becoming FALSE; other values follow Bool.of.
 */
fun Int?.toBool(): Bool? = this?.let { Bool.of(it) }

fun Double?.toBool(): Bool? = this?.let { Bool.of(it) }

fun String?.toBool(): Bool? = this?.let { Bool.of(it) }

fun Boolean?.toBool(): Bool? = this?.let { Bool.of(it) }
