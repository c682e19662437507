/*
 * Approximates a Bezier easing curve by sampling it at ten points and fitting a piecewise cubic
 * through them, so a y can be looked up for an x. The constructor fills the caches and spline
 * terms once; lookups only read them.
 */
package wni.RenvanixTouch.jp.LiveCamera;

public final class BezierSpline extends Bezier
{
	private static final int SAMPLE_COUNT = 10;
	private final float[] cacheX = new float[SAMPLE_COUNT];
	private final float[] cacheY = new float[SAMPLE_COUNT];
	private final float[] h,d2;

    public BezierSpline() {
        this( 0.5f, 0.5f, 0.5f, 0.5f );
    }

    public BezierSpline( final float x1, final float y1, final float x2, final float y2 ) {
        super( 0, 0, x1, y1, x2, y2, 1, 1 );
        
        for (int i = 0; i < SAMPLE_COUNT - 1; ++i) {
            cacheX[i] = getX(i * (1.0f / (SAMPLE_COUNT - 1)));
            cacheY[i] = getY(i * (1.0f / (SAMPLE_COUNT - 1)));
		} 
        // The last sample is taken at exactly 1.0 instead of 9 * (1/9f), so float rounding cannot
        // shift the final x.
        cacheX[SAMPLE_COUNT - 1] = getX( 1.0f );
        cacheY[SAMPLE_COUNT - 1] = getY( 1.0f );
        
        h= new float[SAMPLE_COUNT];
        float[] d1=new float[SAMPLE_COUNT];
        d2=new float[SAMPLE_COUNT];

		h[0]=0;   
		d2[0]=0;     
		d2[SAMPLE_COUNT-1]=0;
		
		for (int i=1;i<SAMPLE_COUNT;i++) {
			h[i]=cacheX[i]-cacheX[i-1];
			d1[i]=(cacheY[i]-cacheY[i-1])/h[i];
		}
		
		for (int i=1;i<SAMPLE_COUNT-1;i++)
			d2[i]=(d1[i+1]-d1[i])/(cacheX[i+1]-cacheX[i-1]);
	
	}
    
	public float getSplineInterpolatedValue( float x )
	{
		float output,yy0,yy1,yy2,yy3;

		int i=1;
		// Finds the first sample whose x exceeds the input. Inputs below cacheX[1] use the segment
		// from sample 0 to sample 1, and an input at or past the last sample falls through and is
		// returned unchanged.
		while ( i<SAMPLE_COUNT && cacheX[i]<=x )
			i++;

		if ( i<SAMPLE_COUNT )
		{
			yy0=(d2[i-1]/(6.0f*h[i]))*(float)Math.pow(cacheX[i]-x,3.0f);
			yy1=(d2[i]/(6.0f*h[i]))*(float)Math.pow(x-cacheX[i-1],3.0f);
			yy2=((cacheY[i-1]/h[i])-(h[i]*d2[i-1]/6.0f))*(cacheX[i]-x);
			yy3=((cacheY[i]/h[i])-(h[i]*d2[i]/6.0f))*(x-cacheX[i-1]);
			output=yy0+yy1+yy2+yy3;

			return output;
		}
		else
		{
			return x;
		}
	}
}
