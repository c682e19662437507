/*
 * Edits either a display name or a mail address in one text field, chosen by the "type" extra,
 * inside a FakeTabHolder tab. onCreate reads "type", loads the matching old value, hint and
 * explanation, and installs back and save buttons in the holder's top bar. Back returns whichever
 * old value was loaded, and save returns the field's text under the key that matches the type.
 * Both buttons hide the keyboard, set RESULT_OK on the holder and close the tab. The hardware back
 * key closes without a result, and the menu key opens All.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfileName extends Activity{

    private FakeTabHolder parent;
    /**
     * Only one of name_old and mail_old is filled, by the onCreate branch that matches data_type.
     * The back button relies on that to decide which key to return.
     */
    private String name_old;
    private String mail_old;
    /**
     * Value of the "type" extra. The save button reads it again to choose the result key.
     */
    private String data_type;
    final SoratomoEditProfileName ref=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setContentView(R.layout.soratomo_edit_name);

        TextView explain = (TextView)findViewById(R.id.soratomo_pedit_text);
        final EditText name = (EditText)findViewById(R.id.soratomo_pedit_profile_name);

        data_type = getIntent().getStringExtra("type");
        // The "type" extra is required: a null value makes this equals call throw
        // NullPointerException. A type other than "name" or "mail" leaves the field empty with no
        // hint, and leaves the explanation as the layout set it.
        if(data_type.equals("name")){
            name_old = getIntent().getStringExtra("name");
            if(name_old!=null){
                name.setText(name_old);
            }
            name.setHint(R.string.soratomo_pedit_profile_name);
            explain.setText(R.string.soratomo_pedit_profile_explain);
        }else if(data_type.equals("mail")){
            mail_old = getIntent().getStringExtra("mail");
            if(mail_old!=null){
                name.setText(mail_old);
            }
            // In the mail branch, the hint and the explanation use the same string resource; in
            // the name branch they differ.
            name.setHint(R.string.soratomo_pedit_mailaddress_base);
            explain.setText(R.string.soratomo_pedit_mailaddress_base);
        }

        name.setFocusable(true);
        name.setEnabled(true);


        // parentがnullでないことを確認する
        parent = (FakeTabHolder) this.getParent();

        if (parent != null) {

        	switch(1){
        	case 2:
        		parent.setTopLeftButton(
                        this,
                        R.layout.back_button_blue,
                        new View.OnClickListener() {
                            public void onClick(View v) {
            					// ここに戻るボタンが押された時の処理を記述する
            					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            					Intent intent = new Intent();

                                if(name_old!=null){
                                	intent.putExtra("name", name_old);
                                }else if(mail_old!=null){
                                	intent.putExtra("mail", mail_old);
                                }

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });


        		parent.setTopRightButton(
                        this,
                        R.layout.save_button_blue,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // ここに保存ボタンが押された時の処理を記述する
            					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            					Intent intent = new Intent();

            					if(data_type.equals("name")){
                                	intent.putExtra("name", name.getText().toString());
                                }else if(data_type.equals("mail")){
                                    intent.putExtra("mail", name.getText().toString());
                                }

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });
        		break;
        	default:
        		// Back button: returns the old value unchanged, under "name" if a name was loaded
        		// and otherwise under "mail". With neither present, the Intent is empty but the
        		// code is still RESULT_OK.
        		parent.setTopLeftButton(
                        this,
                        R.layout.back_button_blue,
                        new View.OnClickListener() {
                            public void onClick(View v) {
            					// ここに戻るボタンが押された時の処理を記述する
            					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                                Intent intent = new Intent();

                                if(name_old!=null){
                                    intent.putExtra("name", name_old);
                                }else if(mail_old!=null){
                                    intent.putExtra("mail", mail_old);
                                }

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });


        		// Save button: the key follows data_type, not which old value existed. Example:
        		// type "mail" with the field reading "abc" returns the extra mail = "abc". An
        		// unknown type returns RESULT_OK with no extra at all.
        		parent.setTopRightButton(
                        this,
                        R.layout.save_button_blue,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // ここに保存ボタンが押された時の処理を記述する
            					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            					Intent intent = new Intent();

                                if(data_type.equals("name")){
                                    intent.putExtra("name", name.getText().toString());
                                }else if(data_type.equals("mail")){
                                    intent.putExtra("mail", name.getText().toString());
                                }

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });
        		break;
        	}
        } else {
            // Without a holder no top-bar buttons exist, so only the hardware keys can close the
            // screen.
            android.util.Log.w("FakeTabHolder", "parent is null");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result;
        // Back is not passed to super on press and is reported as unhandled. The release is
        // handled in onKeyUp instead.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            result = false;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Menu on release opens All. Back on release closes through the holder, or finishes the
     * activity when there is no holder, and sets no result in either case, unlike the top back
     * button. Other keys go to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if(KeyEvent.KEYCODE_MENU == keyCode){
            //メニューボタン処理
            Intent i = new Intent(this, All.class);
            this.startActivity(i);
        }else if(KeyEvent.KEYCODE_BACK == keyCode){
            //backキー処理
            if (parent == null) {
                finish();
            } else {
                parent.finishTabbedActivity();
            }
        }else{
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

}
