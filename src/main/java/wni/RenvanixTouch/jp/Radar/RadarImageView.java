package wni.RenvanixTouch.jp.Radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * 1時刻分のレーダー画像を表示するビュー
 */
public class RadarImageView extends ImageView {
	/** このビューが表示するデータ */
	public final DataSet.Data data;

	public RadarImageView(Context context, DataSet.Data radarData) {
		super(context);
		this.data = radarData;
	}

	/**
	 * 画像を幅に合わせて拡大縮小し（縦横比は保つ），中央に置く
	 */
	public void fit(int w, int h, Bitmap b) {
		if (b != null) {
			setScaleType(ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			int bw = b.getWidth(), bh = b.getHeight();
			float sx = (float) w / bw, sy = sx;
			matrix.postScale(sx, sy);
			float dx = w / 2f - bw * sx / 2, dy = h / 2f - bh * sy / 2;
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}
	}
}
