package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds fixed, unmodifiable maps of hex points keyed by packed colour values, one map per
 * hex group (L9, M0 to M4), each entry holding a hex code and a latitude and longitude.
 */
public class GuerrillaHexPoints {
	
	/**
	 * Builds the L9 map. Keys are packed colour ints from Color.argb, so a lookup must pass the
	 * exact opaque colour. A colour not in the map gets null back, and a null key throws
	 * NullPointerException because the TreeMap uses natural ordering.
	 */
	private static final Map<Integer, HexInfo> initL9() {
		// A TreeMap iterates in signed packed-int order. Every key has alpha 255, so all keys are
		// negative and the order is blue, then green, then red. For these entries that matches the
		// hex code order.
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Color.argb packs alpha, red, green and blue into one int, eight bits each. For example,
		// (255, 103, 219, 191) becomes 0xFF67DBBF. Two entries with the same colour would collide,
		// and the later put would silently replace the earlier point.
		list.put(Color.argb(255, 103, 219, 191), new HexInfo("L9-049", 31.486477f, 128.4738f));
		list.put(Color.argb(255, 118, 219, 191), new HexInfo("L9-050", 31.524172f, 128.69167f));
		list.put(Color.argb(255, 133, 219, 191), new HexInfo("L9-051", 31.561169f, 128.90985f));
		list.put(Color.argb(255, 148, 219, 191), new HexInfo("L9-052", 31.597467f, 129.12836f));
		list.put(Color.argb(255, 163, 219, 191), new HexInfo("L9-053", 31.633062f, 129.3472f));
		list.put(Color.argb(255, 178, 219, 191), new HexInfo("L9-054", 31.667953f, 129.56635f));
		list.put(Color.argb(255, 193, 219, 191), new HexInfo("L9-055", 31.702139f, 129.78581f));
		list.put(Color.argb(255, 208, 219, 191), new HexInfo("L9-056", 31.735615f, 130.00557f));
		list.put(Color.argb(255, 223, 219, 191), new HexInfo("L9-057", 31.76838f, 130.22563f));
		list.put(Color.argb(255, 238, 219, 191), new HexInfo("L9-058", 31.800432f, 130.44598f));
		list.put(Color.argb(255, 253, 219, 191), new HexInfo("L9-059", 31.831768f, 130.66663f));
		// Each step adds 15 to red. When red would pass 255 it wraps instead: 253 + 15 = 268
		// becomes 12, and green rises by 15, from 219 to 234. Any new entry placed inside the run
		// has to follow this stepping, or its colour will not line up with its code.
		list.put(Color.argb(255, 12, 234, 191), new HexInfo("L9-060", 31.862389f, 130.88754f));
		list.put(Color.argb(255, 27, 234, 191), new HexInfo("L9-061", 31.892288f, 131.10873f));
		list.put(Color.argb(255, 42, 234, 191), new HexInfo("L9-062", 31.921469f, 131.3302f));
		list.put(Color.argb(255, 57, 234, 191), new HexInfo("L9-063", 31.949924f, 131.55191f));
		list.put(Color.argb(255, 72, 234, 191), new HexInfo("L9-064", 31.977655f, 131.7739f));
		list.put(Color.argb(255, 87, 234, 191), new HexInfo("L9-065", 32.00466f, 131.99612f));
		list.put(Color.argb(255, 102, 234, 191), new HexInfo("L9-066", 32.030937f, 132.21858f));
		list.put(Color.argb(255, 117, 234, 191), new HexInfo("L9-067", 32.05648f, 132.44128f));
		list.put(Color.argb(255, 132, 234, 191), new HexInfo("L9-068", 32.081295f, 132.66422f));
		list.put(Color.argb(255, 147, 234, 191), new HexInfo("L9-069", 32.105377f, 132.88737f));
		list.put(Color.argb(255, 162, 234, 191), new HexInfo("L9-070", 32.128723f, 133.11075f));
		list.put(Color.argb(255, 177, 234, 191), new HexInfo("L9-071", 32.15133f, 133.33434f));
		list.put(Color.argb(255, 192, 234, 191), new HexInfo("L9-072", 32.1732f, 133.55812f));
		list.put(Color.argb(255, 207, 234, 191), new HexInfo("L9-073", 32.194332f, 133.78212f));
		list.put(Color.argb(255, 222, 234, 191), new HexInfo("L9-074", 32.214718f, 134.00629f));
		list.put(Color.argb(255, 237, 234, 191), new HexInfo("L9-075", 32.234367f, 134.23065f));
		list.put(Color.argb(255, 252, 234, 191), new HexInfo("L9-076", 32.25327f, 134.45518f));
		list.put(Color.argb(255, 11, 249, 191), new HexInfo("L9-077", 32.271427f, 134.6799f));
		
		// The codes jump from 077 to 094, and the colour advances by the same seventeen steps. Red
		// 11 + 255 wraps to 10, green 249 + 15 wraps to 8, and blue rises from 191 to 206.
		// Longitude meanwhile moves from 134.68 to 138.52.
		list.put(Color.argb(255, 10, 8, 206), new HexInfo("L9-094", 32.465115f, 138.51952f));
		list.put(Color.argb(255, 25, 8, 206), new HexInfo("L9-095", 32.4697f, 138.74614f));
		list.put(Color.argb(255, 40, 8, 206), new HexInfo("L9-096", 32.473522f, 138.9728f));
		list.put(Color.argb(255, 55, 8, 206), new HexInfo("L9-097", 32.47659f, 139.19948f));
		list.put(Color.argb(255, 70, 8, 206), new HexInfo("L9-098", 32.478893f, 139.42618f));
		list.put(Color.argb(255, 85, 8, 206), new HexInfo("L9-099", 32.48044f, 139.65291f));
		list.put(Color.argb(255, 100, 8, 206), new HexInfo("L9-100", 32.481224f, 139.87965f));
		list.put(Color.argb(255, 115, 8, 206), new HexInfo("L9-101", 32.481247f, 140.1064f));
		list.put(Color.argb(255, 130, 8, 206), new HexInfo("L9-102", 32.480507f, 140.33313f));
		list.put(Color.argb(255, 145, 8, 206), new HexInfo("L9-103", 32.47901f, 140.55986f));
		// Callers get a read-only view, so any put or remove on it throws
		// UnsupportedOperationException. The backing TreeMap is never handed out, so the contents
		// stay as built here.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M0 map. It uses the same key packing and stepping as L9, but starts from a
	 * different colour. At equal code numbers its latitudes sit slightly south of L9: 31.344
	 * against 31.524 at 050.
	 */
	private static final Map<Integer, HexInfo> initM0() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 46, 143, 206), new HexInfo("M0-050", 31.34388f, 128.62067f));
		list.put(Color.argb(255, 61, 143, 206), new HexInfo("M0-051", 31.381044f, 128.838f));
		list.put(Color.argb(255, 76, 143, 206), new HexInfo("M0-052", 31.417517f, 129.05566f));
		list.put(Color.argb(255, 91, 143, 206), new HexInfo("M0-053", 31.453289f, 129.27365f));
		list.put(Color.argb(255, 106, 143, 206), new HexInfo("M0-054", 31.488361f, 129.49194f));
		list.put(Color.argb(255, 121, 143, 206), new HexInfo("M0-055", 31.522732f, 129.71056f));
		list.put(Color.argb(255, 136, 143, 206), new HexInfo("M0-056", 31.556398f, 129.92946f));
		list.put(Color.argb(255, 151, 143, 206), new HexInfo("M0-057", 31.58936f, 130.14867f));
		list.put(Color.argb(255, 166, 143, 206), new HexInfo("M0-058", 31.62161f, 130.36816f));
		list.put(Color.argb(255, 181, 143, 206), new HexInfo("M0-059", 31.65315f, 130.58795f));
		list.put(Color.argb(255, 196, 143, 206), new HexInfo("M0-060", 31.683977f, 130.80801f));
		list.put(Color.argb(255, 211, 143, 206), new HexInfo("M0-061", 31.71409f, 131.02835f));
		list.put(Color.argb(255, 226, 143, 206), new HexInfo("M0-062", 31.743486f, 131.24896f));
		list.put(Color.argb(255, 241, 143, 206), new HexInfo("M0-063", 31.772163f, 131.46983f));
		// Here red wraps to exactly 0, because 241 + 15 = 256, and green steps from 143 to 158.
		list.put(Color.argb(255, 0, 158, 206), new HexInfo("M0-064", 31.800121f, 131.69095f));
		list.put(Color.argb(255, 15, 158, 206), new HexInfo("M0-065", 31.827354f, 131.91232f));
		list.put(Color.argb(255, 30, 158, 206), new HexInfo("M0-066", 31.853865f, 132.13394f));
		list.put(Color.argb(255, 45, 158, 206), new HexInfo("M0-067", 31.87965f, 132.35579f));
		list.put(Color.argb(255, 60, 158, 206), new HexInfo("M0-068", 31.904705f, 132.57788f));
		list.put(Color.argb(255, 75, 158, 206), new HexInfo("M0-069", 31.929033f, 132.80019f));
		list.put(Color.argb(255, 90, 158, 206), new HexInfo("M0-070", 31.95263f, 133.02272f));
		list.put(Color.argb(255, 105, 158, 206), new HexInfo("M0-071", 31.975494f, 133.24545f));
		list.put(Color.argb(255, 120, 158, 206), new HexInfo("M0-072", 31.997623f, 133.4684f));
		list.put(Color.argb(255, 135, 158, 206), new HexInfo("M0-073", 32.019016f, 133.69154f));
		list.put(Color.argb(255, 150, 158, 206), new HexInfo("M0-074", 32.039677f, 133.91487f));
		list.put(Color.argb(255, 165, 158, 206), new HexInfo("M0-075", 32.059593f, 134.1384f));
		list.put(Color.argb(255, 180, 158, 206), new HexInfo("M0-076", 32.078773f, 134.36209f));
		list.put(Color.argb(255, 195, 158, 206), new HexInfo("M0-077", 32.097214f, 134.58597f));
		
		// The codes jump from 077 to 094 over seventeen colour steps. Red 195 + 255 wraps to 194,
		// and green rises from 158 to 173, with blue unchanged.
		list.put(Color.argb(255, 194, 173, 206), new HexInfo("M0-094", 32.296318f, 138.41167f));
		list.put(Color.argb(255, 209, 173, 206), new HexInfo("M0-095", 32.301258f, 138.6375f));
		list.put(Color.argb(255, 224, 173, 206), new HexInfo("M0-096", 32.305443f, 138.86336f));
		list.put(Color.argb(255, 239, 173, 206), new HexInfo("M0-097", 32.308872f, 139.08925f));
		list.put(Color.argb(255, 254, 173, 206), new HexInfo("M0-098", 32.311543f, 139.31517f));
		list.put(Color.argb(255, 13, 188, 206), new HexInfo("M0-099", 32.313457f, 139.54112f));
		list.put(Color.argb(255, 28, 188, 206), new HexInfo("M0-100", 32.314617f, 139.76707f));
		list.put(Color.argb(255, 43, 188, 206), new HexInfo("M0-101", 32.315018f, 139.99304f));
		list.put(Color.argb(255, 58, 188, 206), new HexInfo("M0-102", 32.314663f, 140.21901f));
		list.put(Color.argb(255, 73, 188, 206), new HexInfo("M0-103", 32.31355f, 140.44498f));
		list.put(Color.argb(255, 88, 188, 206), new HexInfo("M0-104", 32.311684f, 140.67091f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M1 map. Its blue channel is 221, which sets its keys apart from the M0 entries
	 * with blue 206. A colour from one map therefore never appears in another.
	 */
	private static final Map<Integer, HexInfo> initM1() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 19, 67, 221), new HexInfo("M1-053", 31.308996f, 129.41808f));
		list.put(Color.argb(255, 34, 67, 221), new HexInfo("M1-054", 31.34355f, 129.63583f));
		list.put(Color.argb(255, 49, 67, 221), new HexInfo("M1-055", 31.377405f, 129.8539f));
		list.put(Color.argb(255, 64, 67, 221), new HexInfo("M1-056", 31.410557f, 130.07225f));
		list.put(Color.argb(255, 79, 67, 221), new HexInfo("M1-057", 31.443005f, 130.29091f));
		list.put(Color.argb(255, 94, 67, 221), new HexInfo("M1-058", 31.474745f, 130.50984f));
		list.put(Color.argb(255, 109, 67, 221), new HexInfo("M1-059", 31.505777f, 130.72906f));
		list.put(Color.argb(255, 124, 67, 221), new HexInfo("M1-060", 31.5361f, 130.94855f));
		list.put(Color.argb(255, 139, 67, 221), new HexInfo("M1-061", 31.56571f, 131.1683f));
		list.put(Color.argb(255, 154, 67, 221), new HexInfo("M1-062", 31.594604f, 131.38834f));
		list.put(Color.argb(255, 169, 67, 221), new HexInfo("M1-063", 31.622784f, 131.60861f));
		list.put(Color.argb(255, 184, 67, 221), new HexInfo("M1-064", 31.650244f, 131.82913f));
		list.put(Color.argb(255, 199, 67, 221), new HexInfo("M1-065", 31.676985f, 132.04991f));
		list.put(Color.argb(255, 214, 67, 221), new HexInfo("M1-066", 31.703005f, 132.27092f));
		list.put(Color.argb(255, 229, 67, 221), new HexInfo("M1-067", 31.7283f, 132.49216f));
		list.put(Color.argb(255, 244, 67, 221), new HexInfo("M1-068", 31.752872f, 132.71362f));
		// Red wraps here from 244 + 15 = 259 down to 3, and green steps from 67 to 82.
		list.put(Color.argb(255, 3, 82, 221), new HexInfo("M1-069", 31.776716f, 132.9353f));
		list.put(Color.argb(255, 18, 82, 221), new HexInfo("M1-070", 31.799833f, 133.15721f));
		list.put(Color.argb(255, 33, 82, 221), new HexInfo("M1-071", 31.82222f, 133.37932f));
		list.put(Color.argb(255, 48, 82, 221), new HexInfo("M1-072", 31.843876f, 133.60162f));
		list.put(Color.argb(255, 63, 82, 221), new HexInfo("M1-073", 31.864798f, 133.82411f));
		list.put(Color.argb(255, 78, 82, 221), new HexInfo("M1-074", 31.884987f, 134.0468f));
		list.put(Color.argb(255, 93, 82, 221), new HexInfo("M1-075", 31.90444f, 134.26967f));
		list.put(Color.argb(255, 108, 82, 221), new HexInfo("M1-076", 31.923157f, 134.4927f));
		list.put(Color.argb(255, 123, 82, 221), new HexInfo("M1-077", 31.941135f, 134.71591f));
		
		// The codes jump from 077 to 094 again. Red 123 + 255 wraps to 122, and green rises from
		// 82 to 97.
		list.put(Color.argb(255, 122, 97, 221), new HexInfo("M1-094", 32.13291f, 138.5296f));
		list.put(Color.argb(255, 137, 97, 221), new HexInfo("M1-095", 32.13745f, 138.75467f));
		list.put(Color.argb(255, 152, 97, 221), new HexInfo("M1-096", 32.14124f, 138.97978f));
		list.put(Color.argb(255, 167, 97, 221), new HexInfo("M1-097", 32.14427f, 139.20493f));
		list.put(Color.argb(255, 182, 97, 221), new HexInfo("M1-098", 32.146553f, 139.43008f));
		list.put(Color.argb(255, 197, 97, 221), new HexInfo("M1-099", 32.148083f, 139.65527f));
		list.put(Color.argb(255, 212, 97, 221), new HexInfo("M1-100", 32.14886f, 139.88046f));
		list.put(Color.argb(255, 227, 97, 221), new HexInfo("M1-101", 32.148884f, 140.10567f));
		list.put(Color.argb(255, 242, 97, 221), new HexInfo("M1-102", 32.14815f, 140.33086f));
		// The last step wraps red, 242 + 15 = 257 becomes 1, and green rises from 97 to 112.
		list.put(Color.argb(255, 1, 112, 221), new HexInfo("M1-103", 32.14667f, 140.55605f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M2 map. It runs from 054 to 077 with no jump, so its colours step by 15 without a
	 * break.
	 */
	private static final Map<Integer, HexInfo> initM2() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 218, 232, 221), new HexInfo("M2-054", 31.164593f, 129.56166f));
		list.put(Color.argb(255, 233, 232, 221), new HexInfo("M2-055", 31.198631f, 129.77888f));
		list.put(Color.argb(255, 248, 232, 221), new HexInfo("M2-056", 31.231974f, 129.9964f));
		list.put(Color.argb(255, 7, 247, 221), new HexInfo("M2-057", 31.264614f, 130.2142f));
		list.put(Color.argb(255, 22, 247, 221), new HexInfo("M2-058", 31.296553f, 130.4323f));
		list.put(Color.argb(255, 37, 247, 221), new HexInfo("M2-059", 31.327787f, 130.65068f));
		list.put(Color.argb(255, 52, 247, 221), new HexInfo("M2-060", 31.358316f, 130.86932f));
		list.put(Color.argb(255, 67, 247, 221), new HexInfo("M2-061", 31.388136f, 131.08824f));
		list.put(Color.argb(255, 82, 247, 221), new HexInfo("M2-062", 31.417248f, 131.30742f));
		list.put(Color.argb(255, 97, 247, 221), new HexInfo("M2-063", 31.445646f, 131.52686f));
		list.put(Color.argb(255, 112, 247, 221), new HexInfo("M2-064", 31.47333f, 131.74655f));
		list.put(Color.argb(255, 127, 247, 221), new HexInfo("M2-065", 31.5003f, 131.96648f));
		list.put(Color.argb(255, 142, 247, 221), new HexInfo("M2-066", 31.52655f, 132.18665f));
		list.put(Color.argb(255, 157, 247, 221), new HexInfo("M2-067", 31.552084f, 132.40704f));
		list.put(Color.argb(255, 172, 247, 221), new HexInfo("M2-068", 31.576895f, 132.62769f));
		list.put(Color.argb(255, 187, 247, 221), new HexInfo("M2-069", 31.600985f, 132.84853f));
		list.put(Color.argb(255, 202, 247, 221), new HexInfo("M2-070", 31.62435f, 133.0696f));
		list.put(Color.argb(255, 217, 247, 221), new HexInfo("M2-071", 31.64699f, 133.29086f));
		list.put(Color.argb(255, 232, 247, 221), new HexInfo("M2-072", 31.668903f, 133.51233f));
		list.put(Color.argb(255, 247, 247, 221), new HexInfo("M2-073", 31.690088f, 133.734f));
		// Two channels wrap at once here. Red 247 + 15 wraps to 6, green 247 + 15 wraps to 6, and
		// blue rises from 221 to 236.
		list.put(Color.argb(255, 6, 6, 236), new HexInfo("M2-074", 31.710545f, 133.95586f));
		list.put(Color.argb(255, 21, 6, 236), new HexInfo("M2-075", 31.730268f, 134.17789f));
		list.put(Color.argb(255, 36, 6, 236), new HexInfo("M2-076", 31.74926f, 134.4001f));
		list.put(Color.argb(255, 51, 6, 236), new HexInfo("M2-077", 31.767517f, 134.62248f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M3 map, from 053 to 077 with blue 236. Its longitudes grow by about 0.22 per
	 * code, for example from 129.488 to 129.704 between 053 and 054.
	 */
	private static final Map<Integer, HexInfo> initM3() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 131, 156, 236), new HexInfo("M3-053", 30.98586f, 129.48804f));
		list.put(Color.argb(255, 146, 156, 236), new HexInfo("M3-054", 31.020082f, 129.7044f));
		list.put(Color.argb(255, 161, 156, 236), new HexInfo("M3-055", 31.05361f, 129.9211f));
		list.put(Color.argb(255, 176, 156, 236), new HexInfo("M3-056", 31.086443f, 130.13806f));
		list.put(Color.argb(255, 191, 156, 236), new HexInfo("M3-057", 31.118576f, 130.35532f));
		list.put(Color.argb(255, 206, 156, 236), new HexInfo("M3-058", 31.150011f, 130.57286f));
		list.put(Color.argb(255, 221, 156, 236), new HexInfo("M3-059", 31.180742f, 130.79066f));
		list.put(Color.argb(255, 236, 156, 236), new HexInfo("M3-060", 31.210772f, 131.00876f));
		list.put(Color.argb(255, 251, 156, 236), new HexInfo("M3-061", 31.240093f, 131.2271f));
		// Red wraps from 251 + 15 = 266 down to 10, and green steps from 156 to 171.
		list.put(Color.argb(255, 10, 171, 236), new HexInfo("M3-062", 31.26871f, 131.4457f));
		list.put(Color.argb(255, 25, 171, 236), new HexInfo("M3-063", 31.296614f, 131.66455f));
		list.put(Color.argb(255, 40, 171, 236), new HexInfo("M3-064", 31.323809f, 131.88365f));
		list.put(Color.argb(255, 55, 171, 236), new HexInfo("M3-065", 31.350288f, 132.10298f));
		list.put(Color.argb(255, 70, 171, 236), new HexInfo("M3-066", 31.376055f, 132.32256f));
		list.put(Color.argb(255, 85, 171, 236), new HexInfo("M3-067", 31.401104f, 132.54234f));
		list.put(Color.argb(255, 100, 171, 236), new HexInfo("M3-068", 31.425436f, 132.76237f));
		list.put(Color.argb(255, 115, 171, 236), new HexInfo("M3-069", 31.449047f, 132.9826f));
		list.put(Color.argb(255, 130, 171, 236), new HexInfo("M3-070", 31.47194f, 133.20305f));
		list.put(Color.argb(255, 145, 171, 236), new HexInfo("M3-071", 31.494106f, 133.42369f));
		list.put(Color.argb(255, 160, 171, 236), new HexInfo("M3-072", 31.51555f, 133.64453f));
		list.put(Color.argb(255, 175, 171, 236), new HexInfo("M3-073", 31.536268f, 133.86555f));
		list.put(Color.argb(255, 190, 171, 236), new HexInfo("M3-074", 31.55626f, 134.08676f));
		list.put(Color.argb(255, 205, 171, 236), new HexInfo("M3-075", 31.575521f, 134.30815f));
		list.put(Color.argb(255, 220, 171, 236), new HexInfo("M3-076", 31.594055f, 134.52972f));
		list.put(Color.argb(255, 235, 171, 236), new HexInfo("M3-077", 31.611858f, 134.75145f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M4 map, the shortest here, from 054 to 067 with blue 251. Blue is already near
	 * the top of its range.
	 */
	private static final Map<Integer, HexInfo> initM4() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 74, 80, 251), new HexInfo("M4-054", 30.841759f, 129.63048f));
		list.put(Color.argb(255, 89, 80, 251), new HexInfo("M4-055", 30.875471f, 129.84633f));
		list.put(Color.argb(255, 104, 80, 251), new HexInfo("M4-056", 30.908491f, 130.06247f));
		list.put(Color.argb(255, 119, 80, 251), new HexInfo("M4-057", 30.940817f, 130.27888f));
		list.put(Color.argb(255, 134, 80, 251), new HexInfo("M4-058", 30.972448f, 130.4956f));
		list.put(Color.argb(255, 149, 80, 251), new HexInfo("M4-059", 31.00338f, 130.71259f));
		list.put(Color.argb(255, 164, 80, 251), new HexInfo("M4-060", 31.033613f, 130.92982f));
		list.put(Color.argb(255, 179, 80, 251), new HexInfo("M4-061", 31.063147f, 131.14734f));
		list.put(Color.argb(255, 194, 80, 251), new HexInfo("M4-062", 31.091974f, 131.36511f));
		list.put(Color.argb(255, 209, 80, 251), new HexInfo("M4-063", 31.120098f, 131.58315f));
		list.put(Color.argb(255, 224, 80, 251), new HexInfo("M4-064", 31.147512f, 131.8014f));
		list.put(Color.argb(255, 239, 80, 251), new HexInfo("M4-065", 31.174221f, 132.01991f));
		list.put(Color.argb(255, 254, 80, 251), new HexInfo("M4-066", 31.200216f, 132.23866f));
		// Red wraps from 254 + 15 = 269 down to 13, and green steps from 80 to 95.
		list.put(Color.argb(255, 13, 95, 251), new HexInfo("M4-067", 31.225502f, 132.45763f));
		return Collections.unmodifiableMap(list);
	}
	
}
