package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Hex point tables for grid groups Q1 to Q4, each keyed by a packed color value.</p>
 */
public class GuerrillaHexPoints {

    /**
     * Builds the Q1 table. Keys come from Color.argb with alpha fixed at 255, so every key is a
     * negative int: 153, 145, 0x72 packs to 0xFF999172, or -6712974. A lookup only matches if its
     * color is packed the same way, including full alpha.
     */
    private static final Map<Integer, HexInfo> initQ1() {

        // TreeMap orders keys by signed int value. Because every key has alpha 255, this matches
        // ordering by red, then green, then blue. A repeated color would silently replace the
        // earlier point, so every color in a table must be distinct.
        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();

        temp.put(Color.argb(255, 153, 145, 0x72), new HexInfo("Q1-015", 23.52284f, 123.517075f));
        temp.put(Color.argb(255, 168, 145, 0x72), new HexInfo("Q1-016", 23.572311f, 123.6995f));
        temp.put(Color.argb(255, 183, 145, 0x72), new HexInfo("Q1-017", 23.621275f, 123.88227f));
        temp.put(Color.argb(255, 198, 145, 0x72), new HexInfo("Q1-018", 23.669727f, 124.06538f));
        temp.put(Color.argb(255, 213, 145, 0x72), new HexInfo("Q1-019", 23.717665f, 124.24882f));
        temp.put(Color.argb(255, 228, 145, 0x72), new HexInfo("Q1-020", 23.765087f, 124.43259f));
        temp.put(Color.argb(255, 243, 145, 0x72), new HexInfo("Q1-021", 23.811989f, 124.616684f));
        // Red rises by 15 per point and wraps modulo 256, carrying 15 into green. Here 243 + 15 =
        // 258 becomes red 2, and green goes from 145 to 160. Each channel must stay within 0 to
        // 255, or it spills into the neighboring byte of the packed key.
        temp.put(Color.argb(255, 2, 160, 0x72), new HexInfo("Q1-022", 23.858372f, 124.80111f));
        temp.put(Color.argb(255, 17, 160, 0x72), new HexInfo("Q1-023", 23.90423f, 124.98586f));
        temp.put(Color.argb(255, 32, 160, 0x72), new HexInfo("Q1-024", 23.949564f, 125.17093f));
        temp.put(Color.argb(255, 47, 160, 0x72), new HexInfo("Q1-025", 23.99437f, 125.356316f));
        temp.put(Color.argb(255, 62, 160, 0x72), new HexInfo("Q1-026", 24.038647f, 125.542015f));
        temp.put(Color.argb(255, 77, 160, 0x72), new HexInfo("Q1-027", 24.08239f, 125.72803f));
        temp.put(Color.argb(255, 92, 160, 0x72), new HexInfo("Q1-028", 24.125599f, 125.914345f));
        temp.put(Color.argb(255, 107, 160, 0x72), new HexInfo("Q1-029", 24.168272f, 126.10097f));
        temp.put(Color.argb(255, 122, 160, 0x72), new HexInfo("Q1-030", 24.210407f, 126.287895f));
        temp.put(Color.argb(255, 137, 160, 0x72), new HexInfo("Q1-031", 24.252f, 126.47512f));
        temp.put(Color.argb(255, 152, 160, 0x72), new HexInfo("Q1-032", 24.29305f, 126.662636f));

        // Wrapped read-only, so callers cannot add, remove or replace points.
        return Collections.unmodifiableMap(temp);
    }

