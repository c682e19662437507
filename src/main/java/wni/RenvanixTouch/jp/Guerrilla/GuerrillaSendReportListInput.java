/*
 * Shows a single-choice list for either direction or damage and returns the tapped row index as
 * the "selectNum" extra. display reads the "type" and "selectVal" extras to pick the string array
 * and the preselected row. RepoListAdapter then draws each row and shows the check image only at
 * its select index.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class GuerrillaSendReportListInput extends ListActivity{
	public class RepoListAdapter extends ArrayAdapter<String>{

		private ArrayList<String> items;
		private LayoutInflater inflater;
		/**
		 * Index of the row that shows the check image, with -1 meaning none; the click listener
		 * changes it before redrawing.
		 */
		private int select;

		public RepoListAdapter(Context context, int textViewResourceId, ArrayList<String> items ,int select) {
			super(context, textViewResourceId, items);
			this.items = items;
			//xmlからviewを生成するinflater
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.select = select;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses the recycled row view when the list supplies one and inflates a new one only
			// when none exists.
			if (view == null) {
				view = inflater.inflate(R.layout.srepo_list_item, null);
			}

			//リスト内の各アイテム（.xmlの中身）
			String curName = items.get(position);
			if (curName != null) {
				TextView listText = (TextView) view.findViewById(R.id.srepo_list_text);
				listText.setText(curName);
			}

			ImageView checked = (ImageView) view.findViewById(R.id.srepo_list_checked);
			// Visibility is set in both branches because a recycled row may still carry the check
			// from its previous position.
			if(select== position){
				checked.setVisibility(View.VISIBLE);
			}else{
				checked.setVisibility(View.INVISIBLE);
			}
			
			return view;
		}
	}

	private RepoListAdapter adapter;
	String type = new String();
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guerrilla_sendreport_input_list);

		TextView view = (TextView)findViewById(R.guerrilla.srepo_title);
		display();
	}

	private void display(){
		Intent in = getIntent();
		String type = in.getStringExtra("type");
		String selectVal = in.getStringExtra("selectVal");

		String[] namesArr;

		boolean isAbove=true;
		int slctNum=-1;
		if(type.equals("direction")){
			// A missing isAbove extra defaults to true, which preselects the overhead row 8.
			isAbove=in.getBooleanExtra("isAbove",true);
			int direcDegree=Integer.parseInt(selectVal);
	        double d8=((double)direcDegree)/45;
	        if(isAbove){
	        	slctNum=8;
	        }else if(direcDegree!=9999){
	        	// Uses the same nearest-45-degree rounding as the compass, so 135 gives row 3 and
	        	// 350 wraps to row 0.
	        	slctNum=(int)Math.round(d8)%8;
	        }
			namesArr = getResources().getStringArray(R.array.g_srepo_direction);
		}else{
			namesArr = getResources().getStringArray(R.array.g_srepo_damage);
			// An empty value, sent when no damage is chosen, leaves no row checked; out-of-range
			// numbers are ignored the same way.
			if(! selectVal.equals("")){
				int slct=Integer.parseInt(selectVal);
				if(slct<namesArr.length){
					slctNum=slct;
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for(int i=0;i<namesArr.length;i++){
			names.add(namesArr[i]);
		}

		adapter = new RepoListAdapter(this, R.layout.srepo_list_item,names,slctNum);
		ListView lv = getListView();
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view,int position,long id){
				// Setting the adapter again redraws the list, so the check moves to the tapped row
				// before the screen closes.
				adapter.select=position;
				ListView lv = (ListView)findViewById(android.R.id.list);
				lv.setAdapter(adapter);
				
				Intent intent = new Intent(GuerrillaSendReportListInput.this,GuerrillaSendReport.class);
				// The caller maps rows 0–7 to multiples of 45 degrees, 8 to overhead and 9 to no
				// direction, or uses the row as the damage index.
				intent.putExtra("selectNum",position);
				setResult(RESULT_OK,intent); // 引数はintentオブジェクト
				finish();
			}
		});

		Button bt=(Button)findViewById(R.id.all_back_btn);
		bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
	}
}
