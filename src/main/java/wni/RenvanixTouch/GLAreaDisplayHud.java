/*
 * Draws the strip at the top of the map that shows the current area's name and a back button
 * labelled with the parent area's name. All of it is painted into one offscreen bitmap that is
 * uploaded as a single GL texture. setAreaName paints the new name and button labels into
 * alternating slots (areaNameToTop flips on each call) and keeps the previous quad and texture
 * coordinates, so onDrawFrame can animate from old to new according to the map's animationMode.
 * Painting happens on the caller's thread and only raises setAreaBitmap; the upload waits for the
 * next onDrawFrame on the GL thread. onSurfaceChanged must run first, since it creates the bitmap,
 * canvas, texture and row height that setAreaName uses.
 */
package wni.RenvanixTouch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.jp.R;

/**
 *
 * 地図画面上部の「地域名｜戻るボタン」を表示するHUD
 */
public class GLAreaDisplayHud<Parent extends Activity & DataReloader & ChannelInfo & MapContent> extends GLHud<Parent> {

	protected final Parent parent;

	final float backButtonX = 5.0f;
	/**
	 * Vertical centre of the top strip; the button quad is built with a vertical anchor of 0.5, so
	 * it is centred on this line.
	 */
	final float backButtonY = topH/2;

	final GLMap<Parent> map;


	/**
	 * Screen position of the area name quad, recomputed by each setAreaName call.
	 */
	protected float areaNameX = 0.0f;
	protected float areaNameY = 0.0f;

	/** 戻るボタン押下中はtrue */
	protected boolean isBackButtonDown = false;

	// 地域名
	int areaNameTexture = 0;
	protected volatile Bitmap areaNameBitmap;
	protected Canvas areaNameCanvas;
	/** 上に新しい地域名が移ってきたらtrue / 次は下に移動 */
	boolean areaNameToTop = true;
	/** テクスチャ更新が必要になったらtrue（GL用スレッドで更新する） */
	protected boolean setAreaBitmap = false;
	// 地域名描画用データ
	volatile FloatBuffer areaNameQuad, oldAreaNameQuad;
	/**
	 * Texture rectangles of the current and previous name inside areaNameBitmap, in 0..1 texture
	 * units.
	 */
	volatile FloatBuffer areaNameCoords, oldAreaNameCoords;
	/**地域名の表示テキストの高さ(px)*/
	protected int areaNameFontHeight = 0;
	/**
	 * A value of -1 makes the no-argument setAreaName do nothing.
	 */
	int lastArea = 0;

	/** 親地域のID。（なければInteger.MIN_VALUE） */
	int parentArea = Integer.MIN_VALUE;

	// 戻るボタンデータ
	volatile FloatBuffer backButtonQuad;
	/**
	 * The button coordinate sets below all point into areaNameBitmap; backButtonOutCoords is the
	 * one chosen for the current area, and backButtonOldCoords is the one it replaced.
	 */
	volatile FloatBuffer backButtonOutCoords;
	volatile FloatBuffer backButtonOnCoords;
	volatile FloatBuffer backButtonOldCoords;
	volatile FloatBuffer backButtonTopCoords;
	volatile FloatBuffer backButtonBottomCoords;
	volatile FloatBuffer backButtonNullCoords;


	final Map<Integer, MapEntry> mapdata;
	final Constants.L10N nameList;


	/**
	 * Text size for the area name, 20dip converted to pixels.
	 */
	final float countrySize;

	// ボタンのサイズ
	final int backButtonW;
	final int backButtonH;

	public GLAreaDisplayHud(Parent parent, int[] icons, GLMap<Parent> map, Map<Integer, MapEntry> mapdata, Constants.L10N nameList) {
		super(parent, icons);
		this.parent = parent;
		this.map = map;
		this.mapdata = mapdata;
		this.nameList = nameList;
		this.countrySize = Util.getDipSize(res, 20);
		// This bitmap is decoded only to read its natural height and is recycled at once; the
		// width comes from a dimension resource.
		final Bitmap BtnOn = BitmapFactory.decodeResource(res, R.drawable.button_84x45_on);
		this.backButtonW = parent.getResources().getDimensionPixelSize(R.dimen.hud_back_button_width_square);
		this.backButtonH = BtnOn.getHeight();
		BtnOn.recycle();
	}

