/*
 * Lets the user edit one mail address inside a FakeTabHolder tab and hands either the edited value
 * or the original value back to the holder. onCreate fills the EditText from the "mail" extra,
 * then installs back and save buttons in the holder's top bar. Both buttons hide the keyboard, put
 * a result Intent on the holder with RESULT_OK and close the tab. Back returns the original value,
 * while save returns whatever text is in the field. The hardware back key closes the tab without
 * any result, and the menu key opens All.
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

public class SoratomoEditProfileMail extends Activity{

    /**
     * Set once in onCreate from getParent(). It is null when the activity runs on its own; then no
     * top-bar buttons exist and the key handlers fall back to finish().
     */
    private FakeTabHolder parent;
    /**
     * Value of the incoming "mail" extra, kept so the back button can return it unchanged. It is
     * null when the extra is absent.
     */
    private String mail_old;
    /**
     * Handle on this activity for the anonymous listeners, which pass it to setTabbedResult so the
     * holder knows which child is answering.
     */
    final SoratomoEditProfileMail ref=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Asks for the keyboard whenever this window gains focus, which is why each button handler
        // hides it explicitly before closing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setContentView(R.layout.soratomo_edit_mail);

        TextView explain = (TextView)findViewById(R.id.soratomo_pedit_text);
        final EditText name = (EditText)findViewById(R.id.soratomo_pedit_profile_mail);

        mail_old = getIntent().getStringExtra("mail");
        // Without the extra the field stays empty and shows only the hint.
        if(mail_old!=null){
            name.setText(mail_old);
        }
        name.setHint(R.string.soratomo_pedit_mailaddress);
        explain.setText(R.string.soratomo_pedit_mailaddress_base);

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

                                if(mail_old!=null){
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

                                intent.putExtra("mail", name.getText().toString());

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });
        		break;
        	default:
        		// Back button: returns the value the screen was opened with, not the edited text,
        		// so cancelling leaves the caller's data as it was. When mail_old is null the
        		// Intent carries no "mail" extra, but the result code is still RESULT_OK.
        		parent.setTopLeftButton(
                        this,
                        R.layout.back_button_blue,
                        new View.OnClickListener() {
                            public void onClick(View v) {
            					// ここに戻るボタンが押された時の処理を記述する
            					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            					Intent intent = new Intent();

                                if(mail_old!=null){
                                	intent.putExtra("mail", mail_old);
                                }

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });


        		// Save button: returns the current field text as "mail", including an empty string
        		// if the user cleared the field.
        		parent.setTopRightButton(
                        this,
                        R.layout.save_button_blue,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // ここに保存ボタンが押された時の処理を記述する
            					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            					Intent intent = new Intent();

                                intent.putExtra("mail", name.getText().toString());

                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        });
        		break;
        	}
        } else {
            // Without a holder no buttons are installed, so the hardware keys handled below are
            // the only way out.
            android.util.Log.w("FakeTabHolder", "parent is null");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result;
        // Back is not passed to super on press and is reported as unhandled. The release is
        // handled in onKeyUp, which closes the tab itself.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            result = false;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Menu opens All on release. Back closes this child through the holder (or itself, without a
     * holder) without setting any result, unlike the top back button. All other keys get the
     * default handling.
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
