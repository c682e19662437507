/*
 * Sets up a top bar with back and close buttons and two title lines. init finds the views in the
 * activity, then shows each one only when its text or listener is non-null and sets it to GONE
 * otherwise.
 */
package wni.RenvanixTouch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class CommonTopbar extends FrameLayout {
	private Button buttonBack = null;
	private Button buttonClose= null;
	private TextView textViewOverTitle = null;
	private TextView textViewTitle = null;

	public CommonTopbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The four views are looked up in the given activity, so the layout that holds them must
	 * already be its content. If an id is not found, the field stays null and the setTitle or
	 * setClickListener call for it throws.
	 */
	public void init(Activity ref, View.OnClickListener back, View.OnClickListener close, String overTitle, String title) {
		buttonBack = (Button)ref.findViewById(R.common_topbar.button_back);
		buttonClose= (Button)ref.findViewById(R.common_topbar.button_close);
		textViewOverTitle = (TextView)ref.findViewById(R.common_topbar.over_title);
		textViewTitle = (TextView)ref.findViewById(R.common_topbar.title);
		setTitle(textViewOverTitle, overTitle);
		setTitle(textViewTitle, title);
		setClickListener(buttonBack,back);
		setClickListener(buttonClose,close);
	}
	
	private void setTitle(TextView tv, String title) {
		if (title != null) {
			tv.setText(title);
			tv.setVisibility(VISIBLE);
		} else {
			tv.setVisibility(GONE);
		}
	}
	
	/**
	 * A null listener hides the button with GONE rather than only disabling it. It can be called
	 * again later to show or hide a button.
	 */
	public void setClickListener(Button btn, OnClickListener click) {
		if (click != null) {
			btn.setOnClickListener(click);
			btn.setVisibility(VISIBLE);
		} else {
			btn.setVisibility(GONE);
		}
	}
}
