/*
 * Animation that moves its target along a Bezier curve: each frame samples the curve's x and y at
 * the interpolated time and translates the matrix by their offset from the curve's (x3, y3) point,
 * so the view sits at rest where the curve reaches that point.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierAnimation extends Animation {
	
	public final Bezier bezier;
	
	public BezierAnimation( final Context context, final AttributeSet attrs)
	{
		super( context, attrs );
		bezier = new Bezier();
	}
	
	public BezierAnimation() {
		this( new Bezier() );
	}
	
    public BezierAnimation( final Bezier bezier ) {
        this.bezier = bezier;
	}
    
	@Override
	protected void applyTransformation(final float interpolatedTime,
			final Transformation t) 
	{
		final float currentX = bezier.getX( interpolatedTime );
        final float currentY = bezier.getY( interpolatedTime );
        
        t.getMatrix().postTranslate( currentX - bezier.x3, currentY - bezier.y3 );
	}
}
