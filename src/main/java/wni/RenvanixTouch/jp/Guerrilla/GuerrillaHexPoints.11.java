package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

// Builds the hex-point maps for the K0, K1 and K2 groups, keyed by packed colour values.
public class GuerrillaHexPoints {
    /**
     * Returns a read-only map from packed ARGB colour to the K0 entry. Color.argb packs as
     * (a<<24)|(r<<16)|(g<<8)|b, so the first key is 0xFFCECAFC. Because alpha is 0xff, every key
     * is a negative int. A lookup only hits when the caller's colour also has alpha 0xff, since
     * alpha is part of the key.
     */
    private static final Map<Integer, HexInfo> initK0()
    {
        // A TreeMap orders keys by signed Integer value, not by insertion or label order. With
        // alpha fixed this equals ascending RGB, so iterating the result puts K0-105 (0xFF07060B)
        // and K0-106 ahead of K0-050. Natural ordering also rejects a null key: get(null) on the
        // returned map throws NullPointerException, while an unknown colour just returns null.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        // Each entry's red is 15 above the previous one, and the labels rise by one. Two puts with
        // the same colour would silently keep only the later entry, so every colour within a group
        // must stay distinct.
        list.put(Color.argb(0xff, 206, 202, 252), new HexInfo( "K0-050", 34.617424f, 127.810480f));
        list.put(Color.argb(0xff, 221, 202, 252), new HexInfo( "K0-051", 34.658424f, 128.042400f));
        list.put(Color.argb(0xff, 236, 202, 252), new HexInfo( "K0-052", 34.698666f, 128.274730f));
        list.put(Color.argb(0xff, 251, 202, 252), new HexInfo( "K0-053", 34.738140f, 128.507450f));
        // Red wraps past 255 here (251 + 15 = 266, stored as 10) and green rises by 15 at the same
        // step. The keys are therefore not a fixed integer stride apart.
        list.put(Color.argb(0xff, 10, 217, 252), new HexInfo( "K0-054", 34.776844f, 128.740540f));
        list.put(Color.argb(0xff, 25, 217, 252), new HexInfo( "K0-055", 34.814780f, 128.974010f));
        list.put(Color.argb(0xff, 40, 217, 252), new HexInfo( "K0-056", 34.851944f, 129.207870f));
        list.put(Color.argb(0xff, 55, 217, 252), new HexInfo( "K0-057", 34.888332f, 129.442080f));
        list.put(Color.argb(0xff, 70, 217, 252), new HexInfo( "K0-058", 34.923940f, 129.676650f));
        list.put(Color.argb(0xff, 85, 217, 252), new HexInfo( "K0-059", 34.958767f, 129.911580f));
        list.put(Color.argb(0xff, 100, 217, 252), new HexInfo( "K0-060", 34.992810f, 130.146840f));
        list.put(Color.argb(0xff, 115, 217, 252), new HexInfo( "K0-061", 35.026066f, 130.382450f));
        list.put(Color.argb(0xff, 130, 217, 252), new HexInfo( "K0-062", 35.058537f, 130.618380f));
        list.put(Color.argb(0xff, 145, 217, 252), new HexInfo( "K0-063", 35.090214f, 130.854630f));
        list.put(Color.argb(0xff, 160, 217, 252), new HexInfo( "K0-064", 35.121100f, 131.091190f));
        list.put(Color.argb(0xff, 175, 217, 252), new HexInfo( "K0-065", 35.151188f, 131.328060f));
        list.put(Color.argb(0xff, 190, 217, 252), new HexInfo( "K0-066", 35.180480f, 131.565230f));
        list.put(Color.argb(0xff, 205, 217, 252), new HexInfo( "K0-067", 35.208973f, 131.802690f));
        list.put(Color.argb(0xff, 220, 217, 252), new HexInfo( "K0-068", 35.236664f, 132.040440f));
        list.put(Color.argb(0xff, 235, 217, 252), new HexInfo( "K0-069", 35.263554f, 132.278460f));
        list.put(Color.argb(0xff, 250, 217, 252), new HexInfo( "K0-070", 35.289635f, 132.516750f));
        list.put(Color.argb(0xff, 9, 232, 252), new HexInfo( "K0-071", 35.314907f, 132.755310f));
        list.put(Color.argb(0xff, 24, 232, 252), new HexInfo( "K0-072", 35.339370f, 132.994110f));
        list.put(Color.argb(0xff, 39, 232, 252), new HexInfo( "K0-073", 35.363026f, 133.233150f));
        list.put(Color.argb(0xff, 54, 232, 252), new HexInfo( "K0-074", 35.385864f, 133.472440f));
        list.put(Color.argb(0xff, 69, 232, 252), new HexInfo( "K0-075", 35.407890f, 133.711960f));
        list.put(Color.argb(0xff, 84, 232, 252), new HexInfo( "K0-076", 35.429096f, 133.951690f));
        list.put(Color.argb(0xff, 99, 232, 252), new HexInfo( "K0-077", 35.449490f, 134.191650f));
        list.put(Color.argb(0xff, 114, 232, 252), new HexInfo( "K0-078", 35.469060f, 134.431800f));
        list.put(Color.argb(0xff, 129, 232, 252), new HexInfo( "K0-079", 35.487812f, 134.672150f));
        list.put(Color.argb(0xff, 144, 232, 252), new HexInfo( "K0-080", 35.505737f, 134.912690f));
        list.put(Color.argb(0xff, 159, 232, 252), new HexInfo( "K0-081", 35.522842f, 135.153400f));
        list.put(Color.argb(0xff, 174, 232, 252), new HexInfo( "K0-082", 35.539124f, 135.394290f));
        list.put(Color.argb(0xff, 189, 232, 252), new HexInfo( "K0-083", 35.554577f, 135.635350f));
        list.put(Color.argb(0xff, 204, 232, 252), new HexInfo( "K0-084", 35.569202f, 135.876560f));
        list.put(Color.argb(0xff, 219, 232, 252), new HexInfo( "K0-085", 35.583000f, 136.117900f));
        list.put(Color.argb(0xff, 234, 232, 252), new HexInfo( "K0-086", 35.595970f, 136.359390f));
        list.put(Color.argb(0xff, 249, 232, 252), new HexInfo( "K0-087", 35.608105f, 136.601010f));
        list.put(Color.argb(0xff, 8, 247, 252), new HexInfo( "K0-088", 35.619410f, 136.842760f));
        list.put(Color.argb(0xff, 23, 247, 252), new HexInfo( "K0-089", 35.629887f, 137.084630f));
        list.put(Color.argb(0xff, 38, 247, 252), new HexInfo( "K0-090", 35.639530f, 137.326580f));
        list.put(Color.argb(0xff, 53, 247, 252), new HexInfo( "K0-091", 35.648335f, 137.568630f));
        list.put(Color.argb(0xff, 68, 247, 252), new HexInfo( "K0-092", 35.656310f, 137.810780f));
        list.put(Color.argb(0xff, 83, 247, 252), new HexInfo( "K0-093", 35.663450f, 138.053000f));
        list.put(Color.argb(0xff, 98, 247, 252), new HexInfo( "K0-094", 35.669750f, 138.295290f));
        list.put(Color.argb(0xff, 113, 247, 252), new HexInfo( "K0-095", 35.675217f, 138.537630f));
        list.put(Color.argb(0xff, 128, 247, 252), new HexInfo( "K0-096", 35.679848f, 138.780040f));
        list.put(Color.argb(0xff, 143, 247, 252), new HexInfo( "K0-097", 35.683643f, 139.022490f));
        list.put(Color.argb(0xff, 158, 247, 252), new HexInfo( "K0-098", 35.686600f, 139.264970f));
        list.put(Color.argb(0xff, 173, 247, 252), new HexInfo( "K0-099", 35.688717f, 139.507480f));
        // The float literals keep only about seven significant digits. Near 140, adjacent floats
        // are about 0.0000153 apart, so 139.750000f is stored exactly, but trailing digits in most
        // other values are rounded.
        list.put(Color.argb(0xff, 188, 247, 252), new HexInfo( "K0-100", 35.690000f, 139.750000f));
        list.put(Color.argb(0xff, 203, 247, 252), new HexInfo( "K0-101", 35.690445f, 139.992540f));
        list.put(Color.argb(0xff, 218, 247, 252), new HexInfo( "K0-102", 35.690052f, 140.235080f));
        list.put(Color.argb(0xff, 233, 247, 252), new HexInfo( "K0-103", 35.688820f, 140.477600f));
        list.put(Color.argb(0xff, 248, 247, 252), new HexInfo( "K0-104", 35.686752f, 140.720110f));
        // Green and blue both wrap at this step (247 + 15 gives 6, 252 + 15 gives 11). That is why
        // this key and the next sort lowest in the map.
        list.put(Color.argb(0xff, 7, 6, 11), new HexInfo( "K0-105", 35.683850f, 140.962590f));
        list.put(Color.argb(0xff, 22, 6, 11), new HexInfo( "K0-106", 35.680107f, 141.205030f));
        // The wrapper blocks put and remove on the result. The TreeMap itself lives only in this
        // local variable and never escapes, so nothing can change the contents after return.
        return Collections.unmodifiableMap(list);
    }

