/*
 * Draws the ImageView's image and then covers it with a translucent fill everywhere except a
 * hexagonal window, so the image shows only through the hexagon. onDraw reads the canvas clip
 * bounds and rebuilds the cached mask path only when they differ from mSavedRect. setMaskColor
 * changes the fill paint and redraws at once, while setUseMask turns the overlay on or off.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * カメラプレビューを６角形に表示する
 */
public class CameraPreviewImageView extends ImageView {

	Path mHexagonPath;
	Paint mHexagonPaint;
	/**
	 * Scratch rect that receives the clip bounds on every draw, so onDraw allocates nothing.
	 */
	Rect mCanvasRect = new Rect(0,0,0,0);
	/**
	 * Bounds the current path was built for; it starts empty, so the first draw with non-empty
	 * bounds builds the path.
	 */
	Rect mSavedRect = new Rect(0,0,0,0);

	private static final int ALPHA = 0xDD;
	private static final int COLOR_MASK = Color.argb(ALPHA, 0x0e, 0x21, 0x4e);

	private boolean mUseMask = true;

	public CameraPreviewImageView(Context context) {
		super(context);
		// Makes sure the framework calls onDraw, which paints the mask.
		this.setWillNotDraw(false);
		initHexagonPaint();
	}

	public CameraPreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		initHexagonPaint();
	}

	public CameraPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
		initHexagonPaint();
	}

	public void setMaskColor(int colorCode){
		// 0 restores the default mask; a fully opaque color keeps its RGB but takes alpha 0xDD
		// (0xFF0000FF becomes 0xDD0000FF); any other alpha is used as given.
		if (colorCode == 0){
			mHexagonPaint.setColor(COLOR_MASK);
		}else if(Color.alpha(colorCode) == 255){
			int r = Color.red(colorCode);
			int g = Color.green(colorCode);
			int b = Color.blue(colorCode);
			mHexagonPaint.setColor(Color.argb(ALPHA, r, g, b));
		}else{
			mHexagonPaint.setColor(colorCode);
		}
		this.invalidate();
	}

	private void initHexagonPaint() {
		mHexagonPaint = new Paint();
		mHexagonPaint.setAntiAlias(true);

		mHexagonPaint.setColor(COLOR_MASK);
	}

	private void initHexagonPath(Rect r) {
		if (mHexagonPath == null) {
			mHexagonPath = new Path();
		} else {
			mHexagonPath.reset();
		}

		// 外周
		float topY = r.top;
		float bottomY = r.bottom;
		float leftX = r.left;
		float rightX = r.right;
		float centerX = (float)(leftX + (rightX - leftX) * 0.5);
		float centerY = (float)(topY + (bottomY - topY) * 0.5);

		// Vertex radius tied to the width, e.g. width 200 gives r1 110.
		float r1 = (r.right - r.left) * 0.55f;

		mHexagonPath.moveTo(r.left, r.top);		// 左上
		mHexagonPath.lineTo(r.right, r.top);	// 右上
		mHexagonPath.lineTo(r.right, r.bottom);	// 右下
		mHexagonPath.lineTo(r.left, r.bottom);	// 左下

		mHexagonPath.close();

		// 六角形の部分
		mHexagonPath.moveTo(centerX, centerY - r1);

		final int DEGREE = 90;
		for(int angle=0; angle<6; angle++)
		{
			// Step 0 gives -90 degrees, the top vertex (centerX, centerY - r1), the same point as
			// the moveTo; step 1 gives -30 degrees, the upper-right vertex, and so on round the
			// hexagon.
			double angleRad = DEGREE - 60*angle;
			angleRad = -(float)(angleRad*Math.PI/180.0);

			float x = (float)Math.cos(angleRad)*r1 + centerX;
			float y = (float)Math.sin(angleRad)*r1 + centerY;
			mHexagonPath.lineTo(x, y);
		}

		mHexagonPath.close();

		// EVEN_ODD turns the hexagon inside the rectangle into a hole, so only the area outside it
		// is painted.
		mHexagonPath.setFillType(Path.FillType.EVEN_ODD);
	}

	public void setUseMask(boolean enable){
		// Does not invalidate, so the change shows on the next draw.
		mUseMask = enable;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (canvas != null) {
			super.onDraw(canvas);
			if (mUseMask == true) {
				canvas.getClipBounds(mCanvasRect);
				if (mCanvasRect.top != mSavedRect.top
						|| mCanvasRect.left != mSavedRect.left
						|| mCanvasRect.right != mSavedRect.right
						|| mCanvasRect.bottom != mSavedRect.bottom) {
					mSavedRect.set(mCanvasRect);
					initHexagonPath(mSavedRect);
				}
				canvas.drawPath(mHexagonPath, mHexagonPaint);
			}
		}
	}
}
