/*
 * Plays a video stream full screen with MediaPlayer on a SurfaceView, with a control overlay that
 * fades away after five seconds. onCreate builds the player and routes its callbacks to a shared
 * Listener, and onResume registers the activity as the surface callback. When the surface is
 * created, playVideo sets the URL and prepares it asynchronously; Listener.onPrepared hides the
 * spinner and starts playback. Surface taps and volume changes re-post Fader on the shared
 * Handler. Refresh drops the player and lets DelayReplay rebuild it after 500 ms, while onPause,
 * onStop and onDestroy stop, reset and release it.
 */
package wni.RenvanixTouch.jp.Solive24;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import wni.RenvanixTouch.jp.R;

public class Player extends Activity implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {

	/**
	 * Self reference for inner and anonymous classes, where this would mean the inner object; used
	 * as the Context for animations and the wake mode.
	 */
	final Player ref = this;
	final Listener listener = new Listener();
	final Fader fader = new Fader();
	final DelayReplay delayReplay = new DelayReplay();
	/**
	 * Null between a refresh tap and the run of DelayReplay, so callers that use it outside a try
	 * block check for null first.
	 */
	MediaPlayer player;
	LinearLayout video_interface;
	View progressBar;
	Animation fadein, fadeout;
	DisplayMetrics metrics;
	Handler handler;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		handler = new Handler();
		player = new MediaPlayer();
		metrics = new DisplayMetrics();
		preparePlayer(player);

		setContentView(R.layout.player);
		// These display sizes are what onVideoSizeChanged scales the video against.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		video_interface = (LinearLayout) findViewById(R.out.video_interface);
		progressBar = findViewById(R.out.player_progress);
		fadein = AnimationUtils.loadAnimation(ref, R.anim.fade_in);
		fadeout = AnimationUtils.loadAnimation(ref, R.anim.fade_out);

