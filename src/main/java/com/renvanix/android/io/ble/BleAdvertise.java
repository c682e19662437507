/*
 * Holds one scan result as a fixed snapshot. The device, signal strength and timestamp are copied
 * at construction. The raw scan record bytes are parsed into AD structures once and kept in an
 * unmodifiable list, which the class and index lookups and the iterator all read from.
 */
package com.renvanix.android.io.ble;

import android.bluetooth.BluetoothDevice;

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.renvanix.android.io.ble.backport.ScanResultCompat;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BleAdvertise implements Iterable<ADStructure> {
    protected final BluetoothDevice mBluetoothDevice;
    protected final int mRssi;
    protected final long mTimestampNanos;
    protected final List<ADStructure> mStructures;

    BleAdvertise(final ScanResultCompat result) {
        mBluetoothDevice = result.getDevice();
        mRssi = result.getRssi();
        mTimestampNanos = result.getTimestampNanos();
        // Parsing happens only here, and it needs a scan result that carries a scan record,
        // because the bytes are read from it directly.
        mStructures = Collections.unmodifiableList(ADPayloadParser.getInstance().parse(result.getScanRecord().getBytes()));
    }

    public BluetoothDevice getDevice() {
        return mBluetoothDevice;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    @SuppressWarnings("unchecked")
    public <T extends ADStructure> T get(final Class<? extends ADStructure> targetStructure) {
        for (int i = 0; i < mStructures.size(); i++) {
            ADStructure structure = mStructures.get(i);
            // Compares exact runtime classes, so subclasses do not match, and returns the first
            // hit in record order, or null if there is none. The cast to T is unchecked, so a
            // mismatch between the requested class and the caller's variable type fails at the
            // call site.
            if (targetStructure == structure.getClass())
                return (T) structure;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends ADStructure> T get(final int index) {
        // Indexes follow the order of structures in the raw record, and an index out of range
        // throws from List.get.
        return (T) mStructures.get(index);
    }

    public int size() {
        return mStructures.size();
    }

    @Override
    public Iterator<ADStructure> iterator() {
        return mStructures.iterator();
    }
}
