package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.R;

/**
 * 未登録レポーターに表示される登録画面です。
 * This is a registration screen displayed on unregistered reporter.
 */
public class SoratomoRegistReporter extends Activity {
	private FakeTabHolder parent;
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// タイトルを表示しない
    	//   Not to display "title".
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set after requestWindowFeature, which must come before the content view.
        setContentView(R.layout.soratomo_regist_report);
        // Null when not hosted in a FakeTabHolder, which decides how onClickRegist opens the edit
        // screen.
        parent = (FakeTabHolder)getParent();
    }
    
    /**
     * 登録ボタンを押したときに呼ばれる。<br>
     * This is called when a regist button is pressed.
     * 
     * @param v
     */
    public void onClickRegist(View v) {
    	Intent i = new Intent(this, SoratomoEditProfile.class);
        // プロフィール編集画面を開く
    	//   Open the profile edit screen.
    	if (parent != null)                      // if started as a tabbed activity
            parent.startTabbedActivity(i);
        else
        	startActivity(i);
    }
    
    /**
     * 戻るボタンを押したときに呼ばれる。<br>
     * This is called when a back button is pressed.
     * 
     * @param v
     */
    public void onClickCancel(View v) {
    	// Tells a caller that started this for a result that registration was cancelled.
    	setResult(RESULT_CANCELED);
    	finish();
    }

}
