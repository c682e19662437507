/*
 * Drives a row of five glow images in a bottom bar. init looks the images up in the activity and
 * sets their starting visibility. Each touch listener then shows one image while a finger is down
 * and hides it again on release or cancel.
 */
package wni.RenvanixTouch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wni.RenvanixTouch.jp.R;

public class CommonBottombarGlow extends LinearLayout {
	/**
	 * Resource ids of the glow images. glows is filled in this same order, so a target index
	 * passed to createTouchListener means this position, from 0 to 4.
	 */
	private static final int[] resIds = new int[] {
		R.common_bottombar_glow.glow01,
		R.common_bottombar_glow.glow02,
		R.common_bottombar_glow.glow03,
		R.common_bottombar_glow.glow04,
		R.common_bottombar_glow.glow05,
	};

	private ImageView[] glows;

	public CommonBottombarGlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before disableGlows or any listener fires, because both index glows, which stays
	 * null until here. The views come from the whole activity through findViewById, not only from
	 * this layout's children.
	 */
	public void init(Activity ref, int invisibleNum) {
		glows = new ImageView[resIds.length];
		for (int i=0; i<glows.length; ++i) {
			glows[i] = (ImageView)ref.findViewById(resIds[i]);
		}
		disableGlows(invisibleNum);
	}

	public void disableGlows(int invisibleNum) {
		for (int i=0; i<glows.length; ++i) {
			// Glows below invisibleNum keep their layout space while hidden, and the rest
			// collapse. With invisibleNum 3, glows 0 to 2 become INVISIBLE and 3 to 4 become GONE,
			// while 0 collapses all five.
			glows[i].setVisibility(i < invisibleNum ? View.INVISIBLE : View.GONE);
		}
	}

	public View.OnTouchListener createTouchListener(final int target) {
		View.OnTouchListener touch = new View.OnTouchListener() {
			
			@Override public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					glows[target].setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					glows[target].setVisibility(View.INVISIBLE);
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs.
				return false;
			}
		};
		return touch;
	}
}
