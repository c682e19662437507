/*
 * Custom view that shows a pannable window into an earthquake image larger than the screen. It
 * holds the scaled source bitmap and crops from it a view-sized bitmap at offset (mViewPointX,
 * mViewPointY), and onDraw paints that crop. Drag moves go through translateBitmap, which clamps
 * the offset and re-crops. setPoint jumps to a position chosen as a fraction of the view. A
 * placeholder resource is decoded at construction and replaced by setBitmap. Touch events are also
 * forwarded to the hosting Activity and to a GestureDetector, which passes double taps to the
 * Activity.
 */
package wni.RenvanixTouch.jp.Quake;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import wni.RenvanixTouch.jp.R;

public class QuakeLargeImage extends View
{
	private Paint 		mViewPaint;
	/**
	 * Last touch position, used to turn each move event into a pan delta.
	 */
	private float 		mX, mY;
	private Activity	mParent;
	
	/**
	 * mViewBitmap is the crop currently drawn; mSrcBitmap is the full image it is cut from.
	 */
	private Bitmap 		mViewBitmap;
	private Bitmap 		mSrcBitmap;
	private Resources	mSrcRes;
	
	private int			mViewWidth  = 0;
	private int			mViewHeight = 0;
	
	/**
	 * Top-left corner of the crop within mSrcBitmap, kept between 0 and source size minus view
	 * size by the panning code.
	 */
	private int			mViewPointX = 0;
	private int			mViewPointY = 0;
	
	/**
	 * With a tolerance of 0, every move event pans.
	 */
	private static final float TOUCH_TOLERANCE = 0;
	
	final float POWER = 2.0f;
	
	private GestureDetector	gestureDetector;
	
