package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fixed color-to-cell tables, one per row prefix from P4 to Q0. Every row starts at cell 015, but
 * the rows differ in length: 31 cells in P4, P5 and P6, 18 in P7 and P9, and 19 in P8 and Q0.
 */
public class GuerrillaHexPoints {

	// Each initializer maps a hex cell's key color to its name and latitude/longitude.
	private static final Map<Integer, HexInfo> initP4() {
		// TreeMap sorts by the packed color int, not by insertion order or cell name. Every key
		// has alpha 255, so all keys share the same top byte and sort by red, then green, then
		// blue. Iteration therefore yields P4-023 (9, 210, 39) before P4-015 (145, 195, 39).
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Keys are full ARGB ints. A color matches only if all four channels are equal, including
		// alpha 255, so a pixel that is off by one in any channel equals no key.
		list.put(Color.argb(255, 145, 195, 39), new HexInfo("P4-015", 24.520878f, 123.09103f));
		// Neighbouring cells in a row are about 0.05 apart in the first coordinate and 0.19 in the
		// second. From P4-015 to P4-016 the first goes from 24.520878 to 24.572163 (0.0513) and
		// the second from 123.09103 to 123.276535 (0.1855).
		list.put(Color.argb(255, 160, 195, 39), new HexInfo("P4-016", 24.572163f, 123.276535f));
		list.put(Color.argb(255, 175, 195, 39), new HexInfo("P4-017", 24.622925f, 123.46241f));
		list.put(Color.argb(255, 190, 195, 39), new HexInfo("P4-018", 24.673162f, 123.64864f));
		list.put(Color.argb(255, 205, 195, 39), new HexInfo("P4-019", 24.722874f, 123.835236f));
		list.put(Color.argb(255, 220, 195, 39), new HexInfo("P4-020", 24.772057f, 124.02218f));
		list.put(Color.argb(255, 235, 195, 39), new HexInfo("P4-021", 24.820707f, 124.209465f));
		list.put(Color.argb(255, 250, 195, 39), new HexInfo("P4-022", 24.868824f, 124.39711f));
		// Red steps by 15 per cell and wraps modulo 256, carrying 15 into green. Here 250 + 15 =
		// 265, and 265 - 256 = 9, so green rises from 195 to 210. Keys must stay distinct within a
		// map, because put with an existing key silently replaces the earlier cell.
		list.put(Color.argb(255, 9, 210, 39), new HexInfo("P4-023", 24.916403f, 124.58509f));
		list.put(Color.argb(255, 24, 210, 39), new HexInfo("P4-024", 24.963444f, 124.773415f));
		list.put(Color.argb(255, 39, 210, 39), new HexInfo("P4-025", 25.009945f, 124.962074f));
		list.put(Color.argb(255, 54, 210, 39), new HexInfo("P4-026", 25.0559f, 125.15107f));
		list.put(Color.argb(255, 69, 210, 39), new HexInfo("P4-027", 25.101309f, 125.34039f));
		list.put(Color.argb(255, 84, 210, 39), new HexInfo("P4-028", 25.146172f, 125.53005f));
		list.put(Color.argb(255, 99, 210, 39), new HexInfo("P4-029", 25.190481f, 125.720024f));
		list.put(Color.argb(255, 114, 210, 39), new HexInfo("P4-030", 25.23424f, 125.910324f));
		list.put(Color.argb(255, 129, 210, 39), new HexInfo("P4-031", 25.277441f, 126.100945f));
		list.put(Color.argb(255, 144, 210, 39), new HexInfo("P4-032", 25.320086f, 126.29188f));
		list.put(Color.argb(255, 159, 210, 39), new HexInfo("P4-033", 25.362171f, 126.48312f));
		list.put(Color.argb(255, 174, 210, 39), new HexInfo("P4-034", 25.403694f, 126.67467f));
		list.put(Color.argb(255, 189, 210, 39), new HexInfo("P4-035", 25.444653f, 126.86652f));
		list.put(Color.argb(255, 204, 210, 39), new HexInfo("P4-036", 25.485046f, 127.05868f));
		list.put(Color.argb(255, 219, 210, 39), new HexInfo("P4-037", 25.52487f, 127.25113f));
		list.put(Color.argb(255, 234, 210, 39), new HexInfo("P4-038", 25.564123f, 127.44388f));
		list.put(Color.argb(255, 249, 210, 39), new HexInfo("P4-039", 25.602804f, 127.63691f));
		list.put(Color.argb(255, 8, 225, 39), new HexInfo("P4-040", 25.640911f, 127.83022f));
		list.put(Color.argb(255, 23, 225, 39), new HexInfo("P4-041", 25.67844f, 128.02383f));
		list.put(Color.argb(255, 38, 225, 39), new HexInfo("P4-042", 25.715391f, 128.21771f));
		list.put(Color.argb(255, 53, 225, 39), new HexInfo("P4-043", 25.75176f, 128.41187f));
		list.put(Color.argb(255, 68, 225, 39), new HexInfo("P4-044", 25.787548f, 128.60628f));
		list.put(Color.argb(255, 83, 225, 39), new HexInfo("P4-045", 25.822752f, 128.80096f));
		// The unmodifiable wrapper makes put and remove throw UnsupportedOperationException. The
		// inner TreeMap is not kept anywhere else, so the returned table cannot change. Each call
		// builds a new map.
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initP5() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 73, 119, 54), new HexInfo("P5-015", 24.39973f, 123.232155f));
		list.put(Color.argb(255, 88, 119, 54), new HexInfo("P5-016", 24.45053f, 123.41737f));
		list.put(Color.argb(255, 103, 119, 54), new HexInfo("P5-017", 24.500807f, 123.60296f));
		list.put(Color.argb(255, 118, 119, 54), new HexInfo("P5-018", 24.55056f, 123.78889f));
		list.put(Color.argb(255, 133, 119, 54), new HexInfo("P5-019", 24.599789f, 123.975174f));
		list.put(Color.argb(255, 148, 119, 54), new HexInfo("P5-020", 24.648489f, 124.161804f));
		list.put(Color.argb(255, 163, 119, 54), new HexInfo("P5-021", 24.696657f, 124.348785f));
		list.put(Color.argb(255, 178, 119, 54), new HexInfo("P5-022", 24.744293f, 124.5361f));
		list.put(Color.argb(255, 193, 119, 54), new HexInfo("P5-023", 24.791393f, 124.72376f));
		list.put(Color.argb(255, 208, 119, 54), new HexInfo("P5-024", 24.837955f, 124.91176f));
		list.put(Color.argb(255, 223, 119, 54), new HexInfo("P5-025", 24.883976f, 125.10009f));
		list.put(Color.argb(255, 238, 119, 54), new HexInfo("P5-026", 24.929455f, 125.28875f));
		list.put(Color.argb(255, 253, 119, 54), new HexInfo("P5-027", 24.974388f, 125.47774f));
		// 253 + 15 = 268 wraps to 12, and green rises from 119 to 134.
		list.put(Color.argb(255, 12, 134, 54), new HexInfo("P5-028", 25.018774f, 125.667046f));
		list.put(Color.argb(255, 27, 134, 54), new HexInfo("P5-029", 25.06261f, 125.856674f));
		list.put(Color.argb(255, 42, 134, 54), new HexInfo("P5-030", 25.105896f, 126.04662f));
		list.put(Color.argb(255, 57, 134, 54), new HexInfo("P5-031", 25.148626f, 126.23688f));
		list.put(Color.argb(255, 72, 134, 54), new HexInfo("P5-032", 25.1908f, 126.42745f));
		list.put(Color.argb(255, 87, 134, 54), new HexInfo("P5-033", 25.232416f, 126.618324f));
		list.put(Color.argb(255, 102, 134, 54), new HexInfo("P5-034", 25.27347f, 126.80951f));
		list.put(Color.argb(255, 117, 134, 54), new HexInfo("P5-035", 25.313963f, 127.000984f));
		list.put(Color.argb(255, 132, 134, 54), new HexInfo("P5-036", 25.35389f, 127.192764f));
		list.put(Color.argb(255, 147, 134, 54), new HexInfo("P5-037", 25.39325f, 127.38483f));
		list.put(Color.argb(255, 162, 134, 54), new HexInfo("P5-038", 25.432041f, 127.57719f));
		list.put(Color.argb(255, 177, 134, 54), new HexInfo("P5-039", 25.47026f, 127.76983f));
		list.put(Color.argb(255, 192, 134, 54), new HexInfo("P5-040", 25.507906f, 127.962746f));
		list.put(Color.argb(255, 207, 134, 54), new HexInfo("P5-041", 25.544977f, 128.15594f));
		list.put(Color.argb(255, 222, 134, 54), new HexInfo("P5-042", 25.58147f, 128.34943f));
		list.put(Color.argb(255, 237, 134, 54), new HexInfo("P5-043", 25.617386f, 128.54317f));
		list.put(Color.argb(255, 252, 134, 54), new HexInfo("P5-044", 25.652718f, 128.73717f));
		// 252 + 15 = 267 wraps to 11, and green rises from 134 to 149, so this row carries into
		// green twice.
		list.put(Color.argb(255, 11, 149, 54), new HexInfo("P5-045", 25.68747f, 128.93144f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Blue 69 is shared with the P7 row, so blue alone does not tell the two rows apart. Green
	 * does: 43 and 58 here, 208 and 223 there.
	 */
	private static final Map<Integer, HexInfo> initP6() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 1, 43, 69), new HexInfo("P6-015", 24.227596f, 123.188065f));
		list.put(Color.argb(255, 16, 43, 69), new HexInfo("P6-016", 24.27843f, 123.372635f));
		list.put(Color.argb(255, 31, 43, 69), new HexInfo("P6-017", 24.328745f, 123.55756f));
		list.put(Color.argb(255, 46, 43, 69), new HexInfo("P6-018", 24.37854f, 123.74284f));
		list.put(Color.argb(255, 61, 43, 69), new HexInfo("P6-019", 24.427813f, 123.928474f));
		list.put(Color.argb(255, 76, 43, 69), new HexInfo("P6-020", 24.47656f, 124.11445f));
		list.put(Color.argb(255, 91, 43, 69), new HexInfo("P6-021", 24.52478f, 124.30077f));
		list.put(Color.argb(255, 106, 43, 69), new HexInfo("P6-022", 24.57247f, 124.487434f));
		list.put(Color.argb(255, 121, 43, 69), new HexInfo("P6-023", 24.619627f, 124.67444f));
		list.put(Color.argb(255, 136, 43, 69), new HexInfo("P6-024", 24.666248f, 124.86177f));
		list.put(Color.argb(255, 151, 43, 69), new HexInfo("P6-025", 24.712334f, 125.04944f));
		list.put(Color.argb(255, 166, 43, 69), new HexInfo("P6-026", 24.75788f, 125.23744f));
		list.put(Color.argb(255, 181, 43, 69), new HexInfo("P6-027", 24.802885f, 125.42576f));
		list.put(Color.argb(255, 196, 43, 69), new HexInfo("P6-028", 24.847345f, 125.61441f));
		list.put(Color.argb(255, 211, 43, 69), new HexInfo("P6-029", 24.891258f, 125.80337f));
		list.put(Color.argb(255, 226, 43, 69), new HexInfo("P6-030", 24.934624f, 125.99265f));
		list.put(Color.argb(255, 241, 43, 69), new HexInfo("P6-031", 24.977438f, 126.18224f));
		// 241 + 15 = 256 wraps exactly to 0, so red 0 is a real key value here, and green rises
		// from 43 to 58.
		list.put(Color.argb(255, 0, 58, 69), new HexInfo("P6-032", 25.0197f, 126.37215f));
		list.put(Color.argb(255, 15, 58, 69), new HexInfo("P6-033", 25.061407f, 126.562355f));
		list.put(Color.argb(255, 30, 58, 69), new HexInfo("P6-034", 25.102556f, 126.75286f));
		list.put(Color.argb(255, 45, 58, 69), new HexInfo("P6-035", 25.143145f, 126.94367f));
		list.put(Color.argb(255, 60, 58, 69), new HexInfo("P6-036", 25.183172f, 127.13477f));
		list.put(Color.argb(255, 75, 58, 69), new HexInfo("P6-037", 25.222637f, 127.32617f));
		list.put(Color.argb(255, 90, 58, 69), new HexInfo("P6-038", 25.261536f, 127.51785f));
		list.put(Color.argb(255, 105, 58, 69), new HexInfo("P6-039", 25.299866f, 127.70982f));
		list.put(Color.argb(255, 120, 58, 69), new HexInfo("P6-040", 25.337627f, 127.90207f));
		list.put(Color.argb(255, 135, 58, 69), new HexInfo("P6-041", 25.374815f, 128.09459f));
		list.put(Color.argb(255, 150, 58, 69), new HexInfo("P6-042", 25.41143f, 128.2874f));
		list.put(Color.argb(255, 165, 58, 69), new HexInfo("P6-043", 25.44747f, 128.48045f));
		list.put(Color.argb(255, 180, 58, 69), new HexInfo("P6-044", 25.482933f, 128.6738f));
		list.put(Color.argb(255, 195, 58, 69), new HexInfo("P6-045", 25.517815f, 128.86739f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * The red step restarts at 185 in this row rather than continuing from P6, so each row's
	 * starting red must be checked on its own when adding cells.
	 */
	private static final Map<Integer, HexInfo> initP7() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 185, 208, 69), new HexInfo("P7-015", 24.106627f, 123.328186f));
		list.put(Color.argb(255, 200, 208, 69), new HexInfo("P7-016", 24.156979f, 123.51247f));
		list.put(Color.argb(255, 215, 208, 69), new HexInfo("P7-017", 24.206812f, 123.6971f));
		list.put(Color.argb(255, 230, 208, 69), new HexInfo("P7-018", 24.256128f, 123.88208f));
		list.put(Color.argb(255, 245, 208, 69), new HexInfo("P7-019", 24.30492f, 124.067406f));
		// 245 + 15 = 260 wraps to 4, and green rises from 208 to 223.
		list.put(Color.argb(255, 4, 223, 69), new HexInfo("P7-020", 24.35319f, 124.25308f));
		list.put(Color.argb(255, 19, 223, 69), new HexInfo("P7-021", 24.400932f, 124.43909f));
		list.put(Color.argb(255, 34, 223, 69), new HexInfo("P7-022", 24.448145f, 124.625435f));
		list.put(Color.argb(255, 49, 223, 69), new HexInfo("P7-023", 24.494827f, 124.81212f));
		list.put(Color.argb(255, 64, 223, 69), new HexInfo("P7-024", 24.540976f, 124.99913f));
		list.put(Color.argb(255, 79, 223, 69), new HexInfo("P7-025", 24.586586f, 125.18646f));
		list.put(Color.argb(255, 94, 223, 69), new HexInfo("P7-026", 24.63166f, 125.37413f));
		list.put(Color.argb(255, 109, 223, 69), new HexInfo("P7-027", 24.676191f, 125.56211f));
		list.put(Color.argb(255, 124, 223, 69), new HexInfo("P7-028", 24.720182f, 125.75042f));
		list.put(Color.argb(255, 139, 223, 69), new HexInfo("P7-029", 24.763626f, 125.93903f));
		list.put(Color.argb(255, 154, 223, 69), new HexInfo("P7-030", 24.806522f, 126.12797f));
		list.put(Color.argb(255, 169, 223, 69), new HexInfo("P7-031", 24.84887f, 126.3172f));
		list.put(Color.argb(255, 184, 223, 69), new HexInfo("P7-032", 24.890665f, 126.506744f));
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initP8() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 113, 132, 84), new HexInfo("P8-015", 23.93512f, 123.28403f));
		list.put(Color.argb(255, 128, 132, 84), new HexInfo("P8-016", 23.985506f, 123.46767f));
		list.put(Color.argb(255, 143, 132, 84), new HexInfo("P8-017", 24.03538f, 123.65166f));
		list.put(Color.argb(255, 158, 132, 84), new HexInfo("P8-018", 24.084736f, 123.83599f));
		list.put(Color.argb(255, 173, 132, 84), new HexInfo("P8-019", 24.133574f, 124.020676f));
		list.put(Color.argb(255, 188, 132, 84), new HexInfo("P8-020", 24.18189f, 124.205696f));
		list.put(Color.argb(255, 203, 132, 84), new HexInfo("P8-021", 24.229683f, 124.39105f));
		list.put(Color.argb(255, 218, 132, 84), new HexInfo("P8-022", 24.27695f, 124.57675f));
		list.put(Color.argb(255, 233, 132, 84), new HexInfo("P8-023", 24.32369f, 124.76278f));
		list.put(Color.argb(255, 248, 132, 84), new HexInfo("P8-024", 24.369898f, 124.94914f));
		// 248 + 15 = 263 wraps to 7, and green rises from 132 to 147.
		list.put(Color.argb(255, 7, 147, 84), new HexInfo("P8-025", 24.415575f, 125.135826f));
		list.put(Color.argb(255, 22, 147, 84), new HexInfo("P8-026", 24.460714f, 125.32283f));
		list.put(Color.argb(255, 37, 147, 84), new HexInfo("P8-027", 24.505318f, 125.51016f));
		list.put(Color.argb(255, 52, 147, 84), new HexInfo("P8-028", 24.549381f, 125.69781f));
		list.put(Color.argb(255, 67, 147, 84), new HexInfo("P8-029", 24.592903f, 125.885765f));
		list.put(Color.argb(255, 82, 147, 84), new HexInfo("P8-030", 24.635881f, 126.074036f));
		list.put(Color.argb(255, 97, 147, 84), new HexInfo("P8-031", 24.678312f, 126.26262f));
		list.put(Color.argb(255, 112, 147, 84), new HexInfo("P8-032", 24.720194f, 126.4515f));
		list.put(Color.argb(255, 127, 147, 84), new HexInfo("P8-033", 24.761526f, 126.64068f));
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initP9() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 41, 56, 99), new HexInfo("P9-015", 23.81433f, 123.42316f));
		list.put(Color.argb(255, 56, 56, 99), new HexInfo("P9-016", 23.864239f, 123.60651f));
		list.put(Color.argb(255, 71, 56, 99), new HexInfo("P9-017", 23.913635f, 123.7902f));
		list.put(Color.argb(255, 86, 56, 99), new HexInfo("P9-018", 23.962515f, 123.974236f));
		list.put(Color.argb(255, 101, 56, 99), new HexInfo("P9-019", 24.01088f, 124.158615f));
		list.put(Color.argb(255, 116, 56, 99), new HexInfo("P9-020", 24.058722f, 124.34333f));
		list.put(Color.argb(255, 131, 56, 99), new HexInfo("P9-021", 24.106043f, 124.52838f));
		list.put(Color.argb(255, 146, 56, 99), new HexInfo("P9-022", 24.152838f, 124.71377f));
		list.put(Color.argb(255, 161, 56, 99), new HexInfo("P9-023", 24.199106f, 124.899475f));
		list.put(Color.argb(255, 176, 56, 99), new HexInfo("P9-024", 24.244844f, 125.08551f));
		list.put(Color.argb(255, 191, 56, 99), new HexInfo("P9-025", 24.29005f, 125.271866f));
		list.put(Color.argb(255, 206, 56, 99), new HexInfo("P9-026", 24.334723f, 125.45855f));
		list.put(Color.argb(255, 221, 56, 99), new HexInfo("P9-027", 24.378859f, 125.64554f));
		list.put(Color.argb(255, 236, 56, 99), new HexInfo("P9-028", 24.422457f, 125.83285f));
		list.put(Color.argb(255, 251, 56, 99), new HexInfo("P9-029", 24.465513f, 126.02046f));
		// 251 + 15 = 266 wraps to 10, and green rises from 56 to 71.
		list.put(Color.argb(255, 10, 71, 99), new HexInfo("P9-030", 24.508026f, 126.20838f));
		list.put(Color.argb(255, 25, 71, 99), new HexInfo("P9-031", 24.549994f, 126.39661f));
		list.put(Color.argb(255, 40, 71, 99), new HexInfo("P9-032", 24.591415f, 126.58514f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Blue 99 is shared with the P9 row. Green separates them: 221 and 236 here, 56 and 71 there.
	 */
	private static final Map<Integer, HexInfo> initQ0() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 225, 221, 99), new HexInfo("Q0-015", 23.643446f, 123.37893f));
		list.put(Color.argb(255, 240, 221, 99), new HexInfo("Q0-016", 23.693392f, 123.561646f));
		// Red reaches 255, the channel maximum, on this cell. The next cell wraps: 255 + 15 = 270,
		// and 270 - 256 = 14, with green rising from 221 to 236.
		list.put(Color.argb(255, 255, 221, 99), new HexInfo("Q0-017", 23.742826f, 123.744705f));
		list.put(Color.argb(255, 14, 236, 99), new HexInfo("Q0-018", 23.79175f, 123.92811f));
		list.put(Color.argb(255, 29, 236, 99), new HexInfo("Q0-019", 23.840158f, 124.11185f));
		list.put(Color.argb(255, 44, 236, 99), new HexInfo("Q0-020", 23.888048f, 124.29592f));
		list.put(Color.argb(255, 59, 236, 99), new HexInfo("Q0-021", 23.935421f, 124.48033f));
		list.put(Color.argb(255, 74, 236, 99), new HexInfo("Q0-022", 23.982271f, 124.66507f));
		list.put(Color.argb(255, 89, 236, 99), new HexInfo("Q0-023", 24.028597f, 124.850136f));
		list.put(Color.argb(255, 104, 236, 99), new HexInfo("Q0-024", 24.074396f, 125.03552f));
		list.put(Color.argb(255, 119, 236, 99), new HexInfo("Q0-025", 24.119667f, 125.22124f));
		list.put(Color.argb(255, 134, 236, 99), new HexInfo("Q0-026", 24.164406f, 125.407265f));
		list.put(Color.argb(255, 149, 236, 99), new HexInfo("Q0-027", 24.208612f, 125.59361f));
		list.put(Color.argb(255, 164, 236, 99), new HexInfo("Q0-028", 24.252285f, 125.780266f));
		list.put(Color.argb(255, 179, 236, 99), new HexInfo("Q0-029", 24.295418f, 125.96723f));
		list.put(Color.argb(255, 194, 236, 99), new HexInfo("Q0-030", 24.338013f, 126.1545f));
		list.put(Color.argb(255, 209, 236, 99), new HexInfo("Q0-031", 24.380064f, 126.34208f));
		list.put(Color.argb(255, 224, 236, 99), new HexInfo("Q0-032", 24.421574f, 126.529945f));
		list.put(Color.argb(255, 239, 236, 99), new HexInfo("Q0-033", 24.462534f, 126.71812f));
		return Collections.unmodifiableMap(list);
	}
}
