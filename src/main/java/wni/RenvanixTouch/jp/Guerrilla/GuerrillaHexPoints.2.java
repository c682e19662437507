package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lookup tables that turn a map pixel colour into a hex cell. Each table covers one row, and each
 * entry ties an opaque ARGB colour to a HexInfo made of the cell code, a latitude and a longitude
 * in decimal degrees. Within a row the numeric suffix of the code goes up by one per entry, the
 * longitude rises by roughly 0.3 degrees, and the latitude drifts slowly.
 */
public class GuerrillaHexPoints {

    /**
     * Fixed hex point tables keyed by map colour.
     * ヘックスコード | 緯度 | 経度
     */
    private static final Map<Integer, HexInfo> initE6(){
        // TreeMap keeps entries in key order. With alpha fixed at 255 every key has the same top
        // byte, so signed-int order equals RGB order. A repeated colour would silently replace the
        // earlier entry, so every colour within a table must be distinct.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        // Keys are built with full alpha, so only a fully opaque pixel can match. A lookup with
        // any other alpha, or a colour not listed, finds no entry and gets null back from the map.
        list.put(Color.argb(255,   10,239,209),new HexInfo("E6-102", 45.31019f,140.29309f));
        list.put(Color.argb(255,   25,239,209),new HexInfo("E6-103", 45.308537f,140.59547f));
        list.put(Color.argb(255,   40,239,209),new HexInfo("E6-104", 45.305756f,140.89781f));
        list.put(Color.argb(255,   55,239,209),new HexInfo("E6-105", 45.30185f,141.20012f));
        list.put(Color.argb(255,   70,239,209),new HexInfo("E6-106", 45.296818f,141.50235f));
        list.put(Color.argb(255,   85,239,209),new HexInfo("E6-107", 45.29066f,141.80449f));
        list.put(Color.argb(255,  100,239,209),new HexInfo("E6-108", 45.283382f,142.10654f));
        list.put(Color.argb(255,  115,239,209),new HexInfo("E6-109", 45.27498f,142.40846f));
        list.put(Color.argb(255,  130,239,209),new HexInfo("E6-110", 45.265453f,142.71027f));
        list.put(Color.argb(255,  145,239,209),new HexInfo("E6-111", 45.254807f,143.0119f));
        list.put(Color.argb(255,  160,239,209),new HexInfo("E6-112", 45.24304f,143.31339f));
        list.put(Color.argb(255,  175,239,209),new HexInfo("E6-113", 45.230152f,143.61469f));
        list.put(Color.argb(255,  190,239,209),new HexInfo("E6-114", 45.21615f,143.91577f));
        list.put(Color.argb(255,  205,239,209),new HexInfo("E6-115", 45.20103f,144.21666f));
        list.put(Color.argb(255,  220,239,209),new HexInfo("E6-116", 45.184795f,144.5173f));
        list.put(Color.argb(255,  235,239,209),new HexInfo("E6-117", 45.16745f,144.8177f));
        list.put(Color.argb(255,  250,239,209),new HexInfo("E6-118", 45.14899f,145.11783f));
        // The red channel steps by 15 per cell and wraps into the next channel. For example, 250 +
        // 15 = 265, which becomes red 9 and bumps green from 239 to 254. The carried colour must
        // follow this same sum, or the next cell's key would break the sequence.
        list.put(Color.argb(255,    9,254,209),new HexInfo("E6-119", 45.129425f,145.41768f));
        list.put(Color.argb(255,  24,254,209),new HexInfo("E6-120", 45.108753f,145.71722f));
        list.put(Color.argb(255,  39,254,209),new HexInfo("E6-121", 45.086975f,146.01646f));
        list.put(Color.argb(255,  54,254,209),new HexInfo("E6-122", 45.064095f,146.31538f));
        list.put(Color.argb(255,  69,254,209),new HexInfo("E6-123", 45.04011f,146.61394f));
        list.put(Color.argb(255,  84,254,209),new HexInfo("E6-124", 45.015034f,146.91216f));
        // Every call builds a fresh map and returns it read-only, so a caller that tries to put or
        // remove an entry gets an UnsupportedOperationException instead of changing the table.
        return Collections.unmodifiableMap(list);
    }
    /**
     * This row starts at suffix 098, while the E6 row starts at 102. Callers cannot assume every
     * row begins at the same column.
     */
    private static final Map<Integer, HexInfo> initE7(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,  134,148,224), new HexInfo("E7-098",  45.122463f, 139.23822f));
        list.put(Color.argb(255,  149,148,224), new HexInfo("E7-099",  45.124737f, 139.53922f));
        list.put(Color.argb(255,  164,148,224), new HexInfo("E7-100",  45.125893f, 139.84023f));
        list.put(Color.argb(255,  179,148,224), new HexInfo("E7-101",  45.125927f, 140.14125f));
        list.put(Color.argb(255,  194,148,224), new HexInfo("E7-102",  45.12484f, 140.44226f));
        list.put(Color.argb(255,  209,148,224), new HexInfo("E7-103",  45.122635f, 140.74326f));
        list.put(Color.argb(255,  224,148,224), new HexInfo("E7-104",  45.119312f, 141.0442f));
        list.put(Color.argb(255,  239,148,224), new HexInfo("E7-105",  45.11487f, 141.3451f));
        list.put(Color.argb(255,  254,148,224), new HexInfo("E7-106",  45.10931f, 141.6459f));
        // Red wraps here: 254 + 15 = 269, which leaves red 13 and raises green from 148 to 163.
        list.put(Color.argb(255,   13,163,224), new HexInfo("E7-107",  45.10263f, 141.94664f));
        list.put(Color.argb(255,   28,163,224), new HexInfo("E7-108",  45.094833f, 142.24725f));
        list.put(Color.argb(255,   43,163,224), new HexInfo("E7-109",  45.085922f, 142.54776f));
        list.put(Color.argb(255,   58,163,224), new HexInfo("E7-110",  45.075893f, 142.84811f));
        list.put(Color.argb(255,   73,163,224), new HexInfo("E7-111",  45.06475f, 143.14832f));
        list.put(Color.argb(255,   88,163,224), new HexInfo("E7-112",  45.052498f, 143.44833f));
        list.put(Color.argb(255,   103,163,224),new HexInfo("E7-113",  45.03913f, 143.74817f));
        list.put(Color.argb(255,   118,163,224),new HexInfo("E7-114",  45.024654f, 144.0478f));
        list.put(Color.argb(255,   133,163,224),new HexInfo("E7-115",  45.009068f, 144.34721f));
        list.put(Color.argb(255,   148,163,224),new HexInfo("E7-116",  44.992374f, 144.6464f));
        list.put(Color.argb(255,   163,163,224),new HexInfo("E7-117",  44.974575f, 144.94531f));
        list.put(Color.argb(255,   178,163,224),new HexInfo("E7-118",  44.955673f, 145.24396f));
        list.put(Color.argb(255,   193,163,224),new HexInfo("E7-119",  44.93567f, 145.54231f));
        list.put(Color.argb(255,   208,163,224),new HexInfo("E7-120",  44.914566f, 145.84038f));
        list.put(Color.argb(255,   223,163,224),new HexInfo("E7-121",  44.89237f, 146.13812f));
        list.put(Color.argb(255,   238,163,224),new HexInfo("E7-122",  44.869072f, 146.43553f));
        list.put(Color.argb(255,   253,163,224),new HexInfo("E7-123",  44.844685f, 146.7326f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * The same 15-step colour sequence applies in this row, starting from red 62 with green 72 and
     * blue 239.
     */
    private static final Map<Integer, HexInfo> initE8(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   62,  72,239), new HexInfo("E8-098",  44.93651f, 139.09187f));
        list.put(Color.argb(255,   77,  72,239), new HexInfo("E8-099",  44.939323f, 139.39148f));
        list.put(Color.argb(255,   92,  72,239), new HexInfo("E8-100",  44.94103f, 139.69112f));
        list.put(Color.argb(255,   107, 72,239), new HexInfo("E8-101",  44.94162f, 139.99078f));
        list.put(Color.argb(255,   122, 72,239), new HexInfo("E8-102",  44.941097f, 140.29044f));
        list.put(Color.argb(255,   137, 72,239), new HexInfo("E8-103",  44.93946f, 140.59007f));
        list.put(Color.argb(255,   152, 72,239), new HexInfo("E8-104",  44.936714f, 140.88968f));
        list.put(Color.argb(255,   167, 72,239), new HexInfo("E8-105",  44.932854f, 141.18924f));
        list.put(Color.argb(255,   182, 72,239), new HexInfo("E8-106",  44.92788f, 141.48874f));
        list.put(Color.argb(255,   197, 72,239), new HexInfo("E8-107",  44.921795f, 141.78816f));
        list.put(Color.argb(255,   212, 72,239), new HexInfo("E8-108",  44.9146f, 142.08748f));
        list.put(Color.argb(255,   227, 72,239), new HexInfo("E8-109",  44.906292f, 142.38667f));
        list.put(Color.argb(255,   242, 72,239), new HexInfo("E8-110",  44.896877f, 142.68575f));
        // Red wraps here: 242 + 15 = 257, which becomes red 1 with green rising from 72 to 87.
        list.put(Color.argb(255,     1, 87,239), new HexInfo("E8-111",  44.886356f, 142.98468f));
        list.put(Color.argb(255,   16, 87,239), new HexInfo("E8-112",  44.874725f, 143.28343f));
        list.put(Color.argb(255,   31, 87,239), new HexInfo("E8-113",  44.861988f, 143.58202f));
        list.put(Color.argb(255,   46, 87,239), new HexInfo("E8-114",  44.84815f, 143.88042f));
        list.put(Color.argb(255,   61, 87,239), new HexInfo("E8-115",  44.833202f, 144.17859f));
        list.put(Color.argb(255,   76, 87,239), new HexInfo("E8-116",  44.817158f, 144.47655f));
        list.put(Color.argb(255,   91, 87,239), new HexInfo("E8-117",  44.80001f, 144.77426f));
        list.put(Color.argb(255,   106,87,239), new HexInfo("E8-118",  44.781765f, 145.07172f));
        list.put(Color.argb(255,   121,87,239), new HexInfo("E8-119",  44.762424f, 145.36888f));
        list.put(Color.argb(255,   136,87,239), new HexInfo("E8-120",  44.74199f, 145.66577f));
        list.put(Color.argb(255,   151,87,239), new HexInfo("E8-121",  44.720463f, 145.96236f));
        list.put(Color.argb(255,   166,87,239), new HexInfo("E8-122",  44.697845f, 146.25862f));
        list.put(Color.argb(255,   181,87,239), new HexInfo("E8-123",  44.67414f, 146.55455f));
        list.put(Color.argb(255,   196,87,239), new HexInfo("E8-124",  44.64935f, 146.85013f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * In this row the carry from red runs through green and on into blue.
     */
    private static final Map<Integer, HexInfo> initE9(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   246,237,239), new HexInfo("E9-098",  44.753883f, 139.24509f));
        // Red wraps here: 246 + 15 = 261, which becomes red 5 and raises green from 237 to 252.
        list.put(Color.argb(255,   5,  252,239), new HexInfo("E9-099",  44.75613f, 139.54337f));
        list.put(Color.argb(255,   20, 252,239), new HexInfo("E9-100",  44.75727f, 139.84166f));
        list.put(Color.argb(255,   35, 252,239), new HexInfo("E9-101",  44.757305f, 140.13997f));
        list.put(Color.argb(255,   50, 252,239), new HexInfo("E9-102",  44.756233f, 140.43828f));
        list.put(Color.argb(255,   65, 252,239), new HexInfo("E9-103",  44.754055f, 140.73656f));
        list.put(Color.argb(255,   80, 252,239), new HexInfo("E9-104",  44.75077f, 141.03479f));
        list.put(Color.argb(255,   95, 252,239), new HexInfo("E9-105",  44.74638f, 141.33296f));
        list.put(Color.argb(255,   110,252,239), new HexInfo("E9-106",  44.740883f, 141.63107f));
        list.put(Color.argb(255,   125,252,239), new HexInfo("E9-107",  44.73428f, 141.9291f));
        list.put(Color.argb(255,   140,252,239), new HexInfo("E9-108",  44.726574f, 142.22702f));
        list.put(Color.argb(255,   155,252,239), new HexInfo("E9-109",  44.717766f, 142.52481f));
        list.put(Color.argb(255,   170,252,239), new HexInfo("E9-110",  44.707855f, 142.82246f));
        list.put(Color.argb(255,   185,252,239), new HexInfo("E9-111",  44.696842f, 143.11998f));
        list.put(Color.argb(255,   200,252,239), new HexInfo("E9-112",  44.684727f, 143.41731f));
        list.put(Color.argb(255,   215,252,239), new HexInfo("E9-113",  44.671516f, 143.71446f));
        list.put(Color.argb(255,   230,252,239), new HexInfo("E9-114",  44.657204f, 144.01143f));
        list.put(Color.argb(255,   245,252,239), new HexInfo("E9-115",  44.6418f, 144.30817f));
        // The carry runs through two channels here. Red goes 245 + 15 = 260, which becomes 4.
        // Green then goes 252 + 15 = 267, which becomes 11. Blue rises from 239 to 254. A lookup
        // for the next cell must therefore match a new blue value as well.
        list.put(Color.argb(255,     4, 11,254), new HexInfo("E9-116",  44.625298f, 144.60466f));
        list.put(Color.argb(255,   19,  11,254), new HexInfo("E9-117",  44.607704f, 144.90092f));
        list.put(Color.argb(255,   34,  11,254), new HexInfo("E9-118",  44.58902f, 145.19693f));
        list.put(Color.argb(255,   49,  11,254), new HexInfo("E9-119",  44.56925f, 145.49265f));
        list.put(Color.argb(255,   64,  11,254), new HexInfo("E9-120",  44.548386f, 145.78807f));
        list.put(Color.argb(255,   79,  11,254), new HexInfo("E9-121",  44.52644f, 146.08319f));
        list.put(Color.argb(255,   94,  11,254), new HexInfo("E9-122",  44.503414f, 146.37799f));
        list.put(Color.argb(255,   109, 11,254), new HexInfo("E9-123",  44.479305f, 146.67244f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * The colour sequence wraps twice in this row, at F0-104 and again at F0-121.
     */
    private static final Map<Integer, HexInfo> initF0(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   174, 161, 254), new HexInfo("F0-098",  44.568424f, 139.10002f));
        list.put(Color.argb(255,   189, 161, 254), new HexInfo("F0-099",  44.57121f, 139.39694f));
        list.put(Color.argb(255,   204, 161, 254), new HexInfo("F0-100",  44.57289f, 139.6939f));
        list.put(Color.argb(255,   219, 161, 254), new HexInfo("F0-101",  44.573475f, 139.99086f));
        list.put(Color.argb(255,   234, 161, 254), new HexInfo("F0-102",  44.57296f, 140.28783f));
        list.put(Color.argb(255,   249, 161, 254), new HexInfo("F0-103",  44.571342f, 140.58478f));
        // Red wraps here: 249 + 15 = 264, which becomes red 8 with green stepping from 161 to 176.
        list.put(Color.argb(255,   8,   176, 254), new HexInfo("F0-104",  44.568626f, 140.8817f));
        list.put(Color.argb(255,   23, 176, 254), new HexInfo("F0-105",  44.56481f, 141.17857f));
        list.put(Color.argb(255,   38, 176, 254), new HexInfo("F0-106",  44.559895f, 141.47539f));
        list.put(Color.argb(255,   53, 176, 254), new HexInfo("F0-107",  44.553883f, 141.77211f));
        list.put(Color.argb(255,   68, 176, 254), new HexInfo("F0-108",  44.54677f, 142.06876f));
        list.put(Color.argb(255,   83, 176, 254), new HexInfo("F0-109",  44.53856f, 142.36528f));
        list.put(Color.argb(255,   98, 176, 254), new HexInfo("F0-110",  44.52925f, 142.66167f));
        list.put(Color.argb(255,   113,176, 254), new HexInfo("F0-111",  44.518852f, 142.95793f));
        list.put(Color.argb(255,   128,176, 254), new HexInfo("F0-112",  44.507355f, 143.25403f));
        list.put(Color.argb(255,   143,176, 254), new HexInfo("F0-113",  44.494766f, 143.54994f));
        list.put(Color.argb(255,   158,176, 254), new HexInfo("F0-114",  44.481083f, 143.84569f));
        list.put(Color.argb(255,   173,176, 254), new HexInfo("F0-115",  44.46631f, 144.1412f));
        list.put(Color.argb(255,   188,176, 254), new HexInfo("F0-116",  44.450447f, 144.43652f));
        list.put(Color.argb(255,   203,176, 254), new HexInfo("F0-117",  44.4335f, 144.7316f));
        list.put(Color.argb(255,   218,176, 254), new HexInfo("F0-118",  44.415462f, 145.02641f));
        list.put(Color.argb(255,   233,176, 254), new HexInfo("F0-119",  44.396347f, 145.32097f));
        list.put(Color.argb(255,   248,176, 254), new HexInfo("F0-120",  44.376144f, 145.61523f));
        // Red wraps here: 248 + 15 = 263, which becomes red 7 with green stepping from 176 to 191.
        list.put(Color.argb(255,   7,   191, 254), new HexInfo("F0-121",  44.354866f, 145.90921f));
        list.put(Color.argb(255,   22, 191, 254), new HexInfo("F0-122",  44.332504f, 146.20288f));
        list.put(Color.argb(255,   37, 191, 254), new HexInfo("F0-123",  44.30907f, 146.49622f));
        list.put(Color.argb(255,   52, 191, 254), new HexInfo("F0-124",  44.284565f, 146.78922f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * This row's colours use a low blue value of 13 instead of the high blues in the rows above.
     * Keys here therefore sort ahead of those rows if the tables are ever merged into one ordered
     * map.
     */
    private static final Map<Integer, HexInfo> initF1(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   102, 85, 13), new HexInfo("F1-098",  44.38626f, 139.25183f));
        list.put(Color.argb(255,   117, 85, 13), new HexInfo("F1-099",  44.388485f, 139.54744f));
        list.put(Color.argb(255,   132, 85, 13), new HexInfo("F1-100",  44.38961f, 139.84308f));
        list.put(Color.argb(255,   147, 85, 13), new HexInfo("F1-101",  44.389645f, 140.13872f));
        list.put(Color.argb(255,   162, 85, 13), new HexInfo("F1-102",  44.388584f, 140.43436f));
        list.put(Color.argb(255,   177, 85, 13), new HexInfo("F1-103",  44.386433f, 140.72997f));
        list.put(Color.argb(255,   192, 85, 13), new HexInfo("F1-104",  44.383183f, 141.02554f));
        list.put(Color.argb(255,   207, 85, 13), new HexInfo("F1-105",  44.37884f, 141.32106f));
        list.put(Color.argb(255,   222, 85, 13), new HexInfo("F1-106",  44.37341f, 141.6165f));
        list.put(Color.argb(255,   237, 85, 13), new HexInfo("F1-107",  44.366882f, 141.91187f));
        list.put(Color.argb(255,   252, 85, 13), new HexInfo("F1-108",  44.35927f, 142.20712f));
        // Red wraps here: 252 + 15 = 267, which becomes red 11 with green stepping from 85 to 100.
        list.put(Color.argb(255,   11, 100, 13), new HexInfo("F1-109",  44.35056f, 142.50227f));
        list.put(Color.argb(255,   26, 100, 13), new HexInfo("F1-110",  44.340763f, 142.79729f));
        list.put(Color.argb(255,   41, 100, 13), new HexInfo("F1-111",  44.329876f, 143.09215f));
        list.put(Color.argb(255,   56, 100, 13), new HexInfo("F1-112",  44.3179f, 143.38684f));
        list.put(Color.argb(255,   71, 100, 13), new HexInfo("F1-113",  44.30484f, 143.68137f));
        list.put(Color.argb(255,   86, 100, 13), new HexInfo("F1-114",  44.290695f, 143.9757f));
        list.put(Color.argb(255,   101,100, 13), new HexInfo("F1-115",  44.275467f, 144.2698f));
        list.put(Color.argb(255,   116,100, 13), new HexInfo("F1-116",  44.259155f, 144.56369f));
        list.put(Color.argb(255,   131,100, 13), new HexInfo("F1-117",  44.241764f, 144.85733f));
        list.put(Color.argb(255,   146,100, 13), new HexInfo("F1-118",  44.223293f, 145.15073f));
        list.put(Color.argb(255,   161,100, 13), new HexInfo("F1-119",  44.203743f, 145.44385f));
        list.put(Color.argb(255,   176,100, 13), new HexInfo("F1-120",  44.18312f, 145.7367f));
        list.put(Color.argb(255,   191,100, 13), new HexInfo("F1-121",  44.161427f, 146.02922f));
        list.put(Color.argb(255,   206,100, 13), new HexInfo("F1-122",  44.13866f, 146.32144f));
        list.put(Color.argb(255,   221,100, 13), new HexInfo("F1-123",  44.11483f, 146.61334f));
        return Collections.unmodifiableMap(list);
    }
}
