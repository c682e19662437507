package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lookup tables for hexagonal cells in rows J3 to J6. Each row maps a full-opacity ARGB colour to
 * the cell's id and coordinates. Each cell's colour is fixed by its position in the row, so
 * inserting or renumbering an entry shifts every colour after it.
 */
public class GuerrillaHexPoints {

    /**
     * Builds row J3. Keys must stay unique, because a repeated key makes put silently replace the
     * earlier cell. The fixed colour step below guarantees uniqueness as long as it is kept.
     */
    private static final Map<Integer, HexInfo> initJ3() {
        // A TreeMap on Integer iterates in signed int order. Alpha 255 sets the top bit, so every
        // key is negative and ordering falls to red, then green, then blue. Iteration is therefore
        // not in id order: J3-071 (red 1) comes before J3-065 (red 167).
        Map<Integer, HexInfo> list = new TreeMap<>();
        // Alpha is always 255, so only colours with full opacity can match a key. Within a row,
        // red rises by 15 per id. When red would pass 255 it wraps by 256, and green rises by 15
        // instead.
        list.put(Color.argb(255, 167, 11, 192), new HexInfo("J3-065", 36.3523980f, 131.2248000f));
        list.put(Color.argb(255, 182, 11, 192), new HexInfo("J3-066", 36.3823430f, 131.4680800f));
        list.put(Color.argb(255, 197, 11, 192), new HexInfo("J3-067", 36.4114600f, 131.7116900f));
        list.put(Color.argb(255, 212, 11, 192), new HexInfo("J3-068", 36.4397470f, 131.9555800f));
        list.put(Color.argb(255, 227, 11, 192), new HexInfo("J3-069", 36.4671970f, 132.1997800f));
        list.put(Color.argb(255, 242, 11, 192), new HexInfo("J3-070", 36.4938160f, 132.4442600f));
        // Wrap example: 242 + 15 = 257, which becomes red 1 with green going from 11 to 26.
        list.put(Color.argb(255, 1, 26, 192), new HexInfo("J3-071", 36.5195960f, 132.6890100f));
        list.put(Color.argb(255, 16, 26, 192), new HexInfo("J3-072", 36.5445370f, 132.9340400f));
        list.put(Color.argb(255, 31, 26, 192), new HexInfo("J3-073", 36.5686340f, 133.1793400f));
        // Missing ids still use up colour slots. From J3-074 at red 46, the next entry is J3-081,
        // seven steps on at red 46 + 7 × 15 = 151.
        list.put(Color.argb(255, 46, 26, 192), new HexInfo("J3-074", 36.5918900f, 133.4248700f));
        // J3-075、J3-076、J3-077、J3-078、J3-079 存在しない
        // J3-080 存在しない
        list.put(Color.argb(255, 151, 26, 192), new HexInfo("J3-081", 36.7309300f, 135.1499300f));
        list.put(Color.argb(255, 166, 26, 192), new HexInfo("J3-082", 36.7473830f, 135.3971700f));
        list.put(Color.argb(255, 181, 26, 192), new HexInfo("J3-083", 36.7629780f, 135.6445800f));
        list.put(Color.argb(255, 196, 26, 192), new HexInfo("J3-084", 36.7777140f, 135.8921500f));
        list.put(Color.argb(255, 211, 26, 192), new HexInfo("J3-085", 36.7915900f, 136.1398600f));
        list.put(Color.argb(255, 226, 26, 192), new HexInfo("J3-086", 36.8046070f, 136.3877300f));
        list.put(Color.argb(255, 241, 26, 192), new HexInfo("J3-087", 36.8167650f, 136.6357400f));
        // Wrap to red 0: 241 + 15 = 256, which becomes 0, and green goes from 26 to 41.
        list.put(Color.argb(255, 0, 41, 192), new HexInfo("J3-088", 36.8280560f, 136.8838700f));
        list.put(Color.argb(255, 15, 41, 192), new HexInfo("J3-089", 36.8384900f, 137.1321100f));
        list.put(Color.argb(255, 30, 41, 192), new HexInfo("J3-090", 36.8480530f, 137.3804600f));
        list.put(Color.argb(255, 45, 41, 192), new HexInfo("J3-091", 36.8567540f, 137.6289200f));
        list.put(Color.argb(255, 60, 41, 192), new HexInfo("J3-092", 36.8645900f, 137.8774600f));
        list.put(Color.argb(255, 75, 41, 192), new HexInfo("J3-093", 36.8715600f, 138.1260800f));
        list.put(Color.argb(255, 90, 41, 192), new HexInfo("J3-094", 36.8776630f, 138.3747700f));
        list.put(Color.argb(255, 105, 41, 192), new HexInfo("J3-095", 36.8829000f, 138.6235200f));
        list.put(Color.argb(255, 120, 41, 192), new HexInfo("J3-096", 36.8872680f, 138.8723300f));
        list.put(Color.argb(255, 135, 41, 192), new HexInfo("J3-097", 36.8907660f, 139.1211700f));
        list.put(Color.argb(255, 150, 41, 192), new HexInfo("J3-098", 36.8934000f, 139.3700600f));
        list.put(Color.argb(255, 165, 41, 192), new HexInfo("J3-099", 36.8951640f, 139.6189600f));
        list.put(Color.argb(255, 180, 41, 192), new HexInfo("J3-100", 36.8960600f, 139.8678700f));
        list.put(Color.argb(255, 195, 41, 192), new HexInfo("J3-101", 36.8960880f, 140.1168000f));
        list.put(Color.argb(255, 210, 41, 192), new HexInfo("J3-102", 36.8952450f, 140.3657200f));
        list.put(Color.argb(255, 225, 41, 192), new HexInfo("J3-103", 36.8935300f, 140.6146200f));
        list.put(Color.argb(255, 240, 41, 192), new HexInfo("J3-104", 36.8909530f, 140.8635100f));
        // Red reaches exactly 255 here without wrapping. A following J3-106 would wrap to red 14
        // with green 56.
        list.put(Color.argb(255, 255, 41, 192), new HexInfo("J3-105", 36.8875100f, 141.1123500f));
        // The TreeMap is held nowhere else, so the returned read-only view cannot change. put on
        // it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(list);
    }