	/**
	 * Scales the drawable to exactly width by height in a new ARGB_8888 bitmap; the caller owns
	 * the result and must recycle it.
	 */
	protected Bitmap loadBitmap(Context context, int resourceID, int width, int height) {
		final Drawable drawable = context.getResources().getDrawable(resourceID);
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Paints the released button image at (topOnX, 0) and the pressed image at (outX,
	 * backButtonH), then centres the parent name on each. Returns the free width to the left of
	 * both button columns. Example: a width of 512 and backButtonW of 84 return 344, and
	 * setAreaName ends the area name just left of that.
	 */
	public float drawBackButton(Canvas c, String areaName, int width, float pw, float ph) {

		Bitmap BtnOn = this.loadBitmap(this.parent, R.drawable.button_84x45_on, backButtonW, backButtonH);
		Bitmap BtnOut = this.loadBitmap(this.parent, R.drawable.button_84x45_out, backButtonW, backButtonH);

		final int BtnCenterX = backButtonW / 2;

		final float outX = width - backButtonW;
		// The released image goes into the right or left column depending on areaNameToTop, so the
		// previous button stays intact in the other column while the transition animation still
		// reads it.
		final float topOnX = areaNameToTop ? outX : outX - backButtonW;

		if (areaName != null) {
			paint.setShadowLayer(0, 0, 0, 0xff000000);
			c.drawBitmap(BtnOut, topOnX, 0, paint);
			c.drawBitmap(BtnOn, outX, backButtonH + 0, paint);
			paint.setShadowLayer(1, 1, 1, 0xff000000);
			// 地域名が長い場合は文字を小さくする
			paint.setTextSize(GLAreaDisplayHud.this.titleSize + 2);
			// Labels longer than five characters use titleSize - 2 instead of titleSize + 2.
			if (areaName.length() > 5) {
				paint.setTextSize(GLAreaDisplayHud.this.titleSize - 2);
			}
			paint.getTextBounds(areaName, 0, areaName.length(), GLAreaDisplayHud.this.tmpBounds);
			GLAreaDisplayHud.this.tmpBounds.left++; GLAreaDisplayHud.this.tmpBounds.right++;
			// Horizontally, the text is centred on the column's middle. Vertically, its height is
			// centred in the button and then top is subtracted to get the baseline. Example: a
			// button height of 45, a text height of 15 and top of -12 give (45 - 15) / 2 + 12 =
			// 27.
			areaNameCanvas.drawText(areaName,
					BtnCenterX + topOnX - ((GLAreaDisplayHud.this.tmpBounds.right - GLAreaDisplayHud.this.tmpBounds.left) / 2),
					(BtnOut.getHeight() - (GLAreaDisplayHud.this.tmpBounds.bottom - GLAreaDisplayHud.this.tmpBounds.top)) / 2 + 0 - GLAreaDisplayHud.this.tmpBounds.top, paint);
			areaNameCanvas.drawText(areaName,
					BtnCenterX + outX - ((GLAreaDisplayHud.this.tmpBounds.right - GLAreaDisplayHud.this.tmpBounds.left) / 2),
					BtnOut.getHeight() + 0 + (BtnOn.getHeight() - (GLAreaDisplayHud.this.tmpBounds.bottom - GLAreaDisplayHud.this.tmpBounds.top)) / 2 - GLAreaDisplayHud.this.tmpBounds.top, paint);
		}


		// Built only on the first call. The bitmap they index is created once, so outX, pw and ph
		// stay the same later.
		if (this.backButtonQuad == null) {
			this.backButtonQuad = GLHelpers.makeQuadWithCenter(backButtonW, backButtonH, 0, 0.5f);
			this.backButtonOnCoords = GLHelpers.makeCoords(outX, backButtonH + 0, backButtonW, backButtonH, pw, ph);
			this.backButtonTopCoords = GLHelpers.makeCoords(outX, 0, backButtonW, backButtonH, pw, ph);
			this.backButtonBottomCoords = GLHelpers.makeCoords(outX - backButtonW, 0, backButtonW, backButtonH, pw, ph);
			this.backButtonNullCoords = GLHelpers.makeCoords(outX - backButtonW, backButtonH + 0, backButtonW, backButtonH, pw, ph);
		}

		// Keeps the rectangle being replaced so the 65/66/129/130 animation branches can still
		// draw the old button.
		this.backButtonOldCoords = this.backButtonOutCoords;
		// With no parent name, no labels were painted and the rectangle at (outX - backButtonW,
		// backButtonH) is used.
		this.backButtonOutCoords = null == areaName ? this.backButtonNullCoords : areaNameToTop ? this.backButtonTopCoords : this.backButtonBottomCoords;

		BtnOn.recycle();
		BtnOut.recycle();
		return width - (backButtonW * 2);
	}

	@Override
	public void initBitmap(Bitmap bmp, Canvas c) {
		super.initBitmap(bmp, c);

		// Repaints the last area. It then sets the old quad and coordinates equal to the new ones,
		// so an animation started right after draws the same name for both.
		setAreaName(this.lastArea);

		oldAreaNameQuad = areaNameQuad;
		oldAreaNameCoords = areaNameCoords;
	}

	public void initArea(int area) {
		lastArea = area;
		// The area must be a key of mapdata. Records the area and its parent without painting
		// anything.
		this.parentArea = this.mapdata.get(this.lastArea).parent;
	}

	public void setAreaName() {
		if (-1 != this.lastArea) this.setAreaName(this.lastArea);
	}

	public void setAreaName(int newArea) {
		setArea(newArea);

		lastArea = newArea;
		String newAreaName = nameList.areaNames.get(newArea).name;
		float x, w, h, pw, ph;
		// Size of one texel, used to turn pixel rectangles into texture coordinates; a bitmap
		// width of 512 gives 1/512.
		pw = 1.0f / areaNameBitmap.getWidth();
		ph = 1.0f / areaNameBitmap.getHeight();

		// The name goes into row 0 or into the row starting at areaNameFontHeight, alternating
		// with each call, so the previous name survives for the animation.
		int tmpH = areaNameToTop ? 0 : areaNameFontHeight;

		this.parentArea = mapdata.get(newArea).parent;
		// A parent of Integer.MIN_VALUE means there is no parent, so the button gets a null label
		// and no label is painted.
		x = drawBackButton(areaNameCanvas,
				Integer.MIN_VALUE == this.parentArea ? null :
					nameList.areaNames.get(Integer.valueOf(this.parentArea)).name,
					areaNameBitmap.getWidth(), pw, ph);
		paint.setTextSize(countrySize);
		paint.getTextBounds(newAreaName, 0, newAreaName.length(), tmpBounds);
		// The bounds grow by one pixel right and down, so the cleared slot, the quad and the
		// texture rectangle all cover that extra column and row.
		tmpBounds.bottom += 1;
		tmpBounds.right += 1;
		w = tmpBounds.right - tmpBounds.left;
		h = tmpBounds.bottom - tmpBounds.top;
		x = x - w - 2;
		// Clears only the name's slot in the target row: SRC mode with colour 0 writes transparent
		// pixels. The full-bitmap clip is then restored so later painting is not limited to the
		// slot.
		areaNameCanvas.clipRect(x, tmpH, x+w, tmpH+areaNameFontHeight, Region.Op.REPLACE);
		areaNameCanvas.drawColor(0, PorterDuff.Mode.SRC);
		areaNameCanvas.clipRect(0, 0, areaNameBitmap.getWidth(), areaNameBitmap.getHeight(), Region.Op.REPLACE);
		// Subtracting left and top puts the top-left of the text's bounding box exactly at (x,
		// tmpH).
		areaNameCanvas.drawText(newAreaName, x-tmpBounds.left, tmpH-tmpBounds.top, paint);

		areaNameX = screenWidth / 2;
		// The quad is centred horizontally on screen. Its top is set so the text ends 2dip above
		// topH, rounded down to a whole pixel.
		areaNameY = (float)Math.floor(topH - h - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics()));

		oldAreaNameQuad = areaNameQuad;
		oldAreaNameCoords = areaNameCoords;
		areaNameQuad = GLHelpers.makeQuadWithCenter(w, h, 0.5f, 0);
		areaNameCoords = GLHelpers.makeCoords(x, tmpH, w, h, pw, ph);

		areaNameToTop = !areaNameToTop;
		// Only raises a flag; the texture is replaced on the GL thread in onDrawFrame.
		setAreaBitmap = true;
	}

