/*
 * Holds the static lookup data for drawing region maps: integer region keys in four groups,
 * per-channel colour arrays, and four read-only tables that map each key to a MapResourceInfo.
 * Each MapResourceInfo is built from a channel number, a second channel value and a drawable id.
 * All four tables are built once, during class initialization, by private init methods that fill a
 * TreeMap and wrap it with Collections.unmodifiableMap. Callers can therefore look entries up by
 * key, but any put, remove or clear throws UnsupportedOperationException. The CH_ values line up
 * with positions in the six-entry colour arrays, going by the labels written beside each entry.
 * getWarnOffset supplies an offset pair for two of the warning keys and a zero pair for every
 * other number.
 */
package wni.RenvanixTouch;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.jp.R;

/**
 * マップ画像データ
 */
public class MapImageFilterResourceData {

	/**
	 * Live camera keys run without gaps from 1001 to 1060. The thousands digit marks the group and
	 * the last two digits mark the region, and a region name keeps the same last digits in every
	 * group: LIVECAM_TOKYO is 1020, SAKURA_TOKYO is 2020 and GUERRILLA_TOKYO is 4020. Because the
	 * tables are TreeMaps, this numbering also fixes their order, so an area key comes before its
	 * prefectures; for example TOHOKU 1007 precedes AOMORI 1008 through FUKUSHIMA 1013.
	 */
	public static final int LIVECAM_JAPAN = 1001;
	public static final int LIVECAM_HOKKAIDO = 1002;
	public static final int LIVECAM_DOUOU = 1003;
	public static final int LIVECAM_DOUNAN = 1004;
	public static final int LIVECAM_DOUHOKU = 1005;
	public static final int LIVECAM_DOUTOU = 1006;
	public static final int LIVECAM_TOHOKU = 1007;
	public static final int LIVECAM_AOMORI = 1008;
	public static final int LIVECAM_IWATE = 1009;
	public static final int LIVECAM_AKITA = 1010;
	public static final int LIVECAM_MIYAGI = 1011;
	public static final int LIVECAM_YAMAGATA = 1012;
	public static final int LIVECAM_FUKUSHIMA = 1013;
	public static final int LIVECAM_KANTO = 1014;
	public static final int LIVECAM_IBARAKI = 1015;
	public static final int LIVECAM_TOCHIGI = 1016;
	public static final int LIVECAM_GUNMA = 1017;
	public static final int LIVECAM_SAITAMA = 1018;
	public static final int LIVECAM_CHIBA = 1019;
	public static final int LIVECAM_TOKYO = 1020;
	public static final int LIVECAM_KANAGAWA = 1021;
	/**
	 * IZU is 1022, between KANAGAWA 1021 and CHUBU 1023, so in ascending order it falls inside the
	 * Kanto run, directly after Kanagawa.
	 */
	public static final int LIVECAM_IZU = 1022;
	public static final int LIVECAM_CHUBU = 1023;
	public static final int LIVECAM_YAMANASHI = 1024;
	public static final int LIVECAM_NAGANO = 1025;
	public static final int LIVECAM_NIIGATA = 1026;
	public static final int LIVECAM_TOYAMA = 1027;
	public static final int LIVECAM_ISHIKAWA = 1028;
	public static final int LIVECAM_FUKUI = 1029;
	public static final int LIVECAM_SHIZUOKA = 1030;
	public static final int LIVECAM_AICHI = 1031;
	public static final int LIVECAM_GIFU = 1032;
	public static final int LIVECAM_KINKI = 1033;
	public static final int LIVECAM_MIE = 1034;
	public static final int LIVECAM_SHIGA = 1035;
	public static final int LIVECAM_KYOTO = 1036;
	public static final int LIVECAM_OSAKA = 1037;
	public static final int LIVECAM_HYOGO = 1038;
	public static final int LIVECAM_NARA = 1039;
	public static final int LIVECAM_WAKAYAMA = 1040;
	public static final int LIVECAM_CHUGOKU = 1041;
	public static final int LIVECAM_OKAYAMA = 1042;
	public static final int LIVECAM_HIROSHIMA = 1043;
	public static final int LIVECAM_TOTTORI = 1044;
	public static final int LIVECAM_SHIMANE = 1045;
	public static final int LIVECAM_YAMAGUCHI = 1046;
	public static final int LIVECAM_SHIKOKU = 1047;
	public static final int LIVECAM_TOKUSHIMA = 1048;
	public static final int LIVECAM_KAGAWA = 1049;
	public static final int LIVECAM_EHIME = 1050;
	public static final int LIVECAM_KOUCHI = 1051;
	public static final int LIVECAM_KYUSHU = 1052;
	public static final int LIVECAM_FUKUOKA = 1053;
	public static final int LIVECAM_SAGA = 1054;
	public static final int LIVECAM_NAGASAKI = 1055;
	public static final int LIVECAM_OITA = 1056;
	public static final int LIVECAM_KUMAMOTO = 1057;
	public static final int LIVECAM_MIYAZAKI = 1058;
	public static final int LIVECAM_KAGOSHIMA = 1059;
	public static final int LIVECAM_OKINAWA = 1060;

