/*
 * LinearLayout that starts invisible and reports its layout: each pass sets laid, and a pending
 * listener is called once and cleared, with visibility left to it; with no listener the layout
 * turns visible.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

class SignalLinearLayout extends LinearLayout
{
    public static interface Listener
    {
	void clientWasLaidOut();
    }
    public boolean laid = false;
    public Listener listener = null;
    public SignalLinearLayout(Context context, AttributeSet attrs) {

	super(context, attrs);
	setVisibility(View.INVISIBLE); // in advance
    }
    @Override public void onLayout(boolean changed, int l, int t, int r, int b)
    {	
	super.onLayout(changed,l,t,r,b);
	laid = true;
	Listener l2 = listener;
	if( null != l2 )
	{
	    l2.clientWasLaidOut();
	    listener = null;
	}else
	    setVisibility(View.VISIBLE);
    }
}
