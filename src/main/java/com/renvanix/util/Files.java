/*
 * Static helpers that delete, read, write, create and copy files, and extract file-name
 * extensions. Most methods report failure as false or null instead of throwing; createNewFile and
 * copy throw IOException, and tryCreateNewFile and tryCopy are the boolean forms of these checks.
 * All getExtension overloads end in the String-and-flag version, which cuts the path down to its
 * last name before looking for a dot.
 */
package com.renvanix.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Locale;

/**
 * ファイル関係のユーティリティ
 */
public class Files
{
    /**
     * ファイル / ディレクトリを削除
     *
     * @param file ファイルもしくはディレクトリ
     * @return 成功時はtrue
     */
    public static boolean delete(@Nullable final File file)
    {
        // A null or missing path counts as already deleted, so the method returns true for it.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            // ファイルなら削除
            try {
                return file.delete();
            } catch (Exception ex) {
                return false;
            }
        } else if (file.isDirectory()) {
            // ディレクトリなら再帰的に削除
            boolean isSuccess = true;
            // listFiles returns null on an I/O error; children are then skipped and only the
            // directory delete is tried, which fails if the directory still has entries.
            final File[] files = file.listFiles();
            if (files != null) {
                for (final File childFile : files) {
                    // The loop keeps going after a failed child so that as much as possible is
                    // removed, but the directory itself is then left in place.
                    if (!delete(childFile)) {
                        isSuccess = false;
                    }
                }
            }

            if (isSuccess) {
                try {
                    return file.delete();
                } catch (Exception ex) {
                    return false;
                }
            }
        }

