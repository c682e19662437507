/*
 * Runs a full-screen camera screen for a rain report: a preview with an overlaid target mark, tilt
 * and compass labels and a timed hint image, then hands the shot to the report sending screen. The
 * data object arrives in the intent under "camdata", takes the sensor readings at the shutter and
 * the saved photo path, and leaves under the same key. Accelerometer and magnetic readings update
 * the labels and the last angle, roll and direction until the shutter unregisters them. The camera
 * is opened and configured through the surface callbacks, released on pause or surface loss, and
 * reopened on resume when the surface is still valid. A shot runs autofocus, a 500 ms wait,
 * takePicture, then saving and rotating the JPEG before moving on.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

/**
 * カメラを起動するクラス.<br>
 */
public class GuerrillaCamera extends Activity implements SensorEventListener {
	private static final int MATRIX_SIZE = 16;
	// 戻り先を示す値
	public static final int PAGE_NOT_LOGIN = 0;
	// 戻り先を示す値
	public static final int PAGE_CHECKIN = 1;

	// カメラ写真の保存場所 + /guerrilla_picture.jpg に画像を「上書き」保存
	private final String CAMERA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/wni.RenvanixTouch.jp/files";
	// 位置センサー取得用
	// 角度計測用
	float[] inR = new float[16];
	/**
	 * inR is the rotation matrix from the sensors, outR the same matrix remapped to the lens axis,
	 * and orientationValues receives azimuth, pitch and roll in radians from it.
	 */
	float[] outR = new float[16];
	float[] I = new float[16];
	float[] orientationValues = new float[3];
	float[] magneticValues = new float[3];
	float[] accelerometerValues = new float[3];
	// 方角
	float[] directionValues = new float[3];
	// 角度, 方角表示用TextView
	private GuerrillaCameraRotateTextView angleTxtView;
	private GuerrillaCameraRotateTextView direcTxtView;
	// 画面にアノテーションを重ねるためのImageView、OverLayにはターゲットマークを重ねるためのCustomViewを作成
	private ImageView annotationView;
	/**
	 * Mutated here by setCurrentStatus and the picture callback, then passed on as an intent
	 * extra.
	 */
	private GuerrillaCameraData camData;
	/**
	 * True from the shutter until the picture callback ends or the activity pauses;
	 * takePictureAction refuses a second shot while it is set.
	 */
	private boolean isInSavingPhoto = false;
	// カメラクラス
	private Camera camera;
	// センサーマネージャ
	private SensorManager manager;
	// プレビュー用サーフェース
	private SurfaceHolder surfaceHolder;
	// ターゲットマーク
	private OverLayView overlay;
	GuerrillaCamera ref = this;
	// 撮影時にデータオブジェクトへ渡すセンサーの値
	private int lastAngle;
	private int lastRoll;
	private int lastDirection;
	/**
	 * Set when tilt exceeds 60 degrees; getDirectionStr reads it to show the overhead label
	 * instead of a compass point.
	 */
	private boolean isAbove;
	/**
	 * Created by setAnnotation during onCreate, so on the UI thread; the annotation timer and the
	 * autofocus worker thread both post through it and rely on it existing.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ステータスバー非表示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window feature request has to come before setContentView below, which is why it sits
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 前画面から受け取ったデータオブジェクト
		Intent in = this.getIntent();
		// Later code reads reportType and dayNight from this object without checks, so the calling
		// screen has to supply it.
		camData = (GuerrillaCameraData) in.getSerializableExtra("camdata");
		
		// センサーマネージャ
		manager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

		// サーフェースを作成し、カメラ用のコールバックを設定
		SurfaceView surface = new SurfaceView(this);
		SurfaceHolder holder = surface.getHolder();
		// The camera is opened only from this callback, once the surface exists.
		holder.addCallback(this.surfaceListener);
		surfaceHolder = holder;
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// 作成したサーフェースを画面に表示
		this.setContentView(surface);
		LayoutInflater inflater = LayoutInflater.from(this);
		View tmpView = inflater.inflate(R.layout.guerrilla_camera_overlay, null);
		// Views added later draw on top: the overlay layout, then the target mark, then the hint
		// image, all over the full-screen preview.
		addContentView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// 角度、方向
		angleTxtView = (GuerrillaCameraRotateTextView) this.findViewById(R.guerrilla.cam_cloud_angle);
		direcTxtView = (GuerrillaCameraRotateTextView) this.findViewById(R.guerrilla.cam_cloud_direction);

		overlay = new OverLayView(this);
		addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// 投稿種別でアドバイス画像を分けるために判断
		View boxView = inflater.inflate(R.layout.guerrilla_camera_annotation, null);
		addContentView(boxView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		annotationView = (ImageView) this.findViewById(R.guerrilla.camera_annotation);
		// Besides choosing the hint image this creates handler, which the autofocus path needs
		// later.
		setAnnotation();

		// カメラ画面にある cancel ボタン、撮影ボタン、Skip ボタン
		Button btn0 = (Button) this.findViewById(R.guerrilla.cancel);
		// Each button acts on ACTION_UP and returns false, so the touch still reaches the button's
		// own handling.
		btn0.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					finish();
				}
				return false;
			}
		});
		Button btn1 = (Button) this.findViewById(R.guerrilla.takepicture);
		btn1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					takePictureAction();
				}
				return false;
			}
		});
		Button btn2 = (Button) this.findViewById(R.guerrilla.skip);
		btn2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					skipAction();
				}
				return false;
			}
		});
	}

	/**
	 * A new intent to the running instance is ignored, so camData keeps the value read in
	 * onCreate.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera released in onPause is opened again when the preview surface survived the
		// pause, since surfaceCreated is not called again then.
		if (camera == null && surfaceHolder.getSurface().isValid()) {
			surfaceListener.surfaceCreated(surfaceHolder);
			// surfaceChanged reads neither its format nor its size arguments, so the zeros passed
			// here do not matter.
			surfaceListener.surfaceChanged(surfaceHolder, 0, 0, 0);
		}
		// The shutter clears manager. A shot cut off by the pause is dropped, so the sensors run
		// again for the next one.
		if (manager == null) {
			manager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		}
		// Registers every accelerometer and magnetic sensor the device lists; onStop or the
		// shutter removes the listener.
		List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	@Override
	public void onPause() {
		// onResume reopens the camera if the surface is still valid; otherwise surfaceCreated
		// does.
		if (this.camera != null) {
			this.camera.release();
			this.camera = null;
		}
		// A shot still in progress ends with the released camera.
		isInSavingPhoto = false;
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// After a shot manager is null and the listener was already removed, hence the check.
		if (manager != null) {
			manager.unregisterListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// アノテーションを非表示にする
	private class DelAnnoTation extends TimerTask {
		@Override
		public void run() {
			// The Timer runs this on its own thread, so the view change is posted to the UI thread
			// through handler.
			handler.post(new Runnable() {
				public void run() {
					annotationView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public void setAnnotation() {
		// Binds to the calling thread's looper; since onCreate calls this, that is the UI thread.
		handler = new Handler();
		// 投稿種別に応じたアドバイスを表示させる
		if (camData.reportType == GuerrillaCameraData.TYPE_SUSPECT) {
			// Detection reports choose a hint by day or night, the other two types have one each,
			// and an unknown type keeps the layout's own image.
			if (camData.dayNight.equals("day")) {
				annotationView.setImageResource(R.drawable.guerrilla_photo_msg_1);
			} else {
				annotationView.setImageResource(R.drawable.guerrilla_photo_msg_2);
			}
		} else if (camData.reportType == GuerrillaCameraData.TYPE_GUERRILLA) {
			annotationView.setImageResource(R.drawable.guerrilla_photo_msg_3);
		} else if (camData.reportType == GuerrillaCameraData.TYPE_DAMAGE) {
			annotationView.setImageResource(R.drawable.guerrilla_photo_msg_4);
		}
		// 5秒後にアノテーションを非表示
		Timer tm = new Timer();
		// Hides the hint 5000 ms after the screen is built.
		tm.schedule(new DelAnnoTation(), 5000);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// センサー値取得メソッド
	@Override
	public void onSensorChanged(SensorEvent e) {
		// sensorTypeを判別
		switch (e.sensor.getType()) {
		// 加速度センサから値を拾う
		case Sensor.TYPE_ACCELEROMETER:
			this.accelerometerValues = e.values.clone();
			break;
		// 地磁気センサから値を拾う
		case Sensor.TYPE_MAGNETIC_FIELD:
			this.magneticValues = e.values.clone();
			break;
		}
		// 値がすべて入っていたら計算
		if (this.magneticValues != null && this.accelerometerValues != null) {
			// Builds the rotation matrix from gravity and magnetic vectors and remaps X and Z so
			// the angles describe where the lens points while the phone is held upright.
			SensorManager.getRotationMatrix(this.inR, this.I, this.accelerometerValues, this.magneticValues);
			SensorManager.remapCoordinateSystem(this.inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, this.outR);
			SensorManager.getOrientation(this.outR, this.orientationValues);

			// 傾き（符号を反転して、上向きを正の角度とする）
			lastAngle = this.radianToDegree(this.orientationValues[1]) * -1;
			lastRoll = this.radianToDegree(this.orientationValues[2]);
			// 負の値の時は足して、0~360度表示
			lastDirection = this.radianToDegree(this.orientationValues[0]);
			// Azimuth comes in as -180 to 180 degrees; negatives get 360 added, e.g. -90 becomes
			// 180 - 90 + 180 = 270.
			if (lastDirection < 0) {
				lastDirection = 180 - Math.abs(lastDirection) + 180;
			}
			String angleStr;
			// Above 60 degrees the phone counts as facing the sky; setCurrentStatus uses the same
			// threshold for the sent data.
			if (lastAngle > 60) {
				// 空を向いているとき
				angleStr = "真上";
				isAbove = true;
			} else {
				angleStr = angleStr = String.valueOf(lastAngle) + "°";
				isAbove = false;
			}
			// isAbove is set just above, so the direction label matches this reading.
			direcTxtView.setText(getDirectionStr(lastDirection));
			angleTxtView.setText(angleStr);
		}
	}

	int radianToDegree(float rad) {
		// floor rounds toward negative infinity, so -5.7 degrees becomes -6, not -5.
		return (int) Math.floor(Math.toDegrees(rad));
	}

	/**
	 * 方角を表す文言を取得.<br>
	 * 
	 * @return String 方角を表す文言
	 */
	String getDirectionStr(int direcDegree) {
		String direc[] = { "北", "北東", "東", "南東", "南", "南西", "西", "北西", "真上" };
		double d8 = direcDegree / (double) 45;
		String ret;
		// Index 8 is reached only through isAbove; the modulo below yields 0 to 7 for the
		// non-negative directions passed in.
		if (isAbove) {
			ret = direc[8];
		} else {
			// Each entry covers 45 degrees around its point: 350 / 45 = 7.78 rounds to 8 and wraps
			// to index 0, like 0 degrees; 270 / 45 = 6 gives index 6.
			ret = direc[(int) Math.round(d8) % 8];
		}
		return ret;
	}

