/*
 * Turns an Externalizable object into a byte array and reads such bytes back into an existing
 * instance, using Java object streams over in-memory buffers and rethrowing each checked exception
 * as a RuntimeException.
 */
package com.renvanix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Javaの{@link java.io.Externalizable}実装クラスユーティリティ
 *
 */
public class Externalizables {

    /** 与えられたExternalizableをシリアライズしたバイト配列を返す */
    public static byte[] serialize(final Externalizable object) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        try {
            object.writeExternal(oos);
            // The object stream buffers what it writes, so it has to be flushed before the byte
            // array is taken.
            oos.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            Closeables.close(oos);
            Closeables.close(bos);
        }
    }

    /** バイト配列をデシリアライズし、与えられたExternalizableにバインドする */
    public static void deserialize(final byte[] bytes, final Externalizable dst) {
        // With null input, dst is left as it was.
        if (bytes == null) return;

        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(bis);
            dst.readExternal(is);
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            Closeables.close(is);
            Closeables.close(bis);
        }
    }
}
