/*
 * Holds a fixed, read-only table that maps each map-area ID to the values for drawing that area:
 * its parent area ID, a zoom image, a target ID, a target image and three float display values.
 * The IDs form a three-level tree. The root is 0. Nine regions sit at multiples of ten with the
 * root as parent. Each region's child areas are numbered one to nine above it and name that region
 * as parent. initD builds the table once when the class loads and D publishes it, so callers can
 * read it but not change it.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.jp.R;

// エリアIDごとのマップ情報(親エリア、画像、ターゲット、表示パラメータ)
public class LiveCameraMapData
{
	/**
	 * Parent value of the root entry. No key in D is this small, so it marks the top of the tree;
	 * following parents from any child ends here after three steps.
	 */
	public static final int MIN_INDEX = Integer.MIN_VALUE;

	/**
	 * ID of the root area. It is the only entry whose parent is MIN_INDEX, and every region entry
	 * names it as parent.
	 */
	public static final int JAPAN_ZOOM_ID	   = 0;
	
	/**
	 * Region 10 with its children taking the next IDs in order, 11 to 14, each listing 10 as
	 * parent. The groups below follow the same pattern with their own tens digit.
	 */
	public static final int HOKKAIDO_ZOOM_ID	= 10;
	public static final int DOUOU_CITY_ZOOM_ID	= 11;
	public static final int DOUNAN_CITY_ZOOM_ID = 12;
	public static final int DOUHOKU_CITY_ZOOM_ID = 13;
	public static final int DOUTOU_CITY_ZOOM_ID = 14;
	
	/**
	 * Region 20 with six children, 21 to 26.
	 */
	public static final int TOHOKU_ZOOM_ID	= 20;
	public static final int AOMORI_CITY_ZOOM_ID = 21;
	public static final int IWATE_CITY_ZOOM_ID = 22;
	public static final int AKITA_CITY_ZOOM_ID = 23;
	public static final int MIYAGI_CITY_ZOOM_ID = 24;
	public static final int YAMAGATA_CITY_ZOOM_ID = 25;
	public static final int FUKUSHIMA_CITY_ZOOM_ID = 26;
	
	/**
	 * Region 30 with eight children, 31 to 38.
	 */
	public static final int KANTOU_ZOOM_ID = 30;
	public static final int IBARAKI_CITY_ZOOM_ID = 31;
	public static final int TOCHIGI_CITY_ZOOM_ID = 32;
	public static final int GUNMA_CITY_ZOOM_ID = 33;
	public static final int SAITAMA_CITY_ZOOM_ID = 34;
	public static final int CHIBA_CITY_ZOOM_ID = 35;
	public static final int TOKYO_CITY_ZOOM_ID = 36;
	public static final int KANAGAWA_CITY_ZOOM_ID = 37;
	public static final int IZU_CITY_ZOOM_ID = 38;
	
	/**
	 * Region 40 with nine children, 41 to 49, the most of any region. This fills the whole ones
	 * digit, so a tenth child would collide with region 50.
	 */
	public static final int TYUBU_ZOOM_ID = 40;
	public static final int YAMANASHI_CITY_ZOOM_ID = 41;
	public static final int NAGANO_CITY_ZOOM_ID = 42;
	public static final int NIIGATA_CITY_ZOOM_ID = 43;
	public static final int TOYAMA_CITY_ZOOM_ID = 44;
	public static final int ISHIKAWA_CITY_ZOOM_ID = 45;
	public static final int FUKUI_CITY_ZOOM_ID = 46;
	public static final int SHIZUOKA_CITY_ZOOM_ID = 47;
	public static final int AICHI_CITY_ZOOM_ID = 48;
	public static final int GIFU_CITY_ZOOM_ID = 49;
	
	/**
	 * Region 50 with seven children, 51 to 57.
	 */
	public static final int KINKI_ZOOM_ID = 50;
	public static final int MIE_CITY_ZOOM_ID = 51;
	public static final int SHIGA_CITY_ZOOM_ID = 52;
	public static final int KYOUTO_CITY_ZOOM_ID = 53;
	public static final int OOSAKA_CITY_ZOOM_ID = 54;
	public static final int HYOGO_CITY_ZOOM_ID = 55;
	public static final int NARA_CITY_ZOOM_ID = 56;
	public static final int WAKAYAMA_CITY_ZOOM_ID = 57;
	
	/**
	 * Region 60 with five children, 61 to 65.
	 */
	public static final int CHUGOKU_ZOOM_ID			= 60;
	public static final int OKAYAMA_CITY_ZOOM_ID = 61;
	public static final int HIROSHIMA_CITY_ZOOM_ID = 62;
	public static final int TTORI_CITY_ZOOM_ID = 63;
	public static final int SHIMANE_CITY_ZOOM_ID = 64;
	public static final int YAMAGUCHI_CITY_ZOOM_ID = 65;
	
	/**
	 * Region 70 with four children, 71 to 74.
	 */
	public static final int SIKOKU_ZOOM_ID = 70;
	public static final int TOKUSHIMA_CITY_ZOOM_ID = 71;
	public static final int KAGAWA_CITY_ZOOM_ID = 72;
	public static final int EHIME_CITY_ZOOM_ID = 73;
	public static final int KOUCHI_CITY_ZOOM_ID = 74;
	
	/**
	 * Region 80 with seven children, 81 to 87.
	 */
	public static final int KYUUSYU_ZOOM_ID = 80;
	public static final int FUKUOKA_CITY_ZOOM_ID = 81;
	public static final int SAGA_CITY_ZOOM_ID = 82;
	public static final int NAGASAKI_CITY_ZOOM_ID = 83;
	public static final int OITA_CITY_ZOOM_ID = 84;
	public static final int KUMAMOTO_CITY_ZOOM_ID = 85;
	public static final int MIYAZAKI_CITY_ZOOM_ID = 86;
	public static final int KAGOSHIMA_CITY_ZOOM_ID = 87;

	/**
	 * Region-level area with no children; like the other regions, its parent is the root.
	 */
	public static final int OKINAWA_ZOOM_ID = 90;
	
	/**
	 * Target IDs run consecutively from 1001 to 1060, one per entry of D, in the same ascending
	 * order as the area IDs, so each target is 1001 plus the area's position in that order. For
	 * example, TOKYO_CITY_ZOOM_ID 36 is at position 19 counting from zero (0, 10, 11-14, 20,
	 * 21-26, 30, 31-36), giving 1001 + 19 = 1020. All targets are above 90, so they never clash
	 * with area IDs.
	 */
	public static final int JAPAN_TARGET	= 1001;
	
	public static final int HOKKAIDO_AREA_TARGET	= 1002;
	public static final int DOUOU_CITY_TARGET	= 1003;
	public static final int DOUNAN_CITY_TARGET = 1004;
	public static final int DOUHOKU_CITY_TARGET = 1005;
	public static final int DOUTOU_CITY_TARGET = 1006;
	
	public static final int TOHOKU_AREA_TARGET = 1007;
	public static final int AOMORI_CITY_TARGET = 1008;
	public static final int IWATE_CITY_TARGET = 1009;
	public static final int AKITA_CITY_TARGET = 1010;
	public static final int MIYAGI_CITY_TARGET = 1011;
	public static final int YAMAGATA_CITY_TARGET = 1012;
	public static final int FUKUSHIMA_CITY_TARGET = 1013;
	
	/**
	 * The target for region 30 is named KANTOU_ZOOM_TARGET, unlike the AREA_TARGET pattern of the
	 * other regions. Its value still fits the sequence between 1013 and 1015.
	 */
	public static final int KANTOU_ZOOM_TARGET = 1014;
	public static final int IBARAKI_CITY_TARGET = 1015;
	public static final int TOCHIGI_CITY_TARGET = 1016;
	public static final int GUNMA_CITY_TARGET = 1017;
	public static final int SAITAMA_CITY_TARGET = 1018;
	public static final int CHIBA_CITY_TARGET = 1019;
	public static final int TOKYO_CITY_TARGET = 1020;
	public static final int KANAGAWA_CITY_TARGET = 1021;
	public static final int IZU_CITY_TARGET = 1022;
	
	public static final int TYUBU_AREA_TARGET = 1023;
	public static final int YAMANASHI_CITY_TARGET = 1024;
	public static final int NAGANO_CITY_TARGET = 1025;
	public static final int NIIGATA_CITY_TARGET = 1026;
	public static final int TOYAMA_CITY_TARGET = 1027;
	public static final int ISHIKAWA_CITY_TARGET = 1028;
	public static final int FUKUI_CITY_TARGET = 1029;
	public static final int SHIZUOKA_CITY_TARGET = 1030;
	public static final int AICHI_CITY_TARGET = 1031;
	public static final int GIFU_CITY_TARGET = 1032;
	
	public static final int KINKI_AREA_TARGET = 1033;
	public static final int MIE_CITY_TARGET = 1034;
	public static final int SHIGA_CITY_TARGET = 1035;
	public static final int KYOUTO_CITY_TARGET = 1036;
	public static final int OOSAKA_CITY_TARGET = 1037;
	public static final int HYOGO_CITY_TARGET = 1038;
	public static final int NARA_CITY_TARGET = 1039;
	public static final int WAKAYAMA_CITY_TARGET = 1040;
	
	public static final int CHUGOKU_AREA_TARGET = 1041;
	public static final int OKAYAMA_CITY_TARGET = 1042;
	public static final int HIROSHIMA_CITY_TARGET = 1043;
	public static final int TTORI_CITY_TARGET = 1044;
	public static final int SHIMANE_CITY_TARGET = 1045;
	public static final int YAMAGUCHI_CITY_TARGET = 1046;
	
	public static final int SIKOKU_AREA_TARGET = 1047;
	public static final int TOKUSHIMA_CITY_TARGET = 1048;
	public static final int KAGAWA_CITY_TARGET = 1049;
	public static final int EHIME_CITY_TARGET = 1050;
	public static final int KOUCHI_CITY_TARGET = 1051;
	
	public static final int KYUUSYU_AREA_TARGET = 1052;
	public static final int FUKUOKA_CITY_TARGET = 1053;
	public static final int SAGA_CITY_TARGET = 1054;
	public static final int NAGASAKI_CITY_TARGET = 1055;
	public static final int OITA_CITY_TARGET = 1056;
	public static final int KUMAMOTO_CITY_TARGET = 1057;
	public static final int MIYAZAKI_CITY_TARGET = 1058;
	public static final int KAGOSHIMA_CITY_TARGET = 1059;

	/**
	 * Last target. The 60 targets match the 60 entries put into D.
	 */
	public static final int OKINAWA_TARGET = 1060;

	/**
	 * Shared lookup from area ID to its MapEntry, filled by initD during class initialisation. The
	 * ID constants above are compile-time constants, so they are already set when initD runs.
	 * Looking up an ID that is not listed, MIN_INDEX included, yields null.
	 */
	public static final Map<Integer, MapEntry> D = initD();
	/**
	 * Puts one entry per area ID, 60 in all, each under a distinct key, then returns a read-only
	 * view of the result.
	 */
	private static final Map<Integer, MapEntry> initD()
	{
		// TreeMap orders keys numerically, so walking D visits 0, then 10, 11 to 14, 20 and so on,
		// each region just before its children. A repeated key in a later put would silently
		// replace the earlier entry.
		Map<Integer, MapEntry> d = new TreeMap<Integer, MapEntry>();
		// MapEntry arguments in order: parent area ID, zoom image, target ID, target image, then
		// three float display values passed through as written. The root has no parent, hence
		// MIN_INDEX.
		d.put( JAPAN_ZOOM_ID
				, new MapEntry(
						MIN_INDEX
						, R.drawable.japan_zoom
						, JAPAN_TARGET
						, R.drawable.japan_target
						, 141.84729f
						, -90.47374f
						, 129.64458f ) ) ;

		// Region entries name JAPAN_ZOOM_ID as parent; this one heads children 11 to 14.
		d.put( HOKKAIDO_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.hokkaido_area_zoom
						, HOKKAIDO_AREA_TARGET
						, R.drawable.hokkaido_area_target
						, 511.52466f
						, -1440.9507f
						, 140.78183f
						) ) ;

		// Child entries name their region as parent, so a child's parent equals its ID rounded
		// down to the tens, here 11 to 10.
		d.put( DOUOU_CITY_ZOOM_ID
				, new MapEntry(
						HOKKAIDO_ZOOM_ID
						, R.drawable.douou_zoom
						, DOUOU_CITY_TARGET
						, R.drawable.douou_target
						, 1277.3654f
						, -3720.8516f
						, -382.02557f
						) ) ;
		d.put( DOUNAN_CITY_ZOOM_ID
				, new MapEntry(
						HOKKAIDO_ZOOM_ID
						, R.drawable.dounan_zoom
						, DOUNAN_CITY_TARGET
						, R.drawable.dounan_target
						, 870.33026f
						, -2487.2566f
						, -284.1353f
						) ) ;
		d.put( DOUHOKU_CITY_ZOOM_ID
				, new MapEntry(
						HOKKAIDO_ZOOM_ID
						, R.drawable.douhoku_zoom
						, DOUHOKU_CITY_TARGET
						, R.drawable.douhoku_target
						, 1029.4838f
						, -3028.3015f
						, -71.77281f
						) ) ;
		d.put( DOUTOU_CITY_ZOOM_ID
				, new MapEntry(
						HOKKAIDO_ZOOM_ID
						, R.drawable.doutou_zoom
						, DOUTOU_CITY_TARGET
						, R.drawable.doutou_target
						, 954.3396f
						, -3077.1987f
						, -154.5945f
						) ) ;


		// Region 20, parent of entries 21 to 26.
		d.put( TOHOKU_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.tohoku_area_zoom
						, TOHOKU_AREA_TARGET
						, R.drawable.tohoku_area_target
						, 587.8023f
						, -1522.7974f
						, -420.556f
						) ) ;
		// From here through 283 come the six children of region 20. Their targets climb by one
		// with the area IDs, from 21 to 1008 up to 26 to 1013.
		d.put( AOMORI_CITY_ZOOM_ID
				, new MapEntry(
						TOHOKU_ZOOM_ID
						, R.drawable.aomori_zoom
						, AOMORI_CITY_TARGET
						, R.drawable.aomori_target
						, 1746.5741f
						, -5100.686f
						, -1470.724f
						) ) ;
		d.put( IWATE_CITY_ZOOM_ID
				, new MapEntry(
						TOHOKU_ZOOM_ID
						, R.drawable.iwate_zoom
						, IWATE_CITY_TARGET
						, R.drawable.iwate_target
						, 1547.6646f
						, -4631.5244f
						, -1615.1332f
						) ) ;
		d.put( AKITA_CITY_ZOOM_ID
				, new MapEntry(
						TOHOKU_ZOOM_ID
						, R.drawable.akita_zoom
						, AKITA_CITY_TARGET
						, R.drawable.akita_target
						, 1595.1605f
						, -4555.4727f
						, -1640.2244f
						) ) ;
		d.put( MIYAGI_CITY_ZOOM_ID
				, new MapEntry(
						TOHOKU_ZOOM_ID
						, R.drawable.miyagi_zoom
						, MIYAGI_CITY_TARGET
						, R.drawable.miyagi_target
						, 1985.8434f
						, -5892.9243f
						, -2624.4375f
						) ) ;
		d.put( YAMAGATA_CITY_ZOOM_ID
				, new MapEntry(
						TOHOKU_ZOOM_ID
						, R.drawable.yamagata_zoom
						, YAMAGATA_CITY_TARGET
						, R.drawable.yamagata_target
						, 1841.3068f
						, -5174.852f
						, -2397.348f
						) ) ;
		d.put( FUKUSHIMA_CITY_ZOOM_ID
				, new MapEntry(
						TOHOKU_ZOOM_ID
						, R.drawable.fukushima_zoom
						, FUKUSHIMA_CITY_TARGET
						, R.drawable.fukushima_target
						, 1607.1345f
						, -4528.0547f
						, -2348.8777f
						) ) ;


		// Region 30 takes KANTOU_ZOOM_TARGET, 1014, as its target and heads children 31 to 38.
		d.put( KANTOU_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.kanto_area_zoom
						, KANTOU_ZOOM_TARGET
						, R.drawable.kanto_area_target
						, 1055.5265f
						, -2846.3262f
						, -1662.7975f
						) ) ;
		d.put( IBARAKI_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.ibaraki_zoom
						, IBARAKI_CITY_TARGET
						, R.drawable.ibaraki_target
						, 2061.3298f
						, -5928.7617f
						, -3540.2183f
						) ) ;
		d.put( TOCHIGI_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.tochigi_zoom
						, TOCHIGI_CITY_TARGET
						, R.drawable.tochigi_target
						, 2721.9592f
						, -7707.7104f
						, -4630.643f
						) ) ;
		d.put( GUNMA_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.gunma_zoom
						, GUNMA_CITY_TARGET
						, R.drawable.gunma_target
						, 2227.6838f
						, -6010.75f
						, -3767.0037f
						) ) ;
		d.put( SAITAMA_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.saitama_zoom
						, SAITAMA_CITY_TARGET
						, R.drawable.saitama_target
						, 2375.377f
						, -6516.3413f
						, -4284.863f
						) ) ;
		d.put( CHIBA_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.chiba_zoom
						, CHIBA_CITY_TARGET
						, R.drawable.chiba_target
						, 1999.5037f
						, -5738.5303f
						, -3718.2397f
						) ) ;
		// Area 36 has parent 30 and target 1020, so its chain to the root is 36, 30, 0, then
		// MIN_INDEX.
		d.put( TOKYO_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.tokyo_zoom
						, TOKYO_CITY_TARGET
						, R.drawable.tokyo_target
						, 2908.168f
						, -8083.893f
						, -5499.6733f
						) ) ;
		d.put( KANAGAWA_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.kanagawa_zoom
						, KANAGAWA_CITY_TARGET
						, R.drawable.kanagawa_target
						, 3227.6155f
						, -8953.405f
						, -6329.3643f
						) ) ;
		// Last child of region 30; ID 39 is not used.
		d.put( IZU_CITY_ZOOM_ID
				, new MapEntry(
						KANTOU_ZOOM_ID
						, R.drawable.izu_zoom
						, IZU_CITY_TARGET
						, R.drawable.izu_target
						, 2695.8276f
						, -7330.8384f
						, -5731.7793f
						) ) ;


		// Region 40 heads nine children, 41 to 49, which fill every ones digit.
		d.put( TYUBU_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.chubu_area_zoom
						, TYUBU_AREA_TARGET
						, R.drawable.chubu_area_target
						, 642.7122f
						, -1430.1467f
						, -812.08936f
						) ) ;
		d.put( YAMANASHI_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.yamanashi_zoom
						, YAMANASHI_CITY_TARGET
						, R.drawable.yamanashi_target
						, 2849.6543f
						, -7570.1343f
						, -5431.078f
						) ) ;
		d.put( NAGANO_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.nagano_zoom
						, NAGANO_CITY_TARGET
						, R.drawable.nagano_target
						, 1455.5397f
						, -3609.4946f
						, -2437.101f
						) ) ;
		d.put( NIIGATA_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.niigata_zoom
						, NIIGATA_CITY_TARGET
						, R.drawable.niigata_target
						, 1328.7582f
						, -3432.153f
						, -1834.7592f
						) ) ;
		d.put( TOYAMA_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.toyama_zoom
						, TOYAMA_CITY_TARGET
						, R.drawable.toyama_target
						, 2830.1733f
						, -6944.79f
						, -4816.7783f
						) ) ;
		d.put( ISHIKAWA_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.ishikawa_zoom
						, ISHIKAWA_CITY_TARGET
						, R.drawable.ishikawa_target
						, 1924.4122f
						, -4509.104f
						, -3103.1577f
						) ) ;
		d.put( FUKUI_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.fukui_zoom
						, FUKUI_CITY_TARGET
						, R.drawable.fukui_target
						, 2041.5819f
						, -4576.1104f
						, -3659.5515f
						) ) ;
		d.put( SHIZUOKA_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.shizuoka_zoom
						, SHIZUOKA_CITY_TARGET
						, R.drawable.shizuoka_target
						, 1648.7832f
						, -4193.2207f
						, -3121.9062f
						) ) ;
		d.put( AICHI_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.aichi_zoom
						, AICHI_CITY_TARGET
						, R.drawable.aichi_target
						, 2476.7104f
						, -6001.6904f
						, -4924.346f
						) ) ;
		// Child 49 ends the forties. Another child here would need ID 50, which is already the
		// next region.
		d.put( GIFU_CITY_ZOOM_ID
				, new MapEntry(
						TYUBU_ZOOM_ID
						, R.drawable.gifu_zoom
						, GIFU_CITY_TARGET
						, R.drawable.gifu_target
						, 1930.2212f
						, -4565.3623f
						, -3463.0269f
						) ) ;


		// Region 50, parent of 51 to 57.
		d.put( KINKI_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.kinki_area_zoom
						, KINKI_AREA_TARGET
						, R.drawable.kinki_area_target
						, 998.6192f
						, -2024.6064f
						, -1786.3934f
						) ) ;
		d.put( MIE_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.mie_zoom
						, MIE_CITY_TARGET
						, R.drawable.mie_target
						, 1777.0844f
						, -3989.6763f
						, -3593.9558f
						) ) ;
		d.put( SHIGA_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.shiga_zoom
						, SHIGA_CITY_TARGET
						, R.drawable.shiga_target
						, 2925.7979f
						, -6631.4897f
						, -5752.5225f
						) ) ;
		d.put( KYOUTO_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.kyoto_zoom
						, KYOUTO_CITY_TARGET
						, R.drawable.kyoto_target
						, 2153.747f
						, -4598.042f
						, -4088.884f
						) ) ;
		d.put( OOSAKA_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.osaka_zoom
						, OOSAKA_CITY_TARGET
						, R.drawable.osaka_target
						, 3455.8206f
						, -7461.9463f
						, -7217.688f
						) ) ;
		d.put( HYOGO_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.hyogo_zoom
						, HYOGO_CITY_TARGET
						, R.drawable.hyogo_target
						, 1586.3212f
						, -3160.2002f
						, -2979.915f
						) ) ;
		d.put( NARA_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.nara_zoom
						, NARA_CITY_TARGET
						, R.drawable.nara_target
						, 2687.5151f
						, -5903.4062f
						, -5692.1206f
						) ) ;
		d.put( WAKAYAMA_CITY_ZOOM_ID
				, new MapEntry(
						KINKI_ZOOM_ID
						, R.drawable.wakayama_zoom
						, WAKAYAMA_CITY_TARGET
						, R.drawable.wakayama_target
						, 2532.1343f
						, -5427.0225f
						, -5534.5293f
						) ) ;


		// Region 60, parent of 61 to 65.
		d.put( CHUGOKU_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.chugoku_area_zoom
						, CHUGOKU_AREA_TARGET
						, R.drawable.chugoku_area_target
						, 740.5356f
						, -1095.2845f
						, -1137.0363f
						) ) ;
		d.put( OKAYAMA_CITY_ZOOM_ID
				, new MapEntry(
						CHUGOKU_ZOOM_ID
						, R.drawable.okayama_zoom
						, OKAYAMA_CITY_TARGET
						, R.drawable.okayama_target
						, 2465.8203f
						, -4676.8896f
						, -4846.3784f
						) ) ;
		d.put( HIROSHIMA_CITY_ZOOM_ID
				, new MapEntry(
						CHUGOKU_ZOOM_ID
						, R.drawable.hiroshima_zoom
						, HIROSHIMA_CITY_TARGET
						, R.drawable.hiroshima_target
						, 2002.6907f
						, -3387.8403f
						, -3966.315f
						) ) ;
		d.put( TTORI_CITY_ZOOM_ID
				, new MapEntry(
						CHUGOKU_ZOOM_ID
						, R.drawable.tottori_zoom
						, TTORI_CITY_TARGET
						, R.drawable.tottori_target
						, 1953.5333f
						, -3653.3096f
						, -3611.489f
						) ) ;
		d.put( SHIMANE_CITY_ZOOM_ID
				, new MapEntry(
						CHUGOKU_ZOOM_ID
						, R.drawable.shimane_zoom
						, SHIMANE_CITY_TARGET
						, R.drawable.shimane_target
						, 1382.5641f
						, -2231.5667f
						, -2413.7825f
						) ) ;
		d.put( YAMAGUCHI_CITY_ZOOM_ID
				, new MapEntry(
						CHUGOKU_ZOOM_ID
						, R.drawable.yamaguchi_zoom
						, YAMAGUCHI_CITY_TARGET
						, R.drawable.yamaguchi_target
						, 1778.4862f
						, -2652.2754f
						, -3546.326f
						) ) ;


		// Region 70, parent of 71 to 74.
		d.put( SIKOKU_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.shikoku_area_zoom
						, SIKOKU_AREA_TARGET
						, R.drawable.shikoku_area_target
						, 1008.7391f
						, -1672.8779f
						, -1979.3239f
						) ) ;
		d.put( TOKUSHIMA_CITY_ZOOM_ID
				, new MapEntry(
						SIKOKU_ZOOM_ID
						, R.drawable.tokushima_zoom
						, TOKUSHIMA_CITY_TARGET
						, R.drawable.tokushima_target
						, 2581.153f
						, -4989.122f
						, -5619.742f
						) ) ;
		d.put( KAGAWA_CITY_ZOOM_ID
				, new MapEntry(
						SIKOKU_ZOOM_ID
						, R.drawable.kagawa_zoom
						, KAGAWA_CITY_TARGET
						, R.drawable.kagawa_target
						, 3147.8022f
						, -6061.9385f
						, -6701.523f
						) ) ;
		d.put( EHIME_CITY_ZOOM_ID
				, new MapEntry(
						SIKOKU_ZOOM_ID
						, R.drawable.ehime_zoom
						, EHIME_CITY_TARGET
						, R.drawable.ehime_target
						, 1534.6554f
						, -2535.9167f
						, -3217.8093f
						) ) ;
		d.put( KOUCHI_CITY_ZOOM_ID
				, new MapEntry(
						SIKOKU_ZOOM_ID
						, R.drawable.kouchi_zoom
						, KOUCHI_CITY_TARGET
						, R.drawable.kouchi_target
						, 1511.6355f
						, -2616.133f
						, -3241.3196f
						) ) ;


		// Region 80, parent of 81 to 87.
		d.put( KYUUSYU_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.kyushu_area_zoom
						, KYUUSYU_AREA_TARGET
						, R.drawable.kyushu_area_target
						, 755.1781f
						, -806.97345f
						, -1470.2954f
						) ) ;
		d.put( FUKUOKA_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.fukuoka_zoom
						, FUKUOKA_CITY_TARGET
						, R.drawable.fukuoka_target
						, 2358.2734f
						, -3176.5955f
						, -5089.7134f
						) ) ;
		d.put( SAGA_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.saga_zoom
						, SAGA_CITY_TARGET
						, R.drawable.saga_target
						, 3284.089f
						, -4259.048f
						, -7344.5664f
						) ) ;
		d.put( NAGASAKI_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.nagasaki_zoom
						, NAGASAKI_CITY_TARGET
						, R.drawable.nagasaki_target
						, 2026.2166f
						, -2347.6719f
						, -4497.9614f
						) ) ;
		d.put( OITA_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.oita_zoom
						, OITA_CITY_TARGET
						, R.drawable.oita_target
						, 2153.8306f
						, -3140.2595f
						, -4773.5854f
						) ) ;
		d.put( KUMAMOTO_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.kumamoto_zoom
						, KUMAMOTO_CITY_TARGET
						, R.drawable.kumamoto_target
						, 1816.4075f
						, -2346.9146f
						, -4127.7905f
						) ) ;
		d.put( MIYAZAKI_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.miyazaki_zoom
						, MIYAZAKI_CITY_TARGET
						, R.drawable.miyazaki_target
						, 1789.5641f
						, -2474.502f
						, -4282.5547f
						) ) ;
		// Last child of region 80, with target 1059.
		d.put( KAGOSHIMA_CITY_ZOOM_ID
				, new MapEntry(
						KYUUSYU_ZOOM_ID
						, R.drawable.kagoshima_zoom
						, KAGOSHIMA_CITY_TARGET
						, R.drawable.kagoshima_target
						, 1346.7521f
						, -1548.5702f
						, -3280.838f
						) ) ;

		// Region 90 hangs directly under the root, and no entry names it as parent, so it is a
		// leaf at region level. Its target 1060 closes the sequence.
		d.put( OKINAWA_ZOOM_ID
				, new MapEntry(
						JAPAN_ZOOM_ID
						, R.drawable.okinawa_zoom
						, OKINAWA_TARGET
						, R.drawable.okinawa_target
						, 875.76337f
						, -424.97552f
						, -2799.5154f
						) ) ;
		// Any put or remove on D throws UnsupportedOperationException. Since d itself is never
		// handed out, the contents stay fixed after class loading.
		return Collections.unmodifiableMap( d ) ;
	}
}
