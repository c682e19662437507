package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds unmodifiable maps of hex point information, each keyed by an ARGB colour value.
 */
public class GuerrillaHexPoints {

  /**----------------　J7 ----------------*/
  static private final Map<Integer, HexInfo> initJ7() {
    // Keys are Color.argb values with alpha 255, so each is negative as a Java int, e.g. argb(255,
    // 151, 189, 222) = 0xFF97BDDE. The TreeMap therefore orders entries by red, then green, then
    // blue, not by the J7 label. J7-056 (red 0) iterates before J7-049 (red 151).
    Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
    // From one entry to the next, red rises by 15. When it would pass 255 it wraps by subtracting
    // 256 and green rises by 15. Blue stays at 222 for the whole J7 table. Each colour must be
    // unique, because put silently replaces an entry that has an equal key.
    list.put(Color.argb(255, 151, 189, 222), new HexInfo("J7-049", 35.09502f, 127.56207f));
    list.put(Color.argb(255, 166, 189, 222), new HexInfo("J7-050", 35.137028f, 127.796135f));
    list.put(Color.argb(255, 181, 189, 222), new HexInfo("J7-051", 35.178265f, 128.03061f));
    list.put(Color.argb(255, 196, 189, 222), new HexInfo("J7-052", 35.218727f, 128.2655f));
    list.put(Color.argb(255, 211, 189, 222), new HexInfo("J7-053", 35.25841f, 128.5008f));
    list.put(Color.argb(255, 226, 189, 222), new HexInfo("J7-054", 35.297314f, 128.73648f));
    // Wrap point: 241 + 15 = 256, so the next entry has red 256 - 256 = 0 and green 189 + 15 =
    // 204.
    list.put(Color.argb(255, 241, 189, 222), new HexInfo("J7-055", 35.335434f, 128.97255f));

    list.put(Color.argb(255, 0, 204, 222), new HexInfo("J7-056", 35.372772f, 129.209F));
    list.put(Color.argb(255, 15, 204, 222), new HexInfo("J7-057", 35.409317f, 129.44582f));
    list.put(Color.argb(255, 30, 204, 222), new HexInfo("J7-058", 35.445072f, 129.683F));
    list.put(Color.argb(255, 45, 204, 222), new HexInfo("J7-059", 35.480034f, 129.92055f));
    // After this entry red jumps from 60 to 135, which is five steps of 15. The second float jumps
    // by five steps too: 130.15845 + 5 × about 0.239 ≈ 131.353. Lookups of red 75, 90, 105 or 120
    // with green 204 and blue 222 therefore find no entry and return null.
    list.put(Color.argb(255, 60, 204, 222), new HexInfo("J7-060", 35.514202f, 130.15845f));

    // 61, 62, 63, 64 are not listed
    list.put(Color.argb(255, 135, 204, 222), new HexInfo("J7-065", 35.673f, 131.35292f));

    list.put(Color.argb(255, 150, 204, 222), new HexInfo("J7-066", 35.70234f, 131.59276f));
    list.put(Color.argb(255, 165, 204, 222), new HexInfo("J7-067", 35.73086f, 131.8329f));
    list.put(Color.argb(255, 180, 204, 222), new HexInfo("J7-068", 35.75857f, 132.07333f));
    list.put(Color.argb(255, 195, 204, 222), new HexInfo("J7-069", 35.785465f, 132.31404f));
    list.put(Color.argb(255, 210, 204, 222), new HexInfo("J7-070", 35.81154f, 132.55502f));

    list.put(Color.argb(255, 225, 204, 222), new HexInfo("J7-071", 35.836796f, 132.79626f));
    list.put(Color.argb(255, 240, 204, 222), new HexInfo("J7-072", 35.861225f, 133.03777f));
    // Red 255 is the last value before a wrap. 255 + 15 = 270, and 270 - 256 gives red 14 on the
    // next line, with green raised to 219.
    list.put(Color.argb(255, 255, 204, 222), new HexInfo("J7-073", 35.88483f, 133.27953f));
    list.put(Color.argb(255, 14, 219, 222), new HexInfo("J7-074", 35.90761f, 133.52151f));
    list.put(Color.argb(255, 29, 219, 222), new HexInfo("J7-075", 35.929565f, 133.76375f));

    list.put(Color.argb(255, 44, 219, 222), new HexInfo("J7-076", 35.950687f, 134.0062f));
    list.put(Color.argb(255, 59, 219, 222), new HexInfo("J7-077", 35.97098f, 134.24886f));
    list.put(Color.argb(255, 74, 219, 222), new HexInfo("J7-078", 35.99044f, 134.49173f));
    list.put(Color.argb(255, 89, 219, 222), new HexInfo("J7-079", 36.009064f, 134.7348f));
    list.put(Color.argb(255, 104, 219, 222), new HexInfo("J7-080", 36.02685f, 134.97807f));

    list.put(Color.argb(255, 119, 219, 222), new HexInfo("J7-081", 36.043804f, 135.22151f));
    list.put(Color.argb(255, 134, 219, 222), new HexInfo("J7-082", 36.059917f, 135.46513f));
    list.put(Color.argb(255, 149, 219, 222), new HexInfo("J7-083", 36.07519f, 135.70891f));
    list.put(Color.argb(255, 164, 219, 222), new HexInfo("J7-084", 36.089626f, 135.95285f));
    list.put(Color.argb(255, 179, 219, 222), new HexInfo("J7-085", 36.103218f, 136.19693f));

    list.put(Color.argb(255, 194, 219, 222), new HexInfo("J7-086", 36.115967f, 136.44115f));
    list.put(Color.argb(255, 209, 219, 222), new HexInfo("J7-087", 36.127872f, 136.6855f));
    list.put(Color.argb(255, 224, 219, 222), new HexInfo("J7-088", 36.138935f, 136.92998f));
    list.put(Color.argb(255, 239, 219, 222), new HexInfo("J7-089", 36.14915f, 137.17456f));
    // Wrap: 254 + 15 = 269, giving red 13 and green 234 on the next line.
    list.put(Color.argb(255, 254, 219, 222), new HexInfo("J7-090", 36.158516f, 137.41925f));

    list.put(Color.argb(255, 13, 234, 222), new HexInfo("J7-091", 36.167038f, 137.66403f));
    list.put(Color.argb(255, 28, 234, 222), new HexInfo("J7-092", 36.174713f, 137.90889f));
    list.put(Color.argb(255, 43, 234, 222), new HexInfo("J7-093", 36.18154f, 138.15384f));
    list.put(Color.argb(255, 58, 234, 222), new HexInfo("J7-094", 36.187515f, 138.39885f));
    list.put(Color.argb(255, 73, 234, 222), new HexInfo("J7-095", 36.192646f, 138.64392f));

    list.put(Color.argb(255, 88, 234, 222), new HexInfo("J7-096", 36.196922f, 138.88904f));
    list.put(Color.argb(255, 103, 234, 222), new HexInfo("J7-097", 36.20035f, 139.1342f));
    list.put(Color.argb(255, 118, 234, 222), new HexInfo("J7-098", 36.202927f, 139.3794f));
    list.put(Color.argb(255, 133, 234, 222), new HexInfo("J7-099", 36.204655f, 139.6246f));
    list.put(Color.argb(255, 148, 234, 222), new HexInfo("J7-100", 36.205532f, 139.86984f));
    list.put(Color.argb(255, 163, 234, 222), new HexInfo("J7-101", 36.20556f, 140.11507f));
    list.put(Color.argb(255, 178, 234, 222), new HexInfo("J7-102", 36.204735f, 140.36029f));

    list.put(Color.argb(255, 193, 234, 222), new HexInfo("J7-103", 36.20306f, 140.60551f));
    list.put(Color.argb(255, 208, 234, 222), new HexInfo("J7-104", 36.200535f, 140.85071f));
    list.put(Color.argb(255, 223, 234, 222), new HexInfo("J7-105", 36.19716f, 141.09587f));
    // The TreeMap is referenced only locally, so the returned read-only view is the sole way to
    // reach it and the table cannot change afterwards. A put on the result throws
    // UnsupportedOperationException.
    return(Collections.unmodifiableMap(list));
  }

