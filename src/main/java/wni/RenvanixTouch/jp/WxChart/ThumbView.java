/*
 * Custom view that draws a supplied bitmap, stretched to fit the size it is given, inset 4 pixels
 * on each side.
 */
package wni.RenvanixTouch.jp.WxChart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ThumbView extends View
{
	private Bitmap mBitmap = null;
	private int mWidth = 0;
	private int mHeight = 0;
	
	private Paint mPaint;
	public ThumbView(final Context context)
	{
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
	}
	
	/**
	 * Only stores the values and does not call invalidate, so the new image appears on the next
	 * redraw.
	 */
	public void setImageBitmap(final Bitmap bmp, final int width, final int height)
	{
		mWidth = width;
		mHeight = height;
		mBitmap = bmp;
	}
	
	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		if (mBitmap != null && mWidth > 0 && mHeight > 0)
		{
			// The whole source bitmap is scaled into the inset rectangle: a width and height of
			// 100 by 80 give a destination from (4,4) to (96,76).
			canvas.drawBitmap(
				mBitmap, 
				new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				new Rect(4, 4, mWidth-4, mHeight-4),
				mPaint);
		}
	}	
}