	@Override
	public boolean receiveDownEvent(MotionEvent e) {
		// The top strip is split into thirds. With screenWidth 480, x < 160 presses back, x > 320
		// lights the reload glow, and the middle third returns false so the event is not consumed.
		if (e.getY() < topH) {
			float x = e.getX();
			if (x < screenWidth / 3) {
				// ←の部分をタップした
				this.isBackButtonDown = true;
			} else if (x > screenWidth * 2 / 3) {
				// 更新ボタン
				this.glowX = reloadButtonX;
				this.glowY = reloadButtonY;
			} else {
				return false;
			}
			return true;
		} else {
			return super.receiveDownEvent(e);
		}
	}

	@Override
	public boolean receiveUpEvent(MotionEvent e) {
		// Press and glow state are cleared on every release, wherever it lands; only releases
		// inside the top strip are consumed.
		this.isBackButtonDown = false;
		this.glowX = -1;
		if (e.getY() < topH) {
			return true;
		} else {
			return super.receiveUpEvent(e);
		}
	}

	@Override
	public boolean receiveTapEvent(MotionEvent e) {
		this.isBackButtonDown = false;
		this.glowX = -1;
		float x = e.getX();
		float y = e.getY();
		boolean ret = false;
		// In the top strip, the left third goes back and the right third reloads. The middle third
		// is consumed without any action.
		if (y < topH) {
			// 地域名らへん
			if (x < screenWidth / 3.0) {
				this.parent.backArea();
			}
			if (x > screenWidth * 2 / 3.0) {
				// 更新ボタン
				this.parent.reload();
			}
			ret = true;
		} else if (y > bottomY) {
			// イラストらへん
			int index = (int) (x / screenWidth * icons.length);
			switch(icons[index]) {
			case 1:
				this.parent.callAllCh(this.parent.surface());
				break;
			case 2:
				this.parent.callComment(this.parent.surface());
				break;
			case 4:
				this.parent.callMyCh(this.parent.surface());
				break;
			case 5:
				this.parent.callAddMyCh(this.parent.surface());
				break;
			case 6:
				this.parent.callAddMyCh(this.parent.surface());
				break;
			case 7:
				this.parent.callComment(this.parent.surface());
				break;
			case 9:
				this.parent.callKanshiMode(this.parent.surface());
				break;
			case 10:
				this.parent.callMail(this.parent.surface());
				break;
			default:
				return ret;
			}
			ret = true;
		}
		return ret;
	}



	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// 新しいコンテキストでは以前のテクスチャ名は無効
		areaNameTexture = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		paint.setTextSize(countrySize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The full line height from the font metrics is the row height that setAreaName uses to
		// alternate name rows.
		int h = fm.bottom - fm.top;
		areaNameFontHeight = h;
		// The atlas bitmap and its canvas are created once and kept across surface changes. A
		// fresh texture is uploaded from them on every call, replacing the previous one.
		if (areaNameBitmap == null) {
			areaNameBitmap = GLHelpers.createSquareBitmap(width, topH * 2);
		}
		if (areaNameTexture != 0) {
			gl.glDeleteTextures(1, new int[] { areaNameTexture }, 0);
		}
		areaNameTexture = GLHelpers.createTexture(gl, areaNameBitmap);
		if (areaNameCanvas == null) {
			areaNameCanvas = new Canvas(areaNameBitmap);
		}
		// The superclass runs after the texture and canvas exist; setAreaName then repaints, and
		// its flag makes the next frame upload the result.
		super.onSurfaceChanged(gl, width, height);

		this.setAreaName();
	}


