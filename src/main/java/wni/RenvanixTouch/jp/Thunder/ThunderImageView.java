/*
 * An ImageView that carries one DataSet.Data and can scale a bitmap to fill a given width, keeping
 * its aspect ratio and centring it vertically.
 */
package wni.RenvanixTouch.jp.Thunder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class ThunderImageView extends ImageView {
	/**
	* The Data of this View.
	*/
	final public DataSet.Data data;

	public ThunderImageView(Context context, DataSet.Data radarData) {
		super(context);
		data = radarData;
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
	}

	public void fit(int width, int height, Bitmap bitmap)
	{
		if (bitmap != null)
		{
			this.setScaleType(ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			final int bw = bitmap.getWidth();
			final int bh = bitmap.getHeight();				
			float sx = width / (float)bw;
			float sy = sx; // aspect ratio
			matrix.postScale(sx, sy);

			// dx comes out 0 because the scaled width equals width; at width 720 and height 800
			// with a 360x300 bitmap, the scale is 2 and dy is 400 - 300 = 100.
			float dx = width / 2.0f - sx * bw / 2.0f;
			float dy = height / 2.0f - sy * bh / 2.0f;
			matrix.postTranslate(dx, dy);

			this.setImageMatrix(matrix);
		}
	}
}