	/**
	 * Cherry blossom keys mirror the live camera block one thousand higher, 2001 to 2060 with no
	 * gaps. Every LIVECAM_ name therefore has a SAKURA_ twin whose value is exactly 1000 more, for
	 * example LIVECAM_OSAKA 1037 and SAKURA_OSAKA 2037.
	 */
	public static final int SAKURA_JAPAN = 2001;
	public static final int SAKURA_HOKKAIDO = 2002;
	public static final int SAKURA_DOUOU = 2003;
	public static final int SAKURA_DOUNAN = 2004;
	public static final int SAKURA_DOUHOKU = 2005;
	public static final int SAKURA_DOUTOU = 2006;
	public static final int SAKURA_TOHOKU = 2007;
	public static final int SAKURA_AOMORI = 2008;
	public static final int SAKURA_IWATE = 2009;
	public static final int SAKURA_AKITA = 2010;
	public static final int SAKURA_MIYAGI = 2011;
	public static final int SAKURA_YAMAGATA = 2012;
	public static final int SAKURA_FUKUSHIMA = 2013;
	public static final int SAKURA_KANTO = 2014;
	public static final int SAKURA_IBARAKI = 2015;
	public static final int SAKURA_TOCHIGI = 2016;
	public static final int SAKURA_GUNMA = 2017;
	public static final int SAKURA_SAITAMA = 2018;
	public static final int SAKURA_CHIBA = 2019;
	public static final int SAKURA_TOKYO = 2020;
	public static final int SAKURA_KANAGAWA = 2021;
	public static final int SAKURA_IZU = 2022;
	public static final int SAKURA_CHUBU = 2023;
	public static final int SAKURA_YAMANASHI = 2024;
	public static final int SAKURA_NAGANO = 2025;
	public static final int SAKURA_NIIGATA = 2026;
	public static final int SAKURA_TOYAMA = 2027;
	public static final int SAKURA_ISHIKAWA = 2028;
	public static final int SAKURA_FUKUI = 2029;
	public static final int SAKURA_SHIZUOKA = 2030;
	public static final int SAKURA_AICHI = 2031;
	public static final int SAKURA_GIFU = 2032;
	public static final int SAKURA_KINKI = 2033;
	public static final int SAKURA_MIE = 2034;
	public static final int SAKURA_SHIGA = 2035;
	public static final int SAKURA_KYOTO = 2036;
	public static final int SAKURA_OSAKA = 2037;
	public static final int SAKURA_HYOGO = 2038;
	public static final int SAKURA_NARA = 2039;
	public static final int SAKURA_WAKAYAMA = 2040;
	public static final int SAKURA_CHUGOKU = 2041;
	public static final int SAKURA_OKAYAMA = 2042;
	public static final int SAKURA_HIROSHIMA = 2043;
	public static final int SAKURA_TOTTORI = 2044;
	public static final int SAKURA_SHIMANE = 2045;
	public static final int SAKURA_YAMAGUCHI = 2046;
	public static final int SAKURA_SHIKOKU = 2047;
	public static final int SAKURA_TOKUSHIMA = 2048;
	public static final int SAKURA_KAGAWA = 2049;
	public static final int SAKURA_EHIME = 2050;
	public static final int SAKURA_KOUCHI = 2051;
	public static final int SAKURA_KYUSHU = 2052;
	public static final int SAKURA_FUKUOKA = 2053;
	public static final int SAKURA_SAGA = 2054;
	public static final int SAKURA_NAGASAKI = 2055;
	public static final int SAKURA_OITA = 2056;
	public static final int SAKURA_KUMAMOTO = 2057;
	public static final int SAKURA_MIYAZAKI = 2058;
	public static final int SAKURA_KAGOSHIMA = 2059;
	public static final int SAKURA_OKINAWA = 2060;

	/**
	 * Warning keys exist only for the nationwide map, the eight broad areas from Hokkaido to
	 * Kyushu, and Okinawa, ten values in all. Their last digits still follow the shared region
	 * numbering, which leaves gaps. For example, WARN_HOKKAIDO is 3002 and the next key,
	 * WARN_TOHOKU, jumps to 3007, because 3003 to 3006, which would line up with DOUOU to DOUTOU
	 * in the other groups, are not defined.
	 */
	public static final int WARN_JAPAN = 3001;
	public static final int WARN_HOKKAIDO = 3002;
	public static final int WARN_TOHOKU = 3007;
	public static final int WARN_KANTO = 3014;
	public static final int WARN_CHUBU = 3023;
	public static final int WARN_KINKI = 3033;
	public static final int WARN_CHUGOKU = 3041;
	public static final int WARN_SHIKOKU = 3047;
	public static final int WARN_KYUSHU = 3052;
	public static final int WARN_OKINAWA = 3060;

