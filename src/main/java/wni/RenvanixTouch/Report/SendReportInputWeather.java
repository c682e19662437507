/*
 * Shows a single-choice list of RepoItem entries passed in by the caller and returns the one the
 * user taps. The itemType extra picks the screen title and also names the result extra. The item
 * extra carries the list, and the code extra carries the currently chosen code, whose row gets a
 * check mark. Tapping a row moves the mark, sets RESULT_OK with that RepoItem and closes the
 * screen; Back just closes it.
 */
package wni.RenvanixTouch.Report;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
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

import wni.RenvanixTouch.jp.R;

public class SendReportInputWeather extends ListActivity {
  // アイテムリスト
  ArrayList<RepoItem> RepoItems = new ArrayList<RepoItem>();
  /**
   * Created in display; its select field is changed when a row is tapped.
   */
  private RepoListAdapter adapter;
  /**
   * The itemType extra; it selects the title and is the key under which the chosen item is
   * returned.
   */
  String type = new String();
  
  /** Called when the activity is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.sendreport_input_weather);

    // 選択肢の内容を読み込む。
    final Intent in = getIntent();
    type = in.getStringExtra("itemType");

    String wtitle = "";
    final Resources res = getResources();
    
    // The title stays empty for an unlisted type. Any type ending in "guess" shares one title.
    if(type.equals("weather")){
      wtitle = res.getString(R.string.srepo_weather_title);
    }else if(type.equals("feeling")){
      wtitle = res.getString(R.string.srepo_feeling_title);
    }else if(type.endsWith("guess")){
      wtitle = res.getString(R.string.srepo_guess_title);
    }else if(type.equals("quake_when")){
      wtitle = res.getString(R.string.srepo_item_quake_when);
    }else if(type.equals("quake_strength")){
      wtitle = res.getString(R.string.srepo_item_quake_strength);
    }else if(type.equals("quake_char")){
      wtitle = res.getString(R.string.srepo_item_quake_char);
    }else if(type.equals("quake_damage")){
      wtitle = res.getString(R.string.srepo_item_quake_damage);
    }
    
    final TextView title = (TextView) findViewById(R.id.srepo_title);
    // Titles longer than six characters are drawn smaller, at 12dip.
    if(wtitle.length() > 6){
    	title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }
    title.setText(wtitle);

    display();
  }
  
  // 選択した場所を表示させる
  private void display() {
    final Intent in = getIntent();
    String SlctCode = in.getStringExtra("code");
    RepoItems = (ArrayList<RepoItem>) in.getSerializableExtra("item");

    // 選択肢の上にチェックを表示する。
    int slctNum = -1;

    // A null or empty code leaves slctNum at -1, which marks no row; otherwise the first item
    // whose code equals it is marked.
    if (SlctCode != null && SlctCode.length() > 0) {
      for (int i = 0; i < RepoItems.size(); i++) {
        if (SlctCode.equals(RepoItems.get(i).code)) {
          slctNum = i;
          break;
        }
      }
    }

    // リスト生成
    adapter = new RepoListAdapter(this, R.layout.srepo_list_item, RepoItems, slctNum);
    
    // リスト設置
    final ListView lv = (ListView) findViewById(android.R.id.list);
    lv.setAdapter(adapter);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Setting select and attaching the adapter again redraws the rows, so the check shows on
        // the tapped row before the screen closes.
        adapter.select = position;

        // 選択肢の上にチェックを表示する。
        final ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(adapter);
        final Intent intent = new Intent(SendReportInputWeather.this, SendReport.class);
        final RepoItem selectItem = RepoItems.get(position);
        // The extra is keyed by the item type, so a caller that sent itemType "weather" reads the
        // result under "weather".
        intent.putExtra(type, selectItem);
        setResult(RESULT_OK, intent);
        finish();
      }
    });

    // 戻るボタン
    final Button bt = (Button) findViewById(R.id.all_back_btn);
    bt.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        // No result is set, so the caller receives the Activity default, RESULT_CANCELED.
        finish();
      }
    });
  }
  
  /**
   * Draws each RepoItem's name and shows the check image only on the row at index select; -1 marks
   * no row.
   */
  public class RepoListAdapter extends ArrayAdapter<RepoItem> {
    private ArrayList<RepoItem> items;
    private LayoutInflater inflater;
    private int select;

    public RepoListAdapter(Context context, int textViewResourceId, ArrayList<RepoItem> items, int select) {
      super(context, textViewResourceId, items);
      this.items = items;
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.select = select;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // Rows are recycled through convertView, so check visibility is set on every call rather
      // than only for the selected row.
      if (view == null) {
        view = inflater.inflate(R.layout.srepo_list_item, null);
      }

      String curName = items.get(position).name;
      if (curName != null) {
        TextView listText = (TextView) view.findViewById(R.id.srepo_list_text);
        listText.setText(curName);
      }

      ImageView checked = (ImageView)view.findViewById(R.id.srepo_list_checked);
      if (select == position){
        checked.setVisibility(View.VISIBLE);
      } else {
        checked.setVisibility(View.INVISIBLE);
      }

      return view;
    }
  }
}
