/*
 * Lists the directions from winddir_array and returns the one the user taps. If the caller's
 * wnddir extra matches an entry, that entry gets a check mark. A tap sets RESULT_OK with the
 * direction string as wnddir, which SendReportInputObservation reads in onActivityResult; the back
 * button sets RESULT_CANCELED. The list is built in display, which onCreate schedules instead of
 * calling directly.
 */
package wni.RenvanixTouch.Report;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.jp.R;

public class SendReportInputWindDirection extends ListActivity {
  // アイテムリスト
  final List<RepoItem> RepoItems = new ArrayList<RepoItem>();
  private RepoListAdapter adapter;
  /**
   * Created in onCreate, so it posts to the thread that created the activity.
   */
  Handler uiHandler;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sendreport_input_weather);
    
    final String wtitle = getResources().getString(R.string.srepo_observation_wnddir);
    
    final TextView title = (TextView) findViewById(R.id.srepo_title);
    title.setText(wtitle);

    uiHandler = new Handler();
    // display is reached through CommonExecutor.instance and then posted back to uiHandler. It
    // therefore runs on the activity's thread as a queued message, after onCreate has returned.
    CommonExecutor.instance.execute(new Runnable() {
      public void run() {
        uiHandler.post(new Runnable() {
          public void run() {
            display();
          }
        });
      }
    });
  }

  // 選択した場所を表示させる
  private void display() {
    final Intent in = getIntent();
    String wnddir_old = in.getStringExtra("wnddir");
    final String[] wnddir = getResources().getStringArray(R.array.winddir_array);
    
    // 選択肢の上にチェックを表示する。
    if (wnddir_old == null) {
      wnddir_old = "";
    }
    int slctNum = -1;
    // With no break in the loop, the last matching entry wins.
    for (int i = 0; i < wnddir.length; i++) {
      if (wnddir_old.equals(wnddir[i])) {
        slctNum = i;
      }
    }

    adapter = new RepoListAdapter(this, R.layout.srepo_list_item, wnddir, slctNum);

    // リスト設置
    final ListView lv = (ListView) findViewById(android.R.id.list);
    lv.setAdapter(adapter);
    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Moving select and re-attaching the adapter redraws the check on the tapped row before
        // the screen closes.
        adapter.select = position;
        
        // 選択肢の上にチェックを表示する。
        final String[] wnddir = getResources().getStringArray(R.array.winddir_array);
        final ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(adapter);
        final Intent intent = new Intent(SendReportInputWindDirection.this, SendReportInputObservation.class);
        // The entry's text is returned, not its index; the observation screen compares that text
        // with the same array.
        intent.putExtra("wnddir", wnddir[position]);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    
    // 戻るボタン
    final Button bt = (Button) findViewById(R.id.all_back_btn);
    bt.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        // The result is explicitly canceled, and the observation screen responds by restoring its
        // wind direction row colors.
        setResult(RESULT_CANCELED);
        finish();
      }
    });
  }
  
  /**
   * Draws rows the same way as the RepoItem adapter, but over a plain string array; select is the
   * checked index, or -1 for none.
   */
  public class RepoListAdapter extends ArrayAdapter<String> {
    private String[] items;
    private LayoutInflater inflater;
    private int select;

    public RepoListAdapter(Context context, int textViewResourceId, String[] items, int select) {
      super(context, textViewResourceId, items);
      this.items = items;
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.select = select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        view = inflater.inflate(R.layout.srepo_list_item, null);
      }

      String curName = items[position];
      if (curName != null) {
        TextView listText = (TextView) view.findViewById(R.id.srepo_list_text);
        listText.setText(curName);
      }

      final ImageView checked = (ImageView)view.findViewById(R.id.srepo_list_checked);
      if (select == position){
        checked.setVisibility(View.VISIBLE);
      } else {
        checked.setVisibility(View.INVISIBLE);
      }

      return view;
    }
  }
}
