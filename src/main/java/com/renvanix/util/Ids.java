package com.renvanix.util;

import androidx.annotation.NonNull;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public class Ids {
    /**
     * Intent のキー、RemoteView に対する ID 用の文字列を作成する。
     * <p>
     * アプリ内に存在するクラスであれば、頭からパッケージ名まできっちり書く。
     *
     * @param clazz 値を作りたい場面の存在するクラス
     * @param value 値自体。クラス内でユニークなアルファベット文字列
     * @return パッケージ名 + クラス名 + 値で構成される、アプリ内ユニークな文字列
     */
    @NonNull
    public static String create(@NonNull final Class<?> clazz, @NonNull final String value) {
        // The result is the converted class name, a colon, and then value. The same class and
        // value always give the same string.
        return Strings.camelToSnake(clazz.getName(), false) + ":" + value;
    }

    /**
     * Intent のキー、RemoteView に対する ID 用の文字列を作成する。
     * <p>
     * アプリ内に存在するクラスであれば、頭からパッケージ名まできっちり書く。
     *
     * @param clazz 値を作りたい場面の存在するクラス
     * @param value 値自体。クラス内でユニークなアルファベット文字列
     * @return パッケージ名 + クラス名 + 値で構成される、アプリ内ユニークな文字列
     */
    @NonNull
    public static String create(@NonNull final KClass<?> clazz, @NonNull final String value) {
        // This maps to the Java class, so the Kotlin and Java overloads produce identical ids for
        // the same class.
        return create(JvmClassMappingKt.getJavaClass(clazz), value);
    }
}