        // Reached when a child could not be deleted, or when the path is neither a file nor a
        // directory.
        return false;
    }

    public static @Nullable byte[] readBytes(@Nullable final File file)
    {
        // An existing but empty file gives a zero-length array, not null.
        if (file == null || !file.isFile() || !file.canRead()) {
            return null;
        }

        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    // 返り値がnullなら読み込みに失敗、空データの場合は空の配列が返る
    // @param length 読み込むデータ長
    public static @Nullable byte[] readBytes(@NonNull final File file, final int length)
    {
        if (!file.isFile() || !file.canRead()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);

            final byte[] buf = new byte[length];
            // A single read may return fewer than length bytes, and the result is trimmed to what
            // this call delivered. For example, length 10 on a 4-byte file gives size 4 and a
            // 4-byte array.
            final int size = in.read(buf, 0, length);

            // 終端に達していた場合 (-1) は空の配列
            return Arrays.copyOf(buf, Math.max(size, 0));
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the IOException return, so the stream is released.
            Closeables.close(in);
        }
    }

    // @return 成功したらtrue
    public static boolean writeBytes(@Nullable final File file, @Nullable byte[] bytes)
    {
        // File.canWrite is false for a path that does not exist, so this method only overwrites
        // files that already exist, even though CREATE is passed below.
        if (file == null || bytes == null || !file.canWrite()) {
            return false;
        }

        try {
            // TRUNCATE_EXISTING drops the old contents, so writing a shorter array leaves no
            // trailing bytes from before.
            java.nio.file.Files.write(file.toPath(), bytes, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * ファイルの作成 ( = パーミッションのテスト込み )
     *
     * @param file ファイルオブジェクト
     * @throws IOException ファイル作成失敗の例外
     */
    public static void createNewFile(final File file) throws IOException
    {
        // ファイルがある場合は削除する
        if (file.exists()) {
            // An existing entry is removed first so that createNewFile below can succeed. A
            // non-empty directory at this path cannot be deleted and ends in this exception.
            if (!file.delete()) {
                throw new IOException("既存のファイルを削除できませんでした");
            }
        } else {
            // 親ディレクトリがない場合は作成する
            File parentDir = file.getParentFile();
            // getParentFile is null for a bare relative name, which needs no directory.
            if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
                throw new IOException("ディレクトリを作成できませんでした");
            }
        }

        // 一時ファイルを作成する
        if (!file.createNewFile()) {
            // createNewFile returns false when something already exists at the path, for example
            // if it appeared after the delete above.
            throw new IOException("一時ファイルを作成できませんでした");
        }
    }

    /**
     * ファイルの作成 ( = パーミッションのテスト込み )
     *
     * @param file ファイルオブジェクト
     * @return 成功したらtrue
     */
    public static boolean tryCreateNewFile(final File file)
    {
        try {
            // Only IOException is mapped to false; unchecked exceptions still reach the caller.
            createNewFile(file);

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * ファイルのコピー
     *
     * @param from コピー元ファイル
     * @param to 新規作成ファイル
     * @return 成功したらtrue
     */
    public static boolean tryCopy(final File from, final File to)
    {
        // コピー元チェック
        if (!from.exists() || !from.canRead()) {
            return false;
        }

        // コピー先チェック 出力ファイルがあるか、出力ファイルの親ディレクトリが作れるか
        if (to.exists()) {
            if (!to.canWrite()) {
                return false;
            }
        } else {
            final File parent = to.getParentFile();
            // Unlike copy, this method rejects a destination with no parent path.
            if (parent == null) {
                return false;
            } else {
                if (parent.exists()) {
                    if (!parent.canWrite()) {
                        return false;
                    }
                } else if (!parent.mkdirs()) {
                    return false;
                }
            }
        }

        try {
            // REPLACE_EXISTING lets the copy overwrite a destination that passed the canWrite
            // check above.
            java.nio.file.Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * ファイルのコピー
     *
     * @param from コピー元ファイル
     * @param to 新規作成ファイル
     * @throws IOException コピー失敗の例外
     */
    public static void copy(final File from, final File to) throws IOException
    {
        // コピー元チェック
        if (!from.exists() || !from.canRead()) {
            throw new IOException("元ファイルを読み込めません: " + from.getPath());
        }

        // コピー先チェック 出力ファイルがあるか、出力ファイルの親ディレクトリが作れるか
        if (to.exists()) {
            if (!to.canWrite()) {
                throw new IOException("コピー先に書き込めません: " + to.getPath());
            }
        } else {
            final File toParent = to.getParentFile();
            // With a null parent the checks are skipped and Files.copy resolves the path itself.
            if (toParent != null) {
                if (toParent.exists()) {
                    if (!toParent.canWrite()) {
                        throw new IOException("コピー先の親ディレクトリに書き込めません: " + to.getPath());
                    }
                } else if (!toParent.mkdirs()) {
                    throw new IOException("コピー先のディレクトリを作成できません: " + to.getPath());
                }
            }
        }

        java.nio.file.Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * ファイルの拡張子を取得（先頭のドットは含まない）
     *
     * @param file ファイルオブジェクト
     * @return ファイル名の拡張子
     */
    public static @NonNull String getExtension(@NonNull final File file)
    {
        // getName already drops the directories, so the separator loop finds nothing to strip.
        return getExtension(file.getName(), false);
    }

    /**
     * ファイルの拡張子を取得（先頭のドットは含まない）
     *
     * @param file ファイルオブジェクト
     * @param lower 小文字化フラグ
     * @return ファイル名の拡張子
     */
    public static @NonNull String getExtension(@NonNull final File file, final boolean lower)
    {
        return getExtension(file.getName(), lower);
    }

    /**
     * ファイルのパスから、拡張子を取得（先頭のドットは含まない）
     *
     * @param path パス
     * @return ファイル名の拡張子
     */
    public static @NonNull String getExtension(@NonNull final String path)
    {
        return getExtension(path, false);
    }

    /**
     * ファイルのパスから、拡張子を取得（先頭のドットは含まない）
     *
     * @param path パス
     * @param lower 小文字化フラグ
     * @return ファイル名の拡張子
     */
    public static @NonNull String getExtension(@NonNull final String path, final boolean lower)
    {
        // ファイル名のみを取得
        String fileName = path;
        // Keeps the text after the last separator. For "/a/b.txt", the separator is at index 2,
        // giving "b.txt", and the next pass finds none. A separator at index 0 stops the loop, but
        // the dot search still works: "/x.txt" gives "txt".
        while (true) {
            final int st = fileName.lastIndexOf(File.separatorChar);
            if (st <= 0) {
                break;
            } else {
                fileName = fileName.substring(st + 1);
            }
        }

        // The last dot is used: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "name." gives
        // an empty string.
        final int ext = fileName.lastIndexOf('.');
        if (ext < 0) {
            return "";
        } else {
            if (lower) {
                return fileName.substring(ext + 1).toLowerCase(Locale.US);
            } else {
                return fileName.substring(ext + 1);
            }
        }
    }
}
