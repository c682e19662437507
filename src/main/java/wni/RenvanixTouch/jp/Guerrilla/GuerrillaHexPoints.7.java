package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hex point tables, one map per grid row, keyed by colour and holding HexInfo entries.
 */
public class GuerrillaHexPoints {

	/**
	 * Builds row H9 as a read-only map from packed ARGB colour to HexInfo, with columns 091 to 110
	 * (20 entries). Each row table follows the same rules: a key must equal the colour int
	 * exactly, alpha 0xff included, so a colour with any other alpha never matches. A repeated
	 * colour would make put replace the earlier entry with no error, so every colour in a row must
	 * be distinct.
	 */
	private static final Map<Integer, HexInfo> initH9(){
		// Color.argb with alpha 0xff sets the sign bit, so every key is a negative int. TreeMap
		// sorts them with red as the most significant channel, not by column. For example, H9-107
		// (0xff0d9c2a) sorts before H9-091 (0xff1d8d2a), so iterating this map does not follow the
		// column labels.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		// From one column to the next, red rises by 0x0f and the second float rises by about
		// 0.262, e.g. 137.75955 - 137.49724 = 0.26231. Along the row the first float climbs to a
		// peak near columns 100 and 101, then falls again.
		list.put(Color.argb(0xff, 0x1d, 0x8d, 0x2a), new HexInfo("H9-091", 39.30262f, 137.49724f));
		list.put(Color.argb(0xff, 0x2c, 0x8d, 0x2a), new HexInfo("H9-092", 39.31106f, 137.75955f));
		list.put(Color.argb(0xff, 0x3b, 0x8d, 0x2a), new HexInfo("H9-093", 39.31857f, 138.02196f));
		list.put(Color.argb(0xff, 0x4a, 0x8d, 0x2a), new HexInfo("H9-094", 39.32514f, 138.28445f));
		list.put(Color.argb(0xff, 0x59, 0x8d, 0x2a), new HexInfo("H9-095", 39.330784f, 138.54701f));
		list.put(Color.argb(0xff, 0x68, 0x8d, 0x2a), new HexInfo("H9-096", 39.335487f, 138.80965f));
		list.put(Color.argb(0xff, 0x77, 0x8d, 0x2a), new HexInfo("H9-097", 39.33926f, 139.07231f));
		list.put(Color.argb(0xff, 0x86, 0x8d, 0x2a), new HexInfo("H9-098", 39.342094f, 139.33502f));
		list.put(Color.argb(0xff, 0x95, 0x8d, 0x2a), new HexInfo("H9-099", 39.343994f, 139.59778f));
		list.put(Color.argb(0xff, 0xa4, 0x8d, 0x2a), new HexInfo("H9-100", 39.34496f, 139.86053f));
		list.put(Color.argb(0xff, 0xb3, 0x8d, 0x2a), new HexInfo("H9-101", 39.34499f, 140.12329f));
		list.put(Color.argb(0xff, 0xc2, 0x8d, 0x2a), new HexInfo("H9-102", 39.34408f, 140.38605f));
		list.put(Color.argb(0xff, 0xd1, 0x8d, 0x2a), new HexInfo("H9-103", 39.34224f, 140.6488f));
		list.put(Color.argb(0xff, 0xe0, 0x8d, 0x2a), new HexInfo("H9-104", 39.339462f, 140.91151f));
		list.put(Color.argb(0xff, 0xef, 0x8d, 0x2a), new HexInfo("H9-105", 39.335747f, 141.1742f));
		list.put(Color.argb(0xff, 0xfe, 0x8d, 0x2a), new HexInfo("H9-106", 39.3311f, 141.43681f));
		// When red passes 0xff it wraps and the carry adds 0x0f to green, not 1. Here 0xfe + 0x0f
		// = 0x10d, which keeps 0x0d, and green goes from 0x8d to 0x9c.
		list.put(Color.argb(0xff, 0xd, 0x9c, 0x2a), new HexInfo("H9-107", 39.325516f, 141.69939f));
		list.put(Color.argb(0xff, 0x1c, 0x9c, 0x2a), new HexInfo("H9-108", 39.319f, 141.96188f));
		list.put(Color.argb(0xff, 0x2b, 0x9c, 0x2a), new HexInfo("H9-109", 39.31155f, 142.2243f));
		list.put(Color.argb(0xff, 0x3a, 0x9c, 0x2a), new HexInfo("H9-110", 39.30317f, 142.48662f));

		// Only the read-only view leaves this method and the TreeMap is held nowhere else, so the
		// table cannot change after it is built. A put through the returned map throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I0 with columns 091 to 110. Its second float starts near 137.377, about half a
	 * column step west of H9 and I1 (near 137.50). Neighbouring rows are staggered by about half a
	 * column step.
	 */
	private static final Map<Integer, HexInfo> initI0(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		// The first float sits about 0.18 below H9 at the same column, e.g. 39.34496 - 39.16803 =
		// 0.17693 at column 100.
		list.put(Color.argb(0xff, 0xd5, 0x32, 0x39), new HexInfo("I0-091", 39.12174f, 137.37653f));
		list.put(Color.argb(0xff, 0xe4, 0x32, 0x39), new HexInfo("I0-092", 39.130596f, 137.63776f));
		list.put(Color.argb(0xff, 0xf3, 0x32, 0x39), new HexInfo("I0-093", 39.138527f, 137.89908f));
		// Red wraps here (0xf3 + 0x0f = 0x102, kept as 0x02), and green takes the carry of 0x0f,
		// going from 0x32 to 0x41.
		list.put(Color.argb(0xff, 0x2, 0x41, 0x39), new HexInfo("I0-094", 39.14553f, 138.16049f));
		list.put(Color.argb(0xff, 0x11, 0x41, 0x39), new HexInfo("I0-095", 39.151604f, 138.42198f));
		list.put(Color.argb(0xff, 0x20, 0x41, 0x39), new HexInfo("I0-096", 39.15675f, 138.68355f));
		list.put(Color.argb(0xff, 0x2f, 0x41, 0x39), new HexInfo("I0-097", 39.160965f, 138.94516f));
		list.put(Color.argb(0xff, 0x3e, 0x41, 0x39), new HexInfo("I0-098", 39.16425f, 139.20682f));
		list.put(Color.argb(0xff, 0x4d, 0x41, 0x39), new HexInfo("I0-099", 39.166607f, 139.4685f));
		list.put(Color.argb(0xff, 0x5c, 0x41, 0x39), new HexInfo("I0-100", 39.16803f, 139.73022f));
		list.put(Color.argb(0xff, 0x6b, 0x41, 0x39), new HexInfo("I0-101", 39.168526f, 139.99194f));
		list.put(Color.argb(0xff, 0x7a, 0x41, 0x39), new HexInfo("I0-102", 39.168087f, 140.25366f));
		list.put(Color.argb(0xff, 0x89, 0x41, 0x39), new HexInfo("I0-103", 39.16672f, 140.51538f));
		list.put(Color.argb(0xff, 0x98, 0x41, 0x39), new HexInfo("I0-104", 39.16442f, 140.77707f));
		list.put(Color.argb(0xff, 0xa7, 0x41, 0x39), new HexInfo("I0-105", 39.161194f, 141.03873f));
		list.put(Color.argb(0xff, 0xb6, 0x41, 0x39), new HexInfo("I0-106", 39.157036f, 141.30035f));
		list.put(Color.argb(0xff, 0xc5, 0x41, 0x39), new HexInfo("I0-107", 39.151947f, 141.5619f));
		list.put(Color.argb(0xff, 0xd4, 0x41, 0x39), new HexInfo("I0-108", 39.14593f, 141.82341f));
		list.put(Color.argb(0xff, 0xe3, 0x41, 0x39), new HexInfo("I0-109", 39.138985f, 142.08482f));
		list.put(Color.argb(0xff, 0xf2, 0x41, 0x39), new HexInfo("I0-110", 39.13111f, 142.34616f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I1 with columns 091 to 110, lined up with H9 in the second float.
	 */
	private static final Map<Integer, HexInfo> initI1(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0x8d, 0xe6, 0x39), new HexInfo("I1-091", 38.950195f, 137.51694f));
		list.put(Color.argb(0xff, 0x9c, 0xe6, 0x39), new HexInfo("I1-092", 38.958546f, 137.77719f));
		list.put(Color.argb(0xff, 0xab, 0xe6, 0x39), new HexInfo("I1-093", 38.965973f, 138.03754f));
		list.put(Color.argb(0xff, 0xba, 0xe6, 0x39), new HexInfo("I1-094", 38.972477f, 138.29796f));
		list.put(Color.argb(0xff, 0xc9, 0xe6, 0x39), new HexInfo("I1-095", 38.978054f, 138.55846f));
		list.put(Color.argb(0xff, 0xd8, 0xe6, 0x39), new HexInfo("I1-096", 38.98271f, 138.81902f));
		list.put(Color.argb(0xff, 0xe7, 0xe6, 0x39), new HexInfo("I1-097", 38.986443f, 139.07962f));
		list.put(Color.argb(0xff, 0xf6, 0xe6, 0x39), new HexInfo("I1-098", 38.989246f, 139.34027f));
		list.put(Color.argb(0xff, 0x5, 0xf5, 0x39), new HexInfo("I1-099", 38.991127f, 139.60094f));
		list.put(Color.argb(0xff, 0x14, 0xf5, 0x39), new HexInfo("I1-100", 38.99208f, 139.86163f));
		list.put(Color.argb(0xff, 0x23, 0xf5, 0x39), new HexInfo("I1-101", 38.992107f, 140.12233f));
		list.put(Color.argb(0xff, 0x32, 0xf5, 0x39), new HexInfo("I1-102", 38.99121f, 140.38301f));
		list.put(Color.argb(0xff, 0x41, 0xf5, 0x39), new HexInfo("I1-103", 38.989388f, 140.64369f));
		list.put(Color.argb(0xff, 0x50, 0xf5, 0x39), new HexInfo("I1-104", 38.98664f, 140.90433f));
		list.put(Color.argb(0xff, 0x5f, 0xf5, 0x39), new HexInfo("I1-105", 38.982967f, 141.16495f));
		list.put(Color.argb(0xff, 0x6e, 0xf5, 0x39), new HexInfo("I1-106", 38.97837f, 141.4255f));
		list.put(Color.argb(0xff, 0x7d, 0xf5, 0x39), new HexInfo("I1-107", 38.972847f, 141.686f));
		list.put(Color.argb(0xff, 0x8c, 0xf5, 0x39), new HexInfo("I1-108", 38.9664f, 141.94644f));
		list.put(Color.argb(0xff, 0x9b, 0xf5, 0x39), new HexInfo("I1-109", 38.95903f, 142.20679f));
		list.put(Color.argb(0xff, 0xaa, 0xf5, 0x39), new HexInfo("I1-110", 38.950737f, 142.46704f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I2 with columns 091 to 110, staggered like I0.
	 */
	private static final Map<Integer, HexInfo> initI2(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0x45, 0x9a, 0x48), new HexInfo("I2-091", 38.76986f, 137.3971f));
		list.put(Color.argb(0xff, 0x54, 0x9a, 0x48), new HexInfo("I2-092", 38.778625f, 137.65628f));
		list.put(Color.argb(0xff, 0x63, 0x9a, 0x48), new HexInfo("I2-093", 38.786472f, 137.91556f));
		list.put(Color.argb(0xff, 0x72, 0x9a, 0x48), new HexInfo("I2-094", 38.7934f, 138.17493f));
		list.put(Color.argb(0xff, 0x81, 0x9a, 0x48), new HexInfo("I2-095", 38.799408f, 138.43437f));
		list.put(Color.argb(0xff, 0x90, 0x9a, 0x48), new HexInfo("I2-096", 38.8045f, 138.69388f));
		list.put(Color.argb(0xff, 0x9f, 0x9a, 0x48), new HexInfo("I2-097", 38.80867f, 138.95345f));
		list.put(Color.argb(0xff, 0xae, 0x9a, 0x48), new HexInfo("I2-098", 38.81192f, 139.21304f));
		list.put(Color.argb(0xff, 0xbd, 0x9a, 0x48), new HexInfo("I2-099", 38.81425f, 139.47269f));
		list.put(Color.argb(0xff, 0xcc, 0x9a, 0x48), new HexInfo("I2-100", 38.81566f, 139.73235f));
		list.put(Color.argb(0xff, 0xdb, 0x9a, 0x48), new HexInfo("I2-101", 38.816147f, 139.992f));
		list.put(Color.argb(0xff, 0xea, 0x9a, 0x48), new HexInfo("I2-102", 38.815716f, 140.25168f));
		list.put(Color.argb(0xff, 0xf9, 0x9a, 0x48), new HexInfo("I2-103", 38.81436f, 140.51134f));
		// Red wraps to 0x08 and green carries from 0x9a to 0xa9. Blue stays 0x48 for the whole
		// row.
		list.put(Color.argb(0xff, 0x8, 0xa9, 0x48), new HexInfo("I2-104", 38.812088f, 140.77098f));
		list.put(Color.argb(0xff, 0x17, 0xa9, 0x48), new HexInfo("I2-105", 38.808895f, 141.03058f));
		list.put(Color.argb(0xff, 0x26, 0xa9, 0x48), new HexInfo("I2-106", 38.804783f, 141.29015f));
		list.put(Color.argb(0xff, 0x35, 0xa9, 0x48), new HexInfo("I2-107", 38.799747f, 141.54965f));
		list.put(Color.argb(0xff, 0x44, 0xa9, 0x48), new HexInfo("I2-108", 38.793797f, 141.8091f));
		list.put(Color.argb(0xff, 0x53, 0xa9, 0x48), new HexInfo("I2-109", 38.786926f, 142.06848f));
		list.put(Color.argb(0xff, 0x62, 0xa9, 0x48), new HexInfo("I2-110", 38.779133f, 142.32776f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I3 with columns 091 to 110. The wrap comes at the second entry, so only I3-091
	 * has green 0x3f.
	 */
	private static final Map<Integer, HexInfo> initI3(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0xfd, 0x3f, 0x57), new HexInfo("I3-091", 38.59877f, 137.53633f));
		list.put(Color.argb(0xff, 0xc, 0x4e, 0x57), new HexInfo("I3-092", 38.607033f, 137.79456f));
		list.put(Color.argb(0xff, 0x1b, 0x4e, 0x57), new HexInfo("I3-093", 38.61438f, 138.05287f));
		list.put(Color.argb(0xff, 0x2a, 0x4e, 0x57), new HexInfo("I3-094", 38.620815f, 138.31126f));
		list.put(Color.argb(0xff, 0x39, 0x4e, 0x57), new HexInfo("I3-095", 38.626335f, 138.56973f));
		list.put(Color.argb(0xff, 0x48, 0x4e, 0x57), new HexInfo("I3-096", 38.63094f, 138.82825f));
		list.put(Color.argb(0xff, 0x57, 0x4e, 0x57), new HexInfo("I3-097", 38.634632f, 139.08682f));
		list.put(Color.argb(0xff, 0x66, 0x4e, 0x57), new HexInfo("I3-098", 38.637405f, 139.34543f));
		list.put(Color.argb(0xff, 0x75, 0x4e, 0x57), new HexInfo("I3-099", 38.639267f, 139.60406f));
		list.put(Color.argb(0xff, 0x84, 0x4e, 0x57), new HexInfo("I3-100", 38.64021f, 139.86272f));
		list.put(Color.argb(0xff, 0x93, 0x4e, 0x57), new HexInfo("I3-101", 38.640236f, 140.12137f));
		list.put(Color.argb(0xff, 0xa2, 0x4e, 0x57), new HexInfo("I3-102", 38.63935f, 140.38002f));
		list.put(Color.argb(0xff, 0xb1, 0x4e, 0x57), new HexInfo("I3-103", 38.637547f, 140.63866f));
		list.put(Color.argb(0xff, 0xc0, 0x4e, 0x57), new HexInfo("I3-104", 38.634827f, 140.89726f));
		list.put(Color.argb(0xff, 0xcf, 0x4e, 0x57), new HexInfo("I3-105", 38.631195f, 141.15584f));
		list.put(Color.argb(0xff, 0xde, 0x4e, 0x57), new HexInfo("I3-106", 38.626644f, 141.41435f));
		list.put(Color.argb(0xff, 0xed, 0x4e, 0x57), new HexInfo("I3-107", 38.62118f, 141.67282f));
		list.put(Color.argb(0xff, 0xfc, 0x4e, 0x57), new HexInfo("I3-108", 38.614803f, 141.93123f));
		// A second wrap within the row moves green from 0x4e to 0x5d.
		list.put(Color.argb(0xff, 0xb, 0x5d, 0x57), new HexInfo("I3-109", 38.60751f, 142.18954f));
		list.put(Color.argb(0xff, 0x1a, 0x5d, 0x57), new HexInfo("I3-110", 38.599304f, 142.44778f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I4 with columns 091 to 110.
	 */
	private static final Map<Integer, HexInfo> initI4(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0xb5, 0xf3, 0x57), new HexInfo("I4-091", 38.418987f, 137.41733f));
		list.put(Color.argb(0xff, 0xc4, 0xf3, 0x57), new HexInfo("I4-092", 38.427658f, 137.67451f));
		list.put(Color.argb(0xff, 0xd3, 0xf3, 0x57), new HexInfo("I4-093", 38.43542f, 137.93178f));
		list.put(Color.argb(0xff, 0xe2, 0xf3, 0x57), new HexInfo("I4-094", 38.442276f, 138.18913f));
		list.put(Color.argb(0xff, 0xf1, 0xf3, 0x57), new HexInfo("I4-095", 38.44822f, 138.44656f));
		// This is a double carry. Red 0xf1 + 0x0f = 0x100 wraps to 0x00, and green 0xf3 + 0x0f =
		// 0x102 wraps to 0x02. That wrap carries into blue, 0x57 + 0x0f = 0x66. The key jumps from
		// 0xfff1f357 to 0xff000266, so this entry sorts first in the map.
		list.put(Color.argb(0xff, 0x0, 0x2, 0x66), new HexInfo("I4-096", 38.453255f, 138.70404f));
		list.put(Color.argb(0xff, 0xf, 0x2, 0x66), new HexInfo("I4-097", 38.457382f, 138.9616f));
		list.put(Color.argb(0xff, 0x1e, 0x2, 0x66), new HexInfo("I4-098", 38.460598f, 139.21918f));
		list.put(Color.argb(0xff, 0x2d, 0x2, 0x66), new HexInfo("I4-099", 38.462902f, 139.47679f));
		list.put(Color.argb(0xff, 0x3c, 0x2, 0x66), new HexInfo("I4-100", 38.4643f, 139.73442f));
		list.put(Color.argb(0xff, 0x4b, 0x2, 0x66), new HexInfo("I4-101", 38.46478f, 139.99207f));
		list.put(Color.argb(0xff, 0x5a, 0x2, 0x66), new HexInfo("I4-102", 38.46435f, 140.24971f));
		list.put(Color.argb(0xff, 0x69, 0x2, 0x66), new HexInfo("I4-103", 38.463017f, 140.50735f));
		list.put(Color.argb(0xff, 0x78, 0x2, 0x66), new HexInfo("I4-104", 38.460766f, 140.76497f));
		list.put(Color.argb(0xff, 0x87, 0x2, 0x66), new HexInfo("I4-105", 38.457607f, 141.02255f));
		list.put(Color.argb(0xff, 0x96, 0x2, 0x66), new HexInfo("I4-106", 38.453537f, 141.2801f));
		list.put(Color.argb(0xff, 0xa5, 0x2, 0x66), new HexInfo("I4-107", 38.448555f, 141.5376f));
		list.put(Color.argb(0xff, 0xb4, 0x2, 0x66), new HexInfo("I4-108", 38.442665f, 141.79503f));
		list.put(Color.argb(0xff, 0xc3, 0x2, 0x66), new HexInfo("I4-109", 38.435867f, 142.05238f));
		list.put(Color.argb(0xff, 0xd2, 0x2, 0x66), new HexInfo("I4-110", 38.42816f, 142.30966f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I5, the longest table, with columns 083 to 110 (28 entries). Unlike the rows
	 * above, it does not start at 091.
	 */
	private static final Map<Integer, HexInfo> initI5(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		// This is the only I5 key with green 0x98. Every later key carries into green 0xa7 or
		// 0xb6.
		list.put(Color.argb(0xff, 0xf5, 0x98, 0x66), new HexInfo("I5-083", 38.15054f, 135.50995f));
		list.put(Color.argb(0xff, 0x4, 0xa7, 0x66), new HexInfo("I5-084", 38.16591f, 135.76512f));
		list.put(Color.argb(0xff, 0x13, 0xa7, 0x66), new HexInfo("I5-085", 38.18038f, 136.02045f));
		list.put(Color.argb(0xff, 0x22, 0xa7, 0x66), new HexInfo("I5-086", 38.19396f, 136.27594f));
		list.put(Color.argb(0xff, 0x31, 0xa7, 0x66), new HexInfo("I5-087", 38.20664f, 136.53159f));
		list.put(Color.argb(0xff, 0x40, 0xa7, 0x66), new HexInfo("I5-088", 38.21842f, 136.78735f));
		list.put(Color.argb(0xff, 0x4f, 0xa7, 0x66), new HexInfo("I5-089", 38.229298f, 137.04326f));
		list.put(Color.argb(0xff, 0x5e, 0xa7, 0x66), new HexInfo("I5-090", 38.239273f, 137.29929f));
		list.put(Color.argb(0xff, 0x6d, 0xa7, 0x66), new HexInfo("I5-091", 38.248352f, 137.55542f));
		list.put(Color.argb(0xff, 0x7c, 0xa7, 0x66), new HexInfo("I5-092", 38.256523f, 137.81165f));
		list.put(Color.argb(0xff, 0x8b, 0xa7, 0x66), new HexInfo("I5-093", 38.263794f, 138.06796f));
		list.put(Color.argb(0xff, 0x9a, 0xa7, 0x66), new HexInfo("I5-094", 38.27016f, 138.32436f));
		list.put(Color.argb(0xff, 0xa9, 0xa7, 0x66), new HexInfo("I5-095", 38.27562f, 138.58083f));
		list.put(Color.argb(0xff, 0xb8, 0xa7, 0x66), new HexInfo("I5-096", 38.280178f, 138.83734f));
		list.put(Color.argb(0xff, 0xc7, 0xa7, 0x66), new HexInfo("I5-097", 38.28383f, 139.0939f));
		list.put(Color.argb(0xff, 0xd6, 0xa7, 0x66), new HexInfo("I5-098", 38.286575f, 139.35051f));
		list.put(Color.argb(0xff, 0xe5, 0xa7, 0x66), new HexInfo("I5-099", 38.288414f, 139.60713f));
		list.put(Color.argb(0xff, 0xf4, 0xa7, 0x66), new HexInfo("I5-100", 38.28935f, 139.86377f));
		list.put(Color.argb(0xff, 0x3, 0xb6, 0x66), new HexInfo("I5-101", 38.289375f, 140.12042f));
		list.put(Color.argb(0xff, 0x12, 0xb6, 0x66), new HexInfo("I5-102", 38.288498f, 140.37708f));
		list.put(Color.argb(0xff, 0x21, 0xb6, 0x66), new HexInfo("I5-103", 38.286716f, 140.6337f));
		list.put(Color.argb(0xff, 0x30, 0xb6, 0x66), new HexInfo("I5-104", 38.284023f, 140.8903f));
		list.put(Color.argb(0xff, 0x3f, 0xb6, 0x66), new HexInfo("I5-105", 38.28043f, 141.14687f));
		list.put(Color.argb(0xff, 0x4e, 0xb6, 0x66), new HexInfo("I5-106", 38.27593f, 141.4034f));
		list.put(Color.argb(0xff, 0x5d, 0xb6, 0x66), new HexInfo("I5-107", 38.270523f, 141.65985f));
		list.put(Color.argb(0xff, 0x6c, 0xb6, 0x66), new HexInfo("I5-108", 38.264214f, 141.91626f));
		list.put(Color.argb(0xff, 0x7b, 0xb6, 0x66), new HexInfo("I5-109", 38.256996f, 142.17258f));
		list.put(Color.argb(0xff, 0x8a, 0xb6, 0x66), new HexInfo("I5-110", 38.24888f, 142.42882f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I6 with columns 084 to 110 (27 entries). It starts one column east of I5 and is
	 * staggered half a step against it, e.g. 135.65431 against I5-084 at 135.76512.
	 */
	private static final Map<Integer, HexInfo> initI6(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0xbc, 0x4c, 0x75), new HexInfo("I6-084", 37.98398f, 135.65431f));
		list.put(Color.argb(0xff, 0xcb, 0x4c, 0x75), new HexInfo("I6-085", 37.99882f, 135.90858f));
		list.put(Color.argb(0xff, 0xda, 0x4c, 0x75), new HexInfo("I6-086", 38.01277f, 136.16301f));
		list.put(Color.argb(0xff, 0xe9, 0x4c, 0x75), new HexInfo("I6-087", 38.025833f, 136.4176f));
		list.put(Color.argb(0xff, 0xf8, 0x4c, 0x75), new HexInfo("I6-088", 38.037994f, 136.67233f));
		list.put(Color.argb(0xff, 0x7, 0x5b, 0x75), new HexInfo("I6-089", 38.049267f, 136.92719f));
		list.put(Color.argb(0xff, 0x16, 0x5b, 0x75), new HexInfo("I6-090", 38.05964f, 137.18217f));
		list.put(Color.argb(0xff, 0x25, 0x5b, 0x75), new HexInfo("I6-091", 38.069115f, 137.43727f));
		list.put(Color.argb(0xff, 0x34, 0x5b, 0x75), new HexInfo("I6-092", 38.077694f, 137.69246f));
		list.put(Color.argb(0xff, 0x43, 0x5b, 0x75), new HexInfo("I6-093", 38.085377f, 137.94775f));
		list.put(Color.argb(0xff, 0x52, 0x5b, 0x75), new HexInfo("I6-094", 38.09216f, 138.20312f));
		list.put(Color.argb(0xff, 0x61, 0x5b, 0x75), new HexInfo("I6-095", 38.09804f, 138.45856f));
		list.put(Color.argb(0xff, 0x70, 0x5b, 0x75), new HexInfo("I6-096", 38.103024f, 138.71407f));
		list.put(Color.argb(0xff, 0x7f, 0x5b, 0x75), new HexInfo("I6-097", 38.107105f, 138.96962f));
		list.put(Color.argb(0xff, 0x8e, 0x5b, 0x75), new HexInfo("I6-098", 38.110287f, 139.2252f));
		list.put(Color.argb(0xff, 0x9d, 0x5b, 0x75), new HexInfo("I6-099", 38.112568f, 139.48083f));
		list.put(Color.argb(0xff, 0xac, 0x5b, 0x75), new HexInfo("I6-100", 38.113945f, 139.73648f));
		list.put(Color.argb(0xff, 0xbb, 0x5b, 0x75), new HexInfo("I6-101", 38.114426f, 139.99213f));
		list.put(Color.argb(0xff, 0xca, 0x5b, 0x75), new HexInfo("I6-102", 38.114002f, 140.24779f));
		list.put(Color.argb(0xff, 0xd9, 0x5b, 0x75), new HexInfo("I6-103", 38.11268f, 140.50343f));
		list.put(Color.argb(0xff, 0xe8, 0x5b, 0x75), new HexInfo("I6-104", 38.110455f, 140.75906f));
		list.put(Color.argb(0xff, 0xf7, 0x5b, 0x75), new HexInfo("I6-105", 38.107327f, 141.01465f));
		// Red wraps from 0xf7 to 0x06 and green carries from 0x5b to 0x6a. Blue is 0x75 for every
		// I6 key.
		list.put(Color.argb(0xff, 0x6, 0x6a, 0x75), new HexInfo("I6-106", 38.1033f, 141.2702f));
		list.put(Color.argb(0xff, 0x15, 0x6a, 0x75), new HexInfo("I6-107", 38.098373f, 141.52571f));
		list.put(Color.argb(0xff, 0x24, 0x6a, 0x75), new HexInfo("I6-108", 38.092545f, 141.78116f));
		list.put(Color.argb(0xff, 0x33, 0x6a, 0x75), new HexInfo("I6-109", 38.08582f, 142.03653f));
		list.put(Color.argb(0xff, 0x42, 0x6a, 0x75), new HexInfo("I6-110", 38.078194f, 142.29182f));

		return Collections.unmodifiableMap(list);
	}
}
