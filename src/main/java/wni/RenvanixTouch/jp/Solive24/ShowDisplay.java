/*
 * Shows the details of one timetable entry, taking the time range, title and long description from
 * intent extras. ImageLoader then fetches the entry's picture from the HTTP server root plus the
 * "picture" extra. imageLoaded makes the picture visible only when a drawable arrives. While the
 * all-channel button is pressed, a glow image is shown over it.
 */
package wni.RenvanixTouch.jp.Solive24;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import wni.RenvanixTouch.ImageLoader;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class ShowDisplay extends Activity implements ImageLoader.Listener
{
	private ImageView	allChBtn;				// 全国マイチャンネルボタン
	private ImageView	allChGlow;				// 全国マイチャンネルボタン 押下中の表示

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		setContentView(R.layout.show_display);

		// Requires extras; the Timetable row click supplies every key of the chosen row.
		Bundle extras = getIntent().getExtras();
		((TextView)findViewById(R.show_display.time)).setText(extras.getString("play_range"));
		((TextView)findViewById(R.show_display.title)).setText(extras.getString("title"));
		((TextView)findViewById(R.show_display.desc)).setText(extras.getString("long_desc"));
		
		// 全国マイチャンネルボタンの押下表示
		allChBtn = (ImageView) findViewById(R.id.AllChBtn);
		allChGlow = (ImageView) findViewById(R.id.AllChGlow);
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
				// Returns false so the touch is not consumed and the view's normal click handling
				// still runs.
				return(false);
			}
		});

		ImageLoader loader = new ImageLoader(getString(R.string.httpserverroot_jp) + extras.getString("picture"), this);
		loader.execute();
	}

	public void imageLoaded(Drawable image) {
		// A null drawable leaves the picture view in its layout state.
		if ( null != image ) {
			ImageView im = ((ImageView)findViewById(R.show_display.picture));
			im.setVisibility(View.VISIBLE);
			im.setImageDrawable(image);
		}
	}

	/**
	 * Takes a View so it matches the click-handler signature.
	 */
	public void finish(View v) {
		finish();
	}

	//全国マイチャンネルへ移動
	public void callAllCh(View v) {
		Intent i = new Intent(this, All.class);
		startActivity(i);
	}
}
