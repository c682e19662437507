/*
 * Offers View-like methods that do nothing. Setters and listeners are ignored, sizes report 0,
 * visibility always reports INVISIBLE and text is always empty.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.view.View;

public class DummyView {
    public DummyView() {
    }

    public void setBackgroundResource(final int resource) {
    }

    public void setOnClickListener(final Object listener) {
    }

    public int getHeight() {
	return 0;
    }

    public int getWidth() {
	return 0;
    }

    public int getVisibility() {
	// Reporting INVISIBLE lets callers that test visibility treat this object as hidden.
	return View.INVISIBLE;
    }

    public void setVisibility(final int size) {
    }

    public void setText(final String text) {
    }

    public String getText() {
	return "";
    }

    public void setTextColor(final int color) {
    }

    public void startAnimation(final Object anim) {
    }
}
