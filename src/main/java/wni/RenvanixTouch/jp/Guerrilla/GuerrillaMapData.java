/*
 * Holds two fixed lookup tables keyed by the same integer region codes, built once during class
 * initialisation and handed out as read-only maps. filename maps each code to a name string. D
 * maps a code to a MapEntry built from drawable ids, a number and three float literals. Codes are
 * grouped by tens: a multiple of ten heads a group, and D records this by passing the head's code
 * as the first MapEntry argument of each code above it. Both tables are TreeMaps, so they iterate
 * in ascending key order.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.jp.R;

public class GuerrillaMapData {
	
	/**
	 * Format string with two %s placeholders, so String.format must be given two arguments; with
	 * fewer it throws MissingFormatArgumentException.
	 */
	public static final String base = "http://forecast.example/smart/gtdf/%s/%s.png";
	
	/**
	 * Five name strings at indexes 0 to 4; reordering them changes which string any index picks.
	 */
	public static final String [] type = {"hazard", "radar", "fcst10m", "hexgrid", "hexselcolor"};
	 
	/**
	 * Static fields initialise in source order, so this table is built before D; the returned map
	 * rejects put and remove with UnsupportedOperationException.
	 */
	public static final Map<Integer, String> filename = initFilename();

	/**
	 * Builds the code-to-name table; because it is a TreeMap, iteration yields 0, 10, 11 and so on
	 * up to 90 whatever the insertion order.
	 */
	private static final Map<Integer, String> initFilename() {
		// A put with a key already present silently replaces the earlier value, so each code must
		// appear only once in this list.
		Map<Integer, String> d = new TreeMap<Integer, String>();
		
		// Code 0 is the only key below 10 and belongs to no group; for every other code the tens
		// digit names its group, so 36 falls under 30.
		d.put(  0, "japan2");
		d.put( 10, "hokkaido-area");		
		d.put( 11, "douou");
		d.put( 12, "dounan");
		d.put( 13, "douhoku");
		d.put( 14, "doutou");
		d.put( 20, "tohoku-area");
		d.put( 21, "aomori");
		d.put( 22, "iwate");
		d.put( 23, "akita");
		d.put( 24, "miyagi");
		d.put( 25, "yamagata");
		d.put( 26, "fukushima");
		d.put( 30, "kanto2-area");		
		d.put( 31, "ibaraki");
		d.put( 32, "tochigi");
		d.put( 33, "gunma");
		d.put( 34, "saitama");
		d.put( 35, "chiba");
		d.put( 36, "tokyo");
		d.put( 37, "kanagawa");
		// Key 38 exists here but has no entry in D, so filename.get(38) returns a name while
		// D.get(38) returns null.
		d.put( 38, "izu");

		d.put( 40, "chubu-area");
		d.put( 41, "yamanashi");
		d.put( 42, "nagano");
		d.put( 43, "niigata");
		d.put( 44, "toyama");
		d.put( 45, "ishikawa");
		d.put( 46, "fukui");
		d.put( 47, "shizuoka");
		d.put( 48, "aichi");
		d.put( 49, "gifu");
		d.put( 50, "kinki-area");
		d.put( 51, "mie");
		d.put( 52, "shiga");
		d.put( 53, "kyoto");
		d.put( 54, "osaka");
		d.put( 55, "hyogo");
		d.put( 56, "nara");
		d.put( 57, "wakayama");
		d.put( 60, "chugoku-area");
		d.put( 61, "okayama");
		d.put( 62, "hiroshima");
		d.put( 63, "tottori");
		d.put( 64, "shimane");
		d.put( 65, "yamaguchi");
		d.put( 70, "shikoku-area");
		d.put( 71, "tokushima");
		d.put( 72, "kagawa");
		d.put( 73, "ehime");
		d.put( 74, "kouchi");
		d.put( 80, "kyushu-area");		
		d.put( 81, "fukuoka");
		d.put( 82, "saga");
		d.put( 83, "nagasaki");
		d.put( 84, "oita");
		d.put( 85, "kumamoto");
		d.put( 86, "miyazaki");
		d.put( 87, "kagoshima");
		// 90 has no members: no key between 91 and 99 is added.
		d.put( 90, "okinawa");
		
		// Only the unmodifiable wrapper leaves this method, and d is never stored elsewhere, so
		// the table cannot change after class initialisation.
		return Collections.unmodifiableMap(d);
	}
	
	/**
	 * MapEntryの一覧 
	 */
	public static final Map<Integer, MapEntry> D = initD();
	/**
	 * Builds the code-to-MapEntry table over the same codes as filename except 38. The first
	 * MapEntry argument is Integer.MIN_VALUE for 0, 0 for each head such as 10 or 90, and the
	 * head's code for the others, so 24 passes 20. The second and fourth arguments are R.drawable
	 * ids, and the last three are float literals passed unchanged.
	 */
	private static final Map<Integer, MapEntry> initD() {
		Map<Integer, MapEntry> d = new TreeMap<Integer, MapEntry>();
		
		// Root entry: Integer.MIN_VALUE is lower than any key in the map, and the third argument
		// is a drawable id rather than a number in the 4000 range.
		d.put(  0, new MapEntry(Integer.MIN_VALUE, R.drawable.japan_zoom, R.drawable.guerrilla_japan_full, R.drawable.japan_target, 141.84729f, -90.47374f, 129.64458f));		
		// From here the third argument rises by one from entry to entry in key order, from 4002 at
		// 10 to 4060 at 90. It skips 4014, where key 30 uses a drawable, and 4022, where no entry
		// for 38 exists.
		d.put( 10, new MapEntry( 0,                R.drawable.radar_hokkaido_area_zoom, 4002, R.drawable.radar_hokkaido_area_target, 494.0338f, -1393.4576f, 109.69961f));		
		d.put( 11, new MapEntry(10,                R.drawable.radar_douou_zoom, 4003, R.drawable.radar_douou_target, 1278.6029f, -3710.092f, -426.13904f));
		d.put( 12, new MapEntry(10,                R.drawable.radar_dounan_zoom, 4004, R.drawable.radar_dounan_target, 846.30194f, -2411.466f, -271.17932f));
		d.put( 13, new MapEntry(10,                R.drawable.radar_douhoku_zoom, 4005, R.drawable.radar_douhoku_target, 1006.3367f, -3007.967f, -78.77262f));
		d.put( 14, new MapEntry(10,                R.drawable.radar_doutou_zoom, 4006, R.drawable.radar_doutou_target, 881.63696f, -2867.8455f, -121.84347f));
		d.put( 20, new MapEntry( 0,                R.drawable.radar_tohoku_area_zoom, 4007, R.drawable.radar_tohoku_area_target, 575.6156f, -1495.8931f, -395.22266f));
		d.put( 21, new MapEntry(20,                R.drawable.radar_aomori_zoom, 4008, R.drawable.radar_aomori_target, 1687.2211f, -4913.823f, -1402.5621f));
		d.put( 22, new MapEntry(20,                R.drawable.radar_iwate_zoom, 4009, R.drawable.radar_iwate_target, 1616.5225f, -4838.7563f, -1706.6263f));
		d.put( 23, new MapEntry(20,                R.drawable.radar_akita_zoom, 4010, R.drawable.radar_akita_target, 1679.0695f, -4794.346f, -1764.9855f));
		d.put( 24, new MapEntry(20,                R.drawable.radar_miyagi_zoom, 4011, R.drawable.radar_miyagi_target, 1904.9391f, -5645.351f, -2528.4602f));
		d.put( 25, new MapEntry(20,                R.drawable.radar_yamagata_zoom, 4012, R.drawable.radar_yamagata_target, 1923.5621f, -5439.4507f, -2533.5842f));
		d.put( 26, new MapEntry(20,                R.drawable.radar_fukushima_zoom, 4013, R.drawable.radar_fukushima_target, 1526.3615f, -4283.0854f, -2213.9473f));
		// Like key 0, head 30 takes a drawable id as its third argument instead of a number in the
		// 4000 range.
		d.put( 30, new MapEntry( 0,                R.drawable.kanto_area_zoom, R.drawable.guerrilla_kanto_area_full, R.drawable.kanto_area_target, 1055.5265f, -2846.3262f, -1662.7975f));
		d.put( 31, new MapEntry(30,                R.drawable.radar_ibaraki_zoom, 4015, R.drawable.radar_ibaraki_target, 1987.0953f, -5715.4067f, -3401.8079f));
		d.put( 32, new MapEntry(30,                R.drawable.radar_tochigi_zoom, 4016, R.drawable.radar_tochigi_target, 2577.268f, -7283.662f, -4389.098f));
		d.put( 33, new MapEntry(30,                R.drawable.radar_gunma_zoom, 4017, R.drawable.radar_gunma_target, 2069.8738f, -5557.1694f, -3486.7256f));
		d.put( 34, new MapEntry(30,                R.drawable.radar_saitama_zoom, 4018, R.drawable.radar_saitama_target, 2395.9211f, -6572.9883f, -4370.783f));
		d.put( 35, new MapEntry(30,                R.drawable.radar_chiba_zoom, 4019, R.drawable.radar_chiba_target, 2200.806f, -6329.271f, -4161.0444f));
		d.put( 36, new MapEntry(30,                R.drawable.radar_tokyo_zoom, 4020, R.drawable.radar_tokyo_target, 2775.155f, -7705.4155f, -5273.3843f)); 
		d.put( 37, new MapEntry(30,                R.drawable.radar_kanagawa_zoom, 4021, R.drawable.radar_kanagawa_target, 2931.3406f, -8112.485f, -5756.809f));
		// 4022の伊豆は不明
		d.put( 40, new MapEntry( 0,                R.drawable.radar_chubu_area_zoom, 4023, R.drawable.radar_chubu_area_target, 638.4032f, -1417.6632f, -785.57495f));
		d.put( 41, new MapEntry(40,                R.drawable.radar_yamanashi_zoom, 4024, R.drawable.radar_yamanashi_target, 2894.5498f, -7699.22f, -5567.5386f));
		d.put( 42, new MapEntry(40,                R.drawable.radar_nagano_zoom, 4025, R.drawable.radar_nagano_target, 1321.9989f, -3270.5725f, -2191.4622f));
		d.put( 43, new MapEntry(40,                R.drawable.radar_niigata_zoom, 4026, R.drawable.radar_niigata_target, 1319.8495f, -3412.4893f, -1812.8682f));
		d.put( 44, new MapEntry(40,                R.drawable.radar_toyama_zoom, 4027, R.drawable.radar_toyama_target, 2730.5657f, -6686.2056f, -4632.531f));
		d.put( 45, new MapEntry(40,                R.drawable.radar_ishikawa_zoom, 4028, R.drawable.radar_ishikawa_target, 1590.647f, -3673.3184f, -2478.3264f));
		d.put( 46, new MapEntry(40,                R.drawable.radar_fukui_zoom, 4029, R.drawable.radar_fukui_target, 1954.2909f, -4364.8735f, -3473.4297f));
		d.put( 47, new MapEntry(40,                R.drawable.radar_shizuoka_zoom, 4030, R.drawable.radar_shizuoka_target, 1663.0433f, -4228.401f, -3219.7678f));
		d.put( 48, new MapEntry(40,                R.drawable.radar_aichi_zoom, 4031, R.drawable.radar_aichi_target, 2367.5996f, -5726.924f, -4709.806f));
		d.put( 49, new MapEntry(40,                R.drawable.radar_gifu_zoom, 4032, R.drawable.radar_gifu_target, 1834.7657f, -4322.812f, -3270.2986f));
		d.put( 50, new MapEntry( 0,                R.drawable.radar_kinki_area_zoom, 4033, R.drawable.radar_kinki_area_target, 996.98517f, -2007.7144f, -1808.025f));
		d.put( 51, new MapEntry(50,                R.drawable.radar_mie_zoom, 4034, R.drawable.radar_mie_target, 1689.202f, -3782.6702f, -3395.3079f));
		d.put( 52, new MapEntry(50,                R.drawable.radar_shiga_zoom, 4035, R.drawable.radar_shiga_target, 2877.195f, -6524.2637f, -5643.814f));
		d.put( 53, new MapEntry(50,                R.drawable.radar_kyoto_zoom, 4036, R.drawable.radar_kyoto_target, 2155.8335f, -4602.975f, -4118.743f));
		d.put( 54, new MapEntry(50,                R.drawable.radar_osaka_zoom, 4037, R.drawable.radar_osaka_target, 3284.9192f, -7083.5366f, -6833.3765f));
		d.put( 55, new MapEntry(50,                R.drawable.radar_hyogo_zoom, 4038, R.drawable.radar_hyogo_target, 1583.7252f, -3143.986f, -2981.6902f));
		d.put( 56, new MapEntry(50,                R.drawable.radar_nara_zoom, 4039, R.drawable.radar_nara_target, 2850.3274f, -6307.31f, -6080.0083f));
		d.put( 57, new MapEntry(50,                R.drawable.radar_wakayama_zoom, 4040, R.drawable.radar_wakayama_target, 2726.43f, -5863.793f, -6002.881f));
		d.put( 60, new MapEntry( 0,                R.drawable.radar_chugoku_area_zoom, 4041, R.drawable.radar_chugoku_area_target, 721.0213f, -1056.9073f, -1102.65f));
		d.put( 61, new MapEntry(60,                R.drawable.radar_okayama_zoom, 4042, R.drawable.radar_okayama_target, 2206.3777f, -4149.286f, -4316.5815f));
		d.put( 62, new MapEntry(60,                R.drawable.radar_hiroshima_zoom, 4043, R.drawable.radar_hiroshima_target, 1791.9766f, -3002.9128f, -3488.9358f));
		d.put( 63, new MapEntry(60,                R.drawable.radar_tottori_zoom, 4044, R.drawable.radar_tottori_target, 1978.8038f, -3704.969f, -3685.6882f));
		d.put( 64, new MapEntry(60,                R.drawable.radar_shimane_zoom, 4045, R.drawable.radar_shimane_target, 1401.3217f, -2276.888f, -2437.0288f));
		d.put( 65, new MapEntry(60,                R.drawable.radar_yamaguchi_zoom, 4046, R.drawable.radar_yamaguchi_target, 1663.6783f, -2460.698f, -3276.281f));
		d.put( 70, new MapEntry( 0,                R.drawable.radar_shikoku_area_zoom, 4047, R.drawable.radar_shikoku_area_target, 977.10236f, -1611.0924f, -1939.1388f));
		d.put( 71, new MapEntry(70,                R.drawable.radar_tokushima_zoom, 4048, R.drawable.radar_tokushima_target, 2364.264f, -4562.0767f, -5100.858f));
		d.put( 72, new MapEntry(70,                R.drawable.radar_kagawa_zoom, 4049, R.drawable.radar_kagawa_target, 3187.9697f, -6140.6895f, -6801.3145f));
		d.put( 73, new MapEntry(70,                R.drawable.radar_ehime_zoom, 4050, R.drawable.radar_ehime_target, 1458.7618f, -2403.425f, -3050.5735f));
		d.put( 74, new MapEntry(70,                R.drawable.radar_kouchi_zoom, 4051, R.drawable.radar_kouchi_target, 1249.4613f, -2107.788f, -2619.2136f));
		d.put( 80, new MapEntry( 0,                R.drawable.radar_kyushu_area_zoom, 4052, R.drawable.radar_kyushu_area_target, 536.6453f, -509.16724f, -943.30273f));
		d.put( 81, new MapEntry(80,                R.drawable.radar_fukuoka_zoom, 4053, R.drawable.radar_fukuoka_target, 2317.4177f, -3116.0315f, -4988.8833f));
		d.put( 82, new MapEntry(80,                R.drawable.radar_saga_zoom, 4054, R.drawable.radar_saga_target, 3317.4014f, -4293.478f, -7440.248f));
		d.put( 83, new MapEntry(80,                R.drawable.radar_nagasaki_zoom, 4055, R.drawable.radar_nagasaki_target, 1174.2134f, -1226.6553f, -2283.952f));
		d.put( 84, new MapEntry(80,                R.drawable.radar_oita_zoom, 4056, R.drawable.radar_oita_target, 2140.8352f, -3113.9382f, -4775.0586f));
		d.put( 85, new MapEntry(80,                R.drawable.radar_kumamoto_zoom, 4057, R.drawable.radar_kumamoto_target, 1749.8232f, -2254.8782f, -3982.7708f));
		d.put( 86, new MapEntry(80,                R.drawable.radar_miyazaki_zoom, 4058, R.drawable.radar_miyazaki_target, 1662.7905f, -2289.721f, -3962.0088f));
		d.put( 87, new MapEntry(80,                R.drawable.radar_kagoshima_zoom, 4059, R.drawable.radar_kagoshima_target, 1280.151f, -1522.9603f, -3164.548f));
		// 90 is a head with no members; it passes 0, and no key in D passes 90.
		d.put( 90, new MapEntry( 0,                R.drawable.radar_okinawa_zoom, 4060, R.drawable.radar_okinawa_target, 352.991f, 134.3639f, -922.00653f));
		
		// Read-only like filename, so any put or remove on D throws UnsupportedOperationException.
		return Collections.unmodifiableMap(d);
	}
}
