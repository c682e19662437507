/*
 * Exposes a subclass's annotated fields and getters both as a live, read-only map of name to
 * current value and as multipart form parts. At construction, reflection registers one reader
 * lambda per serialized name. Every map query or iteration then calls all readers afresh and drops
 * null results, so answers follow the object's current state. Subclasses can change the readers
 * later through add, remove and removeAll.
 */
package com.renvanix.model

import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Medias
import com.renvanix.ex.filterNullValue
import java.io.File
import java.lang.reflect.Modifier
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody.Part
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 実行時に [SerializedName] アノテーションが付されたプロパティ, およびメソッドの値を自動で [Map] に突き合わせます
 */
@Suppress("MemberVisibilityCanBePrivate")
open class DynamicParameter : Map<String, Any?>, Iterable<Part> {
    private val dynamicEntries: MutableMap<String, () -> Any?> = mutableMapOf()

    init {
        // declaredFields covers only the runtime class itself, not its superclasses. The lambda
        // reads lazily, so subclass fields that are not yet initialised while this constructor
        // runs are still read correctly later.
        javaClass.declaredFields.forEach { field ->
            val name = field.getAnnotation(SerializedName::class.java)?.value
            if (name != null && !field.modifiers.isExclusive) {
                if (!field.isAccessible) {
                    field.isAccessible = true
                }

                dynamicEntries[name] = { field.get(this) }
            }
        }

        // Methods are registered after fields, so a getter with the same serialized name replaces
        // the field's reader.
        javaClass.declaredMethods.forEach { method ->
            val name = method.getAnnotation(SerializedName::class.java)?.value
                    ?: return@forEach

            if (!method.modifiers.isExclusive &&
                    method.name.startsWith("get") &&
                    method.parameterTypes.isEmpty() &&
                    method.returnType != Void::class.java) {
                if (!method.isAccessible) {
                    method.isAccessible = true
                }

                dynamicEntries[name] = { method.invoke(this) }
            }
        }
    }

    /**
     * Each view rebuilds the whole map, so calling size and then get runs every reader twice and
     * may see different values.
     */
    override val entries: Set<Map.Entry<String, Any?>>
        get() = collectParameters().entries

    override val keys: Set<String>
        get() = collectParameters().keys

    override val size: Int
        get() = collectParameters().size

    override val values: Collection<Any?>
        get() = collectParameters().values

    /**
     * このオブジェクトの保持するプロパティの値を返します。 null を含むプロパティは除外されます。
     *
     * @return このオブジェクトの保持するプロパティのマップ
     */
    protected open fun collectParameters(): Map<String, Any?> = dynamicEntries
            .mapValues { (_, read) -> read() }
            .filterNullValue()

    override operator fun get(key: String): Any? = collectParameters()[key]

    override fun isEmpty(): Boolean = collectParameters().isEmpty()

    override fun containsKey(key: String): Boolean = collectParameters().containsKey(key)

    /**
     * A null value is never present after filtering, so it is rejected without calling any reader.
     */
    override fun containsValue(value: Any?): Boolean = value != null && collectParameters().containsValue(value)

    override fun iterator(): Iterator<Part> {
        return collectParameters()
                .map { (key, value) ->
                    if (value is File) {
                        Part.createFormData(key, value.name, value.asRequestBody(value.mimeType.toMediaType()))
                    } else {
                        Part.createFormData(key, value.toString())
                    }
                }
                .iterator()
    }

    /**
     * @param key この動的にバインドされたプロパティを表すキー
     * @param callback このプロパティが解決される際に呼び出されるコールバック
     * @return 既に同じキーにコールバックが存在する場合は以前のコールバック、キーがまだバインドされていない場合は `null`
     */
    protected fun add(key: String, callback: () -> Any?): (() -> Any?)? = dynamicEntries.put(key, callback)

    fun remove(key: String): (() -> Any?)? = dynamicEntries.remove(key)

    protected fun removeAll() {
        dynamicEntries.clear()
    }

    companion object {
        private val Int.isExclusive: Boolean
            get() = Modifier.isStatic(this) || Modifier.isTransient(this) || Modifier.isNative(this)

        private val File.mimeType: String
            get() = Medias.detectMimeType(name)
    }
}
