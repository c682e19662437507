/*
 * Maps characteristic UUIDs to readable names, and turns a characteristic's permission and
 * property bit masks into boolean flags plus a comma-separated label. A static initializer runs
 * once at class load and walks the class's own UUID-typed fields by reflection. It stores each
 * value against its field name in an unmodifiable map, which getName consults. getPermission and
 * getProperty each wrap the platform's int mask in a new Permission or Property object, whose
 * fields and toString text are all fixed in its constructor. Apart from that name map, which is
 * written only during class initialization, no method keeps state between calls.
 */
package com.renvanix.android.io.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only static members, and the private constructor blocks instantiation, so callers use the
 * constants and the three static lookups directly.
 */
final public class GattCharacteristics {

    /**
     * Every UUID constant is also an entry in the name table. The static block records its field
     * name verbatim, so renaming a constant changes what getName returns for that UUID. The values
     * share their trailing groups and differ only in the first eight hex digits.
     */
    public static final UUID AEROBIC_HEART_RATE_LOWER_LIMIT = UUID.fromString("00002a7e-0000-1000-8000-00805f9b34fb");
    public static final UUID AEROBIC_HEART_RATE_UPPER_LIMIT = UUID.fromString("00002a84-0000-1000-8000-00805f9b34fb");
    public static final UUID AEROBIC_THRESHOLD = UUID.fromString("00002a7f-0000-1000-8000-00805f9b34fb");
    public static final UUID AGE = UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb");
    public static final UUID AGGREGATE = UUID.fromString("00002a5a-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_CATEGORY_ID = UUID.fromString("00002a43-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_CATEGORY_ID_BIT_MASK = UUID.fromString("00002a42-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_LEVEL = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_NOTIFICATION_CONTROL_POINT = UUID.fromString("00002a44-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_STATUS = UUID.fromString("00002a3f-0000-1000-8000-00805f9b34fb");
    public static final UUID ALTITUDE = UUID.fromString("00002ab3-0000-1000-8000-00805f9b34fb");
    public static final UUID ANAEROBIC_HEART_RATE_LOWER_LIMIT = UUID.fromString("00002a81-0000-1000-8000-00805f9b34fb");
    public static final UUID ANAEROBIC_HEART_RATE_UPPER_LIMIT = UUID.fromString("00002a82-0000-1000-8000-00805f9b34fb");
    public static final UUID ANAEROBIC_THRESHOLD = UUID.fromString("00002a83-0000-1000-8000-00805f9b34fb");
    public static final UUID ANALOG = UUID.fromString("00002a58-0000-1000-8000-00805f9b34fb");
    public static final UUID APPARENT_WIND_DIRECTION = UUID.fromString("00002a73-0000-1000-8000-00805f9b34fb");
    public static final UUID APPARENT_WIND_SPEED = UUID.fromString("00002a72-0000-1000-8000-00805f9b34fb");
    /**
     * Prefixes such as GAP_ and GATT_ are part of the field names and so part of the returned
     * names; for example, getName yields "GAP_DEVICE_NAME" for the constant at GAP_DEVICE_NAME,
     * not "DEVICE_NAME".
     */
    public static final UUID GAP_APPEARANCE = UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");
    public static final UUID BAROMETRIC_PRESSURE_TREND = UUID.fromString("00002aa3-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_POWER_STATE = UUID.fromString("00002a1a-0000-1000-8000-00805f9b34fb");
    public static final UUID REMOVABLE = UUID.fromString("00002a3a-0000-1000-8000-00805f9b34fb");
    public static final UUID BLOOD_PRESSURE_FEATURE = UUID.fromString("00002a49-0000-1000-8000-00805f9b34fb");
    public static final UUID BLOOD_PRESSURE_MEASUREMENT = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
    public static final UUID BODY_COMPOSITION_FEATURE = UUID.fromString("00002a9b-0000-1000-8000-00805f9b34fb");
    public static final UUID BODY_COMPOSITION_MEASUREMENT = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");
    public static final UUID BODY_SENSOR_LOCATION = UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb");
    public static final UUID BOND_MANAGEMENT_CONTROL_POINT = UUID.fromString("00002aa4-0000-1000-8000-00805f9b34fb");
    public static final UUID BOND_MANAGEMENT_FEATURE = UUID.fromString("00002aa5-0000-1000-8000-00805f9b34fb");
    public static final UUID BOOT_KEYBOARD_INPUT_REPORT = UUID.fromString("00002a22-0000-1000-8000-00805f9b34fb");
    public static final UUID BOOT_KEYBOARD_OUTPUT_REPORT = UUID.fromString("00002a32-0000-1000-8000-00805f9b34fb");
    public static final UUID BOOT_MOUSE_INPUT_REPORT = UUID.fromString("00002a33-0000-1000-8000-00805f9b34fb");
    public static final UUID GAP_CENTRAL_ADDRESS_RESOLUTION_SUPPORT = UUID.fromString("00002aa6-0000-1000-8000-00805f9b34fb");
    public static final UUID CGM_FEATURE = UUID.fromString("00002aa8-0000-1000-8000-00805f9b34fb");
    public static final UUID CGM_MEASUREMENT = UUID.fromString("00002aa7-0000-1000-8000-00805f9b34fb");
    public static final UUID CGM_SESSION_RUN_TIME = UUID.fromString("00002aab-0000-1000-8000-00805f9b34fb");
    public static final UUID CGM_SESSION_START_TIME = UUID.fromString("00002aaa-0000-1000-8000-00805f9b34fb");
    public static final UUID CGM_SPECIFIC_OPS_CONTROL_POINT = UUID.fromString("00002aac-0000-1000-8000-00805f9b34fb");
    public static final UUID CGM_STATUS = UUID.fromString("00002aa9-0000-1000-8000-00805f9b34fb");
    public static final UUID CSC_FEATURE = UUID.fromString("00002a5c-0000-1000-8000-00805f9b34fb");
    public static final UUID CSC_MEASUREMENT = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
    public static final UUID CURRENT_TIME = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
    public static final UUID CYCLING_POWER_CONTROL_POINT = UUID.fromString("00002a66-0000-1000-8000-00805f9b34fb");
    public static final UUID CYCLING_POWER_FEATURE = UUID.fromString("00002a65-0000-1000-8000-00805f9b34fb");
    public static final UUID CYCLING_POWER_MEASUREMENT = UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb");
    public static final UUID CYCLING_POWER_VECTOR = UUID.fromString("00002a64-0000-1000-8000-00805f9b34fb");
    public static final UUID DATABASE_CHANGE_INCREMENT = UUID.fromString("00002a99-0000-1000-8000-00805f9b34fb");
    public static final UUID DATE_OF_BIRTH = UUID.fromString("00002a85-0000-1000-8000-00805f9b34fb");
    public static final UUID DATE_OF_THRESHOLD_ASSESSMENT = UUID.fromString("00002a86-0000-1000-8000-00805f9b34fb");
    public static final UUID DATE_TIME = UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb");
    public static final UUID DAY_DATE_TIME = UUID.fromString("00002a0a-0000-1000-8000-00805f9b34fb");
    public static final UUID DAY_OF_WEEK = UUID.fromString("00002a09-0000-1000-8000-00805f9b34fb");
    public static final UUID DESCRIPTOR_VALUE_CHANGED = UUID.fromString("00002a7d-0000-1000-8000-00805f9b34fb");
    public static final UUID GAP_DEVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    public static final UUID DEW_POINT = UUID.fromString("00002a7b-0000-1000-8000-00805f9b34fb");
    public static final UUID DIGITAL = UUID.fromString("00002a56-0000-1000-8000-00805f9b34fb");
    public static final UUID DST_OFFSET = UUID.fromString("00002a0d-0000-1000-8000-00805f9b34fb");
    public static final UUID ELEVATION = UUID.fromString("00002a6c-0000-1000-8000-00805f9b34fb");
    public static final UUID EMAIL_ADDRESS = UUID.fromString("00002a87-0000-1000-8000-00805f9b34fb");
    public static final UUID EXACT_TIME_256 = UUID.fromString("00002a0c-0000-1000-8000-00805f9b34fb");
    public static final UUID FAT_BURN_HEART_RATE_LOWER_LIMIT = UUID.fromString("00002a88-0000-1000-8000-00805f9b34fb");
    public static final UUID FAT_BURN_HEART_RATE_UPPER_LIMIT = UUID.fromString("00002a89-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_STRING = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRST_NAME = UUID.fromString("00002a8a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIVE_ZONE_HEART_RATE_LIMITS = UUID.fromString("00002a8b-0000-1000-8000-00805f9b34fb");
    public static final UUID FLOOR_NUMBER = UUID.fromString("00002ab2-0000-1000-8000-00805f9b34fb");
    public static final UUID GENDER = UUID.fromString("00002a8c-0000-1000-8000-00805f9b34fb");
    public static final UUID GLUCOSE_FEATURE = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb");
    public static final UUID GLUCOSE_MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    public static final UUID GLUCOSE_MEASUREMENT_CONTEXT = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    public static final UUID GUST_FACTOR = UUID.fromString("00002a74-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_REVISION_STRING = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_CONTROL_POINT = UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MAX = UUID.fromString("00002a8d-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    public static final UUID HEAT_INDEX = UUID.fromString("00002a7a-0000-1000-8000-00805f9b34fb");
    public static final UUID HEIGHT = UUID.fromString("00002a8e-0000-1000-8000-00805f9b34fb");
    public static final UUID HID_CONTROL_POINT = UUID.fromString("00002a4c-0000-1000-8000-00805f9b34fb");
    public static final UUID HID_INFORMATION = UUID.fromString("00002a4a-0000-1000-8000-00805f9b34fb");
    public static final UUID HIP_CIRCUMFERENCE = UUID.fromString("00002a8f-0000-1000-8000-00805f9b34fb");
    public static final UUID HTTP_CONTROL_POINT = UUID.fromString("00002aba-0000-1000-8000-00805f9b34fb");
    public static final UUID HTTP_ENTITY_BODY = UUID.fromString("00002ab9-0000-1000-8000-00805f9b34fb");
    public static final UUID HTTP_HEADERS = UUID.fromString("00002ab7-0000-1000-8000-00805f9b34fb");
    public static final UUID HTTP_STATUS_CODE = UUID.fromString("00002ab8-0000-1000-8000-00805f9b34fb");
    public static final UUID HTTPS_SECURITY = UUID.fromString("00002abb-0000-1000-8000-00805f9b34fb");
    public static final UUID HUMIDITY = UUID.fromString("00002a6f-0000-1000-8000-00805f9b34fb");
    public static final UUID IEEE_11073_20601_REGULATORY_CERTIFICATION_DATA_LIST = UUID.fromString("00002a2a-0000-1000-8000-00805f9b34fb");
    public static final UUID INDOOR_POSITIONING_CONFIGURATION = UUID.fromString("00002aad-0000-1000-8000-00805f9b34fb");
    public static final UUID INTERMEDIATE_CUFF_PRESSURE = UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb");
    public static final UUID INTERMEDIATE_TEMPERATURE = UUID.fromString("00002a1e-0000-1000-8000-00805f9b34fb");
    public static final UUID IRRADIANCE = UUID.fromString("00002a77-0000-1000-8000-00805f9b34fb");
    public static final UUID LANGUAGE = UUID.fromString("00002aa2-0000-1000-8000-00805f9b34fb");
    public static final UUID LAST_NAME = UUID.fromString("00002a90-0000-1000-8000-00805f9b34fb");
    public static final UUID LATITUDE = UUID.fromString("00002aae-0000-1000-8000-00805f9b34fb");
    public static final UUID LN_CONTROL_POINT = UUID.fromString("00002a6b-0000-1000-8000-00805f9b34fb");
    public static final UUID LN_FEATURE = UUID.fromString("00002a6a-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCAL_EAST_COORDINATE = UUID.fromString("00002ab1-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCAL_NORTH_COORDINATE = UUID.fromString("00002ab0-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCAL_TIME_INFORMATION = UUID.fromString("00002a0f-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCATION_AND_SPEED = UUID.fromString("00002a67-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCATION_NAME = UUID.fromString("00002ab5-0000-1000-8000-00805f9b34fb");
    public static final UUID LONGITUDE = UUID.fromString("00002aaf-0000-1000-8000-00805f9b34fb");
    public static final UUID MAGNETIC_DECLINATION = UUID.fromString("00002a2c-0000-1000-8000-00805f9b34fb");
    public static final UUID MAGNETIC_FLUX_DENSITY_2D = UUID.fromString("00002aa0-0000-1000-8000-00805f9b34fb");
    public static final UUID MAGNETIC_FLUX_DENSITY_3D = UUID.fromString("00002aa1-0000-1000-8000-00805f9b34fb");
    public static final UUID MANUFACTURER_NAME_STRING = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID MAXIMUM_RECOMMENDED_HEART_RATE = UUID.fromString("00002a91-0000-1000-8000-00805f9b34fb");
    public static final UUID MEASUREMENT_INTERVAL = UUID.fromString("00002a21-0000-1000-8000-00805f9b34fb");
    public static final UUID MODEL_NUMBER_STRING = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID NAVIGATION = UUID.fromString("00002a68-0000-1000-8000-00805f9b34fb");
    public static final UUID NEW_ALERT = UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_ACTION_CONTROL_POINT = UUID.fromString("00002ac5-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_CHANGED = UUID.fromString("00002ac8-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_FIRST_CREATED = UUID.fromString("00002ac1-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_ID = UUID.fromString("00002ac3-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_LAST_MODIFIED = UUID.fromString("00002ac2-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_LIST_CONTROL_POINT = UUID.fromString("00002ac6-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_LIST_FILTER = UUID.fromString("00002ac7-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_NAME = UUID.fromString("00002abe-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_PROPERTIES = UUID.fromString("00002ac4-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_SIZE = UUID.fromString("00002ac0-0000-1000-8000-00805f9b34fb");
    public static final UUID OBJECT_TYPE = UUID.fromString("00002abf-0000-1000-8000-00805f9b34fb");
    public static final UUID OTS_FEATURE = UUID.fromString("00002abd-0000-1000-8000-00805f9b34fb");
    public static final UUID GAP_PERIPHERAL_PREFERRED_CONNECTION_PARAMETERS = UUID.fromString("00002a04-0000-1000-8000-00805f9b34fb");
    public static final UUID GAP_PERIPHERAL_PRIVACY_FLAG = UUID.fromString("00002a02-0000-1000-8000-00805f9b34fb");
    public static final UUID PLX_CONTINUOUS_MEASUREMENT = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");
    public static final UUID PLX_FEATURES = UUID.fromString("00002a60-0000-1000-8000-00805f9b34fb");
    public static final UUID PLX_SPOT_CHECK_MEASUREMENT = UUID.fromString("00002a5e-0000-1000-8000-00805f9b34fb");
    public static final UUID PNP_ID = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb");
    public static final UUID POLLEN_CONCENTRATION = UUID.fromString("00002a75-0000-1000-8000-00805f9b34fb");
    public static final UUID POSITION_QUALITY = UUID.fromString("00002a69-0000-1000-8000-00805f9b34fb");
    public static final UUID PRESSURE = UUID.fromString("00002a6d-0000-1000-8000-00805f9b34fb");
    public static final UUID PROTOCOL_MODE = UUID.fromString("00002a4e-0000-1000-8000-00805f9b34fb");
    public static final UUID RAINFALL = UUID.fromString("00002a78-0000-1000-8000-00805f9b34fb");
    public static final UUID GAP_RECONNECTION_ADDRESS = UUID.fromString("00002a03-0000-1000-8000-00805f9b34fb");
    public static final UUID RECORD_ACCESS_CONTROL_POINT = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    public static final UUID REFERENCE_TIME_INFORMATION = UUID.fromString("00002a14-0000-1000-8000-00805f9b34fb");
    public static final UUID REPORT = UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb");
    public static final UUID REPORT_MAP = UUID.fromString("00002a4b-0000-1000-8000-00805f9b34fb");
    public static final UUID RESTING_HEART_RATE = UUID.fromString("00002a92-0000-1000-8000-00805f9b34fb");
    public static final UUID RINGER_CONTROL_POINT = UUID.fromString("00002a40-0000-1000-8000-00805f9b34fb");
    public static final UUID RINGER_SETTING = UUID.fromString("00002a41-0000-1000-8000-00805f9b34fb");
    public static final UUID RSC_FEATURE = UUID.fromString("00002a54-0000-1000-8000-00805f9b34fb");
    public static final UUID RSC_MEASUREMENT = UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb");
    public static final UUID SC_CONTROL_POINT = UUID.fromString("00002a55-0000-1000-8000-00805f9b34fb");
    public static final UUID SCAN_INTERVAL_WINDOW = UUID.fromString("00002a4f-0000-1000-8000-00805f9b34fb");
    public static final UUID SCAN_REFRESH = UUID.fromString("00002a31-0000-1000-8000-00805f9b34fb");
    public static final UUID SENSOR_LOCATION = UUID.fromString("00002a5d-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_NUMBER_STRING = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID GATT_SERVICE_CHANGED = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");
    public static final UUID SOFTWARE_REVISION_STRING = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID SPORT_TYPE_FOR_AEROBIC_AND_ANAEROBIC_THRESHOLDS = UUID.fromString("00002a93-0000-1000-8000-00805f9b34fb");
    public static final UUID SUPPORTED_NEW_ALERT_CATEGORY = UUID.fromString("00002a47-0000-1000-8000-00805f9b34fb");
    public static final UUID SUPPORTED_UNREAD_ALERT_CATEGORY = UUID.fromString("00002a48-0000-1000-8000-00805f9b34fb");
    public static final UUID SYSTEM_ID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
    public static final UUID TDS_CONTROL_POINT = UUID.fromString("00002abc-0000-1000-8000-00805f9b34fb");
    public static final UUID TEMPERATURE = UUID.fromString("00002a6e-0000-1000-8000-00805f9b34fb");
    public static final UUID TEMPERATURE_MEASUREMENT = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");
    public static final UUID TEMPERATURE_TYPE = UUID.fromString("00002a1d-0000-1000-8000-00805f9b34fb");
    public static final UUID THREE_ZONE_HEART_RATE_LIMITS = UUID.fromString("00002a94-0000-1000-8000-00805f9b34fb");
    public static final UUID TIME_ACCURACY = UUID.fromString("00002a12-0000-1000-8000-00805f9b34fb");
    public static final UUID TIME_SOURCE = UUID.fromString("00002a13-0000-1000-8000-00805f9b34fb");
    public static final UUID TIME_UPDATE_CONTROL_POINT = UUID.fromString("00002a16-0000-1000-8000-00805f9b34fb");
    public static final UUID TIME_UPDATE_STATE = UUID.fromString("00002a17-0000-1000-8000-00805f9b34fb");
    public static final UUID TIME_WITH_DST = UUID.fromString("00002a11-0000-1000-8000-00805f9b34fb");
    public static final UUID TIME_ZONE = UUID.fromString("00002a0e-0000-1000-8000-00805f9b34fb");
    public static final UUID TRUE_WIND_DIRECTION = UUID.fromString("00002a71-0000-1000-8000-00805f9b34fb");
    public static final UUID TRUE_WIND_SPEED = UUID.fromString("00002a70-0000-1000-8000-00805f9b34fb");
    public static final UUID TWO_ZONE_HEART_RATE_LIMIT = UUID.fromString("00002a95-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_POWER_LEVEL = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");
    public static final UUID UNCERTAINTY = UUID.fromString("00002ab4-0000-1000-8000-00805f9b34fb");
    public static final UUID UNREAD_ALERT_STATUS = UUID.fromString("00002a45-0000-1000-8000-00805f9b34fb");
    public static final UUID URI = UUID.fromString("00002ab6-0000-1000-8000-00805f9b34fb");
    public static final UUID USER_CONTROL_POINT = UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb");
    public static final UUID USER_INDEX = UUID.fromString("00002a9a-0000-1000-8000-00805f9b34fb");
    public static final UUID UV_INDEX = UUID.fromString("00002a76-0000-1000-8000-00805f9b34fb");
    public static final UUID VO2_MAX = UUID.fromString("00002a96-0000-1000-8000-00805f9b34fb");
    public static final UUID WAIST_CIRCUMFERENCE = UUID.fromString("00002a97-0000-1000-8000-00805f9b34fb");
    public static final UUID WEIGHT = UUID.fromString("00002a98-0000-1000-8000-00805f9b34fb");
    public static final UUID WEIGHT_MEASUREMENT = UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb");
    public static final UUID WEIGHT_SCALE_FEATURE = UUID.fromString("00002a9e-0000-1000-8000-00805f9b34fb");
    /**
     * The static block below reads these fields by value, so any new UUID constant must be
     * declared above it. Java runs static initializers in textual order, so a UUID field declared
     * later would still be null when read and would put a null key into the map.
     */
    public static final UUID WIND_CHILL = UUID.fromString("00002a79-0000-1000-8000-00805f9b34fb");

    /**
     * UUID-to-field-name table, built once in the static block and exposed only as an unmodifiable
     * view, so nothing can change it after class initialization. Only fields whose declared type
     * is exactly UUID end up here.
     */
    private static final Map<UUID, String> sUUIDMap;

    static {
        // Filled as a local map and assigned to the final sUUIDMap only once every field has been
        // visited.
        final Map<UUID, String> map = new HashMap<>();
        // getDeclaredFields returns this class's own fields, whatever their access, in no
        // specified order. If two constants ever held equal UUIDs, put would overwrite the earlier
        // entry, and which name survived would depend on that order.
        for(Field field : GattCharacteristics.class.getDeclaredFields()) {
            // Exact type match, so sUUIDMap itself (declared as a Map) and any other non-UUID
            // field are skipped; a field declared as Object that happened to hold a UUID would be
            // skipped too.
            if(UUID.class.equals(field.getType())) {
                // Lets field.get read the value whatever the field's access modifier.
                field.setAccessible(true);

                // A field that cannot be read is simply left out of the map instead of failing
                // class initialization; getName then reports that UUID as "UNKNOWN".
                try {
                    // Static fields are read with a null target. The key is the UUID value and the
                    // stored value is the declared name; for example, the field BATTERY_LEVEL
                    // yields an entry from its UUID to "BATTERY_LEVEL".
                    map.put((UUID) field.get(null), field.getName());
                } catch(IllegalAccessException e) {
                    // Do nothing
                }
            }
        }
        // Callers only ever see this read-only view; the local map is not referenced anywhere else
        // afterwards.
        sUUIDMap = Collections.unmodifiableMap(map);
    }

    private GattCharacteristics() {
        // Do nothing
    }

    /**
     * Looks the characteristic's UUID up in the reflection-built table and returns the matching
     * constant's field name, or "UNKNOWN" for any UUID that no constant declares. The
     * characteristic itself must not be null, since getUuid is called on it unconditionally.
     */
    public static String getName(BluetoothGattCharacteristic characteristic) {
        // containsKey is checked before get so that an absent UUID gives the "UNKNOWN" text rather
        // than null. None of the current keys is null, so a null UUID is accepted by the backing
        // HashMap and also falls through to "UNKNOWN".
        if(sUUIDMap.containsKey(characteristic.getUuid())) {
            // Second lookup of the same key. The map is read-only after class loading, so it still
            // finds the entry containsKey just confirmed.
            return sUUIDMap.get(characteristic.getUuid());
        } else {
            // Literal returned for every unmapped UUID; callers comparing names should expect this
            // string and never null.
            return "UNKNOWN";
        }
    }

    /**
     * Builds a fresh Permission from the characteristic's permission mask on each call. Nothing is
     * cached, so two calls return distinct objects with the same flags.
     */
    public static Permission getPermission(BluetoothGattCharacteristic characteristic) {
        return new Permission(characteristic.getPermissions());
    }

    /**
     * Same pattern as getPermission, but decodes the mask from getProperties. A new Property is
     * created on every call.
     */
    public static Property getProperty(BluetoothGattCharacteristic characteristic) {
        return new Property(characteristic.getProperties());
    }

    /**
     * Immutable decoded view of a permission mask. Every field is final and set in the private
     * constructor, so instances come only from getPermission. The boolean fields summarise related
     * bits, while toString names at most one read bit and one write bit.
     */
    public static class Permission {

        /**
         * True when any of the three read bits is set: plain, encrypted, or encrypted with MITM.
         */
        public final boolean canRead;
        /**
         * True for either encrypted read bit, so a mask with only the MITM read bit also counts as
         * encrypted.
         */
        public final boolean supportsEncriptedRead;
        public final boolean supportsMITMProtectedRead;
        /**
         * True when any of the five write bits is set, the signed ones included.
         */
        public final boolean canWrite;
        /**
         * True for either encrypted write bit; the signed write bits do not count here.
         */
        public final boolean supportsEncryptedWrite;
        public final boolean supportsMITMProtectedWrite;
        /**
         * True for either the plain signed or the MITM signed write bit.
         */
        public final boolean supportsSignedWrite;
        public final boolean supportsMITMSignedWrite;
        /**
         * Label computed once in the constructor and returned unchanged by toString.
         */
        private final String string;

        /**
         * Each flag is tested with (mask & FLAG) == FLAG, so it is set only when every bit of that
         * constant is present; bits outside the eight named constants are ignored. A mask of zero
         * leaves every boolean false and the label empty.
         */
        private Permission(int permission) {
            // The three read bits are tested separately so that canRead and the encryption
            // summaries can be derived from any combination of them.
            boolean read = (permission & BluetoothGattCharacteristic.PERMISSION_READ) == BluetoothGattCharacteristic.PERMISSION_READ;
            boolean readEncrypted = (permission & BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED) == BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED;
            boolean readEncryptedMITM = (permission & BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM) == BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM;
            // Example: a mask with only PERMISSION_READ_ENCRYPTED_MITM makes canRead,
            // supportsEncriptedRead and supportsMITMProtectedRead all true.
            this.canRead = (read | readEncrypted | readEncryptedMITM);
            this.supportsEncriptedRead = (readEncrypted | readEncryptedMITM);
            this.supportsMITMProtectedRead = readEncryptedMITM;

            boolean write = (permission & BluetoothGattCharacteristic.PERMISSION_WRITE) == BluetoothGattCharacteristic.PERMISSION_WRITE;
            boolean writeEncrypted = (permission & BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED) == BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED;
            boolean writeEncryptedMITM = (permission & BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM) == BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM;
            boolean writeSigned = (permission & BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED) == BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED;
            boolean writeSignedMITM = (permission & BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM) == BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM;
            // Example: a mask with only PERMISSION_WRITE_SIGNED_MITM makes canWrite,
            // supportsSignedWrite and supportsMITMSignedWrite true, while supportsEncryptedWrite
            // and supportsMITMProtectedWrite stay false.
            this.canWrite = (write | writeEncrypted | writeEncryptedMITM | writeSigned | writeSignedMITM);
            this.supportsEncryptedWrite = (writeEncrypted | writeEncryptedMITM);
            this.supportsMITMProtectedWrite = writeEncryptedMITM;
            this.supportsSignedWrite = (writeSigned | writeSignedMITM);
            this.supportsMITMSignedWrite = writeSignedMITM;

            // The label names only the first matching read bit and the first matching write bit,
            // in the order tested. A mask with both PERMISSION_READ and PERMISSION_READ_ENCRYPTED
            // therefore prints just "PERMISSION_READ"; the boolean fields, not the label, carry
            // the full detail.
            StringBuilder builder = new StringBuilder();
            if(read) {
                builder.append("PERMISSION_READ");
            } else if(readEncrypted) {
                builder.append("PERMISSION_READ_ENCRYPTED");
            } else if(readEncryptedMITM) {
                builder.append("PERMISSION_READ_ENCRYPTED_MITM");
            }
            // The separator is added as soon as a read name was written, before it is known
            // whether a write name follows; the final else branch removes it again when none does.
            if(builder.length() > 0) {
                builder.append(", ");
            }
            if(write) {
                builder.append("PERMISSION_WRITE");
            } else if(writeEncrypted) {
                builder.append("PERMISSION_WRITE_ENCRYPTED");
            } else if(writeEncryptedMITM) {
                builder.append("PERMISSION_WRITE_ENCRYPTED_MITM");
            } else if(writeSigned) {
                builder.append("PERMISSION_WRITE_SIGNED");
            } else if(writeSignedMITM) {
                builder.append("PERMISSION_WRITE_SIGNED_MITM");
            } else {
                // Reached only when no write bit is set. It drops the two characters of the
                // pending ", ", so a read-only mask ends as "PERMISSION_READ" rather than
                // "PERMISSION_READ, ". With no read name either, the builder is empty and nothing
                // is deleted.
                if(builder.length() > 0) {
                    builder.delete(builder.length() - 2, builder.length());
                }
            }
            // Example: PERMISSION_READ plus PERMISSION_WRITE_ENCRYPTED gives "PERMISSION_READ,
            // PERMISSION_WRITE_ENCRYPTED"; a write-only mask gives just the write name, with no
            // leading separator.
            this.string = builder.toString();
        }

        @Override
        public String toString() {
            // Returns the label fixed at construction, which is the empty string when no
            // recognised permission bit is set.
            return string;
        }

    }

    /**
     * Immutable decoded view of a property mask. Unlike Permission, every set bit is listed in the
     * label, and the constructor is public, so a Property can be built from any int, not only from
     * a characteristic.
     */
    public static class Property {

        public final boolean canBroadcast;
        public final boolean canRead;
        public final boolean canWriteWithoutResponse;
        public final boolean canWrite;
        public final boolean supportsNotify;
        public final boolean supportsIndicate;
        /**
         * Decoded from PROPERTY_SIGNED_WRITE in the property mask, independently of the
         * signed-write bits that Permission reads from the permission mask.
         */
        public final boolean supportsSignedWrite;
        public final boolean hasExtendedProperties;
        private final String string;

        /**
         * Each boolean is set when all bits of its PROPERTY_ constant are present in the argument.
         * Other bits are ignored, and zero yields all false and an empty label.
         */
        public Property(int property) {
            this.canBroadcast = (property & BluetoothGattCharacteristic.PROPERTY_BROADCAST) == BluetoothGattCharacteristic.PROPERTY_BROADCAST;
            this.canRead = (property & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ;
            this.canWriteWithoutResponse = (property & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            this.canWrite = (property & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE;
            this.supportsNotify = (property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY;
            this.supportsIndicate = (property & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE;
            this.supportsSignedWrite = (property & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) == BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE;
            this.hasExtendedProperties = (property & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) == BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS;

            // Every set flag appends its name followed by ", ", in the fixed order of the checks
            // below, so the label order does not depend on which bits arrived first.
            StringBuilder builder = new StringBuilder();
            if(canBroadcast) {
                builder.append("PROPERTY_BROADCAST, ");
            }
            if(canRead) {
                builder.append("PROPERTY_READ, ");
            }
            if(canWriteWithoutResponse) {
                builder.append("PROPERTY_WRITE_NO_RESPONSE, ");
            }
            if(canWrite) {
                builder.append("PROPERTY_WRITE, ");
            }
            if(supportsNotify) {
                builder.append("PROPERTY_NOTIFY, ");
            }
            if(supportsIndicate) {
                builder.append("PROPERTY_INDICATE, ");
            }
            if(supportsSignedWrite) {
                builder.append("PROPERTY_SIGNED_WRITE, ");
            }
            if(hasExtendedProperties) {
                builder.append("PROPERTY_EXTENDED_PROPS, ");
            }
            // Strips the trailing ", " left after the last appended name. The check matters
            // because with nothing appended, delete would be called with a negative start and
            // throw StringIndexOutOfBoundsException.
            if(builder.length() > 0) {
                builder.delete(builder.length() - 2, builder.length());
            }
            // Example: PROPERTY_READ together with PROPERTY_NOTIFY yields "PROPERTY_READ,
            // PROPERTY_NOTIFY"; PROPERTY_WRITE alone yields "PROPERTY_WRITE".
            this.string = builder.toString();
        }

        @Override
        public String toString() {
            // Returns the label fixed at construction, which is empty when the mask had none of
            // the eight recognised bits.
            return string;
        }

    }

}
