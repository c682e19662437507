/*
 * Defines the parsers that turn a Firebase Remote Config value into a typed result: one shared
 * instance per basic type, plus an enum parser built per class. The private constructor means that
 * only the instances declared here and the nested Enum subclass can exist.
 */
package com.renvanix.touch.io.firebase.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.annotations.SerializedName;
import com.renvanix.util.Strings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

abstract class ConfigType<T> {
    private ConfigType() {
        // Nop
    }

    /**
     * Reads one raw value. The enum parser returns null when nothing matches, so callers can fall
     * back to a default.
     */
    abstract T get(FirebaseRemoteConfigValue value);

    public static final ConfigType<Integer> INTEGER = new ConfigType<Integer>() {
        @Override
        public Integer get(final FirebaseRemoteConfigValue value) {
            // Parses as a long and then narrows with a cast, so a value outside the int range
            // keeps only its low 32 bits.
            return (int)value.asLong();
        }
    };

    public static final ConfigType<Long> LONG = new ConfigType<Long>() {
        @Override
        Long get(final FirebaseRemoteConfigValue value) {
            return value.asLong();
        }
    };

    public static final ConfigType<byte[]> BYTE_ARRAY = new ConfigType<byte[]>() {
        @Override
        byte[] get(FirebaseRemoteConfigValue value) {
            return value.asByteArray();
        }
    };

    public static final ConfigType<Double> DOUBLE = new ConfigType<Double>() {
        @Override
        Double get(FirebaseRemoteConfigValue value) {
            return value.asDouble();
        }
    };

    public static final ConfigType<Boolean> BOOLEAN = new ConfigType<Boolean>() {
        @Override
        Boolean get(final FirebaseRemoteConfigValue value) {
            return value.asBoolean();
        }
    };

    public static final ConfigType<String> STRING = new ConfigType<String>() {
        @Override
        String get(final FirebaseRemoteConfigValue value) {
            return value.asString();
        }
    };

    /**
     * Parser for one enum class, created per class through of().
     */
    public static class Enum<E extends java.lang.Enum<E>> extends ConfigType<E> {
        private final Class<E> enumClass;

        private Enum(Class<E> enumClass) {
            this.enumClass = enumClass;
        }

        @Override
        E get(final FirebaseRemoteConfigValue value) {
            // Compares the raw string with the candidate names of each constant in declaration
            // order and returns the first match. "ON" matches a constant named ON, and a constant
            // annotated @SerializedName("on") also matches "on".
            String v = value.asString();
            for (E e : enumClass.getEnumConstants()) {
                if (getNames(enumClass, e).contains(v)) {
                    return e;
                }
            }
            return null;
        }

        // 定数名と@SerializedNameの値を候補名とする
        private static <E extends java.lang.Enum<E>> List<String> getNames(Class<E> type, E entry) {
            List<String> names = new ArrayList<>();
            names.add(entry.name());
            try {
                // Enum constants are public static fields, so getField finds each one by its name.
                // The caught exception leaves only the constant name in the list.
                Field field = type.getField(entry.name());
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null) {
                    String n = serializedName.value();
                    if (!Strings.isEmpty(n)) {
                        names.add(n);
                    }
                }
            } catch (NoSuchFieldException ignore) {
                // Nop
            }
            return names;
        }

        public static <E extends java.lang.Enum<E>> Enum<E> of(Class<E> enumClass) {
            return new Enum<>(enumClass);
        }
    }
}
