/*
 * Landing screen of the Solive24 channel. It has buttons for the timetable and the live stream,
 * and a bottom bar of three buttons that show a glow image while pressed. Static helpers give the
 * My-channel list its entry, a bitmap from a server URL, and a launcher. The launcher sets the
 * "play" extra, which makes onCreate or onNewIntent start the stream at once. The Back key closes
 * the screen on key-up, and the Menu key opens the all-channel screen instead of an options menu.
 */
package wni.RenvanixTouch.jp.Solive24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wni.RenvanixTouch.Smart.VirtualWeather.VirtualWeatherStartup;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.R;

public class Solive24Main extends Activity {

	/**
	 * Resource IDs for the all-channel title, description and icon, public so other classes can
	 * read them.
	 */
	public final static int ALL_CH_TITLE = R.string.all_solive24_name;
	public final static int ALL_CH_DESC = R.string.all_solive24_desc;
	public final static int ALL_CH_ICON = R.drawable.allch_thumbnail_solive24;
	
	final Solive24Main ref = this;
	private LinearLayout bottomLayout; 

	private ImageView	allChBtn;				// 全国マイチャンネルボタン
	private ImageView	allChGlow;				// 全国マイチャンネルボタン 押下中の表示

	private ImageView	myChBtn;				// マイチャンネルボタン
	private ImageView	myChGlow;				// マイチャンネルボタン 押下中の表示

	private ImageView	addBtn;					// 追加ボタン
	private ImageView	addGlow;				// 追加ボタン 押下中の表示
	private LinearLayout bottomGlowLayout;

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);

		setContentView(R.layout.solive24);

		View timetable = findViewById(R.id.timeTable_btn);
		timetable.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(ref, Timetable.class);
				startActivity(i);
			}
		});

		View startVideo = findViewById(R.id.startVideo_btn);
		startVideo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ref.playStream();
			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.solive24_bottom_bar_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		
		// 「全国マイチャンネル」ボタンを撫でたとき
		allChBtn = (ImageView) findViewById(R.id.AllChBtn);
		allChGlow = (ImageView) findViewById(R.id.AllChGlow);
		// Each glow is shown on ACTION_DOWN and hidden on ACTION_UP. Returning false leaves the
		// event to the button's own click handling.
		allChBtn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				switch( event.getAction() ){
				case MotionEvent.ACTION_DOWN:
					allChGlow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					allChGlow.setVisibility(View.INVISIBLE);
					break;
				}
				return(false);
			}
		});

		// 「マイチャンネル」ボタンを撫でたとき
		myChBtn = (ImageView) findViewById(R.id.MyChBtn);
		myChGlow = (ImageView) findViewById(R.id.MyChGlow);
		myChBtn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				switch( event.getAction() ){
				case MotionEvent.ACTION_DOWN:
					myChGlow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					myChGlow.setVisibility(View.INVISIBLE);
					break;
				}
				return(false);
			}
		});

		// 「追加」ボタンを撫でたとき
		addBtn = (ImageView) findViewById(R.id.AddBtn);
		addGlow = (ImageView) findViewById(R.id.AddGlow);
		addBtn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				switch( event.getAction() ){
				case MotionEvent.ACTION_DOWN:
					addGlow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					addGlow.setVisibility(View.INVISIBLE);
					break;
				}
				return(false);
			}
		});
		
		// Autoplay only on a fresh creation; a recreated activity with saved state does not
		// restart the stream.
		if ( icicle == null && getIntent().getBooleanExtra("play", false) ) playStream();
	}

	/**
     * "play" 指定付きのインテントを受けた場合はストリームを再生する
     * 
     * @param intent
     */
    @Override
	protected void onNewIntent(Intent intent){
    	// Reached when startFromMyCh brings an existing instance to the front, so a "play" request
    	// still starts the stream.
    	if ( intent.getBooleanExtra("play", false) ) playStream();
    	super.onNewIntent(intent);
    }

    /**
	 * ストリームを再生画面で表示する
	 */
	public void playStream() {
		Intent i = new Intent(ref, Player.class);
		// Passes the stream URL explicitly; Player falls back to the same resource only when it
		// cannot read the extras.
		i.putExtra("url", getString(R.string.stream_url));
		startActivity(i);
	}

    //全国マイチャンネルへ移動
	public void callAllCh(View v) {
		Intent i = new Intent(this, All.class);
		startActivity(i);
	}

	// マイチャンネルへ移動
	public void callMyCh(View v) {
		Intent i = new Intent(this, My.class);
		startActivity(i);
	}

	// マイチャンネルに追加
	public void callAddMyCh(View v) {
		// Registers this screen by its class name, with no option.
		My.addChannel(this, Solive24Main.class.getName(), null);
	}

	public static MyEntry getMyChannelThumbnail(Context context, String option) {
		Class<Solive24Main> c = Solive24Main.class;
		String chname = context.getResources().getString(R.string.solive24_overtitle);
		String desc = context.getResources().getString(R.string.solive24_my_title);
		Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.solive24);
		// Entry built from this class, the caller's option, two string resources and the bundled
		// solive24 image.
		return new MyEntry(c, option, chname, desc, image, false, false);
	}

	/** マイチャンネル用の画像を取得する */
	public static Bitmap getMyChannelBitmap(Context context, String option) {
		// Loads the image from the myscr_solive24_url resource through Util.createBitmap.
		return Util.createBitmap(context.getString(R.string.myscr_solive24_url));
	}

	/** マイチャンネルからの起動（再生付き） */
	public static void startFromMyCh(Activity parent, String option) {
		Intent intent = new Intent(parent, Solive24Main.class);
		// REORDER_TO_FRONT reuses an existing instance, which then gets the "play" extra through
		// onNewIntent instead of onCreate.
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("play", true);
		parent.startActivity(intent);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean b = false;
    	// Returns true only for the three handled item IDs. The SkyReader choice also finishes
    	// this screen with no transition animation.
    	switch( item.getItemId() ) {
    	// 全国マイチャンネルへ移動
    	case R.id.AllChannel:{
    		Intent i = new Intent(this, All.class);
    		startActivity(i);
    		b = true;
    		break;
    	}

    	// マイチャンネルへ移動
    	case R.id.MyChannel:{
    		Intent i = new Intent(this, My.class);
    		startActivity(i);
    		b = true;
    		break;
    	}
    	// SkyReaderUIに移動
    	case R.id.SkyReader: {
    		Intent i = new Intent(this, VirtualWeatherStartup.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(i);
    		Util.overridePendingTransition(this, 0, 0);
    		this.finish();
    		b = true;
    		break;
    	}
    	}

    	return b;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is kept from the default handling on key-down, so only onKeyUp reacts to it.
    	if ( KeyEvent.KEYCODE_BACK == keyCode ) return false;
    	return super.onKeyDown(keyCode, event);
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean b = true;
    	// Menu opens the all-channel screen and Back finishes; both return true, and other keys go
    	// to the default handling.
    	if ( KeyEvent.KEYCODE_MENU == keyCode ) {
    		//全国マイチャンネルへ移動
    		Intent i = new Intent(this, All.class);
    		startActivity(i);
    	} else if ( KeyEvent.KEYCODE_BACK == keyCode ) {
    		finish();
    	} else {
    		b = super.onKeyUp(keyCode, event);
    	}
    	return b;
    }
}
