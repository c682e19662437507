package wni.RenvanixTouch.AutoInterpolator;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * use this class when you want to do time based animations
 *
 */
class AutoInterpolator{
	protected Interpolator delegate;
	/**
	 * Timing starts when the object is built, unless restart() moves it.
	 */
	protected long start = SystemClock.uptimeMillis();
	protected long duration = 0;
	protected long snap = 0;
	
	public void restart(long begin){
		start = begin;
	}
	
	public void restart(){
		restart(SystemClock.uptimeMillis());
	}
	
	public void restartIn(long milli){
		restart(SystemClock.uptimeMillis() + milli);
	}
	
	public boolean end(){
		return SystemClock.uptimeMillis() > start + duration; 
	}
	
	public float position(){
		// E.g. 250 ms into a 1000 ms run gives 0.25. A zero duration gives 1 after start and 0 at
		// or before it.
		float p = (float)(SystemClock.uptimeMillis() - start) / (float)duration;
		return p > 0 ? (p < 1 ? p : 1f) : 0f;
	}
	
	public float getValue(){
		return delegate.getInterpolation(position());
	}
	
	/**
	 * [min, max]
	 * max - min is total width
	 * (value - min) / total width is value
	 */
	public float scaleValue(float min, float max){
		// E.g. an interpolated 0.5 with min 10 and max 30 gives 20.
		return delegate.getInterpolation(position()) * (max - min) + min;
	}
	
	/**
	 *  when you want to take lots of snaps, very appropriate
	 */
	public long snapshot(){
		// Freezes one time so all Snapshot methods agree within a frame.
		snap = SystemClock.uptimeMillis();
		return snap;
	}
	
	public float positionSnapshot(){
		// Until snapshot() is called, snap is 0 and this gives 0.
		float p = (float)(snap - start) / (float)duration;
		return p > 0 ? (p < 1 ? p : 1f) : 0f;
	}
	
	public float getValueSnapshot(){
		return delegate.getInterpolation(positionSnapshot());
	}
	
	public float scaleValueSnapshot(float min, float max){
		return delegate.getInterpolation(positionSnapshot()) * (max - min) + min;
	}
	
	public boolean endSnapshot(){
		return snap > start + duration; 
	}
	
	
}
