/*
 * Shows a live-camera area map on a SurfaceView: a gradient background, the current area's map
 * image, and camera thumbnail items fetched over HTTP on a background task. Taps are checked first
 * against the items and then against a hidden target bitmap, whose pixel picks a sub-area to
 * enter, or else the parent area. switchArea starts a blink (zooming into a child) or a fade
 * (returning to the parent), and draw() advances that state machine one frame at a time until the
 * next map becomes current and events are re-enabled. Map and item state sit in atomic references
 * because the loader thread and the drawing thread both read them, and each reload swaps in fresh
 * objects.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import wni.RenvanixTouch.AutoInterpolator.AutoBlinkInterpolator;
import wni.RenvanixTouch.AutoInterpolator.AutoLinearInterpolator;
import wni.RenvanixTouch.MapImageFilter;
import wni.RenvanixTouch.jp.R;

public final class LiveCameraMap implements ISurface {

    /**
     * プロバイダ（日本向けバージョンかどうか）
     */
    private static final boolean IS_JP_VERSION = true;

    /**
     * 日本向けマップ情報読み込み先URL
     */
    private static final String URL_PREFIX_JP = "http://maps.example/ip/livecam_map_andr.cgi?area=";

    /**
     * 全世界向けマップ情報読み込み先URL
     */
    private static final String URL_PREFIX_GLOBAL = "http://maps.example/smart/global_livecam_map_andr.cgi?area=";

    /**
     * マップ情報読み込み先プレフィックス
     */
    private static final String URL_PREFIX = getUrlPrefix();

    /**
     * Chooses the prefix from the constant IS_JP_VERSION: true gives case 1 and the JP URL, false
     * gives case 2 and the global URL, so the default branch and its empty result cannot be
     * reached.
     */
    private static final String getUrlPrefix() {
        String ret = "";
        switch (IS_JP_VERSION ? 1 : 2) {
        case 1:
            ret = URL_PREFIX_JP;
            break;
        case 2:
            ret = URL_PREFIX_GLOBAL;
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * エリアマップ
     * @param con サーフェス間の連絡先
     * @param parent 親のサーフェス
     * @param mapDataId マップのID
     * @param adjuster 各種サイズ計算
     */
    public LiveCameraMap(LiveCameraContext con, SurfaceView parent, int mapDataId, LiveCameraSizeAdjuster adjuster) {
        this.con = con;
        this.parentView = parent;
        // The parent's full area at construction time, used below to center the no-camera message.
        this.myRect = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        this.adjuster = adjuster;
        {
            // Runs before any adjuster field is read below, so the gradient height, the loading
            // image position and the map loading all see sizes derived from this parent size and
            // the 480x825 source size.
            this.adjuster.setSurfaceAndMapSize(parent.getWidth(), parent.getHeight(), SOURCE_WIDTH, SOURCE_HEIGHT);
        }
        {
            int c0, c1, c2, c3, c4;
            c0 = Color.rgb(0, 55, 195);
            c1 = Color.rgb(0, 78, 212);
            c2 = Color.rgb(0, 108, 233);
            c3 = Color.rgb(88, 167, 247);
            c4 = Color.rgb(201, 227, 254);
            // A vertical gradient over the surface height with five stops at quarter intervals,
            // from deep blue at the top to pale blue at the bottom; CLAMP repeats the edge colors
            // beyond that range.
            LinearGradient gra = new LinearGradient(
                    0, 0,
                    0, adjuster.surfaceHeight,
                    new int[] {c0, c1, c2, c3, c4},
                    new float[] {0, 0.25f, 0.5f, 0.75f, 1},
                    Shader.TileMode.CLAMP);
            backgroundPaint.setShader(gra);
        }
        {
            /*
             * Loading画像を表示領域の中央に配置する
             */
            Bitmap loadingBit = BitmapFactory.decodeResource(parent.getResources(), R.drawable.loadingdata);
            loadingDraw = new BitmapDrawable(loadingBit);
            Rect r = new Rect();
            // Centers the bitmap at its own pixel size: for a 480-wide surface and a 100-wide
            // image, left = 240 - 50 = 190 and right = 290.
            r.left = (int) (adjuster.surfaceWidth * 0.5 - (loadingBit.getWidth() * 0.5));
            r.top = (int) (adjuster.surfaceHeight * 0.5 - (loadingBit.getHeight() * 0.5));
            r.right = r.left + loadingBit.getWidth();
            r.bottom = r.top + loadingBit.getHeight();
            loadingDraw.setBounds(r);
        }
        {
            /*
             * 基準となるNoPhotoの座標を常に処理系から算出するようにする
             */
            Paint p = noLiveCameraPaint;
            p.setColor(Color.BLACK);
            float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parentView.getResources().getDisplayMetrics());
            p.setTextSize(size);
            p.setShadowLayer(1f,
                    0.5f, 0.5f,
                    Color.BLACK);
            Rect r = noLiveCameraRect;
            {
                String message = parent.getContext().getString(R.string.livecam_no_camera);
                // getTextBounds fills r with the message size, then Gravity.apply centers a box of
                // that size inside myRect and writes the result back into r, whose left and top
                // are later passed to drawText.
                p.getTextBounds(message, 0, message.length(), r);
                Gravity.apply(Gravity.CENTER, r.width(), r.height(), myRect, r);
            }
        }

        {
            // The first map is loaded with full and target images but no zoom image, and
            // currentMapRef is still null here, so loadMap skips the blink mapping step; the
            // context is told the area id before the child loader starts.
            MapData current = loadMap(mapDataId, true, false);
            this.currentMapRef.set(current);
            con.currentAreaId.set(mapDataId);
            reloadChild(mapDataId);
        }
    }

    @Override
    public boolean hitTest(float xFromP, float yFromP) {
        // Touches are taken only in the plain map state or while the context allows events; once
        // past this check the touch is always reported as handled, even when nothing changes.
        if (!(drawState.get() == DRAWSTATE_MAP || con.canRaiseEvent.get())) {
            return false;
        }
        float x = xFromP;
        float y = yFromP;
        boolean hit = false;
        CopyOnWriteArrayList<LiveCameraItem> childs = this.childsRef.get();
        // A hit on any item stops the scan and skips area navigation below.
        for (LiveCameraItem child : childs) {
            if (child.hitTest(x, y)) {
                hit = true;
                break;
            }
        }
        if (!hit) {
            LiveCameraSizeAdjuster adj = adjuster;
            // Converts a surface point to a target-bitmap pixel: scale by rTheoriticalRatio, add
            // the cut offset, then take one third because the target image is a third of the
            // virtual canvas. For example, x = 300 with ratio 1.0 and cutX 0 gives tx = 100.
            int tx = (int) ((x * adj.rTheoriticalRatio + adj.cutX) * TARGET_RATIO);
            int ty = (int) ((y * adj.rTheoriticalRatio + adj.cutY) * TARGET_RATIO);
            MapData currentMap = this.currentMapRef.get();
            int nextId;
            try {
                // getPixel throws IllegalArgumentException for coordinates outside the bitmap; the
                // empty catch makes such taps do nothing.
                int px = currentMap.targetMap.getPixel(tx, ty);
                int alpha = Color.alpha(px);
                // A pixel with alpha carries the id of the area to enter in its green channel; a
                // transparent pixel means go up to the parent, unless parentId is
                // Integer.MIN_VALUE, which is treated as having no parent.
                if (alpha > 0) {
                    nextId = Color.green(px);
                    // Tapping into the area already shown does nothing.
                    if (currentMap.dataId != nextId) {
                        con.setNextArea(nextId);
                        con.areaChange.postNotify(false);
                    }
                } else {
                    nextId = currentMap.parentId;
                    if (nextId != Integer.MIN_VALUE) {
                        con.setNextArea(nextId);
                        con.areaChange.postNotify(false);
                    }
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return true;
    }

    public void switchArea(int nextId) {
        // Uses the same guard as hitTest, then blocks further events until draw finishes the fade
        // and sets canRaiseEvent back to true.
        if (!(drawState.get() == DRAWSTATE_MAP || con.canRaiseEvent.get())) {
            return;
        }
        con.canRaiseEvent.set(false);
        MapData currentMap = this.currentMapRef.get();
        // The next map is created without images; loadMap also hands the adjuster the current and
        // next ids before any zoom image is built or the blink offsets are read.
        MapData nextMap = loadMap(nextId, false, false);
        Log.d("switchArea", String.format("currentId(%d), currentParent(%d), nextId(%d)", 
                currentMap.dataId, currentMap.parentId, nextId));
        // A target other than the parent is treated as zooming in: only the zoom image is needed
        // now, and the full and target maps are loaded when the blink ends. Going to the parent
        // loads everything now and fades straight away.
        if (currentMap.parentId != nextId) {
            // 拡大
            nextMap.loadZoomMap();
            this.nextMapRef.set(nextMap);
            this.blinkIp.restart();
            drawState.set(DRAWSTATE_BLINK);
        } else {
            // 拡大以外はブリンクせずにフェードで切り替える
            nextMap.load(false);
            this.nextMapRef.set(nextMap);
            this.fadeInIp.restart();
            this.fadeOutIp.restart();
            this.con.startMapFadeFromSurface.postNotify(null);
            drawState.set(DRAWSTATE_SWITCHMAP);
        }
        // Stops the current area's item loader; its items are replaced once the fade starts.
        if (this.childLoader != null) {
            this.childLoader.setShouldCancel(true);
        }
        // Tells draw to start the child reload on the first fade frame, once nextMapRef is set.
        this.shouldStartReloadWithFade.set(true);
    }

    @Override
    public void draw(Canvas can) {
        // State and both maps are read once per frame so a single frame uses a consistent set.
        int ds = this.drawState.get();
        MapData currentMap = this.currentMapRef.get();
        MapData nextMap = this.nextMapRef.get();
        switch (ds) {
        case DRAWSTATE_MAP:
            drawCurrentMap(currentMap, can, childsLoadingRef.get().get(), childsRef.get());
            break;
        case DRAWSTATE_BLINK:
            // When the blink finishes, the full and target maps are loaded on the drawing thread,
            // the zoom image is dropped, and the fade begins exactly as in the parent branch of
            // switchArea.
            if (!drawBlink(currentMap, nextMap, can)) {
                nextMap.load(false);
                nextMap.zoomMap = null;
                this.fadeInIp.restart();
                this.fadeOutIp.restart();
                this.con.startMapFadeFromSurface.postNotify(null);
                this.drawState.set(DRAWSTATE_SWITCHMAP);
            }
            break;
        case DRAWSTATE_SWITCHMAP:
            // Runs once per switch, loading items for the incoming area while the fade plays.
            if (this.shouldStartReloadWithFade.get()) {
                reloadChild(nextMap.dataId);
                this.shouldStartReloadWithFade.set(false);
            }
            // At the end of the fade the next map becomes current, the pending area is cleared to
            // Integer.MIN_VALUE, and canRaiseEvent is set last, after the state is back to
            // DRAWSTATE_MAP.
            if (!drawSwitchMap(currentMap, nextMap, can)) {
                this.currentMapRef.set(nextMap);
                con.setCurrentArea(nextMap.dataId);
                this.nextMapRef.set(null);
                con.setNextArea(Integer.MIN_VALUE);
                con.endMapFadeFromSurface.postNotify(null);
                drawState.set(DRAWSTATE_MAP);
                this.con.canRaiseEvent.set(true);
            }
            break;
        }
    }

    /**
     * While loading, the loading image replaces the items; after loading, an empty list shows the
     * no-camera message. Iterating the CopyOnWriteArrayList sees a snapshot taken at loop start,
     * so items the loader appends appear on later frames.
     */
    private void drawCurrentMap(MapData currentMap, Canvas can, boolean loading, CopyOnWriteArrayList<LiveCameraItem> childs) {
        can.drawPaint(backgroundPaint);
        currentMap.fullMap.draw(can);
        if (loading) {
            // Saves and restores the canvas state around drawing the loading image.
            int s = can.save();
            this.loadingDraw.draw(can);
            can.restoreToCount(s);
        } else {
            if (childs.size() <= 0) {
                can.drawText(
                        parentView.getContext().getString(R.string.livecam_no_camera), 
                        this.noLiveCameraRect.left, 
                        this.noLiveCameraRect.top, 
                        this.noLiveCameraPaint);
            } else {
                for (LiveCameraItem child : childs) {
                    child.draw(can);
                }
            }
        }
    }

    private boolean drawBlink(MapData currentMap, MapData nextMap, Canvas can) {
        can.drawPaint(backgroundPaint);
        currentMap.fullMap.draw(can);
        blinkIp.snapshot();
        // The white zoom image is shown only while the blink value is above 0.5, placed at the
        // adjuster's blink offset, which makes it flash over the current map.
        if (blinkIp.getValueSnapshot() > 0.5f) {
            int s = can.save();
            can.translate(adjuster.mapBlinkLeft, adjuster.mapBlinkTop);
            nextMap.zoomMap.draw(can);
            can.restoreToCount(s);
        }
        // Returns true while the blink is still running; draw treats false as the end of the
        // blink.
        return !blinkIp.endSnapshot();
    }

    private boolean drawSwitchMap(MapData currentMap, MapData nextMap, Canvas can) {
        can.drawPaint(backgroundPaint);

        fadeInIp.snapshot();
        fadeOutIp.snapshot();
        // Maps interpolator values to alpha: at 0.4 the incoming map gets 102 and the outgoing map
        // 153. The outgoing map is skipped once it is fully transparent.
        int inAlpha = (int) (fadeInIp.getValueSnapshot() * 255);
        int outAlpha = (int) (255 - (fadeOutIp.getValueSnapshot() * 255));
        if (outAlpha > 0) {
            currentMap.fullMap.setAlpha(outAlpha);
            currentMap.fullMap.draw(can);
        }
        nextMap.fullMap.setAlpha(inAlpha);
        nextMap.fullMap.draw(can);
        // Resets the incoming map to full opacity once its fade-in ends, because the same drawable
        // is drawn as the current map afterwards.
        if (fadeInIp.endSnapshot()) {
            nextMap.fullMap.setAlpha(255);
        }
        // Returns true until both the fade-in and the fade-out report that they have ended.
        return !fadeInIp.endSnapshot() || !fadeOutIp.endSnapshot();
    }

    /**
     * Cancels the loader and installs a cleared loading flag and an empty list, so the map shows
     * the no-camera message; a loader still running writes only to the objects it was given.
     */
    public void stopReloadChild() {
        if (this.childLoader != null) {
            this.childLoader.setShouldCancel(true);
        }
        this.childsLoadingRef.set(new AtomicBoolean(false));
        this.childsRef.set(new CopyOnWriteArrayList<LiveCameraItem>());
        this.childLoader = null;
    }

    /**
     * Each reload creates a new list and loading flag and passes those exact objects to the new
     * task. An earlier task that is still finishing touches only its own abandoned objects, and
     * endLoading's identity check suppresses its notifications.
     */
    public void reloadChild(int targetId) {
        if (this.childLoader != null) {
            this.childLoader.setShouldCancel(true);
        }
        this.childsLoadingRef.set(new AtomicBoolean(true));
        this.childsRef.set(new CopyOnWriteArrayList<LiveCameraItem>());
        this.childLoader = new ChildLoader(hasClickableChild(targetId));
        this.childLoader.execute(new ChildLoaderParam(
                childsRef.get(), childsLoadingRef.get(), targetId));
    }

    /**
     * In the JP case, id 0 is never clickable and other ids are clickable when they are not a
     * multiple of 10, with 90 as an exception: 23 gives true, 20 gives false, 90 gives true. The
     * global case accepts any nonzero id.
     */
    private boolean hasClickableChild(int targetId) {
        switch (IS_JP_VERSION ? 1 : 2) {
        case 1:
            return targetId != 0 && (targetId == 90 || targetId % 10 != 0);
        case 2:
            return targetId != 0;
        default:
            return true;
        }
    }

    /**
     * Builds MapData for dataId and, when a current map exists, registers the current-to-next pair
     * with the adjuster; images are loaded only when shouldLoad is set.
     */
    private MapData loadMap(int dataId, boolean shouldLoad, boolean shouldLoadZoom) {
        MapData ret = new MapData(dataId);
        MapData currentMap = this.currentMapRef.get();
        if (adjuster != null && currentMap != null) {
            adjuster.setBlinkMapMappingPoint(currentMap.dataId, dataId);
        }
        if (shouldLoad) {
            ret.load(shouldLoadZoom);
        }
        return ret;
    }

    /**
     * Downloads the item list and thumbnails for one area on a background task. Cancellation is
     * cooperative: shouldCancel is polled between steps, so a request already in progress runs to
     * its end.
     */
    private final class ChildLoader extends ModAsyncTask<ChildLoaderParam, Object, Object> {

        public ChildLoader(boolean childIsClickable) {
            this.childIsClickable = childIsClickable;
        }

        public final boolean childIsClickable;

        @Override
        protected Object doInBackground(ChildLoaderParam... params) {
            if (params == null || params.length <= 0) {
                return null;
            }
            ChildLoaderParam param = params[0];
            if (this.shouldCancel.get()) {
                return null;
            }
            final AtomicBoolean loading = param.loading;
            final CopyOnWriteArrayList<LiveCameraItem> childs = param.list;
            final int targetId = param.targetId;
            // Area name and request parameter both come from the context's localized area table
            // for targetId.
            final String areaName = con.l10n.areaNames.get(targetId).name;
            final String areaParam = modifyParamStr(con.l10n.areaNames.get(targetId).id);
            con.startLoadFromSurface.postNotify(targetId);
            loading.set(true);
            // The request URL is the fixed prefix followed by the area parameter with any "-area"
            // suffix removed.
            String xml = loadXml(String.format("%s%s", URL_PREFIX, areaParam));
            // A null body counts as a network error; a cancel found after the download ends the
            // load quietly.
            if (xml == null) {
                endLoading(loading, childs, targetId, true);
                return null;
            } else if (this.shouldCancel.get()) {
                endLoading(loading, childs, targetId, false);
                return null;
            }
            LiveCameraMapInfo info = LiveCameraMapInfo.parseXml(new StringReader(xml), areaName);
            // 各エリアの製作
            ArrayList<LiveCameraItem> items = new ArrayList<LiveCameraItem>(info.getThumbnailInfos().size());
            LiveCameraSizeAdjuster adj = adjuster;
            // Every thumbnail is downloaded before any item is shown; a null bitmap from a failed
            // download is passed on to the item as is.
            for (LiveCameraMapThumbnailInfo ti : info.getThumbnailInfos()) {
                if (this.shouldCancel.get()) {
                    endLoading(loading, childs, targetId, false);
                    break;
                }
                Bitmap thum = loadBitmap(ti.getThumbnailUrl());
                int x = adj.convertMapItemPointX(ti.getMappingPoint().x);
                int y = adj.convertMapItemPointY(ti.getMappingPoint().y);
                Log.d("ItemMapPoint",
                        String.format("src(%d, %d), converted(%d, %d)",
                                ti.getMappingPoint().x,
                                ti.getMappingPoint().y,
                                x, y));
                LiveCameraItem it = new LiveCameraItem(con, parentView, x, y, childIsClickable);
                it.initialize(areaName, ti.getAreaName(), thum, ti.getTemperatureValue(), ti.getTemperatureUnit(), ti.getPinpointUrl());
                items.add(it);
            }
            // The first item is started and shown at once, then endLoading clears the loading flag
            // so drawing switches from the loading image to the items.
            final int size = items.size();
            if (size > 0) {
                LiveCameraItem it;
                it = items.get(0);
                it.start();
                childs.add(it);
            }
            // 描画チェックと非同期ロード
            endLoading(loading, childs, targetId, false);
            for (int i = 1; (i < size && !shouldCancel.get()); ++i) {
                try {
                    // The delay before item i is max(500 - 100*i, 150) ms: 400, 300 and 200 for
                    // items 1 to 3, then 150 for every later item.
                    Thread.sleep(Math.max(CHILD_POPUP_DURATION_INITIAL - (i * CHILD_POPUP_DURATION_ACCELE), CHILD_POPUP_DURATION_MINIMUM));
                } catch (InterruptedException e) {
                    Log.d("Map", "sleep", e);
                    break;
                }
                if (shouldCancel.get()) {
                    break;
                }
                LiveCameraItem it = items.get(i);
                it.start();
                childs.add(it);
            }
            DP.R("LiveCameraMap", "ChildLoader(count=%d)", childs.size(), null);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        /**
         * Always clears the flag it was given, but posts the end and error notifications only if
         * that flag and list are still the live ones, so a reload or stop that replaced them stays
         * silent.
         */
        private void endLoading(AtomicBoolean loading, CopyOnWriteArrayList<LiveCameraItem> items, int targetId, boolean hasNetworkError) {
            loading.set(false);
            if (childsLoadingRef.get() == loading
                    && childsRef.get() == items) {
                con.endLoadFromSurface.postNotify(targetId);
                if (hasNetworkError) con.onNetworkError.postNotify(null);
            }
        }

        /**
         * Cuts the text from the first "-area" onward, so "abc-area2" becomes "abc"; a string that
         * starts with "-area" is left unchanged because offset must be above zero.
         */
        private String modifyParamStr(String paramStr) {
            String ret = paramStr;
            int offset = ret.indexOf("-area");
            if (offset > 0) {
                ret = ret.substring(0, offset);
            }
            return ret;
        }

        /**
         * getMethod is a single shared request object, so it is modified and executed only while
         * holding the httpClient lock, which loadBitmap also takes. Timeouts are reapplied on each
         * call.
         */
        private String loadXml(String url) {
            String ret = null;
            Log.d("Map-loadXml", url);
            try {
                synchronized (httpClient) {
                    getMethod.setURI(new URI(url));
                    {
                        HttpParams param = httpClient.getParams();
                        HttpConnectionParams.setConnectionTimeout(param, NETWORK_CONNECTION_TIMEOUT_MS);
                        HttpConnectionParams.setSoTimeout(param, NETWORK_SOCKET_TIMEOUT_MS);
                    }
                    HttpResponse resp = httpClient.execute(getMethod);
                    if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        ret = EntityUtils.toString(resp.getEntity());
                    } else {
                        return null;
                    }
                }
                // Drops anything before the XML declaration, or adds a UTF-8 declaration when
                // there is none, so the parser gets a document that starts with a declaration.
                int offset = ret.indexOf("<?xml");
                if (offset < 0) {
                    ret = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + ret;
                } else if (offset >= 0) {
                    ret = ret.substring(offset);
                }
            } catch (Exception e) {
                Log.d("LiveCameraMap", "loadXml", e);
            }
            return ret;
        }

        /**
         * Returns the decoded thumbnail, or null on a non-200 status or any exception.
         */
        private Bitmap loadBitmap(String url) {
            Bitmap ret = null;
            Log.d("Map-loadBitmap", url);
            try {
                synchronized (httpClient) {
                    getMethod.setURI(new URI(url));
                    {
                        HttpParams param = httpClient.getParams();
                        HttpConnectionParams.setConnectionTimeout(param, NETWORK_CONNECTION_TIMEOUT_MS);
                        HttpConnectionParams.setSoTimeout(param, NETWORK_SOCKET_TIMEOUT_MS);
                    }
                    HttpResponse resp = httpClient.execute(getMethod);
                    try {
                        if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            ret = BitmapFactory.decodeStream(resp.getEntity().getContent());
                        }
                    } finally {
                        // The entity is consumed even when decoding fails, so the client's
                        // connection is released before the next request on the same client.
                        if (resp.getEntity() != null) {
                            resp.getEntity().consumeContent();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("LiveCameraMap", "loadBitmap", e);
            }
            return ret;
        }
    }

    /**
     * Holds the images for one area: fullMap is drawn, targetMap is read by hitTest, and zoomMap
     * is shown only during a blink. The parent id comes from the static table LiveCameraMapData.D.
     */
    private final class MapData {
        public final int dataId;
        public final int parentId;

        public Drawable fullMap;
        public Bitmap targetMap;
        public Drawable zoomMap;

        public MapData(int dataId) {
            this.dataId = dataId;
            this.parentId = LiveCameraMapData.D.get(dataId).parent;
        }

        public void loadFullMap() {
            final LiveCameraSizeAdjuster adj = adjuster;

            // Crops the source map to the adjuster's cut area, recycles the uncropped bitmap, then
            // scales to the surface size unless theoriticalRatio is exactly 1.0.
            Rect cut = adj.cutRect;
            Bitmap fullB;
            fullB = MapImageFilter.getBitmap(
                    parentView.getResources(), LiveCameraMapData.D.get(this.dataId).fullMap);
            {
                Bitmap cutted = Bitmap.createBitmap(
                        fullB,
                        cut.left, cut.top,
                        cut.width(), cut.height());
                fullB.recycle();
                fullB = cutted;
            }
            if (adj.theoriticalRatio != 1.0f) {
                fullMap = new BitmapDrawable(
                        Bitmap.createScaledBitmap(
                                fullB,
                                adj.surfaceWidth,
                                adj.surfaceHeight,
                                true));
            } else {
                fullMap = new BitmapDrawable(fullB);
            }
            this.fullMap.setBounds(
                    0, 0,
                    adj.surfaceWidth, adj.surfaceHeight);
        }

        public void loadTargetMap() {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inDither = false;
            // inScaled false keeps the resource at its stored pixel size regardless of screen
            // density, so the one-third coordinate conversion in hitTest lands on the intended
            // pixels.
            opt.inScaled = false;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            this.targetMap = BitmapFactory.decodeResource(
                    parentView.getResources(), LiveCameraMapData.D.get(this.dataId).targetMap, opt);
        }

        public void loadZoomMap() {
            final LiveCameraSizeAdjuster adj = adjuster;

            // zoom画像設定
            BitmapFactory.Options opt;
            opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inDither = false;
            opt.inScaled = false;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap b = BitmapFactory.decodeResource(
                    parentView.getResources(),
                    LiveCameraMapData.D.get(this.dataId).zoomMap,
                    opt);
            Log.d("Scale", String.format("mapZoomFrom(%f), theoriticalRatio(%f)", adj.mapZoomFrom, adj.theoriticalRatio));
            // Scales by mapZoomFrom times theoriticalRatio without filtering: a 200-pixel-wide
            // image with factors 1.5 and 0.8 becomes 240 pixels wide.
            Bitmap b2 = Bitmap.createScaledBitmap(
                    b,
                    (int) (b.getWidth() * adj.mapZoomFrom * adj.theoriticalRatio),
                    (int) (b.getHeight() * adj.mapZoomFrom * adj.theoriticalRatio),
                    false);
            BitmapDrawable bd = new BitmapDrawable(b2);
            bd.setBounds(0, 0, b2.getWidth(), b2.getHeight());
            // This color matrix sets red, green and blue to 255 and keeps alpha, so the zoom image
            // draws as a solid white silhouette.
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(new float[] {
                    0,0,0,0,255,
                    0,0,0,0,255,
                    0,0,0,0,255,
                    0,0,0,1,0});
            bd.setColorFilter(c);
            zoomMap = bd;
        }

        /**
         * The full and target maps are always loaded together; the zoom image is built only when
         * asked for.
         */
        public void load(boolean shouldLoadZoom) {
            loadFullMap();
            loadTargetMap();
            if (shouldLoadZoom) {
                loadZoomMap();
            }
        }
    }

    /**
     * Carries the exact list and flag objects installed by reloadChild, which endLoading compares
     * against the live references.
     */
    private static final class ChildLoaderParam {
        public ChildLoaderParam(CopyOnWriteArrayList<LiveCameraItem> list,
                AtomicBoolean loading, int targetId) {
            super();
            this.list = list;
            this.loading = loading;
            this.targetId = targetId;
        }

        public final CopyOnWriteArrayList<LiveCameraItem> list;
        public final AtomicBoolean loading;
        public final int targetId;
    }

    /**
     * Item pop-up timing in milliseconds: the starting delay, the amount it shrinks per item, and
     * its lower bound.
     */
    private static final int CHILD_POPUP_DURATION_INITIAL = 500;
    private static final int CHILD_POPUP_DURATION_ACCELE = 100;
    private static final int CHILD_POPUP_DURATION_MINIMUM = 150;
    /**
     * The blink interpolator runs BLINK_DURATION with BLINK_REPEAT_COUNT repeats; the fade-in and
     * fade-out durations are equal, so both fades end together.
     */
    public static final int BLINK_DURATION = 350;
    public static final int APPEAR_DURATION = 300;
    public static final int DISAPPEAR_DURATION = 300;
    public static final int BLINK_REPEAT_COUNT = 3;
    /**
     * マップの横サイズ（ソース用）
     */
    public static final int SOURCE_WIDTH = 480;
    /**
     * マップの縦サイズ（ソース用）
     */
    public static final int SOURCE_HEIGHT = 825;
    /**
     * 手動変形処理を施した画像を対象の比率に合わせて
     * 仮想キャンバスサイズにスケールする比率
     */
    public static final float TARGET_RATIO = 1f / 3f;
    /**
     * 選択ボタン処理の同期を取るための変数
     */
    private final AtomicBoolean shouldStartReloadWithFade = new AtomicBoolean(false);
    /**
     * 描画状態
     */
    private AtomicInteger drawState = new AtomicInteger(DRAWSTATE_MAP);
    /**
     * マップ描画
     */
    private static final int DRAWSTATE_MAP = 10;
    /**
     * マップのブリンク
     */
    private static final int DRAWSTATE_BLINK = 20;
    /**
     * マップの切替（フェード）
     */
    private static final int DRAWSTATE_SWITCHMAP = 30;

    /**
     * currentMapRef is set in the constructor and replaced only when a fade ends; nextMapRef is
     * non-null from switchArea until that moment.
     */
    private final AtomicReference<MapData> currentMapRef = new AtomicReference<LiveCameraMap.MapData>();
    private final AtomicReference<MapData> nextMapRef = new AtomicReference<LiveCameraMap.MapData>();

    private final LiveCameraContext con;
    private final LiveCameraSizeAdjuster adjuster;

    private final SurfaceView parentView;
    /**
     * 縮小表示/拡大表示時のブリンク処理
     */
    private final AutoBlinkInterpolator blinkIp = new AutoBlinkInterpolator(BLINK_DURATION, BLINK_REPEAT_COUNT);
    /**
     * Both fades are restarted together whenever a map switch begins.
     */
    private final AutoLinearInterpolator fadeInIp, fadeOutIp;
    {
        fadeInIp = new AutoLinearInterpolator(APPEAR_DURATION);
        fadeOutIp = new AutoLinearInterpolator(DISAPPEAR_DURATION);
    }

    /**
     * 背景Paint
     */
    private final Paint backgroundPaint = new Paint();
    private Rect myRect;

    private final BitmapDrawable loadingDraw;

    /**
     * NoLiveCamera表示用プリント
     */
    private final Paint noLiveCameraPaint = new Paint();
    /**
     * NoLiveCamera表示用矩形
     */
    private final Rect noLiveCameraRect = new Rect();
    /**
     * 子エリア読み込みタスク
     */
    private ChildLoader childLoader;
    /**
     * Replaced by a new list on every reload or stop and never cleared in place; the loader only
     * appends to the list it was handed.
     */
    private final AtomicReference<CopyOnWriteArrayList<LiveCameraItem>> childsRef = new AtomicReference<CopyOnWriteArrayList<LiveCameraItem>>();
    private final AtomicReference<AtomicBoolean> childsLoadingRef = new AtomicReference<AtomicBoolean>();

    /**
     * One request object and one client are shared by every download and guarded by the httpClient
     * lock.
     */
    private final HttpGet getMethod = new HttpGet();
    private final HttpClient httpClient = new DefaultHttpClient();

    /**
     * Connection and read timeouts in milliseconds, applied before each request.
     */
    private static final int NETWORK_CONNECTION_TIMEOUT_MS = 2000;
    private static final int NETWORK_SOCKET_TIMEOUT_MS = 3000;
}