	/**
	 * Draws the first quad fading out with alpha 1 - interpolation, then the second at full alpha
	 * scaled by interpolation around the name position. Example: 0.25 gives the first quad alpha
	 * 0.75 and the second a quarter of its size.
	 */
	private final void drawZoomingName(GL10 gl, float interpolation, FloatBuffer fadeQuad, FloatBuffer fadeCoords, FloatBuffer scaleQuad, FloatBuffer scaleCoords) {
		gl.glTranslatef(areaNameX, areaNameY, 0);
		gl.glColor4f(1, 1, 1, 1 - interpolation);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fadeQuad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fadeCoords);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

		gl.glColor4f(1, 1, 1, 1);
		gl.glScalef(interpolation, interpolation, interpolation);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, scaleQuad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, scaleCoords);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);

		// Uploads what setAreaName painted; onDrawFrame always runs on the GL thread that owns
		// areaNameTexture.
		if (setAreaBitmap) {
			GLHelpers.replaceTextureBitmap(gl, areaNameTexture, areaNameBitmap);
			setAreaBitmap = false;
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, areaNameTexture);

		gl.glLoadIdentity();

		// Modes 65 and 129 hold the previous button and name still. Modes 66 and 130 animate
		// between the old and new versions, and every other mode draws the current ones.
		switch (map.animationMode) {
		case 65:
		case 129:
			gl.glTranslatef(backButtonX, backButtonY, 0);
			if (backButtonOldCoords != null) {
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backButtonQuad);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backButtonOldCoords);
				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			}
			// Source colours are taken unscaled by alpha, which treats the texture as
			// premultiplied.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, oldAreaNameQuad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, oldAreaNameCoords);
			// Translations add up, so the offset from the button position is applied to land at
			// the name position.
			gl.glTranslatef(areaNameX - backButtonX, areaNameY - backButtonY, 0);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			break;
		default:
			if (Integer.MIN_VALUE != this.parentArea) {
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backButtonQuad);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
						this.isBackButtonDown ? backButtonOnCoords : backButtonOutCoords);
				gl.glTranslatef(backButtonX, backButtonY, 0);
				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			} else {
				// With no parent, the button is skipped but the same translation is still applied,
				// so the relative move to the name below stays correct.
				gl.glTranslatef(backButtonX, backButtonY, 0);
			}
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, areaNameQuad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, areaNameCoords);
			gl.glTranslatef(areaNameX - backButtonX, areaNameY - backButtonY, 0);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			break;
		case 66:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backButtonQuad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backButtonOldCoords);
			gl.glTranslatef(backButtonX, backButtonY, 0);
			// The old button fades with alpha scaleValueSnapshot(1, 0). The current one is then
			// shifted along x by scaleValueSnapshot(-backButtonW, 0).
			gl.glColor4f(1, 1, 1, map.zoomInterpolator.scaleValueSnapshot(1, 0));
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			gl.glColor4f(1, 1, 1, 1);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backButtonOutCoords);
			gl.glTranslatef(map.zoomInterpolator.scaleValueSnapshot(-backButtonW, 0), 0, 0);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

			// drawZoomingName translates from the origin, so the button translations are cleared
			// first.
			gl.glLoadIdentity();
			drawZoomingName(gl, map.zoomInterpolator.getValueSnapshot(), oldAreaNameQuad, oldAreaNameCoords, areaNameQuad, areaNameCoords);
			break;
		case 130:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backButtonQuad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backButtonOldCoords);
			gl.glTranslatef(backButtonX, backButtonY, 0);
			gl.glColor4f(1, 1, 1, map.zoomOutInterpolator.scaleValueSnapshot(1, 0));
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			gl.glColor4f(1, 1, 1, 1);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backButtonOutCoords);
			gl.glTranslatef(map.zoomOutInterpolator.scaleValueSnapshot(-backButtonW, 0), 0, 0);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

			gl.glLoadIdentity();
			// Zooming out reverses the roles: the current name fades while the old name is drawn
			// scaled.
			drawZoomingName(gl, map.zoomOutInterpolator.scaleValueSnapshot(1, 0), areaNameQuad, areaNameCoords, oldAreaNameQuad, oldAreaNameCoords);
			break;
		}

		// Restores the usual alpha blending for whatever draws after this HUD.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}


	public int getTopHeight() {
		return topH;
	}

	public int getBottomHeight() {
		return bottomH;
	}
}