  /**----------------　J8 ----------------*/
  static private final Map<Integer, HexInfo> initJ8() {
    // Same colour stepping as J7, but with blue fixed at 237, which is 15 above J7's 222. No J7
    // key can therefore equal a J8 key. Labels run without gaps from J8-050 to J8-106.
    Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
    // Only fully opaque colours are keys, so a lookup with any alpha other than 255 returns null.
    list.put(Color.argb(255, 94, 113, 237), new HexInfo("J8-050", 34.94967f, 127.72317f));
    list.put(Color.argb(255, 109, 113, 237), new HexInfo("J8-051", 34.991085f, 127.95666f));
    list.put(Color.argb(255, 124, 113, 237), new HexInfo("J8-052", 35.03173f, 128.19055f));
    list.put(Color.argb(255, 139, 113, 237), new HexInfo("J8-053", 35.0716f, 128.42484f));
    list.put(Color.argb(255, 154, 113, 237), new HexInfo("J8-054", 35.1107f, 128.65953f));

    list.put(Color.argb(255, 169, 113, 237), new HexInfo("J8-055", 35.149017f, 128.89459f));
    list.put(Color.argb(255, 184, 113, 237), new HexInfo("J8-056", 35.186558f, 129.13005f));
    list.put(Color.argb(255, 199, 113, 237), new HexInfo("J8-057", 35.223312f, 129.36588f));
    list.put(Color.argb(255, 214, 113, 237), new HexInfo("J8-058", 35.25928f, 129.60207f));
    list.put(Color.argb(255, 229, 113, 237), new HexInfo("J8-059", 35.29446f, 129.83861f));
    // Wrap: 244 + 15 = 259, giving red 3 and green 128 on the next line.
    list.put(Color.argb(255, 244, 113, 237), new HexInfo("J8-060", 35.32885f, 130.0755f));

    list.put(Color.argb(255, 3, 128, 237), new HexInfo("J8-061", 35.362446f, 130.31274f));
    list.put(Color.argb(255, 18, 128, 237), new HexInfo("J8-062", 35.395245f, 130.55032f));
    list.put(Color.argb(255, 33, 128, 237), new HexInfo("J8-063", 35.427246f, 130.78822f));
    list.put(Color.argb(255, 48, 128, 237), new HexInfo("J8-064", 35.458447f, 131.02646f));
    list.put(Color.argb(255, 63, 128, 237), new HexInfo("J8-065", 35.488846f, 131.265f));

    list.put(Color.argb(255, 78, 128, 237), new HexInfo("J8-066", 35.518436f, 131.50383f));
    list.put(Color.argb(255, 93, 128, 237), new HexInfo("J8-067", 35.54722f, 131.74298f));
    list.put(Color.argb(255, 108, 128, 237), new HexInfo("J8-068", 35.575195f, 131.9824f));
    list.put(Color.argb(255, 123, 128, 237), new HexInfo("J8-069", 35.602356f, 132.22212f));
    list.put(Color.argb(255, 138, 128, 237), new HexInfo("J8-070", 35.628708f, 132.46211f));

    list.put(Color.argb(255, 153, 128, 237), new HexInfo("J8-071", 35.65424f, 132.70236f));
    list.put(Color.argb(255, 168, 128, 237), new HexInfo("J8-072", 35.678955f, 132.94289f));
    list.put(Color.argb(255, 183, 128, 237), new HexInfo("J8-073", 35.70285f, 133.18364f));
    list.put(Color.argb(255, 198, 128, 237), new HexInfo("J8-074", 35.725925f, 133.42465f));
    list.put(Color.argb(255, 213, 128, 237), new HexInfo("J8-075", 35.74818f, 133.6659f));

    list.put(Color.argb(255, 228, 128, 237), new HexInfo("J8-076", 35.769608f, 133.90735f));
    // Wrap: 243 + 15 = 258, giving red 2 and green 143 on the next line.
    list.put(Color.argb(255, 243, 128, 237), new HexInfo("J8-077", 35.790207f, 134.14903f));
    list.put(Color.argb(255, 2, 143, 237), new HexInfo("J8-078", 35.809982f, 134.39093f));
    list.put(Color.argb(255, 17, 143, 237), new HexInfo("J8-079", 35.828926f, 134.63303f));
    list.put(Color.argb(255, 32, 143, 237), new HexInfo("J8-080", 35.84704f, 134.8753f));

    list.put(Color.argb(255, 47, 143, 237), new HexInfo("J8-081", 35.86432f, 135.11778f));
    list.put(Color.argb(255, 62, 143, 237), new HexInfo("J8-082", 35.880768f, 135.36043f));
    list.put(Color.argb(255, 77, 143, 237), new HexInfo("J8-083", 35.89638f, 135.60323f));
    list.put(Color.argb(255, 92, 143, 237), new HexInfo("J8-084", 35.91116f, 135.8462f));
    list.put(Color.argb(255, 107, 143, 237), new HexInfo("J8-085", 35.9251f, 136.08932f));

    list.put(Color.argb(255, 122, 143, 237), new HexInfo("J8-086", 35.9382f, 136.33258f));
    list.put(Color.argb(255, 137, 143, 237), new HexInfo("J8-087", 35.950466f, 136.57597f));
    list.put(Color.argb(255, 152, 143, 237), new HexInfo("J8-088", 35.96189f, 136.81949f));
    list.put(Color.argb(255, 167, 143, 237), new HexInfo("J8-089", 35.972473f, 137.06313f));
    list.put(Color.argb(255, 182, 143, 237), new HexInfo("J8-090", 35.982216f, 137.30685f));

    list.put(Color.argb(255, 197, 143, 237), new HexInfo("J8-091", 35.99111f, 137.55069f));
    list.put(Color.argb(255, 212, 143, 237), new HexInfo("J8-092", 35.99917f, 137.79462f));
    list.put(Color.argb(255, 227, 143, 237), new HexInfo("J8-093", 36.006382f, 138.03862f));
    // Wrap: 242 + 15 = 257, giving red 1 and green 158 on the next line.
    list.put(Color.argb(255, 242, 143, 237), new HexInfo("J8-094", 36.012753f, 138.2827f));
    list.put(Color.argb(255, 1, 158, 237), new HexInfo("J8-095", 36.018276f, 138.52684f));

    list.put(Color.argb(255, 16, 158, 237), new HexInfo("J8-096", 36.022953f, 138.77103f));
    list.put(Color.argb(255, 31, 158, 237), new HexInfo("J8-097", 36.026787f, 139.01526f));
    list.put(Color.argb(255, 46, 158, 237), new HexInfo("J8-098", 36.029774f, 139.25954f));
    list.put(Color.argb(255, 61, 158, 237), new HexInfo("J8-099", 36.031914f, 139.50383f));

    list.put(Color.argb(255, 76, 158, 237), new HexInfo("J8-100", 36.03321f, 139.74815f));
    list.put(Color.argb(255, 91, 158, 237), new HexInfo("J8-101", 36.03366f, 139.99248f));
    list.put(Color.argb(255, 106, 158, 237), new HexInfo("J8-102", 36.033264f, 140.2368f));
    list.put(Color.argb(255, 121, 158, 237), new HexInfo("J8-103", 36.03202f, 140.48112f));
    list.put(Color.argb(255, 136, 158, 237), new HexInfo("J8-104", 36.02993f, 140.72542f));

    list.put(Color.argb(255, 151, 158, 237), new HexInfo("J8-105", 36.026993f, 140.9697f));
    list.put(Color.argb(255, 166, 158, 237), new HexInfo("J8-106", 36.023212f, 141.21394f));
    // Read-only view over a map that only this method held. Writes to it throw
    // UnsupportedOperationException.
    return(Collections.unmodifiableMap(list));
  }