	/**
	 * Guerrilla keys cover the same sixty region names as the live camera and cherry blossom
	 * blocks, 4001 to 4060 with no gaps and the same last-digit numbering.
	 */
	public static final int GUERRILLA_JAPAN = 4001;
	public static final int GUERRILLA_HOKKAIDO = 4002;
	public static final int GUERRILLA_DOUOU = 4003;
	public static final int GUERRILLA_DOUNAN = 4004;
	public static final int GUERRILLA_DOUHOKU = 4005;
	public static final int GUERRILLA_DOUTOU = 4006;
	public static final int GUERRILLA_TOHOKU = 4007;
	public static final int GUERRILLA_AOMORI = 4008;
	public static final int GUERRILLA_IWATE = 4009;
	public static final int GUERRILLA_AKITA = 4010;
	public static final int GUERRILLA_MIYAGI = 4011;
	public static final int GUERRILLA_YAMAGATA = 4012;
	public static final int GUERRILLA_FUKUSHIMA = 4013;
	public static final int GUERRILLA_KANTO = 4014;
	public static final int GUERRILLA_IBARAKI = 4015;
	public static final int GUERRILLA_TOCHIGI = 4016;
	public static final int GUERRILLA_GUNMA = 4017;
	public static final int GUERRILLA_SAITAMA = 4018;
	public static final int GUERRILLA_CHIBA = 4019;
	public static final int GUERRILLA_TOKYO = 4020;
	public static final int GUERRILLA_KANAGAWA = 4021;
	public static final int GUERRILLA_IZU = 4022;
	public static final int GUERRILLA_CHUBU = 4023;
	public static final int GUERRILLA_YAMANASHI = 4024;
	public static final int GUERRILLA_NAGANO = 4025;
	public static final int GUERRILLA_NIIGATA = 4026;
	public static final int GUERRILLA_TOYAMA = 4027;
	public static final int GUERRILLA_ISHIKAWA = 4028;
	public static final int GUERRILLA_FUKUI = 4029;
	public static final int GUERRILLA_SHIZUOKA = 4030;
	public static final int GUERRILLA_AICHI = 4031;
	public static final int GUERRILLA_GIFU = 4032;
	public static final int GUERRILLA_KINKI = 4033;
	public static final int GUERRILLA_MIE = 4034;
	public static final int GUERRILLA_SHIGA = 4035;
	public static final int GUERRILLA_KYOTO = 4036;
	public static final int GUERRILLA_OSAKA = 4037;
	public static final int GUERRILLA_HYOGO = 4038;
	public static final int GUERRILLA_NARA = 4039;
	public static final int GUERRILLA_WAKAYAMA = 4040;
	public static final int GUERRILLA_CHUGOKU = 4041;
	public static final int GUERRILLA_OKAYAMA = 4042;
	public static final int GUERRILLA_HIROSHIMA = 4043;
	public static final int GUERRILLA_TOTTORI = 4044;
	public static final int GUERRILLA_SHIMANE = 4045;
	public static final int GUERRILLA_YAMAGUCHI = 4046;
	public static final int GUERRILLA_SHIKOKU = 4047;
	public static final int GUERRILLA_TOKUSHIMA = 4048;
	public static final int GUERRILLA_KAGAWA = 4049;
	public static final int GUERRILLA_EHIME = 4050;
	public static final int GUERRILLA_KOUCHI = 4051;
	public static final int GUERRILLA_KYUSHU = 4052;
	public static final int GUERRILLA_FUKUOKA = 4053;
	public static final int GUERRILLA_SAGA = 4054;
	public static final int GUERRILLA_NAGASAKI = 4055;
	public static final int GUERRILLA_OITA = 4056;
	public static final int GUERRILLA_KUMAMOTO = 4057;
	public static final int GUERRILLA_MIYAZAKI = 4058;
	public static final int GUERRILLA_KAGOSHIMA = 4059;
	public static final int GUERRILLA_OKINAWA = 4060;

	/**
	 * These are the channel numbers 0 to 5 passed as the first argument of each MapResourceInfo.
	 * Going by the labels beside the entries of currentPrefColors, otherPrefColors,
	 * antiAliasingColors, antiAliasingColors2 and lineColors, position i of every array carries
	 * the label of the channel whose value here is i. The one unlabelled entry sits at index 4,
	 * the value of CH_RADAR. Each array has exactly six entries, so an index outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static final int CH_FORECAST = 0;
	protected static final int CH_LIVECAM = 1;
	protected static final int CH_WARN = 2;
	protected static final int CH_SAKURA = 3;
	protected static final int CH_RADAR = 4;
	protected static final int CH_GUERRILLA = 5;

	/** 都道府県色(現在地) */
    public static final int[] currentPrefColors = new int[] {
         Color.argb(255, 146, 204, 122), /* 予報 */
         Color.argb(255, 101, 189, 255), /* LC,予報以外 */
         Color.argb(255, 171, 193, 203), /* 警報 */
         Color.argb(255, 177, 189, 114), /* 桜 */
         Color.argb(255, 203, 203, 203),
         Color.argb(255, 181, 225, 200), /* ゲリラ豪雨 */
    };

