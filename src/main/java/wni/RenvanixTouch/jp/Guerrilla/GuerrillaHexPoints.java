package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

// Table of hex cells keyed by the colour value that marks each cell, built by merging
// the per-range groups into one read-only map.
public class GuerrillaHexPoints {
    /**
     * The table is built once, during class initialisation, and is read-only afterwards, so every
     * caller sees the same fixed set of cells. put, remove or clear throws
     * UnsupportedOperationException. get returns null for a colour that has no cell. Because the
     * backing map is a TreeMap, get(null) throws NullPointerException rather than returning null.
     */
    public static final Map<Integer, HexInfo> hexInfo = initHexInfo();

    /**
     * Each group is built in its own method, which keeps every method body far below the JVM limit
     * of 64 KB of bytecode per method. Putting every put call into a single method would approach
     * or pass that limit as rows are added.
     */
    private static final Map<Integer, HexInfo> initHexInfo() {
        // The keys stay in ascending signed-int order, so each lookup takes O(log n) comparisons.
        // Since all keys share alpha 0xff, that order is the order of the packed red, green and
        // blue value.
        Map<Integer, HexInfo> list = new TreeMap<>();

        // The groups are merged in this order, and putAll replaces an existing key. If two groups
        // ever share a colour, the later group wins without any error and the earlier cell drops
        // out of the table. Blue alone does not tell groups apart: D9 and E0 both use 0x95, and E2
        // and E3 both use 0xb3.
        list.putAll(initD9());
        list.putAll(initE0());
        list.putAll(initE1());
        list.putAll(initE2());
        list.putAll(initE3());
        list.putAll(initE4());
        list.putAll(initE5());
        list.putAll(initE6());
        list.putAll(initE7());
        list.putAll(initE8());
        list.putAll(initE9());
        list.putAll(initF0());
        list.putAll(initF1());
        list.putAll(initF2());
        list.putAll(initF3());
        list.putAll(initF4());
        list.putAll(initF5());
        list.putAll(initF6());
        list.putAll(initF7());
        list.putAll(initF8());
        list.putAll(initF9());
        list.putAll(initG0());
        list.putAll(initG1());
        list.putAll(initG2());
        list.putAll(initG3());
        list.putAll(initG4());
        list.putAll(initG5());
        list.putAll(initG6());
        list.putAll(initG7());
        list.putAll(initG8());
        list.putAll(initG9());
        list.putAll(initH0());
        list.putAll(initH1());
        list.putAll(initH2());
        list.putAll(initH3());
        list.putAll(initH4());
        list.putAll(initH5());
        list.putAll(initH6());
        list.putAll(initH7());
        list.putAll(initH8());
        list.putAll(initH9());
        list.putAll(initI0());
        list.putAll(initI1());
        list.putAll(initI2());
        list.putAll(initI3());
        list.putAll(initI4());
        list.putAll(initI5());
        list.putAll(initI6());
        list.putAll(initI7());
        list.putAll(initI8());
        list.putAll(initI9());
        list.putAll(initJ0());
        list.putAll(initJ1());
        list.putAll(initJ2());
        list.putAll(initJ3());
        list.putAll(initJ4());
        list.putAll(initJ5());
        list.putAll(initJ6());
        list.putAll(initJ7());
        list.putAll(initJ8());
        list.putAll(initJ9());
        list.putAll(initK0());
        list.putAll(initK1());
        list.putAll(initK2());
        list.putAll(initK3());
        list.putAll(initK4());
        list.putAll(initK5());
        list.putAll(initK6());
        list.putAll(initK7());
        list.putAll(initK8());
        list.putAll(initK9());
        list.putAll(initL0());
        list.putAll(initL1());
        list.putAll(initL2());
        list.putAll(initL3());
        list.putAll(initL4());
        list.putAll(initL5());
        list.putAll(initL6());
        list.putAll(initL7());
        list.putAll(initL8());
        list.putAll(initL9());
        list.putAll(initM0());
        list.putAll(initM1());
        list.putAll(initM2());
        list.putAll(initM3());
        list.putAll(initM4());
        list.putAll(initM5());
        list.putAll(initM6());
        list.putAll(initM7());
        list.putAll(initM8());
        list.putAll(initM9());
        list.putAll(initN0());
        list.putAll(initN1());
        list.putAll(initN2());
        list.putAll(initN3());
        list.putAll(initN4());
        list.putAll(initN5());
        list.putAll(initN6());
        list.putAll(initN7());
        list.putAll(initN8());
        list.putAll(initN9());
        list.putAll(initO0());
        list.putAll(initO1());
        list.putAll(initO2());
        list.putAll(initO3());
        list.putAll(initO4());
        list.putAll(initO5());
        list.putAll(initO6());
        list.putAll(initO7());
        list.putAll(initO8());
        list.putAll(initO9());
        list.putAll(initP0());
        list.putAll(initP1());
        list.putAll(initP2());
        list.putAll(initP3());
        list.putAll(initP4());
        list.putAll(initP5());
        list.putAll(initP6());
        list.putAll(initP7());
        list.putAll(initP8());
        list.putAll(initP9());
        list.putAll(initQ0());
        list.putAll(initQ1());
        list.putAll(initQ2());
        list.putAll(initQ3());
        list.putAll(initQ4());

        // Wrapping the merged map makes any attempt to modify the shared table fail at once
        // instead of silently changing it for every reader.
        return Collections.unmodifiableMap(list);
    }

