/*
 * Shows a single-choice list of KoyoRepoItems passed in the launching intent and returns the
 * tapped one. onCreate sets the title and calls display. display reads the list from the "item"
 * extra, pre-checks the row whose code matches the "code" extra, and binds RepoListAdapter. A row
 * tap moves the adapter's check mark, puts the chosen item into the result under the key named by
 * the "itemType" extra, and finishes. The back button finishes without setting a result.
 */
package wni.RenvanixTouch.jp.Koyo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

public class KoyoInputColoring extends Activity {
	
	ArrayList<KoyoRepoItems> KoyoRepoItems = new ArrayList<KoyoRepoItems>();
	String type = new String();
	
	private RepoListAdapter adapter;
	KoyoInputColoring ref = null;
	
	public KoyoInputColoring(){
		ref = this;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.koyo_input_coloring);
		// Used later as the result extra key, so the caller decides the name the chosen item comes
		// back under.
		type = getIntent().getStringExtra("itemType");
		
		String title = getResources().getString(R.string.krepo_coloring_title);
		TextView wtitle = (TextView)findViewById(R.id.srepo_title);
		// Titles longer than six characters drop to 12dip so they fit the header.
		if(title.length() > 6){
			wtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}
		wtitle.setText(title);
		
		display();
	}
	
	private void display(){
		////////////////Intent関係//////////////////////
		Intent in = getIntent();
		String SlctCode = in.getStringExtra("code");
		KoyoRepoItems = (ArrayList<KoyoRepoItems>)in.getSerializableExtra("item");
		
		// Stays -1 when no code is given or none matches, and no row index equals -1, so then
		// nothing is checked.
		int slctNum = -1;

		if(SlctCode != null && SlctCode.length() > 0){
			for(int i = 0; i < KoyoRepoItems.size(); i++){
				if(SlctCode.equals(KoyoRepoItems.get(i).code)){
					slctNum = i;
					break;
				}	
			}
		}

		//Listviewの設定
		adapter = new RepoListAdapter(this, R.layout.srepo_list_item, KoyoRepoItems, slctNum);
		ListView lv = (ListView)findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		//リスナーセット
		lv.setOnItemClickListener(new OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Setting the adapter again forces the list to redraw, so the check mark moves to
				// the tapped row before the screen closes.
				adapter.select = position;
				ListView lv = (ListView)findViewById(android.R.id.list);
				lv.setAdapter(adapter);
				
				// selected
				
				Intent intent = new Intent(ref, KoyoSendReport.class);
				KoyoRepoItems selectItem =  KoyoRepoItems.get(position);
				Log.e("koyoColoring", "type:"  + type + " selectItem:" + selectItem );
				intent.putExtra(type, selectItem);
				setResult(RESULT_OK, intent);
				finish();	
			}
		});		
		
		//キャンセル設定
		Button bt = (Button)findViewById(R.id.all_back_btn);		
		bt.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
	}
	
	/**
	 * Holds the index of the checked row in select, and getView compares each position against it.
	 */
	public class RepoListAdapter extends ArrayAdapter<KoyoRepoItems> {
	    
		private LayoutInflater inflater;
	    private ArrayList<KoyoRepoItems> items;
	    private int select;
	    
	    public RepoListAdapter(Context ctx, int TextViewResourceId, ArrayList<KoyoRepoItems> objects, int slct) {
	    	super(ctx, TextViewResourceId, objects);
	    	items = objects;
	    	inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	select = slct;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	      	View view = convertView;
	      	if  (view  == null)  {
		      	view = inflater.inflate(R.layout.srepo_list_item, null);
		    }
	      
	      	String curName = items.get(position).name;
	      	if (curName != null) {
	      		TextView listText = (TextView)view.findViewById(R.id.srepo_list_text);
	      		listText.setText(curName);
		    }
	      
	      	ImageView checked = (ImageView)view.findViewById(R.id.srepo_list_checked);
	      	// INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
	      	// whether checked or not.
	      	if(select == position){
	      		checked.setVisibility(View.VISIBLE);
	      	}else{
	      		checked.setVisibility(View.INVISIBLE);
	      	}
	      	return  view;
	    }
	}
}
