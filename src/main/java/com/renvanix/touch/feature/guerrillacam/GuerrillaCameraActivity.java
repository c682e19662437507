/*
 * Runs a full-screen capture screen for sky photos on the legacy android.hardware.Camera API and
 * returns one JPEG plus metadata to the caller. surfaceCreated stores the preview holder and
 * requests camera permission. When the result reports it granted, onRequestPermissionsResult calls
 * initCamera, which opens and configures the first back-facing camera. Each preview frame updates
 * the heading/pitch label and, when the camera points above the horizon, goes to Aiip for cloud
 * analysis. A shutter press freezes the preview and keeps a rotated Bitmap in mTakenPhoto. Back
 * discards it and restarts the preview, while the complete button writes it to the EXTRA_OUTPUT
 * URI and finishes with the angles and the latest analysis as result extras.
 */
package com.renvanix.touch.feature.guerrillacam;

import com.renvanix.touch.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.util.Bitmaps;
import com.renvanix.android.view.SimpleAnimator;
import com.renvanix.libaiip.Aiip;
import com.renvanix.libaiip.model.AiipResult;
import com.renvanix.model.Size;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.feature.guerrillacam.databinding.ActivityGuerrillaCameraBinding;
import com.renvanix.touch.io.WeatherReportSensorManager;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Direction16;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.util.Closeables;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ゲリラ豪雨撮影で写真を撮影するための画面です。
 */
