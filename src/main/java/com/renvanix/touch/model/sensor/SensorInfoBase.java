/*
 * Base for a set of readings taken at one time: subclasses store per-DataType float values through
 * set, and callers read them with has and get. Ordering compares only the creation time.
 */
package com.renvanix.touch.model.sensor;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * センサー情報を管理します
 */
public abstract class SensorInfoBase implements Comparable<SensorInfoBase> {

    private final Map<DataType, Float> values;
    private final ZonedDateTime created;

    SensorInfoBase(final ZonedDateTime created) {
        this.values = new HashMap<>();
        this.created = created;
    }

    protected void set(final DataType type, final float value) {
        values.put(type, value);
    }

    /**
     * 指定した種類のセンサーの値を取得する
     *
     * @return 値
     */
    public float get(final DataType type) {
        // Check has first: for a type that was never set, the lookup yields null, and unboxing it
        // throws NullPointerException.
        return values.get(type);
    }

    public boolean has(final DataType type) {
        return values.containsKey(type);
    }

    /**
     * @return 生成時刻
     */
    public ZonedDateTime getCreated() {
        return created;
    }

    // 比較対象は時刻のみ

    /**
     * このインスタンスの時間と他のオブジェクトの時間を比較する
     *
     * @param another 比較対象となるSensorInfoBase
     * @return 負の値：自身よりanotherの方が未来、正の値：逆、ゼロ：同時刻
     */
    @Override
    public int compareTo(final SensorInfoBase another) {
        // Values play no part here, so two readings taken at the same instant compare as 0 even if
        // their values differ.
        return created.compareTo(another.created);
    }

}
