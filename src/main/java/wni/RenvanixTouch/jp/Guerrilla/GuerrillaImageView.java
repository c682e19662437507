/*
 * FrameLayout whose layout holds a map ImageView and a title TextView. A placeholder bitmap is
 * shown while loading, and the first real image replaces it; later images are drawn over the
 * current picture. The isLoading flag decides between replacing and overlaying.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class GuerrillaImageView extends FrameLayout {
	
	private Boolean isLoading = false;

	public GuerrillaImageView(Context context) {
		super(context);
	}
	public GuerrillaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The flag makes the next setImageBitmap replace this placeholder instead of drawing over it.
	 */
	public void setLoading(Bitmap bm) {
		ImageView map = (ImageView)findViewById(R.guerrilla_image_view.map);
		map.setImageBitmap(bm);
		map.setScaleType(ScaleType.CENTER);
		isLoading = true;
	}
	
	public void setImageBitmap(Bitmap bm) {
		ImageView map = (ImageView)findViewById(R.guerrilla_image_view.map);

		BitmapDrawable bd = (BitmapDrawable) map.getDrawable();
		// Overlay path: a new ARGB_8888 bitmap the size of the current image gets the current
		// image and then bm drawn at the origin, so any part of bm outside that size is clipped.
		if(bd != null && !isLoading) {
			Bitmap mapBmp = bd.getBitmap();

	        int w = mapBmp.getWidth();
	        int h = mapBmp.getHeight();
	        
	        Bitmap newBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
	        Canvas c = new Canvas(newBitmap);
	        c.drawBitmap(mapBmp, 0f, 0f, null);           
	        c.drawBitmap(bm, 0f, 0f, null); 

	        map.setImageBitmap(newBitmap);

			// The previous bitmap is recycled once it is replaced, so no caller may draw a bitmap
			// that was passed in earlier.
			mapBmp.recycle();
		}
		else {
			map.setImageBitmap(bm);
			map.setScaleType(ScaleType.CENTER);
			isLoading = false;
		}
	}

	public void clear() {
		ImageView map = (ImageView)findViewById(R.guerrilla_image_view.map);
		map.setImageBitmap(null);
	}

	/**
	 * Scales by width only and centres the result. With w=480, bw=240, h=800 and bh=300: sx=2,
	 * dx=240-240=0, and dy=400-300=100, so the 600-pixel-high image sits centred vertically.
	 */
	public void fit(int w, int h, Bitmap b) {
		if(b != null) {
			ImageView map = (ImageView)findViewById(R.guerrilla_image_view.map);
			map.setScaleType(ScaleType.MATRIX);
			Matrix matrix = new Matrix();

			int bw = b.getWidth();
			int bh = b.getHeight();
			float sx, sy;

			//画像の大きさにあわして表示する
			sx = (float) w / bw;
			sy = sx;

			float dx, dy;
			dx = (float)w / 2 - (sx * bw) / 2;
			dy = (float)h / 2 - (sy * bh) / 2;

			matrix.postScale(sx, sy);
			matrix.postTranslate(dx, dy);
			map.setImageMatrix(matrix);
		}
	}
	
	
	public void setTitle(int index) {
		
		// Only indexes 0 to 2 have titles; any other index leaves the title unchanged.
		if (index < 0 || index > 2) {
			return; 
		}
		String titles[] = {
			"危険度",
			"レーダー",
			"10分天気報告"
		};

		TextView tv = (TextView)findViewById(R.guerrilla_image_view.title);
		tv.setText(titles[index]);
		tv.setVisibility(View.VISIBLE);

		return;
	}

}
