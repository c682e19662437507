/*
 * Shows a bitmap passed in the launching intent's "image" extra over the whole screen, and closes
 * itself when that image is tapped.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import wni.RenvanixTouch.jp.R;

/**
 * レポート画像を全画面で表示し、タップで閉じるActivityClass
 */
public class SoratomoReportFullImageView extends Activity {
    
    private ImageView ivReporter;
    final SoratomoReportFullImageView ref=this;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトルを表示しない
		// Hide the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title window feature must be requested before setContentView, because Android
		// rejects window features once content has been set.
		setContentView(R.layout.soratomo_report_image_fullview);
        ivReporter = (ImageView)findViewById(R.id.report_image);
		Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();	
	    // The bitmap arrives as a parcelable extra; if the key is absent this is null, and
	    // setImageBitmap(null) leaves the view empty.
	    Bitmap bmp = (Bitmap) bundle.get("image");
	    ivReporter.setImageBitmap(bmp);
	    ivReporter.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
		    // Closing the activity returns to whichever screen started it.
		    finish();
		  }
		});
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
        ivReporter.removeCallbacks(null);
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
        ivReporter.removeCallbacks(null);
    }

}