		findViewById(R.id.video_close_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes only while getAnimation() returns null, that is, while no fade animation
				// is attached to the overlay.
				if ( null == video_interface.getAnimation() ) {
					finish();
					if ( null != player ) player.release();
				}
			}
		});
		findViewById(R.id.video_refresh_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Releasing and nulling the player makes onProgressChanged skip it until
				// DelayReplay sets a new one.
				if ( null != player ) player.release();
				player = null;
				progressBar.setVisibility(View.VISIBLE);
				// Removing the pending replay first means several taps within 500 ms lead to a
				// single rebuild.
				handler.removeCallbacks(delayReplay);
				handler.postDelayed(delayReplay, 500);
			}
		});
		
		SurfaceView surface = (SurfaceView) findViewById(R.out.video_surface);
		surface.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap restarts the five-second hide timer, and the overlay fades back in only
				// if its current animation is the fade-out.
				handler.removeCallbacks(fader);
				handler.postDelayed(fader, 5000);
				if ( fadeout == video_interface.getAnimation() ) video_interface.startAnimation(fadein);
			}
		});

		((SeekBar)findViewById(R.id.soundbar)).setOnSeekBarChangeListener(this);

	}

	/**
	 * Sends all seven MediaPlayer callbacks to the shared Listener; does nothing for null.
	 */
	public void preparePlayer(MediaPlayer player) {
		if ( null != player ) {
			player.setOnBufferingUpdateListener(listener);
			player.setOnCompletionListener(listener);
			player.setOnErrorListener(listener);
			player.setOnInfoListener(listener);
			player.setOnPreparedListener(listener);
			player.setOnSeekCompleteListener(listener);
			player.setOnVideoSizeChangedListener(listener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any Throwable is swallowed, including the one thrown when a refresh left player null.
		try{
			player.release();
		} catch(Throwable t) {}
	}

	@Override
	public void onResume() {
		super.onResume();

		SurfaceView surface = (SurfaceView) findViewById(R.out.video_surface);
		SurfaceHolder holder = surface.getHolder();
		// Stops a player that is still playing before the callback is registered again;
		// surfaceCreated then starts playback through playVideo.
		if ( null != player && player.isPlaying() ) player.stop();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			player.stop();
		} catch(Throwable t) {}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reset returns the player to the idle state so a later playVideo can set the data source
		// again. If reset throws, the finally block always leaves a fresh player with its
		// listeners attached.
		try {
			player.reset();
		} catch(Throwable t) {
			try {
				player.release();
			} catch(Throwable t2) {
			} finally {
				player = new MediaPlayer();
				preparePlayer(player);
			}
		}
	}

	/**
	 * The URL comes from the intent's "url" extra; if reading it throws, for example because there
	 * are no extras, the stream_url resource is used. Errors while preparing are ignored, and
	 * onPrepared starts playback once preparing finishes.
	 */
	public void playVideo(SurfaceHolder holder) {
		String url;
		try {
			url = getIntent().getExtras().getString("url");
		} catch(Throwable t) {
			url = getString(R.string.stream_url);
		}
		try {
			if ( null != player ) {
				player.setDataSource(url);
				player.setDisplay(holder);
			}
			player.prepareAsync();
		} catch(Throwable t) {}
		handler.postDelayed(fader, 5000);
	}

	class Listener
		implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnVideoSizeChangedListener
	{
		public void onBufferingUpdate(MediaPlayer mp, int percent) {}
		public void onCompletion(MediaPlayer mp) {}
		/**
		 * Every error code ends the same way: the player is reset to idle and true reports the
		 * error as handled, so MediaPlayer does not go on to call onCompletion.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra) {
			switch( what ) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN: break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: break;
			default:
			}
			if ( null != mp ) mp.reset();
			return true;
		}
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch( what ) {
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: break;
			case MediaPlayer.MEDIA_INFO_UNKNOWN: break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: break;
			default:
			}
			return false;
		}
		public void onPrepared(MediaPlayer mp) {
			if ( null != mp ) {
				progressBar.setVisibility(View.GONE);
				// Keeps the screen bright while the stream plays.
				mp.setWakeMode(ref, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
				mp.start();
			}
		}
		public void onSeekComplete(MediaPlayer mp) {}
		/**
		 * Fits the video to the display by height or by width, with integer division. For a
		 * 480x800 display and 320x240 video, 800*240/480=400 is greater than 320, so the size is
		 * 640x480. For 1280x720 video, 1200 is not greater than 1280, so the size is 800x450.
		 */
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			SurfaceView surface = (SurfaceView) findViewById(R.out.video_surface);
			SurfaceHolder holder = surface.getHolder();
			// A zero width or height is skipped, because each branch divides by one of them.
			if ( width == 0 || height == 0 ) return;
			if ( (metrics.heightPixels*height/metrics.widthPixels) > width ) {
				int dh = metrics.widthPixels;
				int dw = dh*width/height;
				holder.setFixedSize(dw, dh);
			} else {
				int dw = metrics.heightPixels;
				int dh = dw*height/width;
				holder.setFixedSize(dw, dh);
			}
		}
	}

	class DelayReplay implements Runnable {
		public void run() {
			// Builds a new player and plays on the existing surface holder directly, since
			// surfaceCreated will not fire again for a surface that already exists.
			player = new MediaPlayer();
			preparePlayer(player);
			SurfaceView surface = (SurfaceView) findViewById(R.out.video_surface);
			SurfaceHolder holder = surface.getHolder();
			playVideo(holder);
		}
	}
	class Fader implements Runnable {
		public void run() {
			video_interface.startAnimation(fadeout);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	public void surfaceDestroyed(SurfaceHolder holder) {}
	public void surfaceCreated(SurfaceHolder holder) { playVideo(holder); }

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Volume is progress divided by the bar's maximum and is applied to both channels; for
		// example, 30 of 100 gives 0.3.
		float vol = (float)progress / ((SeekBar)findViewById(R.id.soundbar)).getMax();
		handler.removeCallbacks(fader);
		handler.postDelayed(fader, 5000);
		if ( null != player ) player.setVolume(vol, vol);
	}
	public void onStartTrackingTouch(SeekBar seekBar) {}
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
