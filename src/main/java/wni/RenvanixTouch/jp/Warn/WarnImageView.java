/*
 * An ImageView bound to one image entry that can scale a bitmap to the view's width and centre it.
 */
package wni.RenvanixTouch.jp.Warn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class WarnImageView extends ImageView {
	public final WarnDataSet.Data data;
	
	public WarnImageView(Context context, WarnDataSet.Data warnData) {
		super(context);
		this.data = warnData;
	}

	@Override public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
	
	public void fit(int w, int h,Bitmap b){
		if (b != null) {
			setScaleType(ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			int bw = b.getWidth(), bh = b.getHeight();
			// One factor serves both axes, so the aspect ratio holds. For a 320x480 view and a
			// 160x100 bitmap, sx is 2, the image becomes 320x200 and dy is 140.
			float sx = (float) w / bw, sy = sx;
			matrix.postScale(sx, sy);
			float dx = w / 2f - bw * sx / 2, dy = h / 2f - bh * sy / 2;
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}
	}
}
