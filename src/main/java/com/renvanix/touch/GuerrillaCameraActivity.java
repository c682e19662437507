/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API, feeding each
 * preview frame and the device pitch to an Aiip analyser and returning the shot with its compass
 * direction, pitch and latest analysis result. The path is: surfaceCreated stores the holder and
 * asks for camera permission, and the permission result runs initCamera, which opens, configures
 * and starts the back camera. The shutter button records azimuth and pitch and calls takePicture;
 * onPictureTaken stops preview, builds a rotated bitmap and reveals the complete button. That
 * button writes the bitmap to the EXTRA_OUTPUT Uri and sets an OK result with extras. Contract and
 * Result wrap launching with a FileProvider Uri and reading those extras back. mCamera,
 * mTakenPhoto and mFocusing are shared by the gesture, button, lifecycle and camera callbacks.
 */
package com.renvanix.touch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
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
import com.renvanix.touch.databinding.ActivityGuerrillaCameraBinding;
import com.renvanix.touch.io.WeatherReportSensorManager;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Direction16;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.util.Closeables;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers itself as the surface, shutter, picture, preview and error callback, so every camera
 * and surface event lands on methods of this one instance.
 */
@SuppressWarnings("deprecation")
public class GuerrillaCameraActivity extends ActivityBase implements SurfaceHolder.Callback, Camera.PictureCallback, Camera.ShutterCallback, Camera.PreviewCallback, Camera.ErrorCallback {
    private static final String TAG = "GuerrillaCameraActivity";
    /**
     * Portrait 9:16 target for the saved photo; getRatio rotates it by the sensor orientation
     * before sizes are compared, so 90 degrees gives 16/9, about 1.778.
     */
    private static final int PHOTO_ASPECT_WIDTH = 9;
    private static final int PHOTO_ASPECT_HEIGHT = 16;
    /**
     * Used twice: as the camera's JPEG quality and again when saveTakenPhotoAndFinish re-encodes
     * the rotated bitmap.
     */
    private static final int PHOTO_QUALITY = 95;
    /**
     * Target edge length in pixels, used by CameraSizeComparator only to break ties between sizes
     * whose aspect ratios match equally well.
     */
    private static final int PREVIEW_MAX_SIZE = 1280;
    private static final int PICTURE_MAX_SIZE = 2400;
    /**
     * Extra keys written by saveTakenPhotoAndFinish and read by getAzimuth and getPitch, so both
     * sides stay in step.
     */
    private static final String INTENT_KEY_AZIMUTH = "azimuth";
    private static final String INTENT_KEY_PITCH = "pitch";

    private ActivityGuerrillaCameraBinding binding;

    /**
     * Re-read from the launching intent on every onResume; a missing value makes the screen
     * finish.
     */
    private Uri mOutputUri;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    /**
     * Mounting angle in degrees from CameraInfo of the opened back camera; drives display
     * rotation, size ratios, tap-to-focus mapping and bitmap rotation.
     */
    private int mCameraOrientation;
    /**
     * Snapshot taken by startZoom at pinch start; setZoom offsets from it and clamps to the range
     * 0 to mZoomMax.
     */
    private int mZoomOrigin = 0;
    private int mZoomMax = 0;
    /**
     * True from the start of setFocus until the autoFocus callback; while set, the gesture filter
     * drops taps and pinches.
     */
    private boolean mFocusing = false;
    /**
     * Non-null only between onPictureTaken and a retake or exit, so onBackPressedCompat uses it to
     * choose between retaking and leaving.
     */
    private Bitmap mTakenPhoto;
    private SimpleAnimator<?> mTakePhotoButtonAnimator;
    private SimpleAnimator<?> mCompletePhotoButtonAnimator;