	/** 都道府県色(現在地以外) */
    public static final int[] otherPrefColors = new int[] {
         Color.argb(255, 198, 230, 184), /* 予報 */
         Color.argb(255, 0, 120, 255), /* LC,予報以外 */
         Color.argb(255, 208, 218, 227), /* 警報 */
         Color.argb(255, 242, 227, 232), /* 桜 */
         Color.argb(255, 171, 171, 171),
         Color.argb(255, 50, 62, 78), /* ゲリラ豪雨 */
    };

	/** 境界色 */
    public static final int[] antiAliasingColors = new int[] {
         Color.argb(255, 198, 230, 184), /* 予報 */
         Color.argb(255, 158, 213, 253), /* LC,予報以外 */
         Color.argb(255, 189, 207, 214), /* 警報 */
         Color.argb(255, 232, 236, 213), /* 桜 */
         Color.argb(255, 171, 171, 171),
         Color.argb(255, 142, 210, 165), /* ゲリラ豪雨 */
    };

    /**
     * Second boundary colour set, with one entry per channel like antiAliasingColors. Color.argb
     * packs alpha, red, green and blue into one int as 0xAARRGGBB, so argb(255, 224, 241, 216)
     * gives 0xFFE0F1D8. All five arrays use alpha 255, while continentColorForcast uses alpha
     * 0x22, which is 34 of 255 or about 13 percent opacity. Some values repeat across sets:
     * antiAliasingColors index 0 equals otherPrefColors index 0 (198, 230, 184), and
     * continentColorGuerrilla equals otherPrefColors index 5 (50, 62, 78). The arrays are public,
     * so a write to any element changes that colour for every reader.
     */
    public static final int[] antiAliasingColors2 = new int[] {
         Color.argb(255, 224, 241, 216), /* 予報 */
         Color.argb(255, 111, 178, 252), /* LC,予報以外 */
         Color.argb(255, 220, 227, 234), /* 警報 */
         Color.argb(255, 250, 241, 247), /* 桜 */
         Color.argb(255, 137, 137, 137),
         Color.argb(255, 72, 123, 118), /* ゲリラ豪雨 */
    };

	/** 線色 */
    public static final int[] lineColors = new int[] {
		Color.argb(255, 255, 255, 255), /* 予報 */
		Color.argb(255, 255, 255, 255), /* LC,予報以外 */
		Color.argb(255, 240, 244, 246), /* 警報 */
		Color.argb(255, 255, 255, 255), /* 桜 */
		Color.argb(255, 105, 105, 105),
		Color.argb(255, 21, 157, 36), /* ゲリラ豪雨 */
    };
    
    /** 気象予報大陸色 */
    public static final int continentColorForcast = Color.argb(0x22, 0x35, 0x69, 0x35); // 国土
    
    /** ゲリラ豪雨大陸色 */
    public static final int continentColorGuerrilla = Color.argb(255, 50, 62, 78); // ゲリラ豪雨

    /**
     * Static fields are initialized in textual order once the class is initialized, so these four
     * maps are built after the colour arrays, each by one call to its init method. The init
     * methods read only the int constants declared above and R.drawable ids. A key with no entry
     * returns null from get, for example a SAKURA_ key looked up in livecamResourceTable or 3003
     * in the warning table, so a caller must check the result before use. Calling get(null) throws
     * NullPointerException, because a TreeMap compares keys.
     */
    public static final Map<Integer, MapResourceInfo> livecamResourceTable = initLivecam();
    /**
     * The cherry blossom table holds all sixty SAKURA_ keys, each paired with a radar_ drawable
     * and with CH_RADAR as its second channel value.
     */
    public static final Map<Integer, MapResourceInfo> sakuraResourceTable = initSakura();
    /**
     * The warning table holds only the ten WARN_ keys, so most region numbers have no warning
     * entry.
     */
    public static final Map<Integer, MapResourceInfo> warnResourceTable = initWarn();
    /**
     * The guerrilla table holds all sixty GUERRILLA_ keys and mixes plain and radar_ drawables, as
     * described at initGuerrilla.
     */
    public static final Map<Integer, MapResourceInfo> guerrillaResourceTable = initGuerrilla();
    
