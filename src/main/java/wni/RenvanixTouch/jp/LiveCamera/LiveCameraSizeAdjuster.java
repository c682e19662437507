/*
 * Maps map-image pixels onto drawing-surface pixels when the map is scaled to cover the surface
 * and cropped equally on opposite sides. The constructor captures the screen size from display
 * metrics and the owner view's position and size, which read 0 if that view has not been laid out
 * yet. setSurfaceAndMapSize must run before setBlinkMapMappingPoint or the convert methods,
 * because they read the ratio and crop offsets it fills in, which are 0 until then.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import wni.RenvanixTouch.MapEntry;

public final class LiveCameraSizeAdjuster {
    public LiveCameraSizeAdjuster(View owner) {
        // 画面サイズを読み取ります。
        Resources res = owner.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // activity本体の大きさを読み取らせます。
        activityLeft = owner.getLeft();
        activityTop = owner.getTop();
        activityWidth = owner.getWidth();
        activityHeight = owner.getHeight();
        Log.d("LiveCameraSizeAdjuster", String.format("activity(Left=%d, Top=%d, Width=%d, Height=%d)",
                activityLeft, activityTop,
                activityWidth, activityHeight));
    }
    
    // スクリーンのサイズ。
    public final int screenWidth;
    public final int screenHeight;
    
    // activity本体の座標と大きさ。
    public final int activityLeft;
    public final int activityTop;
    public final int activityWidth;
    public final int activityHeight;
    
    
    // surfaceの大きさ。
    public int surfaceWidth;
    public int surfaceHeight;
    // 地図の大きさ。
    public int mapWidth;
    public int mapHeight;
    
    // 画面と地図が等倍になる場合の(1pixelあたりの)地図の拡大率。
    public float theoriticalRatio;
    /**
     * Reciprocal of theoriticalRatio: multiplying a surface distance by it gives map pixels, 1.25
     * for a ratio of 0.8.
     */
    public float rTheoriticalRatio;
    
    // 地図をカットする情報。この領域が画面に表示されます。
    public Rect cutRect;
    /**
     * Map pixels trimmed from the left and from the top; the same amounts are trimmed from the
     * right and bottom, as cutRect shows.
     */
    public int cutX;
    public int cutY;
    
    // 地図をblinkするための情報。
    // mapZoomFrom : 元地図のズーム値
    // mapBlinkLeft, mapBlinkTop : 元地図の左上座標
    public float mapZoomFrom;
    public float mapBlinkLeft;
    public float mapBlinkTop;
    
    // 地図のサイズを登録して色々計算します。
    public void setSurfaceAndMapSize(int surfaceWidth, int surfaceHeight, int mapWidth, int mapHeight) {
        // surfaceのサイズを読み取らせます。
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        Log.d("LiveCameraSizeAdjuster", String.format("surface(width=%d, height%d)", surfaceWidth, surfaceHeight));
        // 地図の大きさも記録しておきましょう。
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        Log.d("LiveCameraSizeAdjuster", String.format("map(%d, %d)", mapWidth, mapHeight));
        
        // 画面と地図が等倍になる拡大率を計算します。
        if ((float)surfaceWidth * mapHeight / surfaceHeight < mapWidth) {
            theoriticalRatio = (float)surfaceHeight / mapHeight;
        } else {
            theoriticalRatio = (float)surfaceWidth / mapWidth;
        }
        rTheoriticalRatio = 1.0f / theoriticalRatio;
        Log.d("LiveCameraSizeAdjuster", String.format("theoriticalratio(%f)", theoriticalRatio));
        
        // surfaceのアスペクト比を維持しつつ呑み込む最大の拡大率を計算します。
        float maxRatio = Math.max((float)surfaceWidth / mapWidth, (float)surfaceHeight / mapHeight);
        // その拡大率で切り抜く領域を計算します。
        int x = (int)((mapWidth - (surfaceWidth / maxRatio)) / 2);
        int y = (int)((mapHeight - (surfaceHeight / maxRatio)) / 2);
        // 地図の上下左右を同じだけ削る領域を記録します。
        cutX = x;
        cutY = y;
        cutRect = new Rect(x, y, mapWidth - x, mapHeight - y);
        DP.R("LiveCameraSizeAdjuster", "CutRect", cutRect, null);
    }
    
    // 倍々ズーム用の対応点を登録させます。
    public void setBlinkMapMappingPoint(int indexFrom, int indexTo) {
        MapEntry from = LiveCameraMapData.D.get(indexFrom);
        MapEntry to = LiveCameraMapData.D.get(indexTo);
        float ratioFromBiggerZoomToSmallerZoom = from.s / to.s;
        mapZoomFrom = ratioFromBiggerZoomToSmallerZoom;
        // Reads theoriticalRatio and cutX, so it needs setSurfaceAndMapSize first; e.g. from.x
        // 300, to.x 100, an s ratio of 2, cutX 50 and theoriticalRatio 0.8 give (300 - 200) * 0.8
        // - 50 * 0.8 = 40.
        mapBlinkLeft = (from.x - (to.x * ratioFromBiggerZoomToSmallerZoom)) * theoriticalRatio - cutX * theoriticalRatio;
        mapBlinkTop = (from.y - (to.y * ratioFromBiggerZoomToSmallerZoom)) * theoriticalRatio - cutY * theoriticalRatio; 
        Log.d("Adjuster", String.format("adjusted(scale=%f, ratio=%f, left=%f, top=%f)",
            ratioFromBiggerZoomToSmallerZoom, mapZoomFrom , mapBlinkLeft ,mapBlinkTop));
    }
    
    // 地図のポイントを画面用にスケーリングします。
    public int convertMapItemPointX(int itemPointX) {
        // With the example above, map x 500 becomes (500 - 200) * 0.8 = 240, the surface centre;
        // points left of the crop come out negative, and the int cast truncates toward zero.
        return (int)((itemPointX - cutX) * theoriticalRatio);
    }
    public int convertMapItemPointY(int itemPointY) {
        return (int)((itemPointY - cutY) * theoriticalRatio);
    }
}
