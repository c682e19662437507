/*
 * Edits a single free-text place value inside a FakeTabHolder tab. onCreate fills the field from
 * the "place" extra and, when a holder exists, puts back and save buttons in its top bar. Back
 * returns the original value and save returns the current text; both use the key "place" and
 * RESULT_OK, after hiding the keyboard. The hardware back key closes the tab without a result, and
 * the menu key opens All.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfilePlace extends Activity {

    private FakeTabHolder parent;
    /**
     * Value of the "place" extra. The back button returns it as-is, or leaves it out of the result
     * when it is null.
     */
    private String place_old;
    /**
     * Handle on this activity for the anonymous listeners to pass to setTabbedResult.
     */
    private final SoratomoEditProfilePlace ref = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setContentView(R.layout.soratomo_edit_profile_place);

        place_old = getIntent().getStringExtra("place");
        final EditText name = (EditText) findViewById(R.id.soratomo_pedit_profile_place);
        // Without the extra the field starts empty.
        if (place_old != null) {
            name.setText(place_old);
        }

        // parentがnullでないことを確認する
        parent = (FakeTabHolder) this.getParent();

        if (parent != null) {

            parent.setTopLeftButton(this, R.layout.back_button_blue,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // ここに戻るボタンが押された時の処理を記述する
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(v
                                    .getWindowToken(), 0);

                            Intent intent = new Intent();

                            if (place_old != null) {
                                intent.putExtra("place", place_old);
                            }
                            // With a holder, the result goes to it and the tab closes; otherwise
                            // the activity sets its own result and finishes.
                            if (parent == null) {
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        }
                    });

            parent.setTopRightButton(this, R.layout.save_button_blue,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // ここに保存ボタンが押された時の処理を記述する
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(v
                                    .getWindowToken(), 0);

                            Intent intent = new Intent();

                            // Empty text is sent as an empty string, not left out.
                            intent.putExtra("place", name.getText().toString());

                            if (parent == null) {
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is not passed to super on press; the release is handled in onKeyUp.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu release opens All. Back release closes through the holder, or finishes when there
        // is no holder, and sets no result in either case. Other keys go to super.
        boolean result = true;
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            // メニューボタン処理
            Intent i = new Intent(this, All.class);
            this.startActivity(i);
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // backキー処理
            if (parent == null) {
                finish();
            } else {
                parent.finishTabbedActivity();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
