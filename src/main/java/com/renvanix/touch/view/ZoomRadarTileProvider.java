/*
 * Supplies map tiles for a radar overlay. Up to the maximum zoom it downloads one 256-pixel PNG
 * per tile from a URL built from the base URL and tile coordinates. Above that zoom it fetches the
 * covering tile at maximum zoom, crops the part under the requested tile and scales it back up.
 * getTile and getBytes share only the injected HTTP client, and a failed download yields a null
 * tile.
 */
package com.renvanix.touch.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.renvanix.android.util.Bitmaps;
import com.renvanix.util.Closeables;
import com.renvanix.util.Logger;

import java.io.ByteArrayOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GMap レーダー用のタイルプロバイダーです。
 */
@Instrumented
public class ZoomRadarTileProvider implements TileProvider {

    private final String mBaseUrl;
    private final int mMaxZoom;
    private final OkHttpClient mOkHttpClient;

    public ZoomRadarTileProvider(String baseUrl, int maxZoom, OkHttpClient client) {
        mBaseUrl = baseUrl;
        mMaxZoom = maxZoom;
        mOkHttpClient = client;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        if (zoom <= mMaxZoom) {
            // For example zoom 7, x 113, y 50 requests base/7_113_50.png.
            String url = mBaseUrl + "/" + zoom + "_" + x + "_" + y + ".png";

            byte[] data = getBytes(url);

            // A failed or unsuccessful download falls through to the null return at the end.
            if (data != null) {
                return new Tile(256, 256, data);
            }

        } else {
            // GMap上最大ズーム以上の場合は、現在読み込んでいる画像の拡大で表示します
            // 拡大率を求める
            float scale = (float) Math.pow(2, zoom - mMaxZoom);

            // 最大ズームでの上位タイルを特定する
            int x2 = (int) ((float) x / scale);
            int y2 = (int) ((float) y / scale);

            // 上位タイルが存在しない場合は処理終了
            Tile rootTile = getTile(x2, y2, mMaxZoom);
            // The recursive call passes mMaxZoom, so it takes the download branch and recurses no
            // further.
            if (rootTile == null) {
                return null;
            }

            // ズーム範囲外の場合の処理
            // 画像データをBitmapに
            byte[] rootData = rootTile.data;
            Bitmap parent = BitmapFactoryInstrumentation.decodeByteArray(rootData,0,rootData.length);

            // 切り出しサイズを決める
            int sub = (int) (256.0 / scale);

            // 拡大用のマトリクスを作成
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            // 親の画像から該当箇所を切り出し・拡大する
            int offsetX = x - (int) (x2 * scale);
            int offsetY = y - (int) (y2 * scale);
            // Worked case two levels above max: scale is 4, x 13 gives x2 3, offsetX 1 and sub 64,
            // so pixels 64 to 127 of the parent are cut and scaled by 4 back to 256.
            Bitmap resultBitmap = Bitmap.createBitmap(parent, offsetX * sub, offsetY * sub, sub, sub, matrix, false);

            // 画像データに戻す
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Tile tile = new Tile(resultBitmap.getWidth(), resultBitmap.getHeight(), out.toByteArray());

            // Both bitmaps are released only after the PNG bytes have been copied into the tile.
            Bitmaps.recycle(parent);
            Bitmaps.recycle(resultBitmap);

            return tile;
        }

        return null;
    }

    private byte[] getBytes(String url) {
        byte[] data = null;
        // 画像ダウンロード
        Response response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(OkHttp3Instrumentation.newCall(mOkHttpClient, OkHttp3Instrumentation.build(new Request.Builder().get().url(url))));
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    data = body.bytes();
                }
            }
        } catch (Exception e) {
            // Any exception is logged with the URL, and the method returns null.
            Logger.e("ZoomRadarTileProvider", url, e);
        } finally {
            // Runs on every path, including a thrown request, and hands any opened response to
            // Closeables.close.
            Closeables.close(response);
        }

        return data;
    }
}
