package com.renvanix.android.io.ble.backport;

import android.os.ParcelUuid;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.renvanix.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * スキャンレコードのバイト列を解析して保持するクラス
 *
 */
@SuppressWarnings("WeakerAccess")
public class ScanRecordCompat {
    private static final String TAG = ScanRecordCompat.class.getSimpleName();

    private final List<ParcelUuid> mServiceUuids;
    private final SparseArray<byte[]> mManufacturerSpecificData;
    private final Map<ParcelUuid,byte[]> mServiceData;
    private final String mDeviceName;

    private final int mAdvertiseFlags;
    private final int mTxPowerLevel;

    private final byte[] mBytes;

    @Nullable
    public List<ParcelUuid> getServiceUuids() {
        return mServiceUuids;
    }

    @Nullable
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        if (mManufacturerSpecificData == null) {
            return null;
        }
        return mManufacturerSpecificData.get(manufacturerId);
    }

    @Nullable
    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        if (serviceDataUuid == null || mServiceData == null) {
            return null;
        }
        return mServiceData.get(serviceDataUuid);
    }

    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    @Nullable
    public byte[] getBytes() {
        return mBytes;
    }

    public ScanRecordCompat(List<ParcelUuid> serviceUuids,
                     SparseArray<byte[]> manufacturerData,
                     Map<ParcelUuid,byte[]> serviceData,
                     int advertiseFlags,
                     int txPowerLevel,
                     String deviceName,
                     byte[] bytes) {
        mServiceUuids = serviceUuids;
        mManufacturerSpecificData = manufacturerData;
        mServiceData = serviceData;
        mDeviceName = deviceName;
        mAdvertiseFlags = advertiseFlags;
        mTxPowerLevel = txPowerLevel;
        mBytes = bytes;
    }

    /**
     * Parse scan record bytes to {@link ScanRecordCompat}.
     * <p>
     * All numerical multi-byte entities and values use little-endian <strong>byte</strong>
     * order.
     *
     * @param scanRecord The scan record of Bluetooth LE advertisement and/or scan response.
     */
    @SuppressWarnings("JavaDoc")
    public static ScanRecordCompat parseFromBytes(byte[] scanRecord) {
        // Each AD structure is one length byte, one type byte, then (length - 1) value bytes; the
        // loop walks them until the array ends.
        int currentPos = 0;
        // -1 marks that no flags field was seen, and Integer.MIN_VALUE below marks that no TX
        // power field was seen.
        int advertiseFlag = -1;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        int txPowerLevel = Integer.MIN_VALUE;
        String deviceName = null;
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();

        try {
            // A null scanRecord throws here and ends in the catch, which returns a record whose
            // bytes are also null.
            while (currentPos < scanRecord.length) {
                // len       : 1byte - length of the field (type + value)
                // type      : 1byte - AD type
                // value     : any string of bytes

                int dataLen = scanRecord[currentPos++] & 0xFF;

                // A zero length byte ends parsing, and the fields read so far are kept; any
                // trailing zero bytes are never looked at.
                if (dataLen == 0) {
                    break;
                }

                // Worked example: a length byte of 3 gives a 1-byte type and a 2-byte value, so
                // fieldLen is 2.
                int fieldLen = dataLen - 1;     // type を除いた value の長さ

                int fieldType = scanRecord[currentPos++] & 0xFF;    // get the type

                switch (fieldType) {
                    case 0x01:  // flags : 1byte
                            // Masked to 0..255, unlike the TX power byte below.
                            advertiseFlag = scanRecord[currentPos] & 0xFF;
                        break;
                    case 0x02:  // 16 bit service class UUIDs with more UUIDs to come.
                    case 0x03:  // 16 bit service class UUIDs. (complete list)
                        parseServiceUuid(scanRecord, currentPos, fieldLen, 2, serviceUuids);
                        break;
                    case 0x04:  // 32 bit service class UUIDs with more UUIDs to come.
                    case 0x05:  // 32 bit service class UUIDs. (complete list)
                        parseServiceUuid(scanRecord, currentPos, fieldLen, 4, serviceUuids);
                        break;
                    case 0x06:  // 128 bit service class UUIDs with more UUIDs to come.
                    case 0x07:  // 128 bit service class UUIDs. (complete list)
                        parseServiceUuid(scanRecord, currentPos, fieldLen, 16, serviceUuids);
                        break;
                    case 0x08:  // Shortened Local Name
                    case 0x09:  // Complete Local Name
                        // Decoded with the platform default charset.
                        deviceName = new String(extractBytes(scanRecord, currentPos, fieldLen));
                        break;
                    case 0x0A:  // TX power level : 1byte
                            // Not masked, so the byte stays signed: 0xF4 becomes -12.
                            txPowerLevel = scanRecord[currentPos];
                        break;
                    case 0x16:  // Service Data : 16bit UUID + その他のデータ
                            // The first 2 value bytes are a little-endian 16-bit UUID and the rest
                            // is the payload; a field shorter than 2 bytes throws and drops into
                            // the catch.
                            serviceData.put(parseUuidFrom(extractBytes(scanRecord, currentPos, 2)), extractBytes(scanRecord, currentPos + 2, fieldLen - 2));
                        break;
                    case 0xFF:  // Manufacturer Specific Data : 2byte Company Identifier Code + その他データ
                            // The company ID is little-endian: value bytes 0x34 0x12 give 0x1234.
                            // The payload excludes these 2 bytes.
                            int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8) +
                                    (scanRecord[currentPos] & 0xFF);
                            manufacturerData.put(manufacturerId, extractBytes(scanRecord, currentPos + 2, fieldLen - 2));
                        break;
                    default:    // 不明だけどスキップ
                        break;
                }   // switch
                // The helpers above never move currentPos, so the whole value is skipped here for
                // every type, including unknown ones.
                currentPos += fieldLen;     // フィールドまとめて読み飛ばし
            }   // while

            // An empty UUID list is stored as null, so getServiceUuids returns null rather than an
            // empty list.
            List<ParcelUuid> advertisedUuids = serviceUuids.isEmpty() ? null : serviceUuids;
            return new ScanRecordCompat(advertisedUuids,
                    manufacturerData, serviceData,
                    advertiseFlag,
                    txPowerLevel, deviceName,
                    scanRecord);
        } catch (Exception e) {
            // Any out-of-range read (index, negative size or bad UUID length) lands here. All
            // parsed fields are discarded, leaving null collections and the same -1 and MIN_VALUE
            // markers.
            Logger.e(TAG, "unable to parse scan record: " + Arrays.toString(scanRecord));
            // As the record is invalid, ignore all the parsed results for this packet
            // and return an empty record with raw scanRecord bytes in results
            return new ScanRecordCompat(null, null, null, -1, Integer.MIN_VALUE, null, scanRecord);
        }
    }   // parseFromBytes()


    @Override
    public String toString() {
        return "ScanRecordCompat [mAdvertiseFlags=" + mAdvertiseFlags + ", mServiceUuids=" + mServiceUuids
                + ", mManufacturerSpecificData=" + toString(mManufacturerSpecificData) // ByteArrayを崩す
                + ", mServiceData=" + toString(mServiceData) // ByteArrayを崩す
                + ", mTxPowerLevel=" + mTxPowerLevel + ", mDeviceName=" + mDeviceName + "]";
    }

    // Parse service UUIDs; returns the position after the last uuid
    private static int parseServiceUuid(final byte[] scanRecord,
                                        int currentPosition,
                                        int dataLength,
                                        int uuidLength,
                                        List<ParcelUuid> serviceUuids) {
        // Reads uuidLength bytes per step, so a 6-byte field of 2-byte UUIDs yields three entries.
        while (dataLength > 0) {
            byte[] uuidBytes = extractBytes(scanRecord, currentPosition, uuidLength);
            serviceUuids.add(parseUuidFrom(uuidBytes));
            dataLength -= uuidLength;
            currentPosition += uuidLength;
        }
        return currentPosition;
    }

    // Extract bytes from the given range.
    private static byte[] extractBytes(final byte[] scanRecord,
                                       final int start,
                                       final int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }

    /**
     * レコードからUUID（# of bitは2, 4, or 16のいずれか）を読み取りParcelUuid生成
     *
     * @throws IllegalArgumentException
     */
    public static ParcelUuid parseUuidFrom(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int length = uuidBytes.length;
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }

        // 128bit
        if (length == 16) {
            // The 16 bytes are little-endian over the whole UUID, so bytes 8..15 form the high
            // half and bytes 0..7 the low half, each reversed.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }

        // 2bytes or 4bytes - 値を long に変換
        long shortUuid = 0;
        if (length == 2) {
            // Little-endian: bytes 0x0D 0x18 give 0x180D.
            shortUuid = (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8);
        } else {
            shortUuid = (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8)
                    + ((uuidBytes[2] & 0xFF) << 16) + ((uuidBytes[3] & 0xFF) << 24);
        }

        // 短縮UUIDをベースUUIDの上位32bitに埋め込む
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        long lsb = BASE_UUID.getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));
    }

    public static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    // ===========================================================================================

    /**
     * Returns a string composed from a {@link SparseArray}.
     */
    private static String toString(@Nullable SparseArray<byte[]> array) {
        if (array == null) {
            return "null";
        }
        if (array.size() == 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append('{');
        for (int i = 0; i < array.size(); ++i) {
            buffer.append(array.keyAt(i)).append("=").append(toString(array.valueAt(i)));
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns a string composed from a {@link Map}.
     */
    private static <T> String toString(@Nullable Map<T, byte[]> map) {
        if (map == null) {
            return "null";
        }
        if (map.isEmpty()) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append('{');
        Iterator<Map.Entry<T, byte[]>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            T uuid = it.next().getKey();
            buffer.append(uuid).append(" = ").append(toString(map.get(uuid)));
            if (it.hasNext()) {
                buffer.append(", ");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns a string composed from a byte array.
     */
    private static String toString(@Nullable byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < bytes.length; ) {
            // A Byte formats as unsigned with %X, so {0x01, (byte) 0xAB} prints as "01-AB".
            buffer.append(String.format(Locale.US, "%02X", bytes[i]));
            if (++i < bytes.length) {
                buffer.append("-");
            }
        }
        return buffer.toString();
    }
}
