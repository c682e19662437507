/*
 * Base for renderers that draw text or icons into a bitmap and upload it as one OpenGL texture.
 * The constructor fixes the paint colour and a 13dp text size and records the font metrics.
 * createSurface must run on the GL thread before anything is drawn: it makes an empty texture and
 * a matching canvas-backed bitmap. Subclasses draw into that canvas. initRender then uploads the
 * pending bitmap once per assignment of the bitmap field.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.GLHelpers;

public abstract class ExtraRenderer<T> {
    /**
     * Both sizes start at 1 and get real values only in createSurface.
     */
    int texHeight = 1;
    int texWidth = 1;
    Bitmap bitmapBuffer;
    Bitmap bitmap;
    Canvas canvas;
    final float txtSize;
    final Paint paint;
    final IconManager parent;
    int texId = 0;
    final int fontHeight;
    final int baselineY;
    final int fontBottom;
    /**
     * Fixes how many icon rows of height 2 * iconHeight the texture is sized to hold.
     */
    final int MAXICONS;

    public ExtraRenderer(final IconManager im, final int field) {
	parent = im;
	MAXICONS = 11;
	txtSize = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 13, im.res.getDisplayMetrics());

	paint = new Paint();
	paint.setFlags(Paint.ANTI_ALIAS_FLAG |
		       Paint.FILTER_BITMAP_FLAG |
		       Paint.SUBPIXEL_TEXT_FLAG);
	paint.setColor(field);
	paint.setTextSize(txtSize);

	final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
	fontHeight = fm.bottom - fm.top;
	// The top metric is negative, so drawing text at baselineY puts its top edge at y = 0;
	// fontHeight spans top to bottom.
	baselineY = -fm.top;
	fontBottom = fm.bottom;
    }

    public abstract void createAssets(List<T> items);

    public abstract void render(final GL10 gl, final int x, final int y);

    public void initRender(final GL10 gl) {
	if(bitmap != null) {
	    GLHelpers.replaceTextureBitmap(gl, texId, bitmap);
	    // Clearing the reference stops later frames from uploading again, while bitmapBuffer and
	    // canvas keep the pixels for further drawing.
	    bitmap = null;
	}
    }

    public void createSurface(final GL10 gl, int baseHeight) {
	texId = GLHelpers.createEmptyTexture(gl);

	texWidth = GLHelpers.nextPow(parent.iconWidth);
	// The height is requested for 11 rows at twice the icon height. With iconHeight 30, for
	// example, 660 is passed to nextPow.
	texHeight = GLHelpers.nextPow(MAXICONS * parent.iconHeight * 2);

	bitmapBuffer = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
	// Assigning bitmap marks the new buffer as pending, so the next initRender uploads it.
	bitmap = bitmapBuffer;
	canvas = new Canvas(bitmapBuffer);
    }

    public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);
}
