package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

// Builds the unmodifiable maps of hex points for rows H0 through H8, keyed by colour value,
// each holding a HexInfo.
public class GuerrillaHexPoints {

	/**
	 * Row H0 holds the 27 consecutive ids H0-098 to H0-124. Each key is an opaque colour (alpha
	 * 255), so the entry is looked up by an exact ARGB int and a colour that differs in any
	 * channel finds nothing.
	 */
	private static final Map<Integer, HexInfo> initH0() {
		// TreeMap orders keys by signed int value. With alpha fixed at 255 every key is negative,
		// and the order is by blue, then green, then red. In each row that order matches the id
		// order, so iteration runs from 098 upward.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Across a row the red channel rises by 15 per id and the second float rises by about
		// 0.272. For example, H0-098 is at 139.17415 and H0-099 is at 139.44662.
		list.put(Color.argb(255, 14, 102, 208), new HexInfo("H0-098", 40.940952f, 139.17415f));
		list.put(Color.argb(255, 29, 102, 208), new HexInfo("H0-099", 40.943436f, 139.44662f));
		list.put(Color.argb(255, 44, 102, 208), new HexInfo("H0-100", 40.944942f, 139.7191f));
		list.put(Color.argb(255, 59, 102, 208), new HexInfo("H0-101", 40.945465f, 139.99161f));
		list.put(Color.argb(255, 74, 102, 208), new HexInfo("H0-102", 40.945004f, 140.26411f));
		list.put(Color.argb(255, 89, 102, 208), new HexInfo("H0-103", 40.943558f, 140.5366f));
		list.put(Color.argb(255, 104, 102, 208), new HexInfo("H0-104", 40.94113f, 140.80908f));
		list.put(Color.argb(255, 119, 102, 208), new HexInfo("H0-105", 40.937725f, 141.08151f));
		list.put(Color.argb(255, 134, 102, 208), new HexInfo("H0-106", 40.933334f, 141.3539f));
		list.put(Color.argb(255, 149, 102, 208), new HexInfo("H0-107", 40.92796f, 141.6262f));
		list.put(Color.argb(255, 164, 102, 208), new HexInfo("H0-108", 40.921608f, 141.89845f));
		list.put(Color.argb(255, 179, 102, 208), new HexInfo("H0-109", 40.914272f, 142.17062f));
		list.put(Color.argb(255, 194, 102, 208), new HexInfo("H0-110", 40.90596f, 142.44269f));
		list.put(Color.argb(255, 209, 102, 208), new HexInfo("H0-111", 40.896667f, 142.71465f));
		list.put(Color.argb(255, 224, 102, 208), new HexInfo("H0-112", 40.886395f, 142.98647f));
		list.put(Color.argb(255, 239, 102, 208), new HexInfo("H0-113", 40.875145f, 143.25816f));
		list.put(Color.argb(255, 254, 102, 208), new HexInfo("H0-114", 40.86292f, 143.52972f));
		// Red wraps modulo 256 and green rises by 15: 254 + 15 = 269, 269 - 256 = 13, so green
		// goes from 102 to 117. The wrap keeps every key within a row distinct.
		list.put(Color.argb(255, 13, 117, 208), new HexInfo("H0-115", 40.84972f, 143.80112f));
		list.put(Color.argb(255, 28, 117, 208), new HexInfo("H0-116", 40.835545f, 144.07233f));
		list.put(Color.argb(255, 43, 117, 208), new HexInfo("H0-117", 40.8204f, 144.34337f));
		list.put(Color.argb(255, 58, 117, 208), new HexInfo("H0-118", 40.80428f, 144.61421f));
		list.put(Color.argb(255, 73, 117, 208), new HexInfo("H0-119", 40.78719f, 144.88486f));
		list.put(Color.argb(255, 88, 117, 208), new HexInfo("H0-120", 40.769135f, 145.15527f));
		list.put(Color.argb(255, 103, 117, 208), new HexInfo("H0-121", 40.75011f, 145.42546f));
		list.put(Color.argb(255, 118, 117, 208), new HexInfo("H0-122", 40.73012f, 145.6954f));
		list.put(Color.argb(255, 133, 117, 208), new HexInfo("H0-123", 40.709167f, 145.9651f));
		list.put(Color.argb(255, 148, 117, 208), new HexInfo("H0-124", 40.687256f, 146.23453f));
		// The unmodifiable wrapper rejects put and remove. The TreeMap behind it is held only by
		// this local variable, so the returned map cannot change after this point.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H1 holds the 26 ids H1-098 to H1-123. Its blue channel is 223, which is 15 above H0's
	 * 208.
	 */
	private static final Map<Integer, HexInfo> initH1() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// H1-098 sits about 0.136 further along the second float than H0-098 (139.3132 against
		// 139.17415), which is about half a column step. The first float is about 0.177 lower than
		// in H0.
		list.put(Color.argb(255, 198, 11, 223), new HexInfo("H1-098", 40.763515f, 139.3132f));
		list.put(Color.argb(255, 213, 11, 223), new HexInfo("H1-099", 40.765503f, 139.58456f));
		list.put(Color.argb(255, 228, 11, 223), new HexInfo("H1-100", 40.76651f, 139.85596f));
		list.put(Color.argb(255, 243, 11, 223), new HexInfo("H1-101", 40.766537f, 140.12733f));
		// Red wraps here: 243 + 15 = 258, which becomes 2, and green goes from 11 to 26.
		list.put(Color.argb(255, 2, 26, 223), new HexInfo("H1-102", 40.76559f, 140.39873f));
		list.put(Color.argb(255, 17, 26, 223), new HexInfo("H1-103", 40.763668f, 140.67009f));
		list.put(Color.argb(255, 32, 26, 223), new HexInfo("H1-104", 40.760765f, 140.94142f));
		list.put(Color.argb(255, 47, 26, 223), new HexInfo("H1-105", 40.756886f, 141.2127f));
		list.put(Color.argb(255, 62, 26, 223), new HexInfo("H1-106", 40.752033f, 141.48395f));
		list.put(Color.argb(255, 77, 26, 223), new HexInfo("H1-107", 40.7462f, 141.75513f));
		list.put(Color.argb(255, 92, 26, 223), new HexInfo("H1-108", 40.739395f, 142.02621f));
		list.put(Color.argb(255, 107, 26, 223), new HexInfo("H1-109", 40.731613f, 142.29721f));
		list.put(Color.argb(255, 122, 26, 223), new HexInfo("H1-110", 40.72286f, 142.56812f));
		list.put(Color.argb(255, 137, 26, 223), new HexInfo("H1-111", 40.71313f, 142.8389f));
		list.put(Color.argb(255, 152, 26, 223), new HexInfo("H1-112", 40.702427f, 143.10956f));
		list.put(Color.argb(255, 167, 26, 223), new HexInfo("H1-113", 40.690754f, 143.38007f));
		list.put(Color.argb(255, 182, 26, 223), new HexInfo("H1-114", 40.678112f, 143.65044f));
		list.put(Color.argb(255, 197, 26, 223), new HexInfo("H1-115", 40.6645f, 143.92064f));
		list.put(Color.argb(255, 212, 26, 223), new HexInfo("H1-116", 40.649918f, 144.19067f));
		list.put(Color.argb(255, 227, 26, 223), new HexInfo("H1-117", 40.634373f, 144.46051f));
		list.put(Color.argb(255, 242, 26, 223), new HexInfo("H1-118", 40.61786f, 144.73016f));
		list.put(Color.argb(255, 1, 41, 223), new HexInfo("H1-119", 40.60038f, 144.9996f));
		list.put(Color.argb(255, 16, 41, 223), new HexInfo("H1-120", 40.58194f, 145.26881f));
		list.put(Color.argb(255, 31, 41, 223), new HexInfo("H1-121", 40.562542f, 145.5378f));
		list.put(Color.argb(255, 46, 41, 223), new HexInfo("H1-122", 40.54218f, 145.80653f));
		list.put(Color.argb(255, 61, 41, 223), new HexInfo("H1-123", 40.520863f, 146.07501f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H2 holds the 17 ids H2-098 to H2-114. It shares blue 223 with H1, so only the green
	 * values keep its keys apart from H1's. Its green values are 191 and 206; H1 uses 11, 26 and
	 * 41.
	 */
	private static final Map<Integer, HexInfo> initH2() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// H2-098 lines up with H0-098 in the second float (139.1809 against 139.17415). Even rows
		// line up with each other, while odd rows are offset by half a step.
		list.put(Color.argb(255, 126, 191, 223), new HexInfo("H2-098", 40.583614f, 139.1809f));
		list.put(Color.argb(255, 141, 191, 223), new HexInfo("H2-099", 40.586075f, 139.45114f));
		list.put(Color.argb(255, 156, 191, 223), new HexInfo("H2-100", 40.587563f, 139.7214f));
		list.put(Color.argb(255, 171, 191, 223), new HexInfo("H2-101", 40.588078f, 139.99168f));
		list.put(Color.argb(255, 186, 191, 223), new HexInfo("H2-102", 40.58762f, 140.26196f));
		list.put(Color.argb(255, 201, 191, 223), new HexInfo("H2-103", 40.586193f, 140.53223f));
		list.put(Color.argb(255, 216, 191, 223), new HexInfo("H2-104", 40.583794f, 140.80246f));
		list.put(Color.argb(255, 231, 191, 223), new HexInfo("H2-105", 40.58042f, 141.07268f));
		list.put(Color.argb(255, 246, 191, 223), new HexInfo("H2-106", 40.57608f, 141.34283f));
		// Red wraps: 246 + 15 = 261, which becomes 5, and green goes from 191 to 206.
		list.put(Color.argb(255, 5, 206, 223), new HexInfo("H2-107", 40.570766f, 141.61293f));
		list.put(Color.argb(255, 20, 206, 223), new HexInfo("H2-108", 40.56448f, 141.88297f));
		list.put(Color.argb(255, 35, 206, 223), new HexInfo("H2-109", 40.557228f, 142.15291f));
		list.put(Color.argb(255, 50, 206, 223), new HexInfo("H2-110", 40.549004f, 142.42274f));
		list.put(Color.argb(255, 65, 206, 223), new HexInfo("H2-111", 40.539814f, 142.69249f));
		list.put(Color.argb(255, 80, 206, 223), new HexInfo("H2-112", 40.52965f, 142.96211f));
		list.put(Color.argb(255, 95, 206, 223), new HexInfo("H2-113", 40.518528f, 143.2316f));
		list.put(Color.argb(255, 110, 206, 223), new HexInfo("H2-114", 40.506435f, 143.50095f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H3 holds the 16 ids H3-098 to H3-113, with blue 238.
	 */
	private static final Map<Integer, HexInfo> initH3() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 54, 115, 238), new HexInfo("H3-098", 40.406662f, 139.3188f));
		list.put(Color.argb(255, 69, 115, 238), new HexInfo("H3-099", 40.408627f, 139.58795f));
		list.put(Color.argb(255, 84, 115, 238), new HexInfo("H3-100", 40.409622f, 139.85713f));
		list.put(Color.argb(255, 99, 115, 238), new HexInfo("H3-101", 40.409653f, 140.1263f));
		list.put(Color.argb(255, 114, 115, 238), new HexInfo("H3-102", 40.408714f, 140.39548f));
		list.put(Color.argb(255, 129, 115, 238), new HexInfo("H3-103", 40.40681f, 140.66463f));
		list.put(Color.argb(255, 144, 115, 238), new HexInfo("H3-104", 40.403942f, 140.93376f));
		list.put(Color.argb(255, 159, 115, 238), new HexInfo("H3-105", 40.400105f, 141.20285f));
		list.put(Color.argb(255, 174, 115, 238), new HexInfo("H3-106", 40.3953f, 141.47188f));
		list.put(Color.argb(255, 189, 115, 238), new HexInfo("H3-107", 40.389534f, 141.74084f));
		list.put(Color.argb(255, 204, 115, 238), new HexInfo("H3-108", 40.382805f, 142.00974f));
		list.put(Color.argb(255, 219, 115, 238), new HexInfo("H3-109", 40.375107f, 142.27853f));
		list.put(Color.argb(255, 234, 115, 238), new HexInfo("H3-110", 40.366447f, 142.54724f));
		list.put(Color.argb(255, 249, 115, 238), new HexInfo("H3-111", 40.356823f, 142.81583f));
		// Red wraps: 249 + 15 = 264, which becomes 8, and green goes from 115 to 130.
		list.put(Color.argb(255, 8, 130, 238), new HexInfo("H3-112", 40.34624f, 143.0843f));
		list.put(Color.argb(255, 23, 130, 238), new HexInfo("H3-113", 40.334694f, 143.35263f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H4 holds the 17 ids H4-098 to H4-114, with blue 253.
	 */
	private static final Map<Integer, HexInfo> initH4() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 238, 24, 253), new HexInfo("H4-098", 40.227272f, 139.18753f));
		list.put(Color.argb(255, 253, 24, 253), new HexInfo("H4-099", 40.229706f, 139.45558f));
		// Red wraps: 253 + 15 = 268, which becomes 12, and green goes from 24 to 39.
		list.put(Color.argb(255, 12, 39, 253), new HexInfo("H4-100", 40.23118f, 139.72366f));
		list.put(Color.argb(255, 27, 39, 253), new HexInfo("H4-101", 40.231686f, 139.99174f));
		list.put(Color.argb(255, 42, 39, 253), new HexInfo("H4-102", 40.231236f, 140.25984f));
		list.put(Color.argb(255, 57, 39, 253), new HexInfo("H4-103", 40.229824f, 140.52791f));
		list.put(Color.argb(255, 72, 39, 253), new HexInfo("H4-104", 40.22745f, 140.79596f));
		list.put(Color.argb(255, 87, 39, 253), new HexInfo("H4-105", 40.224113f, 141.06398f));
		list.put(Color.argb(255, 102, 39, 253), new HexInfo("H4-106", 40.21982f, 141.33195f));
		list.put(Color.argb(255, 117, 39, 253), new HexInfo("H4-107", 40.214565f, 141.59987f));
		list.put(Color.argb(255, 132, 39, 253), new HexInfo("H4-108", 40.208347f, 141.8677f));
		list.put(Color.argb(255, 147, 39, 253), new HexInfo("H4-109", 40.20117f, 142.13547f));
		list.put(Color.argb(255, 162, 39, 253), new HexInfo("H4-110", 40.19304f, 142.40314f));
		list.put(Color.argb(255, 177, 39, 253), new HexInfo("H4-111", 40.18395f, 142.6707f));
		list.put(Color.argb(255, 192, 39, 253), new HexInfo("H4-112", 40.173897f, 142.93816f));
		list.put(Color.argb(255, 207, 39, 253), new HexInfo("H4-113", 40.16289f, 143.20547f));
		list.put(Color.argb(255, 222, 39, 253), new HexInfo("H4-114", 40.150932f, 143.47264f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H5 holds the 16 ids H5-098 to H5-113. It shares blue 253 with H4, and its green values
	 * (204, 219) differ from H4's (24, 39).
	 */
	private static final Map<Integer, HexInfo> initH5() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 166, 204, 253), new HexInfo("H5-098", 40.050804f, 139.3243f));
		list.put(Color.argb(255, 181, 204, 253), new HexInfo("H5-099", 40.052746f, 139.59128f));
		list.put(Color.argb(255, 196, 204, 253), new HexInfo("H5-100", 40.053734f, 139.85828f));
		list.put(Color.argb(255, 211, 204, 253), new HexInfo("H5-101", 40.05376f, 140.12529f));
		list.put(Color.argb(255, 226, 204, 253), new HexInfo("H5-102", 40.052834f, 140.39229f));
		list.put(Color.argb(255, 241, 204, 253), new HexInfo("H5-103", 40.050953f, 140.65927f));
		// Red wraps exactly to zero: 241 + 15 = 256, which becomes 0, and green goes from 204 to
		// 219.
		list.put(Color.argb(255, 0, 219, 253), new HexInfo("H5-104", 40.048115f, 140.92622f));
		list.put(Color.argb(255, 15, 219, 253), new HexInfo("H5-105", 40.04432f, 141.19315f));
		list.put(Color.argb(255, 30, 219, 253), new HexInfo("H5-106", 40.03957f, 141.46f));
		list.put(Color.argb(255, 45, 219, 253), new HexInfo("H5-107", 40.033863f, 141.7268f));
		list.put(Color.argb(255, 60, 219, 253), new HexInfo("H5-108", 40.027206f, 141.99353f));
		list.put(Color.argb(255, 75, 219, 253), new HexInfo("H5-109", 40.019592f, 142.26016f));
		list.put(Color.argb(255, 90, 219, 253), new HexInfo("H5-110", 40.011024f, 142.5267f));
		list.put(Color.argb(255, 105, 219, 253), new HexInfo("H5-111", 40.001507f, 142.79314f));
		list.put(Color.argb(255, 120, 219, 253), new HexInfo("H5-112", 39.991035f, 143.05945f));
		list.put(Color.argb(255, 135, 219, 253), new HexInfo("H5-113", 39.979618f, 143.32562f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H6 holds the 17 ids H6-098 to H6-114. Blue has wrapped past 255 in the same way red
	 * does: 253 + 15 = 268, which becomes 12.
	 */
	private static final Map<Integer, HexInfo> initH6() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 94, 128, 12), new HexInfo("H6-098", 39.87193f, 139.19406f));
		list.put(Color.argb(255, 109, 128, 12), new HexInfo("H6-099", 39.874336f, 139.45996f));
		list.put(Color.argb(255, 124, 128, 12), new HexInfo("H6-100", 39.875793f, 139.72588f));
		list.put(Color.argb(255, 139, 128, 12), new HexInfo("H6-101", 39.876297f, 139.99182f));
		list.put(Color.argb(255, 154, 128, 12), new HexInfo("H6-102", 39.87585f, 140.25775f));
		list.put(Color.argb(255, 169, 128, 12), new HexInfo("H6-103", 39.874454f, 140.52367f));
		list.put(Color.argb(255, 184, 128, 12), new HexInfo("H6-104", 39.872105f, 140.78957f));
		list.put(Color.argb(255, 199, 128, 12), new HexInfo("H6-105", 39.868805f, 141.05544f));
		list.put(Color.argb(255, 214, 128, 12), new HexInfo("H6-106", 39.86456f, 141.32124f));
		list.put(Color.argb(255, 229, 128, 12), new HexInfo("H6-107", 39.85936f, 141.587f));
		list.put(Color.argb(255, 244, 128, 12), new HexInfo("H6-108", 39.85321f, 141.8527f));
		// Red wraps: 244 + 15 = 259, which becomes 3, and green goes from 128 to 143.
		list.put(Color.argb(255, 3, 143, 12), new HexInfo("H6-109", 39.84611f, 142.11832f));
		list.put(Color.argb(255, 18, 143, 12), new HexInfo("H6-110", 39.838066f, 142.38383f));
		list.put(Color.argb(255, 33, 143, 12), new HexInfo("H6-111", 39.829075f, 142.64926f));
		list.put(Color.argb(255, 48, 143, 12), new HexInfo("H6-112", 39.819134f, 142.91457f));
		list.put(Color.argb(255, 63, 143, 12), new HexInfo("H6-113", 39.808247f, 143.17975f));
		list.put(Color.argb(255, 78, 143, 12), new HexInfo("H6-114", 39.796413f, 143.4448f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H7 holds the 16 ids H7-098 to H7-113, with blue 27. Its red never passes 255, so green
	 * stays 52 for the whole row.
	 */
	private static final Map<Integer, HexInfo> initH7() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 22, 52, 27), new HexInfo("H7-098", 39.69595f, 139.32971f));
		list.put(Color.argb(255, 37, 52, 27), new HexInfo("H7-099", 39.69787f, 139.59454f));
		list.put(Color.argb(255, 52, 52, 27), new HexInfo("H7-100", 39.698845f, 139.8594f));
		list.put(Color.argb(255, 67, 52, 27), new HexInfo("H7-101", 39.69887f, 140.12428f));
		list.put(Color.argb(255, 82, 52, 27), new HexInfo("H7-102", 39.697956f, 140.38914f));
		list.put(Color.argb(255, 97, 52, 27), new HexInfo("H7-103", 39.696095f, 140.65399f));
		list.put(Color.argb(255, 112, 52, 27), new HexInfo("H7-104", 39.693287f, 140.91881f));
		list.put(Color.argb(255, 127, 52, 27), new HexInfo("H7-105", 39.689533f, 141.1836f));
		list.put(Color.argb(255, 142, 52, 27), new HexInfo("H7-106", 39.684834f, 141.44832f));
		list.put(Color.argb(255, 157, 52, 27), new HexInfo("H7-107", 39.67919f, 141.71298f));
		list.put(Color.argb(255, 172, 52, 27), new HexInfo("H7-108", 39.672604f, 141.97758f));
		list.put(Color.argb(255, 187, 52, 27), new HexInfo("H7-109", 39.665073f, 142.2421f));
		list.put(Color.argb(255, 202, 52, 27), new HexInfo("H7-110", 39.656597f, 142.5065f));
		list.put(Color.argb(255, 217, 52, 27), new HexInfo("H7-111", 39.647182f, 142.77081f));
		list.put(Color.argb(255, 232, 52, 27), new HexInfo("H7-112", 39.636826f, 143.035f));
		list.put(Color.argb(255, 247, 52, 27), new HexInfo("H7-113", 39.625526f, 143.29906f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H8 holds the 17 ids H8-098 to H8-114. It shares blue 27 with H7, and its green values
	 * (217, 232) keep the keys apart from H7's 52.
	 */
	private static final Map<Integer, HexInfo> initH8() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 206, 217, 27), new HexInfo("H8-098", 39.51759f, 139.20049f));
		list.put(Color.argb(255, 221, 217, 27), new HexInfo("H8-099", 39.51997f, 139.46426f));
		list.put(Color.argb(255, 236, 217, 27), new HexInfo("H8-100", 39.521408f, 139.72807f));
		list.put(Color.argb(255, 251, 217, 27), new HexInfo("H8-101", 39.521908f, 139.99188f));
		// Red wraps: 251 + 15 = 266, which becomes 10, and green goes from 217 to 232.
		list.put(Color.argb(255, 10, 232, 27), new HexInfo("H8-102", 39.521465f, 140.25569f));
		list.put(Color.argb(255, 25, 232, 27), new HexInfo("H8-103", 39.520084f, 140.51949f));
		list.put(Color.argb(255, 40, 232, 27), new HexInfo("H8-104", 39.51776f, 140.78326f));
		list.put(Color.argb(255, 55, 232, 27), new HexInfo("H8-105", 39.5145f, 141.04701f));
		list.put(Color.argb(255, 70, 232, 27), new HexInfo("H8-106", 39.510296f, 141.31071f));
		list.put(Color.argb(255, 85, 232, 27), new HexInfo("H8-107", 39.505154f, 141.57436f));
		list.put(Color.argb(255, 100, 232, 27), new HexInfo("H8-108", 39.49907f, 141.83794f));
		list.put(Color.argb(255, 115, 232, 27), new HexInfo("H8-109", 39.49205f, 142.10144f));
		list.put(Color.argb(255, 130, 232, 27), new HexInfo("H8-110", 39.48409f, 142.36485f));
		list.put(Color.argb(255, 145, 232, 27), new HexInfo("H8-111", 39.475193f, 142.62816f));
		list.put(Color.argb(255, 160, 232, 27), new HexInfo("H8-112", 39.46536f, 142.89137f));
		list.put(Color.argb(255, 175, 232, 27), new HexInfo("H8-113", 39.45459f, 143.15445f));
		list.put(Color.argb(255, 190, 232, 27), new HexInfo("H8-114", 39.442886f, 143.41739f));
		return Collections.unmodifiableMap(list);
	}
	
}
