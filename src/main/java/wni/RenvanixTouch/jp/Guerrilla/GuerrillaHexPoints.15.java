package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lookup tables from a packed colour to a HexInfo, one table each for L2, L3 and L4. Each table
 * keeps to its own colour range: blue 131 with green 13 to 58 for L2, blue 131 with green 193 to
 * 238 for L3, and blue 146 for L4. So no key in one table appears in another.
 */
public class GuerrillaHexPoints {

	/**
	 * calculation hex point value of L2
	 * @return hex point for L2
	 */
	private static final Map<Integer, HexInfo> initL2() {

		// The key is the int packed by Color.argb with alpha included. A lookup therefore only
		// matches a fully opaque colour packed the same way; any other alpha, or one channel off
		// by even 1, gives null. Every key has alpha 255, so TreeMap order follows red, then
		// green, then blue, not the label. For example, L2-060 (red 4) sorts before L2-050 (red
		// 110).
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// put silently replaces a value on a duplicate key. Two lines sharing one colour would
		// leave only the later entry, with no error.
		list.put(Color.argb(255, 110, 13, 131), new HexInfo("L2-050", 32.64251f, 128.30968f));
		list.put(Color.argb(255, 125, 13, 131), new HexInfo("L2-051", 32.681152f, 128.53264f));
		list.put(Color.argb(255, 140, 13, 131), new HexInfo("L2-052", 32.71907f, 128.75595f));
		list.put(Color.argb(255, 155, 13, 131), new HexInfo("L2-053", 32.756268f, 128.9796f));
		list.put(Color.argb(255, 170, 13, 131), new HexInfo("L2-054", 32.792736f, 129.2036f));
		list.put(Color.argb(255, 185, 13, 131), new HexInfo("L2-055", 32.82848f, 129.42793f));
		list.put(Color.argb(255, 200, 13, 131), new HexInfo("L2-056", 32.863487f, 129.65259f));
		list.put(Color.argb(255, 215, 13, 131), new HexInfo("L2-057", 32.897766f, 129.87758f));
		list.put(Color.argb(255, 230, 13, 131), new HexInfo("L2-058", 32.931305f, 130.10287f));
		list.put( Color.argb(255, 245, 13, 131), new HexInfo("L2-059", 32.964108f, 130.32848f) );
		// Red climbs by 15 per entry and wraps past 255. Here 245 + 15 = 260 becomes 4, and green
		// rises by 15, from 13 to 28. The same rule runs through all three tables, so the next
		// colour can be worked out from the last one.
		list.put( Color.argb(255, 4, 28, 131), new HexInfo("L2-060", 32.996174f, 130.55438f) );
		list.put( Color.argb(255, 19, 28, 131), new HexInfo("L2-061", 33.027493f, 130.7806f) );
		list.put( Color.argb(255, 34, 28, 131), new HexInfo("L2-062", 33.05807f, 131.0071f) );
		list.put( Color.argb(255, 49, 28, 131), new HexInfo("L2-063", 33.0879f, 131.23387f) );
		list.put( Color.argb(255, 64, 28, 131), new HexInfo("L2-064", 33.11698f, 131.46094f) );
		list.put( Color.argb(255, 79, 28, 131), new HexInfo("L2-065", 33.145313f, 131.68826f) );
		list.put( Color.argb(255, 94, 28, 131), new HexInfo("L2-066", 33.17289f, 131.91585f) );
		list.put( Color.argb(255, 109, 28, 131), new HexInfo("L2-067", 33.199715f, 132.1437f) );
		list.put( Color.argb(255, 124, 28, 131), new HexInfo("L2-068", 33.225784f, 132.3718f) );
		list.put( Color.argb(255, 139, 28, 131), new HexInfo("L2-069", 33.251095f, 132.60014f) );
		list.put( Color.argb(255, 154, 28, 131), new HexInfo("L2-070", 33.275642f, 132.82872f) );
		list.put( Color.argb(255, 169, 28, 131), new HexInfo("L2-071", 33.29943f, 133.05754f) );
		list.put( Color.argb(255, 184, 28, 131), new HexInfo("L2-072", 33.32246f, 133.28656f) );
		list.put( Color.argb(255, 199, 28, 131), new HexInfo("L2-073", 33.34472f, 133.51581f) );
		list.put( Color.argb(255, 214, 28, 131), new HexInfo("L2-074", 33.366215f, 133.74527f) );
		list.put( Color.argb(255, 229, 28, 131), new HexInfo("L2-075", 33.386944f, 133.97493f) );
		list.put( Color.argb(255, 244, 28, 131), new HexInfo("L2-076", 33.406902f, 134.20479f) );
		list.put( Color.argb(255, 3, 43, 131), new HexInfo("L2-077", 33.42609f, 134.43483f) );
		list.put( Color.argb(255, 18, 43, 131), new HexInfo("L2-078", 33.444504f, 134.66504f) );
		list.put( Color.argb(255, 33, 43, 131), new HexInfo("L2-079", 33.462147f, 134.89543f) );
		list.put( Color.argb(255, 48, 43, 131), new HexInfo("L2-080", 33.47902f, 135.12599f) );
		list.put( Color.argb(255, 63, 43, 131), new HexInfo("L2-081", 33.49511f, 135.35672f) );
		list.put( Color.argb(255, 78, 43, 131), new HexInfo("L2-082", 33.510426f, 135.58759f) );
		list.put( Color.argb(255, 93, 43, 131), new HexInfo("L2-083", 33.524967f, 135.81859f) );
		list.put( Color.argb(255, 108, 43, 131), new HexInfo("L2-084", 33.538727f, 136.04974f) );
		list.put( Color.argb(255, 123, 43, 131), new HexInfo("L2-085", 33.55171f, 136.28102f) );
		list.put( Color.argb(255, 138, 43, 131), new HexInfo("L2-086", 33.563908f, 136.51242f) );
		list.put( Color.argb(255, 153, 43, 131), new HexInfo("L2-087", 33.575325f, 136.74393f) );
		list.put( Color.argb(255, 168, 43, 131), new HexInfo("L2-088", 33.58596f, 136.97556f) );
		list.put( Color.argb(255, 183, 43, 131), new HexInfo("L2-089", 33.595814f, 137.20726f) );
		list.put( Color.argb(255, 198, 43, 131), new HexInfo("L2-090", 33.604885f, 137.43907f) );
		list.put( Color.argb(255, 213, 43, 131), new HexInfo("L2-091", 33.613167f, 137.67097f) );
		list.put( Color.argb(255, 228, 43, 131), new HexInfo("L2-092", 33.620667f, 137.90294f) );
		list.put( Color.argb(255, 243, 43, 131), new HexInfo("L2-093", 33.627384f, 138.13498f) );
		list.put( Color.argb(255, 2, 58, 131), new HexInfo("L2-094", 33.633312f, 138.36708f) );
		list.put( Color.argb(255, 17, 58, 131), new HexInfo("L2-095", 33.638454f, 138.59923f) );
		list.put( Color.argb(255, 32, 58, 131), new HexInfo("L2-096", 33.642807f, 138.83144f) );
		list.put( Color.argb(255, 47, 58, 131), new HexInfo("L2-097", 33.646378f, 139.06366f) );
		list.put( Color.argb(255, 62, 58, 131), new HexInfo("L2-098", 33.64916f, 139.29593f) );
		list.put( Color.argb(255, 77, 58, 131), new HexInfo("L2-099", 33.651154f, 139.52823f) );
		list.put( Color.argb(255, 92, 58, 131), new HexInfo("L2-100", 33.65236f, 139.76053f) );
		list.put( Color.argb(255, 107, 58, 131), new HexInfo("L2-101", 33.652775f, 139.99284f) );
		list.put( Color.argb(255, 122, 58, 131), new HexInfo("L2-102", 33.652405f, 140.22516f) );
		list.put( Color.argb(255, 137, 58, 131), new HexInfo("L2-103", 33.65125f, 140.45747f) );
		list.put( Color.argb(255, 152, 58, 131), new HexInfo("L2-104", 33.649303f, 140.68976f) );

		// The wrapper makes put, remove and clear throw UnsupportedOperationException. The TreeMap
		// itself is never returned, so the contents cannot change after this method returns. Each
		// call builds a new map.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * calculation hex point value of L3
	 * @return hex point for L3
	 */
	private static final Map<Integer, HexInfo> initL3() {

		// Same layout as L2, but this table starts at L3-049, while L2 starts at 050. Label
		// numbers do not line up position for position across tables.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 23, 193, 131), new HexInfo("L3-049", 32.459892f, 128.23848f));
		list.put(Color.argb(255, 38, 193, 131), new HexInfo("L3-050", 32.498703f, 128.46054f));
		list.put(Color.argb(255, 53, 193, 131), new HexInfo("L3-051", 32.536797f, 128.68295f));
		list.put(Color.argb(255, 68, 193, 131), new HexInfo("L3-052", 32.574173f, 128.90572f));
		list.put(Color.argb(255, 83, 193, 131), new HexInfo("L3-053", 32.610825f, 129.12881f));
		list.put(Color.argb(255, 98, 193, 131), new HexInfo("L3-054", 32.646755f, 129.35225f));
		list.put(Color.argb(255, 113, 193, 131), new HexInfo("L3-055", 32.681957f, 129.57602f));
		list.put(Color.argb(255, 128, 193, 131), new HexInfo("L3-056", 32.71643f, 129.80011f));
		list.put(Color.argb(255, 143, 193, 131), new HexInfo("L3-057", 32.75017f, 130.0245f));
		list.put(Color.argb(255, 158, 193, 131), new HexInfo("L3-058", 32.78318f, 130.24922f));
		list.put(Color.argb(255, 173, 193, 131), new HexInfo("L3-059", 32.815456f, 130.47423f));
		list.put(Color.argb(255, 188, 193, 131), new HexInfo("L3-060", 32.846992f, 130.69954f));
		list.put(Color.argb(255, 203, 193, 131), new HexInfo("L3-061", 32.87779f, 130.92514f));
		list.put(Color.argb(255, 218, 193, 131), new HexInfo("L3-062", 32.90784f, 131.15103f));
		list.put(Color.argb(255, 233, 193, 131), new HexInfo("L3-063", 32.937153f, 131.37718f) );
		// Red wraps here as well: 248 + 15 = 263 becomes 7 on the next line, and green steps from
		// 193 to 208.
		list.put(Color.argb(255, 248, 193, 131), new HexInfo("L3-064", 32.965717f, 131.60362f) );
		list.put(Color.argb(255, 7, 208, 131), new HexInfo("L3-065", 32.993534f, 131.83032f) );
		list.put(Color.argb(255, 22, 208, 131), new HexInfo("L3-066", 33.0206f, 132.05728f) );
		list.put(Color.argb(255, 37, 208, 131), new HexInfo("L3-067", 33.046917f, 132.28448f) );
		list.put(Color.argb(255, 52, 208, 131), new HexInfo("L3-068", 33.072475f, 132.51193f) );
		list.put(Color.argb(255, 67, 208, 131), new HexInfo("L3-069", 33.097282f, 132.73962f) );
		list.put(Color.argb(255, 82, 208, 131), new HexInfo("L3-070", 33.121334f, 132.96754f) );
		list.put(Color.argb(255, 97, 208, 131), new HexInfo("L3-071", 33.144623f, 133.1957f) );
		list.put(Color.argb(255, 112, 208, 131), new HexInfo("L3-072", 33.167156f, 133.42406f) );
		list.put(Color.argb(255, 127, 208, 131), new HexInfo("L3-073", 33.188927f, 133.65262f) );
		list.put(Color.argb(255, 142, 208, 131), new HexInfo("L3-074", 33.20993f, 133.8814f) );
		list.put(Color.argb(255, 157, 208, 131), new HexInfo("L3-075", 33.23017f, 134.11037f) );
		list.put(Color.argb(255, 172, 208, 131), new HexInfo("L3-076", 33.24965f, 134.33952f) );
		list.put(Color.argb(255, 187, 208, 131), new HexInfo("L3-077", 33.268356f, 134.56886f) );
		list.put(Color.argb(255, 202, 208, 131), new HexInfo("L3-078", 33.286297f, 134.79839f) );
		list.put(Color.argb(255, 217, 208, 131), new HexInfo("L3-079", 33.303467f, 135.02806f) );
		list.put(Color.argb(255, 232, 208, 131), new HexInfo("L3-080", 33.319866f, 135.2579f) );
		list.put(Color.argb(255, 247, 208, 131), new HexInfo("L3-081", 33.33549f, 135.4879f) );
		list.put(Color.argb(255, 6, 223, 131), new HexInfo("L3-082", 33.350346f, 135.71805f) );
		list.put(Color.argb(255, 21, 223, 131), new HexInfo("L3-083", 33.36442f, 135.94833f) );
		list.put(Color.argb(255, 36, 223, 131), new HexInfo("L3-084", 33.377728f, 136.17874f) );
		list.put(Color.argb(255, 51, 223, 131), new HexInfo("L3-085", 33.390255f, 136.40927f) );
		list.put(Color.argb(255, 66, 223, 131), new HexInfo("L3-086", 33.402004f, 136.63994f) );
		list.put(Color.argb(255, 81, 223, 131), new HexInfo("L3-087", 33.412975f, 136.8707f) );
		list.put(Color.argb(255, 96, 223, 131), new HexInfo("L3-088", 33.42317f, 137.10156f) );
		list.put(Color.argb(255, 111, 223, 131), new HexInfo("L3-089", 33.432583f, 137.33252f) );
		list.put(Color.argb(255, 126, 223, 131), new HexInfo("L3-090", 33.441216f, 137.56355f) );
		list.put(Color.argb(255, 141, 223, 131), new HexInfo("L3-091", 33.44907f, 137.79468f) );
		list.put(Color.argb(255, 156, 223, 131), new HexInfo("L3-092", 33.456142f, 138.02588f) );
		list.put(Color.argb(255, 171, 223, 131), new HexInfo("L3-093", 33.46243f, 138.25714f) );
		list.put(Color.argb(255, 186, 223, 131), new HexInfo("L3-094", 33.467937f, 138.48845f) );
		list.put(Color.argb(255, 201, 223, 131), new HexInfo("L3-095", 33.472664f, 138.71982f) );
		list.put(Color.argb(255, 216, 223, 131), new HexInfo("L3-096", 33.476604f, 138.95123f) );
		list.put(Color.argb(255, 231, 223, 131), new HexInfo("L3-097", 33.479763f, 139.18266f) );
		list.put(Color.argb(255, 246, 223, 131), new HexInfo("L3-098", 33.48214f, 139.41414f) );
		list.put(Color.argb(255, 5, 238, 131), new HexInfo("L3-099", 33.48373f, 139.64563f) );
		list.put(Color.argb(255, 20, 238, 131), new HexInfo("L3-100", 33.48454f, 139.87712f) );
		list.put(Color.argb(255, 35, 238, 131), new HexInfo("L3-101", 33.484562f, 140.10863f) );
		list.put(Color.argb(255, 50, 238, 131), new HexInfo("L3-102", 33.483803f, 140.34012f) );
		list.put(Color.argb(255, 65, 238, 131), new HexInfo("L3-103", 33.482258f, 140.57161f) );

		return Collections.unmodifiableMap(list);
	}

	/**
	 * calculation hex point value of L4
	 * @return hex point for L4
	 */
	private static final Map<Integer, HexInfo> initL4() {

		// Same layout as L2 and L3, but with blue 146. Its first colour is (222, 102, 146) for
		// L4-050.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 222, 102, 146), new HexInfo("L4-050", 32.31649f, 128.38899f));
		list.put(Color.argb(255, 237, 102, 146), new HexInfo("L4-051", 32.354755f, 128.61052f));
		list.put(Color.argb(255, 252, 102, 146), new HexInfo("L4-052", 32.392307f, 128.83238f));
		// Wrap point: 252 + 15 = 267 becomes 11, and green steps from 102 to 117.
		list.put(Color.argb(255, 11, 117, 146), new HexInfo("L4-053", 32.429142f, 129.0546f));
		list.put(Color.argb(255, 26, 117, 146), new HexInfo("L4-054", 32.465256f, 129.27715f));
		list.put(Color.argb(255, 41, 117, 146), new HexInfo("L4-055", 32.500645f, 129.50002f));
		list.put(Color.argb(255, 56, 117, 146), new HexInfo("L4-056", 32.535313f, 129.7232f));
		list.put(Color.argb(255, 71, 117, 146), new HexInfo("L4-057", 32.569256f, 129.94672f));
		list.put(Color.argb(255, 86, 117, 146), new HexInfo("L4-058", 32.602467f, 130.17055f));
		list.put(Color.argb(255, 101, 117, 146), new HexInfo("L4-059", 32.63495f, 130.39467f));
		list.put(Color.argb(255, 116, 117, 146), new HexInfo("L4-060", 32.6667f, 130.61908f));
		list.put( Color.argb(255, 131, 117, 146), new HexInfo("L4-061", 32.69771f, 130.8438f) );
		list.put( Color.argb(255, 146, 117, 146), new HexInfo("L4-062", 32.727985f, 131.06879f) );
		list.put( Color.argb(255, 161, 117, 146), new HexInfo("L4-063", 32.757523f, 131.29407f) );
		list.put( Color.argb(255, 176, 117, 146), new HexInfo("L4-064", 32.786316f, 131.5196f) );
		list.put( Color.argb(255, 191, 117, 146), new HexInfo("L4-065", 32.814365f, 131.74542f) );
		list.put( Color.argb(255, 206, 117, 146), new HexInfo("L4-066", 32.841675f, 131.9715f) );
		list.put( Color.argb(255, 221, 117, 146), new HexInfo("L4-067", 32.868233f, 132.19781f) );
		list.put( Color.argb(255, 236, 117, 146), new HexInfo("L4-068", 32.894043f, 132.42438f) );
		list.put( Color.argb(255, 251, 117, 146), new HexInfo("L4-069", 32.9191f, 132.65118f) );
		list.put( Color.argb(255, 10, 132, 146), new HexInfo("L4-070", 32.94341f, 132.87822f) );
		list.put( Color.argb(255, 25, 132, 146), new HexInfo("L4-071", 32.96696f, 133.10548f) );
		list.put( Color.argb(255, 40, 132, 146), new HexInfo("L4-072", 32.98976f, 133.33296f) );
		list.put( Color.argb(255, 55, 132, 146), new HexInfo("L4-073", 33.0118f, 133.56065f) );
		list.put( Color.argb(255, 70, 132, 146), new HexInfo("L4-074", 33.03308f, 133.78854f) );
		list.put( Color.argb(255, 85, 132, 146), new HexInfo("L4-075", 33.053604f, 134.01665f) );
		list.put( Color.argb(255, 100, 132, 146), new HexInfo("L4-076", 33.073364f, 134.24492f) );
		list.put( Color.argb(255, 115, 132, 146), new HexInfo("L4-077", 33.09236f, 134.47339f) );
		list.put( Color.argb(255, 130, 132, 146), new HexInfo("L4-078", 33.11059f, 134.70204f) );
		list.put( Color.argb(255, 145, 132, 146), new HexInfo("L4-079", 33.12806f, 134.93085f) );
		list.put( Color.argb(255, 160, 132, 146), new HexInfo("L4-080", 33.14476f, 135.15982f) );
		list.put( Color.argb(255, 175, 132, 146), new HexInfo("L4-081", 33.160694f, 135.38896f) );
		list.put( Color.argb(255, 190, 132, 146), new HexInfo("L4-082", 33.175858f, 135.61824f) );
		list.put( Color.argb(255, 205, 132, 146), new HexInfo("L4-083", 33.19025f, 135.84766f) );
		list.put( Color.argb(255, 220, 132, 146), new HexInfo("L4-084", 33.203873f, 136.07721f) );
		list.put( Color.argb(255, 235, 132, 146), new HexInfo("L4-085", 33.216724f, 136.30688f) );
		list.put( Color.argb(255, 250, 132, 146), new HexInfo("L4-086", 33.2288f, 136.53668f) );
		list.put( Color.argb(255, 9, 147, 146), new HexInfo("L4-087", 33.240105f, 136.76659f) );
		list.put( Color.argb(255, 24, 147, 146), new HexInfo("L4-088", 33.250637f, 136.9966f) );
		list.put( Color.argb(255, 39, 147, 146), new HexInfo("L4-089", 33.26039f, 137.22672f) );
		list.put( Color.argb(255, 54, 147, 146), new HexInfo("L4-090", 33.269367f, 137.45691f) );
		// There are no entries for L4-091 to L4-093. Red jumps from 54 to 114, which is four steps
		// of 15, so the colours after the gap keep the spacing they would have had with those
		// three entries present. The second float also jumps by about four steps, from 137.45691
		// to 138.37846. Looking up the skipped colours (red 69, 84 or 99 with green 147) returns
		// null.
		list.put( Color.argb(255, 114, 147, 146), new HexInfo("L4-094", 33.297512F, 138.37846F) );
		list.put( Color.argb(255, 129, 147, 146), new HexInfo("L4-095", 33.3026F, 138.609F) );
		list.put( Color.argb(255, 144, 147, 146), new HexInfo("L4-096", 33.306915f, 138.83957f) );
		list.put( Color.argb(255, 159, 147, 146), new HexInfo("L4-097", 33.310448f, 139.07019f) );
		list.put( Color.argb(255, 174, 147, 146), new HexInfo("L4-098", 33.313198f, 139.30084f) );
		list.put( Color.argb(255, 189, 147, 146), new HexInfo("L4-099", 33.315174f, 139.53152f) );
		list.put( Color.argb(255, 204, 147, 146), new HexInfo("L4-100", 33.31637f, 139.7622f) );
		list.put( Color.argb(255, 219, 147, 146), new HexInfo("L4-101", 33.31678f, 139.9929f) );
		list.put( Color.argb(255, 234, 147, 146), new HexInfo("L4-102", 33.316414f, 140.22359f) );
		list.put( Color.argb(255, 249, 147, 146), new HexInfo("L4-103", 33.31527f, 140.45428f) );
		list.put( Color.argb(255, 8, 162, 146), new HexInfo("L4-104", 33.313343f, 140.68495f) );

		// The returned map is unmodifiable, like the L2 and L3 tables. Its iteration order follows
		// the packed colour, not the label number.
		return Collections.unmodifiableMap(list);
	}
}