	// SurfaceHolderコールバック設定
	private SurfaceHolder.Callback surfaceListener = new SurfaceHolder.Callback() {
		// surface生成時コールバック
		public void surfaceCreated(SurfaceHolder holder) {
			// カメラを開く 
			camera = Camera.open();
			// The camera opened here is released in surfaceDestroyed or onPause.
			try {
				// コールバックでSurfaceをわたす
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Surface終了時コールバック
		public void surfaceDestroyed(SurfaceHolder holder) {
			// onPause may already have released it, hence the null check.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}

		// Surface変化時コールバック
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			// Preview is stopped while the parameters change and restarted at the end of this
			// method.
			camera.stopPreview();
			
			Parameters camParams = camera.getParameters();

			// Either list is null when the reflective lookup failed; the block below is then
			// skipped and the camera keeps its default sizes.
			List<Size> pictSizes = SupportedSizesReflect.getSupportedPictureSizes(camParams);
			List<Size> prevSizes = SupportedSizesReflect.getSupportedPreviewSizes(camParams);
			
			if( pictSizes != null && prevSizes != null && pictSizes.size() > 0 && prevSizes.size() > 0 ) {

				// Used if no listed size is small enough: the first one in the list.
				Size sizeRatio = pictSizes.get(0);
				// 保存する画像サイズ
				{
					// 長辺が960以下の最初のサイズを選ぶ
					int maxSize = 960;
					if (maxSize > 0) {
						for (Size ps : pictSizes) {
							Log.e("pictsize:", "pictsize:" + ps.width + "//" + ps.height);
							// Takes the first size in camera list order whose longer side is at
							// most 960, e.g. from 2048x1536, 1280x960, 960x720 it takes 960x720.
							if (maxSize >= Math.max(ps.width, ps.height)) {
								sizeRatio = ps;
								break;
							}
						}
					}
				}

				WindowManager wm = getWindowManager();
				Display disp = wm.getDefaultDisplay();

				DisplayMetrics dm = new DisplayMetrics();
				disp.getMetrics(dm);
				// 画面サイズに最も近いプレビューサイズを取得する
				Size optimalSize = getOptimalPreviewSize(prevSizes, disp.getWidth(), disp.getHeight());

				// optimalSize is not null here: prevSizes is non-empty and the fallback pass in
				// getOptimalPreviewSize picks a size whenever the list has one.
				camParams.setPictureSize(sizeRatio.width, sizeRatio.height);
				camParams.setPreviewSize(optimalSize.width, optimalSize.height);

			}
			// カメラのパラメタを設定
			camera.setParameters(camParams);
			try {
				// コールバックでSurfaceをわたす
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}
	};
	// 撮影完了時のコールバック
	private Camera.PictureCallback takePictureDoneListner = new Camera.PictureCallback() {
		// Gets the JPEG bytes after takePicture; unless the folder cannot be created, it clears
		// isInSavingPhoto and leaves for the send screen, but only a successful save records the
		// file name and rotates the image.
		public void onPictureTaken(byte[] data, Camera camera) {
			// 画像保存先のディレクトリがない場合、作成
			File chdir = new File(CAMERA_DIR);
			if (!chdir.isDirectory()) {
				try {
					chdir.mkdirs();
				} catch (SecurityException e) {
					Log.e("takepicrue", "cant mkdir");
					return;
				}
			}
			// 撮影画像をJPEGで保存
			Bitmap cameraMap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
			boolean saved = false;
			try {
				// Every shot overwrites the same file in the app's external files folder.
				OutputStream out = new FileOutputStream(CAMERA_DIR + "/guerrilla_picture.jpg");
				// Decoding and re-encoding at quality 90 replaces the camera's own JPEG bytes.
				cameraMap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				saved = true;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
			// On failure the photo file name in camData is left as it was and the screen still
			// moves on.
			if (!saved) {
				Log.e("takepicrue", "cant save picture");
				cameraMap.recycle();
				isInSavingPhoto = false;
				gotoGuerrillaSendReport();
				return;
			}
			// 保存したファイル名をデータオブジェクトにセット
			camData.setPhotoFileName(CAMERA_DIR + "/guerrilla_picture.jpg");
			// 端末の傾きに合わせて画像を回転
			camData.rotateImage();
			cameraMap.recycle();
			isInSavingPhoto = false;
			// 送信画面へ
			gotoGuerrillaSendReport();
		}
	};

	/**
	 * カメラのターゲットマークを描くcustomView.<br>
	 */
	public class OverLayView extends View {
		private Bitmap target;
		int height;
		int width;

		public OverLayView(Context context) {
			super(context);

			setDrawingCacheEnabled(true);
			// ターゲットマークの画像読み込み
			target = BitmapFactory.decodeResource(context.getResources(), R.drawable.guerrilla_cam_target);

			setFocusable(true);
		}
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Cached view size used by onDraw to scale the target mark.
			this.width = w;
			this.height = h;
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// 背景色を透明にする
			canvas.drawColor(Color.TRANSPARENT);

			// Scales the mark to the full view height and centres it horizontally: a 200x400 mark
			// in a 480x800 view gives scale 2.0, width 400, x = 240 - 200 = 40, so it fills 40 to
			// 440.
			double pw = (double) this.height / (double) this.target.getHeight();
			double wid = (double) this.target.getWidth() * pw;
			float x = (float) (this.width / 2 - wid / 2);
			RectF dst = new RectF(x, 0, (float) (x + wid), this.height);
			canvas.drawBitmap(this.target, null, dst, null);
		}
	}

	/**
	 * 画面サイズに最も近いプレビューサイズを取得.<br>
	 */
	private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
		// Aspect ratios within 0.05 of the screen's count as matching.
		final double ASPECT_TOLERANCE = 0.05;
		// E.g. 800x480 gives 1.667; 854x480 at 1.779 is then out of tolerance and skipped in the
		// first pass.
		double targetRatio = (double) w / h;
		if (sizes == null) {
			return null;
		}

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Try to find an size match aspect ratio and size
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			// Closeness is the sum of width and height differences; an exact match ends the search
			// at once.
			double diff = Math.abs(size.width - w) + Math.abs(size.height - h);
			if (diff == 0.0) {
				// 同一サイズが一番良い
				optimalSize = size;
				break;
			} else if (diff < minDiff) {
				minDiff = diff;
				// 一番最良のアスペクト比のサイズを取得
				optimalSize = size;
			}
		}
		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			// No size matched the ratio, e.g. a 480x800 portrait target of 0.6 against landscape
			// sizes, so the nearest size by the same distance is taken regardless of shape.
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				double diff = Math.abs(size.width - w) + Math.abs(size.height - h);
				if (diff == 0.0) {
					// 同一サイズが一番良い
					optimalSize = size;
					break;
				} else if (diff < minDiff) {
					minDiff = diff;
					// 一番最良のアスペクト比のサイズが存在しない場合この中から最良値取得
					optimalSize = size;
				}
			}
		}
		return optimalSize;
	}

	// スキップボタン処理
	private void skipAction() {
		// 送信画面へのIntent
		gotoGuerrillaSendReport();
	}

	// シャッター処理
	private void takePictureAction() {
		// The isInSavingPhoto flag blocks a second tap while the first shot is in progress.
		if (camera != null && !isInSavingPhoto) {
			// センサーオブジェクト解放
			manager.unregisterListener(this);
			manager = null;
			// 角度, roll, 方角の情報をセット
			camData.setCurrentStatus(lastAngle, lastRoll, lastDirection);
			// autoFocus returns at once; the picture is taken later from its callback.
			autoFocus();
			isInSavingPhoto = true;
		}
	}

	// ピントを合わせてシャッター
	private void autoFocus() {
		if (camera != null) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				public void onAutoFocus(boolean success, Camera cam) {
					// The callback fires whether or not focus succeeded; a worker thread waits 500
					// ms, then posts the shot to the UI thread through handler.
					Thread trd = new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
								// nop
							}
							handler.post(new Runnable() {
								public void run() {
									// A pause during the wait may have released the camera, so it
									// is checked again.
									if (camera != null) {
										camera.takePicture(null, null, takePictureDoneListner);
										camera.stopPreview();
									}
								}
							});
						}
					});
					trd.start();
				}
			});
		}
	}

	private void gotoGuerrillaSendReport() {
		// 送信画面へのIntent
		Intent intent = new Intent(this, wni.RenvanixTouch.jp.Guerrilla.GuerrillaSendReport.class);
		// REORDER_TO_FRONT brings an existing send screen forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("camdata", this.camData);
		this.startActivity(intent);
		
		// Finishing here means the camera screen is not left on the back stack.
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent e) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back skips the default handling on key down; onKeyUp below finishes the screen
			// instead.
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent e) {
		boolean b = true;

		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// Menu opens the All screen over this one.
			startActivity(new Intent(this, All.class));
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			b = super.onKeyUp(keyCode, e);
		}
		return b;
	}

	/**
	 * Looks up the two size-list methods by reflection once, so callers get null instead of an
	 * error when a method is absent.
	 */
	public static class SupportedSizesReflect {
		private static Method Parameters_getSupportedPreviewSizes = null;
		private static Method Parameters_getSupportedPictureSizes = null;

		static {
			// Runs once when the class loads, before either getter is used.
			initCompatibility();
		};

		private static void initCompatibility() {
			try {
				Parameters_getSupportedPreviewSizes = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
				Parameters_getSupportedPictureSizes = Camera.Parameters.class.getMethod("getSupportedPictureSizes");
			} catch (NoSuchMethodException nsme) {
				nsme.printStackTrace();
				// Ignore
				Parameters_getSupportedPictureSizes = null;
				Parameters_getSupportedPreviewSizes = null;
			}
		}

		public static List<Size> getSupportedPreviewSizes(Camera.Parameters params) {
			return getSupportedSizes(params, Parameters_getSupportedPreviewSizes);
		}

		public static List<Size> getSupportedPictureSizes(Camera.Parameters params) {
			return getSupportedSizes(params, Parameters_getSupportedPictureSizes);
		}

		@SuppressWarnings("unchecked")
		private static List<Size> getSupportedSizes(Camera.Parameters params, Method method) {
			List<Size> sizes = null;
			try {
				// A null method gives a null list without invoking anything.
				sizes = (List<Size>)((method != null) ? method.invoke(params) : null);
			} catch (InvocationTargetException ite) {
				// Unwrap the cause
				Throwable cause = ite.getCause();
				// An exception thrown inside the camera method is rethrown as itself when
				// unchecked, otherwise wrapped.
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				} else if (cause instanceof Error) {
					throw (Error) cause;
				} else {
					throw new RuntimeException(ite);
				}
			} catch (IllegalAccessException ie) {
			}
			// An access failure also leaves sizes null.
			return sizes;
		}
	}
}
