// Stand-in for the Google Maps SDK's TileOverlay (play-services-maps): only the members this app calls.
// When the camera settles, or it comes to show, it asks its TileProvider, off the main thread, for the 256-px Web Mercator tiles
// that the view shows at the camera's whole zoom level, and draws the bitmaps that come back over their
// places.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.Projection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TileOverlay extends MapObject {
    private static final int MAX_TILES = 64;
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "TileOverlay");
        thread.setDaemon(true);
        return thread;
    });

    private final TileProvider mTileProvider;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Loaded tiles by "zoom/x/y"; null for a tile that the provider has not (NO_TILE). */
    private final Map<String, Bitmap> mTiles = new HashMap<>();
    private final Set<String> mLoading = new HashSet<>();
    private float mTransparency;
    private Projection mProjection;
    private int mZoom = -1;
    private boolean mRemoved;

    public TileOverlay(Host host, TileOverlayOptions options) {
        super(host, options.mZIndex, options.mVisible);
        if (options.mTileProvider == null) {
            throw new IllegalArgumentException("no tile provider in TileOverlayOptions");
        }
        mTileProvider = options.mTileProvider;
        mTransparency = options.mTransparency;
    }

    public float getTransparency() {
        return mTransparency;
    }

    public void setTransparency(float transparency) {
        mTransparency = transparency;
        change();
    }

    /** An overlay that comes to show loads its tiles for the camera of the last change. */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && mProjection != null) {
            onCameraChange(mProjection, mZoom);
        }
    }

    @Override
    public void remove() {
        mRemoved = true;
        mTiles.clear();
        super.remove();
    }

    @Override
    public void onCameraChange(Projection projection, float zoom) {
        mProjection = projection;
        mZoom = Math.max(0, Math.min(22, Math.round(zoom)));
        if (!mVisible || mRemoved) {
            return;
        }
        forEachTile(projection, (x, y, key) -> {
            if (mTiles.containsKey(key) || !mLoading.add(key)) {
                return;
            }
            final int z = mZoom;
            LOADER.execute(() -> {
                Tile tile = mTileProvider.getTile(x, y, z);
                Bitmap bitmap = tile == null || tile.data == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
                mHandler.post(() -> {
                    mLoading.remove(key);
                    // null: not available now, asked again at the next camera change
                    if (!mRemoved && tile != null) {
                        mTiles.put(key, bitmap);
                        change();
                    }
                });
            });
        });
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (!mVisible || mZoom < 0) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * (1 - mTransparency)));
        forEachTile(projection, (x, y, key) -> {
            Bitmap bitmap = mTiles.get(key);
            if (bitmap != null) {
                Point nw = projection.toScreenLocation(corner(x, y));
                Point se = projection.toScreenLocation(corner(x + 1, y + 1));
                canvas.drawBitmap(bitmap, null, new Rect(nw.x, nw.y, se.x, se.y), paint);
            }
        });
    }

    private interface TileAction {
        void on(int x, int y, String key);
    }

    private void forEachTile(Projection projection, TileAction action) {
        LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
        int n = 1 << mZoom;
        int x0 = tileX(bounds.southwest.longitude, n);
        int x1 = tileX(bounds.northeast.longitude, n);
        int y0 = tileY(bounds.northeast.latitude, n);
        int y1 = tileY(bounds.southwest.latitude, n);
        int count = 0;
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1 && count < MAX_TILES; x++, count++) {
                action.on(x, y, mZoom + "/" + x + "/" + y);
            }
        }
    }

    private static int tileX(double longitude, int n) {
        return Math.max(0, Math.min(n - 1, (int) Math.floor((longitude + 180) / 360 * n)));
    }

    private static int tileY(double latitude, int n) {
        double sin = Math.sin(Math.toRadians(latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n;
        return Math.max(0, Math.min(n - 1, (int) Math.floor(y)));
    }

    private LatLng corner(int x, int y) {
        int n = 1 << mZoom;
        // the east edge of the last column stays just west of 180 (LatLng takes 180 as -180)
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n)))), Math.min(x * 360.0 / n - 180, 180 - 1e-9));
    }
}
