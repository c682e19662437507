package com.renvanix.touch.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class WNImageClipper {
	private Resources mResources;
	
	/**
	 * 
	 * obtain DisplayWidth and DisplayHeight for clip bitmap(clipping area)
	 * then set DisplayMetrics(pixel) value to argument
	 */
	public Bitmap clip(final Bitmap bmpSrc, int dispW, int dispH) {
		
		// Returns null for a null or recycled source or a zero width or height, before any
		// division by these values.
		if (bmpSrc == null || bmpSrc.isRecycled() || (dispW == 0) || (dispH == 0)) {
			return null;
		}
		
		// 縮小率を取得
		final float ratio = this.getRatio(dispW);
		
		// 縮小済みのサイズを算出
		if (ratio != 1.0f) {
			// ratio is dispW / densityDpi, so the reduced width comes out at about densityDpi
			// whatever dispW was, and the height keeps the aspect. For example, 1080x1920 at 480
			// dpi gives ratio 2.25 and a size of 480x853.
			dispH = (int) (dispH / ratio);
			dispW = (int) (dispW / ratio);
		}
		
		// src のビットマップサイズ
		final int bmpW = bmpSrc.getWidth();
		final int bmpH = bmpSrc.getHeight();

		// srcBmp から画面いっぱいに引き伸ばす倍率
		final float scale = calcBitmapScale(dispW, dispH, bmpW, bmpH);

		// scale で引き伸ばしたときにはみ出すサイズ
		final float wSpace = ((bmpW * scale) - dispW) / scale / 2;
		// Overhang per side, in source pixels. With disp 100x100 and bmp 200x100, scale is 1.0,
		// wSpace = (200-100)/1/2 = 50 and hSpace = 0, so the centre 100x100 of the source is
		// drawn.
		final float hSpace = ((bmpH * scale) - dispH) / scale / 2;

		// 作成ビットマップ.
		// create.
		final Bitmap destBmp = Bitmap.createBitmap(dispW, dispH, Bitmap.Config.ARGB_8888);

		// create canvas
		Canvas c = new Canvas(destBmp);
		
		// draw to another bitmap.
		c.drawBitmap(
				// src image
				bmpSrc,
				// src cliprect
				new Rect((int) wSpace, (int) hSpace, (int) (wSpace + (dispW / scale)),
						(int) (hSpace + (dispH / scale))),
				// display rect
				new RectF(0, 0, dispW, dispH), null);

		// 元の画像はもういらないので解放
		if (!bmpSrc.isRecycled()) {
			// bmpSrc is recycled here. The caller must not draw or reuse it after clip returns.
			bmpSrc.recycle();
		}

		return destBmp;
	}
	
	/**
	 * @param _dispW
	 *            clipping Area Width
	 * @param _dispH
	 *            clipping Area Height
	 * @param _bmpW
	 *            clipping bitmap Width
	 * @param _bmpH
	 *            clipping bitmap hight
	 * @return extend scale.
	 */
	private float calcBitmapScale(final int _dispW, final int _dispH,
			final int _bmpW, final int _bmpH) {
		// Picks whichever scale makes the bitmap cover the whole area. For disp 100x100 and bmp
		// 200x100, scaleW 0.5 gives a height of 50 < 100, so 1.0 is returned.
		final float scaleW = ((float) (_dispW) / (float) (_bmpW));
		if ((scaleW * _bmpH) < _dispH) {
			return ((float) (_dispH) / (float) (_bmpH));
		}
		return scaleW;
	}
	
	/**
	 * Based on densityDpi, not density. mResources must be non-null.
	 */
	public float getRatio(float dispW) {
		final DisplayMetrics metrics = mResources.getDisplayMetrics();
		
		return dispW / metrics.densityDpi;
	}
	
	/**
	 * Resources parameters.
	 */
	public WNImageClipper(final Resources _res) {
		mResources = _res;
	}
}
