/*
 * Lets the user edit four numeric weather readings and a wind direction, then hands them back to
 * the calling screen as string extras. The starting values arrive as extras named airtmp, rh,
 * press, wndspd and wnddir. They fill the fields and are also kept so Cancel can return them
 * unchanged. The wind direction row opens SendReportInputWindDirection for a result, and
 * onActivityResult writes the pick into the row and into CODEMAP. Save range-checks each non-empty
 * number, tints failing rows pink and shows an alert; it returns the entered values with RESULT_OK
 * only when no field fails.
 */
package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import wni.RenvanixTouch.jp.R;

public class SendReportInputObservation extends Activity {
  /**
   * Request code for the wind direction picker; onActivityResult handles results only for this
   * code.
   */
  private static final int WINDIR_ACTIVITY = 2001;

  /**
   * Holds only the "wnddir" key, filled from the picker's result. The row's click handler reads it
   * to tell the picker which entry to mark, so no direction is passed before a first pick is made
   * in this screen.
   */
  private final Map<String, String> CODEMAP = new HashMap<String, String>();
  /**
   * Values received at start, kept unchanged so Cancel can send them back; any of them is null
   * when the caller did not supply that extra.
   */
  private String airtmp_old;
  private String rh_old;
  private String press_old;
  private String wndspd_old;
  private String wnddir_old;

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sendreport_input_observation);

    // 各値の初期化
    airtmp_old = getIntent().getStringExtra("airtmp");
    rh_old = getIntent().getStringExtra("rh");
    press_old = getIntent().getStringExtra("press");
    wndspd_old = getIntent().getStringExtra("wndspd");
    wnddir_old = getIntent().getStringExtra("wnddir");

    final EditText airtmp = (EditText) findViewById(R.id.srepo_observation_airtmp_edit);
    final EditText rh = (EditText) findViewById(R.id.srepo_observation_rh_edit);
    final EditText press = (EditText) findViewById(R.id.srepo_observation_press_edit);
    final EditText wndspd = (EditText) findViewById(R.id.srepo_observation_wndspd_edit);
    final TextView wnddir = (TextView)findViewById(R.id.srepo_observation_wnddir_edit);
    if (airtmp_old != null) {
      airtmp.setText(airtmp_old);
    }
    if (rh_old != null) {
      rh.setText(rh_old);
    }
    if (press_old != null) {
      press.setText(press_old);
    }
    if (wndspd_old != null) {
      wndspd.setText(wndspd_old);
    }
    // An empty or missing direction shows the hint string instead.
    if (wnddir_old != null && wnddir_old.length() != 0) {
      wnddir.setText(wnddir_old);
    } else {
      wnddir.setText(R.string.srepo_observation_wnddir_hint);
    }

    // 風向
    if (wnddir_old != null && wnddir_old.length() != 0) {
      // Only a real direction is drawn in black; the hint keeps the layout's own color.
      wnddir.setTextColor(0xff000000);
    }
    LinearLayout weather = (LinearLayout) findViewById(R.id.srepo_observation_wnddir_btn);
    weather.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        final String direction = CODEMAP.get("wnddir");
        Intent i = new Intent(SendReportInputObservation.this, SendReportInputWindDirection.class);
        if(direction != null){
          i.putExtra("wnddir", direction);
        }
        startActivityForResult(i, WINDIR_ACTIVITY);
      }
    });
    // Gives press feedback: on ACTION_DOWN the row's texts turn white and the arrow switches to
    // its white image, and every other action restores the normal look. Returning false leaves the
    // event unconsumed, so the click listener above still fires.
    weather.setOnTouchListener(new View.OnTouchListener(){
      public boolean onTouch(View v, MotionEvent event){
        final TextView head = (TextView) findViewById(R.id.srepo_observation_wnddir_head);
        final TextView edit = (TextView) findViewById(R.id.srepo_observation_wnddir_edit);
        final ImageView arrow = (ImageView) findViewById(R.id.srepo_arrow_observation_wnddir);
        final Resources res = getResources();

        switch(event.getAction()){
          case MotionEvent.ACTION_DOWN:      // down処理
            head.setTextColor(0xffffffff);
            edit.setTextColor(0xffffffff);
            arrow.setImageResource(R.drawable.angleright_white);
            break;

          default:      // 通常処理、画像を元に戻す
            {
              head.setTextColor(res.getColor(R.color.srepo_item));
              // Release recolors the value with srepo_default even when it holds a real direction;
              // onActivityResult sets it back to black once the picker returns.
              edit.setTextColor(res.getColor(R.color.srepo_default));
              arrow.setImageResource(R.drawable.angleright_gray);
            }
            break;
        }
        return false;
      }
    });

    // アラート
    final AlertDialog.Builder alert = new AlertDialog.Builder(this);

    // 保存ボタン
    final Button sbt = (Button) findViewById(R.id.all_save_btn);
    sbt.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The extras are filled before validation, but the intent is delivered only when every
        // check passes.
        final Intent i = new Intent(SendReportInputObservation.this, SendReport.class);
        i.putExtra("airtmp", airtmp.getText().toString());
        i.putExtra("rh", rh.getText().toString());
        i.putExtra("press", press.getText().toString());
        i.putExtra("wndspd", wndspd.getText().toString());
        // The row shows the hint while no direction is set; that is saved as an empty string.
        final String wnddirText = wnddir.getText().toString();
        i.putExtra("wnddir", wnddirText.equals(getString(R.string.srepo_observation_wnddir_hint)) ? "" : wnddirText);
        String msg = "";
        int alert_flag = 0;
        String outRange = "#F0A0A0";
        final EditText airtmpedit = (EditText) findViewById(R.id.srepo_observation_airtmp_edit);
        final EditText rhedit = (EditText) findViewById(R.id.srepo_observation_rh_edit);
        final EditText pressedit = (EditText) findViewById(R.id.srepo_observation_press_edit);
        final EditText wndspdedit = (EditText) findViewById(R.id.srepo_observation_wndspd_edit);
        // Backgrounds are reset to white first, so a field marked on an earlier Save loses its
        // tint once it is corrected.
        airtmpedit.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rhedit.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pressedit.setBackgroundColor(Color.parseColor("#FFFFFF"));
        wndspdedit.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // 気温
        final TableRow airtmptbl = (TableRow) findViewById(R.id.airtmptbl);
        airtmptbl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // An empty field is never range-checked and is saved as an empty string. Text that is
        // not a number ("-", ".") is flagged as out of range.
        if (airtmp.getText().toString().length() != 0) {
          final Float airtmp_f = parseValue(airtmp.getText().toString());
          // Valid air temperature is -100 to 100 inclusive; for example "120" is flagged, while
          // "-100" passes.
          if (airtmp_f.toString().length() > 0 && (airtmp_f.isNaN() || airtmp_f > 100 || airtmp_f < -100)) {
            airtmptbl.setBackgroundColor(Color.parseColor(outRange));
            airtmpedit.setBackgroundColor(Color.parseColor(outRange));
            // msg keeps only the latest failing field's text; it is shown only when exactly one
            // field fails.
            msg = getText(R.string.srepo_alert_airtmp).toString();
            alert_flag++;
          }
        }

        // 湿度
        final TableRow rhtbl = (TableRow) findViewById(R.id.rhtbl);
        rhtbl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (rh.getText().toString().length() != 0) {
          final Float rh_f = parseValue(rh.getText().toString());
          // Humidity must be 0 to 100 inclusive.
          if (rh_f.toString().length() > 0 && (rh_f.isNaN() || rh_f > 100 || rh_f < 0)) {
            rhtbl.setBackgroundColor(Color.parseColor(outRange));
            rhedit.setBackgroundColor(Color.parseColor(outRange));
            msg = getText(R.string.srepo_alert_rh).toString();
            alert_flag++;
          }
        }

        // 気圧
        final TableRow presstbl = (TableRow) findViewById(R.id.presstbl);
        presstbl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (press.getText().toString().length() != 0) {
          final Float press_f = parseValue(press.getText().toString());
          // Pressure must be 500 to 1100 inclusive, so "300" fails.
          if (press_f.toString().length() > 0 && (press_f.isNaN() || press_f > 1100 || press_f < 500)) {
            presstbl.setBackgroundColor(Color.parseColor(outRange));
            pressedit.setBackgroundColor(Color.parseColor(outRange));
            msg = getText(R.string.srepo_alert_press).toString();
            alert_flag++;
          }
        }

        // 風速
        final TableRow wndspdtbl = (TableRow) findViewById(R.id.wndspdtbl);
        wndspdtbl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (wndspd.getText().toString().length() != 0) {
          final Float wndspd_f = parseValue(wndspd.getText().toString());
          // Wind speed must be 0 to 50 inclusive.
          if (wndspd_f.toString().length() > 0 && (wndspd_f.isNaN() || wndspd_f > 50 || wndspd_f < 0)) {
            wndspdtbl.setBackgroundColor(Color.parseColor(outRange));
            wndspdedit.setBackgroundColor(Color.parseColor(outRange));
            msg = getText(R.string.srepo_alert_wndspd).toString();
            alert_flag++;
          }
        }

        // アラート
        alert.setTitle(R.string.srepo_alert_title);
        alert.setPositiveButton(R.string.srepo_alert_close, null);
        // With exactly one failure, that field's own message is shown. With two or more, the
        // general message is shown instead; for example, air temperature "120" and pressure "300"
        // give alert_flag 2. In both cases the screen stays open for correction.
        if(alert_flag == 1){
          alert.setMessage(msg);
          alert.show();
        }
        else if(alert_flag > 1){
          alert.setMessage(R.string.srepo_alert_default);
          alert.show();
        }
        else {
          // No failures: the entered strings, empty ones included, go back to the caller and the
          // screen closes.
          SendReportInputObservation.this.setResult(RESULT_OK, i);
          SendReportInputObservation.this.finish();
        }
      }
    });

    // キャンセルボタン
    final Button cbt = (Button) findViewById(R.id.all_cancel_btn);
    cbt.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Cancel still reports RESULT_OK and hands back the starting values; any value that was
        // missing is sent as an empty string.
        final Intent i = new Intent(SendReportInputObservation.this, SendReport.class);
        if (airtmp_old != null) {
          i.putExtra("airtmp", airtmp_old);
        }
        else {
          i.putExtra("airtmp", "");
        }
        if (rh_old != null) {
          i.putExtra("rh", rh_old);
        }
        else {
          i.putExtra("rh", "");
        }
        if (press_old != null) {
          i.putExtra("press", press_old);
        }
        else {
          i.putExtra("press", "");
        }
        if (wndspd_old != null) {
          i.putExtra("wndspd", wndspd_old);
        }
        else {
          i.putExtra("wndspd", "");
        }
        // An empty starting direction and a missing one both come back as an empty string.
        if (wnddir_old != null && wnddir_old.length() != 0) {
          i.putExtra("wnddir", wnddir_old);
        }
        else {
          i.putExtra("wnddir", "");
        }
        SendReportInputObservation.this.setResult(RESULT_OK, i);
        SendReportInputObservation.this.finish();
      }
    });
  }

  /** 数値として読めない入力 ("-" や ".") は NaN を返す */
  private static Float parseValue(String text) {
    try {
      // Float.parseFloat trims surrounding whitespace, so " 12 " reads as 12.
      return Float.parseFloat(text);
    } catch (NumberFormatException e) {
      return Float.NaN;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the wind direction request is handled; any other request code does nothing.
    switch(requestCode){
    case WINDIR_ACTIVITY: // 風向
      // The picker's back button sends RESULT_CANCELED. If the row still holds one of the
      // winddir_array entries, its colors are set back to the chosen look that the touch release
      // changed; a row showing the hint is left as it is.
      if (resultCode == RESULT_CANCELED) {
        final TextView tv = (TextView)findViewById(R.id.srepo_observation_wnddir_edit);
        final String wnddir = tv.getText().toString();
        final String[] wnddir_list = getResources().getStringArray(R.array.winddir_array);
        int slctNum = -1;
        // The scan does not stop at a match; it only needs to know whether some entry matched.
        for (int i = 0; i < wnddir_list.length; i++) {
          if (wnddir.equals(wnddir_list[i])) {
            slctNum = i;
          }
        }
        if (slctNum != -1) {
          final Resources res = getResources();
          tv.setText(wnddir);
          tv.setTextColor(0xff000000);
          final TextView th = (TextView) findViewById(R.id.srepo_observation_wnddir_head);
          th.setTextColor(res.getColor(R.color.srepo_item));
          ((ImageView) findViewById(R.id.srepo_arrow_observation_wnddir)).setImageResource(R.drawable.angleright_gray);
        }
      }else if(resultCode == RESULT_OK){
        final Resources res = getResources();
        // The picker stores the direction as a String extra, so reading it as a CharSequence and
        // casting yields that String.
        final String wnddir = (String)data.getCharSequenceExtra("wnddir");
        // Remembered so that the next picker launch marks this direction.
        CODEMAP.put("wnddir", wnddir);
        final TextView tv = (TextView)findViewById(R.id.srepo_observation_wnddir_edit);
        tv.setText(wnddir);
        tv.setTextColor(0xff000000);
        final TextView th = (TextView) findViewById(R.id.srepo_observation_wnddir_head);
        th.setTextColor(res.getColor(R.color.srepo_item));
        ((ImageView) findViewById(R.id.srepo_arrow_observation_wnddir)).setImageResource(R.drawable.angleright_gray);
      }
      break;
    }
  }
}