	/**
	 * Every gesture is consumed except double tap, which goes to the hosting Activity.
	 */
	private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent event)
		{
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{

			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			return mParent.onTouchEvent(e);
		}
	};
	
	
	public QuakeLargeImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mViewPaint	= new Paint();
		
		setFocusable(true);
		// The context must be an Activity; the cast fails for any other context.
		mParent	= (Activity)context;
		
		gestureDetector = new GestureDetector(context, simpleOnGestureListener);
		
		mSrcRes		= mParent.getResources();
		// Placeholder bitmap, shown until setBitmap supplies the real image.
		mSrcBitmap	= BitmapFactory.decodeResource(mSrcRes, R.drawable.loadingdata);
		
		// Before layout these are normally 0; onSizeChanged sets the real size.
		mViewWidth  = this.getWidth();
		mViewHeight = this.getHeight();
		
		return;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mViewWidth  = w;
		mViewHeight = h;
		// The centred crop is made only when the source is at least as big as the view in both
		// directions. For a 960x720 source and a 320x240 view, the offset is (320, 240).
		if(mSrcBitmap.getWidth() >= w && mSrcBitmap.getHeight() >= h)
		{
			int x = (mSrcBitmap.getWidth())/2  - mViewWidth/2;
			int y = (mSrcBitmap.getHeight())/2  - mViewHeight/2;
			mViewBitmap = Bitmap.createBitmap(mSrcBitmap, x, y, mViewWidth, mViewHeight);
			mViewPointX = x;
			mViewPointY = y;
		}
		
		return;
	}
	
	public void setBitmap(Bitmap b)
	{
		if( b!=null )
		{
			WindowManager	wm = (WindowManager)mParent.getSystemService(Context.WINDOW_SERVICE);
			Display			d = wm.getDefaultDisplay();
			
			// The image is scaled by display width over 320. A 480-wide display gives 1.5, so a
			// 400x300 image becomes 600x450.
			float mag = d.getWidth()/320f;
			
			final int w = (int)(b.getWidth() * mag);
			final int h = (int)(b.getHeight() * mag);
			
			mSrcBitmap = Bitmap.createScaledBitmap(b, w, h, true);
			if(mViewWidth>0)
			{
				// The current offset is kept and the crop is redone only if it still fits inside
				// the new source. Otherwise the old crop stays on screen.
				if(mViewPointX + mViewWidth < mSrcBitmap.getWidth() && mViewPointY + mViewHeight <= mSrcBitmap.getHeight())
				{
					mViewBitmap = Bitmap.createBitmap(mSrcBitmap, mViewPointX, mViewPointY, mViewWidth, mViewHeight);
				}
			}
		}
		return;
	}
	
	public void clearBitmap()
	{
		mSrcBitmap = null;
		mViewBitmap = null;
		return;
	}
	
	public boolean isEmpty()
	{
		return mSrcBitmap == null;
	}
	
	/**
	 * Needs a non-null source bitmap and a laid-out view, because it divides by the view size.
	 */
	public void setPoint(float originx, float originy)
	{
		// 現在のimageViewでの位置からbitmapでの位置を計算
		final int bitmapWidth  = mSrcBitmap.getWidth(); //大元画像のサイズ
		final int bitmapHeight = mSrcBitmap.getHeight();
		
		// imageView上の位置を割合に変換
		float rateW = originx/(float) mViewWidth;
		float rateH = originy/(float) mViewHeight; 
		
		// 割合から，bitmap上での表示範囲の左上座標を求める
		//（表示したい範囲の幅は，画面上表示範囲の幅と同じ）
		float bxNum = bitmapWidth * rateW - mViewWidth * rateW;
		float byNum = bitmapHeight * rateH - mViewHeight * rateH;
		
		// 上記の座標が画像の範囲を超える場合は端に合わせる
		if(bxNum<0)
			bxNum = 0;
		
		else if(bxNum > bitmapWidth-mViewWidth)
			bxNum = bitmapWidth-mViewWidth; 
		
		if(byNum<0)
			byNum = 0;
		else if(byNum > bitmapHeight-mViewHeight)
			byNum = bitmapHeight-mViewHeight; 
		
		// The offset is stored only after the crop succeeds, so a failed crop leaves the previous
		// view and offset in place.
		try
		{
			mViewBitmap = Bitmap.createBitmap( mSrcBitmap, (int)bxNum, (int)byNum, mViewWidth, mViewHeight );
			mViewPointX = (int)bxNum;
			mViewPointY = (int)byNum;
			invalidate();
		}
		catch (Exception e)
		{
			Log.e("QuakeLargeImage"  , "can not create bitmap in setPoint()");
		}
		return;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// A null or recycled crop draws nothing.
		if( mViewBitmap!=null )
			if(!mViewBitmap.isRecycled())
			canvas.drawBitmap(mViewBitmap, 0, 0, mViewPaint);
			return;
	}
	
	
	private void touch_start(float x, float y)
	{
		mX = x;
		mY = y;
		
		return;
	}
	
	private void touch_move(float x, float y)
	{
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			// The delta is last minus current, so dragging the finger right moves the crop window
			// left across the image.
			translateBitmap((int)(mX - x),(int)(mY - y));
			mX = x;
			mY = y;
		}
		return;
	}
	
	private void touch_end(float x, float y)
	{
		return;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		
		// With no source bitmap there is nothing to pan, so the event goes only to the Activity.
		if( mSrcBitmap!=null )
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					break;
				case MotionEvent.ACTION_UP:
					touch_end(x, y);
					break;
			}
			// Both the Activity and the gesture detector see every event. The view reports the
			// event as handled if either consumes it.
			boolean	result = mParent.onTouchEvent(event);
			result |= gestureDetector.onTouchEvent(event);
			return result;
		}
		else
		{
			return mParent.onTouchEvent(event);
		}
	}
	
	
	/**
	 * Adds the delta to the offset on each axis and clamps it to [0, source size minus view size].
	 * It then cuts a fresh crop. It always returns true.
	 */
	private boolean translateBitmap(int dx, int dy)
	{
		if((mViewPointX + dx)  > (mSrcBitmap.getWidth() - mViewWidth))
			mViewPointX = mSrcBitmap.getWidth() - mViewWidth;
		else if((mViewPointX + dx) < 0)
			mViewPointX = 0;
		else
			mViewPointX += dx;
		
		if((mViewPointY + dy)  > (mSrcBitmap.getHeight() - mViewHeight))
			mViewPointY = mSrcBitmap.getHeight() - mViewHeight;
		
		else if((mViewPointY + dy) < 0)
			mViewPointY = 0;
		else
			mViewPointY += dy;
		
		// The previous crop is recycled to free its pixels before the new one is created, unless
		// it is the source bitmap itself.
		if(mViewBitmap != null && mViewBitmap != mSrcBitmap)mViewBitmap.recycle();
		try
		{
			mViewBitmap = Bitmap.createBitmap(mSrcBitmap, mViewPointX, mViewPointY, mViewWidth, mViewHeight);
			invalidate();
		}
		catch (Exception e)
		{
			Log.e("QuakeLargeImage"  , "can not create bitmap");
		}
		return true;
	}
}