    /**
     * Stays "NA" unless the shutter is pressed while the sensor manager exists.
     */
    private String mAzimuth = "NA";
    private String mPitch = "NA";
    private WeatherReportSensorManager mWeatherReportSensorManager;
    private Aiip mAiip;
    private AiipResult mAiipResult;
    /**
     * Set in onInitCamera once the preview size is chosen; while null, onPreviewFrame ignores
     * frames because Aiip needs the frame dimensions.
     */
    private Size mPreviewSize;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGuerrillaCameraBinding.inflate(getLayoutInflater());
        // Returns the insets unconsumed so child views still receive them after the switch margin
        // and bottom padding are adjusted.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsetsCompat) -> {
            // aiip_switch_wrapper の margin.top をステータスバーの高さにして、ステータスバーと重ならないようにする
            final ViewGroup.LayoutParams aiipSwitchParams = binding.aiipSwitchWrapper.getLayoutParams();
            if (aiipSwitchParams instanceof RelativeLayout.LayoutParams) {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aiipSwitchParams;
                final Insets statuBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
                params.setMargins(params.leftMargin, statuBarInsets.top, params.rightMargin, params.bottomMargin);
                binding.aiipSwitchWrapper.setLayoutParams(params);
            }
            // ナビゲーションバーの分の余白をとる
            final Insets systemBarsInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBarsInsets.bottom);
            return windowInsetsCompat;
        });
        // setContentView triggers onContentChanged, so all binding listeners and animators exist
        // before initAiip runs below.
        setContentView(binding.getRoot());

        // 向き計算のため
        mWeatherReportSensorManager = new WeatherReportSensorManager(this);
        // Because the switch listener is already attached, the setChecked call inside initAiip
        // reaches mAiip.setEnabled whenever the stored preference differs from the switch's
        // current state.
        initAiip();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // プレビューに SurfaceView を使うための初期化
        binding.cameraPreview.getHolder().setFormat(PixelFormat.RGB_888);
        binding.cameraPreview.getHolder().setKeepScreenOn(true);
        binding.cameraPreview.getHolder().addCallback(this);

        // フォーカス/ズーム
        action().onGesture(binding.cameraPreview)
            .filter(motion -> mCamera != null && !mFocusing)
            .subscribe(motion -> {
                // Only tap, zoom start and zoom change are handled; any other motion type is
                // ignored.
                switch(motion.type) {
                    case TAP:
                        setFocus(motion.x, motion.y);
                        break;
                    case ZOOM_START:
                        startZoom();
                        break;
                    case ZOOM_CHANGE:
                        setZoom(motion.amount);
                        break;
                }
            });

        // The sensor values are captured at press time rather than at save, so the returned
        // direction matches the moment of the shot.
        action().onClick(binding.takePhotoButton).subscribe(view -> {
            // 写真を撮ったタイミングの向き、ピッチを取得
            if(mWeatherReportSensorManager != null) {
                mAzimuth = mWeatherReportSensorManager.getAzimuthString();
                mPitch = mWeatherReportSensorManager.getPitchString();
            }
            //XXX 撮影（PictureCallback#onPictureTaken()が呼ばれます）
            mCamera.takePicture(this, null, this);
            // Shrinks the shutter button away immediately so it cannot be pressed again while the
            // picture is being taken.
            mTakePhotoButtonAnimator.playForward(null);
        });
        // On IOException the dialog is shown and the activity stays open, keeping the photo
        // available for another attempt.
        action().onClick(binding.completePhotoButton).subscribe(view -> {
            try {
                saveTakenPhotoAndFinish();
            } catch(IOException e) {
                new AlertDialog.Builder(this)
                    .setMessage(R.string.message_unable_to_save_photo)
                    .show();
            }
        });
        // Persists the choice so initAiip restores it next time the screen opens.
        binding.aiipSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            mAiip.setEnabled(checked);
            preferences().set(PreferenceKey.REALTIME_ANALYSIS, checked);

            // Switching on leaves the status hidden until the next analysis result decides whether
            // to show it.
            if(!checked) {
                binding.aiipStatus.setVisibility(View.GONE);
            }
        });

        // アニメーション（拡大/縮小）
        // 初期は拡大（ VISIBLE）、操作に応じて縮小（ GONE ）する
        mTakePhotoButtonAnimator = new SimpleAnimator.Builder<>(binding.takePhotoButton)
            .range(1f, 0f).duration(100)
            .onInitialState((view, visible) -> view.setEnabled(visible))
            .onUpdateState((view, value) -> {
                view.setScaleX(value);
                view.setScaleY(value);
            })
            .onFinalState((view, visible) -> {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                binding.aiipStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
                binding.angle.setVisibility(visible ? View.VISIBLE : View.GONE);
                binding.aiipSwitchWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
            })
            .build();
        // 初期は縮小（ GONE ）、操作に応じて拡大（ VISIBLE ）する
        mCompletePhotoButtonAnimator = new SimpleAnimator.Builder<>(binding.completePhotoButton)
            .range(0f, 1f).duration(100)
            .onInitialState((view, visible) -> view.setVisibility(visible ? View.GONE : View.VISIBLE))
            .onUpdateState((view, value) -> {
                // 右側の余白を width / 4 から 0 に縮めながら、だんだん表示させる
                int screenWidth = getWindow().getDecorView().getWidth();
                binding.completePhotoButton.setAlpha(value);
                // Worked example: with a 1080 px wide window, 1080 / 4 is 270, so at value 0.5 the
                // right padding is 135 px and at value 1 it is 0.
                binding.completePhotoButton.setPadding(0, 0, (int)(screenWidth / 4 * (1 - value)), 0);
            })
            .onFinalState((view, visible) -> view.setEnabled(!visible))
            .build();
    }

    /**
     * Surface が生成されたタイミングで呼ばれる。
     * Surface を保持し、カメラの権限を要求する。
     */
    @Override
    public void surfaceCreated(@NonNull final SurfaceHolder surfaceHolder) {
        // Because onStop releases the camera, this permission round trip is also the path that
        // reopens it when the surface is created again.
        Logger.v(this, "surfaceCreated()");

        // 後で Surface を扱うため、この時点で受け取って保持する
        mSurfaceHolder = surfaceHolder;
        requestPermissions(PermissionSet.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(@NonNull final PermissionState state) {
        Logger.v(TAG, "onRequestPermissionsResult(): state = %s", state);

        // A denied request hands over to the base class with finish as the follow-up action, so
        // the screen closes.
        if(!state.checkPermission()) {
            onRequestPermissionsDenied(state, this::finish, TAG);
            return;
        }

        // Only the camera permission set opens the camera; other granted sets fall through with no
        // action here.
        if(PermissionSet.CAMERA.equals(state)) {
            initCamera();
            analyzePermissionResult(state, PermissionSet.CAMERA);
        }
    }

    /**
     * Surface が変化したタイミングで呼ばれる。
     */
    @Override
    public void surfaceChanged(@NonNull final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        Logger.v(this, "surfaceChanged()");
        // Before permission is granted the camera is still null, so this is skipped; initCamera
        // later starts preview on the stored holder.
        if(mCamera == null) {
            return;
        }

        // Surface が変化したので、プレビューを始めなおす
        // プレビューの開始に失敗した場合はカメラを破棄する
        try {
            // Preview is stopped before the display is reattached, then restarted on the changed
            // surface; any failure releases the camera entirely.
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.setPreviewCallback(GuerrillaCameraActivity.this);
            mCamera.startPreview();
        } catch(Exception e) {
            Logger.e(this, e);
            destroyCamera();
        }
    }

    /**
     * Surface が Destroy されたことを通知する。
     */
    @Override
    public void surfaceDestroyed(@NonNull final SurfaceHolder surfaceHolder) {
        Logger.v(this, "surfaceDestroyed()");
        if(mCamera == null) {
            return;
        }

        Logger.d(this, "カメラを開放します");
        // Only the preview stops here; the camera itself is released by destroyCamera from onStop.
        mCamera.stopPreview();
    }

    @Override
    public boolean onKeyDown(final int keyCode, @NonNull final KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // The hardware camera key acts as the shutter only while the shutter button is
                // visible, that is, after preview started and with no photo awaiting confirmation.
                if(binding.takePhotoButton.getVisibility() == View.VISIBLE) {
                    binding.takePhotoButton.performClick();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBackPressedCompat() {
        // A pending photo turns back into a retake: animations reverse, the bitmap is freed and
        // preview restarts.
        if(mTakenPhoto != null) {
            // 削除/撮影ボタンが縮小/拡大アニメーション中であれば、強制的にアニメーションを終了させる
            if(mCompletePhotoButtonAnimator.isAnimating()) {
                mCompletePhotoButtonAnimator.cancel();
            }
            // The complete button hides first and the shutter button reappears only in the
            // completion callback, so both never show at once.
            mCompletePhotoButtonAnimator.playReverse(() -> mTakePhotoButtonAnimator.playReverse(null));

            Bitmaps.recycle(mTakenPhoto);
            mTakenPhoto = null;

            // プレビュー開始
            mCamera.setPreviewCallback(GuerrillaCameraActivity.this);
            mCamera.startPreview();
        } else {
            super.onBackPressedCompat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The keep-screen-on flag is held only while resumed and is cleared in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if(mWeatherReportSensorManager != null) {
            //XXX センサー開始
            mWeatherReportSensorManager.start();
        }

        // 出力先が Uri として取得できなければ Activity を終了させる
        if((mOutputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT)) == null) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if(mWeatherReportSensorManager != null) {
            //XXX センサー停止
            mWeatherReportSensorManager.stop();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here means a return to the screen goes through surfaceCreated and the
        // permission result again to reopen the camera.
        destroyCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSurfaceHolder = null;
        // Frees the bitmap of a photo that was taken but neither saved nor discarded.
        Bitmaps.recycle(mTakenPhoto);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Camera Related
    //------------------------------------------------------------------------------------------------------------------

    private void initCamera() {
        // カメラの初期化、プレビューの開始
        // 1. カメラのオープンを試みる
        // 2. カメラが見つかれば、プレビューを開始する
        if(mCamera == null) {
            //XXX 初回のみ初期化（オープン）
            onInitCamera();
        } else {
            //XXX mCamera が null でなければ、再接続を試みる
            // 再接続に失敗したら破棄する
            try {
                // Reached when the permission result arrives again while a camera is still held; a
                // failed reconnect releases it.
                mCamera.reconnect();
            } catch(Exception e) {
                Logger.e(this, e);
                destroyCamera();
            }
        }

        // カメラが無ければ終了
        if(mCamera == null) {
            Logger.w(this, "カメラが見つかりません");
            return;
        }

        Logger.d(this, "プレビュー開始");
        try {
            //XXX プレビューの表示先と PreviewCallback を指定
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setPreviewCallback(GuerrillaCameraActivity.this);
            //XXX プレビューを始める
            mCamera.startPreview();
            // 初期化が終わったのでレイアウトを表示する
            binding.takePhotoButton.setVisibility(View.VISIBLE);
        } catch(Exception e) {
            Logger.e(this, e);
            destroyCamera();
        }
    }

    private void onInitCamera() {
        if(mCamera != null) return;

        //XXX 背面カメラを探す
        final int count = Camera.getNumberOfCameras();
        // Takes the first back-facing camera in index order; front cameras are skipped and mCamera
        // stays null if no back camera exists.
        for(int i = 0; i < count; i++) {
            //XXX カメラからメタ情報(向き:CAMERA_FACING_BACK等)を取得
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                //XXX カメラを取得
                final Camera camera = Camera.open(i);
                if(camera != null) {
                    mCamera = camera;
                    mCameraOrientation = cameraInfo.orientation;
                    break;
                }
            }
        }

        // カメラが取得できなければ終了
        if(mCamera == null) return;

        //XXX カメラパラメータ準備
        final Camera.Parameters parameters = mCamera.getParameters();

        // プレビューサイズを取得する
        Camera.Size best = getOptimalSize(parameters.getSupportedPreviewSizes(),
                                          getRatio(binding.cameraPreview.getMeasuredWidth(), binding.cameraPreview.getMeasuredHeight(), mCameraOrientation),
                                          PREVIEW_MAX_SIZE);
        Logger.i(this, "Preview Size: %d x %d", best.width, best.height);
        mPreviewSize = new Size(best.width, best.height);
        parameters.setPreviewSize(best.width, best.height);

        // ホワイトバランスを対応していれば「オート」にする
        final List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
        if(supportedWhiteBalance != null && supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            Logger.i(this, "White Balance: Auto");
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        } else {
            Logger.i(this, "White Balance: No Control");
        }

        // AutoFocus に対応しているモードを確認、設定出来るものは設定、できない場合は標準任せに落とし込む
        final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if(supportedFocusModes != null) {
            //XXX オートフォーカス
            // Continuous が使えるならそれを使う。
            if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // コンティニュアスモードが使えるなら設定する
                Logger.i(this, "Auto Focus Mode: Continuous");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // Auto のみ使える場合はとりあえずこれを利用する
                Logger.i(this, "Auto Focus Mode: Auto");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                // その他の設定の場合は制御出来ない。単に制御を諦める
                Logger.i(this, "Auto Focus Mode: None");
            }
        }

        // FlashMode をデフォルトの設定から変更できる場合は flash をオフにする
        final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // Flash is forced off only when the device lists the off mode; otherwise the current
        // setting is kept.
        if(supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            // 制御出来ることが分かったのでフラッシュをオフにする
            Logger.i(this, "Flash Mode: Force OFF");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            // 制御できない場合はそのまま使う
            Logger.i(this, "Flash Mode: No Control");
        }

        // 手振れ補正を有効化できれば有効化する
        if(parameters.isVideoStabilizationSupported()) {
            Logger.i(this, "Stabilization: ON");
            //XXX 手振れ補正をONにする
            parameters.setVideoStabilization(true);
        }

        // 写真の解像度を取得する
        best = getOptimalSize(parameters.getSupportedPictureSizes(), getRatio(PHOTO_ASPECT_WIDTH, PHOTO_ASPECT_HEIGHT, mCameraOrientation), PICTURE_MAX_SIZE);
        Logger.i(this, "Picture Size: %d x %d", best.width, best.height);
        parameters.setPictureSize(best.width, best.height);

        // 写真のフォーマット、品質
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(PHOTO_QUALITY);

        //XXX パラメーターをセット
        mCamera.setParameters(parameters);

        //XXX カメラの向きに合わせて表示を回転させる
        mCamera.setDisplayOrientation(mCameraOrientation);

        // カメラが正常状態でなくなるとonErrorが呼び出される。
        mCamera.setErrorCallback(this);
    }

    @Override
    public void onError(final int error, final Camera camera) {
        Logger.e(this, "カメラでエラーが発生しました: %d", error);
        // No result is set here, so the caller receives the default cancelled result.
        finish();
    }

    private void destroyCamera() {
        // Safe to call repeatedly: after the first call mCamera is null and later calls return at
        // once.
        if(mCamera == null) return;

        mCamera.stopPreview();
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera.setZoomChangeListener(null);
        mCamera.setErrorCallback(null);
        mCamera = null;
    }

    /**
     * 指定された位置にフォーカスを合わせる。
     *
     * @param x
     *            フォーカスを合わせる位置の x 座標 [px]
     * @param y
     *            フォーカスを合わせる位置の y 座標 [px]
     */
    private void setFocus(final int x, final int y) {
        if(mCamera == null) return;

        final Camera.Parameters parameters = mCamera.getParameters();
        // Zero focus areas means the camera cannot focus on a region, so taps are ignored.
        if(parameters.getMaxNumFocusAreas() == 0) {
            Logger.w(this, "このカメラはフォーカスに対応していません");
            return;
        }
        // Set here and cleared only in the autoFocus callback, keeping one focus request in flight
        // at a time.
        if(mFocusing) return;
        mFocusing = true;

        // 画面の位置 [0, 0], [width, height] を、カメラの座標 [-1000, -1000], [1000, 1000] に
        // 変換する。[0,0] の位置を [-1000,-1000] に、[w,h] の位置を [1000, 1000] に線形変換。
        int cx = 2 * 1000 * x / binding.cameraPreview.getWidth() - 1000;
        int cy = 2 * 1000 * y / binding.cameraPreview.getHeight() - 1000;

        // カメラセンサー座標系での座標に変換する
        if(mCameraOrientation != 0) {
            final Matrix matrix = new Matrix();
            // Rotating by minus the mounting angle turns screen axes into sensor axes; at 90
            // degrees the point (cx, cy) becomes (cy, -cx).
            matrix.setRotate(-mCameraOrientation);
            float[] ar = { cx, cy };
            matrix.mapPoints(ar);
            cx = (int) ar[0];
            cy = (int) ar[1];
        }

        // 矩形がカメラ座標の範囲に収まるよう 5% 内側に収める
        cx = cx < -950 ? -950 : 950 < cx ? 950 : cx;
        cy = cy < -950 ? -950 : 950 < cy ? 950 : cy;

        // 変換後の座標を中心とした 100x100 の矩形をフォーカス領域にする
        final Camera.Area focus = new Camera.Area(new Rect(cx - 50, cy - 50, cx + 50, cy + 50), 1000);

        // 対応していれば測光領域にも同じ領域を設定する
        parameters.setFocusAreas(Collections.singletonList(focus));
        if(parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(focus));
        }

        // 対応していればフォーカスモードを auto に変更する
        if(!Strings.equals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode())) {
            final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if(supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        mCamera.setParameters(parameters);
        Logger.d(this, "フォーカス開始: %s", focus.rect);

        // Cancels any focus run still pending so the new area takes effect from a clean state.
        mCamera.cancelAutoFocus();
        mCamera.autoFocus((success, camera) -> {
            Logger.d(this, success ? "フォーカス完了" : "フォーカス失敗");
            // Clearing the flag lets the gesture filter pass taps and pinches again, whether focus
            // succeeded or not.
            mFocusing = false;
        });
    }

    private void startZoom() {
        if(mCamera == null) return;

        final Camera.Parameters parameters = mCamera.getParameters();
        if(!parameters.isZoomSupported()) {
            Logger.w(this, "このカメラはズームに対応していません");
            return;
        }

        // Both values are read once per pinch so setZoom works from a fixed origin instead of
        // compounding changes.
        mZoomOrigin = parameters.getZoom();
        mZoomMax = parameters.getMaxZoom();
    }

    /**
     * ズームの値を変更する。
     *
     * @param diff
     *            変更量
     */
    private void setZoom(final int diff) {
        // 開始時のズーム値と変更量から変更後のズーム値を求める。
        // ただし、ズーム値は有効範囲に収まっている必要があるので、有効範囲に収める。
        if(mCamera == null) return;

        final Camera.Parameters parameters = mCamera.getParameters();
        if(!parameters.isZoomSupported()) {
            Logger.w(this, "このカメラはズームに対応していません");
            return;
        }

        // (diff - 100) の 1/10 を開始時のズーム値に加える
        final int target = Math.min(Math.max(mZoomOrigin + (diff - 100) / 10, 0), mZoomMax);
        // Skips setParameters when the pinch has not moved the target, avoiding a camera round
        // trip per gesture event.
        if(parameters.getZoom() != target) {
            Logger.v(this, "ズーム開始: target = %d", target);
            parameters.setZoom(target);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public void onShutter() {
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        // Stopping preview freezes the view on the shot and stops frames reaching Aiip until a
        // retake restarts it.
        mCamera.stopPreview();

        mTakenPhoto = Bitmaps.decode(data, Bitmap.Config.ARGB_8888);
        if(mCameraOrientation % 360 != 0) {
            // カメラの向きの分だけ回転させたものを mTakenPhoto とする
            final Matrix m = new Matrix();
            // At 90 degrees a landscape 2560x1440 JPEG becomes a 1440x2560 portrait bitmap; the
            // decoded original is recycled once the copy exists.
            m.postRotate(mCameraOrientation);
            Bitmap bitmap = Bitmap.createBitmap(mTakenPhoto, 0, 0, mTakenPhoto.getWidth(), mTakenPhoto.getHeight(), m, false);
            Bitmaps.recycle(mTakenPhoto);
            mTakenPhoto = bitmap;
        }

        // View の更新は MainThread で行う
        runOnUiThread(() -> mCompletePhotoButtonAnimator.playForward(null));
    }

    private void saveTakenPhotoAndFinish() throws IOException {
        // Without a usable bitmap the click does nothing and the screen stays open.
        if(!Bitmaps.isAvailable(mTakenPhoto)) return;

        // With no output Uri the bitmap is not written, but the result below is still set and the
        // screen finishes.
        if(mOutputUri != null) {
            OutputStream out = null;
            try {
                out = getContentResolver().openOutputStream(mOutputUri);
                Bitmaps.save(mTakenPhoto, out, Bitmap.CompressFormat.JPEG, PHOTO_QUALITY);
                Logger.i(this, "写真を保存しました: %s", mOutputUri);
            } catch(IOException e) {
                Logger.e(this, e);
                throw e;
            } finally {
                // The stream is closed even when saving fails; the IOException is rethrown so the
                // click handler can show its dialog.
                Closeables.close(out);
            }
        }

        final Intent data = new Intent();
        // 実際に写真をとったコンパスの方位、ピッチを返す
        if(mWeatherReportSensorManager != null) {
            data.putExtra(INTENT_KEY_AZIMUTH, mAzimuth);
            data.putExtra(INTENT_KEY_PITCH, mPitch);
        }
        // Analysis data is attached only when the switch is on and at least one result has
        // arrived.
        if(isGuerrillaEnabled() && mAiipResult != null) {
            mAiipResult.writeTo(data);
        }

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 非対応のため、{@link UnsupportedOperationException}をスローする。
     */
    @Override
    public void showFragment(final Fragment fragment, final String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * カメラのプレビュー画面/生成される写真の縦横比を取得する。
     *
     * @param width
     *            画面サイズの幅 [px]
     * @param height
     *            画面サイズの高さ [px]
     * @param orientation
     *            向き [deg]
     * @return 縦横比
     */
    private static double getRatio(final int width, final int height, final int orientation) {
        // Only the absolute values matter after rotation, so 90 and 270 degrees both swap the
        // ratio: getRatio(9, 16, 90) gives 16/9, while orientation 0 gives 9/16.
        final float[] rect = { width, height };
        {
            final Matrix m = new Matrix();
            m.setRotate(orientation);
            m.mapPoints(rect);
        }
        return Math.abs((double) rect[0]) / Math.abs((double) rect[1]);
    }

    /**
     * {@link Camera.Size} 配列から指定された縦横比と大きさに最も近い {@link Camera.Size} を選択する。
     *
     * @param supported
     *            サポートしているサイズ一覧
     * @param ratio
     *            縦横比
     * @param size
     *            利用するサイズ [px]
     * @return 縦横比と大きさが最も近い {@link Camera.Size}
     */
    @NonNull
    private static Camera.Size getOptimalSize(@NonNull final List<Camera.Size> supported, final double ratio, final int size) {
        // Sorting a copy leaves the camera's own list untouched; the first entry after sorting is
        // the best match, and an empty list throws on get(0).
        final List<Camera.Size> sizes = new ArrayList<>(supported);
        Collections.sort(sizes, new CameraSizeComparator(ratio, size));
        return sizes.get(0);
    }

    /**
     * カメラで利用するサイズの比較を行う。
     */
    private static class CameraSizeComparator implements Comparator<Camera.Size> {
        private final double mTargetRatio;
        private final int mTargetSize;

        /**
         * @param targetRatio 検査対象の縦横比
         * @param targetSize 検査対象の大きさ（縦、横何れかのプロパティ）
         */
        private CameraSizeComparator(final double targetRatio, final int targetSize) {
            mTargetRatio = targetRatio;
            mTargetSize = targetSize;
        }

        @Override
        public int compare(@NonNull final Camera.Size left, @NonNull final Camera.Size right) {
            // 理想の縦横比との差が小さいほど左側に来るようにソートする
            double ratioDiffL = Math.abs(mTargetRatio - (double) left.width / left.height);
            double ratioDiffR = Math.abs(mTargetRatio - (double) right.width / right.height);
            if(ratioDiffL < ratioDiffR) return -1;
            if(ratioDiffR < ratioDiffL) return +1;

            // 縦横比が同じ場合は目的の大きさとの差が小さいほど左側に来るようにソートする
            final int diffL = Math.max(Math.abs(mTargetSize - left.width), Math.abs(mTargetSize - left.height));
            final int diffR = Math.max(Math.abs(mTargetSize - right.width), Math.abs(mTargetSize - right.height));
            if(diffL < diffR) return -1;
            if(diffR < diffL) return +1;
            return 0;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Frames that arrive before onInitCamera has set the preview size, or with no analyser,
        // are dropped.
        if(mAiip == null || mPreviewSize == null) return;

        // A null direction shows a blank label instead of a wind-direction name.
        final Direction16 direction = Direction16.from(mWeatherReportSensorManager.getAzimuth());
        final float pitch = mWeatherReportSensorManager.getPitch();
        // The direction and pitch label is refreshed on every preview frame, whether or not
        // analysis runs.
        binding.angle.setText(getString(R.string.format_guerrilla_camera_direction, getString(direction != null ? direction.windTextRes : R.string.blank), (int) pitch));

        // At zero or negative pitch the status is hidden and analysis is skipped for that frame.
        if(pitch <= 0) {
            if(binding.aiipStatus.getVisibility() != View.GONE) {
                binding.aiipStatus.setVisibility(View.GONE);
            }
            return;
        }

        if(mAiip.isEnabled()) {
            //XXX 画像処理実行
            mAiip.calculate(data, mPreviewSize, pitch);
        }
    }

    private void initAiip() {
        // The callback keeps the latest non-null result for saveTakenPhotoAndFinish and shows the
        // status only for a cumulonimbus result whose rank is decidable.
        mAiip = new Aiip(this, aiipResult -> {
            if(aiipResult != null) {
                mAiipResult = aiipResult;
                if(aiipResult.isCumulonimbus() && !aiipResult.isUndecidableRank()) {
                    binding.aiipStatus.setText(getString(R.string.format_cumulonimbus_detected, aiipResult.getCbRank()));
                    if(binding.aiipStatus.getVisibility() != View.VISIBLE) {
                        binding.aiipStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(binding.aiipStatus.getVisibility() != View.GONE) {
                        binding.aiipStatus.setVisibility(View.GONE);
                    }
                }
            } else {
                if(binding.aiipStatus.getVisibility() != View.GONE) {
                    binding.aiipStatus.setVisibility(View.GONE);
                }
            }
        });

        // Real-time analysis defaults to on when no preference has been stored.
        final boolean checked = preferences().get(PreferenceKey.REALTIME_ANALYSIS, true);
        binding.aiipSwitch.setChecked(checked);
    }

    private boolean isGuerrillaEnabled() {
        // Decides whether the analysis result is returned with the photo; it reflects the switch
        // through mAiip.setEnabled.
        return mAiip != null && mAiip.isEnabled();
    }

    @Nullable
    public static String getAzimuth(@Nullable final Intent intent) {
        // A null intent returns null, which Contract.parseResult treats as a failed capture.
        if(intent == null) return null;
        return intent.getStringExtra(INTENT_KEY_AZIMUTH);
    }

    @Nullable
    public static String getPitch(@Nullable final Intent intent) {
        if(intent == null) return null;
        return intent.getStringExtra(INTENT_KEY_PITCH);
    }

    /**
     * ゲリラ投稿画面を呼び出す {@link ActivityResultContract}。
     */
    public static class Contract extends ActivityResultContract<Void, Result> {
        private final String authority;
        /**
         * The activity writes to a FileProvider Uri for this file, and parseResult checks the same
         * file afterward.
         */
        private final File outputFile;

        /**
         * @param fileProviderAuthority 利用する FileProvider の authority
         * @param outputFile 写真の出力先ファイル（FileProvider 経由で Uri にして渡す）
         */
        public Contract(@NonNull final String fileProviderAuthority, @NonNull final File outputFile) {
            authority = fileProviderAuthority;
            this.outputFile = outputFile;
        }

        @NonNull
        @Override
        public Intent createIntent(@NonNull final Context context, @NonNull final Void input) {
            // The file is exposed as a content Uri under the given authority and sent as
            // EXTRA_OUTPUT, which onResume requires.
            final Uri outputUri = FileProvider.getUriForFile(context, authority, outputFile);
            return new Intent(context, GuerrillaCameraActivity.class).putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        @Override
        public Result parseResult(final int resultCode, @Nullable final Intent intent) {
            // Cancelled or data-less results, including the one left by a camera error, map to
            // null.
            if(resultCode != Activity.RESULT_OK || intent == null) return null;
            // The output file must exist and be readable, so a result set without writing a file
            // is rejected.
            if(!(outputFile.isFile() && outputFile.canRead() && outputFile.length() >= 0)) return null;
            final String azimuth = getAzimuth(intent);
            final String pitch = getPitch(intent);
            final AiipResult aiipResult = AiipResult.fromIntent(intent);
            // Azimuth and pitch are required; the analysis result may be null and is passed
            // through as is.
            if(azimuth == null || pitch == null) return null;
            return new Result(azimuth, pitch, outputFile, aiipResult);
        }
    }

    /**
     * {@link Contract} から受け取る結果のフォーマット。
     * 撮影時の方位・仰角、写真の保存先、解析結果をまとめる。
     */
    public static class Result {
        private final String azimuth;
        private final String pitch;
        private final File photoFile;
        private final AiipResult aiipResult;

        /**
         * Package-private, so Result instances come from Contract.parseResult rather than outside
         * callers.
         */
        Result(@NonNull final String azimuth, @NonNull final String pitch, @NonNull final File outputFile, @Nullable final AiipResult aiipResult) {
            this.azimuth = azimuth;
            this.pitch = pitch;
            this.photoFile = outputFile;
            this.aiipResult = aiipResult;
        }

        /**
         * 写真を撮影した際の方位角度。
         *
         * @return 方位角度を文字列で
         */
        @NonNull
        public String getAzimuth() {
            return azimuth;
        }

        /**
         * 写真を撮影した際の仰角。
         *
         * @return 仰角を文字列で
         */
        @NonNull
        public String getPitch() {
            return pitch;
        }

        /**
         * Null when analysis was switched off at save time or no result had arrived.
         */
        @Nullable
        public AiipResult getAiip() {
            return aiipResult;
        }

        /**
         * 撮影した写真の保存先。
         *
         * @return 写真の保存先
         */
        @NonNull
        public File getPhotoFile() {
            return photoFile;
        }
    }
}
