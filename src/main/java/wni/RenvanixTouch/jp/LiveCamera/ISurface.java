/*
 * An item that can be hit-tested at a point and drawn on a Canvas.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.graphics.Canvas;

public interface ISurface
{
	
	public boolean hitTest(final float x,final float y );

	public void draw( Canvas canvas );
	
}
