/*
 * Plain LinearLayout subclass; the (Context, AttributeSet) constructor is the one used when it is
 * inflated from XML layouts.
 */
package wni.RenvanixTouch.jp.Warn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WarnPrefDetailViewItem extends LinearLayout {

	
	  public WarnPrefDetailViewItem(Context context, AttributeSet attrs){
	        super(context, attrs);
	    }

	  public WarnPrefDetailViewItem(Context context){
		  super(context);
	  }
	  
}
