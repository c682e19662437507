/*
 * Runs one group of report toggle buttons as a single-choice group. Construction finds each button
 * by a resource name built from the group letter and index, and registers this object as its
 * listener. Checking a button unchecks the others, records selectedItem and tells the client so it
 * can clear other groups. Group "e" is a single damage layout whose touches are reported instead.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

public class GuerrillaItemGroup implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener{

	public ArrayList<guerrillaItem> items = new ArrayList<guerrillaItem>();
	public Activity ref;
	public String name;
	public GuerrillaItemGroupListener client;
	public guerrillaItem selectedItem;
	
	/**
	 * Item ids are the group name plus "0" plus the index; for example, name "a" with num 3 gives
	 * a00, a01 and a02.
	 */
	public GuerrillaItemGroup(Activity robj, GuerrillaItemGroupListener obj, String nameS, int num,String bgname) {
		name=nameS;
		ref = robj;
		client = obj;
		for (int i = 0;i<num;i++) {
			items.add(new guerrillaItem(this, nameS, "0"+i));
		}
		
		setBackground(bgname);
		
	}
	
	private void setBackground(String bgname) {
		// Layout id srepo_item_ + name; "single" picks the one-button background, and any other
		// bgname is built into a drawable name.
		LinearLayout ll = (LinearLayout)ref.findViewById(ref.getResources().getIdentifier("srepo_item_"+name, "id",ref.getPackageName()));
		if(name.equals("e")){
			if(bgname.equals("single"))	ll.setBackgroundResource( R.drawable.guerrilla_srepo_item_button_e_1);
			else						ll.setBackgroundResource(R.drawable.guerrilla_srepo_item_button_e_2);
		}else{
			if(bgname.equals("single"))	ll.setBackgroundResource(R.drawable.guerrilla_base_icon_1_background);
			else						ll.setBackgroundResource(ref.getResources().getIdentifier("guerrilla_base_icon_4_background_"+bgname, "drawable",ref.getPackageName()));
		}
	}

	interface GuerrillaItemGroupListener{
		public void checkOtherGroup();
		public void didSelectDamageBtn();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setChecked(false) on the other buttons calls back here with isChecked false, and that
		// call is ignored.
		if(isChecked ==true) {
			for(int i=0;i<items.size();i++) {
				if(items.get(i).tbutton.getId() != buttonView.getId()) {
					items.get(i).tbutton.setChecked(false);
				} else {
					selectedItem = items.get(i);
				}
			}
			client.checkOtherGroup();
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(v.getId() == R.id.srepo_item_e) {
				client.didSelectDamageBtn();
			} else {
				CompoundButton btn = (CompoundButton)v;
				// Consuming the release on a button that is already checked keeps the user from
				// unchecking the current choice by tapping it.
				if(btn.isChecked())return true;
			}
		}
		return false;
	}
	
	public class guerrillaItem {
		public String type;
		public String id;
		public ToggleButton tbutton;
		public LinearLayout ll;
		
		public guerrillaItem(GuerrillaItemGroup parent, String typ, String num) {

			type = typ;
			id = typ +num;
			
			//Damage以外のbuttonの場合はToggleButtonを取得
			if(type.equals("e")) {
				ll = (LinearLayout)ref.findViewById(R.id.srepo_item_e);	
				ll.setOnTouchListener(parent);
			} else {
				String name = "srepo_item_button_"+type+num;
				tbutton = (ToggleButton)ref.findViewById(ref.getResources().getIdentifier(name, "guerrilla", ref.getPackageName()));
				tbutton.setOnCheckedChangeListener(parent);
				tbutton.setOnTouchListener(parent);
			}
			
		}
		
		
	}
}
