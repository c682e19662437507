/*
 * One request parameter: a key, an untyped value and three flags that default to false.
 */
package com.renvanix.touch.model.report

data class Param(val key: String, val value: Any, val isVariety: Boolean = false, val urlEncoded: Boolean = false, val isSensitive: Boolean = false)
