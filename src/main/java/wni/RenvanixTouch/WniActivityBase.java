/*
 * A base Activity that screens extend to get a shared top bar, a shared bottom bar and common key
 * handling. A subclass sets its content view first, then calls initTopbar and initBottombar, since
 * both look up views by id and a layout without them fails at the first call on the missing view.
 * Most onClick handlers are empty stubs for subclasses to override, while the all-channel and
 * my-channel handlers start their activities. The menu key opens the all-channel screen only after
 * setMenuKeyEnabled has been called.
 */
package wni.RenvanixTouch;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class WniActivityBase extends Activity{

	/**
	 * Boxed Boolean that starts false; only setMenuKeyEnabled ever sets it.
	 */
	private Boolean menukeyEnabled = false;	// menukey valid/invalid
	/**
	 * Alias of this that is handed to the bar init calls.
	 */
	WniActivityBase ref = this;
	
	// set menukey valid
	protected void setMenuKeyEnabled(){
		menukeyEnabled = true;
	}

	// topbar setting
	protected void initTopbar(Boolean bVisible, String overTitleText, String titleText, View.OnClickListener detailListener, View.OnClickListener closeListener ){
		CommonTopbar topbar = (CommonTopbar) this.findViewById(R.common.topbar);
		// GONE takes the bar out of the layout; init runs only when the bar is shown, so the
		// listeners and titles are ignored otherwise.
		topbar.setVisibility((bVisible) ? View.VISIBLE : View.GONE);
		if( bVisible ){
			topbar.init(ref, detailListener, closeListener, overTitleText, titleText);
		}
	}
	
	// bottombar setting
	protected void initBottombar(int... targetButtons){
		CommonBottombar bottombar = (CommonBottombar) findViewById(R.common.bottombar);
		CommonBottombarGlow bottombar_glow = (CommonBottombarGlow) findViewById(R.common.bottombar_glow);
		
		bottombar.init(ref);
		// The glow view is told how many buttons there are before their touch listeners are made.
		bottombar_glow.init(ref, targetButtons.length);
		
		// Buttons get listener indexes in argument order, so initBottombar(a, b, c) gives a index
		// 0, b index 1 and c index 2; with no arguments the glow is set up for zero buttons and
		// none is enabled.
		int i = 0;
		for( int targetButton : targetButtons ){
			bottombar.enable(targetButton, bottombar_glow.createTouchListener(i++));
		}
	}
	
	
	
	//----------------------------------
	//  event interface
	//----------------------------------
	
	// onKeyDown override.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down is reported as unhandled without calling super; all key actions happen on
		// release in onKeyUp.
		return false;
	}

	// disable key(s) action
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = true;
		
		if (KeyEvent.KEYCODE_MENU == keyCode) {	// menukey valid/invalid
			if(menukeyEnabled) {
				// Passes a null view, so an override of onClickAllCh must allow view to be null.
				onClickAllCh(null);
			} else {
				bRet = false;
			}
	        
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
        	// Back closes the activity on release and reports the key as handled.
        	finish();
        	
        } else {
        	bRet = super.onKeyUp(keyCode, event);
        }
		return bRet;
	}

	//----------
	//  blank onClick events
	//----------
	public void onClickBack(View view){}
	/**
	 * These stubs, like onClickBack above them, do nothing here; each takes a View so a layout
	 * onClick attribute can name it.
	 */
	public void onClickForward(View view){}
	public void onClickChat(View view){}
	public void onClickPersonal(View view){}
	public void onClickSendReport(View view){}
	public void onClickReload(View view){}
	public void onClickSearch(View view){}
	
	// all channel onClickevent
	public void onClickAllCh(View view){
		// The Intent has no flags, so each click asks to start the All activity again.
		startActivity(new Intent(this, All.class));
	}

	// my channel onClickevent
	public void onClickMyCh(View view){
		startActivity(new Intent(this, My.class));
	}

	// add myChannel onClickevent
	public void onClickAddMyCh(View view){}

	// finish onClickevent
	public void finish(View view){
		// The View parameter lets a layout onClick attribute call finish.
		finish();
	}
	
	//----------------------------------
	//  others
	//----------------------------------
	
	// Debug log
	protected static void debugLog(String format, Object ... args){
		// The string is formatted only in debug mode, so a format string that doesn't match its
		// args throws only when debugging is on.
		if (DebugMode.getMode()) {
			Log.i("DEBUG_LOG", String.format(format, args));
		}
	}
}
