package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unmodifiable lookup tables of hex points for the K6, K7 and K8 groups, keyed by packed colour value.
 */
public class GuerrillaHexPoints {

	/**
	 * Builds the K6 table: 56 points, K6-050 through K6-105, one per line in id order. Every key
	 * is fully opaque, so a lookup only hits when the caller's int also has alpha 0xFF. A value
	 * packed without alpha (0x00RRGGBB) is a different Integer and finds nothing.
	 */
	private static final Map<Integer, HexInfo> initK6() {
		// A TreeMap iterates by key. Every key here shares alpha 0xFF, so their signed int order
		// matches plain RGB order: red first, then green, then blue. That is not id order; for
		// example K6-066 (14, 2, 71) comes before K6-050 (30, 243, 56).
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// From one id to the next the key's red rises by 15. put() replaces an entry with an equal
		// key, so two points given the same colour would leave only the later one, with no error.
		list.put(Color.argb(0xFF, 30, 243, 56), new HexInfo("K6-050", 33.62596f, 128.06522f));
		// The f literals keep about seven significant digits. A value near 128 is therefore held
		// only to about 1.5e-5, the float spacing at that size.
		list.put(Color.argb(0xFF, 45, 243, 56), new HexInfo("K6-051", 33.66576f, 128.29259f));
		list.put(Color.argb(0xFF, 60, 243, 56), new HexInfo("K6-052", 33.704815f, 128.52031f));
		list.put(Color.argb(0xFF, 75, 243, 56), new HexInfo("K6-053", 33.74313f, 128.74841f));
		list.put(Color.argb(0xFF, 90, 243, 56), new HexInfo("K6-054", 33.780697f, 128.97687f));
		list.put(Color.argb(0xFF, 105, 243, 56), new HexInfo("K6-055", 33.817513f, 129.20569f));
		list.put(Color.argb(0xFF, 120, 243, 56), new HexInfo("K6-056", 33.853577f, 129.43486f));
		list.put(Color.argb(0xFF, 135, 243, 56), new HexInfo("K6-057", 33.88889f, 129.66437f));
		list.put(Color.argb(0xFF, 150, 243, 56), new HexInfo("K6-058", 33.923443f, 129.89421f));
		list.put(Color.argb(0xFF, 165, 243, 56), new HexInfo("K6-059", 33.957237f, 130.12437f));
		list.put(Color.argb(0xFF, 180, 243, 56), new HexInfo("K6-060", 33.99027f, 130.35487f));
		list.put(Color.argb(0xFF, 195, 243, 56), new HexInfo("K6-061", 34.02254f, 130.5857f));
		list.put(Color.argb(0xFF, 210, 243, 56), new HexInfo("K6-062", 34.054043f, 130.8168f));
		list.put(Color.argb(0xFF, 225, 243, 56), new HexInfo("K6-063", 34.084778f, 131.04823f));
		list.put(Color.argb(0xFF, 240, 243, 56), new HexInfo("K6-064", 34.114742f, 131.27995f));
		list.put(Color.argb(0xFF, 255, 243, 56), new HexInfo("K6-065", 34.143936f, 131.51195f));
		// When red passes 255 it wraps modulo 256 and carries 15 into green: 255 + 15 = 270, and
		// 270 - 256 = 14. Green then goes 243 + 15 = 258, which wraps to 2 and carries 15 into
		// blue, so blue goes from 56 to 71.
		list.put(Color.argb(0xFF, 14, 2, 71), new HexInfo("K6-066", 34.172356f, 131.74423f));
		list.put(Color.argb(0xFF, 29, 2, 71), new HexInfo("K6-067", 34.199997f, 131.97679f));
		list.put(Color.argb(0xFF, 44, 2, 71), new HexInfo("K6-068", 34.22686f, 132.20963f));
		list.put(Color.argb(0xFF, 59, 2, 71), new HexInfo("K6-069", 34.25294f, 132.4427f));
		list.put(Color.argb(0xFF, 74, 2, 71), new HexInfo("K6-070", 34.27824f, 132.67604f));
		list.put(Color.argb(0xFF, 89, 2, 71), new HexInfo("K6-071", 34.302757f, 132.90962f));
		list.put(Color.argb(0xFF, 104, 2, 71), new HexInfo("K6-072", 34.32649f, 133.14343f));
		list.put(Color.argb(0xFF, 119, 2, 71), new HexInfo("K6-073", 34.34943f, 133.37749f));
		list.put(Color.argb(0xFF, 134, 2, 71), new HexInfo("K6-074", 34.371586f, 133.61176f));
		list.put(Color.argb(0xFF, 149, 2, 71), new HexInfo("K6-075", 34.39295f, 133.84624f));
		list.put(Color.argb(0xFF, 164, 2, 71), new HexInfo("K6-076", 34.413517f, 134.08093f));
		list.put(Color.argb(0xFF, 179, 2, 71), new HexInfo("K6-077", 34.433296f, 134.31583f));
		list.put(Color.argb(0xFF, 194, 2, 71), new HexInfo("K6-078", 34.45228f, 134.5509f));
		list.put(Color.argb(0xFF, 209, 2, 71), new HexInfo("K6-079", 34.470463f, 134.78618f));
		list.put(Color.argb(0xFF, 224, 2, 71), new HexInfo("K6-080", 34.48785f, 135.02162f));
		list.put(Color.argb(0xFF, 239, 2, 71), new HexInfo("K6-081", 34.50444f, 135.25723f));
		list.put(Color.argb(0xFF, 254, 2, 71), new HexInfo("K6-082", 34.520226f, 135.493f));
		list.put(Color.argb(0xFF, 13, 17, 71), new HexInfo("K6-083", 34.535213f, 135.72893f));
		list.put(Color.argb(0xFF, 28, 17, 71), new HexInfo("K6-084", 34.549397f, 135.965f));
		list.put(Color.argb(0xFF, 43, 17, 71), new HexInfo("K6-085", 34.56278f, 136.2012f));
		list.put(Color.argb(0xFF, 58, 17, 71), new HexInfo("K6-086", 34.575356f, 136.43755f));
		list.put(Color.argb(0xFF, 73, 17, 71), new HexInfo("K6-087", 34.587124f, 136.67401f));
		list.put(Color.argb(0xFF, 88, 17, 71), new HexInfo("K6-088", 34.598087f, 136.91058f));
		list.put(Color.argb(0xFF, 103, 17, 71), new HexInfo("K6-089", 34.608246f, 137.14726f));
		list.put(Color.argb(0xFF, 118, 17, 71), new HexInfo("K6-090", 34.617596f, 137.38403f));
		list.put(Color.argb(0xFF, 133, 17, 71), new HexInfo("K6-091", 34.626137f, 137.6209f));
		list.put(Color.argb(0xFF, 148, 17, 71), new HexInfo("K6-092", 34.63387f, 137.85785f));
		list.put(Color.argb(0xFF, 163, 17, 71), new HexInfo("K6-093", 34.64079f, 138.09486f));
		list.put(Color.argb(0xFF, 178, 17, 71), new HexInfo("K6-094", 34.6469f, 138.33195f));
		list.put(Color.argb(0xFF, 193, 17, 71), new HexInfo("K6-095", 34.652203f, 138.56909f));
		list.put(Color.argb(0xFF, 208, 17, 71), new HexInfo("K6-096", 34.656693f, 138.80629f));
		list.put(Color.argb(0xFF, 223, 17, 71), new HexInfo("K6-097", 34.66037f, 139.04352f));
		list.put(Color.argb(0xFF, 238, 17, 71), new HexInfo("K6-098", 34.66324f, 139.28078f));
		list.put(Color.argb(0xFF, 253, 17, 71), new HexInfo("K6-099", 34.665295f, 139.51807f));
		list.put(Color.argb(0xFF, 12, 32, 71), new HexInfo("K6-100", 34.66654f, 139.75539f));
		list.put(Color.argb(0xFF, 27, 32, 71), new HexInfo("K6-101", 34.66697f, 139.99269f));
		list.put(Color.argb(0xFF, 42, 32, 71), new HexInfo("K6-102", 34.666588f, 140.23001f));
		list.put(Color.argb(0xFF, 57, 32, 71), new HexInfo("K6-103", 34.665394f, 140.46732f));
		list.put(Color.argb(0xFF, 72, 32, 71), new HexInfo("K6-104", 34.663387f, 140.7046f));
		list.put(Color.argb(0xFF, 87, 32, 71), new HexInfo("K6-105", 34.660572f, 140.94188f));
		// The local TreeMap never leaves this method, so the returned view is the only handle on
		// it. Calling put or remove on the result throws UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the K7 table: 56 points, K7-049 through K7-104, one id lower at each end than K6 and
	 * K8. Keys follow the same step of 15 in red with carry into green, and all have blue 71. K6
	 * also uses blue 71 from K6-066 on, but only with greens 2, 17 and 32. K7's greens run from
	 * 152 to 212, so the two tables share no key.
	 */
	private static final Map<Integer, HexInfo> initK7() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 199, 152, 71), new HexInfo("K7-049", 33.441418f, 127.9935f));
		list.put(Color.argb(0xFF, 214, 152, 71), new HexInfo("K7-050", 33.481388f, 128.21992f));
		list.put(Color.argb(0xFF, 229, 152, 71), new HexInfo("K7-051", 33.520622f, 128.44672f));
		list.put(Color.argb(0xFF, 244, 152, 71), new HexInfo("K7-052", 33.559116f, 128.67389f));
		// Carry case: 244 + 15 = 259 wraps to 3, and green moves from 152 to 167.
		list.put(Color.argb(0xFF, 3, 167, 71), new HexInfo("K7-053", 33.596867f, 128.90141f));
		list.put(Color.argb(0xFF, 18, 167, 71), new HexInfo("K7-054", 33.633873f, 129.1293f));
		list.put(Color.argb(0xFF, 33, 167, 71), new HexInfo("K7-055", 33.670135f, 129.35753f));
		list.put(Color.argb(0xFF, 48, 167, 71), new HexInfo("K7-056", 33.705647f, 129.5861f));
		list.put(Color.argb(0xFF, 63, 167, 71), new HexInfo("K7-057", 33.740406f, 129.815f));
		list.put(Color.argb(0xFF, 78, 167, 71), new HexInfo("K7-058", 33.77441f, 130.04425f));
		list.put(Color.argb(0xFF, 93, 167, 71), new HexInfo("K7-059", 33.80766f, 130.2738f));
		list.put(Color.argb(0xFF, 108, 167, 71), new HexInfo("K7-060", 33.84015f, 130.50368f));
		list.put(Color.argb(0xFF, 123, 167, 71), new HexInfo("K7-061", 33.871876f, 130.73387f));
		list.put(Color.argb(0xFF, 138, 167, 71), new HexInfo("K7-062", 33.90284f, 130.96436f));
		list.put(Color.argb(0xFF, 153, 167, 71), new HexInfo("K7-063", 33.93304f, 131.19514f));
		list.put(Color.argb(0xFF, 168, 167, 71), new HexInfo("K7-064", 33.96247f, 131.42621f));
		list.put(Color.argb(0xFF, 183, 167, 71), new HexInfo("K7-065", 33.99113f, 131.65756f));
		list.put(Color.argb(0xFF, 198, 167, 71), new HexInfo("K7-066", 34.01902f, 131.88919f));
		list.put(Color.argb(0xFF, 213, 167, 71), new HexInfo("K7-067", 34.04614f, 132.12108f));
		list.put(Color.argb(0xFF, 228, 167, 71), new HexInfo("K7-068", 34.07248f, 132.35324f));
		list.put(Color.argb(0xFF, 243, 167, 71), new HexInfo("K7-069", 34.09804f, 132.58563f));
		list.put(Color.argb(0xFF, 2, 182, 71), new HexInfo("K7-070", 34.12282f, 132.8183f));
		list.put(Color.argb(0xFF, 17, 182, 71), new HexInfo("K7-071", 34.146824f, 133.05118f));
		list.put(Color.argb(0xFF, 32, 182, 71), new HexInfo("K7-072", 34.170044f, 133.2843f));
		list.put(Color.argb(0xFF, 47, 182, 71), new HexInfo("K7-073", 34.19248f, 133.51765f));
		list.put(Color.argb(0xFF, 62, 182, 71), new HexInfo("K7-074", 34.21413f, 133.7512f));
		list.put(Color.argb(0xFF, 77, 182, 71), new HexInfo("K7-075", 34.23499f, 133.98499f));
		list.put(Color.argb(0xFF, 92, 182, 71), new HexInfo("K7-076", 34.255062f, 134.21895f));
		list.put(Color.argb(0xFF, 107, 182, 71), new HexInfo("K7-077", 34.274345f, 134.45311f));
		list.put(Color.argb(0xFF, 122, 182, 71), new HexInfo("K7-078", 34.292835f, 134.68747f));
		list.put(Color.argb(0xFF, 137, 182, 71), new HexInfo("K7-079", 34.31053f, 134.922f));
		list.put(Color.argb(0xFF, 152, 182, 71), new HexInfo("K7-080", 34.327435f, 135.1567f));
		list.put(Color.argb(0xFF, 167, 182, 71), new HexInfo("K7-081", 34.34354f, 135.39156f));
		list.put(Color.argb(0xFF, 182, 182, 71), new HexInfo("K7-082", 34.35885f, 135.62657f));
		list.put(Color.argb(0xFF, 197, 182, 71), new HexInfo("K7-083", 34.37336f, 135.86174f));
		list.put(Color.argb(0xFF, 212, 182, 71), new HexInfo("K7-084", 34.387074f, 136.09705f));
		list.put(Color.argb(0xFF, 227, 182, 71), new HexInfo("K7-085", 34.399986f, 136.33249f));
		list.put(Color.argb(0xFF, 242, 182, 71), new HexInfo("K7-086", 34.412098f, 136.56804f));
		list.put(Color.argb(0xFF, 1, 197, 71), new HexInfo("K7-087", 34.42341f, 136.80373f));
		list.put(Color.argb(0xFF, 16, 197, 71), new HexInfo("K7-088", 34.433914f, 137.0395f));
		list.put(Color.argb(0xFF, 31, 197, 71), new HexInfo("K7-089", 34.44362f, 137.27539f));
		list.put(Color.argb(0xFF, 46, 197, 71), new HexInfo("K7-090", 34.45252f, 137.51137f));
		list.put(Color.argb(0xFF, 61, 197, 71), new HexInfo("K7-091", 34.460613f, 137.74744f));
		list.put(Color.argb(0xFF, 76, 197, 71), new HexInfo("K7-092", 34.467903f, 137.98358f));
		list.put(Color.argb(0xFF, 91, 197, 71), new HexInfo("K7-093", 34.47439f, 138.21979f));
		list.put(Color.argb(0xFF, 106, 197, 71), new HexInfo("K7-094", 34.480064f, 138.45605f));
		list.put(Color.argb(0xFF, 121, 197, 71), new HexInfo("K7-095", 34.484936f, 138.69237f));
		list.put(Color.argb(0xFF, 136, 197, 71), new HexInfo("K7-096", 34.489f, 138.92874f));
		list.put(Color.argb(0xFF, 151, 197, 71), new HexInfo("K7-097", 34.492256f, 139.16515f));
		list.put(Color.argb(0xFF, 166, 197, 71), new HexInfo("K7-098", 34.4947f, 139.40157f));
		list.put(Color.argb(0xFF, 181, 197, 71), new HexInfo("K7-099", 34.496346f, 139.63803f));
		list.put(Color.argb(0xFF, 196, 197, 71), new HexInfo("K7-100", 34.497177f, 139.87448f));
		list.put(Color.argb(0xFF, 211, 197, 71), new HexInfo("K7-101", 34.4972f, 140.11096f));
		list.put(Color.argb(0xFF, 226, 197, 71), new HexInfo("K7-102", 34.496418f, 140.34741f));
		list.put(Color.argb(0xFF, 241, 197, 71), new HexInfo("K7-103", 34.494827f, 140.58388f));
		// Here red reaches exactly 256, which wraps to 0, while green moves from 197 to 212.
		list.put(Color.argb(0xFF, 0, 212, 71), new HexInfo("K7-104", 34.492428f, 140.8203f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the K8 table: 56 points, K8-050 through K8-105. All have blue 86, and red rises by
	 * the same step of 15 with carry into green.
	 */
	private static final Map<Integer, HexInfo> initK8() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 142, 76, 86), new HexInfo("K8-050", 33.29725f, 128.14783f));
		list.put(Color.argb(0xFF, 157, 76, 86), new HexInfo("K8-051", 33.336655f, 128.37369f));
		list.put(Color.argb(0xFF, 172, 76, 86), new HexInfo("K8-052", 33.375328f, 128.59993f));
		list.put(Color.argb(0xFF, 187, 76, 86), new HexInfo("K8-053", 33.413265f, 128.82654f));
		list.put(Color.argb(0xFF, 202, 76, 86), new HexInfo("K8-054", 33.450462f, 129.05348f));
		list.put(Color.argb(0xFF, 217, 76, 86), new HexInfo("K8-055", 33.486916f, 129.28079f));
		list.put(Color.argb(0xFF, 232, 76, 86), new HexInfo("K8-056", 33.522625f, 129.50844f));
		list.put(Color.argb(0xFF, 247, 76, 86), new HexInfo("K8-057", 33.557583f, 129.73642f));
		// Carry case: 247 + 15 = 262 wraps to 6, and green moves from 76 to 91.
		list.put(Color.argb(0xFF, 6, 91, 86), new HexInfo("K8-058", 33.591797f, 129.96472f));
		list.put(Color.argb(0xFF, 21, 91, 86), new HexInfo("K8-059", 33.625256f, 130.19336f));
		list.put(Color.argb(0xFF, 36, 91, 86), new HexInfo("K8-060", 33.657963f, 130.4223f));
		list.put(Color.argb(0xFF, 51, 91, 86), new HexInfo("K8-061", 33.68991f, 130.65155f));
		list.put(Color.argb(0xFF, 66, 91, 86), new HexInfo("K8-062", 33.7211f, 130.88112f));
		list.put(Color.argb(0xFF, 81, 91, 86), new HexInfo("K8-063", 33.75153f, 131.11098f));
		list.put(Color.argb(0xFF, 96, 91, 86), new HexInfo("K8-064", 33.781197f, 131.34111f));
		list.put(Color.argb(0xFF, 111, 91, 86), new HexInfo("K8-065", 33.8101f, 131.57153f));
		list.put(Color.argb(0xFF, 126, 91, 86), new HexInfo("K8-066", 33.838234f, 131.80225f));
		list.put(Color.argb(0xFF, 141, 91, 86), new HexInfo("K8-067", 33.8656f, 132.0332f));
		list.put(Color.argb(0xFF, 156, 91, 86), new HexInfo("K8-068", 33.892193f, 132.26443f));
		list.put(Color.argb(0xFF, 171, 91, 86), new HexInfo("K8-069", 33.918015f, 132.49593f));
		list.put(Color.argb(0xFF, 186, 91, 86), new HexInfo("K8-070", 33.94306f, 132.72765f));
		list.put(Color.argb(0xFF, 201, 91, 86), new HexInfo("K8-071", 33.96733f, 132.95961f));
		list.put(Color.argb(0xFF, 216, 91, 86), new HexInfo("K8-072", 33.990826f, 133.19182f));
		list.put(Color.argb(0xFF, 231, 91, 86), new HexInfo("K8-073", 34.01354f, 133.42424f));
		list.put(Color.argb(0xFF, 246, 91, 86), new HexInfo("K8-074", 34.03547f, 133.65689f));
		list.put(Color.argb(0xFF, 5, 106, 86), new HexInfo("K8-075", 34.056618f, 133.88974f));
		list.put(Color.argb(0xFF, 20, 106, 86), new HexInfo("K8-076", 34.07698f, 134.1228f));
		list.put(Color.argb(0xFF, 35, 106, 86), new HexInfo("K8-077", 34.096558f, 134.35605f));
		list.put(Color.argb(0xFF, 50, 106, 86), new HexInfo("K8-078", 34.11535f, 134.5895f));
		list.put(Color.argb(0xFF, 65, 106, 86), new HexInfo("K8-079", 34.13335f, 134.8231f));
		list.put(Color.argb(0xFF, 80, 106, 86), new HexInfo("K8-080", 34.150562f, 135.0569f));
		list.put(Color.argb(0xFF, 95, 106, 86), new HexInfo("K8-081", 34.166985f, 135.29086f));
		list.put(Color.argb(0xFF, 110, 106, 86), new HexInfo("K8-082", 34.182613f, 135.52498f));
		list.put(Color.argb(0xFF, 125, 106, 86), new HexInfo("K8-083", 34.19745f, 135.75925f));
		list.put(Color.argb(0xFF, 140, 106, 86), new HexInfo("K8-084", 34.21149f, 135.99365f));
		list.put(Color.argb(0xFF, 155, 106, 86), new HexInfo("K8-085", 34.224735f, 136.2282f));
		list.put(Color.argb(0xFF, 170, 106, 86), new HexInfo("K8-086", 34.237183f, 136.46286f));
		list.put(Color.argb(0xFF, 185, 106, 86), new HexInfo("K8-087", 34.248837f, 136.69765f));
		list.put(Color.argb(0xFF, 200, 106, 86), new HexInfo("K8-088", 34.25969f, 136.93254f));
		list.put(Color.argb(0xFF, 215, 106, 86), new HexInfo("K8-089", 34.269745f, 137.16754f));
		list.put(Color.argb(0xFF, 230, 106, 86), new HexInfo("K8-090", 34.279f, 137.40265f));
		list.put(Color.argb(0xFF, 245, 106, 86), new HexInfo("K8-091", 34.287453f, 137.63783f));
		list.put(Color.argb(0xFF, 4, 121, 86), new HexInfo("K8-092", 34.295105f, 137.8731f));
		list.put(Color.argb(0xFF, 19, 121, 86), new HexInfo("K8-093", 34.301956f, 138.10843f));
		list.put(Color.argb(0xFF, 34, 121, 86), new HexInfo("K8-094", 34.308006f, 138.34383f));
		list.put(Color.argb(0xFF, 49, 121, 86), new HexInfo("K8-095", 34.313255f, 138.57928f));
		list.put(Color.argb(0xFF, 64, 121, 86), new HexInfo("K8-096", 34.3177f, 138.81479f));
		list.put(Color.argb(0xFF, 79, 121, 86), new HexInfo("K8-097", 34.321342f, 139.05032f));
		list.put(Color.argb(0xFF, 94, 121, 86), new HexInfo("K8-098", 34.32418f, 139.2859f));
		list.put(Color.argb(0xFF, 109, 121, 86), new HexInfo("K8-099", 34.326214f, 139.5215f));
		list.put(Color.argb(0xFF, 124, 121, 86), new HexInfo("K8-100", 34.327442f, 139.75713f));
		list.put(Color.argb(0xFF, 139, 121, 86), new HexInfo("K8-101", 34.32787f, 139.99275f));
		list.put(Color.argb(0xFF, 154, 121, 86), new HexInfo("K8-102", 34.32749f, 140.22838f));
		list.put(Color.argb(0xFF, 169, 121, 86), new HexInfo("K8-103", 34.326313f, 140.46399f));
		list.put(Color.argb(0xFF, 184, 121, 86), new HexInfo("K8-104", 34.32433f, 140.69958f));
		list.put(Color.argb(0xFF, 199, 121, 86), new HexInfo("K8-105", 34.32154f, 140.93517f));
		// Returned the same way as the other tables: a read-only view over a TreeMap that nothing
		// else references.
		return Collections.unmodifiableMap(list);
	}

}