    /**
     * Builds the live camera table: one entry for each of the sixty LIVECAM_ keys, 1001 to 1060.
     * Each entry has channel CH_LIVECAM, second value 0 and the plain _full drawable that matches
     * its name. Each key appears exactly once; a repeated key would silently replace the earlier
     * entry instead of failing.
     */
    private static final Map<Integer, MapResourceInfo> initLivecam() {
        // A TreeMap gives the finished table a stable ascending key order for anyone who iterates
        // it. Iteration therefore visits the nationwide map first, then each area followed by its
        // prefectures, and a lookup takes about six comparisons for sixty keys.
        Map<Integer, MapResourceInfo> list = new TreeMap<Integer, MapResourceInfo>();
        // The second argument 0, used here and in the warning table, is the same number as
        // CH_FORECAST. Only cherry blossom and guerrilla entries pass CH_RADAR there.
        list.put(LIVECAM_JAPAN, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.japan_full));
        list.put(LIVECAM_HOKKAIDO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.hokkaido_area_full));
        list.put(LIVECAM_DOUOU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.douou_full));
        list.put(LIVECAM_DOUNAN, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.dounan_full));
        list.put(LIVECAM_DOUHOKU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.douhoku_full));
        list.put(LIVECAM_DOUTOU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.doutou_full));
        list.put(LIVECAM_TOHOKU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.tohoku_area_full));
        list.put(LIVECAM_AOMORI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.aomori_full));
        list.put(LIVECAM_IWATE, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.iwate_full));
        list.put(LIVECAM_AKITA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.akita_full));
        list.put(LIVECAM_MIYAGI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.miyagi_full));
        list.put(LIVECAM_YAMAGATA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.yamagata_full));
        list.put(LIVECAM_FUKUSHIMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.fukushima_full));
        list.put(LIVECAM_KANTO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kanto_area_full));
        list.put(LIVECAM_IBARAKI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.ibaraki_full));
        list.put(LIVECAM_TOCHIGI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.tochigi_full));
        list.put(LIVECAM_GUNMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.gunma_full));
        list.put(LIVECAM_SAITAMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.saitama_full));
        list.put(LIVECAM_CHIBA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.chiba_full));
        list.put(LIVECAM_TOKYO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.tokyo_full));
        list.put(LIVECAM_KANAGAWA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kanagawa_full));
        list.put(LIVECAM_IZU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.izu_full));
        list.put(LIVECAM_CHUBU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.chubu_area_full));
        list.put(LIVECAM_YAMANASHI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.yamanashi_full));
        list.put(LIVECAM_NAGANO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.nagano_full));
        list.put(LIVECAM_NIIGATA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.niigata_full));
        list.put(LIVECAM_TOYAMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.toyama_full));
        list.put(LIVECAM_ISHIKAWA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.ishikawa_full));
        list.put(LIVECAM_FUKUI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.fukui_full));
        list.put(LIVECAM_SHIZUOKA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.shizuoka_full));
        list.put(LIVECAM_AICHI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.aichi_full));
        list.put(LIVECAM_GIFU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.gifu_full));
        list.put(LIVECAM_KINKI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kinki_area_full));
        list.put(LIVECAM_MIE, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.mie_full));
        list.put(LIVECAM_SHIGA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.shiga_full));
        list.put(LIVECAM_KYOTO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kyoto_full));
        list.put(LIVECAM_OSAKA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.osaka_full));
        list.put(LIVECAM_HYOGO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.hyogo_full));
        list.put(LIVECAM_NARA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.nara_full));
        list.put(LIVECAM_WAKAYAMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.wakayama_full));
        list.put(LIVECAM_CHUGOKU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.chugoku_area_full));
        list.put(LIVECAM_OKAYAMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.okayama_full));
        list.put(LIVECAM_HIROSHIMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.hiroshima_full));
        list.put(LIVECAM_TOTTORI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.tottori_full));
        list.put(LIVECAM_SHIMANE, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.shimane_full));
        list.put(LIVECAM_YAMAGUCHI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.yamaguchi_full));
        list.put(LIVECAM_SHIKOKU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.shikoku_area_full));
        list.put(LIVECAM_TOKUSHIMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.tokushima_full));
        list.put(LIVECAM_KAGAWA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kagawa_full));
        list.put(LIVECAM_EHIME, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.ehime_full));
        list.put(LIVECAM_KOUCHI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kouchi_full));
        list.put(LIVECAM_KYUSHU, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kyushu_area_full));
        list.put(LIVECAM_FUKUOKA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.fukuoka_full));
        list.put(LIVECAM_SAGA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.saga_full));
        list.put(LIVECAM_NAGASAKI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.nagasaki_full));
        list.put(LIVECAM_OITA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.oita_full));
        list.put(LIVECAM_KUMAMOTO, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kumamoto_full));
        list.put(LIVECAM_MIYAZAKI, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.miyazaki_full));
        list.put(LIVECAM_KAGOSHIMA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.kagoshima_full));
        list.put(LIVECAM_OKINAWA, new MapResourceInfo(CH_LIVECAM, 0, R.drawable.okinawa_full));
        // The unmodifiable view is the only reference to the TreeMap that leaves this method, so
        // the table cannot be altered after initialization through the shown code.
        return Collections.unmodifiableMap(list);
    }
    
    /**
     * Builds the cherry blossom table with sixty entries, 2001 to 2060. Unlike the live camera
     * table, every entry uses a radar_ drawable and passes CH_RADAR (4) as the second channel
     * value alongside CH_SAKURA (3). This includes the nationwide SAKURA_JAPAN entry.
     */
    private static final Map<Integer, MapResourceInfo> initSakura() {
    	Map<Integer, MapResourceInfo> list = new TreeMap<Integer, MapResourceInfo>();

    	// A pairing holds across all four tables: the second channel value is CH_RADAR exactly
    	// when the drawable name starts with radar_, and 0 otherwise. A new entry that keeps this
    	// pairing matches every existing one.
    	list.put(SAKURA_JAPAN, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_japan_full));
    	list.put(SAKURA_HOKKAIDO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_hokkaido_area_full));
    	list.put(SAKURA_DOUOU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_douou_full));
    	list.put(SAKURA_DOUNAN, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_dounan_full));
    	list.put(SAKURA_DOUHOKU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_douhoku_full));
    	list.put(SAKURA_DOUTOU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_doutou_full));
    	list.put(SAKURA_TOHOKU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_tohoku_area_full));
    	list.put(SAKURA_AOMORI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_aomori_full));
    	list.put(SAKURA_IWATE, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_iwate_full));
    	list.put(SAKURA_AKITA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_akita_full));
    	list.put(SAKURA_MIYAGI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_miyagi_full));
    	list.put(SAKURA_YAMAGATA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_yamagata_full));
    	list.put(SAKURA_FUKUSHIMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_fukushima_full));
    	list.put(SAKURA_KANTO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kanto_area_full));
    	list.put(SAKURA_IBARAKI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_ibaraki_full));
    	list.put(SAKURA_TOCHIGI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_tochigi_full));
    	list.put(SAKURA_GUNMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_gunma_full));
    	list.put(SAKURA_SAITAMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_saitama_full));
    	list.put(SAKURA_CHIBA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_chiba_full));
    	list.put(SAKURA_TOKYO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_tokyo_full));
        list.put(SAKURA_KANAGAWA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kanagawa_full));
        list.put(SAKURA_IZU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_izu_full));
        list.put(SAKURA_CHUBU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_chubu_area_full));
        list.put(SAKURA_YAMANASHI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_yamanashi_full));
        list.put(SAKURA_NAGANO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_nagano_full));
        list.put(SAKURA_NIIGATA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_niigata_full));
        list.put(SAKURA_TOYAMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_toyama_full));
        list.put(SAKURA_ISHIKAWA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_ishikawa_full));
        list.put(SAKURA_FUKUI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_fukui_full));
        list.put(SAKURA_SHIZUOKA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_shizuoka_full));
        list.put(SAKURA_AICHI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_aichi_full));
        list.put(SAKURA_GIFU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_gifu_full));
        list.put(SAKURA_KINKI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kinki_area_full));
        list.put(SAKURA_MIE, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_mie_full));
        list.put(SAKURA_SHIGA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_shiga_full));
        list.put(SAKURA_KYOTO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kyoto_full));
        list.put(SAKURA_OSAKA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_osaka_full));
        list.put(SAKURA_HYOGO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_hyogo_full));
        list.put(SAKURA_NARA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_nara_full));
        list.put(SAKURA_WAKAYAMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_wakayama_full));
        list.put(SAKURA_CHUGOKU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_chugoku_area_full));
        list.put(SAKURA_OKAYAMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_okayama_full));
        list.put(SAKURA_HIROSHIMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_hiroshima_full));
        list.put(SAKURA_TOTTORI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_tottori_full));
        list.put(SAKURA_SHIMANE, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_shimane_full));
        list.put(SAKURA_YAMAGUCHI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_yamaguchi_full));
        list.put(SAKURA_SHIKOKU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_shikoku_area_full));
        list.put(SAKURA_TOKUSHIMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_tokushima_full));
        list.put(SAKURA_KAGAWA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kagawa_full));
        list.put(SAKURA_EHIME, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_ehime_full));
        list.put(SAKURA_KOUCHI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kouchi_full));
        list.put(SAKURA_KYUSHU, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kyushu_area_full));
        list.put(SAKURA_FUKUOKA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_fukuoka_full));
        list.put(SAKURA_SAGA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_saga_full));
        list.put(SAKURA_NAGASAKI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_nagasaki_full));
        list.put(SAKURA_OITA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_oita_full));
        list.put(SAKURA_KUMAMOTO, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kumamoto_full));
        list.put(SAKURA_MIYAZAKI, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_miyazaki_full));
        list.put(SAKURA_KAGOSHIMA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_kagoshima_full));
        list.put(SAKURA_OKINAWA, new MapResourceInfo(CH_SAKURA, CH_RADAR, R.drawable.radar_okinawa_full));
        return Collections.unmodifiableMap(list);
    }
    
    /**
     * Builds the warning table with only ten entries: nationwide, the eight broad areas and
     * Okinawa, each on channel CH_WARN with second value 0. The entries reuse the plain drawables
     * of the matching live camera entries; for example, WARN_KANTO and LIVECAM_KANTO both map to
     * kanto_area_full.
     */
    private static final Map<Integer, MapResourceInfo> initWarn() {
        Map<Integer, MapResourceInfo> list = new TreeMap<Integer, MapResourceInfo>();
        list.put(WARN_JAPAN, new MapResourceInfo(CH_WARN, 0, R.drawable.japan_full));
        list.put(WARN_HOKKAIDO, new MapResourceInfo(CH_WARN, 0, R.drawable.hokkaido_area_full));
        list.put(WARN_TOHOKU, new MapResourceInfo(CH_WARN, 0, R.drawable.tohoku_area_full));
        list.put(WARN_KANTO, new MapResourceInfo(CH_WARN, 0, R.drawable.kanto_area_full));
        list.put(WARN_CHUBU, new MapResourceInfo(CH_WARN, 0, R.drawable.chubu_area_full));
        list.put(WARN_KINKI, new MapResourceInfo(CH_WARN, 0, R.drawable.kinki_area_full));
        list.put(WARN_CHUGOKU, new MapResourceInfo(CH_WARN, 0,R.drawable.chugoku_area_full));
        list.put(WARN_SHIKOKU, new MapResourceInfo(CH_WARN, 0, R.drawable.shikoku_area_full));
        list.put(WARN_KYUSHU, new MapResourceInfo(CH_WARN, 0, R.drawable.kyushu_area_full));
      	// WARN_OKINAWA points to okinawa_full, the same drawable as LIVECAM_OKINAWA. No table has
      	// a separate _area_ drawable for Okinawa.
      	list.put(WARN_OKINAWA, new MapResourceInfo(CH_WARN, 0, R.drawable.okinawa_full));

        return Collections.unmodifiableMap(list);
    }
    
  	/**
  	 * Returns a new Posision for a warning key: WARN_CHUGOKU gets (-10, -2) and WARN_TOHOKU gets
  	 * (0, -15), with the pair passed to the constructor in that order. Every other int, including
  	 * unknown numbers and keys from other groups, gets (0, 0). A fresh object is created on each
  	 * call, so no two calls share an instance. Only two of the ten warning keys have a non-zero
  	 * pair, so giving another region an offset means adding a branch here.
  	 */
  	protected static Posision getWarnOffset(int resourceNo) {
  		final Posision offset;
  		// The comparison is on int values, so passing 3041 directly behaves exactly like passing
  		// WARN_CHUGOKU.
  		if (resourceNo == WARN_CHUGOKU) {
  			offset = new Posision(-10, -2);
  		} else if (resourceNo == WARN_TOHOKU) {
  			// For Tohoku only the second value is shifted, by -15; the first stays 0, unlike
  			// Chugoku where both values move.
  			offset = new Posision(0, -15);
  		} else {
  			// The default branch yields a zero pair, so a caller can apply the result
  			// unconditionally, even for keys with no special case.
  			offset = new Posision(0, 0);
  		}
  		return offset;
  	}
  
	/**
	 * Builds the guerrilla table with sixty entries, 4001 to 4060, all on channel CH_GUERRILLA.
	 * Fifty-eight entries use a radar_ drawable with CH_RADAR as the second value. The other two,
	 * GUERRILLA_JAPAN and GUERRILLA_KANTO, use the plain japan_full and kanto_area_full drawables
	 * with 0, while the Kanto prefectures 4015 to 4021 still use radar_ drawables.
	 */
	private static final Map<Integer, MapResourceInfo> initGuerrilla() {
	    Map<Integer, MapResourceInfo> list = new TreeMap<Integer, MapResourceInfo>();
	    // The nationwide entry here uses the plain japan_full drawable with 0, whereas
	    // SAKURA_JAPAN uses radar_japan_full with CH_RADAR.
	    list.put(GUERRILLA_JAPAN, new MapResourceInfo(CH_GUERRILLA, 0, R.drawable.japan_full));
	    // From Hokkaido onward, entries use the radar_ drawables and the CH_RADAR second value,
	    // the same pairs as the cherry blossom table, with only the channel differing.
	    list.put(GUERRILLA_HOKKAIDO, new MapResourceInfo(CH_GUERRILLA, CH_RADAR,R.drawable.radar_hokkaido_area_full));
	    list.put(GUERRILLA_DOUOU, new MapResourceInfo(CH_GUERRILLA, CH_RADAR,R.drawable.radar_douou_full));
	    list.put(GUERRILLA_DOUNAN, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_dounan_full));
	    list.put(GUERRILLA_DOUHOKU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_douhoku_full));
	    list.put(GUERRILLA_DOUTOU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_doutou_full));
	    list.put(GUERRILLA_TOHOKU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_tohoku_area_full));
	    list.put(GUERRILLA_AOMORI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_aomori_full));
	    list.put(GUERRILLA_IWATE, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_iwate_full));
	    list.put(GUERRILLA_AKITA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_akita_full));
	    list.put(GUERRILLA_MIYAGI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_miyagi_full));
	    list.put(GUERRILLA_YAMAGATA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_yamagata_full));
	    list.put(GUERRILLA_FUKUSHIMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_fukushima_full));
	    // This area entry switches to the plain kanto_area_full drawable and second value 0, the
	    // same drawable that LIVECAM_KANTO and WARN_KANTO use. The entries on either side of it
	    // use radar_ drawables.
	    list.put(GUERRILLA_KANTO, new MapResourceInfo(CH_GUERRILLA,0,R.drawable.kanto_area_full));
	    list.put(GUERRILLA_IBARAKI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_ibaraki_full));
	    list.put(GUERRILLA_TOCHIGI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_tochigi_full));
	    list.put(GUERRILLA_GUNMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_gunma_full));
	    list.put(GUERRILLA_SAITAMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_saitama_full));
	    list.put(GUERRILLA_CHIBA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_chiba_full));
	    list.put(GUERRILLA_TOKYO, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_tokyo_full));
	    list.put(GUERRILLA_KANAGAWA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kanagawa_full));
	    list.put(GUERRILLA_IZU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_izu_full));
	    list.put(GUERRILLA_CHUBU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_chubu_area_full));
	    list.put(GUERRILLA_YAMANASHI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_yamanashi_full));
	    list.put(GUERRILLA_NAGANO, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_nagano_full));
	    list.put(GUERRILLA_NIIGATA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_niigata_full));
	    list.put(GUERRILLA_TOYAMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_toyama_full));
	    list.put(GUERRILLA_ISHIKAWA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_ishikawa_full));
	    list.put(GUERRILLA_FUKUI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_fukui_full));
	    list.put(GUERRILLA_SHIZUOKA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_shizuoka_full));
	    list.put(GUERRILLA_AICHI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_aichi_full));
	    list.put(GUERRILLA_GIFU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_gifu_full));
	    list.put(GUERRILLA_KINKI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kinki_area_full));
	    list.put(GUERRILLA_MIE, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_mie_full));
	    list.put(GUERRILLA_SHIGA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_shiga_full));
	    list.put(GUERRILLA_KYOTO, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kyoto_full));
	    list.put(GUERRILLA_OSAKA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_osaka_full));
	    list.put(GUERRILLA_HYOGO, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_hyogo_full));
	    list.put(GUERRILLA_NARA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_nara_full));
	    list.put(GUERRILLA_WAKAYAMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_wakayama_full));
	    list.put(GUERRILLA_CHUGOKU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_chugoku_area_full));
	    list.put(GUERRILLA_OKAYAMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_okayama_full));
	    list.put(GUERRILLA_HIROSHIMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_hiroshima_full));
	    list.put(GUERRILLA_TOTTORI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_tottori_full));
	    list.put(GUERRILLA_SHIMANE, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_shimane_full));
	    list.put(GUERRILLA_YAMAGUCHI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_yamaguchi_full));
	    list.put(GUERRILLA_SHIKOKU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_shikoku_area_full));
	    list.put(GUERRILLA_TOKUSHIMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_tokushima_full));
	    list.put(GUERRILLA_KAGAWA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kagawa_full));
	    list.put(GUERRILLA_EHIME, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_ehime_full));
	    list.put(GUERRILLA_KOUCHI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kouchi_full));
	    list.put(GUERRILLA_KYUSHU, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kyushu_area_full));
	    list.put(GUERRILLA_FUKUOKA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_fukuoka_full));
	    list.put(GUERRILLA_SAGA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_saga_full));
	    list.put(GUERRILLA_NAGASAKI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_nagasaki_full));
	    list.put(GUERRILLA_OITA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_oita_full));
	    list.put(GUERRILLA_KUMAMOTO, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kumamoto_full));
	    list.put(GUERRILLA_MIYAZAKI, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_miyazaki_full));
	    list.put(GUERRILLA_KAGOSHIMA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_kagoshima_full));
	    list.put(GUERRILLA_OKINAWA, new MapResourceInfo(CH_GUERRILLA,CH_RADAR,R.drawable.radar_okinawa_full));
		// Returning the read-only view means guerrillaResourceTable, like the other three tables,
		// rejects any later put, remove or clear with UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}
}
