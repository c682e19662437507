/*
 * Lets the user choose between two term options in a spinner and returns the chosen code to a
 * FakeTabHolder. onCreate labels the spinner positions with the localized "yes" and "restart"
 * strings and preselects a position from the incoming "term" extra. It also installs back and save
 * buttons in the holder's top bar. Back returns the incoming value unchanged, while save returns
 * the code for the selected position. Both buttons use the key "term" and RESULT_OK, and hide the
 * keyboard first.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfileTerm extends Activity {

    private FakeTabHolder parent;
    private String term_old;
    private String approval;
    private String disapproval;
    private String restart;

public Spinner spinner_plot;
/**
 * Spinner labels, aligned by index with term_result.
 */
public String[] term_items = new String[2];
/**
 * Codes returned by save: position 0 gives "approval" and position 1 gives "restart".
 */
public String term_result[] = {"approval","restart"};
public SoratomoEditProfileTerm ref = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.soratomo_edit_profile_term);

        spinner_plot = (Spinner) findViewById(R.id.spinner_term);

        term_old = getIntent().getStringExtra("term");
        approval = getString(R.string.soratomo_pedit_term_yes);
        disapproval = getString(R.string.soratomo_pedit_term_no);
        restart = getString(R.string.soratomo_pedit_term_restart);

        term_items[0] = approval;
        term_items[1] = restart;
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(
                                SoratomoEditProfileTerm.this, R.layout.spinner, term_items);
                adapter.setDropDownViewResource(R.layout.spinner_list);
                spinner_plot.setAdapter(adapter);

         int index = 0;
         Log.i("sampledev", "term = " + term_old);
         // The incoming value is compared with "y", not with the codes in term_result. Example:
         // "y" selects position 0, "n" selects 1, and a missing extra keeps 0.
         if (term_old != null) {
             if (term_old.equals("y")) {
                 index = 0;
             }
             else {
                 index = 1;
             }
         }
         // Passing false sets the selection without animation.
         spinner_plot.setSelection(index, false);

        // parentがnullでないことを確認する
        parent = (FakeTabHolder) this.getParent();

        if (parent != null) {

            parent.setTopLeftButton(
                    this,
                    R.layout.back_button_blue,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // ここに戻るボタンが押された時の処理を記述する
                            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            Intent intent = new Intent();

                            // Returns the value the screen was opened with. When it is null the
                            // Intent is empty, but the code is still RESULT_OK.
                            if(term_old!=null){
                                intent.putExtra("term", term_old);
                            }
                            // With a holder, the result goes to it and the tab closes; otherwise
                            // the activity sets its own result and finishes.
                            if(parent == null){
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                parent.setTabbedResult(ref, RESULT_OK, intent);
                                parent.finishTabbedActivity();
                            }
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
                            // Example: with position 1 selected, this returns term = "restart".
                            String plotstatus = term_result[spinner_plot.getSelectedItemPosition()];
                            intent.putExtra("term", plotstatus);

                            if(parent == null){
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

}
