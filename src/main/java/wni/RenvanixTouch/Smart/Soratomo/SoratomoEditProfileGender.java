/*
 * Lets the user choose a gender from a two-entry spinner and returns it to the caller as a code
 * through the FakeTabHolder parent. onCreate selects the position that matches the "gender" extra.
 * Save returns the code for the selected position, and back returns the original extra unchanged.
 * Both buttons report RESULT_OK.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfileGender extends Activity
{
	public Spinner spinner_gender;
	public String gender_items[] = {"男性","女性"};
	/**
	 * The same index must name the same choice in this array and in gender_items.
	 */
	public String gender_codes[] = {"MALE","FEMALE"};
	private String gender_old;
	public SoratomoEditProfileGender ref = this;
	private FakeTabHolder parent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
       	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soratomo_edit_profile_gender);
		spinner_gender = (Spinner)findViewById( R.id.spinner_gender );
		this.gender_old	= this.getIntent().getStringExtra("gender");

		// The spinner shows gender_items, whose positions 0 and 1 map to "MALE" and
		// "FEMALE" in gender_codes.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ref, R.layout.spinner, gender_items);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		spinner_gender.setAdapter(adapter);
		// A missing extra selects position 0, "MALE" selects 0, and any other non-null value
		// selects 1.
		int selection_val = 0;
		if(this.gender_old != null){
			if(this.gender_old.equals("MALE")){
				selection_val = 0;
			}else{
				// Any incoming value other than "MALE" shows as position 1, so saving without a
				// change returns "FEMALE" even when the extra held something else.
				selection_val = 1;
			}
		}
		// Passing false selects without animating.
		spinner_gender.setSelection(selection_val, false);

		this.parent = (FakeTabHolder)this.getParent();
		if( this.parent != null ){
			this.parent.setTopLeftButton( this, R.layout.back_button_blue,
				new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// Back also reports RESULT_OK. It carries the original code, or no
						// "gender" extra at all when none came in.
						final Intent close = new Intent();
						if(SoratomoEditProfileGender.this.gender_old != null)
							close.putExtra("gender",SoratomoEditProfileGender.this.gender_old);
						if(SoratomoEditProfileGender.this.parent != null){
							SoratomoEditProfileGender.this.parent.setTabbedResult( ref, RESULT_OK, close );
							SoratomoEditProfileGender.this.parent.finishTabbedActivity();
						}else{
							SoratomoEditProfileGender.this.setResult(RESULT_OK,close);
							SoratomoEditProfileGender.this.finish();
						}
					}
				}
			);
			this.parent.setTopRightButton( this, R.layout.save_button_blue,
				new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						final Intent close = new Intent();
						// The position indexes gender_codes, which parallels the adapter's gender_items.
						String gender_post = gender_codes[spinner_gender.getSelectedItemPosition()];
						close.putExtra("gender",gender_post);
						if(SoratomoEditProfileGender.this.parent != null){
							SoratomoEditProfileGender.this.parent.setTabbedResult( ref, RESULT_OK, close );
							SoratomoEditProfileGender.this.parent.finishTabbedActivity();
						}else{
							SoratomoEditProfileGender.this.setResult(RESULT_OK,close);
							SoratomoEditProfileGender.this.finish();
						}
					}
				}
			);
		}	
	}
}
