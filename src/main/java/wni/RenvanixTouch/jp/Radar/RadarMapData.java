package wni.RenvanixTouch.jp.Radar;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.MapEntry;
import wni.WeathernewsTouch.jp.R;

/**
 *	レーダーマップデータ
 *	キーはエリアコード（0:全国, 10の倍数:地方, 地方+1〜9:府県）。
 *	倍率と位置は雷・ゲリラ雷雨マップと同じレーダー地図のもの。
 */
public class RadarMapData {
	public final static Map<Integer, MapEntry> D = initD();

	private final static Map<Integer, MapEntry> initD() {
		Map<Integer, MapEntry> d = new TreeMap<Integer, MapEntry>();
		d.put( 0, new MapEntry(Integer.MIN_VALUE, R.drawable.radar_japan_zoom, R.drawable.radar_japan_full, R.drawable.radar_japan_target, 117.24566f, 30.149048f, 159.45856f));
		d.put(10, new MapEntry(0,                 R.drawable.radar_hokkaido_area_zoom, R.drawable.radar_hokkaido_area_full, R.drawable.radar_hokkaido_area_target, 494.0338f, -1393.4576f, 109.69961f));
		d.put(11, new MapEntry(10,                R.drawable.radar_douou_zoom, R.drawable.radar_douou_full, R.drawable.radar_douou_target, 1278.6029f, -3710.092f, -426.13904f));
		d.put(12, new MapEntry(10,                R.drawable.radar_dounan_zoom, R.drawable.radar_dounan_full, R.drawable.radar_dounan_target, 846.30194f, -2411.466f, -271.17932f));
		d.put(13, new MapEntry(10,                R.drawable.radar_douhoku_zoom, R.drawable.radar_douhoku_full, R.drawable.radar_douhoku_target, 1006.3367f, -3007.967f, -78.77262f));
		d.put(14, new MapEntry(10,                R.drawable.radar_doutou_zoom, R.drawable.radar_doutou_full, R.drawable.radar_doutou_target, 881.63696f, -2867.8455f, -121.84347f));
		d.put(20, new MapEntry(0,                 R.drawable.radar_tohoku_area_zoom, R.drawable.radar_tohoku_area_full, R.drawable.radar_tohoku_area_target, 575.6156f, -1495.8931f, -395.22266f));
		d.put(21, new MapEntry(20,                R.drawable.radar_aomori_zoom, R.drawable.radar_aomori_full, R.drawable.radar_aomori_target, 1687.2211f, -4913.823f, -1402.5621f));
		d.put(22, new MapEntry(20,                R.drawable.radar_iwate_zoom, R.drawable.radar_iwate_full, R.drawable.radar_iwate_target, 1616.5225f, -4838.7563f, -1706.6263f));
		d.put(23, new MapEntry(20,                R.drawable.radar_akita_zoom, R.drawable.radar_akita_full, R.drawable.radar_akita_target, 1679.0695f, -4794.346f, -1764.9855f));
		d.put(24, new MapEntry(20,                R.drawable.radar_miyagi_zoom, R.drawable.radar_miyagi_full, R.drawable.radar_miyagi_target, 1904.9391f, -5645.351f, -2528.4602f));
		d.put(25, new MapEntry(20,                R.drawable.radar_yamagata_zoom, R.drawable.radar_yamagata_full, R.drawable.radar_yamagata_target, 1923.5621f, -5439.4507f, -2533.5842f));
		d.put(26, new MapEntry(20,                R.drawable.radar_fukushima_zoom, R.drawable.radar_fukushima_full, R.drawable.radar_fukushima_target, 1526.3615f, -4283.0854f, -2213.9473f));
		d.put(30, new MapEntry(0,                 R.drawable.radar_kanto_area_zoom, R.drawable.radar_kanto_area_full, R.drawable.radar_kanto_area_target, 621.00354f, -1556.0435f, -932.3667f));
		d.put(31, new MapEntry(30,                R.drawable.radar_ibaraki_zoom, R.drawable.radar_ibaraki_full, R.drawable.radar_ibaraki_target, 1987.0953f, -5715.4067f, -3401.8079f));
		d.put(32, new MapEntry(30,                R.drawable.radar_tochigi_zoom, R.drawable.radar_tochigi_full, R.drawable.radar_tochigi_target, 2577.268f, -7283.662f, -4389.098f));
		d.put(33, new MapEntry(30,                R.drawable.radar_gunma_zoom, R.drawable.radar_gunma_full, R.drawable.radar_gunma_target, 2069.8738f, -5557.1694f, -3486.7256f));
		d.put(34, new MapEntry(30,                R.drawable.radar_saitama_zoom, R.drawable.radar_saitama_full, R.drawable.radar_saitama_target, 2395.9211f, -6572.9883f, -4370.783f));
		d.put(35, new MapEntry(30,                R.drawable.radar_chiba_zoom, R.drawable.radar_chiba_full, R.drawable.radar_chiba_target, 2200.806f, -6329.271f, -4161.0444f));
		d.put(36, new MapEntry(30,                R.drawable.radar_tokyo_zoom, R.drawable.radar_tokyo_full, R.drawable.radar_tokyo_target, 2775.155f, -7705.4155f, -5273.3843f));
		d.put(37, new MapEntry(30,                R.drawable.radar_kanagawa_zoom, R.drawable.radar_kanagawa_full, R.drawable.radar_kanagawa_target, 2931.3406f, -8112.485f, -5756.809f));
		d.put(38, new MapEntry(30,                R.drawable.radar_izu_zoom, R.drawable.radar_izu_full, R.drawable.radar_izu_target, 1363.8849f, -3676.627f, -2844.1677f));
		d.put(40, new MapEntry(0,                 R.drawable.radar_chubu_area_zoom, R.drawable.radar_chubu_area_full, R.drawable.radar_chubu_area_target, 638.4032f, -1417.6632f, -785.57495f));
		d.put(41, new MapEntry(40,                R.drawable.radar_yamanashi_zoom, R.drawable.radar_yamanashi_full, R.drawable.radar_yamanashi_target, 2894.5498f, -7699.22f, -5567.5386f));
		d.put(42, new MapEntry(40,                R.drawable.radar_nagano_zoom, R.drawable.radar_nagano_full, R.drawable.radar_nagano_target, 1321.9989f, -3270.5725f, -2191.4622f));
		d.put(43, new MapEntry(40,                R.drawable.radar_niigata_zoom, R.drawable.radar_niigata_full, R.drawable.radar_niigata_target, 1319.8495f, -3412.4893f, -1812.8682f));
		d.put(44, new MapEntry(40,                R.drawable.radar_toyama_zoom, R.drawable.radar_toyama_full, R.drawable.radar_toyama_target, 2730.5657f, -6686.2056f, -4632.531f));
		d.put(45, new MapEntry(40,                R.drawable.radar_ishikawa_zoom, R.drawable.radar_ishikawa_full, R.drawable.radar_ishikawa_target, 1590.647f, -3673.3184f, -2478.3264f));
		d.put(46, new MapEntry(40,                R.drawable.radar_fukui_zoom, R.drawable.radar_fukui_full, R.drawable.radar_fukui_target, 1954.2909f, -4364.8735f, -3473.4297f));
		d.put(47, new MapEntry(40,                R.drawable.radar_shizuoka_zoom, R.drawable.radar_shizuoka_full, R.drawable.radar_shizuoka_target, 1663.0433f, -4228.401f, -3219.7678f));
		d.put(48, new MapEntry(40,                R.drawable.radar_aichi_zoom, R.drawable.radar_aichi_full, R.drawable.radar_aichi_target, 2367.5996f, -5726.924f, -4709.806f));
		d.put(49, new MapEntry(40,                R.drawable.radar_gifu_zoom, R.drawable.radar_gifu_full, R.drawable.radar_gifu_target, 1834.7657f, -4322.812f, -3270.2986f));
		d.put(50, new MapEntry(0,                 R.drawable.radar_kinki_area_zoom, R.drawable.radar_kinki_area_full, R.drawable.radar_kinki_area_target, 996.98517f, -2007.7144f, -1808.025f));
		d.put(51, new MapEntry(50,                R.drawable.radar_mie_zoom, R.drawable.radar_mie_full, R.drawable.radar_mie_target, 1689.202f, -3782.6702f, -3395.3079f));
		d.put(52, new MapEntry(50,                R.drawable.radar_shiga_zoom, R.drawable.radar_shiga_full, R.drawable.radar_shiga_target, 2877.195f, -6524.2637f, -5643.814f));
		d.put(53, new MapEntry(50,                R.drawable.radar_kyoto_zoom, R.drawable.radar_kyoto_full, R.drawable.radar_kyoto_target, 2155.8335f, -4602.975f, -4118.743f));
		d.put(54, new MapEntry(50,                R.drawable.radar_osaka_zoom, R.drawable.radar_osaka_full, R.drawable.radar_osaka_target, 3284.9192f, -7083.5366f, -6833.3765f));
		d.put(55, new MapEntry(50,                R.drawable.radar_hyogo_zoom, R.drawable.radar_hyogo_full, R.drawable.radar_hyogo_target, 1583.7252f, -3143.986f, -2981.6902f));
		d.put(56, new MapEntry(50,                R.drawable.radar_nara_zoom, R.drawable.radar_nara_full, R.drawable.radar_nara_target, 2850.3274f, -6307.31f, -6080.0083f));
		d.put(57, new MapEntry(50,                R.drawable.radar_wakayama_zoom, R.drawable.radar_wakayama_full, R.drawable.radar_wakayama_target, 2726.43f, -5863.793f, -6002.881f));
		d.put(60, new MapEntry(0,                 R.drawable.radar_chugoku_area_zoom, R.drawable.radar_chugoku_area_full, R.drawable.radar_chugoku_area_target, 721.0213f, -1056.9073f, -1102.65f));
		d.put(61, new MapEntry(60,                R.drawable.radar_okayama_zoom, R.drawable.radar_okayama_full, R.drawable.radar_okayama_target, 2206.3777f, -4149.286f, -4316.5815f));
		d.put(62, new MapEntry(60,                R.drawable.radar_hiroshima_zoom, R.drawable.radar_hiroshima_full, R.drawable.radar_hiroshima_target, 1791.9766f, -3002.9128f, -3488.9358f));
		d.put(63, new MapEntry(60,                R.drawable.radar_tottori_zoom, R.drawable.radar_tottori_full, R.drawable.radar_tottori_target, 1978.8038f, -3704.969f, -3685.6882f));
		d.put(64, new MapEntry(60,                R.drawable.radar_shimane_zoom, R.drawable.radar_shimane_full, R.drawable.radar_shimane_target, 1401.3217f, -2276.888f, -2437.0288f));
		d.put(65, new MapEntry(60,                R.drawable.radar_yamaguchi_zoom, R.drawable.radar_yamaguchi_full, R.drawable.radar_yamaguchi_target, 1663.6783f, -2460.698f, -3276.281f));
		d.put(70, new MapEntry(0,                 R.drawable.radar_shikoku_area_zoom, R.drawable.radar_shikoku_area_full, R.drawable.radar_shikoku_area_target, 977.10236f, -1611.0924f, -1939.1388f));
		d.put(71, new MapEntry(70,                R.drawable.radar_tokushima_zoom, R.drawable.radar_tokushima_full, R.drawable.radar_tokushima_target, 2364.264f, -4562.0767f, -5100.858f));
		d.put(72, new MapEntry(70,                R.drawable.radar_kagawa_zoom, R.drawable.radar_kagawa_full, R.drawable.radar_kagawa_target, 3187.9697f, -6140.6895f, -6801.3145f));
		d.put(73, new MapEntry(70,                R.drawable.radar_ehime_zoom, R.drawable.radar_ehime_full, R.drawable.radar_ehime_target, 1458.7618f, -2403.425f, -3050.5735f));
		d.put(74, new MapEntry(70,                R.drawable.radar_kouchi_zoom, R.drawable.radar_kouchi_full, R.drawable.radar_kouchi_target, 1249.4613f, -2107.788f, -2619.2136f));
		d.put(80, new MapEntry(0,                 R.drawable.radar_kyushu_area_zoom, R.drawable.radar_kyushu_area_full, R.drawable.radar_kyushu_area_target, 536.6453f, -509.16724f, -943.30273f));
		d.put(81, new MapEntry(80,                R.drawable.radar_fukuoka_zoom, R.drawable.radar_fukuoka_full, R.drawable.radar_fukuoka_target, 2317.4177f, -3116.0315f, -4988.8833f));
		d.put(82, new MapEntry(80,                R.drawable.radar_saga_zoom, R.drawable.radar_saga_full, R.drawable.radar_saga_target, 3317.4014f, -4293.478f, -7440.248f));
		d.put(83, new MapEntry(80,                R.drawable.radar_nagasaki_zoom, R.drawable.radar_nagasaki_full, R.drawable.radar_nagasaki_target, 1174.2134f, -1226.6553f, -2283.952f));
		d.put(84, new MapEntry(80,                R.drawable.radar_oita_zoom, R.drawable.radar_oita_full, R.drawable.radar_oita_target, 2140.8352f, -3113.9382f, -4775.0586f));
		d.put(85, new MapEntry(80,                R.drawable.radar_kumamoto_zoom, R.drawable.radar_kumamoto_full, R.drawable.radar_kumamoto_target, 1749.8232f, -2254.8782f, -3982.7708f));
		d.put(86, new MapEntry(80,                R.drawable.radar_miyazaki_zoom, R.drawable.radar_miyazaki_full, R.drawable.radar_miyazaki_target, 1662.7905f, -2289.721f, -3962.0088f));
		d.put(87, new MapEntry(80,                R.drawable.radar_kagoshima_zoom, R.drawable.radar_kagoshima_full, R.drawable.radar_kagoshima_target, 1280.151f, -1522.9603f, -3164.548f));
		d.put(90, new MapEntry(0,                 R.drawable.radar_okinawa_zoom, R.drawable.radar_okinawa_full, R.drawable.radar_okinawa_target, 352.991f, 134.3639f, -922.00653f));
		return Collections.unmodifiableMap(d);
	}
}
