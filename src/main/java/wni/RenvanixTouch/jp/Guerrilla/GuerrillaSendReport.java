/*
 * Shows a report screen for the GuerrillaCameraData passed in the "camdata" extra. It lets the
 * user set direction, damage and comment through child activities, then hands the finished data to
 * a send-effect activity. onActivityResult writes each child's result back into camData and
 * refreshes the views through updateDisplay, which redraws the coordinates, photo and compass.
 * When the data has no valid position, GetLocation is started, and its callbacks either fill in
 * lat/lon or close the screen. setItemGroups chooses item groups by report type, and
 * checkOtherGroup builds report_val from them and shows the send button once every group has a
 * selection.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class GuerrillaSendReport extends Activity implements GetLocation.GetLocationListener, GuerrillaItemGroup.GuerrillaItemGroupListener{
	
	/**
	 * Built by setItemGroups according to the report type; each group's selectedItem id goes into
	 * report_val in list order.
	 */
	public ArrayList<GuerrillaItemGroup> itemGroups;
	GuerrillaSendReport ref=this;
	/**
	 * Set only by onCreate; onActivityResult uses its presence to choose between reporting failure
	 * through it and simply finishing.
	 */
	private GetLocation getLoc;
	private GuerrillaCameraData camData;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * which child screen returned.
	 */
	private static final int DIRECTION_ACT = 1001;
	private static final int DAMAGE_ACT = 1002;
	private static final int COMMENT_ACT = 1003;
	private static final int SENDEFFECT_ACT = 1010;
	/**
	 * Also matched as a request code in onActivityResult, where it leads into the location-failure
	 * path.
	 */
	private static final int COMMONDIALOG_CLOSE = 0;
	public static final int PAGE_NOT_LOGIN = 0;
	public static final int PAGE_CHECKIN = 1;
	
	/*player**/
	private MediaPlayer mMediaPlayer;

    protected long now = 0;

	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guerrilla_sendreport);

    	// Every later step reads camData without a null check, so the activity relies on this
    	// extra being present.
    	camData=(GuerrillaCameraData) getIntent().getSerializableExtra("camdata");
    	
		// Position is looked up only when the passed data lacks a valid lat/lon; the result
		// arrives later through succeedToGetLatLon or failedToGetLatLon.
		if(!camData.isValidLatLon()){
	    	getLoc=new GetLocation(this,this);
	    	getLoc.start();
		}
		
		String authId=LoginPrefs.getAuthkey(ref);
		// Stored login values overwrite the fields only when non-empty, so an empty preference
		// keeps whatever camData already carried.
		if(authId!=null && authId.length()>0){camData.id=authId;}
		
		String carrier=LoginPrefs.getCarrier(ref);
		if(carrier!=null && carrier.length()>0){camData.carrier=carrier;}

		// setItemGroups hides unused rows with findViewById, so it must run after setContentView.
		setItemGroups();
		updateDisplay();
    	
    	// カメラへボタン
        Button cameraBtn=(Button)findViewById(R.guerrilla.srepo_button_goto_camera);
        // Each listener acts on finger release and returns false, so the button's own touch
        // handling still runs.
        cameraBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_UP){
		        	gotoCamera();
				}
				return false;
			}
        });
        
        // 方角
        Button directionBtn=(Button)findViewById(R.guerrilla.srepo_button_direction);
        directionBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_UP){
		        	gotoListDirection();
				}
				return false;
			}
        });
        
        
        //コメント
        LinearLayout commentLayout=(LinearLayout)findViewById(R.guerrilla.guerrilla_srepo_comment);
        commentLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_UP){
		        	gotoEditComment();
				}
				return false;
			}
        });

        // 送信ボタン
        Button sendBtn=(Button)findViewById(R.guerrilla.srepo_send);
        sendBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					gotoSendReport();
				}
				return false;
			}
        });
    }
    
    @Override
    public void onNewIntent(Intent intent){
    	Log.e("sendReport","onNewIntent");
    	super.onNewIntent(intent);
    	
    	// Replaces the data with the new extra; unlike onCreate, it neither rebuilds the item
    	// groups nor reapplies the stored auth key and carrier.
    	camData=(GuerrillaCameraData) intent.getSerializableExtra("camdata");

		if(!camData.isValidLatLon()){
			// This lookup is held in a local variable, so the getLoc field used by the
			// dialog-close path stays as onCreate left it.
			GetLocation getLoc=new GetLocation(this,this);
	    	getLoc.start();
		}
		updateDisplay();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*カメラへボタンが押された*/
	public void gotoCamera(){
			Intent i=new Intent(this,GuerrillaCamera.class);
			i.putExtra("camdata",camData);
			startActivity(i);
	}
	
	/*方角リストへボタン*/
	public void gotoListDirection(){
		Intent i=new Intent(this,GuerrillaSendReportListInput.class);
		i.putExtra("type","direction");//種別
		// Direction is sent as a degree string, and the list screen maps it back to a row index.
		i.putExtra("selectVal",String.valueOf(camData.direction));//方角（degree）
		i.putExtra("isAbove",camData.isAbove);
		startActivityForResult(i,DIRECTION_ACT);
	}
	
	
	/*被害状況へボタン*/
	public void didSelectDamageBtn(){
		// Stays empty when no damage has been chosen, which the list screen treats as no
		// preselected row.
		String numStr="";
		
		for(int i=0;i<itemGroups.size();i++){
			if(itemGroups.get(i).name.equals("e")
					&& itemGroups.get(i).selectedItem!=null){
				// Strips the two-character prefix from ids built as "e0"+num in onActivityResult,
				// so "e03" becomes "3".
				numStr=itemGroups.get(i).selectedItem.id.substring(2);
			}
		}
		
		Intent i=new Intent(this,GuerrillaSendReportListInput.class);
		i.putExtra("type","damage");//種別
		i.putExtra("selectVal",numStr);
		startActivityForResult(i,DAMAGE_ACT);
	}
		
	/*コメントへボタン*/
	public void gotoEditComment(){
		Intent i=new Intent(this,GuerrillaSendReportInputComment.class);
		i.putExtra("comment",camData.comment);
		
		startActivityForResult(i,COMMENT_ACT);
	}
	
	/*送信ボタンへボタン*/
	public void gotoSendReport(){
		// The sound starts before the send-effect screen opens; a RESULT_OK from that screen
		// closes this one in onActivityResult.
		playSound(R.raw.guerrilla_shoot);
		
		Intent i=new Intent(this,GuerrillaSendReportSendEffect.class);
		i.putExtra("camdata",camData);
		startActivityForResult(i,SENDEFFECT_ACT);
	}
	 
	 /*送信サウンド*/
	 private void playSound(int resId){
	        // Each call creates a new player and overwrites the field; if create returns null, no
	        // sound plays.
	        mMediaPlayer = MediaPlayer.create(this, resId);
	        if (mMediaPlayer != null) {
	            mMediaPlayer.start();
	            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Each player is released by its own completion callback.
						mp.release();
					}
	            });
	        }
	 }
	
	/*リスクト入力らへのintent*/
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == DIRECTION_ACT){
			if(resultCode == RESULT_OK){
				// A missing extra defaults to 9, the undefined-direction row. Rows 0–7 become
				// multiples of 45 degrees, so row 3 gives 135.
				int num = data.getIntExtra("selectNum",9);//左から何番めか
				if(num<8){
					camData.isAbove = false;
					camData.direction=num*45;
				}
				else if(num==8){
					camData.isAbove = true;
				}
				else if(num==9){
					camData.isAbove = false;
					camData.direction = GuerrillaCameraData.VAL_UNDEFINED;
				}
				updateDisplay();
			}
		}
		else if(requestCode == DAMAGE_ACT){
			if(resultCode == RESULT_OK){
				int num = data.getIntExtra("selectNum",9);//左から何番めか
				for(int i=0;i<itemGroups.size();i++){
					GuerrillaItemGroup itemG=itemGroups.get(i);
					if(itemG.name.equals("e")){
						// The damage group reuses its first item and rewrites its id, so row 3
						// yields "e03".
						itemG.selectedItem=itemG.items.get(0);
						itemG.selectedItem.id="e0"+num;
					}
				}
				String[] namesArr = getResources().getStringArray(R.array.g_srepo_damage);
				TextView dmgTxt=(TextView)findViewById(R.guerrilla.srepo_item_e_txt);
				// The row index doubles as the index into the same string array that the list
				// screen displays.
				dmgTxt.setText(namesArr[num]);
				checkOtherGroup();
				// Returns early because the damage text is set directly, so updateDisplay does not
				// run for this result.
				return;
			}
		}
		else if(requestCode == COMMENT_ACT){
			if(resultCode == RESULT_OK){
				String comment=data.getStringExtra("comment");
				// A null comment leaves the previous one in place, but an empty string does
				// replace it.
				if(comment!=null){
					camData.comment= comment;
				}
				updateDisplay();
			}
		}
		else if(requestCode == SENDEFFECT_ACT){
			// Only RESULT_OK from the effect screen closes this one; any other result leaves the
			// report open for editing.
			if(resultCode == RESULT_OK){
				//送信効果が終わった後の動作
				finish();
			}
		}
		/*その他ダイアログ*/
		else if(requestCode == COMMONDIALOG_CLOSE){
			// 取得失敗したとき
			if(getLoc!=null){
				// The location helper handles the failure itself; when no lookup was started from
				// onCreate, the screen just closes.
				getLoc.returnFail();
			}
			else{
				finish();
			}
		}
    }
	
	/**
	 * Rebuilds the groups from scratch, giving each a name, a number and a position label, and
	 * hides the rows of unused names. Day suspect reports use a–d, night suspect reports c and d,
	 * guerrilla reports c and e, and damage reports e alone. Any other report type leaves the list
	 * empty, so checkOtherGroup never shows the send button.
	 */
	public void setItemGroups(){

		itemGroups = new ArrayList<GuerrillaItemGroup>();
		
		if(camData.reportType == GuerrillaCameraData.TYPE_SUSPECT){
			// Matches any dayNight value ending in "day", while updateDisplay's cloud panel
			// requires exactly "day".
			if(camData.dayNight.endsWith("day")){
				itemGroups.add(new GuerrillaItemGroup(this,this,"a",3,"top" ));
				itemGroups.add(new GuerrillaItemGroup(this,this,"b",3,"middletop" ));
				itemGroups.add(new GuerrillaItemGroup(this,this,"c",3,"middlebottom" ));
				itemGroups.add(new GuerrillaItemGroup(this,this,"d",2,"bottom" ));
				
				String[] goneList={"e"};
				setGone(goneList);
			}else{
				itemGroups.add(new GuerrillaItemGroup(this,this,"c",3,"top" ));
				itemGroups.add(new GuerrillaItemGroup(this,this,"d",2,"bottom" ));

				String[] goneList={"a","b","e"};
				setGone(goneList);
			}
		}else if(camData.reportType == GuerrillaCameraData.TYPE_GUERRILLA){
			itemGroups.add(new GuerrillaItemGroup(this,this,"c",3,"top" ));
			itemGroups.add(new GuerrillaItemGroup(this,this,"e",1,"bottom" ));

			String[] goneList={"a","b","d"};
			setGone(goneList);
		}else if(camData.reportType == GuerrillaCameraData.TYPE_DAMAGE){
			itemGroups.add(new GuerrillaItemGroup(this,this,"e",1,"single" ));
			
			String[] goneList={"a","b","c","d"};
			setGone(goneList);
		}
	}
	
	/**
	 * Row layouts are looked up by name as srepo_item_<group>, so each name needs a matching id in
	 * the layout or findViewById returns null.
	 */
	private void setGone(String[] goneArr){
		for(int i=0;i<goneArr.length;i++){
			LinearLayout sitemG=(LinearLayout) findViewById(getResources().getIdentifier(
					"srepo_item_"+goneArr[i], "id", getPackageName()));
			sitemG.setVisibility(View.GONE);
		}
	}
    
    /**
     * Redraws every view from camData alone and leaves the item-group rows untouched, so it can
     * run after any field change.
     */
    public void updateDisplay(){
    	// 緯度・経度
    	TextView latview=(TextView)findViewById(R.guerrilla.srepo_lat_small);
    	TextView lonview=(TextView)findViewById(R.guerrilla.srepo_lon_small);
    	TextView latviewL=(TextView)findViewById(R.guerrilla.srepo_lat_large);
    	TextView lonviewL=(TextView)findViewById(R.guerrilla.srepo_lon_large);
    	if(camData.isValidLatLon()){
    		setDegrees(latview,camData.lat,"N","S");
    		setDegrees(latviewL,camData.lat,"北緯","南緯");
    		setDegrees(lonview,camData.lon,"E","W");
    		setDegrees(lonviewL,camData.lon,"東経","西経");
    	}else{
    		latview.setText("N : --");
    		lonview.setText("E : --");
    		latviewL.setText("北緯 : --");
    		lonviewL.setText("東経 : --");
    	}
    	
    	// 経緯度表示・雲表示の切り替え
    	FrameLayout latlonl=(FrameLayout)findViewById(R.guerrilla.srepo_latlon);
    	FrameLayout suspectl=(FrameLayout)findViewById(R.guerrilla.srepo_suspect_cloud);
    	// Day suspect reports show the cloud panel in place of the coordinates; INVISIBLE keeps
    	// the space of both frames in the layout.
    	if(camData.reportType ==GuerrillaCameraData.TYPE_SUSPECT && camData.dayNight.equals("day") ){
    		latlonl.setVisibility(View.INVISIBLE);
    		suspectl.setVisibility(View.VISIBLE);
    	}else{
    		latlonl.setVisibility(View.VISIBLE);
    		suspectl.setVisibility(View.INVISIBLE);
    	}
    	
    	

    	
    	
    	//データ
    	
    	TextView angleView=(TextView)findViewById(R.guerrilla.srepo_croud_angle);
		// The overhead label needs a defined angle; otherwise only the placeholder shows.
		if(camData.angle != GuerrillaCameraData.VAL_UNDEFINED){
			if(camData.isAbove){
				angleView.setText("真上");
			}else{
				angleView.setText(camData.angle + "°");
			}
		}else{
			angleView.setText("-°");
		}
    	
		TextView commentView=(TextView)findViewById(R.guerrilla.srepo_comment_txt);
		// A null comment leaves whatever text the view already has.
		if (camData.comment!=null) {
			commentView.setText(camData.comment);
		}
    	
    	setRepoPhoto();

    	setCompass();
    	
    }
    /**
     * lat and lon are stored as strings and parsed here, and zero counts as the positive
     * hemisphere. For example, -139.5 with E/W gives "W:139°30′00″".
     */
    private void setDegrees(TextView tv,String degree,String headPls,String headMns){
    	Float deg=Float.parseFloat(degree);
    	String s = (deg>=0)?headPls:headMns;
    	tv.setText(s+":"+convertDegree2dms(degree));
    }
    
    //度分秒に変換
    private String convertDegree2dms(String degree){
    	// Works on the absolute value and truncates each part, so 139.5 gives 139°, 30′ and 00″.
    	// Minutes and seconds are zero-padded to two digits.
    	double degd=Math.abs(Double.valueOf(degree));
    	int dd=(int)Math.floor(degd);
    	double mm=(degd-dd)*60;
    	int mm_i=(int)Math.floor(mm);
    	double ss=((mm-Math.floor(mm))*60);
    	int ss_i=(int)Math.floor(ss);
    	return String.valueOf(dd)+"°"+String.format("%02d",mm_i)+"′"+String.format("%02d",ss_i)+"″";
    }
    
    //コンパス
    void setCompass(){
    	ImageView compass=(ImageView)findViewById(R.guerrilla.srepo_compass);
        int direcDegree=camData.direction;
        Log.e("setCompass","compass:"+camData.direction);
        // An undefined direction takes precedence over isAbove and shows the not-applicable image.
        if(direcDegree == GuerrillaCameraData.VAL_UNDEFINED){
        	compass.setBackgroundResource(R.drawable.guerrilla_compass_not_applicable);
        }else{
            String[] direc={"n","ne","e","se","s","sw","w","nw","above"};
            double d8=direcDegree/45.0;
            String dir;
            if(camData.isAbove){
            	dir = direc[8];
            }else{
            	// Rounds to the nearest of eight 45-degree sectors and wraps near north: 100 gives
            	// 2.22 → "e", and 340 gives 7.56 → 8 % 8 → "n".
            	dir = direc[(int)Math.round(d8)%8];
            }
        	// A drawable named guerrilla_compass_<dir> must exist for every entry of direc.
        	compass.setBackgroundResource(getResources().getIdentifier("guerrilla_compass_"+dir,"drawable",getPackageName()));
        }
    }
    
    //選択された画像
    private void setRepoPhoto(){
    	FrameLayout slctPhoto=(FrameLayout) findViewById(R.guerrilla.srepo_select_photo);
    	String filename=camData.photoFileName;
        if(filename==null || filename.length()==0){
        	slctPhoto.setVisibility(View.INVISIBLE);
    	}else{
            // 画像のサイズを調べる
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image dimensions and does not allocate a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);
            
            ImageView photoView=(ImageView)findViewById(R.guerrilla.photo_image);
            int scaleW=options.outWidth/158;
            int scaleH=options.outHeight/158;
            // Takes the larger of the two ratios as the sample size, so 1600×1200 gives max(10, 7)
            // = 10. Images under 158 pixels on both sides give 0, which BitmapFactory treats like
            // 1 and decodes at full size.
            int scale=Math.max(scaleW,scaleH);
            
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            Bitmap image=BitmapFactory.decodeFile(filename, options);
            photoView.setImageBitmap(image);
            
            photoView.setVisibility(View.VISIBLE);
            slctPhoto.setVisibility(View.VISIBLE);
    	}
    }
    
    
    // GetLocation interface
    @Override
    public void succeedToGetLatLon(double lat, double lon){
    	Log.e("sendreport","lat:"+lat+"/lon:"+lon);
    	// Coordinates are stored back as strings, which is the form setDegrees parses.
    	camData.setLatLon(String.valueOf(lat), String.valueOf(lon));
    	updateDisplay();
    }
    @Override
	public void failedToGetLatLon(){
    	Log.e("sendreport","failed to get lontlat");
    	finish();
	}

	public boolean onKeyDsown(int keyCode, KeyEvent event){
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * Handles keys on release: MENU opens the All screen and BACK closes this one, and both are
	 * reported as handled. Any other key goes to the default handler.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event){
		boolean flag = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			startActivity(new Intent(this,All.class));
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	/**
	 * Runs after any group selection changes. It joins the ids with commas in group order and
	 * stops at the first unselected group; a damage report whose only group holds "e03" stores
	 * report_val "E03".
	 */
	@Override
	public void checkOtherGroup() {
		boolean allChecked=true;
		String itemStr="";
		for(int i=0;i<itemGroups.size();i++){
			if(itemGroups.get(i).selectedItem==null){
				allChecked=false;
				break;
			}
			itemStr+=itemGroups.get(i).selectedItem.id;
			if(i!=itemGroups.size()-1){
				itemStr+=",";
			}
		}
		if(allChecked && itemStr.length()>0){
			Button sendBtn=(Button)findViewById(R.guerrilla.srepo_send);
			// The button is only made visible here; this class never hides it again.
			sendBtn.setVisibility(View.VISIBLE);
			camData.report_val=itemStr.toUpperCase();
			Log.e("checkOtherGroup","all selected:"+itemStr);
		}
	}
}
