/*
 * Shows a LiveCameraMap on a SurfaceView, drawing it continuously on a background thread and
 * passing single taps to the map's hit test. restart builds the map for the current area from the
 * LiveCameraContext and starts the draw loop. pause raises an exit flag, waits on a latch for the
 * loop to finish and drops the executor. The surface callbacks call these two, and the
 * surfaceDestroyed flag turns a restart from elsewhere into a no-op while no surface exists.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveCameraMapSurface extends SurfaceView implements SurfaceHolder.Callback
{
	// ライブカメラのコンテキスト
	private LiveCameraContext con ;
	// 内部に持つマップ
	private LiveCameraMap map ;
	private final GestureDetector gesture = new GestureDetector(getContext().getApplicationContext(), new MyGesture() ) ;
	private boolean surfaceDestroyed = true ;
	// 描画ループの終了フラグ
	private final AtomicBoolean shouldExitDraw = new AtomicBoolean( false ) ;
	// draw終了を待つためのラッチ
	private CountDownLatch exitDrawLatch = null ;
	// サイズ調整
	private LiveCameraSizeAdjuster adjuster ;
	// 描画ループを動かすスレッド
	private ExecutorService executor ;

	private final class MyGesture extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Returning true claims the gesture at the down event; otherwise the detector would never
		 * see the following tap.
		 */
		@Override
		public boolean onDown( MotionEvent e )
		{
			return true ;
		}

		@Override
		public boolean onSingleTapUp( MotionEvent e )
		{
			return map.hitTest( e.getX(), e.getY() ) ;
		}
	}
	
	public LiveCameraContext getLiveCameraContext() {
		return con;
	}

	public void setLiveCameraContext(LiveCameraContext con) {
		this.con = con;
	}

	public LiveCameraMapSurface( Context context )
	{
		this( context, null ) ;
	}

	public LiveCameraMapSurface( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 ) ;
	}

	public LiveCameraMapSurface( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		this.adjuster = new LiveCameraSizeAdjuster(this.getRootView());
		this.getHolder().addCallback(this);
	}
	
	/**
	 * Runs on the executor thread until pause sets the flag, drawing the map into each locked
	 * canvas and posting it. The count-down at the end is what pause waits for.
	 */
	private void drawLoop()
	{
		SurfaceHolder holder = getHolder();
		while ( false == shouldExitDraw.get() ) {
			Canvas can = holder.lockCanvas();
			map.draw(can) ;
			holder.unlockCanvasAndPost( can );
		}
		exitDrawLatch.countDown() ;
	}


	public void switchArea( int nextId )
	{
		DP.R("MapSurface", "nextId", nextId, null);
		map.switchArea( nextId );
	}

	public void reloadChild()
	{
		map.reloadChild(con.currentAreaId.get()) ;
	}

	/**
     * 画面生成時、既に生成されている場合復帰時共通の処理
     * 
     * @param calledBySurfaceCreated
     *            surfaceCreatedから呼び出されたかどうか
     * @param childNoReload
     *            trueの場合マップを作り直さない
     */
	public void restart( boolean calledBySurfaceCreated, boolean childNoReload )
	{
        // Skipped while the surface is gone unless surfaceCreated is the caller, because that call
        // runs before the flag is cleared.
        if ( surfaceDestroyed == false || calledBySurfaceCreated
                                       == true ) {
            Log.d( "restart", "Map Created" ) ;
        } else {
            return ;
        }

        if (childNoReload == false) {
        	// con must already be set, since the new map starts at its current area ID.
        	map = new LiveCameraMap( con, this, con.currentAreaId.get(), adjuster );
        }
        
		// A loop that is already running is kept, so repeated restarts never start a second one.
		if (executor == null) {
			shouldExitDraw.set(false);
			exitDrawLatch = new CountDownLatch(1);

			executor = Executors.newCachedThreadPool();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					drawLoop() ;	
				}
			});
		}
	}

	/**
	 * 画面停止時の処理
	 */
	public void pause()
	{
		if (executor == null) {
			return ;
		}

		// 子の再読み込みを停止
		map.stopReloadChild();

		shouldExitDraw.set(true);
		try {
			// スレッドが停止するまで待つ(5秒でタイムアウト)
			exitDrawLatch.await(5, TimeUnit.SECONDS);
			executor.shutdown();
		} catch (InterruptedException e) {
			return ;
		} finally {
			// Cleared on every path so that the next restart creates a fresh latch and executor.
			exitDrawLatch = null;
			executor = null;
		}
	}
	
	//**********************************
    // サーフェイスイベント
    //**********************************
	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		holder.setFormat( PixelFormat.RGBA_8888 ) ;
		restart( true, false ) ;
		surfaceDestroyed = false ;
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		pause() ;
		surfaceDestroyed = true ;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		return gesture.onTouchEvent( event ) ;
	}
}
