/*
 * Interpolator that maps animation progress through a BezierSpline built from two control points,
 * all 0.5 by default; each call is a lookup with no other state.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.view.animation.Interpolator;

public class BezierSplineInterpolator implements Interpolator
{
	private final BezierSpline bezier;
	
	public BezierSplineInterpolator()
	{
		this(0.5f,0.5f,0.5f,0.5f);
	}
	
	public BezierSplineInterpolator( final float x1, final float y1, final float x2, final float y2)
	{
		bezier = new BezierSpline(x1,y1,x2,y2);
	}
	
	@Override
	public float getInterpolation(final float input) 
	{
		return bezier.getSplineInterpolatedValue(input);
	}

}