public class GuerrillaCameraActivity extends ActivityBase implements SurfaceHolder.Callback,
	Camera.ErrorCallback, Camera.PictureCallback, Camera.ShutterCallback, Camera.PreviewCallback {

	/**
	 * Log tag used by the permission handling; the other log calls pass the activity itself.
	 */
	private static final String TAG = "GuerrillaCameraActivity";

	/**
	 * Target photo shape of 9:16 portrait, passed through getRatio with the sensor orientation; at
	 * orientation 90 it becomes 16/9 ≈ 1.78, matching landscape sensor picture sizes.
	 */
	private static final int PHOTO_ASPECT_WIDTH  = 9;
	private static final int PHOTO_ASPECT_HEIGHT = 16;

	/** 画面部品 */
	private ActivityGuerrillaCameraBinding binding;

	/** カメラプレビュー用サーフェイス */
	private SurfaceHolder mSurfaceHolder;

	/** カメラオブジェクト */
	private Camera mCamera;
	/** カメラの方向 */
	private int mCameraOrientation;

	/** カメラのズーム率(ズーム開始時) */
	private int mZoomOrigin = 0;
	/** カメラがサポートする最大のズーム率 */
	private int mZoomMax = 0;

	/** カメラのフォーカス調整中か？ */
	private boolean mFocusing = false;

	/** 方角センサー */
	private WeatherReportSensorManager mWeatherReportSensorManager;

	/**
	 * Heading and pitch text captured at shutter time and returned as extras; they stay "NA" until
	 * the take-photo button is first pressed.
	 */
	private String mAzimuth = "NA";
	private String mPitch = "NA";

	/** 保存先ファイルのURI */
	private Uri mOutputUri;

	/** 撮影した写真 */
	private Bitmap mTakenPhoto;

	/** プレビューサイズ(カメラの初期化時に設定する) */
	private Size mPreviewSize;

	/** AIIP */
	private Aiip mAiip;
	/** AIIP の結果(結果の受信時に設定される) */
	private AiipResult mAiipResult;

	// アニメーション
	private SimpleAnimator<?> mTakePhotoButtonAnimator;
	/**
	 * The take button shrinks away and the complete button fades and slides in; back plays both in
	 * reverse to return to shooting.
	 */
	private SimpleAnimator<?> mCompletePhotoButtonAnimator;

	/*
	 * Activity from Android
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityGuerrillaCameraBinding.inflate(getLayoutInflater());
		// Pushes the analysis switch below the status bar and pads the root bottom by the
		// navigation bar, so the buttons are not hidden under system bars.
		ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
			ViewGroup.LayoutParams lp = binding.aiipSwitchWrapper.getLayoutParams();
			if (lp instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
				Insets statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
				layoutParams.setMargins(layoutParams.leftMargin, statusBarInset.top, layoutParams.rightMargin, layoutParams.bottomMargin);
				binding.aiipSwitchWrapper.setLayoutParams(layoutParams);
			}

			Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), navigationBarInsets.bottom);
			return insets;
		});
		// setContentView triggers onContentChanged, so all listeners below exist before initAiip
		// runs.
		setContentView(binding.getRoot());

		mWeatherReportSensorManager = new WeatherReportSensorManager(this);

		initAiip();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Registering this activity as the holder callback is what starts the camera:
		// surfaceCreated begins the permission-then-open chain.
		binding.cameraPreview.getHolder().setFormat(PixelFormat.RGB_888);
		binding.cameraPreview.getHolder().setKeepScreenOn(true);
		binding.cameraPreview.getHolder().addCallback(this);

		// フォーカス調整、ズーム開始を待つ
		action().onGesture(binding.cameraPreview).filter(gesture -> {
			// Gestures are dropped while no camera is open or a tap focus is still running, so at
			// most one autoFocus is outstanding.
			return mCamera != null && !mFocusing;

		}).subscribe(gesture -> {
			// ZOOM_START must arrive before ZOOM_CHANGE, because setZoom adds its delta to the
			// origin and maximum that startZoom recorded.
			switch (gesture.type) {
			case TAP:
				setFocus(gesture.x, gesture.y);
				break;
			case ZOOM_START:
				startZoom();
				break;
			case ZOOM_CHANGE:
				setZoom(gesture.amount);
				break;
			}
		});

		// 写真撮影ボタンを押したとき
		action().onClick(binding.takePhotoButton).subscribe(gesture -> {
			// Angles are read at the moment of the shutter press rather than when the photo is
			// confirmed, so the returned values describe the shot.
			if (mWeatherReportSensorManager != null) {
				mAzimuth = mWeatherReportSensorManager.getAzimuthString();
				mPitch = mWeatherReportSensorManager.getPitchString();
			}
			// Shutter and JPEG callbacks both point at this activity (no raw callback), so the
			// encoded image arrives in onPictureTaken; the button only becomes visible after
			// initCamera started a preview.
			mCamera.takePicture(GuerrillaCameraActivity.this, null, GuerrillaCameraActivity.this);
			mTakePhotoButtonAnimator.playForward(null);
		});

		// 完了ボタンを押したとき
		action().onClick(binding.completePhotoButton).subscribe(gesture -> {
			try {
				saveTakenPhotoAndFinish();

			} catch (IOException e) {
				// On a write failure the activity stays open with the photo kept, so the user can
				// press complete again.
				new AlertDialog.Builder(GuerrillaCameraActivity.this)
					.setMessage(com.renvanix.touch.R.string.message_unable_to_save_photo)
					.show();
			}
		});

		// Toggling the switch enables or disables frame analysis and persists the choice; turning
		// it off also hides the detection banner immediately.
		binding.aiipSwitch.setOnCheckedChangeListener((checkBox, checked) -> {
			mAiip.setEnabled(checked);

			// 設定を保存
			preferences().set(PreferenceKey.REALTIME_ANALYSIS, checked);

			if (!checked) {
				// アイプの枠を消す
				binding.aiipStatus.setVisibility(View.GONE);
			}
		});

		// Scales the take button on both axes as the fraction moves between 1 and 0 over 100 ms;
		// the final state also toggles the banner, angle label and switch together with the
		// button.
		mTakePhotoButtonAnimator = new SimpleAnimator.Builder<ImageButton>(binding.takePhotoButton)
			.range(1, 0)
			.duration(100L)

			.onInitialState((button, forward) -> {
				button.setEnabled(forward);
			})

			.onUpdateState((button, fraction) -> {
				button.setScaleX(fraction);
				button.setScaleY(fraction);
			})

			.onFinalState((button, forward) -> {
				button.setVisibility(forward ? View.VISIBLE : View.GONE);
				binding.aiipStatus.setVisibility(forward ? View.VISIBLE : View.GONE);
				binding.angle.setVisibility(forward ? View.VISIBLE : View.GONE);
				binding.aiipSwitchWrapper.setVisibility(forward ? View.VISIBLE : View.GONE);
			})

			.build();

		mCompletePhotoButtonAnimator = new SimpleAnimator.Builder<LinearLayout>(binding.completePhotoButton)
			.range(0, 1)
			.duration(100L)

			.onInitialState((layout, forward) -> {
				layout.setVisibility(forward ? View.GONE : View.VISIBLE);
			})

			.onUpdateState((layout, fraction) -> {
				// Right padding shrinks from a quarter of the window width to zero as alpha rises:
				// with a 1080 px window maxPadding is 270, fraction 0.5 gives padding 135, and
				// fraction 1 gives 0.
				final int entireWidth = getWindow().getDecorView().getWidth();
				final int maxPadding = entireWidth / 4;

				binding.completePhotoButton.setAlpha(fraction);
				binding.completePhotoButton.setPadding(0, 0, (int) (maxPadding * (1 - fraction)), 0);
			})

			.onFinalState((layout, forward) -> {
				layout.setEnabled(!forward);
			})

			.build();
	}
	/*
	 * SurfaceHolder.Callback
	 */

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is stored before asking for permission because initCamera later binds the
		// preview to mSurfaceHolder.
		Logger.v(GuerrillaCameraActivity.this, "surfaceCreated()");

		// 権限を確認してから、カメラを初期化/再接続してプレビュー開始
		mSurfaceHolder = holder;
		requestPermissions(PermissionSet.CAMERA);
	}

	@Override
	public void onRequestPermissionsResult(PermissionState state) {
		Logger.v(TAG, "onRequestPermissionsResult(): state = %s", state);
		// Without camera permission the screen cannot work, so the denial handler finishes the
		// activity.
		if (state.checkPermission() == false) {
			// 許可がされていないときの処理
			onRequestPermissionsDenied(state, () -> {
				finish();
			}, TAG);
			return;
		}

		// 許可が取れている権限に対する処理
		if (PermissionSet.CAMERA.equals(state)) {
			// The camera is opened only for the CAMERA permission set; other states are ignored
			// here.
			initCamera();
			analyzePermissionResult(state, PermissionSet.CAMERA);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.v(GuerrillaCameraActivity.this, "surfaceChanged()");

		// On any size or format change the preview is stopped, re-bound to the holder and
		// restarted with the frame callback; any failure releases the camera.
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				mCamera.setPreviewDisplay(holder);
				mCamera.setPreviewCallback(this);
				mCamera.startPreview();

			} catch (Exception e) {
				Logger.e(GuerrillaCameraActivity.this, e);
				destroyCamera();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the preview stops here; the camera itself is released in onStop via destroyCamera.
		Logger.v(GuerrillaCameraActivity.this, "surfaceDestroyed()");

		// プレビュー停止
		if (mCamera == null) {
			return;
		}

		Logger.d(GuerrillaCameraActivity.this, "カメラを開放します");
		mCamera.stopPreview();
	}

	/*
	 * KeyEvent
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware camera key acts as the shutter only while the take button is visible, so it
		// cannot fire before the preview starts or while a taken photo is being reviewed.
		if (keyCode == KeyEvent.KEYCODE_CAMERA && binding.takePhotoButton.getVisibility() == View.VISIBLE) {
			// カメラボタンが押されたときも写真撮影ボタンと同じ動作にする
			binding.takePhotoButton.performClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Other
	 */

	@Override
	protected void onBackPressedCompat() {
		// After a shot, back means retake: any running animation is cancelled, both animations
		// play in reverse, the bitmap is freed and the preview (stopped in onPictureTaken)
		// restarts with the frame callback.
		if (mTakenPhoto != null) {
			// 写真が撮影済みのときは戻るボタンで再撮影にする
			if (mCompletePhotoButtonAnimator.isAnimating()) {
				mCompletePhotoButtonAnimator.cancel();
			}

			mCompletePhotoButtonAnimator.playReverse(() -> {
				mTakePhotoButtonAnimator.playReverse(null);
			});

			Bitmaps.recycle(mTakenPhoto);
			mTakenPhoto = null;

			mCamera.setPreviewCallback(this);
			mCamera.startPreview();

		} else {
			super.onBackPressedCompat();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keep-screen-on flag is tied to the resumed state and cleared again in onPause.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (mWeatherReportSensorManager != null) {
			mWeatherReportSensorManager.start();
		}
		// The destination URI is mandatory; without EXTRA_OUTPUT in the launching intent the
		// activity closes at once.
		mOutputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (mOutputUri == null) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (mWeatherReportSensorManager != null) {
			mWeatherReportSensorManager.stop();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Releasing in onStop frees the camera for other apps; it is opened again through the
		// surfaceCreated permission chain.
		super.onStop();

		// カメラ終了
		destroyCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mSurfaceHolder = null;
		Bitmaps.recycle(mTakenPhoto);
	}

	/** カメラを開きます */
	private void initCamera() {
		// カメラ接続
		if (mCamera == null) {
			// First use opens the camera; an existing instance is reconnected instead, and a
			// reconnect failure releases it so the null check below returns.
			onInitCamera();
		} else {
			try {
				mCamera.reconnect();
			} catch (Exception e) {
				Logger.e(GuerrillaCameraActivity.this, e);
				destroyCamera();
			}
		}

		if (mCamera == null) {
			Logger.w(GuerrillaCameraActivity.this, "カメラが見つかりません");
			return;
		}

		// カメラプレビュー処理開始
		Logger.d(GuerrillaCameraActivity.this, "プレビュー開始");
		try {
			// Preview starts on the stored holder; the take button is shown only if this whole
			// sequence succeeds.
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			binding.takePhotoButton.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			Logger.e(GuerrillaCameraActivity.this, e);
			destroyCamera();
		}
	}

	/** カメラ初期化処理 */
	private void onInitCamera() {
		// Guard keeps an already opened camera from being reopened.
		if (mCamera != null) {
			return;
		}

		// リアカメラを選択
		int cameraCount = Camera.getNumberOfCameras();
		// Picks the first back-facing camera that opens; its mounting orientation drives display
		// rotation, size ratios, focus coordinate mapping and photo rotation.
		for (int i = 0; i < cameraCount; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				mCamera = Camera.open(i);
				if (mCamera != null) {
					mCameraOrientation = info.orientation;
					break;
				}
			}
		}
		if (mCamera == null) {
			return;
		}

		Parameters param = mCamera.getParameters();
		// Preview size matches the view's shape rotated into sensor space, with 1280 as the
		// target; for a 1080x1920 view at orientation 90 the ratio is 1920/1080 ≈ 1.78, and among
		// 16:9 sizes 1280x720 (distance max(0,560)=560) beats 1920x1080 (max(640,200)=640).
		Camera.Size optimalPreviewSize = getOptimalSize(param.getSupportedPreviewSizes(), getRatio(binding.cameraPreview.getMeasuredWidth(), binding.cameraPreview.getMeasuredHeight(), mCameraOrientation), 1280);
		Logger.i(GuerrillaCameraActivity.this, "Preview Size: %d x %d", optimalPreviewSize.width, optimalPreviewSize.height);
		// Stored for onPreviewFrame, which passes it with every frame to Aiip.
		mPreviewSize = new Size(optimalPreviewSize.width, optimalPreviewSize.height);
		param.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);

		// ホワイトバランス調整(オート)
		List<String> wbModes = param.getSupportedWhiteBalance();
		// Each setting below is applied only when the camera lists it as supported; otherwise it
		// is just logged and left at the device default.
		if (wbModes != null && wbModes.contains(Parameters.WHITE_BALANCE_AUTO)) {
			Logger.i(GuerrillaCameraActivity.this, "White Balance: Auto");
			param.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
		} else {
			Logger.i(GuerrillaCameraActivity.this, "White Balance: No Control");
		}

		// オートフォーカス調整(継続)
		List<String> focusModes = param.getSupportedFocusModes();
		if (focusModes != null) {
			if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				Logger.i(GuerrillaCameraActivity.this, "Auto Focus Mode: Continuous");
				param.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
				Logger.i(GuerrillaCameraActivity.this, "Auto Focus Mode: Auto");
				param.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			} else {
				Logger.i(GuerrillaCameraActivity.this, "Auto Focus Mode: None");
			}

		}

		// フラッシュ常時OFF
		List<String> flashModes = param.getSupportedFlashModes();
		if (flashModes != null && flashModes.contains(Parameters.FLASH_MODE_OFF)) {
			Logger.i(GuerrillaCameraActivity.this, "Flash Mode: Force OFF");
			param.setFlashMode(Parameters.FLASH_MODE_OFF);
		} else {
			Logger.i(GuerrillaCameraActivity.this, "Flash Mode: No Control");
		}

		// 手振れ補正有効化
		if (param.isVideoStabilizationSupported()) {
			Logger.i(GuerrillaCameraActivity.this, "Stabilization: ON");
			param.setVideoStabilization(true);
		}

		// Picture size uses the same ratio-then-distance rule with 9:16 and a target of 2400; for
		// example 3264x1836 (distance 864) beats 1920x1080 (distance 1320).
		Camera.Size optimalPictureSize = getOptimalSize(param.getSupportedPictureSizes(), getRatio(PHOTO_ASPECT_WIDTH, PHOTO_ASPECT_HEIGHT, mCameraOrientation), 2400);
		Logger.i(GuerrillaCameraActivity.this, "Picture Size: %d x %d", optimalPictureSize.width, optimalPictureSize.height);
		param.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
		param.setPictureFormat(ImageFormat.JPEG);
		param.setJpegQuality(95);

		// パラメータ設定
		mCamera.setParameters(param);

		// カメラの向き設定
		mCamera.setDisplayOrientation(mCameraOrientation);

		// エラーハンドラ設定
		mCamera.setErrorCallback(GuerrillaCameraActivity.this);
	}

	/**
	 * Any camera error ends the screen without a result being set.
	 */
	@Override
	public void onError(int error, Camera camera) {
		Logger.e(GuerrillaCameraActivity.this, "カメラでエラーが発生しました: %d", error);

		finish();
	}

	/** カメラを解放します */
	private void destroyCamera() {
		// The null guard makes release repeatable, since many failure paths and onStop call this
		// method.
		if (mCamera == null) {
			return;
		}

		// プレビュー停止/破棄
		mCamera.stopPreview();
		mCamera.setPreviewCallback(null);

		// カメラ開放
		mCamera.release();
		mCamera.setZoomChangeListener(null);
		mCamera.setErrorCallback(null);
		mCamera = null;
	}

	/**
	 * Maps a tap on the preview to a 100x100 focus area in the camera's -1000..1000 coordinate
	 * space and starts a one-shot autofocus.
	 */
	private void setFocus(final int x, final int y) {
		if (mCamera == null) {
			return;
		}

		Parameters param = mCamera.getParameters();
		// A camera reporting zero focus areas cannot do tap focus, so the tap is ignored.
		if (param.getMaxNumFocusAreas() == 0) {
			Logger.w(GuerrillaCameraActivity.this, "このカメラはフォーカスに対応していません");
			return;
		}

		// フォーカス開始
		if (mFocusing == true) {
			return;
		}
		mFocusing = true;

		// X, Y 座標を タッチ位置x / width * 2000 - 1000 で -1000 - 1000 の相対座標に変換
		int relativeX = x * 2000 / binding.cameraPreview.getWidth() - 1000;
		int relativeY = y * 2000 / binding.cameraPreview.getHeight() - 1000;

		// 画面の向きに応じて座標も変換
		if (mCameraOrientation != 0) {
			// Rotating by minus the sensor orientation turns view axes into sensor axes; at 90
			// degrees the point (-500, 0) maps to (0, 500).
			Matrix m = new Matrix();
			m.setRotate(-mCameraOrientation);

			float[] p = new float[] { relativeX, relativeY };
			m.mapPoints(p);

			relativeX = (int) p[0];
			relativeY = (int) p[1];
		}

		// -1000-1000の外側にフォーカス領域が飛び出さないように修正
		if (relativeX < -950) {
			relativeX = -950;
		} else if (950 < relativeX) {
			relativeX = 950;
		}
		if (relativeY < -950) {
			relativeY = -950;
		} else if (950 < relativeY) {
			relativeY = 950;
		}
		int left   = relativeX - 50;
		int right  = relativeX + 50;
		int top    = relativeY - 50;
		int bottom = relativeY + 50;

		Rect touchRect = new Rect(left, top, right, bottom);
		// Weight 1000 is the top of the Camera.Area weight range; with a single area it only marks
		// that area as used.
		Camera.Area area = new Camera.Area(touchRect, 1000);
		param.setFocusAreas(Collections.singletonList(area));

		// Exposure is metered on the same spot when the camera supports metering areas.
		if (param.getMaxNumMeteringAreas() > 0) {
			param.setMeteringAreas(Collections.singletonList(area));
		}

		// オートフォーカスがサポートされていたらオートフォーカスに設定
		if (!Strings.equals(Parameters.FOCUS_MODE_AUTO, param.getFocusMode())) {
			List<String> focusModes = param.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
				param.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			}
		}
		mCamera.setParameters(param);

		// フォーカスを開始
		Logger.d(GuerrillaCameraActivity.this, "フォーカス開始: %s", area.rect);
		// Cancelling first stops any running focus pass from holding the new request back.
		mCamera.cancelAutoFocus();
		mCamera.autoFocus((success, camera) -> {
			Logger.d(GuerrillaCameraActivity.this, success ? "フォーカス完了" : "フォーカス失敗");
			mFocusing = false;
		});
	}

	/**
	 * Records the zoom level at the start of the pinch and the upper bound that setZoom clamps to.
	 */
	private void startZoom() {
		if (mCamera == null) {
			return;
		}

		Parameters param = mCamera.getParameters();
		if (param.isZoomSupported() == false) {
			Logger.w(GuerrillaCameraActivity.this, "このカメラはズームに対応していません");
			return;
		}

		// 現在のズーム状態を取得後、ピンチイン・ピンチアウトにあわせてズーム調整を行う
		mZoomOrigin = param.getZoom();
		mZoomMax = param.getMaxZoom();
	}

	private void setZoom(final int px) {
		if (mCamera == null) {
			return;
		}

		Parameters param = mCamera.getParameters();
		if (param.isZoomSupported() == false) {
			Logger.w(GuerrillaCameraActivity.this, "このカメラはズームに対応していません");
			return;
		}

		// Integer maths: with origin 10, px 250 gives 10 + 15 = 25 and px 40 gives 10 - 6 = 4; any
		// px from 91 to 109 keeps the origin, and the result is clamped to 0..mZoomMax.
		int target = mZoomOrigin + (px - 100) / 10;
		if (target < 0) {
			target = 0;
		} else if (target > mZoomMax) {
			target = mZoomMax;
		}

		// Parameters are written only when the level actually changes, which avoids a
		// setParameters call on every gesture event.
		if (param.getZoom() != target) {
			Logger.v(GuerrillaCameraActivity.this, "ズーム開始: target = %d", target);

			param.setZoom(target);
			mCamera.setParameters(param);
		}
	}

	/*
	 * Camera.PictureCallback
	 */

	@Override
	public void onShutter() {
	}

	/**
	 * Stops the preview so the screen shows the captured moment, then decodes the JPEG into
	 * mTakenPhoto.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// プレビュー停止
		mCamera.stopPreview();

		mTakenPhoto = Bitmaps.decode(data, Bitmap.Config.ARGB_8888);

		// 写真の向き補正
		if (mCameraOrientation % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(mCameraOrientation);

			Bitmap rotated = Bitmap.createBitmap(mTakenPhoto, 0, 0, mTakenPhoto.getWidth(), mTakenPhoto.getHeight(), matrix, false);
			Bitmaps.recycle(mTakenPhoto);

			mTakenPhoto = rotated;
		}

		// The animator touches views, so it is started through runOnUiThread.
		runOnUiThread(() -> {
			// アニメーション再生
			mCompletePhotoButtonAnimator.playForward(null);
		});
	}

	/**
	 * Without a usable bitmap nothing happens; otherwise the photo is written as JPEG quality 95,
	 * the stream is closed in finally, and an IOException is rethrown so the click handler can
	 * show its dialog.
	 */
	private void saveTakenPhotoAndFinish() throws IOException {
		if (Bitmaps.isAvailable(mTakenPhoto) == false) {
			return;
		}

		// 写真ファイル保存
		if (mOutputUri != null) {
			OutputStream out = null;

			try {
				out = getContentResolver().openOutputStream(mOutputUri);
				Bitmaps.save(mTakenPhoto, out, Bitmap.CompressFormat.JPEG, 95);
				Logger.i(GuerrillaCameraActivity.this, "写真を保存しました: %s", mOutputUri);

			} catch (IOException e) {
				Logger.e(GuerrillaCameraActivity.this, e);
				throw e;

			} finally {
				Closeables.close(out);
			}
		}

		// 写真を撮った時の角度 保存
		Intent data = new Intent();
		// Angles are added whenever the sensor manager exists; they hold the strings captured at
		// the shutter press.
		if (mWeatherReportSensorManager != null) {
			data.putExtra("azimuth", mAzimuth);
			data.putExtra("pitch", mPitch);
		}
		// Analysis extras are sent only if analysis is still switched on and at least one non-null
		// result has arrived.
		if (isGuerrillaEnabled() && mAiipResult != null) {
			data.putExtra("aiip_result", mAiipResult.getType());
			data.putExtra("aiip_diffs", mAiipResult.getDiffs());
			data.putExtra("aiip_types", mAiipResult.getTypes());
			data.putExtra("aiip_cb_rank", mAiipResult.getCbRank());
			data.putExtra("aiip_rain", mAiipResult.getRain());
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
		// This screen hosts no fragments, so the base-class method refuses the call.
		throw new UnsupportedOperationException();
	}

	/*
	 * Camera Related
	 */

	/**
	 * 指定された大きさのビットマップを得るための、指定した方向にするためのレートを算出します。
	 *
	 * @return 横と縦の大きさの比率
	 */
	private static double getRatio(int width, int height, int orientation) {
		// 指定された方向にする
		float[] points = new float[] { width, height };

		// Rotates the point (width, height) by the orientation; the absolute values undo sign
		// flips, so 0 and 180 keep width/height while 90 and 270 swap them.
		Matrix matrix = new Matrix();
		matrix.setRotate(orientation);
		matrix.mapPoints(points);

		return Math.abs((double) points[0]) / Math.abs((double) points[1]);  // 幅 / 高さ
	}

	/**
	 * 指定された大きさに最も合うカメラのサイズを検出します。
	 */
	private static Camera.Size getOptimalSize(List<Camera.Size> sizes, double ratio, int targetSize) {
		// The camera's list is copied before sorting, and the best candidate ends up at index 0.
		List<Camera.Size> candidates = new ArrayList<Camera.Size>(sizes);
		Collections.sort(candidates, new CameraSizeComparator(ratio, targetSize));

		// 一番大きさが近いものを選択
		return candidates.get(0);
	}

	/**
	 * カメラのサイズと指定された大きさの差分に応じてソートします。
	 */
	private static class CameraSizeComparator implements Comparator<Camera.Size> {

		/** ベースとなる比率 */
		private final double mTargetRatio;
		/** 対象の大きさ */
		private final int    mTargetSize;

		/**
		 * Both targets are fixed for the comparator's life; getOptimalSize creates a new one per
		 * call.
		 */
		private CameraSizeComparator(double targetRatio, int targetSize) {
			mTargetRatio = targetRatio;
			mTargetSize  = targetSize;
		}

		/**
		 * Ratio closeness decides first, compared as exact doubles; only sizes with an equal ratio
		 * difference fall through to the size distance.
		 */
		@Override
		public int compare(Camera.Size size1, Camera.Size size2) {
			// 比率の差分による比較
			double ratioDiff1 = Math.abs(mTargetRatio - ((double)size1.width / (double)size1.height));
			double ratioDiff2 = Math.abs(mTargetRatio - ((double)size2.width / (double)size2.height));

			if (ratioDiff1 < ratioDiff2) {
				return -1;

			} else if (ratioDiff2 < ratioDiff1) {
				return 1;
			}

			// 大きさの差による比較
			int sizeDiff1 = Math.max(Math.abs(mTargetSize - size1.width), Math.abs(mTargetSize - size1.height));
			int sizeDiff2 = Math.max(Math.abs(mTargetSize - size2.width), Math.abs(mTargetSize - size2.height));

			if (sizeDiff1 < sizeDiff2) {
				return -1;

			} else if (sizeDiff2 < sizeDiff1) {
				return 1;
			}
			return 0;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		// Frames are ignored until Aiip exists and initCamera has chosen a preview size.
		if (mAiip == null || mPreviewSize == null) {
			return;
		}

		// 撮影方向と角度を表示
		Direction16 azimuth = Direction16.from(mWeatherReportSensorManager.getAzimuth());
		float pitch = mWeatherReportSensorManager.getPitch();
		// The label is refreshed on every frame from the live sensor readings, not from the values
		// captured at the shutter press.
		binding.angle.setText(getString(R.string.label_format_angle, getString(azimuth != null ? azimuth.windTextRes : R.string.text_not_available), (int)pitch));

		// A pitch of zero or below is treated as not aiming at the sky: the banner is hidden and
		// no analysis runs.
		if (pitch <= 0) {
			// 空を撮影していない場合
			if (binding.aiipStatus.getVisibility() != View.GONE) {
				binding.aiipStatus.setVisibility(View.GONE);
			}
			return;
		} else if (mAiip.isEnabled()) {
			mAiip.calculate(data, mPreviewSize, pitch);
		}
	}

	/**
	 * The callback keeps the latest non-null result for the returned extras; a null result hides
	 * the banner but leaves the last stored result in place.
	 */
	private void initAiip() {
		mAiip = new Aiip(GuerrillaCameraActivity.this, result -> {
			if (result != null) {
				mAiipResult = result;
				// The banner shows the rank only for a cumulonimbus result whose rank could be
				// decided; every other case hides it.
				if (result.isCumulonimbus() && !result.isUndecidableRank()) {
					binding.aiipStatus.setText(getString(R.string.message_cumulonimbus_detected, result.getCbRank()));
					if (binding.aiipStatus.getVisibility() != View.VISIBLE) {
						binding.aiipStatus.setVisibility(View.VISIBLE);
					}
					return;
				}
			}
			if (binding.aiipStatus.getVisibility() != View.GONE) {
				binding.aiipStatus.setVisibility(View.GONE);
			}
		});

		// Defaults to enabled; because the checked-change listener is already installed, this call
		// forwards the stored value to mAiip.setEnabled whenever it changes the switch state.
		boolean isEnabled = preferences().get(PreferenceKey.REALTIME_ANALYSIS, true);
		binding.aiipSwitch.setChecked(isEnabled);
	}

	/** ゲリラを撮影している場合 true */
	private boolean isGuerrillaEnabled() {
		// Also serves as the condition for attaching analysis extras when the photo is saved.
		return mAiip != null && mAiip.isEnabled();
	}
}
