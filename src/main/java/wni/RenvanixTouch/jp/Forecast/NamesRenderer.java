/*
 * Draws up to eleven area-name labels with OpenGL ES 1.x. Each name is written as one text row
 * into a single 128x512 bitmap, and each label is drawn as a textured quad. createNames lays out
 * the rows, stores each label's screen position in cx/cy and its row's vertical texture range in
 * cf, then sets bitmap to mark a pending upload. renderNames uploads any pending bitmap into
 * texId, then translates and draws the shared quad once per slot. Nothing is drawn until
 * onSurfaceCreated has given texId a texture.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.GLHelpers;

public class NamesRenderer {
	final IconManager parent;
	
	static final int NAMES_TEX_WIDTH=128;
	static final int NAMES_TEX_HEIGHT=512;
	
	int texId=0;
	
	final int MAXICONS;
	final int[] cx,cy;
	/**
	 * One texture-coordinate buffer per slot, holding four (u,v) corners. u always spans 0..1;
	 * createNames rewrites the v entries at indices 1 and 3 (top) and 5 and 7 (bottom) to pick
	 * that label's row.
	 */
	final FloatBuffer[] cf;
	
	final float txtSize;
	final Paint paint;
	
	final float fontHeight;
	final float baselineY;
	final float fontBottom;
	final FloatBuffer quad;
	
	final Bitmap bitmapBuffer;
	final Canvas canvas;
	Rect bounds;
	
	Bitmap bitmap;
	
	public NamesRenderer(IconManager parent) {
		this.parent=parent;
		
		MAXICONS=11;
		cx=new int[MAXICONS];
		cy=new int[MAXICONS];
		
		float cfS[]={ 0,0, 1,0, 1,0, 0,0 };
		cf=new FloatBuffer[MAXICONS];
		for (int i=MAXICONS-1;i>=0;i--) cf[i]=GLHelpers.makeFloatBuffer(cfS);
		
		// 13 density-independent pixels converted to device pixels for the current screen.
		txtSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, parent.res.getDisplayMetrics());
		paint=new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.SUBPIXEL_TEXT_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(txtSize);
		paint.setShadowLayer(1.0f, 1.0f, 1.0f, 0xFF000000);
		final Paint.FontMetricsInt fm=paint.getFontMetricsInt();
		// Each name takes a row fontHeight pixels tall. Drawing at baselineY below the row top
		// keeps the ascent inside the row, because fm.top is negative.
		fontHeight=fm.bottom-fm.top;
		baselineY=-fm.top;
		fontBottom=fm.bottom;
		
		// Read as xyz triples these are (0,0,0), (128,0,0), (128,fontHeight,0) and
		// (0,fontHeight,0): one quad the size of a bitmap row, shared by every label.
		float quadS[]={
			0,0, 0,NAMES_TEX_WIDTH, 0,0,
			NAMES_TEX_WIDTH,fontHeight, 0,0, fontHeight, 0
		};
		quad=GLHelpers.makeFloatBuffer(quadS);
		
		bitmapBuffer=Bitmap.createBitmap(NAMES_TEX_WIDTH,NAMES_TEX_HEIGHT,Bitmap.Config.ARGB_8888);
		canvas=new Canvas(bitmapBuffer);
		bounds=new Rect();
	}
	
	/**
	 * data must hold at most MAXICONS areas, since i indexes the fixed-size slot arrays.
	 */
	public void createNames(List< DataSet.Area> data, final float affineA,final float affineBX,final float affineBY) {
		// Clears the whole bitmap to transparent so rows from the previous layout do not remain.
		bitmapBuffer.eraseColor(0);
		
		float y=0;
		int i=0;
		
		for (Iterator<DataSet.Area> d=data.iterator();d.hasNext();) {
			DataSet.Area point=d.next();
			
			paint.getTextBounds(point.name,0,point.name.length(),bounds);
			canvas.drawText(point.name,0,baselineY+y,paint);
			final float yy=y+fontHeight;
			
			// Centres the text over the icon. With iconWidth 40 and text 30 pixels wide, x is 5.
			final int x=(parent.iconWidth-(bounds.right-bounds.left))/2;
			float iconAdjust;
			// bounds.top is negative above the baseline, so a down label with iconHeight 32 and
			// bounds.top -12 is offset by 16+12+3=31. Otherwise the offset is minus half the icon
			// height, minus the descent, minus 2, which puts the label on the other side of the
			// icon centre.
			if (point.down)
				iconAdjust=parent.iconHeight/2 -bounds.top +3;
			else
				iconAdjust=-parent.iconHeight/2 -bounds.bottom -2;
			
			final FloatBuffer texture=cf[i];
			cx[i]=Math.round(x +(point.x*affineA)+affineBX);
			cy[i]=Math.round((point.y*affineA)+iconAdjust +affineBY);
			// The pixel row y..yy becomes v in 0..1. With fontHeight 20, the second label spans v
			// 20/512 to 40/512.
			texture.put(1, y/NAMES_TEX_HEIGHT);
			texture.put(3, y/NAMES_TEX_HEIGHT);
			texture.put(5,yy/NAMES_TEX_HEIGHT);
			texture.put(7,yy/NAMES_TEX_HEIGHT);
			
			y=yy;
			i++;
		}
		
		// A non-null bitmap tells renderNames that the texture needs uploading.
		bitmap=bitmapBuffer;
	}
	
	public void renderNames(GL10 gl) {
		if (bitmap!=null) 
		{
			// Clearing bitmap after the upload means each new layout is sent to the texture once.
			GLHelpers.replaceTextureBitmap(gl,texId,bitmap);
			bitmap=null;
		}
		// texId stays 0 until onSurfaceCreated creates the texture.
		if (texId==0) return;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D,texId);
		gl.glVertexPointer(3,GL10.GL_FLOAT,0, quad);
		
		for (int i=cf.length-1;i>=0;i--)
		{
			final FloatBuffer texture=cf[i];
			
			// Resets the current matrix for each label so the translations do not add up.
			gl.glLoadIdentity();
			gl.glTranslatef(cx[i],cy[i], 0);
			gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,texture);
			gl.glDrawElements(GL10.GL_TRIANGLES,6,GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		}
	}
	
	public void onSurfaceCreated(GL10 gl,EGLConfig config) { 
		texId=GLHelpers.createEmptyTexture(gl); 
		// A new surface gets a new, empty texture, so the existing bitmap is queued for upload
		// again.
		bitmap=bitmapBuffer;
	}
	public void onSurfaceChanged(GL10 gl, int width, int height) {}
}
