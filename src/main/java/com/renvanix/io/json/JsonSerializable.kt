/*
 * Runtime-visible class marker that JsonConverterFactory checks before using Gson for request
 * bodies.
 */
package com.renvanix.io.json

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonSerializable
