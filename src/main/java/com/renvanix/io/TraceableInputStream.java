/*
 * Wraps another input stream and counts the bytes consumed from it through reads and skips, so
 * getPosition gives the current offset from where wrapping began. mark and reset save and restore
 * that count together with the wrapped stream's own mark, so the offset follows a rewind.
 * available, close and markSupported pass straight through.
 */
package com.renvanix.io;

import java.io.IOException;
import java.io.InputStream;

/** 読み込み位置を追跡可能なストリームを表すクラスです。 */
public class TraceableInputStream extends InputStream implements AutoCloseable {

    // プロパティ

    /** 経過位置 */
    private long mPosition;

    /** マーク位置 */
    private long mMarkPosition;

    /** 下位の入力ストリーム */
    private final InputStream mOriginalStream;

    // メソッド

    /**
     * インスタンスを構築します。
     *
     * @param originalStream 下位の入力ストリームを指定します。
     */
    public TraceableInputStream(InputStream originalStream) {
        mOriginalStream = originalStream;
    }

    @Override
    public int read() throws IOException {
        int read = mOriginalStream.read();
        // read returns -1 at end of stream, which must not advance the position.
        if(read >= 0) {
            mPosition += 1;
        }
        return read;
    }

    @Override
    public int read(final byte[] b) throws IOException {
        int read = mOriginalStream.read(b);
        // A result of 0, or -1 at end of stream, leaves the position unchanged.
        if(read > 0) {
            mPosition += read;
        }
        return read;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int read = mOriginalStream.read(b, off, len);
        if(read > 0) {
            mPosition += read;
        }
        return read;
    }

    @Override
    public long skip(final long n) throws IOException {
        long skip = mOriginalStream.skip(n);
        // The count the wrapped stream reports is added, not n, since it may skip fewer bytes than
        // asked.
        mPosition += skip;
        return skip;
    }

    @Override
    public int available() throws IOException {
        return mOriginalStream.available();
    }

    @Override
    public void close() throws IOException {
        mOriginalStream.close();
    }

    @Override
    public synchronized void mark(final int readlimit) {
        // The saved position matches the wrapped stream's mark. Example: after reading 10 bytes,
        // mark saves 10, reading 5 more gives 15, and reset brings it back to 10.
        mOriginalStream.mark(readlimit);
        mMarkPosition = mPosition;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The wrapped stream resets first so that, if it throws, the position is left as it was.
        mOriginalStream.reset();
        mPosition = mMarkPosition;
    }

    @Override
    public boolean markSupported() {
        return mOriginalStream.markSupported();
    }

    /** 読み込み位置を取得します。 */
    public long getPosition() {
        return mPosition;
    }

}