    /**
     * Every group has the same layout. Labels carry the group name and consecutive suffixes
     * starting at 102, and blue stays fixed within the group. The second float grows by about
     * 0.312 per cell (140.45897 to 140.77133 here), and the first float falls slightly along the
     * row (46.608772 to 46.503746 across this group).
     */
    private static final Map<Integer, HexInfo> initD9() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // Color.argb packs the channels as alpha<<24 | red<<16 | green<<8 | blue, so this key is
        // 0xFF022195. Because alpha is 0xff, the top bit is set and every key is a negative int. A
        // lookup must pass the full ARGB value. A pixel with any other alpha, or with a colour
        // shifted by scaling or blending, finds no cell.
        list.put(Color.argb(0xff, 0x02, 0x21, 0x95), new HexInfo("D9-102", 46.608772f, 140.45897f));
        list.put(Color.argb(0xff, 0x11, 0x21, 0x95), new HexInfo("D9-103", 46.60646f, 140.77133f));
        list.put(Color.argb(0xff, 0x20, 0x21, 0x95), new HexInfo("D9-104", 46.602978f, 141.08363f));
        list.put(Color.argb(0xff, 0x2f, 0x21, 0x95), new HexInfo("D9-105", 46.59832f, 141.39589f));
        list.put(Color.argb(0xff, 0x3e, 0x21, 0x95), new HexInfo("D9-106", 46.592487f, 141.70805f));
        list.put(Color.argb(0xff, 0x4d, 0x21, 0x95), new HexInfo("D9-107", 46.585487f, 142.02011f));
        list.put(Color.argb(0xff, 0x5c, 0x21, 0x95), new HexInfo("D9-108", 46.577312f, 142.33206f));
        list.put(Color.argb(0xff, 0x6b, 0x21, 0x95), new HexInfo("D9-109", 46.56797f, 142.64386f));
        list.put(Color.argb(0xff, 0x7a, 0x21, 0x95), new HexInfo("D9-110", 46.557457f, 142.95550f));
        list.put(Color.argb(0xff, 0x89, 0x21, 0x95), new HexInfo("D9-111", 46.54578f, 143.26698f));
        list.put(Color.argb(0xff, 0x98, 0x21, 0x95), new HexInfo("D9-112", 46.532932f, 143.57826f));
        list.put(Color.argb(0xff, 0xa7, 0x21, 0x95), new HexInfo("D9-113", 46.51892f, 143.88933f));
        list.put(Color.argb(0xff, 0xb6, 0x21, 0x95), new HexInfo("D9-114", 46.503746f, 144.20016f));
        // This wrapper is only read by putAll in initHexInfo, which copies its entries into the
        // merged map. Group maps never leave the class.
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE0() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // This row's first cell has a second float about half a step lower than D9-102: 140.30135
        // against 140.45897, a difference of 0.158 against a step of about 0.312. Its first float
        // is about 0.186 lower. E1-102 returns to about 140.45467, so alternate rows are offset by
        // half a cell.
        list.put(Color.argb(0xff, 0xba, 0xc6, 0x95), new HexInfo("E0-102", 46.423170f, 140.30135f));
        list.put(Color.argb(0xff, 0xc9, 0xc6, 0x95), new HexInfo("E0-103", 46.42145f, 140.61226f));
        list.put(Color.argb(0xff, 0xd8, 0xc6, 0x95), new HexInfo("E0-104", 46.41857f, 140.92313f));
        list.put(Color.argb(0xff, 0xe7, 0xc6, 0x95), new HexInfo("E0-105", 46.414524f, 141.23395f));
        list.put(Color.argb(0xff, 0xf6, 0xc6, 0x95), new HexInfo("E0-106", 46.409313f, 141.54470f));
        // Along each row, red rises by 0x0f per cell. When it passes 0xff it wraps, and green
        // rises by 0x0f. Here 0xf6 + 0x0f = 0x105, which gives red 0x05 and green 0xc6 + 0x0f =
        // 0xd5. A new cell needs a colour that no other group already uses.
        list.put(Color.argb(0xff, 0x05, 0xd5, 0x95), new HexInfo("E0-107", 46.402935f, 141.85535f));
        list.put(Color.argb(0xff, 0x14, 0xd5, 0x95), new HexInfo("E0-108", 46.395390f, 142.16588f));
        list.put(Color.argb(0xff, 0x23, 0xd5, 0x95), new HexInfo("E0-109", 46.386684f, 142.47630f));
        list.put(Color.argb(0xff, 0x32, 0xd5, 0x95), new HexInfo("E0-110", 46.376816f, 142.78658f));
        list.put(Color.argb(0xff, 0x41, 0xd5, 0x95), new HexInfo("E0-111", 46.365788f, 143.09668f));
        list.put(Color.argb(0xff, 0x50, 0xd5, 0x95), new HexInfo("E0-112", 46.353596f, 143.40660f));
        list.put(Color.argb(0xff, 0x5f, 0xd5, 0x95), new HexInfo("E0-113", 46.340244f, 143.71632f));
        list.put(Color.argb(0xff, 0x6e, 0xd5, 0x95), new HexInfo("E0-114", 46.325737f, 144.02583f));
        list.put(Color.argb(0xff, 0x7d, 0xd5, 0x95), new HexInfo("E0-115", 46.310078f, 144.33511f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE1() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // Row lengths differ between groups. D9 ends at suffix 114, while this row runs to 123, so
        // no code should assume a fixed number of cells per row.
        list.put(Color.argb(0xff, 0x72, 0x7a, 0xa4), new HexInfo("E1-102", 46.236374f, 140.45467f));
        list.put(Color.argb(0xff, 0x81, 0x7a, 0xa4), new HexInfo("E1-103", 46.23409f, 140.76411f));
        list.put(Color.argb(0xff, 0x90, 0x7a, 0xa4), new HexInfo("E1-104", 46.230644f, 141.07350f));
        list.put(Color.argb(0xff, 0x9f, 0x7a, 0xa4), new HexInfo("E1-105", 46.226044f, 141.38283f));
        list.put(Color.argb(0xff, 0xae, 0x7a, 0xa4), new HexInfo("E1-106", 46.220284f, 141.69208f));
        list.put(Color.argb(0xff, 0xbd, 0x7a, 0xa4), new HexInfo("E1-107", 46.213364f, 142.00124f));
        list.put(Color.argb(0xff, 0xcc, 0x7a, 0xa4), new HexInfo("E1-108", 46.205288f, 142.31026f));
        list.put(Color.argb(0xff, 0xdb, 0x7a, 0xa4), new HexInfo("E1-109", 46.196053f, 142.61916f));
        list.put(Color.argb(0xff, 0xea, 0x7a, 0xa4), new HexInfo("E1-110", 46.185665f, 142.9279f));
        list.put(Color.argb(0xff, 0xf9, 0x7a, 0xa4), new HexInfo("E1-111", 46.174126f, 143.23648f));
        // This row wraps as well: 0xf9 + 0x0f = 0x108, which gives red 0x08 and green 0x7a + 0x0f
        // = 0x89.
        list.put(Color.argb(0xff, 0x08, 0x89, 0xa4), new HexInfo("E1-112", 46.161430f, 143.54488f));
        list.put(Color.argb(0xff, 0x17, 0x89, 0xa4), new HexInfo("E1-113", 46.147583f, 143.85306f));
        list.put(Color.argb(0xff, 0x26, 0x89, 0xa4), new HexInfo("E1-114", 46.132587f, 144.16101f));
        list.put(Color.argb(0xff, 0x35, 0x89, 0xa4), new HexInfo("E1-115", 46.116444f, 144.46873f));
        list.put(Color.argb(0xff, 0x44, 0x89, 0xa4), new HexInfo("E1-116", 46.09915f, 144.7762f));
        list.put(Color.argb(0xff, 0x53, 0x89, 0xa4), new HexInfo("E1-117", 46.080715f, 145.08339f));
        list.put(Color.argb(0xff, 0x62, 0x89, 0xa4), new HexInfo("E1-118", 46.06114f, 145.39027f));
        list.put(Color.argb(0xff, 0x71, 0x89, 0xa4), new HexInfo("E1-119", 46.04042f, 145.69685f));
        list.put(Color.argb(0xff, 0x80, 0x89, 0xa4), new HexInfo("E1-120", 46.018566f, 146.00311f));
        list.put(Color.argb(0xff, 0x8f, 0x89, 0xa4), new HexInfo("E1-121", 45.99557f, 146.30902f));
        list.put(Color.argb(0xff, 0x9e, 0x89, 0xa4), new HexInfo("E1-122", 45.971447f, 146.61458f));
        list.put(Color.argb(0xff, 0xad, 0x89, 0xa4), new HexInfo("E1-123", 45.946190f, 146.91975f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE2() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0x2a, 0x2e, 0xb3), new HexInfo("E2-102", 46.051228f, 140.29855f));
        list.put(Color.argb(0xff, 0x39, 0x2e, 0xb3), new HexInfo("E2-103", 46.049534f, 140.60655f));
        list.put(Color.argb(0xff, 0x48, 0x2e, 0xb3), new HexInfo("E2-104", 46.046688f, 140.91454f));
        list.put(Color.argb(0xff, 0x57, 0x2e, 0xb3), new HexInfo("E2-105", 46.042690f, 141.22246f));
        list.put(Color.argb(0xff, 0x66, 0x2e, 0xb3), new HexInfo("E2-106", 46.037537f, 141.53030f));
        list.put(Color.argb(0xff, 0x75, 0x2e, 0xb3), new HexInfo("E2-107", 46.031235f, 141.83807f));
        list.put(Color.argb(0xff, 0x84, 0x2e, 0xb3), new HexInfo("E2-108", 46.023780f, 142.14574f));
        list.put(Color.argb(0xff, 0x93, 0x2e, 0xb3), new HexInfo("E2-109", 46.015180f, 142.45326f));
        list.put(Color.argb(0xff, 0xa2, 0x2e, 0xb3), new HexInfo("E2-110", 46.005424f, 142.76067f));
        list.put(Color.argb(0xff, 0xb1, 0x2e, 0xb3), new HexInfo("E2-111", 45.994526f, 143.06790f));
        list.put(Color.argb(0xff, 0xc0, 0x2e, 0xb3), new HexInfo("E2-112", 45.982480f, 143.37495f));
        list.put(Color.argb(0xff, 0xcf, 0x2e, 0xb3), new HexInfo("E2-113", 45.969288f, 143.68182f));
        list.put(Color.argb(0xff, 0xde, 0x2e, 0xb3), new HexInfo("E2-114", 45.954950f, 143.98846f));
        list.put(Color.argb(0xff, 0xed, 0x2e, 0xb3), new HexInfo("E2-115", 45.939472f, 144.29489f));
        list.put(Color.argb(0xff, 0xfc, 0x2e, 0xb3), new HexInfo("E2-116", 45.922850f, 144.60107f));
        list.put(Color.argb(0xff, 0x0b, 0x3d, 0xb3), new HexInfo("E2-117", 45.905094f, 144.90698f));
        list.put(Color.argb(0xff, 0x1a, 0x3d, 0xb3), new HexInfo("E2-118", 45.8862f, 145.21262f));
        list.put(Color.argb(0xff, 0x29, 0x3d, 0xb3), new HexInfo("E2-119", 45.86617f, 145.51796f));
        list.put(Color.argb(0xff, 0x38, 0x3d, 0xb3), new HexInfo("E2-120", 45.845005f, 145.82298f));
        list.put(Color.argb(0xff, 0x47, 0x3d, 0xb3), new HexInfo("E2-121", 45.822712f, 146.12767f));
        list.put(Color.argb(0xff, 0x56, 0x3d, 0xb3), new HexInfo("E2-122", 45.799294f, 146.43202f));
        list.put(Color.argb(0xff, 0x65, 0x3d, 0xb3), new HexInfo("E2-123", 45.774746f, 146.736f));
        list.put(Color.argb(0xff, 0x74, 0x3d, 0xb3), new HexInfo("E2-124", 45.749077f, 147.0396f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE3() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0xe2, 0xd3, 0xb3), new HexInfo("E3-102", 45.864914f, 140.45045f));
        list.put(Color.argb(0xff, 0xf1, 0xd3, 0xb3), new HexInfo("E3-103", 45.862656f, 140.75703f));
        // Red sits above green in the packed int, so this key, 0xFF00E2B3, sorts before E3-103's
        // 0xFFF1D3B3. Iterating the TreeMap therefore does not follow label order once red has
        // wrapped.
        list.put(Color.argb(0xff, 0x00, 0xe2, 0xb3), new HexInfo("E3-104", 45.859253f, 141.06355f));
        list.put(Color.argb(0xff, 0x0f, 0xe2, 0xb3), new HexInfo("E3-105", 45.854706f, 141.37003f));
        list.put(Color.argb(0xff, 0x1e, 0xe2, 0xb3), new HexInfo("E3-106", 45.849014f, 141.67640f));
        list.put(Color.argb(0xff, 0x2d, 0xe2, 0xb3), new HexInfo("E3-107", 45.842175f, 141.98270f));
        list.put(Color.argb(0xff, 0x3c, 0xe2, 0xb3), new HexInfo("E3-108", 45.834194f, 142.28888f));
        list.put(Color.argb(0xff, 0x4b, 0xe2, 0xb3), new HexInfo("E3-109", 45.825070f, 142.59492f));
        list.put(Color.argb(0xff, 0x5a, 0xe2, 0xb3), new HexInfo("E3-110", 45.814804f, 142.90082f));
        list.put(Color.argb(0xff, 0x69, 0xe2, 0xb3), new HexInfo("E3-111", 45.803400f, 143.20654f));
        list.put(Color.argb(0xff, 0x78, 0xe2, 0xb3), new HexInfo("E3-112", 45.790850f, 143.51210f));
        list.put(Color.argb(0xff, 0x87, 0xe2, 0xb3), new HexInfo("E3-113", 45.777170f, 143.81744f));
        list.put(Color.argb(0xff, 0x96, 0xe2, 0xb3), new HexInfo("E3-114", 45.762350f, 144.12259f));
        list.put(Color.argb(0xff, 0xa5, 0xe2, 0xb3), new HexInfo("E3-115", 45.746395f, 144.42747f));
        list.put(Color.argb(0xff, 0xb4, 0xe2, 0xb3), new HexInfo("E3-116", 45.729305f, 144.73213f));
        list.put(Color.argb(0xff, 0xc3, 0xe2, 0xb3), new HexInfo("E3-117", 45.711086f, 145.03651f));
        list.put(Color.argb(0xff, 0xd2, 0xe2, 0xb3), new HexInfo("E3-118", 45.691740f, 145.34060f));
        list.put(Color.argb(0xff, 0xe1, 0xe2, 0xb3), new HexInfo("E3-119", 45.671260f, 145.64440f));
        list.put(Color.argb(0xff, 0xf0, 0xe2, 0xb3), new HexInfo("E3-120", 45.649662f, 145.94788f));
        list.put(Color.argb(0xff, 0xff, 0xe2, 0xb3), new HexInfo("E3-121", 45.626938f, 146.25102f));
        // The wrap also happens from 0xff itself: 0xff + 0x0f = 0x10e, which gives red 0x0e and
        // green 0xe2 + 0x0f = 0xf1.
        list.put(Color.argb(0xff, 0x0e, 0xf1, 0xb3), new HexInfo("E3-122", 45.603092f, 146.55380f));
        list.put(Color.argb(0xff, 0x1d, 0xf1, 0xb3), new HexInfo("E3-123", 45.578133f, 146.85623f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE4() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0x9a, 0x87, 0xc2), new HexInfo("E4-102", 45.680233f, 140.29579f));
        list.put(Color.argb(0xff, 0xa9, 0x87, 0xc2), new HexInfo("E4-103", 45.678562f, 140.60097f));
        list.put(Color.argb(0xff, 0xb8, 0x87, 0xc2), new HexInfo("E4-104", 45.675747f, 140.90610f));
        list.put(Color.argb(0xff, 0xc7, 0x87, 0xc2), new HexInfo("E4-105", 45.671795f, 141.21118f));
        list.put(Color.argb(0xff, 0xd6, 0x87, 0xc2), new HexInfo("E4-106", 45.666706f, 141.5162f));
        list.put(Color.argb(0xff, 0xe5, 0x87, 0xc2), new HexInfo("E4-107", 45.660477f, 141.82112f));
        list.put(Color.argb(0xff, 0xf4, 0x87, 0xc2), new HexInfo("E4-108", 45.653110f, 142.12596f));
        list.put(Color.argb(0xff, 0x03, 0x96, 0xc2), new HexInfo("E4-109", 45.644608f, 142.43066f));
        list.put(Color.argb(0xff, 0x12, 0x96, 0xc2), new HexInfo("E4-110", 45.634968f, 142.73523f));
        list.put(Color.argb(0xff, 0x21, 0x96, 0xc2), new HexInfo("E4-111", 45.624200f, 143.03964f));
        list.put(Color.argb(0xff, 0x30, 0x96, 0xc2), new HexInfo("E4-112", 45.612290f, 143.34389f));
        list.put(Color.argb(0xff, 0x3f, 0x96, 0xc2), new HexInfo("E4-113", 45.599255f, 143.64793f));
        list.put(Color.argb(0xff, 0x4e, 0x96, 0xc2), new HexInfo("E4-114", 45.585087f, 143.95178f));
        list.put(Color.argb(0xff, 0x5d, 0x96, 0xc2), new HexInfo("E4-115", 45.569786f, 144.25542f));
        list.put(Color.argb(0xff, 0x6c, 0x96, 0xc2), new HexInfo("E4-116", 45.553364f, 144.55880f));
        list.put(Color.argb(0xff, 0x7b, 0x96, 0xc2), new HexInfo("E4-117", 45.535812f, 144.86194f));
        list.put(Color.argb(0xff, 0x8a, 0x96, 0xc2), new HexInfo("E4-118", 45.517136f, 145.1648f));
        list.put(Color.argb(0xff, 0x99, 0x96, 0xc2), new HexInfo("E4-119", 45.49734f, 145.46736f));
        list.put(Color.argb(0xff, 0xa8, 0x96, 0xc2), new HexInfo("E4-120", 45.476425f, 145.76962f));
        list.put(Color.argb(0xff, 0xb7, 0x96, 0xc2), new HexInfo("E4-121", 45.454390f, 146.07156f));
        list.put(Color.argb(0xff, 0xc6, 0x96, 0xc2), new HexInfo("E4-122", 45.431244f, 146.37317f));
        list.put(Color.argb(0xff, 0xd5, 0x96, 0xc2), new HexInfo("E4-123", 45.406982f, 146.67442f));
        list.put(Color.argb(0xff, 0xe4, 0x96, 0xc2), new HexInfo("E4-124", 45.38161f, 146.9753f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE5() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0x52, 0x3b, 0xd1), new HexInfo("E5-102", 45.494404f, 140.44632f));
        list.put(Color.argb(0xff, 0x61, 0x3b, 0xd1), new HexInfo("E5-103", 45.492172f, 140.75008f));
        list.put(Color.argb(0xff, 0x70, 0x3b, 0xd1), new HexInfo("E5-104", 45.488808f, 141.05379f));
        list.put(Color.argb(0xff, 0x7f, 0x3b, 0xd1), new HexInfo("E5-105", 45.484314f, 141.35744f));
        list.put(Color.argb(0xff, 0x8e, 0x3b, 0xd1), new HexInfo("E5-106", 45.478687f, 141.66101f));
        list.put(Color.argb(0xff, 0x9d, 0x3b, 0xd1), new HexInfo("E5-107", 45.471930f, 141.96451f));
        list.put(Color.argb(0xff, 0xac, 0x3b, 0xd1), new HexInfo("E5-108", 45.464043f, 142.26787f));
        list.put(Color.argb(0xff, 0xbb, 0x3b, 0xd1), new HexInfo("E5-109", 45.455025f, 142.57112f));
        list.put(Color.argb(0xff, 0xca, 0x3b, 0xd1), new HexInfo("E5-110", 45.444878f, 142.87422f));
        list.put(Color.argb(0xff, 0xd9, 0x3b, 0xd1), new HexInfo("E5-111", 45.433605f, 143.17717f));
        list.put(Color.argb(0xff, 0xe8, 0x3b, 0xd1), new HexInfo("E5-112", 45.421207f, 143.47992f));
        list.put(Color.argb(0xff, 0xf7, 0x3b, 0xd1), new HexInfo("E5-113", 45.407684f, 143.78250f));
        list.put(Color.argb(0xff, 0x06, 0x4a, 0xd1), new HexInfo("E5-114", 45.393036f, 144.08485f));
        list.put(Color.argb(0xff, 0x15, 0x4a, 0xd1), new HexInfo("E5-115", 45.377270f, 144.38698f));
        list.put(Color.argb(0xff, 0x24, 0x4a, 0xd1), new HexInfo("E5-116", 45.36038f, 144.68887f));
        list.put(Color.argb(0xff, 0x33, 0x4a, 0xd1), new HexInfo("E5-117", 45.342373f, 144.9905f));
        list.put(Color.argb(0xff, 0x42, 0x4a, 0xd1), new HexInfo("E5-118", 45.323250f, 145.29184f));
        list.put(Color.argb(0xff, 0x51, 0x4a, 0xd1), new HexInfo("E5-119", 45.30301f, 145.5929f));
        list.put(Color.argb(0xff, 0x60, 0x4a, 0xd1), new HexInfo("E5-120", 45.281662f, 145.89365f));
        list.put(Color.argb(0xff, 0x6f, 0x4a, 0xd1), new HexInfo("E5-121", 45.2592f, 146.19406f));
        list.put(Color.argb(0xff, 0x7e, 0x4a, 0xd1), new HexInfo("E5-122", 45.235634f, 146.49414f));
        list.put(Color.argb(0xff, 0x8d, 0x4a, 0xd1), new HexInfo("E5-123", 45.210960f, 146.79385f));
        return Collections.unmodifiableMap(list);
    }

}
