/*
 * Copies a file into shared device storage and registers it as media, and also guesses MIME types
 * from paths and captures view bitmaps. save branches on the SDK level. Below Q it checks the
 * write permission, writes into a public directory, then inserts a MediaStore row and runs a media
 * scan. From Q on it inserts a pending MediaStore row with a relative path, streams the file into
 * it, deletes the row on failure and clears the pending flag on success. RegisterInfo turns the
 * target name into a directory, a file name, a MIME type and base ContentValues for both paths.
 * transfer does the copy and returns errors instead of throwing them.
 */
package com.renvanix.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
public final class Medias {
    /** ファイルの mime 種別が不明であることを表します。 */
    public static final String MIME_TYPE_BINARY = "application/octet-stream";

    /** true なら外部ストレージのパーミッションが必要です。 */
    public static final boolean REQUIRE_EXTERNAL_STORAGE_PERMISSION = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q);

    /** MimeTypeMap より優先して使う、拡張子と MIME のマップです。 */
    @SuppressWarnings("serial")
    private static Map<String, String> EXTENSION_MIME_MAP = Collections.unmodifiableMap(new HashMap<String, String>() {{
        // detectMimeType checks these entries before MimeTypeMap. RegisterInfo uses only
        // MimeTypeMap.
        put("png", "image/png");
        put("jpg", "image/jpeg");
        put("mp4", "video/mp4");
    }});

    public static String detectMimeType(final String path) {
        final Uri uri = Uri.parse(path);
        final String filePath = uri.getPath();

        if (filePath != null && !filePath.isEmpty()) {
            int startExt = filePath.lastIndexOf(".");

            // The pre-increment moves past the dot, so a trailing dot such as "a." makes startExt
            // equal the length and falls through to the binary type.
            if (startExt != -1 && ++startExt != filePath.length()) {
                final String ext = filePath.substring(startExt).toLowerCase(Locale.US);

                String type = EXTENSION_MIME_MAP.get(ext);
                if (type != null) return type;

                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (type != null) return type;
            }
        }

        // 不明なバイナリ
        return MIME_TYPE_BINARY;
    }

    /** 画面キャプチャを取得します。
     * @param activity キャプチャ対象 Activity
     * @return Bitmap or null : キャプチャ結果
     */
    @Nullable
    public static Bitmap capture(@NonNull final Activity activity) {
        // 今現在表示しているアクティビティのデコレーションビューを取得する。
        final Window window = activity.getWindow();

        if (window == null) { // ウィンドウが取得できなければ null を返す
            return null;
        }

        final View view = window.getDecorView();

        if (view == null) { // デコレーションビューが取得できなければ null を返す
            return null;
        }

        // Captures only the content frame found under the decor view, not the whole decor view.
        final View content = view.findViewById(android.R.id.content);

        if (content == null) { // デコレーションビューからコンテントビューが取得できなければ null を返す
            return null;
        }

        return Medias.capture(content);
    }

    /** 画面キャプチャを取得します。
     * @param view キャプチャ対象 View
     * @return Bitmap : キャプチャ結果
     */
    @Nullable
    public static Bitmap capture(@NonNull final View view) {
        // Remembers the original drawing-cache setting so the finally block turns the cache off
        // again only when this method turned it on.
        final boolean enable = view.isDrawingCacheEnabled(); // ドローイングキャッシュの設定値を取得する。

        try {
            if (!enable) { // ドローイングキャッシュが無効であれば有効にする。
                view.setDrawingCacheEnabled(true);
            }

            // コンテントビューからビットマップを作成して返す。
            return Bitmap.createBitmap(view.getDrawingCache());
        } finally {
            if (!enable) { // ドローイングキャッシュを元の状態に戻す。
                view.setDrawingCacheEnabled(false);
            }
        }
    }

    /** 指定のファイルを公開ストレージにコピー保存し、メディアとして登録します。
     * @param context Context
     * @param src File : コピー元ファイル
     * @param type String : 保存先ディレクトリ
     * @param name String : 保存ファイルパス
     * @param contentValues ContentValues : その他登録情報
     * @throws IOException ファイルの登録に失敗した場合
     */
    public static void save(final Context context, final File src, final String type, final String name, final ContentValues contentValues) throws IOException {
        // The split point matches REQUIRE_EXTERNAL_STORAGE_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToScopedStorage(context, src, type, name, contentValues);
        } else {
            saveToPublicStorage(context, src, type, name, contentValues);
        }
    }

    /* For API 28- (Public Directory, need "WRITE_EXTERNAL_STORAGE" permission) */
    private static void saveToPublicStorage(final Context context, final File src, final String type, final String name, final ContentValues contentValues) throws IOException {
        // The permission is checked before any directory work, so a missing grant surfaces as an
        // IOException.
        final int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // ストレージ権限がなければエラー
        if (permission != PackageManager.PERMISSION_GRANTED) {
            throw new IOException("外部ストレージに書き込むための権限がありません");
        }

        // ファイル登録情報を組み立て
        final RegisterInfo info = new RegisterInfo(name, contentValues);
        // RegisterInfo may already have thrown IllegalArgumentException, not IOException. For
        // example, a name of "Trips/pic.png" with a type of Pictures targets the Trips
        // subdirectory of the public Pictures directory.
        File destDir = null;

        // サブディレクトリがなければ公開ディレクトリ直下に保存する
        if (info.directories.isEmpty()) {
            destDir = Environment.getExternalStoragePublicDirectory(type);
        }

        // サブディレクトリがあれば公開ディレクトリ配下のサブディレクトリに保存する
        else {
            destDir = new File(Environment.getExternalStoragePublicDirectory(type), info.directories);
        }

        // ディレクトリ状態の確認・再生成
        if (!destDir.exists() || !destDir.isDirectory()) {
            // mkdirs is tried at most three times and the loop stops on the first success.
            int retry = 0;
            boolean ok = false;

            // 作成できない場合は数回リトライする
            while (!ok && retry < 3) {
                if (destDir.mkdirs()) {
                    ok = true;
                }
                retry++;
            }
            // リトライしても失敗ならエラー
            if (!ok) {
                throw new IOException("保存先ディレクトリを作成できません");
            }
        }

        // ディレクトリ権限を確認
        if (!destDir.canWrite()) {
            throw new IOException("保存先ディレクトリに書き込みできません");
        }

        // ファイルのコピー
        final File dstFile = new File(destDir, info.fileName);
        // FileOutputStream truncates an existing file of the same name, and its constructor can
        // itself throw before transfer runs. transfer closes the stream.
        final IOException error = transfer(src, new FileOutputStream(dstFile));

        if (error != null) {
            throw error; // コピーに失敗
        }

        // MIME 種別に応じた MediaStore の登録先
        final Uri uri;

        // Only image, video and audio MIME types are registered. Other files are still copied but
        // are neither inserted nor scanned.
        if (info.mime.startsWith("image/")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (info.mime.startsWith("video/")) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (info.mime.startsWith("audio/")) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            return; // 不明なメディア種別は登録しない
        }

        try {
            // Inserts the RegisterInfo values, meaning display name, title, MIME type, date added
            // and any caller values. Any exception from the resolver is rethrown as an
            // IOException.
            context.getContentResolver().insert(uri, info.contentValues);
        } catch (final Exception except) {
            throw new IOException(except);
        }

        // Media Scanner に登録
        MediaScannerConnection.scanFile(context,
            new String[] { dstFile.getAbsolutePath() },
            new String[] { info.mime },
            null
        );
    }

    /* For API 29+ (MediaStore-based storage) */
    private static void saveToScopedStorage(final Context context, final File src, final String type, final String name, final ContentValues contentValues) throws IOException {
        final ContentResolver resolver = context.getContentResolver();
        final RegisterInfo info = new RegisterInfo(name, contentValues);
        final Uri uri;

        // ファイルの登録先 URI
        if (Environment.DIRECTORY_DOWNLOADS.equals(type)) {
            // Downloads is chosen by the directory type whatever the MIME type is. Otherwise the
            // MIME prefix picks the collection, and anything else is rejected before a row is
            // written.
            uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else if (info.mime.startsWith("image/")) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else if (info.mime.startsWith("video/")) {
            uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else if (info.mime.startsWith("audio/")) {
            uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            throw new IOException(info.mime + " を " + type + "に保存することはできません");
        }

        // 登録
        info.contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, type + "/" + info.directories);
        // A pending item is hidden from other apps until the flag is cleared once the copy
        // succeeds.
        info.contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        final Uri dataUri;

        try {
            dataUri = resolver.insert(uri, info.contentValues); // ファイルに対するデータリソースを追加
        } catch (final Exception except) {
            throw new IOException("MIMEに対して適切なディレクトリが指定されていません", except);
        }

        if (dataUri == null) {
            throw new IOException("dataUriがありません");
        }

        // ファイルのコピー
        IOException error;
        try {
            // openOutputStream may throw or return null. Both cases end up as an error here, and
            // transfer turns a null stream into an error.
            error = transfer(src, resolver.openOutputStream(dataUri));
        } catch (final IOException except) {
            error = except;
        }

        if (error != null) {
            // Removes the pending row so no half-written item stays registered.
            resolver.delete(dataUri, null, null);
            throw error; // コピーに失敗
        }

        // 完了を反映
        final ContentValues contentValuesReflecting = new ContentValues();

        contentValuesReflecting.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(dataUri, contentValuesReflecting, null, null);
    }

    /** 指定のファイルを出力ストリームにコピーし、コピー先ストリームを閉じます。
     * @param src File : コピー元ファイル
     * @param out OutputStream : コピー先ストリーム
     * @return Exception : 失敗した場合のエラー情報
     */
    @Nullable
    private static IOException transfer(final File src, final OutputStream out) {
        if (out == null) {
            return new IOException("OutputStreamがありません");
        }

        try {
            // The stream is closed inside the try so a close failure is also returned. On a copy
            // failure it is still closed, and the copy error takes precedence over a close error.
            Files.copy(src.toPath(), out);
            out.close();
        } catch (final IOException except) {
            try {
                out.close();
            } catch (final IOException ignored) {
                // 元のエラーを優先する
            }
            return except;
        }

        // 書き込み成功
        return null;
    }

    private static class RegisterInfo {
        // 内部使用のフィールドなので Getter は省略
        private final ContentValues contentValues;
        private final String mime;
        private final String fileName;
        private final String directories;

        RegisterInfo(final String name, final ContentValues values) {
            // 書き込み先情報をディレクトリ、ファイル名、拡張子、MIME 種別に分解
            int sep = name.lastIndexOf("/");

            // The name is split at its last slash, so "Album/sub/pic.jpg" gives directories
            // "Album/sub" and fileName "pic.jpg".
            if (sep == -1) {
                this.directories = "";
                this.fileName = name;
            } else {
                this.directories = name.substring(0, sep);
                this.fileName    = name.substring(sep + 1);
            }

            // A name ending in a slash leaves fileName empty.
            if (this.fileName.isEmpty()) {
                throw new IllegalArgumentException("ファイルの書き込み先がディレクトリパスになっています");
            }

            final int dot = this.fileName.lastIndexOf('.');
            // The extension is the text after the last dot, so "pic.jpg" gives "jpg" and "pic."
            // gives an empty extension, which is rejected.
            final String extension = (dot == -1) ? "" : this.fileName.substring(dot + 1);

            if (extension == null || extension.isEmpty()) {
                throw new IllegalArgumentException("拡張子がファイル名に含まれていません");
            }

            // The extra 1 also removes the dot: "pic.jpg" has length 7, minus 3 minus 1 gives 3,
            // so the result is "pic". ".jpg" gives an empty base name and is rejected.
            final String baseName = this.fileName.substring(0, this.fileName.length() - extension.length() - 1); // ".jpg"

            if (baseName.isEmpty()) {
                throw new IllegalArgumentException("ファイル名が拡張子だけになっています");
            }

            // Only MimeTypeMap is used here, not EXTENSION_MIME_MAP, so an extension it does not
            // know makes the constructor throw.
            this.mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (this.mime == null) {
                throw new IllegalArgumentException("指定された拡張子に対するMIMEが不明です");
            }

            // ファイル登録情報を組み立て
            this.contentValues = new ContentValues();
            this.contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, this.fileName);
            this.contentValues.put(MediaStore.MediaColumns.TITLE,        baseName);
            this.contentValues.put(MediaStore.MediaColumns.MIME_TYPE,    this.mime);
            // DATE_ADDED is stored in seconds, not milliseconds.
            this.contentValues.put(MediaStore.MediaColumns.DATE_ADDED,   System.currentTimeMillis() / 1000L);

            // 任意の追加情報
            if (values != null) {
                // The caller values are merged last, so they override the defaults above, for
                // example TITLE.
                this.contentValues.putAll(values);
            }
        }
    }
}
