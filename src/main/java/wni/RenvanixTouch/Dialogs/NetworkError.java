/*
 * Network error prompt whose message and two button labels can be replaced through the extras
 * named by its constants. Retry finishes with RESULT_OK and cancel with RESULT_CANCELED, so a
 * caller such as Comment can retry on OK.
 */
package wni.RenvanixTouch.Dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class NetworkError extends Activity{
	
	public static final String NAME_MESSAG = "message";
	public static final String NAME_RETRY  = "label_retry";
	public static final String NAME_CANCEL = "label_cancel";
	
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_error);
		
		String msg   = getIntent().getStringExtra(NAME_MESSAG);
		String retry = getIntent().getStringExtra(NAME_RETRY);
		String cncl  = getIntent().getStringExtra(NAME_CANCEL);
		// Each absent extra leaves the layout's own text in place.
		if(msg   != null){
			TextView tv = (TextView)findViewById(R.id.network_error_label);
			tv.setText(msg);
		}
		if(retry != null){
			Button btn = (Button)findViewById(R.id.network_error_retry);
			btn.setText(retry);
		}
		if(cncl  != null){
			Button btn = (Button)findViewById(R.id.network_error_cancel);
			btn.setText(cncl);
		}
	}
	
	public void retry_access( View layout ){
		setResult( RESULT_OK );
		finish();
	}
	
	public void cancel_access( View layout ){
		setResult( RESULT_CANCELED );
		finish();
	}
}
