/*
 * Groups the user properties the app reports as key and value strings, with one nested type per
 * property. Enums cover fixed choices, and small classes with private constructors and factory
 * methods cover open values such as age and points. Within each type, getKey returns the same key
 * for every instance, and getValue returns the string for that instance. The outer class serves
 * only as a namespace.
 */
package com.renvanix.touch.io.firebase.analytics;

/**
 * Firebase Analyticsのユーザープロパティ
 */
public class Properties {
    private Properties() {
    }

    /** 起動モード */
    public enum StartupMode implements Property {
        /**
         * Every constant reports under the key "startup_mode"; the value sent is the lowercase
         * string, not the constant name.
         */
        NORMAL_PRO("normal_pro"),
        SIMPLE_PRO("simple_pro"),
        SIMPLE_ZERO("simple_zero"),
        SIMPLE_PINPOINT("simple_pinpoint");
        ;

        StartupMode(String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return "startup_mode";
        }

        @Override
        public String getValue() {
            return value;
        }

        private final String value;
    }

    /** ピンポイントの動作モード */
    public enum DisplayMode implements Property {
        /** ゼロモード */
        ZERO("Zero"),

        /** プロモード */
        PRO("Pro"),
        ;

        /**
         * Values keep the capitalization given here, "Zero" and "Pro", unlike the lowercase values
         * of StartupMode.
         */
        DisplayMode(String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return "disp_type";
        }

        @Override
        public String getValue() {
            return value;
        }

        private final String value;
    }

    // 基本設定

    /**
     * 年齢
     * <p>文字列になるように、Ageはクラスにする
     */
    public static class Age implements Property {
        /**
         * Private so that instances come only from of() or the UNKNOWN constant, which keeps every
         * value either a decimal string or "UNKNOWN".
         */
        private Age(final String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return "age";
        }

        @Override
        public String getValue() {
            return value;
        }

        public static final Age UNKNOWN = new Age("UNKNOWN");

        /**
         * Maps any negative age to the shared UNKNOWN instance and otherwise builds a new
         * instance. of(25) gives "25" and of(-1) gives "UNKNOWN". Zero is accepted as "0", and
         * there is no upper bound.
         */
        public static Age of(final int age) {
            if (age < 0) {
                return UNKNOWN;
            }
            return new Age(String.valueOf(age));
        }

        private final String value;
    }

    /** 性別 */
    public enum Gender implements Property {
        MALE("MALE", "男性"),
        FEMALE("FEMALE", "女性"),
        OTHER("OTHER", "その他"),
        ;

        /**
         * code is the lookup key used by of(), while value is the Japanese label that getValue
         * reports.
         */
        Gender(final String code, final String value) {
            this.code = code;
            this.value = value;
        }

        @Override
        public String getKey() {
            return "gender";
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Matches code exactly and with case; of("MALE") yields MALE, while of("male"), an unknown
         * code or null all yield null, so callers must handle a missing gender.
         */
        public static Gender of(final String code) {
            if (code == null) return null;
            for (final Gender g : Gender.values()) {
                if (g.code.equals(code)) {
                    return g;
                }
            }
            return null;
        }

        private final String code;
        private final String value;
    }

    // 収益

    /** 有料機能契約状況 */
    public enum PurchaseType implements Property {
        /**
         * Values are the Japanese labels reported as purchase_type. FREE reports "無料", and the
         * label of every paid constant starts with "有料/".
         */
        FREE("無料"),
        APPLE_MONTHLY("有料/Apple月額"),
        APPLE_TICKET("有料/Appleチケット"),
        GOOGLE_MONTHLY("有料/Google月額"),
        GOOGLE_TICKET("有料/Googleチケット"),
        CREDIT_CARD("有料/クレカ"),
        SP_MODE_300_NEW("有料/spモード300(新規)"),
        SP_MODE_300_CONTINUE("有料/spモード300(引継ぎ)"),
        SP_MODE_100_CONTINUE("有料/spモード100(引継ぎ)"),
        AU_KANTAN_300_NEW("有料/auかんたん300(新規)"),
        AU_KANTAN_300_CONTINUE("有料/auかんたん300(引継ぎ)"),
        AU_SMART_PASS("有料/auスマートパス"),
        PC_RENDOU("有料/フィーチャーPC連動"),
        KABUNUSHI("有料/株主"),
        WITHIST("有料/WITHist"),
        GOLD("有料/GOLD"),
        FAMILY_OWNER("有料/ファミリーオーナー"),
        FAMILY_MEMBER("有料/ファミリーメンバー"),
        ;

        PurchaseType(final String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return "purchase_type";
        }

        @Override
        public String getValue() {
            return value;
        }

        private final String value;
    }

    /** 配布ストア */
    public static class Distribution implements Property {
        /**
         * Builds a new instance on each call with the fixed value "google"; the constructor is
         * private, so this is the only source of instances.
         */
        public static Distribution get() {
            return new Distribution("google");
        }

        @Override
        public String getKey() {
            return "distribution";
        }

        @Override
        public String getValue() {
            return name;
        }

        private Distribution(final String name) {
            this.name = name;
        }

        private final String name;
    }

    /** GPS連動 */
    public enum Gps implements Property {
        ON("ON"),
        OFF("OFF"),
        ;

        Gps(final String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return "gps";
        }

        @Override
        public String getValue() {
            return value;
        }

        private final String value;
    }

    // 連動

    /**
     * サンキューポイント
     */
    public static class ThanksPoint implements Property {
        /**
         * Converts the point count with String.valueOf, so 120 becomes "120"; zero and negative
         * counts pass through unchanged.
         */
        public static ThanksPoint of(final int thanksPoint) {
            return new ThanksPoint(thanksPoint);
        }

        private ThanksPoint(final int thanksPoint) {
            value = String.valueOf(thanksPoint);
        }

        @Override
        public String getKey() {
            return "thx_pt";
        }

        @Override
        public String getValue() {
            return value;
        }

        private final String value;
    }


    /** ウェザーステーション2連動 */
    public enum WxBeacon2State implements Property {
        ON,
        OFF,
        ;

        @Override
        public String getKey() {
            return "wxbeacon2";
        }

        /**
         * Uses Enum.name(), so the reported value is "ON" or "OFF", and renaming a constant
         * changes what is sent.
         */
        @Override
        public String getValue() {
            return name();
        }
    }
}