    /**
     * Q2 runs from Q2-015 to Q2-033, one point more than Q1 and Q3.
     */
    private static final Map<Integer, HexInfo> initQ2() {

        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();
        temp.put(Color.argb(255, 81, 69, 0x81), new HexInfo("Q2-015", 23.352583f, 123.47279f));
        temp.put(Color.argb(255, 96, 69, 0x81), new HexInfo("Q2-016", 23.40209f, 123.654594f));
        temp.put(Color.argb(255, 111, 69, 0x81), new HexInfo("Q2-017", 23.451094f, 123.83673f));
        temp.put(Color.argb(255, 126, 69, 0x81), new HexInfo("Q2-018", 23.499586f, 124.0192f));
        temp.put(Color.argb(255, 141, 69, 0x81), new HexInfo("Q2-019", 23.54757f, 124.20201f));
        temp.put(Color.argb(255, 156, 69, 0x81), new HexInfo("Q2-020", 23.59504f, 124.38515f));
        temp.put(Color.argb(255, 171, 69, 0x81), new HexInfo("Q2-021", 23.641994f, 124.56861f));
        temp.put(Color.argb(255, 186, 69, 0x81), new HexInfo("Q2-022", 23.688433f, 124.7524f));
        temp.put(Color.argb(255, 201, 69, 0x81), new HexInfo("Q2-023", 23.734348f, 124.936516f));
        temp.put(Color.argb(255, 216, 69, 0x81), new HexInfo("Q2-024", 23.779743f, 125.12095f));
        temp.put(Color.argb(255, 231, 69, 0x81), new HexInfo("Q2-025", 23.824614f, 125.305695f));
        temp.put(Color.argb(255, 246, 69, 0x81), new HexInfo("Q2-026", 23.868958f, 125.49075f));
        // Same carry as in Q1: 246 + 15 = 261 gives red 5, and green goes from 69 to 84.
        temp.put(Color.argb(255, 5, 84, 0x81), new HexInfo("Q2-027", 23.912771f, 125.676125f));
        temp.put(Color.argb(255, 20, 84, 0x81), new HexInfo("Q2-028", 23.956055f, 125.8618f));
        temp.put(Color.argb(255, 35, 84, 0x81), new HexInfo("Q2-029", 23.998806f, 126.04778f));
        temp.put(Color.argb(255, 50, 84, 0x81), new HexInfo("Q2-030", 24.041021f, 126.23406f));
        temp.put(Color.argb(255, 65, 84, 0x81), new HexInfo("Q2-031", 24.082699f, 126.42064f));
        temp.put(Color.argb(255, 80, 84, 0x81), new HexInfo("Q2-032", 24.123837f, 126.60751f));
        temp.put(Color.argb(255, 95, 84, 0x81), new HexInfo("Q2-033", 24.164433f, 126.79467f));

        return Collections.unmodifiableMap(temp);
    }

    private static final Map<Integer, HexInfo> initQ3() {
        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();

        temp.put(Color.argb(255, 9, 249, 0x81), new HexInfo("Q3-015", 23.232162f, 123.60997f));
        temp.put(Color.argb(255, 24, 249, 0x81), new HexInfo("Q3-016", 23.281204f, 123.79148f));
        temp.put(Color.argb(255, 39, 249, 0x81), new HexInfo("Q3-017", 23.329739f, 123.97333f));
        temp.put(Color.argb(255, 54, 249, 0x81), new HexInfo("Q3-018", 23.377766f, 124.15551f));
        temp.put(Color.argb(255, 69, 249, 0x81), new HexInfo("Q3-019", 23.425282f, 124.33801f));
        temp.put(Color.argb(255, 84, 249, 0x81), new HexInfo("Q3-020", 23.472286f, 124.52085f));
        temp.put(Color.argb(255, 99, 249, 0x81), new HexInfo("Q3-021", 23.518778f, 124.70401f));
        temp.put(Color.argb(255, 114, 249, 0x81), new HexInfo("Q3-022", 23.56475f, 124.88749f));
        temp.put(Color.argb(255, 129, 249, 0x81), new HexInfo("Q3-023", 23.610205f, 125.07128f));
        temp.put(Color.argb(255, 144, 249, 0x81), new HexInfo("Q3-024", 23.655138f, 125.255394f));
        temp.put(Color.argb(255, 159, 249, 0x81), new HexInfo("Q3-025", 23.699549f, 125.43982f));
        temp.put(Color.argb(255, 174, 249, 0x81), new HexInfo("Q3-026", 23.743431f, 125.62455f));
        temp.put(Color.argb(255, 189, 249, 0x81), new HexInfo("Q3-027", 23.786787f, 125.80959f));
        temp.put(Color.argb(255, 204, 249, 0x81), new HexInfo("Q3-028", 23.829613f, 125.994934f));
        temp.put(Color.argb(255, 219, 249, 0x81), new HexInfo("Q3-029", 23.871908f, 126.18057f));
        temp.put(Color.argb(255, 234, 249, 0x81), new HexInfo("Q3-030", 23.913668f, 126.36651f));
        temp.put(Color.argb(255, 249, 249, 0x81), new HexInfo("Q3-031", 23.95489f, 126.55274f));
        // Red and green both overflow here. 249 + 15 = 264 gives red 8 and green 8, and blue
        // carries from 0x81 to 0x90.
        temp.put(Color.argb(255, 8, 8, 0x90), new HexInfo("Q3-032", 23.995575f, 126.73926f));

        return Collections.unmodifiableMap(temp);
    }