    /**
     * Same layout as initK0: 57 entries labelled K1-049 to K1-105, with red stepping by 15 and
     * blue fixed at 11. This group starts one label number lower than K0 and K2.
     */
    private static final Map<Integer, HexInfo> initK1()
    {
        // Same ordering and null-key behaviour as in initK0. The first key here is 0xFF777E0B.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(0xff, 119, 126, 11), new HexInfo( "K1-049", 34.430946f, 127.738250f));
        list.put(Color.argb(0xff, 134, 126, 11), new HexInfo( "K1-050", 34.472122f, 127.969210f));
        list.put(Color.argb(0xff, 149, 126, 11), new HexInfo( "K1-051", 34.512540f, 128.200560f));
        list.put(Color.argb(0xff, 164, 126, 11), new HexInfo( "K1-052", 34.552200f, 128.432300f));
        list.put(Color.argb(0xff, 179, 126, 11), new HexInfo( "K1-053", 34.591095f, 128.664410f));
        list.put(Color.argb(0xff, 194, 126, 11), new HexInfo( "K1-054", 34.629227f, 128.896930f));
        list.put(Color.argb(0xff, 209, 126, 11), new HexInfo( "K1-055", 34.666588f, 129.129790f));
        list.put(Color.argb(0xff, 224, 126, 11), new HexInfo( "K1-056", 34.703180f, 129.363040f));
        list.put(Color.argb(0xff, 239, 126, 11), new HexInfo( "K1-057", 34.738995f, 129.596620f));
        list.put(Color.argb(0xff, 254, 126, 11), new HexInfo( "K1-058", 34.774036f, 129.830570f));
        // Red wraps (254 + 15 = 269, stored as 13) and green rises from 126 to 141.
        list.put(Color.argb(0xff, 13, 141, 11), new HexInfo( "K1-059", 34.808300f, 130.064870f));
        list.put(Color.argb(0xff, 28, 141, 11), new HexInfo( "K1-060", 34.841780f, 130.299480f));
        list.put(Color.argb(0xff, 43, 141, 11), new HexInfo( "K1-061", 34.874477f, 130.534440f));
        list.put(Color.argb(0xff, 58, 141, 11), new HexInfo( "K1-062", 34.906390f, 130.769710f));
        list.put(Color.argb(0xff, 73, 141, 11), new HexInfo( "K1-063", 34.937515f, 131.005300f));
        list.put(Color.argb(0xff, 88, 141, 11), new HexInfo( "K1-064", 34.967850f, 131.241200f));
        list.put(Color.argb(0xff, 103, 141, 11), new HexInfo( "K1-065", 34.997390f, 131.477390f));
        list.put(Color.argb(0xff, 118, 141, 11), new HexInfo( "K1-066", 35.026134f, 131.713880f));
        list.put(Color.argb(0xff, 133, 141, 11), new HexInfo( "K1-067", 35.054085f, 131.950650f));
        list.put(Color.argb(0xff, 148, 141, 11), new HexInfo( "K1-068", 35.081238f, 132.187700f));
        list.put(Color.argb(0xff, 163, 141, 11), new HexInfo( "K1-069", 35.107586f, 132.425020f));
        list.put(Color.argb(0xff, 178, 141, 11), new HexInfo( "K1-070", 35.133133f, 132.662600f));
        list.put(Color.argb(0xff, 193, 141, 11), new HexInfo( "K1-071", 35.157875f, 132.900440f));
        list.put(Color.argb(0xff, 208, 141, 11), new HexInfo( "K1-072", 35.181812f, 133.138520f));
        list.put(Color.argb(0xff, 223, 141, 11), new HexInfo( "K1-073", 35.204940f, 133.376830f));
        list.put(Color.argb(0xff, 238, 141, 11), new HexInfo( "K1-074", 35.227260f, 133.615390f));
        list.put(Color.argb(0xff, 253, 141, 11), new HexInfo( "K1-075", 35.248768f, 133.854160f));
        // Red wraps again (253 + 15 = 268, stored as 12) and green rises to 156.
        list.put(Color.argb(0xff, 12, 156, 11), new HexInfo( "K1-076", 35.269460f, 134.093140f));
        list.put(Color.argb(0xff, 27, 156, 11), new HexInfo( "K1-077", 35.289340f, 134.332340f));
        list.put(Color.argb(0xff, 42, 156, 11), new HexInfo( "K1-078", 35.308403f, 134.571730f));
        list.put(Color.argb(0xff, 57, 156, 11), new HexInfo( "K1-079", 35.326650f, 134.811310f));
        list.put(Color.argb(0xff, 72, 156, 11), new HexInfo( "K1-080", 35.344074f, 135.051070f));
        list.put(Color.argb(0xff, 87, 156, 11), new HexInfo( "K1-081", 35.360683f, 135.291020f));
        list.put(Color.argb(0xff, 102, 156, 11), new HexInfo( "K1-082", 35.376470f, 135.531110f));
        list.put(Color.argb(0xff, 117, 156, 11), new HexInfo( "K1-083", 35.391430f, 135.771380f));
        list.put(Color.argb(0xff, 132, 156, 11), new HexInfo( "K1-084", 35.405567f, 136.011780f));
        list.put(Color.argb(0xff, 147, 156, 11), new HexInfo( "K1-085", 35.418884f, 136.252330f));
        list.put(Color.argb(0xff, 162, 156, 11), new HexInfo( "K1-086", 35.431374f, 136.493010f));
        list.put(Color.argb(0xff, 177, 156, 11), new HexInfo( "K1-087", 35.443035f, 136.733830f));
        list.put(Color.argb(0xff, 192, 156, 11), new HexInfo( "K1-088", 35.453870f, 136.974750f));
        list.put(Color.argb(0xff, 207, 156, 11), new HexInfo( "K1-089", 35.463875f, 137.215770f));
        list.put(Color.argb(0xff, 222, 156, 11), new HexInfo( "K1-090", 35.473053f, 137.456910f));
        list.put(Color.argb(0xff, 237, 156, 11), new HexInfo( "K1-091", 35.481400f, 137.698120f));
        list.put(Color.argb(0xff, 252, 156, 11), new HexInfo( "K1-092", 35.488920f, 137.939420f));
        list.put(Color.argb(0xff, 11, 171, 11), new HexInfo( "K1-093", 35.495600f, 138.180800f));
        list.put(Color.argb(0xff, 26, 171, 11), new HexInfo( "K1-094", 35.501457f, 138.422230f));
        list.put(Color.argb(0xff, 41, 171, 11), new HexInfo( "K1-095", 35.506480f, 138.663730f));
        list.put(Color.argb(0xff, 56, 171, 11), new HexInfo( "K1-096", 35.510670f, 138.905270f));
        list.put(Color.argb(0xff, 71, 171, 11), new HexInfo( "K1-097", 35.514030f, 139.146850f));
        list.put(Color.argb(0xff, 86, 171, 11), new HexInfo( "K1-098", 35.516556f, 139.388460f));
        list.put(Color.argb(0xff, 101, 171, 11), new HexInfo( "K1-099", 35.518246f, 139.630100f));
        list.put(Color.argb(0xff, 116, 171, 11), new HexInfo( "K1-100", 35.519104f, 139.871730f));
        list.put(Color.argb(0xff, 131, 171, 11), new HexInfo( "K1-101", 35.519130f, 140.113390f));
        list.put(Color.argb(0xff, 146, 171, 11), new HexInfo( "K1-102", 35.518322f, 140.355030f));
        list.put(Color.argb(0xff, 161, 171, 11), new HexInfo( "K1-103", 35.516680f, 140.596660f));
        list.put(Color.argb(0xff, 176, 171, 11), new HexInfo( "K1-104", 35.514210f, 140.838270f));
        list.put(Color.argb(0xff, 191, 171, 11), new HexInfo( "K1-105", 35.510902f, 141.079860f));
        return Collections.unmodifiableMap(list);
    }

