package com.renvanix.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.renvanix.util.Strings;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/** {@link Uri} を扱うユーティリティクラスです。
 */
public class Uris {
    /** 空の URI が指定されていることを確認します。
     * @param uri Uri
     * @return true: 空の URI, false: 具体的な URI が指定されている
     */
    public static boolean isEmpty(final Uri uri) {
        // A URI whose string form is empty counts as empty, the same as null.
        return uri == null || uri.toString().isEmpty();
    }

    /** URI が等しいかどうかを返します。
     * @param uri1 Uri
     * @param uri2 Uri
     * @return true: 等しい, false: 等しくない
     */
    public static boolean equals(final Uri uri1, final Uri uri2) {
        // When both are the same reference, including both null, they are equal.
        if (uri1 == uri2) {
            return true;
        }

        if (uri1 == null || uri2 == null) {
            return false;
        }

        // スキームは同一であること
        String uri1Scheme = uri1.getScheme();
        if (!Strings.equals(uri1Scheme, uri2.getScheme())) {
            return false;
        }

        // HTTP|HTTPS スキーム
        if ("http".equals(uri1Scheme) || "https".equals(uri1Scheme)) {
            if (!Strings.equals(uri1.getHost(), uri2.getHost())) {
                return false;
            }

            if (!Strings.equals(uri1.getUserInfo(), uri2.getUserInfo())) {
                return false;
            }

            if (!Strings.equals(uri1.getAuthority(), uri2.getAuthority())) {
                return false;
            }

            // getPort returns -1 when no port is given, so ":80" and no port are not equal.
            if (uri1.getPort() != uri2.getPort()) {
                return false;
            }

            if (!Strings.equals(Uris.stripPath(uri1.getPath()), Uris.stripPath(uri2.getPath()))) {
                return false;
            }

            if (!Strings.equals(uri1.getQuery(), uri2.getQuery())) {
                return false;
            }

            // フラグメントも同一であること
            if (!Strings.equals(uri1.getFragment(), uri2.getFragment())) {
                return false;
            }
        }

        // それ以外のスキーム
        else {
            // スキーム依存部分は同一であること
            if (!Strings.equals(uri1.getSchemeSpecificPart(), uri2.getSchemeSpecificPart())) {
                // For other schemes only the scheme-specific part is compared, and the fragment is
                // not checked.
                return false;
            }
        }

        return true;
    }

    /** パス末尾の index.html / index.htm を削除します。
     * @param path String : パス文字列
     * @return String : 加工後のパス文字列
     */
    public static String stripPath(final String path) {
        String strip = path;

        if (strip != null) {
            if (strip.toLowerCase(Locale.ROOT).endsWith("/index.html")) {
                // 10 is the length of "index.html", so the slash is kept: "/dir/Index.HTML" gives
                // "/dir/". The match ignores case.
                strip = strip.substring(0, strip.length() - 10);
            } else if (strip.toLowerCase(Locale.ROOT).endsWith("/index.htm")) {
                // 9 is the length of "index.htm": "/dir/index.htm" gives "/dir/".
                strip = strip.substring(0, strip.length() - 9);
            }
        }
        return strip;
    }

    /** URI のクエリ・マップを取得します。
     * @param uri Uri
     * @return Map
     */
    public static Map<String, String> getQueryMap(final Uri uri) {
        final Map<String, String> queries = new ArrayMap<>();

        if (uri != null) {
            for (final String key : uri.getQueryParameterNames()) {
                // getQueryParameter returns the first value of a repeated key, so only that value
                // is kept.
                queries.put(key, uri.getQueryParameter(key));
            }
        }

        return queries;
    }

    /** URI のクエリを返します。
     * @param uri Uri
     * @param key String
     * @return String
     */
    public static String getQuery(final Uri uri, final String key) {
        return (uri == null ? null : uri.getQueryParameter(key));
    }

    /** 指定された URI をファイルとして返します。
     * @param context Context
     * @param uri Uri
     * @return File : 指定された URI のファイル, null : 解析できない URI
     */
    public static File toFile(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }

        final String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            // The path is returned as it is, with no check that the file exists.
            return new File(uri.getPath());
        }

        if ("content".equals(scheme)) {
            final ContentResolver resolver = context.getContentResolver();
            // The DATA column is read. If there is no cursor, no row or a null path, the result is
            // null.
            final Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

            if (cursor == null) {
                return null;
            }

            // 該当する行がなければ null を返す
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            final String path = cursor.getString(0);
            cursor.close();

            if (path == null) {
                return null;
            }

            return new File(path);
        }

        return null;
    }

    /** 指定された文字列が WEB のアドレスであるかどうか返します。
     * @param value String : 判定対象の文字列
     * @return true: WEB, false: WEB でない
     */
    public static boolean isWeb(final String value) {
        if (Strings.isEmpty(value)) {
            return false;
        }

        return isWeb(Uri.parse(value));
    }

    /** 指定された URI が WEB のアドレスであるかどうか返します。
     * @param value Uri : 判定対象の URI
     * @return true: WEB, false: WEB でない
     */
    public static boolean isWeb(final Uri value) {
        // A host is required, so "http:foo" or a URI with an empty host is not web.
        return value != null &&
                ("https".equals(value.getScheme()) || "http".equals(value.getScheme())) &&
                !Strings.isEmpty(value.getHost());
    }

    /** 指定された文字列を解析して URI で返します。
     * @param value String : 解析対象の文字列
     * @return Uri : 解析結果の値
     */
    @Nullable
    public static Uri fromString(final String value) {
        if (Strings.isEmpty(value)) {
            return null;
        }

        return Uri.parse(value);
    }

    /** 指定された URI を文字列に変換して返します。
     * @param value Uri : 文字列に変換する URI
     * @return String : 変換された文字列
     */
    @Nullable
    public static String toString(final Uri value) {
        if (value == null) {
            return null;
        }

        return Strings.emptyToNull(value.toString());
    }

    /** opensafari で始まる URI の先頭を http に置き換えて返します。
     * @param src Uri : 対象の URI
     * @return Uri : 新しい URI
     */
    public static Uri replaceOpensafariByHttp(final Uri src) {
        if (src == null) {
            return null;
        }

        final String srcString = src.toString();

        if (srcString.startsWith("opensafari")) {
            return Uris.fromString("http" + srcString.substring(10));
        }
        return src;
    }
}
