/*
 * Builds, once at class initialization, a read-only lookup table from integer keys to MapEntry
 * records, each holding drawable resource references and three float values. The first constructor
 * argument of every entry is either Integer.MIN_VALUE or another key in the same table, so the
 * entries form a tree. Key 0x00 is the root, and keys that are decimal multiples of ten (0x0a = 10
 * through 0x5a = 90) hang directly off it. Each of those, except 0x5a, has children at the keys
 * just after it. Callers read the shared table through the public field D, and nothing can be
 * added or removed after it is built.
 */
package wni.RenvanixTouch.jp.Warn;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.jp.R;

/**
 * Holds only static data; there is no instance state, so creating an instance gives access to
 * nothing beyond D.
 */
public class WarnMapData
{
	/**
	 * Assigned from createWarnMapEntries during class initialization, so the table is complete
	 * before any code can read D. A lookup for a key that is not present, including
	 * Integer.MIN_VALUE, returns null. So a loop that follows first-argument keys upward ends
	 * after reaching 0x00. Calling put, remove or clear on D throws UnsupportedOperationException
	 * because of the wrapper returned below.
	 */
	public static final Map<Integer, MapEntry> D = createWarnMapEntries();

	/**
	 * Fills a TreeMap in a fixed sequence and hands back a read-only view of it. Each put must use
	 * a distinct key: a repeated key would silently replace the earlier entry rather than fail.
	 * New keys therefore have to be checked against the whole list, not just the nearby block.
	 */
	private static final Map<Integer, MapEntry> createWarnMapEntries()
	{
		// TreeMap keeps keys in ascending numeric order, so iterating D yields the root first and
		// then each decade key directly followed by its children. For example: 0x0a, 0x0b through
		// 0x0e, then 0x14, 0x15 through 0x1a, and so on.
		Map<Integer, MapEntry> entries = new TreeMap<Integer, MapEntry>();
		// Root entry: its first argument, Integer.MIN_VALUE, is not a key in the table, which
		// marks the top of the tree. Its third argument is a plain int literal (3001 here) rather
		// than an R.drawable reference, as it is for each decade entry except 0x5a. The three
		// trailing floats are passed through unchanged; nothing in this class reads or checks
		// them.
		entries.put(0x00, new MapEntry(Integer.MIN_VALUE,
				R.drawable.japan_zoom,
				3001,
				R.drawable.japan_target,
				141.84729f,
				-90.47374f,
				129.64458f));
		
		// 北海道
		entries.put(0x0a, new MapEntry(0x00,
				R.drawable.hokkaido_area_zoom,
				3002,
				R.drawable.hokkaido_area_target,
				511.52466f,
				-1440.9507f,
				138.28183f));
		// First child entry. Child keys count up from their decade key (0x0a is followed by 0x0b
		// to 0x0e), and the first argument repeats that decade key. Unlike the decade entries, the
		// third argument here is a _full drawable.
		entries.put(0x0b, new MapEntry(0x0a,
				R.drawable.douou_zoom,
				R.drawable.douou_full,
				R.drawable.douou_target,
				1277.3654f,
				-3720.8516f,
				-382.02557f));
		entries.put(0x0c, new MapEntry(0x0a,
				R.drawable.dounan_zoom,
				R.drawable.dounan_full,
				R.drawable.dounan_target,
				870.33026f,
				-2487.2566f,
				-284.1353f));
		entries.put(0x0d, new MapEntry(0x0a,
				R.drawable.douhoku_zoom,
				R.drawable.douhoku_full,
				R.drawable.douhoku_target,
				1029.4838f,
				-3028.3015f,
				-71.77281f));
		entries.put(0x0e, new MapEntry(0x0a,
				R.drawable.doutou_zoom,
				R.drawable.doutou_full,
				R.drawable.doutou_target,
				954.3396f,
				-3077.1987f,
				-154.5945f));

		// 東北
		entries.put(0x14, new MapEntry(0x00,
				R.drawable.tohoku_area_zoom,
				3007,
				R.drawable.tohoku_area_target,
				587.8023f,
				-1522.7974f,
				-420.556f));
		// The six children of 0x14 take keys 0x15 to 0x1a, leaving 0x1b to 0x1d free before the
		// next decade key 0x1e.
		entries.put(0x15, new MapEntry(0x14,
				R.drawable.aomori_zoom,
				R.drawable.aomori_full,
				R.drawable.aomori_target,
				1746.5741f,
				-5100.686f,
				-1390.724f));
		entries.put(0x16, new MapEntry(0x14,
				R.drawable.iwate_zoom,
				R.drawable.iwate_full,
				R.drawable.iwate_target,
				1552.6646f,
				-4631.5244f,
				-1535.1332f));
		entries.put(0x17, new MapEntry(0x14,
				R.drawable.akita_zoom,
				R.drawable.akita_full,
				R.drawable.akita_target,
				1595.1605f,
				-4555.4727f,
				-1560.2244f));
		entries.put(0x18, new MapEntry(0x14,
				R.drawable.miyagi_zoom,
				R.drawable.miyagi_full,
				R.drawable.miyagi_target,
				1985.8434f,
				-5892.9243f,
				-2524.4375f));
		entries.put(0x19, new MapEntry(0x14,
				R.drawable.yamagata_zoom,
				R.drawable.yamagata_full,
				R.drawable.yamagata_target,
				1841.3068f,
				-5174.852f,
				-2297.348f));
		entries.put(0x1a, new MapEntry(0x14,
				R.drawable.fukushima_zoom,
				R.drawable.fukushima_full,
				R.drawable.fukushima_target,
				1607.1345f,
				-4528.0547f,
				-2248.8777f));

		// 関東
		entries.put(0x1e, new MapEntry(0x00,
				R.drawable.kanto_area_zoom,
				3014,
				R.drawable.kanto_area_target,
				1055.5265f,
				-2846.3262f,
				-1662.7975f));
		// The children of 0x1e run from 0x1f to 0x26, eight entries in all.
		entries.put(0x1f, new MapEntry(0x1e,
				R.drawable.ibaraki_zoom,
				R.drawable.ibaraki_full,
				R.drawable.ibaraki_target,
				2061.3298f,
				-5928.7617f,
				-3540.2183f));
		entries.put(0x20, new MapEntry(0x1e,
				R.drawable.tochigi_zoom,
				R.drawable.tochigi_full,
				R.drawable.tochigi_target,
				2721.9592f,
				-7707.7104f,
				-4630.643f));
		entries.put(0x21, new MapEntry(0x1e,
				R.drawable.gunma_zoom,
				R.drawable.gunma_full,
				R.drawable.gunma_target,
				2227.6838f,
				-6010.75f,
				-3767.0037f));
		entries.put(0x22, new MapEntry(0x1e,
				R.drawable.saitama_zoom,
				R.drawable.saitama_full,
				R.drawable.saitama_target,
				2375.377f,
				-6516.3413f,
				-4284.863f));
		entries.put(0x23, new MapEntry(0x1e,
				R.drawable.chiba_zoom,
				R.drawable.chiba_full,
				R.drawable.chiba_target,
				1999.5037f,
				-5738.5303f,
				-3718.2397f));
		entries.put(0x24, new MapEntry(0x1e,
				R.drawable.tokyo_zoom,
				R.drawable.tokyo_full,
				R.drawable.tokyo_target,
				2908.168f,
				-8083.893f,
				-5499.6733f));
		entries.put(0x25, new MapEntry(0x1e,
				R.drawable.kanagawa_zoom,
				R.drawable.kanagawa_full,
				R.drawable.kanagawa_target,
				3227.6155f,
				-8953.405f,
				-6329.3643f));
		// 0x26 is the last child under 0x1e; 0x27 is the only free key left before the next decade
		// key 0x28.
		entries.put(0x26, new MapEntry(0x1e,
				R.drawable.izu_zoom,
				R.drawable.izu_full,
				R.drawable.izu_target,
				1100.8276f,
				-3040.5303f,
				-2098.2397f));

		// 中部
		entries.put(0x28, new MapEntry(0x00,
				R.drawable.chubu_area_zoom,
				3023,
				R.drawable.chubu_area_target,
				642.7122f,
				-1430.1467f,
				-807.08936f));
		// The children of 0x28 start at 0x29 and run up to 0x31, using every key in the block.
		entries.put(0x29, new MapEntry(0x28,
				R.drawable.yamanashi_zoom,
				R.drawable.yamanashi_full,
				R.drawable.yamanashi_target,
				2849.6543f,
				-7570.1343f,
				-5431.078f));
		entries.put(0x2a, new MapEntry(0x28,
				R.drawable.nagano_zoom,
				R.drawable.nagano_full,
				R.drawable.nagano_target,
				1455.5397f,
				-3609.4946f,
				-2437.101f));
		entries.put(0x2b, new MapEntry(0x28,
				R.drawable.niigata_zoom,
				R.drawable.niigata_full,
				R.drawable.niigata_target,
				1328.7582f,
				-3432.153f,
				-1834.7592f));
		entries.put(0x2c, new MapEntry(0x28,
				R.drawable.toyama_zoom,
				R.drawable.toyama_full,
				R.drawable.toyama_target,
				2830.1733f,
				-6944.79f,
				-4816.7783f));
		entries.put(0x2d, new MapEntry(0x28,
				R.drawable.ishikawa_zoom,
				R.drawable.ishikawa_full,
				R.drawable.ishikawa_target,
				1924.4122f,
				-4509.104f,
				-3103.1577f));
		entries.put(0x2e, new MapEntry(0x28,
				R.drawable.fukui_zoom,
				R.drawable.fukui_full,
				R.drawable.fukui_target,
				2041.5819f,
				-4576.1104f,
				-3659.5515f));
		entries.put(0x2f, new MapEntry(0x28,
				R.drawable.shizuoka_zoom,
				R.drawable.shizuoka_full,
				R.drawable.shizuoka_target,
				1648.7832f,
				-4193.2207f,
				-3121.9062f));
		entries.put(0x30, new MapEntry(0x28,
				R.drawable.aichi_zoom,
				R.drawable.aichi_full,
				R.drawable.aichi_target,
				2476.7104f,
				-6001.6904f,
				-4924.346f));
		// 0x31 is the last key below 0x32, so 0x28 already has nine children (0x29 to 0x31).
		// Another child in this block would have no free key. Using 0x32 would collide with the
		// following decade entry, whose later put would replace it.
		entries.put(0x31, new MapEntry(0x28,
				R.drawable.gifu_zoom,
				R.drawable.gifu_full,
				R.drawable.gifu_target,
				1930.2212f,
				-4565.3623f,
				-3463.0269f));

		// 近畿
		entries.put(0x32, new MapEntry(0x00,
				R.drawable.kinki_area_zoom,
				3033,
				R.drawable.kinki_area_target,
				998.6192f,
				-2024.6064f,
				-1784.3934f));
		// The children of 0x32 occupy 0x33 to 0x39, seven entries, with 0x3a and 0x3b unused.
		entries.put(0x33, new MapEntry(0x32,
				R.drawable.mie_zoom,
				R.drawable.mie_full,
				R.drawable.mie_target,
				1777.0844f,
				-3989.6763f,
				-3593.9558f));
		entries.put(0x34, new MapEntry(0x32,
				R.drawable.shiga_zoom,
				R.drawable.shiga_full,
				R.drawable.shiga_target,
				2925.7979f,
				-6631.4897f,
				-5752.5225f));
		entries.put(0x35, new MapEntry(0x32,
				R.drawable.kyoto_zoom,
				R.drawable.kyoto_full,
				R.drawable.kyoto_target,
				2153.747f,
				-4598.042f,
				-4088.884f));
		entries.put(0x36, new MapEntry(0x32,
				R.drawable.osaka_zoom,
				R.drawable.osaka_full,
				R.drawable.osaka_target,
				3455.8206f,
				-7461.9463f,
				-7217.688f));
		entries.put(0x37, new MapEntry(0x32,
				R.drawable.hyogo_zoom,
				R.drawable.hyogo_full,
				R.drawable.hyogo_target,
				1586.3212f,
				-3160.2002f,
				-2979.915f));
		entries.put(0x38, new MapEntry(0x32,
				R.drawable.nara_zoom,
				R.drawable.nara_full,
				R.drawable.nara_target,
				2687.5151f,
				-5903.4062f,
				-5692.1206f));
		entries.put(0x39, new MapEntry(0x32,
				R.drawable.wakayama_zoom,
				R.drawable.wakayama_full,
				R.drawable.wakayama_target,
				2532.1343f,
				-5427.0225f,
				-5534.5293f));

		// 中国
		entries.put(0x3c, new MapEntry(0x00,
				R.drawable.chugoku_area_zoom,
				3041,
				R.drawable.chugoku_area_target,
				740.5356f,
				-1095.2845f,
				-1130.0363f));
		// The five children of 0x3c take 0x3d to 0x41, all pointing back to 0x3c through their
		// first argument.
		entries.put(0x3d, new MapEntry(0x3c,
				R.drawable.okayama_zoom,
				R.drawable.okayama_full,
				R.drawable.okayama_target,
				2505.8203f,
				-4676.8896f,
				-4936.3784f));
		entries.put(0x3e, new MapEntry(0x3c,
				R.drawable.hiroshima_zoom,
				R.drawable.hiroshima_full,
				R.drawable.hiroshima_target,
				2032.6907f,
				-3387.8403f,
				-4006.315f));
		entries.put(0x3f, new MapEntry(0x3c,
				R.drawable.tottori_zoom,
				R.drawable.tottori_full,
				R.drawable.tottori_target,
				1983.5333f,
				-3653.3096f,
				-3646.489f));
		entries.put(0x40, new MapEntry(0x3c,
				R.drawable.shimane_zoom,
				R.drawable.shimane_full,
				R.drawable.shimane_target,
				1402.5641f,
				-2231.5667f,
				-2453.7825f));
		entries.put(0x41, new MapEntry(0x3c,
				R.drawable.yamaguchi_zoom,
				R.drawable.yamaguchi_full,
				R.drawable.yamaguchi_target,
				1798.4862f,
				-2652.2754f,
				-3586.326f));

		// 四国
		entries.put(0x46, new MapEntry(0x00,
				R.drawable.shikoku_area_zoom,
				3047,
				R.drawable.shikoku_area_target,
				1008.7391f,
				-1672.8779f,
				-1979.3239f));
		// The four children of 0x46 take 0x47 to 0x4a.
		entries.put(0x47, new MapEntry(0x46,
				R.drawable.tokushima_zoom,
				R.drawable.tokushima_full,
				R.drawable.tokushima_target,
				2581.153f,
				-4989.122f,
				-5619.742f));
		entries.put(0x48, new MapEntry(0x46,
				R.drawable.kagawa_zoom,
				R.drawable.kagawa_full,
				R.drawable.kagawa_target,
				3147.8022f,
				-6061.9385f,
				-6701.523f));
		entries.put(0x49, new MapEntry(0x46,
				R.drawable.ehime_zoom,
				R.drawable.ehime_full,
				R.drawable.ehime_target,
				1534.6554f,
				-2535.9167f,
				-3207.8093f));
		entries.put(0x4a, new MapEntry(0x46,
				R.drawable.kouchi_zoom,
				R.drawable.kouchi_full,
				R.drawable.kouchi_target,
				1511.6355f,
				-2616.133f,
				-3221.3196f));

		// 九州
		entries.put(0x50, new MapEntry(0x00,
				R.drawable.kyushu_area_zoom,
				3052,
				R.drawable.kyushu_area_target,
				755.1781f,
				-806.97345f,
				-1470.2954f));
		// The children of 0x50 start here and continue to 0x57.
		entries.put(0x51, new MapEntry(0x50,
				R.drawable.fukuoka_zoom,
				R.drawable.fukuoka_full,
				R.drawable.fukuoka_target,
				2358.2734f,
				-3176.5955f,
				-5089.7134f));
		entries.put(0x52, new MapEntry(0x50,
				R.drawable.saga_zoom,
				R.drawable.saga_full,
				R.drawable.saga_target,
				3284.089f,
				-4259.048f,
				-7344.5664f));
		entries.put(0x53, new MapEntry(0x50,
				R.drawable.nagasaki_zoom,
				R.drawable.nagasaki_full,
				R.drawable.nagasaki_target,
				2026.2166f,
				-2347.6719f,
				-4497.9614f));
		entries.put(0x54, new MapEntry(0x50,
				R.drawable.oita_zoom,
				R.drawable.oita_full,
				R.drawable.oita_target,
				2153.8306f,
				-3140.2595f,
				-4773.5854f));
		entries.put(0x55, new MapEntry(0x50,
				R.drawable.kumamoto_zoom,
				R.drawable.kumamoto_full,
				R.drawable.kumamoto_target,
				1816.4075f,
				-2346.9146f,
				-4127.7905f));
		entries.put(0x56, new MapEntry(0x50,
				R.drawable.miyazaki_zoom,
				R.drawable.miyazaki_full,
				R.drawable.miyazaki_target,
				1789.5641f,
				-2474.502f,
				-4282.5547f));
		// 0x57 closes the 0x50 block with seven children. The following 0x5a entry references 0x00
		// directly and has a _full drawable, so it is a decade key without children.
		entries.put(0x57, new MapEntry(0x50,
				R.drawable.kagoshima_zoom,
				R.drawable.kagoshima_full,
				R.drawable.kagoshima_target,
				1346.7521f,
				-1548.5702f,
				-3280.838f));

		// 沖縄
		entries.put(0x5a, new MapEntry(0x00,
				R.drawable.okinawa_zoom,
				R.drawable.okinawa_full,
				R.drawable.okinawa_target,
				875.76337f,
				-424.97552f,
				-2799.5154f));

		// Wraps the map so D is read-only. The underlying TreeMap is referenced nowhere else, so
		// the wrapper is the only path to it and its contents cannot change after this return.
		return Collections.unmodifiableMap(entries);
	}
}
