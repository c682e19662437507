package com.renvanix.util;

import androidx.annotation.Nullable;

import java.io.Closeable;

/**
 * {@link Closeable} 関係のユーティリティ
 */
public class Closeables
{
    /**
     * 例外を投げずに閉じる。null の場合は何もしない。
     *
     * @param closeable 閉じる対象
     */
    public static void close(@Nullable final Closeable closeable)
    {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ex) {
            // 後始末のため、閉じられなくても無視する
        }
    }
}