    /**
     * Like Q2, this table ends at 033 and holds 19 points.
     */
    private static final Map<Integer, HexInfo> initQ4() {

        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();

        temp.put(Color.argb(255, 193, 158, 0x90), new HexInfo("Q4-015", 23.06253f, 123.565636f));
        temp.put(Color.argb(255, 208, 158, 0x90), new HexInfo("Q4-016", 23.111607f, 123.74652f));
        temp.put(Color.argb(255, 223, 158, 0x90), new HexInfo("Q4-017", 23.160181f, 123.92775f));
        temp.put(Color.argb(255, 238, 158, 0x90), new HexInfo("Q4-018", 23.20825f, 124.1093f));
        temp.put(Color.argb(255, 253, 158, 0x90), new HexInfo("Q4-019", 23.255812f, 124.29118f));
        // 253 + 15 = 268 gives red 12, and green goes from 158 to 173.
        temp.put(Color.argb(255, 12, 173, 0x90), new HexInfo("Q4-020", 23.302866f, 124.47339f));
        temp.put(Color.argb(255, 27, 173, 0x90), new HexInfo("Q4-021", 23.34941f, 124.65592f));
        temp.put(Color.argb(255, 42, 173, 0x90), new HexInfo("Q4-022", 23.395437f, 124.838776f));
        temp.put(Color.argb(255, 57, 173, 0x90), new HexInfo("Q4-023", 23.44095f, 125.02194f));
        temp.put(Color.argb(255, 72, 173, 0x90), new HexInfo("Q4-024", 23.485945f, 125.20542f));
        temp.put(Color.argb(255, 87, 173, 0x90), new HexInfo("Q4-025", 23.530418f, 125.38921f));
        temp.put(Color.argb(255, 102, 173, 0x90), new HexInfo("Q4-026", 23.57437f, 125.57331f));
        temp.put(Color.argb(255, 117, 173, 0x90), new HexInfo("Q4-027", 23.617796f, 125.75771f));
        temp.put(Color.argb(255, 132, 173, 0x90), new HexInfo("Q4-028", 23.660696f, 125.94242f));
        temp.put(Color.argb(255, 147, 173, 0x90), new HexInfo("Q4-029", 23.703068f, 126.127426f));
        temp.put(Color.argb(255, 162, 173, 0x90), new HexInfo("Q4-030", 23.744907f, 126.31273f));
        temp.put(Color.argb(255, 177, 173, 0x90), new HexInfo("Q4-031", 23.786215f, 126.49832f));
        temp.put(Color.argb(255, 192, 173, 0x90), new HexInfo("Q4-032", 23.826986f, 126.684204f));
        temp.put(Color.argb(255, 207, 173, 0x90), new HexInfo("Q4-033", 23.86722f, 126.87037f));

        return Collections.unmodifiableMap(temp);
    }
}
