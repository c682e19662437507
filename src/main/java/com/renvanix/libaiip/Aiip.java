/*
 * Classifies one camera preview frame of the sky. calculate decodes the YUV420SP bytes into
 * per-pixel arrays and summary statistics held in fields, then runs them through AiipEdge,
 * AiipThickness, AiipLabel and AiipMakeIndex to get six feature values plus a rain index. It ranks
 * the training entries loaded from two JSON assets by Euclidean distance to those features, and
 * the majority type among the seven nearest becomes the weather type. For type 5 only, a second
 * nearest-neighbour pass over histogram training entries, filtered by elevation and histogram
 * overlap, yields a level. The fields are scratch state shared by decodeYUV420SP, countType and
 * calcHistIndex, so these must run in that order within one call, and the result goes to
 * OnAiipListener.onFinish on the calling thread.
 */
package com.renvanix.libaiip;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.renvanix.libaiip.index.AiipData;
import com.renvanix.libaiip.index.AiipEdge;
import com.renvanix.libaiip.index.AiipHsvk;
import com.renvanix.libaiip.index.AiipLabel;
import com.renvanix.libaiip.index.AiipMakeIndex;
import com.renvanix.libaiip.index.AiipThickness;
import com.renvanix.libaiip.model.AiipResult;
import com.renvanix.libaiip.model.BaseIndexData;
import com.renvanix.libaiip.model.IndexData;
import com.renvanix.libaiip.model.IndexHistogramData;
import com.renvanix.libaiip.model.TrainingData;
import com.renvanix.libaiip.model.TrainingHistogramData;
import com.renvanix.model.Size;
import com.renvanix.util.Dates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Aiip {

    private static final String AIIP_TRAINING_DATA = "aiip_training_data.json";
    private static final String AIIP_HISTOGRAM_TRAINING_DATA = "aiip_histogram_training_data.json";

    /**
     * Size of the clipped region in pixels, set by decodeYUV420SP; calcHistIndex reads cliped_h,
     * so it is valid only after the current frame has been decoded.
     */
    private int cliped_w = 0;
    private int cliped_h = 0;

    private boolean mEnabled = true;
    private boolean mIsCalculating = false;

    /**
     * Per-pixel arrays over the clipped region in row-major order, indexed (row - top) * cliped_w
     * + (col - left): luma minus 16, red channel and a 0/255 sun mask, plus 64 colour-bin counts;
     * calculate drops the first three once their consumer has read them.
     */
    private int[] Y;
    private int[] R;
    private int[] img_sun;
    private int[] hist_abst;

    private double ave_H;
    private double ave_S;
    /**
     * Frame statistics written by decodeYUV420SP and passed to AiipMakeIndex together with the hue
     * counters below.
     */
    private double kido;
    private double cr_ave;
    private double cb_ave;
    private double ratio_b;
    private double s_std;
    private double h_std;
    private double sunIdx;
    private double clip_ratio; // ratio / 2

    private int hb;
    private int hr;
    private int hp;
    private int hyg;

    private int maxY;
    private int minY;

    /**
     * Vote count per weather type, rebuilt by makeHashMap for each frame and filled by countType.
     */
    private Map<Integer, Integer> resultMap;

    /**
     * Name and vote count of the winning type, set by countType as side outputs next to its return
     * value.
     */
    private String k7_name;
    private int hit;

    private OnAiipListener onAiipListener;

    private TrainingData mTrainingData;
    private TrainingHistogramData mTrainingHistogramData;

    public interface OnAiipListener {
        public void onFinish(AiipResult aiipResult);
    }

    /**
     * Training data is loaded only when both arguments are non-null.
     */
    public Aiip(Context context, OnAiipListener onAiipListener) {
        if(context == null || onAiipListener == null) {
            return;
        }
        this.onAiipListener = onAiipListener;
        loadTeacherData(context);
    }

    /**
     * imageに変換済みの画像ではなく、YUV420SPの1フレーム分をそのまま渡す
     */
    public void calculate(byte[] yuv420sp, Size preSize, double elevation) {
        // Returns without calling the listener while mIsCalculating is set.
        if (mIsCalculating) {
            Log.d("calculate", "return");
            return;
        }
        long startTime = Dates.currentTimeMillis();
        int w = preSize.getWidth();
        int h = preSize.getHeight();

        List<CalcResult> index_result = new ArrayList<CalcResult>();
        List<CalcResult> histogram_result = new ArrayList<CalcResult>();
        // clip_ratio is read from the training data for each frame because decodeYUV420SP needs
        // it, and makeHashMap must reset the votes before countType runs.
        clip_ratio = mTrainingData.getClipRatio();
        makeHashMap();// make HashMap
        decodeYUV420SP(yuv420sp, w, h);
        // edge calc
        AiipEdge aiipEdge = new AiipEdge();
        // Width and height are recomputed here from clip_ratio rather than read from cliped_w and
        // cliped_h; Y is released right after so the array can be collected.
        aiipEdge.init((int) (w - (w * clip_ratio * 2)), (int) (h - (h * clip_ratio * 2)), Y);
        double edge = aiipEdge.getEdge();
        Y = null;

        // Thickness calc
        AiipThickness aiipThickness = new AiipThickness();
        aiipThickness.init((int) (w - (w * clip_ratio * 2)), (int) (h - (h * clip_ratio * 2)), R);
        float thickness = aiipThickness.getThickness();
        R = null;

        // Label Calc
        AiipLabel aiipLabel = new AiipLabel();
        aiipLabel.init(100, img_sun, (int) (w - (w * clip_ratio * 2)), (int) (h - (h * clip_ratio * 2)));
        float label = aiipLabel.getLabel();
        img_sun = null;
        // Make Index
        AiipMakeIndex aiipMakeIndex = new AiipMakeIndex(ave_H, ave_S, kido, hr, hb, hp, hyg, s_std, h_std, edge, thickness,
                cr_ave, cb_ave, sunIdx, label, ratio_b); // hiddenLayer index
        // Seven indices from AiipMakeIndex; six are matched against training data, while raiInorex
        // is only passed on in the result.
        double 染まり, 背景光, raiInorex, 太陽光, 頂点色, 輪の大きさ, 晴れ具合;
        染まり = aiipMakeIndex.getSunset();
        背景光 = aiipMakeIndex.getCb();
        raiInorex = aiipMakeIndex.getRainIndex();
        太陽光 = aiipMakeIndex.getSun();
        頂点色 = aiipMakeIndex.getSky();
        輪の大きさ = aiipMakeIndex.getHalo();
        晴れ具合 = aiipMakeIndex.getHare();

        // ＊＊＊＊＊＊＊＊ここからＫ７分類＊＊＊＊＊＊＊＊＊

        for (int i = 0; i < mTrainingData.getAllIndex().size(); i++) {
            IndexData data = mTrainingData.getAllIndex().get(i);
            // A height value of 1.0 makes the elevation term zero, so plain distance over the six
            // features decides.
            float std = calcStd(data, 染まり, 背景光, 輪の大きさ, 晴れ具合, 太陽光, 頂点色, 1.0);

            // Distance is the square root of calcStd's sum of squares; -999 fills the label, which
            // only histogram matches use.
            index_result.add(new CalcResult(data.getType(), data.getClassname(), (float) Math.sqrt(std), -999));
        }
        // sort
        Collections.sort(index_result, new ResultComparator());

        // After the ascending sort, index 0 is the nearest entry; countType takes a majority vote
        // over the first seven and also sets k7_name and hit.
        int Tt = countType(index_result); // 気象タイプ

        List<CalcResult> top_k7 = new ArrayList<CalcResult>();

        // Needs at least seven training entries, otherwise get throws IndexOutOfBoundsException.
        for (int i = 0; i < 7; i++) { // K7とれてるよ
            top_k7.add(index_result.get(i));
        }
        double level = -999;
        if (Tt == 5) {

            double elev_sa, hit_rate;

            int histIndex;
            for (int i = 0; i < mTrainingHistogramData.getAllIndex().size(); i++) {
                IndexHistogramData data = mTrainingHistogramData.getAllIndex().get(i);
                hit_rate = calcHistIndex(data.getHist()); // ヒット率
                elev_sa = Math.abs(elevation - data.getElev());
                // A histogram entry counts only if its elevation is within 5 of the given one and
                // its overlap with this frame is at least 0.6.
                if (elev_sa <= 5 && hit_rate >= 0.6) {// 条件（仰角の差が5以下、ヒット率が0.6以上）
                    histIndex = data.getRank();
                    // The height value mixes elevation gap and overlap: gap 0 and overlap 1.0 give
                    // (1 + 0 + 1) / 2 = 1.0 and no penalty, while gap 5 and overlap 0.6 give (1 -
                    // 1 + 0.6) / 2 = 0.3, adding (1 - 0.3)^2 = 0.49 to the squared distance.
                    float std = calcStd(data, 染まり, 背景光, 輪の大きさ, 晴れ具合, 太陽光, 頂点色, (1.0 + elev_sa * (-0.2) + hit_rate) / 2.0); // heigthスコア≒ヒット率の修正
                    histogram_result.add(new CalcResult(-999, null, (float) Math.sqrt(std), histIndex));
                }
            }
            // sort
            Collections.sort(histogram_result, new ResultComparator());

            // With fewer than seven matches, level stays -999 and remains -999 after the scaling
            // below.
            if (histogram_result.size() > 6) {
                level = 0;
                for (int i = 0; i < 7; i++) {
                    level += histogram_result.get(i).label;
                }
            }

            // A positive rank sum of the seven nearest matches is scaled so that 21 maps to 100; a
            // sum of 14 gives 66.67, truncated to 66 in the result.
            level = level > 0 ? (100 * level / 21) : -999;
        } else {
            // Any type other than 5 reports level 0.
            level = 0;
        }

        // Elapsed time in seconds.
        double time_sa = (Dates.currentTimeMillis() - startTime) / 1000.0;
        mIsCalculating = false;
        Log.d("calculate", "finish");
        onAiipListener.onFinish(new AiipResult(Tt, k7_name, top_k7, hit, (int) (level), raiInorex, mTrainingData.getK7JudgeCount(), time_sa));
    }

    /**
     * teacherDataList JSONファイルから読み取り
     */
    private void loadTeacherData(Context context) {
        Gson gson = new Gson();
        // Both training sets are parsed with Gson from assets; a missing or unreadable asset
        // surfaces as a RuntimeException from getAssetsString.
        mTrainingData = gson.fromJson(getAssetsString(context, AIIP_TRAINING_DATA), TrainingData.class);
        mTrainingHistogramData = gson.fromJson(getAssetsString(context, AIIP_HISTOGRAM_TRAINING_DATA), TrainingHistogramData.class);
    }

    /**
     * getAssetsString JSON 読み取り
     */
    private static String getAssetsString(Context context, String filePath) {

        BufferedReader reader;
        try {
            // Reads the asset line by line and appends a newline after each line, so the text
            // always ends with one; open and read errors are rethrown unchecked, and a failure on
            // close is ignored.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filePath)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        StringBuilder result = new StringBuilder();
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                reader.close();

            } catch (IOException e) {
            }
        }
        return result.toString();
    }

    private int countType(List<CalcResult> index_result) {
        // Starts with the nearest entry as leader and counts all seven, the first included; the
        // leader changes only when another type's count strictly exceeds it, so ties keep the
        // earlier leader. Types [2,5,5,2,3,5,1] end with 5 leading at 3 votes, so hit is 3. Types
        // absent from resultMap are not counted.
        int line = index_result.get(0).type;
        k7_name = index_result.get(0).name;
        for (int i = 0; i < 7; i++) {
            int retIdx = index_result.get(i).type;
            if (resultMap.containsKey(retIdx)) { // 被ったやつがいたらカウントを増やす
                int j = resultMap.get(retIdx) + 1;
                resultMap.put(retIdx, j);
                if (resultMap.get(line) < j) {
                    line = retIdx;
                    k7_name = index_result.get(i).name;
                }
            }
        }
        hit = (int) resultMap.get(line);
        return line;
    }

    /**
     * x はyuvの横画素数
     * y はyuvの縦画素数
     */
    private void decodeYUV420SP(byte[] yuv420sp, int x, int y) {
        // The clip rectangle trims clip_ratio from each side; a 640x480 frame with ratio 0.1 spans
        // columns 64..575 and rows 48..431, 512x384 pixels.
        int left = (int) (x * clip_ratio);
        int right = (int) (x * (1.0 - clip_ratio));
        int top = (int) (y * clip_ratio);
        int bottom = (int) (y * (1.0 - clip_ratio));

        cliped_w = right - left;
        cliped_h = bottom - top;

        // 頂点
        int left_position = (int) (left + cliped_w * 0.25);
        // The sampling window is the central half of the clipped region in each direction; in the
        // 512x384 example it spans columns 192..447 and rows 144..335.
        int right_position = (int) (left + cliped_w * 0.75);
        int top_position = (int) (top + cliped_h * 0.25);
        int bottom_position = (int) (top + cliped_h * 0.75);

        int clipped_w = right_position - left_position; // 切り取ったあとの横のサイズ
        int clipped_h = bottom_position - top_position; // 切り取ったあとの縦のサイズ

        // margin trims both sides so the histogram covers a centred 4:3 band: 1280x720 with ratio
        // 0.1 clips to 1024x576, a 768-wide band and margin 128, while a 4:3 frame gives margin 0.
        // dig is non-zero whenever y is non-zero.
        double dig = y / (double) x;
        int margin = 0;
        if (dig != 0D) {
            int newWidth = (int) (cliped_h * 4 / 3D);
            margin = (cliped_w - newWidth) / 2;
        }

        // Chroma follows the x*y luma bytes as interleaved pairs, one pair per 2x2 pixel block, so
        // each chroma row is x bytes long.
        int uvp = x * y; // Y成分の後にUV成分が始まる位置

        int w = 0, h = 0;
        int cnt = 0;
        double h916 = 0;
        double ray = 0;

        Y = new int[cliped_w * cliped_h];
        R = new int[cliped_w * cliped_h];
        img_sun = new int[cliped_w * cliped_h];
        hist_abst = new int[64];

        // サンプル点の間隔
        h = (int) (clipped_w / 9.001);
        // h is the horizontal and w the vertical step between sample points. Dividing by 9.001
        // instead of 9 keeps the step below an exact ninth, so a 90-pixel span gets step 9 and ten
        // samples rather than step 10 and nine. Each step is at least 1.
        w = (int) (clipped_h / 9.001);
        h = h < 1 ? 1 : h;
        w = w < 1 ? 1 : w;
        AiipData aiipData = new AiipData();
        AiipHsvk aiipHsvk = new AiipHsvk();
        for (int j = top_position; j < bottom_position; j++) {
            // Two luma rows share one chroma row (j >> 1), and the column start is rounded up to
            // an even value, so 191 becomes 192.
            int uvp4kiro = uvp + (j >> 1) * x + ((left_position + 1) & ~1); // 走査中の座標のUV成分の開始位置を計算
            int u4kiro = 0;
            int v4kiro = 0;
            for (int i = left_position; i < right_position; i++) {
                // Luma is read as unsigned, shifted down by 16 and clamped at 0.
                int y4kiro = (0xff & ((int) yuv420sp[j * x + i])) - 16;
                if (y4kiro < 0) {
                    y4kiro = 0;
                }
                if (i == left_position && j == top_position) { // ここに入るのは初回のみ
                    if (y4kiro > maxY) {
                        maxY = y4kiro;
                    } else if (y4kiro < minY) {
                        minY = y4kiro;
                    }
                }
                if ((i & 0x1) == 0) {// 横座標が偶数の時にUV成分を読み取る
                    // Each pair is read as V then U, centred on zero by subtracting 128; odd
                    // columns reuse the pair read for the column before.
                    v4kiro = (0xff & yuv420sp[uvp4kiro++]) - 128;
                    u4kiro = (0xff & yuv420sp[uvp4kiro++]) - 128;
                }
                // 各座標のＲＧＢを計算
                aiipData.calcRGB(y4kiro, u4kiro, v4kiro);
                int r = aiipData.getR();
                int g = aiipData.getG();
                int b = aiipData.getB();

                // 各座標のHSVを計算
                aiipData.calcHSV(r, g, b);
                // Cb and Cr come from RGB with BT.601 full-range coefficients, centred on 128.
                double Cb4kiro = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double Cr4kiro = 0.5 * r + 128 - 0.418688 * g - 0.081312 * b;
                // サンプル点の色相と彩度を集計
                if ((j - top_position) % w == 0 && (i - left_position) % h == 0) {
                    // Only grid points are accumulated, and the first point of the window always
                    // qualifies, so cnt is at least 1 for a non-empty window.
                    h916 += Cr4kiro;
                    aiipHsvk.setHistHue(aiipData.getHSV_H(), aiipData.getHSV_S(), aiipData.getHSV_V(), y4kiro);
                    cnt++;
                    ray += (Cb4kiro);
                }
            }
        }

        // The second pass covers the whole clipped region with a fresh AiipData.
        aiipData = new AiipData();
        int s_cnt = 0;
        int tra_cnt = 0;
        int r, g, b;

        // 各ピクセルのRGBを計算
        for (int j = top; j < bottom; j++) {
            int uvp4kiro = uvp + (j >> 1) * x + ((left + 1) & ~1); // 走査中の座標のUV成分の開始位置を計算
            int u4kiro = 0;
            int v4kiro = 0;

            for (int i = left; i < right; i++) {
                // Index into the clipped arrays.
                int p_sun = (j - top) * cliped_w + (i - left);
                int y4kiro = (0xff & ((int) yuv420sp[j * x + i])) - 16;
                if (y4kiro < 0) {
                    y4kiro = 0;
                }
                if (i == left && j == top) { // ここに入るのは初回のみ
                    if (y4kiro > maxY) {
                        maxY = y4kiro;
                    } else if (y4kiro < minY) {
                        minY = y4kiro;
                    }
                }
                if ((i & 0x1) == 0) {// 横座標が偶数の時にUV成分を読み取る
                    v4kiro = (0xff & yuv420sp[uvp4kiro++]) - 128;
                    u4kiro = (0xff & yuv420sp[uvp4kiro++]) - 128;
                }
                // 各座標のＲＧＢを計算
                aiipData.calcRGB(y4kiro, u4kiro, v4kiro);
                //各座標のＲＧＢ
                r = aiipData.getR();
                g = aiipData.getG();
                b = aiipData.getB();
                // Colour bins count only columns inside the 4:3 band, with both ends included.
                if (i >= (left + margin) && i <= (right - margin)) {
                    // ヒストグラム
                    int abst_rgb = aiipData.getAbstColor();
                    hist_abst[abst_rgb]++;
                }
                // 各座標のHSVを計算
                aiipData.calcHSV(r, g, b);
                double Cb4kiro = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double Cr4kiro = 0.5 * r + 128 - 0.418688 * g - 0.081312 * b;

                R[p_sun] = r;
                Y[p_sun] = y4kiro;
                // Sun pixels are counted only when the hue is not -999.
                if (aiipData.getHSV_H() != -999) {

                    aiipData.calcSun(aiipData.getHSV_H(), aiipData.hsv_max, aiipData.hsv_min); // 色相と明度と彩度から太陽光を取得
                    s_cnt += aiipData.getSunCnt();

                }
                // Pixels with Cb above 140 and Cr below 140 are counted for ratio_b.
                if (Cb4kiro > 140 && Cr4kiro < 140) {
                    tra_cnt += 1;
                }
                // The sun mask is binary, 255 where getSunCnt is non-zero and 0 elsewhere;
                // AiipLabel reads it.
                if (aiipData.getSunCnt() == 0) {
                    img_sun[p_sun] = 0;
                } else {
                    img_sun[p_sun] = 255;
                }

            }
        }

        // Divides by cnt, the number of sample points. Subtracting 128 and dividing by 128 maps
        // the result to roughly -1..1.
        cr_ave = ((h916 / cnt) - 128) / 128;
        cb_ave = ((ray / cnt) - 128) / 128;

        // The hue counters are finished with the sample count cnt before the standard deviations
        // are taken.
        aiipHsvk.calcHistHue(cnt);
        aiipHsvk.calcSTD();

        hb = (int) aiipHsvk.getHblue();
        hr = (int) aiipHsvk.getHred();
        hp = (int) aiipHsvk.getHpink();
        hyg = (int) aiipHsvk.getHyg();
        kido = aiipHsvk.getKido();
        h_std = aiipHsvk.getStdH();
        s_std = aiipHsvk.getStdS();
        // sunIdx is the percentage of sun pixels, and ratio_b is the fraction of pixels passing
        // the Cb/Cr test; 19661 of 196608 pixels gives 0.1.
        sunIdx = 100D * s_cnt / (cliped_w * cliped_h);
        ratio_b = ((double) tra_cnt / cliped_w) / cliped_h;
    }

    /**
     * Returns the squared Euclidean distance over six features plus (1 - val_height)^2, which
     * penalises any height value other than 1.0; the caller takes the square root, and the
     * training data supplies no value for the last term.
     */
    private <T extends BaseIndexData> float calcStd(T data, double val_sunset, double val_cb, double val_halo, double val_hare, double val_sun, double val_sky, double val_height) {
        return (float) (Math.pow(data.getSunset() - val_sunset, 2) + //染まり
                Math.pow(data.getCb() - val_cb, 2) + //背景光
                Math.pow(data.getHalo() - val_halo, 2) + //輪の大きさ
                Math.pow(data.getHare() - val_hare, 2) + //晴れる天気
                Math.pow(data.getSun() - val_sun, 2) + //太陽光
                Math.pow(data.getSky() - val_sky, 2) + //空の色
                Math.pow(1.0 - val_height, 2) // 仰角
        );
    }

    private double calcHistIndex(List<Integer> base_hist) {
        // Scales counts to a 480-line frame, so cliped_h 384 gives bai 1.25. Each bin adds the
        // observed count times bai squared when it is below the training count, otherwise the
        // training count: observed 1000 against 2000 adds 1562.5, and observed 3000 against 2000
        // adds 2000.
        double bai = (480D / cliped_h); // H480にする為の倍率
        double sum = 0;
        int sub = 0;
        for (int i = 0; i < 64; i++) {
            // Only as many bins as the training histogram holds, up to 64, are compared.
            if (base_hist.size() <= i) {
                break;
            }
            sub = hist_abst[i];
            sum += sub < base_hist.get(i) ? sub * bai * bai : base_hist.get(i);
        }
        // The sum is divided by the pixel count of a 640x480 frame, 307200.
        return sum / (480 * 640);
    }

    private void makeHashMap() {
        // Only these eight weather types can receive votes, all starting at zero for each frame.
        resultMap = new HashMap<Integer, Integer>();
        resultMap.put(1, 0);
        resultMap.put(2, 0);
        resultMap.put(3, 0);
        resultMap.put(4, 0);
        resultMap.put(5, 0);
        resultMap.put(71, 0);
        resultMap.put(72, 0);
        resultMap.put(9, 0);
    }

    public void setEnabled(boolean flag) {
        this.mEnabled = flag;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * One candidate: training type and name, distance from this frame, and the histogram rank in
     * label; unused fields hold -999 or null.
     */
    public class CalcResult {
        public int type;
        public String name;
        public float std;
        public int label;

        public CalcResult(int type, String name, float std, int label) {
            this.type = type;
            this.name = name;
            this.std = std;
            this.label = label;
        }
    }

    public class ResultComparator implements Comparator<CalcResult> {
        @Override
        public int compare(CalcResult previous, CalcResult next) {
            // Orders ascending by distance; Collections.sort is stable, so equal distances keep
            // training-file order.
            if (previous.std > next.std) {
                return 1;
            } else if (previous.std == next.std) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
