/*
 * Turns a horizontal scroll view into an on/off switch: scrolled fully left means on and fully
 * right means off. Releasing within 500 ms flips the state, a longer press snaps to the nearer
 * end, and a cancelled gesture returns to prevStatus. User-driven changes reach GuerrillaMyPage
 * through changeStatus only when the value differs from prevStatus, so init must set the parent
 * first.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CheckinSwitch extends HorizontalScrollView {
	
	private long startTime;
	private int scrollRange;
	private int hsvWidth;
	
	private GuerrillaMyPage parent = null;
	private Boolean prevStatus;
	private Boolean currentStatus;
	
	private static final Boolean SWITCH_ON = true;
	private static final Boolean SWITCH_OFF = false;
	
	public CheckinSwitch (Context context){
		super(context);
	}
	public CheckinSwitch(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public void init(GuerrillaMyPage parent, Boolean prevStatus){
		this.parent = parent;
		this.prevStatus = prevStatus;
	}
	
	private int leftOffset() {
		return computeHorizontalScrollOffset();
	}
	/**
	 * Gives the distance still scrollable to the right: with range 300, width 100 and offset 50,
	 * it is 150.
	 */
	private int rightOffset() {
		this.hsvWidth = getWidth();
		this.scrollRange = computeHorizontalScrollRange();
		return scrollRange - hsvWidth - leftOffset();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchDownTime();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			long t = touchUpTime();
			 if ( t < 500 ) {
				 // A quick tap flips the state; if currentStatus was never set, it does not equal
				 // SWITCH_ON, so the tap turns the switch on.
				 Boolean sw = (currentStatus == SWITCH_ON) ? SWITCH_OFF : SWITCH_ON;
				 switchOnOff(sw);
			 } else if (leftOffset() < rightOffset()) {
				 switchOnOff(SWITCH_ON);
			 } else {
				 switchOnOff(SWITCH_OFF);
			 }
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel restores the previous position without notifying the parent.
			doSwitchOnOff(prevStatus);
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Sets both statuses to the same value, so changeStatus finds no difference later and the
	 * parent is not notified; this suits setting the switch from code.
	 */
	public void doSwitchOnOff(final Boolean on) {
		final int scrollDirection = on ? HorizontalScrollView.FOCUS_LEFT : HorizontalScrollView.FOCUS_RIGHT;
		final Boolean switchStatus = on ? SWITCH_ON : SWITCH_OFF;
		// Posting defers the scroll until after the current touch handling, on the view's thread.
		post(new Runnable() { // UI処理 要 Handler
			@Override
			public void run() {
				prevStatus = switchStatus;
				currentStatus = switchStatus;
				fullScroll(scrollDirection);
			}
		});
	}
	
	private void switchOnOff(final Boolean on) {
		final int scrollDirection = on ? HorizontalScrollView.FOCUS_LEFT : HorizontalScrollView.FOCUS_RIGHT;
		final Boolean switchStatus = on ? SWITCH_ON : SWITCH_OFF;
		
		post(new Runnable() { // UI処理 要 Handler
			
			@Override
			public void run() {
				fullScroll(scrollDirection);
				// The parent is notified only when the new value differs from prevStatus, and
				// prevStatus is then updated so repeating the same value is ignored.
				changeStatus(switchStatus);
			}
		});
	}
	
	private void changeStatus(Boolean on){
		currentStatus = on;
		if(prevStatus != currentStatus){
			parent.changeStatus(currentStatus);
			prevStatus = currentStatus;
		}
	}
	
	private void touchDownTime(){
		this.startTime = System.currentTimeMillis();
	}
	
	private long touchUpTime(){
		return System.currentTimeMillis() - startTime;
	}
	
}
