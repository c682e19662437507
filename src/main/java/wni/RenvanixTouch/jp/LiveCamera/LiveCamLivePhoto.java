/*
 * Shows a full-screen slideshow of bitmaps decoded from app-private files named in the launching
 * intent, either showing a new frame every 500 ms or one still frame. onCreate decodes the frames
 * and picks the start position, and a saved instance state overrides it. A Timer posts messages to
 * a main-thread Handler that shows the current frame and advances the position. onPause cancels
 * the timer and onResume creates a new one while playback is on, so the position carries across
 * pauses. Tapping the image closes the activity.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.jp.R;

public class LiveCamLivePhoto extends Activity {

    public static final String PARAM_BMPS = "PARAM_BMPS";
    public static final String PARAM_LIVE_PHOTO_POSITION = "PARAM_LIVE_PHOTO_POSITION";
    public static final String PARAM_LIVE_PHOTO_PLAYING = "PARAM_LIVE_PHOTO_PLAYING";

    private ImageView mLivePhoto;
    private int mLivePhotoPos;

    private boolean mIsLivePhotoPlaying;

    /**
     * A null timer means nothing is scheduled; onResume relies on this, so it does not add a
     * second timer after onCreate has already started one.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private List<Bitmap> mPhotoBmpList = new ArrayList<Bitmap>();

    private ArrayList<String> pathList;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // requestWindowFeature has to run before setContentView or the framework throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.livecam_livephoto );

        Intent intent = getIntent();
        mLivePhotoPos = intent.getIntExtra( PARAM_LIVE_PHOTO_POSITION, 0 );
        // Playback is on when the extra is absent.
        mIsLivePhotoPlaying = intent.getBooleanExtra( PARAM_LIVE_PHOTO_PLAYING, true );

        Log.d("LivePhoto", "start get parcelable");
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false; // bitmapファイルのサイズのみ読み込むか
        opt.inDither = false;

        // Each entry is a file name for openFileInput, relative to the app's private files
        // directory.
        pathList = intent.getStringArrayListExtra( PARAM_BMPS );
        for (String path : pathList) {
            Log.d("LivePhoto", path);
            // A file that cannot be opened is logged and skipped, so the list can be shorter than
            // pathList; a stream that cannot be decoded adds null, which setImage shows as the
            // placeholder.
            try {
                FileInputStream stm = openFileInput(path);
                mPhotoBmpList.add(BitmapFactory.decodeStream( stm, null, opt ));
                stm.close();
            } catch (Exception e) {
                Log.d("LiveCamDetails", "input File", e);
            }
        }

        Log.d("LivePhoto", "end get parcelable");

        // A saved position from a configuration change wins over the intent extra, so rotation
        // resumes at the same frame.
        if ( savedInstanceState != null ) {
            if ( savedInstanceState.containsKey( PARAM_LIVE_PHOTO_POSITION ) ) {
                mLivePhotoPos = savedInstanceState.getInt( PARAM_LIVE_PHOTO_POSITION );
            }
        }

        mLivePhoto = (ImageView) findViewById( R.id.live_photo );
        mLivePhoto.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCamLivePhoto.this.finish();
            }
        } );

        // With no frames the placeholder is shown and no timer is created; onResume's size check
        // keeps it that way.
        if ( mPhotoBmpList == null || mPhotoBmpList.size() <= 0 ) {
            setImage( null );
            return;
        }

        int size = mPhotoBmpList.size();
        // Clamps a start past the end, e.g. position 7 with 5 frames becomes 4.
        if ( mLivePhotoPos >= size ) {
            mLivePhotoPos = size - 1;
        }

        if ( ! mIsLivePhotoPlaying ) {
            Bitmap bmp = mPhotoBmpList.get( mLivePhotoPos );
            if ( bmp != null ) {
                setImage( bmp );
            }
            return;
        }

        // Show the next frame every 500 ms on the UI thread
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                taskHandler.sendEmptyMessage(0);
            }
        };
        mTimer = new Timer();
        mTimer.schedule( mTimerTask, new Date(), 500 );
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * the view even though the Timer fires on its own thread.
     */
    private Handler taskHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            if ( mPhotoBmpList == null || mPhotoBmpList.size() <= 0 ) {
                setImage( null );
                mTimer.cancel();
                mTimer = null;

                mTimerTask.cancel();
                mTimerTask = null;

                mIsLivePhotoPlaying = false;
                return;
            }
            // mLivePhotoPos holds the index of the next frame to show; with 3 frames it shows 0,
            // 1, 2, then 3 wraps back to 0.
            if ( mLivePhotoPos > ( mPhotoBmpList.size() - 1 ) ) {
                mLivePhotoPos = 0;
            }
            setImage( mPhotoBmpList.get( mLivePhotoPos ) );
            mLivePhotoPos++;
        }
    };

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // Stores the next-frame index so the restored activity continues from there.
        outState.putInt( PARAM_LIVE_PHOTO_POSITION, mLivePhotoPos );
    }

    private void setImage( Bitmap bmp ) {
        if ( bmp != null ) {
            mLivePhoto.setImageBitmap( bmp );
        } else {
            mLivePhoto.setImageResource( R.drawable.lc_nocamera_x2 );
        }
        // Landscape crops the image to fill the screen, while portrait fits the whole image inside
        // the view.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            mLivePhoto.setScaleType( ImageView.ScaleType.CENTER_CROP );
        } else {
            mLivePhoto.setScaleType( ImageView.ScaleType.FIT_CENTER );
        }
    }

    @Override
    protected void onPause() {
        // onResume schedules the timer again.
        if ( mTimer != null ) {
            mTimer.cancel();
            mTimer = null;
        }
        if ( mTimerTask != null ) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only restarts when playback is on, no timer is running and there are frames to show.
        if ( mIsLivePhotoPlaying && mTimer == null && mPhotoBmpList.size() > 0 ) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    taskHandler.sendEmptyMessage(0);
                }
            };
            mTimer = new Timer();
            mTimer.schedule( mTimerTask, new Date(), 500 );
        }
    }

}