    /**
     * Same layout again: 57 entries labelled K2-050 to K2-106, with blue fixed at 26 and the first
     * key 0xFF3E321A.
     */
    private static final Map<Integer, HexInfo> initK2()
    {
        // Same ordering, null-key and read-only behaviour as the K0 map.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(0xff, 62, 50, 26), new HexInfo( "K2-050", 34.286053f, 127.896576f));
        list.put(Color.argb(0xff, 77, 50, 26), new HexInfo( "K2-051", 34.326650f, 128.126950f));
        list.put(Color.argb(0xff, 92, 50, 26), new HexInfo( "K2-052", 34.366490f, 128.357730f));
        list.put(Color.argb(0xff, 107, 50, 26), new HexInfo( "K2-053", 34.405570f, 128.588880f));
        list.put(Color.argb(0xff, 122, 50, 26), new HexInfo( "K2-054", 34.443893f, 128.820420f));
        list.put(Color.argb(0xff, 137, 50, 26), new HexInfo( "K2-055", 34.481450f, 129.052320f));
        list.put(Color.argb(0xff, 152, 50, 26), new HexInfo( "K2-056", 34.518240f, 129.284590f));
        list.put(Color.argb(0xff, 167, 50, 26), new HexInfo( "K2-057", 34.554264f, 129.517230f));
        list.put(Color.argb(0xff, 182, 50, 26), new HexInfo( "K2-058", 34.589516f, 129.750200f));
        list.put(Color.argb(0xff, 197, 50, 26), new HexInfo( "K2-059", 34.623997f, 129.983500f));
        list.put(Color.argb(0xff, 212, 50, 26), new HexInfo( "K2-060", 34.657696f, 130.217160f));
        list.put(Color.argb(0xff, 227, 50, 26), new HexInfo( "K2-061", 34.690620f, 130.451160f));
        list.put(Color.argb(0xff, 242, 50, 26), new HexInfo( "K2-062", 34.722763f, 130.685460f));
        // Red wraps (242 + 15 = 257, stored as 1) and green rises from 50 to 65.
        list.put(Color.argb(0xff, 1, 65, 26), new HexInfo( "K2-063", 34.754124f, 130.920070f));
        list.put(Color.argb(0xff, 16, 65, 26), new HexInfo( "K2-064", 34.784700f, 131.155000f));
        list.put(Color.argb(0xff, 31, 65, 26), new HexInfo( "K2-065", 34.814484f, 131.390230f));
        list.put(Color.argb(0xff, 46, 65, 26), new HexInfo( "K2-066", 34.843480f, 131.625750f));
        list.put(Color.argb(0xff, 61, 65, 26), new HexInfo( "K2-067", 34.871685f, 131.861560f));
        list.put(Color.argb(0xff, 76, 65, 26), new HexInfo( "K2-068", 34.899097f, 132.097640f));
        list.put(Color.argb(0xff, 91, 65, 26), new HexInfo( "K2-069", 34.925713f, 132.333980f));
        list.put(Color.argb(0xff, 106, 65, 26), new HexInfo( "K2-070", 34.951530f, 132.570600f));
        list.put(Color.argb(0xff, 121, 65, 26), new HexInfo( "K2-071", 34.976547f, 132.807480f));
        list.put(Color.argb(0xff, 136, 65, 26), new HexInfo( "K2-072", 35.000763f, 133.044600f));
        list.put(Color.argb(0xff, 151, 65, 26), new HexInfo( "K2-073", 35.024178f, 133.281950f));
        list.put(Color.argb(0xff, 166, 65, 26), new HexInfo( "K2-074", 35.046783f, 133.519550f));
        list.put(Color.argb(0xff, 181, 65, 26), new HexInfo( "K2-075", 35.068584f, 133.757370f));
        list.put(Color.argb(0xff, 196, 65, 26), new HexInfo( "K2-076", 35.089580f, 133.995390f));
        list.put(Color.argb(0xff, 211, 65, 26), new HexInfo( "K2-077", 35.109764f, 134.233630f));
        list.put(Color.argb(0xff, 226, 65, 26), new HexInfo( "K2-078", 35.129135f, 134.472080f));
        list.put(Color.argb(0xff, 241, 65, 26), new HexInfo( "K2-079", 35.147694f, 134.710710f));
        // Red wraps exactly to 0 here (241 + 15 = 256) while green rises to 80.
        list.put(Color.argb(0xff, 0, 80, 26), new HexInfo( "K2-080", 35.165440f, 134.949520f));
        list.put(Color.argb(0xff, 15, 80, 26), new HexInfo( "K2-081", 35.182370f, 135.188500f));
        list.put(Color.argb(0xff, 30, 80, 26), new HexInfo( "K2-082", 35.198483f, 135.427670f));
        list.put(Color.argb(0xff, 45, 80, 26), new HexInfo( "K2-083", 35.213780f, 135.666990f));
        list.put(Color.argb(0xff, 60, 80, 26), new HexInfo( "K2-084", 35.228256f, 135.906460f));
        list.put(Color.argb(0xff, 75, 80, 26), new HexInfo( "K2-085", 35.241913f, 136.146070f));
        list.put(Color.argb(0xff, 90, 80, 26), new HexInfo( "K2-086", 35.254750f, 136.385820f));
        list.put(Color.argb(0xff, 105, 80, 26), new HexInfo( "K2-087", 35.266760f, 136.625700f));
        list.put(Color.argb(0xff, 120, 80, 26), new HexInfo( "K2-088", 35.277954f, 136.865690f));
        list.put(Color.argb(0xff, 135, 80, 26), new HexInfo( "K2-089", 35.288320f, 137.105800f));
        list.put(Color.argb(0xff, 150, 80, 26), new HexInfo( "K2-090", 35.297863f, 137.346010f));
        list.put(Color.argb(0xff, 165, 80, 26), new HexInfo( "K2-091", 35.306580f, 137.586300f));
        list.put(Color.argb(0xff, 180, 80, 26), new HexInfo( "K2-092", 35.314472f, 137.826690f));
        list.put(Color.argb(0xff, 195, 80, 26), new HexInfo( "K2-093", 35.321537f, 138.067150f));
        list.put(Color.argb(0xff, 210, 80, 26), new HexInfo( "K2-094", 35.327774f, 138.307680f));
        list.put(Color.argb(0xff, 225, 80, 26), new HexInfo( "K2-095", 35.333187f, 138.548280f));
        list.put(Color.argb(0xff, 240, 80, 26), new HexInfo( "K2-096", 35.337770f, 138.788910f));
        list.put(Color.argb(0xff, 255, 80, 26), new HexInfo( "K2-097", 35.341522f, 139.029600f));
        // Red reaches 255 on the entry above, and 255 + 15 = 270 wraps to 14 here as green rises
        // to 95.
        list.put(Color.argb(0xff, 14, 95, 26), new HexInfo( "K2-098", 35.344448f, 139.270310f));
        list.put(Color.argb(0xff, 29, 95, 26), new HexInfo( "K2-099", 35.346546f, 139.511060f));
        list.put(Color.argb(0xff, 44, 95, 26), new HexInfo( "K2-100", 35.347816f, 139.751820f));
        list.put(Color.argb(0xff, 59, 95, 26), new HexInfo( "K2-101", 35.348255f, 139.992580f));
        list.put(Color.argb(0xff, 74, 95, 26), new HexInfo( "K2-102", 35.347866f, 140.233350f));
        list.put(Color.argb(0xff, 89, 95, 26), new HexInfo( "K2-103", 35.346650f, 140.474120f));
        list.put(Color.argb(0xff, 104, 95, 26), new HexInfo( "K2-104", 35.344604f, 140.714860f));
        list.put(Color.argb(0xff, 119, 95, 26), new HexInfo( "K2-105", 35.341730f, 140.955580f));
        list.put(Color.argb(0xff, 134, 95, 26), new HexInfo( "K2-106", 35.338024f, 141.196270f));
        return Collections.unmodifiableMap(list);
    }

}