    /**
     * Builds row J4. It shares blue 192 with J3, so its keys stay apart from J3's only because
     * green runs 191–221 here and 11–41 there.
     */
    private static final Map<Integer, HexInfo> initJ4() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // J4-064 存在しない
        list.put(Color.argb(255, 95, 191, 192), new HexInfo("J4-065", 36.1669920f, 131.1361000f));
        list.put(Color.argb(255, 110, 191, 192), new HexInfo("J4-066", 36.1971930f, 131.3783600f));
        list.put(Color.argb(255, 125, 191, 192), new HexInfo("J4-067", 36.2265740f, 131.6209300f));
        list.put(Color.argb(255, 140, 191, 192), new HexInfo("J4-068", 36.2551270f, 131.8638000f));
        list.put(Color.argb(255, 155, 191, 192), new HexInfo("J4-069", 36.2828520f, 132.1069600f));
        list.put(Color.argb(255, 170, 191, 192), new HexInfo("J4-070", 36.3097500f, 132.3504200f));
        list.put(Color.argb(255, 185, 191, 192), new HexInfo("J4-071", 36.3358100f, 132.5941600f));
        list.put(Color.argb(255, 200, 191, 192), new HexInfo("J4-072", 36.3610420f, 132.8381700f));
        list.put(Color.argb(255, 215, 191, 192), new HexInfo("J4-073", 36.3854370f, 133.0824300f));
        list.put(Color.argb(255, 230, 191, 192), new HexInfo("J4-074", 36.4089900f, 133.3269500f));
        list.put(Color.argb(255, 245, 191, 192), new HexInfo("J4-075", 36.4317050f, 133.5717200f));
        // Wrap example: 245 + 15 = 260, which becomes red 4, with green going from 191 to 206.
        list.put(Color.argb(255, 4, 206, 192), new HexInfo("J4-076", 36.4535800f, 133.8167100f));
        list.put(Color.argb(255, 19, 206, 192), new HexInfo("J4-077", 36.4746130f, 134.0619400f));
        list.put(Color.argb(255, 34, 206, 192), new HexInfo("J4-078", 36.4947970f, 134.3073700f));
        // Two skipped ids follow. J4-082 sits three steps past J4-079, at red 49 + 3 × 15 = 94.
        list.put(Color.argb(255, 49, 206, 192), new HexInfo("J4-079", 36.5141370f, 134.5530400f));
        // J4-080 存在しない
        // J4-081 存在しない
        list.put(Color.argb(255, 94, 206, 192), new HexInfo("J4-082", 36.5670660f, 135.2911700f));
        list.put(Color.argb(255, 109, 206, 192), new HexInfo("J4-083", 36.5830040f, 135.5375700f));
        list.put(Color.argb(255, 124, 206, 192), new HexInfo("J4-084", 36.5980900f, 135.7841500f));
        list.put(Color.argb(255, 139, 206, 192), new HexInfo("J4-085", 36.6123240f, 136.0308700f));
        list.put(Color.argb(255, 154, 206, 192), new HexInfo("J4-086", 36.6257000f, 136.2777400f));
        list.put(Color.argb(255, 169, 206, 192), new HexInfo("J4-087", 36.6382200f, 136.5247700f));
        list.put(Color.argb(255, 184, 206, 192), new HexInfo("J4-088", 36.6498870f, 136.7719000f));
        list.put(Color.argb(255, 199, 206, 192), new HexInfo("J4-089", 36.6606940f, 137.0191700f));
        list.put(Color.argb(255, 214, 206, 192), new HexInfo("J4-090", 36.6706400f, 137.2665400f));
        list.put(Color.argb(255, 229, 206, 192), new HexInfo("J4-091", 36.6797260f, 137.5140200f));
        list.put(Color.argb(255, 244, 206, 192), new HexInfo("J4-092", 36.6879500f, 137.7615800f));
        list.put(Color.argb(255, 3, 221, 192), new HexInfo("J4-093", 36.6953120f, 138.0092500f));
        list.put(Color.argb(255, 18, 221, 192), new HexInfo("J4-094", 36.7018170f, 138.2569700f));
        list.put(Color.argb(255, 33, 221, 192), new HexInfo("J4-095", 36.7074550f, 138.5047600f));
        list.put(Color.argb(255, 48, 221, 192), new HexInfo("J4-096", 36.7122340f, 138.7526100f));
        list.put(Color.argb(255, 63, 221, 192), new HexInfo("J4-097", 36.7161500f, 139.0005000f));
        list.put(Color.argb(255, 78, 221, 192), new HexInfo("J4-098", 36.7191960f, 139.2484400f));
        list.put(Color.argb(255, 93, 221, 192), new HexInfo("J4-099", 36.7213820f, 139.4964000f));
        list.put(Color.argb(255, 108, 221, 192), new HexInfo("J4-100", 36.7227060f, 139.7443800f));
        list.put(Color.argb(255, 123, 221, 192), new HexInfo("J4-101", 36.7231640f, 139.9923700f));
        list.put(Color.argb(255, 138, 221, 192), new HexInfo("J4-102", 36.7227600f, 140.2403600f));
        list.put(Color.argb(255, 153, 221, 192), new HexInfo("J4-103", 36.7214900f, 140.4883400f));
        list.put(Color.argb(255, 168, 221, 192), new HexInfo("J4-104", 36.7193570f, 140.7363000f));
        list.put(Color.argb(255, 183, 221, 192), new HexInfo("J4-105", 36.7163600f, 140.9842400f));
        list.put(Color.argb(255, 198, 221, 192), new HexInfo("J4-106", 36.7124980f, 141.2321300f));
        // J4-107 存在しない
        return Collections.unmodifiableMap(list);
    }

    /**
     * Builds row J5, which uses blue 207 for all keys. The colour step is the same as in the other
     * rows: red rises by 15, wraps by 256, and green then rises by 15.
     */
    private static final Map<Integer, HexInfo> initJ5() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // J5-064 存在しない
        list.put(Color.argb(255, 23, 115, 207), new HexInfo("J5-065", 36.0122260f, 131.2893200f));
        list.put(Color.argb(255, 38, 115, 207), new HexInfo("J5-066", 36.0418660f, 131.5308800f));
        list.put(Color.argb(255, 53, 115, 207), new HexInfo("J5-067", 36.0706860f, 131.7727400f));
        list.put(Color.argb(255, 68, 115, 207), new HexInfo("J5-068", 36.0986820f, 132.0149000f));
        list.put(Color.argb(255, 83, 115, 207), new HexInfo("J5-069", 36.1258500f, 132.2573200f));
        list.put(Color.argb(255, 98, 115, 207), new HexInfo("J5-070", 36.1521950f, 132.5000500f));
        list.put(Color.argb(255, 113, 115, 207), new HexInfo("J5-071", 36.1777100f, 132.7430400f));
        list.put(Color.argb(255, 128, 115, 207), new HexInfo("J5-072", 36.2023960f, 132.9862800f));
        list.put(Color.argb(255, 143, 115, 207), new HexInfo("J5-073", 36.2262460f, 133.2298000f));
        list.put(Color.argb(255, 158, 115, 207), new HexInfo("J5-074", 36.2492640f, 133.4735600f));
        list.put(Color.argb(255, 173, 115, 207), new HexInfo("J5-075", 36.2714420f, 133.7175400f));
        list.put(Color.argb(255, 188, 115, 207), new HexInfo("J5-076", 36.2927860f, 133.9617600f));
        list.put(Color.argb(255, 203, 115, 207), new HexInfo("J5-077", 36.3132860f, 134.2061900f));
        list.put(Color.argb(255, 218, 115, 207), new HexInfo("J5-078", 36.3329470f, 134.4508500f));
        list.put(Color.argb(255, 233, 115, 207), new HexInfo("J5-079", 36.3517650f, 134.6957100f));
        list.put(Color.argb(255, 248, 115, 207), new HexInfo("J5-080", 36.3697400f, 134.9407500f));
        // Wrap example: 248 + 15 = 263, which becomes red 7, with green going from 115 to 130.
        list.put(Color.argb(255, 7, 130, 207), new HexInfo("J5-081", 36.3868680f, 135.1859900f));
        list.put(Color.argb(255, 22, 130, 207), new HexInfo("J5-082", 36.4031500f, 135.4314000f));
        list.put(Color.argb(255, 37, 130, 207), new HexInfo("J5-083", 36.4185830f, 135.6769900f));
        list.put(Color.argb(255, 52, 130, 207), new HexInfo("J5-084", 36.4331670f, 135.9227100f));
        list.put(Color.argb(255, 67, 130, 207), new HexInfo("J5-085", 36.4469030f, 136.1686100f));
        list.put(Color.argb(255, 82, 130, 207), new HexInfo("J5-086", 36.4597800f, 136.4146400f));
        list.put(Color.argb(255, 97, 130, 207), new HexInfo("J5-087", 36.4718130f, 136.6608000f));
        list.put(Color.argb(255, 112, 130, 207), new HexInfo("J5-088", 36.4829900f, 136.9070900f));
        list.put(Color.argb(255, 127, 130, 207), new HexInfo("J5-089", 36.4933130f, 137.1534900f));
        list.put(Color.argb(255, 142, 130, 207), new HexInfo("J5-090", 36.5027770f, 137.4000000f));
        list.put(Color.argb(255, 157, 130, 207), new HexInfo("J5-091", 36.5113870f, 137.6466000f));
        list.put(Color.argb(255, 172, 130, 207), new HexInfo("J5-092", 36.5191420f, 137.8933000f));
        list.put(Color.argb(255, 187, 130, 207), new HexInfo("J5-093", 36.5260400f, 138.1400600f));
        list.put(Color.argb(255, 202, 130, 207), new HexInfo("J5-094", 36.5320800f, 138.3869000f));
        list.put(Color.argb(255, 217, 130, 207), new HexInfo("J5-095", 36.5372620f, 138.6338000f));
        list.put(Color.argb(255, 232, 130, 207), new HexInfo("J5-096", 36.5415840f, 138.8807500f));
        list.put(Color.argb(255, 247, 130, 207), new HexInfo("J5-097", 36.5450480f, 139.1277300f));
        list.put(Color.argb(255, 6, 145, 207), new HexInfo("J5-098", 36.5476530f, 139.3747600f));
        list.put(Color.argb(255, 21, 145, 207), new HexInfo("J5-099", 36.5493970f, 139.6218100f));
        list.put(Color.argb(255, 36, 145, 207), new HexInfo("J5-100", 36.5502850f, 139.8688700f));
        list.put(Color.argb(255, 51, 145, 207), new HexInfo("J5-101", 36.5503120f, 140.1159200f));
        list.put(Color.argb(255, 66, 145, 207), new HexInfo("J5-102", 36.5494770f, 140.3629900f));
        list.put(Color.argb(255, 81, 145, 207), new HexInfo("J5-103", 36.5477870f, 140.6100300f));
        list.put(Color.argb(255, 96, 145, 207), new HexInfo("J5-104", 36.5452350f, 140.8570600f));
        list.put(Color.argb(255, 111, 145, 207), new HexInfo("J5-105", 36.5418200f, 141.1040500f));
        // J5-106 存在しない
        return Collections.unmodifiableMap(list);
    }

    /**
     * Builds row J6, which uses blue 222 for all keys. Its literals carry fewer digits than the
     * other rows. A float keeps only about seven significant digits, so longer literals elsewhere
     * are rounded to similar precision anyway.
     */
    private static final Map<Integer, HexInfo> initJ6() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // J6-064 存在しない
        list.put(Color.argb(255, 207, 24, 222), new HexInfo("J6-065", 35.827446f, 131.201f));
        list.put(Color.argb(255, 222, 24, 222), new HexInfo("J6-066", 35.85734f, 131.44154f));
        list.put(Color.argb(255, 237, 24, 222), new HexInfo("J6-067", 35.88642f, 131.68239f));
        list.put(Color.argb(255, 252, 24, 222), new HexInfo("J6-068", 35.914684f, 131.92354f));
        // Wrap example: 252 + 15 = 267, which becomes red 11, with green going from 24 to 39.
        list.put(Color.argb(255, 11, 39, 222), new HexInfo("J6-069", 35.942127f, 132.16496f));
        list.put(Color.argb(255, 26, 39, 222), new HexInfo("J6-070", 35.968746f, 132.40668f));
        list.put(Color.argb(255, 41, 39, 222), new HexInfo("J6-071", 35.99454f, 132.64867f));
        list.put(Color.argb(255, 56, 39, 222), new HexInfo("J6-072", 36.019512f, 132.8909f));
        list.put(Color.argb(255, 71, 39, 222), new HexInfo("J6-073", 36.043655f, 133.1334f));
        list.put(Color.argb(255, 86, 39, 222), new HexInfo("J6-074", 36.06697f, 133.37616f));
        list.put(Color.argb(255, 101, 39, 222), new HexInfo("J6-075", 36.08945f, 133.61914f));
        list.put(Color.argb(255, 116, 39, 222), new HexInfo("J6-076", 36.1111f, 133.86237f));
        list.put(Color.argb(255, 131, 39, 222), new HexInfo("J6-077", 36.131916f, 134.1058f));
        list.put(Color.argb(255, 146, 39, 222), new HexInfo("J6-078", 36.151894f, 134.34946f));
        list.put(Color.argb(255, 161, 39, 222), new HexInfo("J6-079", 36.171036f, 134.59332f));
        list.put(Color.argb(255, 176, 39, 222), new HexInfo("J6-080", 36.189335f, 134.83739f));
        list.put(Color.argb(255, 191, 39, 222), new HexInfo("J6-081", 36.2068f, 135.08162f));
        list.put(Color.argb(255, 206, 39, 222), new HexInfo("J6-082", 36.223415f, 135.32605f));
        list.put(Color.argb(255, 221, 39, 222), new HexInfo("J6-083", 36.239193f, 135.57065f));
        list.put(Color.argb(255, 236, 39, 222), new HexInfo("J6-084", 36.254124f, 135.8154f));
        list.put(Color.argb(255, 251, 39, 222), new HexInfo("J6-085", 36.268208f, 136.06032f));
        list.put(Color.argb(255, 10, 54, 222), new HexInfo("J6-086", 36.28145f, 136.30537f));
        list.put(Color.argb(255, 25, 54, 222), new HexInfo("J6-087", 36.29384f, 136.55055f));
        list.put(Color.argb(255, 40, 54, 222), new HexInfo("J6-088", 36.30538f, 136.79587f));
        list.put(Color.argb(255, 55, 54, 222), new HexInfo("J6-089", 36.316074f, 137.0413f));
        list.put(Color.argb(255, 70, 54, 222), new HexInfo("J6-090", 36.32592f, 137.28685f));
        list.put(Color.argb(255, 85, 54, 222), new HexInfo("J6-091", 36.33491f, 137.53249f));
        list.put(Color.argb(255, 100, 54, 222), new HexInfo("J6-092", 36.343052f, 137.77823f));
        list.put(Color.argb(255, 115, 54, 222), new HexInfo("J6-093", 36.350338f, 138.02405f));
        list.put(Color.argb(255, 130, 54, 222), new HexInfo("J6-094", 36.356773f, 138.26993f));
        list.put(Color.argb(255, 145, 54, 222), new HexInfo("J6-095", 36.362354f, 138.51588f));
        list.put(Color.argb(255, 160, 54, 222), new HexInfo("J6-096", 36.36708f, 138.76189f));
        list.put(Color.argb(255, 175, 54, 222), new HexInfo("J6-097", 36.370956f, 139.00793f));
        list.put(Color.argb(255, 190, 54, 222), new HexInfo("J6-098", 36.373974f, 139.25403f));
        list.put(Color.argb(255, 205, 54, 222), new HexInfo("J6-099", 36.376137f, 139.50014f));
        list.put(Color.argb(255, 220, 54, 222), new HexInfo("J6-100", 36.377445f, 139.74628f));
        // The second coordinate peaks near here (36.3779) and then falls, matching the rise and
        // fall in J3 to J5 near ids 100–101. A cell out of that shape points to a mistyped value
        // rather than a coordinate rule in the code.
        list.put(Color.argb(255, 235, 54, 222), new HexInfo("J6-101", 36.3779f, 139.99242f));
        list.put(Color.argb(255, 250, 54, 222), new HexInfo("J6-102", 36.3775f, 140.23857f));
        list.put(Color.argb(255, 9, 69, 222), new HexInfo("J6-103", 36.376244f, 140.48471f));
        list.put(Color.argb(255, 24, 69, 222), new HexInfo("J6-104", 36.37413f, 140.73082f));
        list.put(Color.argb(255, 39, 69, 222), new HexInfo("J6-105", 36.371166f, 140.97691f));
        list.put(Color.argb(255, 54, 69, 222), new HexInfo("J6-106", 36.367344f, 141.22296f));
        // J6-107 存在しない
        return Collections.unmodifiableMap(list);
    }
}