  /**----------------　J9 ----------------*/
  static private final Map<Integer, HexInfo> initJ9() {
    // Same stepping again, with blue fixed at 252, which is 15 above J8's 237. Labels run without
    // gaps from J9-049 to J9-105.
    Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
    list.put(Color.argb(255, 7, 37, 252), new HexInfo("J9-049", 34.762547f, 127.65078f));
    list.put(Color.argb(255, 22, 37, 252), new HexInfo("J9-050", 34.804134f, 127.88328f));
    list.put(Color.argb(255, 37, 37, 252), new HexInfo("J9-051", 34.84496f, 128.11618f));
    list.put(Color.argb(255, 52, 37, 252), new HexInfo("J9-052", 34.885017f, 128.34949f));
    list.put(Color.argb(255, 67, 37, 252), new HexInfo("J9-053", 34.924305f, 128.58319f));
    list.put(Color.argb(255, 82, 37, 252), new HexInfo("J9-054", 34.962822f, 128.81726f));
    list.put(Color.argb(255, 97, 37, 252), new HexInfo("J9-055", 35.00056f, 129.05173f));
    list.put(Color.argb(255, 112, 37, 252), new HexInfo("J9-056", 35.03752f, 129.28656f));
    list.put(Color.argb(255, 127, 37, 252), new HexInfo("J9-057", 35.0737f, 129.52176f));
    list.put(Color.argb(255, 142, 37, 252), new HexInfo("J9-058", 35.109097f, 129.75731f));
    list.put(Color.argb(255, 157, 37, 252), new HexInfo("J9-059", 35.143703f, 129.99323f));


    list.put(Color.argb(255, 172, 37, 252), new HexInfo("J9-060", 35.177525f, 130.22946f));
    list.put(Color.argb(255, 187, 37, 252), new HexInfo("J9-061", 35.210556f, 130.46605f));
    list.put(Color.argb(255, 202, 37, 252), new HexInfo("J9-062", 35.242794f, 130.70297f));
    list.put(Color.argb(255, 217, 37, 252), new HexInfo("J9-063", 35.274235f, 130.9402f));
    list.put(Color.argb(255, 232, 37, 252), new HexInfo("J9-064", 35.30488f, 131.17775f));

    // Wrap: 247 + 15 = 262, giving red 6 and green 52 on the next line.
    list.put(Color.argb(255, 247, 37, 252), new HexInfo("J9-065", 35.33472f, 131.4156f));
    list.put(Color.argb(255, 6, 52, 252), new HexInfo("J9-066", 35.363758f, 131.65376f));
    list.put(Color.argb(255, 21, 52, 252), new HexInfo("J9-067", 35.391994f, 131.8922f));
    list.put(Color.argb(255, 36, 52, 252), new HexInfo("J9-068", 35.419422f, 132.13094f));
    list.put(Color.argb(255, 51, 52, 252), new HexInfo("J9-069", 35.44604f, 132.36993f));

    list.put(Color.argb(255, 66, 52, 252), new HexInfo("J9-070", 35.47185f, 132.6092f));
    list.put(Color.argb(255, 81, 52, 252), new HexInfo("J9-071", 35.49685f, 132.84872f));
    list.put(Color.argb(255, 96, 52, 252), new HexInfo("J9-072", 35.52103f, 133.08852f));
    list.put(Color.argb(255, 111, 52, 252), new HexInfo("J9-073", 35.544395f, 133.32854f));
    list.put(Color.argb(255, 126, 52, 252), new HexInfo("J9-074", 35.566944f, 133.56879f));

    list.put(Color.argb(255, 141, 52, 252), new HexInfo("J9-075", 35.588673f, 133.80928f));
    list.put(Color.argb(255, 156, 52, 252), new HexInfo("J9-076", 35.60958f, 134.04999f));
    list.put(Color.argb(255, 171, 52, 252), new HexInfo("J9-077", 35.62966f, 134.29091f));
    list.put(Color.argb(255, 186, 52, 252), new HexInfo("J9-078", 35.648922f, 134.53203f));
    list.put(Color.argb(255, 201, 52, 252), new HexInfo("J9-079", 35.66736f, 134.77333f));

    list.put(Color.argb(255, 216, 52, 252), new HexInfo("J9-080", 35.684963f, 135.01483f));
    list.put(Color.argb(255, 231, 52, 252), new HexInfo("J9-081", 35.70174f, 135.25652f));
    // Wrap: 246 + 15 = 261, giving red 5 and green 67 on the next line.
    list.put(Color.argb(255, 246, 52, 252), new HexInfo("J9-082", 35.71769f, 135.49837f));
    list.put(Color.argb(255, 5, 67, 252), new HexInfo("J9-083", 35.732807f, 135.74037f));
    list.put(Color.argb(255, 20, 67, 252), new HexInfo("J9-084", 35.747093f, 135.98253f));

    list.put(Color.argb(255, 35, 67, 252), new HexInfo("J9-085", 35.760544f, 136.22484f));
    list.put(Color.argb(255, 50, 67, 252), new HexInfo("J9-086", 35.773163f, 136.46727f));
    list.put(Color.argb(255, 65, 67, 252), new HexInfo("J9-087", 35.784946f, 136.70984f));
    list.put(Color.argb(255, 80, 67, 252), new HexInfo("J9-088", 35.795895f, 136.95253f));
    list.put(Color.argb(255, 95, 67, 252), new HexInfo("J9-089", 35.806004f, 137.19531f));

    list.put(Color.argb(255, 110, 67, 252), new HexInfo("J9-090", 35.815277f, 137.43822f));
    list.put(Color.argb(255, 125, 67, 252), new HexInfo("J9-091", 35.823708f, 137.6812f));
    list.put(Color.argb(255, 140, 67, 252), new HexInfo("J9-092", 35.831303f, 137.92427f));
    list.put(Color.argb(255, 155, 67, 252), new HexInfo("J9-093", 35.83806f, 138.16742f));
    list.put(Color.argb(255, 170, 67, 252), new HexInfo("J9-094", 35.843975f, 138.41063f));

    list.put(Color.argb(255, 185, 67, 252), new HexInfo("J9-095", 35.84905f, 138.6539f));
    list.put(Color.argb(255, 200, 67, 252), new HexInfo("J9-096", 35.853283f, 138.89722f));
    list.put(Color.argb(255, 215, 67, 252), new HexInfo("J9-097", 35.856678f, 139.14056f));
    list.put(Color.argb(255, 230, 67, 252), new HexInfo("J9-098", 35.85923f, 139.38396f));
    // Wrap: 245 + 15 = 260, giving red 4 and green 82 on the next line.
    list.put(Color.argb(255, 245, 67, 252), new HexInfo("J9-099", 35.86094f, 139.62737f));

    list.put(Color.argb(255, 4, 82, 252), new HexInfo("J9-100", 35.861805f, 139.87079f));
    list.put(Color.argb(255, 19, 82, 252), new HexInfo("J9-101", 35.86183f, 140.11423f));
    list.put(Color.argb(255, 34, 82, 252), new HexInfo("J9-102", 35.861015f, 140.35765f));
    list.put(Color.argb(255, 49, 82, 252), new HexInfo("J9-103", 35.85936f, 140.60106f));
    list.put(Color.argb(255, 64, 82, 252), new HexInfo("J9-104", 35.856857f, 140.84445f));

    list.put(Color.argb(255, 79, 82, 252), new HexInfo("J9-105", 35.853516f, 141.0878f));
    // Read-only view. As in the other tables, a colour not listed above maps to null.
    return(Collections.unmodifiableMap(list));
  }

}
