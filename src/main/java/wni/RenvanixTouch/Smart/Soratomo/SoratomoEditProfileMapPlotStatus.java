/*
 * Lets the user pick one of two map plot settings from a spinner and returns the chosen code to a
 * FakeTabHolder. onCreate fills the spinner with two localized labels whose positions line up with
 * the codes in plotstatus_val. It preselects the position matching the incoming "plot" extra and
 * installs back and save buttons in the holder's top bar. Back returns the original value and save
 * returns the code for the selected position, both under the key "plotstatus". No key handlers are
 * overridden, so the hardware back key gets default handling.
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

public class SoratomoEditProfileMapPlotStatus extends Activity {

    private FakeTabHolder parent;
    private String plotstatus_old;
    private String approval;
    private String disapproval;

public Spinner spinner_plot;
/**
 * Spinner labels. Index 0 and 1 must stay aligned with plotstatus_val, because the save button
 * maps the selected position straight into that array.
 */
public String[] plotstatus_items = new String[2];
/**
 * Codes sent back on save, indexed by spinner position.
 */
public String plotstatus_val[] = {"approval","disapproval"};
public SoratomoEditProfileMapPlotStatus ref = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.soratomo_edit_profile_plotstatus);

        spinner_plot = (Spinner) findViewById(R.id.spinner_plotstatus);

        plotstatus_old = getIntent().getStringExtra("plot");
        approval = getString(R.string.soratomo_pedit_plotstatus_yes);
        disapproval = getString(R.string.soratomo_pedit_plotstatus_no);

        plotstatus_items[0] = approval;
        plotstatus_items[1] = disapproval;
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(
                                SoratomoEditProfileMapPlotStatus.this, R.layout.spinner, plotstatus_items);
                adapter.setDropDownViewResource(R.layout.spinner_list);
                spinner_plot.setAdapter(adapter);

         int index = 0;
         Log.i("sampledev", "plotstatus = " + plotstatus_old);
         // Among non-null values, only the exact string "approval" selects position 0. Any other
         // value, such as "disapproval" or an unknown code, selects 1. A missing extra keeps the
         // default 0.
         if (plotstatus_old != null) {
             if (plotstatus_old.equals("approval")) {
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

                            // Returns the code the screen was opened with. If the "plot" extra was
                            // absent, the Intent has no "plotstatus" extra but the code is still
                            // RESULT_OK.
                            if(plotstatus_old!=null){
                                intent.putExtra("plotstatus", plotstatus_old);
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
                            // Example: with the second label selected, the position is 1, so
                            // "disapproval" is returned.
                            String plotstatus = plotstatus_val[spinner_plot.getSelectedItemPosition()];
                            intent.putExtra("plotstatus", plotstatus);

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
