/*
 * An output stream that discards everything written to it, shared through the single INSTANCE
 * because the constructor is private and cloning is refused.
 */
package com.renvanix.io;

import java.io.IOException;
import java.io.OutputStream;

/** ログのダミー出力先を表すクラスです。 */
public class DummyOutputStream extends OutputStream implements AutoCloseable {

    /** {@link DummyOutputStream} のインスタンスです。 */
    public static OutputStream INSTANCE = new DummyOutputStream();

    private DummyOutputStream() {
        super();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Refusing clones keeps INSTANCE the only object of this class.
        throw new CloneNotSupportedException();
    }

    @Override
    public void close() throws IOException {

    }

    /**
     * Every write and close does nothing, so writers see success and no bytes are kept.
     */
    @Override
    public void write(int b) throws IOException {

    }

    @Override
    public void write(byte[] b) throws IOException {

    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {

    }

}
