package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fixed colour-to-hex tables, one builder per label prefix, each holding 55 consecutive labels.
 * Each entry pairs a colour key with a HexInfo built from a label and two floats. The second float
 * rises by about 0.22 to 0.23 per label step. For example, K9-049 to K9-050 goes from 128.07626 to
 * 128.30122, a difference of 0.22496.
 */
public class GuerrillaHexPoints {

	/**
	 * K9始まりのへっくす読み込み。
	 * 色をキーにした変更不可のマップを返す(K9-049からK9-103まで)。
	 */
	private static final Map<Integer, HexInfo> initK9() {
		// Keys are Color.argb ints packed as 0xAARRGGBB, so with alpha 255 every key is negative.
		// For example, argb(255, 55, 0, 101) is 0xFF370065, which is -13172635. TreeMap still
		// orders them consistently because all keys share the alpha byte. Red is the most
		// significant colour byte, so iteration runs by red first, not by label: K9-063 (red 9)
		// comes before K9-049 (red 55).
		final Map<Integer, HexInfo> list = new TreeMap<>();

		// A lookup only hits on the exact packed value, alpha included. Any other alpha or a
		// shifted shade misses, and get returns null. Every key within a table must be distinct:
		// put silently replaces an existing key, so a repeated colour drops the earlier hex with
		// no error.
		list.put(Color.argb(255,	55,		0,		101),	new HexInfo("K9-049", 33.113346f, 128.07626f));
		list.put(Color.argb(255,	70,		0, 		101),	new HexInfo("K9-050", 33.152927f, 128.30122f));
		list.put(Color.argb(255,	85,		0, 		101),	new HexInfo("K9-051", 33.191776f, 128.52654f));
		list.put(Color.argb(255,	100,	0, 		101),	new HexInfo("K9-052", 33.229893f, 128.75223f));
		list.put(Color.argb(255,	115,	0, 		101),	new HexInfo("K9-053", 33.267273f, 128.97826f));
		list.put(Color.argb(255,	130,	0, 		101),	new HexInfo("K9-054", 33.303917f, 129.20464f));
		list.put(Color.argb(255,	145,	0, 		101),	new HexInfo("K9-055", 33.339817f, 129.43135f));
		list.put(Color.argb(255,	160,	0, 		101),	new HexInfo("K9-056", 33.374980f, 129.65842f));
		list.put(Color.argb(255,	175,	0, 		101),	new HexInfo("K9-057", 33.409397f, 129.88580f));
		list.put(Color.argb(255,	190,	0, 		101),	new HexInfo("K9-058", 33.443066f, 130.11351f));
		list.put(Color.argb(255,	205,	0, 		101),	new HexInfo("K9-059", 33.475983f, 130.34154f));
		list.put(Color.argb(255,	220,	0, 		101),	new HexInfo("K9-060", 33.508152f, 130.56987f));
		list.put(Color.argb(255,	235,	0, 		101),	new HexInfo("K9-061", 33.539562f, 130.79851f));
		list.put(Color.argb(255,	250,	0, 		101),	new HexInfo("K9-062", 33.570220f, 131.02744f));
		// Red advances by 15 per hex. When that passes 255, 256 is subtracted and green rises by
		// 15. Here 250 + 15 = 265, and 265 - 256 = 9, with green going from 0 to 15. New rows have
		// to keep this step to stay in sequence.
		list.put(Color.argb(255,	9,	15,		101),	new HexInfo("K9-063", 33.600120f, 131.25667f));
		list.put(Color.argb(255,	24,		15,		101),	new HexInfo("K9-064", 33.629257f, 131.48616f));
		list.put(Color.argb(255,	39,		15,		101),	new HexInfo("K9-065", 33.657635f, 131.71594f));
		list.put(Color.argb(255,	54,		15,		101),	new HexInfo("K9-066", 33.685246f, 131.94600f));
		list.put(Color.argb(255,	69,		15,		101),	new HexInfo("K9-067", 33.712090f, 132.17630f));
		list.put(Color.argb(255,	84,		15,		101),	new HexInfo("K9-068", 33.738167f, 132.40688f));
		list.put(Color.argb(255,	99,		15,		101),	new HexInfo("K9-069", 33.763474f, 132.63768f));
		list.put(Color.argb(255,	114,	15,		101),	new HexInfo("K9-070", 33.788010f, 132.86874f));
		list.put(Color.argb(255,	129,	15,		101),	new HexInfo("K9-071", 33.811770f, 133.10002f));
		list.put(Color.argb(255,	144,	15,		101),	new HexInfo("K9-072", 33.834760f, 133.33154f));
		list.put(Color.argb(255,	159,	15,		101),	new HexInfo("K9-073", 33.856968f, 133.56326f));
		list.put(Color.argb(255,	174,	15,		101),	new HexInfo("K9-074", 33.878403f, 133.79521f));
		list.put(Color.argb(255,	189,	15,		101),	new HexInfo("K9-075", 33.899050f, 134.02736f));
		list.put(Color.argb(255,	204,	15,		101),	new HexInfo("K9-076", 33.918922f, 134.25970f));
		list.put(Color.argb(255,	219,	15,		101),	new HexInfo("K9-077", 33.938010f, 134.49225f));
		list.put(Color.argb(255,	234,	15,		101),	new HexInfo("K9-078", 33.956314f, 134.72496f));
		list.put(Color.argb(255,	249,	15,		101),	new HexInfo("K9-079", 33.973835f, 134.95786f));
		list.put(Color.argb(255,	8,	30,		101),	new HexInfo("K9-080", 33.990566f, 135.19090f));
		list.put(Color.argb(255,	23,		30,		101),	new HexInfo("K9-081", 34.006510f, 135.42413f));
		list.put(Color.argb(255,	38,		30,		101),	new HexInfo("K9-082", 34.021667f, 135.65750f));
		list.put(Color.argb(255,	53,		30,		101),	new HexInfo("K9-083", 34.036030f, 135.89100f));
		list.put(Color.argb(255,	68,		30,		101),	new HexInfo("K9-084", 34.049606f, 136.12466f));
		list.put(Color.argb(255,	83,		30,		101),	new HexInfo("K9-085", 34.062390f, 136.35844f));
		list.put(Color.argb(255,	98,		30,		101),	new HexInfo("K9-086", 34.074380f, 136.59235f));
		list.put(Color.argb(255,	113,	30,		101),	new HexInfo("K9-087", 34.085570f, 136.82635f));
		list.put(Color.argb(255,	128,	30,		101),	new HexInfo("K9-088", 34.095974f, 137.06049f));
		list.put(Color.argb(255,	143,	30,		101),	new HexInfo("K9-089", 34.105580f, 137.29471f));
		list.put(Color.argb(255,	158,	30,		101),	new HexInfo("K9-090", 34.114390f, 137.52900f));
		list.put(Color.argb(255,	173,	30,		101),	new HexInfo("K9-091", 34.122402f, 137.76341f));
		list.put(Color.argb(255,	188,	30,		101),	new HexInfo("K9-092", 34.129620f, 137.99788f));
		list.put(Color.argb(255,	203,	30,		101),	new HexInfo("K9-093", 34.136036f, 138.23240f));
		list.put(Color.argb(255,	218,	30,		101),	new HexInfo("K9-094", 34.141660f, 138.46701f));
		list.put(Color.argb(255,	233,	30,		101),	new HexInfo("K9-095", 34.146477f, 138.70164f));
		list.put(Color.argb(255,	248,	30,		101),	new HexInfo("K9-096", 34.150500f, 138.93634f));
		list.put(Color.argb(255,	7,	45,		101),	new HexInfo("K9-097", 34.153725f, 139.17107f));
		list.put(Color.argb(255,	22,		45,		101),	new HexInfo("K9-098", 34.156147f, 139.40582f));
		list.put(Color.argb(255,	37,		45,		101),	new HexInfo("K9-099", 34.157772f, 139.64060f));
		list.put(Color.argb(255,	52,		45,		101),	new HexInfo("K9-100", 34.158596f, 139.87538f));
		list.put(Color.argb(255,	67,		45,		101),	new HexInfo("K9-101", 34.158623f, 140.11017f));
		list.put(Color.argb(255,	82,		45,		101),	new HexInfo("K9-102", 34.157845f, 140.34496f));
		list.put(Color.argb(255,	97,		45,		101),	new HexInfo("K9-103", 34.156273f, 140.57973f));
		
		// The TreeMap is local and only this view escapes, so the returned map never changes after
		// this method. A put or remove through it throws UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * L0始まりのへっくす読み込み。
	 * 色をキーにした変更不可のマップを返す(L0-050からL0-104まで)。
	 */
	private static final Map<Integer, HexInfo> initL0() {
		// K9 and L0 both use blue 101 and are kept apart only by green, which runs 0 to 45 in K9
		// and 165 to 225 in L0. Because those green ranges do not overlap, no key appears in both
		// tables.
		final Map<Integer, HexInfo> list = new TreeMap<>();
			
		// This table starts at red 254 with green 165, so it wraps on the very first step: 254 +
		// 15 = 269, and 269 - 256 = 13, while green moves to 180.
		list.put(Color.argb(255,	254,	165,		101),	new HexInfo("L0-050", 32.969430f, 128.22930f));
		list.put(Color.argb(255,	13,		180,		101),	new HexInfo("L0-051", 33.008453f, 128.45370f));
		list.put(Color.argb(255,	28,		180,		101),	new HexInfo("L0-052", 33.046745f, 128.67847f));
		list.put(Color.argb(255,	43,		180,		101),	new HexInfo("L0-053", 33.084310f, 128.90360f));
		list.put(Color.argb(255,	58,		180,		101),	new HexInfo("L0-054", 33.121140f, 129.12906f));
		list.put(Color.argb(255,	73,		180,		101),	new HexInfo("L0-055", 33.157234f, 129.35486f));
		list.put(Color.argb(255,	88,		180,		101),	new HexInfo("L0-056", 33.192593f, 129.58101f));
		list.put(Color.argb(255,	103,	180,		101),	new HexInfo("L0-057", 33.227210f, 129.80748f));
		list.put(Color.argb(255,	118,	180,		101),	new HexInfo("L0-058", 33.261080f, 130.03427f));
		list.put(Color.argb(255,	133,	180,		101),	new HexInfo("L0-059", 33.294212f, 130.26138f));
		list.put(Color.argb(255,	148,	180,		101),	new HexInfo("L0-060", 33.326595f, 130.48880f));
		list.put(Color.argb(255,	163,	180,		101),	new HexInfo("L0-061", 33.358227f, 130.71652f));
		list.put(Color.argb(255,	178,	180,		101),	new HexInfo("L0-062", 33.389110f, 130.94453f));
		list.put(Color.argb(255,	193,	180,		101),	new HexInfo("L0-063", 33.419240f, 131.17285f));
		list.put(Color.argb(255,	208,	180,		101),	new HexInfo("L0-064", 33.448610f, 131.40144f));
		list.put(Color.argb(255,	223,	180,		101),	new HexInfo("L0-065", 33.477222f, 131.63031f));
		list.put(Color.argb(255,	238,	180,		101),	new HexInfo("L0-066", 33.505077f, 131.85944f));
		list.put(Color.argb(255,	253,	180,		101),	new HexInfo("L0-067", 33.532170f, 132.08884f));
		list.put(Color.argb(255,	12,		195,		101),	new HexInfo("L0-068", 33.558502f, 132.31850f));
		list.put(Color.argb(255,	27,		195,		101),	new HexInfo("L0-069", 33.584064f, 132.54840f));
		list.put(Color.argb(255,	42,		195,		101),	new HexInfo("L0-070", 33.608860f, 132.77853f));
		list.put(Color.argb(255,	57,		195,		101),	new HexInfo("L0-071", 33.632890f, 133.00891f));
		list.put(Color.argb(255,	72,		195,		101),	new HexInfo("L0-072", 33.656147f, 133.23952f));
		list.put(Color.argb(255,	87,		195,		101),	new HexInfo("L0-073", 33.678635f, 133.47035f));
		list.put(Color.argb(255,	102,	195,		101),	new HexInfo("L0-074", 33.700344f, 133.70139f));
		list.put(Color.argb(255,	117,	195,		101),	new HexInfo("L0-075", 33.721283f, 133.93263f));
		list.put(Color.argb(255,	132,	195,		101),	new HexInfo("L0-076", 33.741440f, 134.16408f));
		list.put(Color.argb(255,	147,	195,		101),	new HexInfo("L0-077", 33.760822f, 134.39570f));
		list.put(Color.argb(255,	162,	195,		101),	new HexInfo("L0-078", 33.779427f, 134.62753f));
		list.put(Color.argb(255,	177,	195,		101),	new HexInfo("L0-079", 33.797245f, 134.85953f));
		list.put(Color.argb(255,	192,	195,		101),	new HexInfo("L0-080", 33.814285f, 135.09169f));
		list.put(Color.argb(255,	207,	195,		101),	new HexInfo("L0-081", 33.830544f, 135.32402f));
		list.put(Color.argb(255,	222,	195,		101),	new HexInfo("L0-082", 33.846012f, 135.55650f));
		list.put(Color.argb(255,	237,	195,		101),	new HexInfo("L0-083", 33.860700f, 135.78912f));
		list.put(Color.argb(255,	252,	195,		101),	new HexInfo("L0-084", 33.874600f, 136.02190f));
		list.put(Color.argb(255,	11,	210,		101),	new HexInfo("L0-085", 33.887710f, 136.25479f));
		list.put(Color.argb(255,	26,		210,		101),	new HexInfo("L0-086", 33.900036f, 136.48781f));
		list.put(Color.argb(255,	41,		210,		101),	new HexInfo("L0-087", 33.911568f, 136.72095f));
		list.put(Color.argb(255,	56,		210,		101),	new HexInfo("L0-088", 33.922314f, 136.95420f));
		list.put(Color.argb(255,	71,		210,		101),	new HexInfo("L0-089", 33.932266f, 137.18755f));
		list.put(Color.argb(255,	86,		210,		101),	new HexInfo("L0-090", 33.941425f, 137.42099f));
		list.put(Color.argb(255,	101,	210,		101),	new HexInfo("L0-091", 33.949795f, 137.65451f));
		list.put(Color.argb(255,	116,	210,		101),	new HexInfo("L0-092", 33.957370f, 137.88812f));
		list.put(Color.argb(255,	131,	210,		101),	new HexInfo("L0-093", 33.964153f, 138.12180f));
		list.put(Color.argb(255,	146,	210,		101),	new HexInfo("L0-094", 33.970142f, 138.35553f));
		list.put(Color.argb(255,	161,	210,		101),	new HexInfo("L0-095", 33.975338f, 138.58932f));
		list.put(Color.argb(255,	176,	210,		101),	new HexInfo("L0-096", 33.979736f, 138.82317f));
		list.put(Color.argb(255,	191,	210,		101),	new HexInfo("L0-097", 33.983340f, 139.05705f));
		list.put(Color.argb(255,	206,	210,		101),	new HexInfo("L0-098", 33.986153f, 139.29095f));
		list.put(Color.argb(255,	221,	210,		101),	new HexInfo("L0-099", 33.988167f, 139.52489f));
		list.put(Color.argb(255,	236,	210,		101),	new HexInfo("L0-100", 33.989384f, 139.75883f));
		list.put(Color.argb(255,	251,	210,		101),	new HexInfo("L0-101", 33.989807f, 139.99280f));
		list.put(Color.argb(255,	10,	225,		101),	new HexInfo("L0-102", 33.989433f, 140.22676f));
		list.put(Color.argb(255,	25,		225,		101),	new HexInfo("L0-103", 33.988262f, 140.46071f));
		list.put(Color.argb(255,	40,		225,		101),	new HexInfo("L0-104", 33.986298f, 140.69464f));
		
		// As with K9, only the unmodifiable view leaves this method.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * L1始まりのへっくす読み込み。
	 * 色をキーにした変更不可のマップを返す(L1-049からL1-103まで)。
	 */
	private static final Map<Integer, HexInfo> initL1() {
		// Blue is 116 here rather than the 101 used by the other two tables, so no key in this
		// table repeats one from K9 or L0.
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 	167,	89,		116), 	new HexInfo("L1-049", 32.786170f, 128.15793f));
		list.put(Color.argb(255, 	182,	89,		116), 	new HexInfo("L1-050", 32.825363f, 128.38142f));
		list.put(Color.argb(255, 	197,	89,		116), 	new HexInfo("L1-051", 32.863834f, 128.60529f));
		list.put(Color.argb(255, 	212,	89,		116), 	new HexInfo("L1-052", 32.901577f, 128.82948f));
		list.put(Color.argb(255, 	227,	89,		116), 	new HexInfo("L1-053", 32.938590f, 129.05405f));
		list.put(Color.argb(255, 	242,	89,		116), 	new HexInfo("L1-054", 32.974873f, 129.27895f));
		// Wrap step: 242 + 15 = 257, and 257 - 256 = 1, with green going from 89 to 104.
		list.put(Color.argb(255, 	1,		104,	116), 	new HexInfo("L1-055", 33.010426f, 129.50418f));
		list.put(Color.argb(255, 	16,		104,	116), 	new HexInfo("L1-056", 33.045240f, 129.72974f));
		list.put(Color.argb(255, 	31,		104,	116), 	new HexInfo("L1-057", 33.079315f, 129.95563f));
		list.put(Color.argb(255, 	46,		104,	116), 	new HexInfo("L1-058", 33.112650f, 130.18182f));
		list.put(Color.argb(255, 	61,		104,	116), 	new HexInfo("L1-059", 33.145250f, 130.40834f));
		list.put(Color.argb(255, 	76,		104,	116), 	new HexInfo("L1-060", 33.177097f, 130.63515f));
		list.put(Color.argb(255, 	91,		104,	116), 	new HexInfo("L1-061", 33.208200f, 130.86226f));
		list.put(Color.argb(255, 	106,	104,	116), 	new HexInfo("L1-062", 33.238552f, 131.08966f));
		list.put(Color.argb(255, 	121,	104,	116), 	new HexInfo("L1-063", 33.268154f, 131.31734f));
		list.put(Color.argb(255, 	136,	104,	116), 	new HexInfo("L1-064", 33.297005f, 131.54530f));
		list.put(Color.argb(255, 	151,	104,	116), 	new HexInfo("L1-065", 33.325100f, 131.77353f));
		list.put(Color.argb(255, 	166,	104,	116), 	new HexInfo("L1-066", 33.352436f, 132.00201f));
		list.put(Color.argb(255, 	181,	104,	116), 	new HexInfo("L1-067", 33.379017f, 132.23077f));
		list.put(Color.argb(255, 	196,	104,	116), 	new HexInfo("L1-068", 33.404835f, 132.45976f));
		list.put(Color.argb(255, 	211,	104,	116), 	new HexInfo("L1-069", 33.429890f, 132.68901f));
		list.put(Color.argb(255, 	226,	104,	116), 	new HexInfo("L1-070", 33.454178f, 132.91849f));
		list.put(Color.argb(255, 	241,	104,	116), 	new HexInfo("L1-071", 33.477703f, 133.14820f));
		// 241 + 15 = 256 wraps to exactly 0, so red 0 is a valid key here, and green moves to 119.
		list.put(Color.argb(255, 	0,		119,	116), 	new HexInfo("L1-072", 33.500460f, 133.37811f));
		list.put(Color.argb(255, 	15,		119,	116), 	new HexInfo("L1-073", 33.522450f, 133.60826f));
		list.put(Color.argb(255, 	30,		119,	116), 	new HexInfo("L1-074", 33.543667f, 133.83861f));
		list.put(Color.argb(255, 	45,		119,	116), 	new HexInfo("L1-075", 33.564114f, 134.06915f));
		list.put(Color.argb(255, 	60,		119,	116), 	new HexInfo("L1-076", 33.583786f, 134.29990f));
		list.put(Color.argb(255, 	75,		119,	116), 	new HexInfo("L1-077", 33.602680f, 134.53082f));
		list.put(Color.argb(255, 	90,		119,	116), 	new HexInfo("L1-078", 33.620804f, 134.76193f));
		list.put(Color.argb(255, 	105,	119,	116), 	new HexInfo("L1-079", 33.638145f, 134.99321f));
		list.put(Color.argb(255, 	120,	119,	116), 	new HexInfo("L1-080", 33.654710f, 135.22464f));
		list.put(Color.argb(255, 	135,	119,	116), 	new HexInfo("L1-081", 33.670494f, 135.45624f));
		list.put(Color.argb(255, 	150,	119,	116), 	new HexInfo("L1-082", 33.685497f, 135.68799f));
		list.put(Color.argb(255, 	165,	119,	116), 	new HexInfo("L1-083", 33.699720f, 135.91988f));
		list.put(Color.argb(255, 	180,	119,	116), 	new HexInfo("L1-084", 33.713158f, 136.15189f));
		list.put(Color.argb(255, 	195,	119,	116), 	new HexInfo("L1-085", 33.725810f, 136.38403f));
		list.put(Color.argb(255, 	210,	119,	116), 	new HexInfo("L1-086", 33.737680f, 136.61630f));
		list.put(Color.argb(255, 	225,	119,	116), 	new HexInfo("L1-087", 33.748764f, 136.84868f));
		list.put(Color.argb(255, 	240,	119,	116), 	new HexInfo("L1-088", 33.759060f, 137.08116f));
		// 240 + 15 = 255 still fits in a byte, so no wrap happens yet. The next step gives 270 -
		// 256 = 14, and green moves to 134.
		list.put(Color.argb(255, 	255,	119,	116), 	new HexInfo("L1-089", 33.768566f, 137.31374f));
		list.put(Color.argb(255, 	14,		134,	116), 	new HexInfo("L1-090", 33.777290f, 137.54640f));
		list.put(Color.argb(255, 	29,		134,	116), 	new HexInfo("L1-091", 33.785220f, 137.77916f));
		list.put(Color.argb(255, 	44,		134,	116), 	new HexInfo("L1-092", 33.792366f, 138.01198f));
		list.put(Color.argb(255, 	59,		134,	116), 	new HexInfo("L1-093", 33.798717f, 138.24486f));
		list.put(Color.argb(255, 	74,		134,	116), 	new HexInfo("L1-094", 33.804283f, 138.47780f));
		list.put(Color.argb(255, 	89,		134,	116), 	new HexInfo("L1-095", 33.809055f, 138.71080f));
		list.put(Color.argb(255, 	104,	134,	116), 	new HexInfo("L1-096", 33.813038f, 138.94383f));
		list.put(Color.argb(255, 	119,	134,	116), 	new HexInfo("L1-097", 33.816227f, 139.17691f));
		list.put(Color.argb(255, 	134,	134,	116), 	new HexInfo("L1-098", 33.818626f, 139.41000f));
		list.put(Color.argb(255, 	149,	134,	116), 	new HexInfo("L1-099", 33.820232f, 139.64313f));
		list.put(Color.argb(255, 	164,	134,	116), 	new HexInfo("L1-100", 33.821050f, 139.87625f));
		list.put(Color.argb(255, 	179,	134,	116), 	new HexInfo("L1-101", 33.821075f, 140.10939f));
		list.put(Color.argb(255, 	194,	134,	116), 	new HexInfo("L1-102", 33.820310f, 140.34253f));
		list.put(Color.argb(255, 	209,	134,	116), 	new HexInfo("L1-103", 33.818750f, 140.57564f));
		
		return Collections.unmodifiableMap(list);
	}
}
