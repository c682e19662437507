/*
 * Carries one rain report from the capture screen to the send screen as a serializable intent
 * extra, then posts it as a multipart form. The camera screen fills tilt, roll and direction
 * through setCurrentStatus and the photo path through setPhotoFileName, then calls rotateImage,
 * which shrinks the saved JPEG and turns it by an amount derived from roll. Fields such as lat,
 * lon, id and comment are set by callers, and sendInputItem reads them all and stores the outcome
 * in sendResult. Angle and direction are recorded and sent only for daytime detection reports.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.MultiPartSender;

/**
 * ゲリラ雨投稿データを取り扱うためのクラス.</br>
 * レポート送信時まで値を保持
 */
public class GuerrillaCameraData implements Serializable {
	// シリアルバージョンID
	private static final long serialVersionUID = 2L;

	// 投稿種別を値として保持
	// ゲリラ雨の雨雲を探す
	public static int TYPE_SUSPECT = 1;
	// ゲリラ雨を見た
	public static int TYPE_GUERRILLA = 2;
	// 大雨被害の状況
	public static int TYPE_DAMAGE = 3;
	// 投稿種別
	public int reportType;
	// 送信時のhexcode
	public String hexcode;

	// 昼夜の区別（"day"で昼間）
	public String dayNight = "day";
	// 未設定時に使用する値
	public static int VAL_UNDEFINED = 9999;
	// 角度（探知型）
	public int angle = VAL_UNDEFINED;
	// roll（傾き左右）
	public int roll = VAL_UNDEFINED;
	// 方角（探知型）
	public int direction = VAL_UNDEFINED;
	// 真上を向いているかの判断のもの
	public boolean isAbove;
	// 緯度、経度
	public String lat;
	public String lon;
	// キャリア
	public String carrier;
	// report_val
	public String report_val;
	// コメント
	public String comment;
	// ID
	public String id;
	// 送信結果
	public int sendResult = -1;
	// 写真ファイル名
	public String photoFileName;

	// コンストラクタ（報告型）
	public GuerrillaCameraData(final int type, String hexCode) {
		// dayNight keeps its field default with this constructor.
		reportType = type;
		hexcode = hexCode;
	}

	// コンストラクタ（探知型）
	public GuerrillaCameraData(final int type, String daynite, String hexCode) {
		reportType = type;
		dayNight = daynite;
		hexcode = hexCode;
	}

	// 現在の状態をセット
	public void setCurrentStatus(final int cloudAngle, final int cloudRoll, final int cloudDirection) {
		// Roll is stored for every type because it drives photo rotation; angle, direction and
		// isAbove change only for daytime detection reports, otherwise they keep their previous
		// values.
		roll = cloudRoll;
		// 探知型でかつ昼間の場合のみ、角度、方角をセット
		if (reportType == TYPE_SUSPECT && dayNight.equals("day")) {
			angle = cloudAngle;
			direction = cloudDirection;
			// Same 60-degree threshold the camera screen uses for its overhead label.
			isAbove = (angle > 60) ? true : false;
		}
	}

	public void setPhotoFileName(String filename) {
		photoFileName = filename;
	}

	public int getRotationFromRoll() {
		int rotation = 0;
		// Maps roll to a turn: -135 up to -45 gives 0, -45 to 45 gives 90 (e.g. roll 10), above 45
		// to 135 gives 180; anything else, including VAL_UNDEFINED, gives 0.
		if (roll != VAL_UNDEFINED) {
			// -45から-135度は、通常画像をそのまま
			if (roll >= -135 && roll < -45) {
				rotation = 0;
			}
			// -45から45度は90度（スマホを右に倒して横向き）
			else if (roll >= (-45) && roll <= 45) {
				rotation = 90;
			} else if (roll > 45 && roll <= 135) {
				rotation = 180;
			}
		}
		return rotation;
	}

	// 写真ローテーション
	public void rotateImage() {
		int rotation = getRotationFromRoll();
		Log.e("rotateImage", "rotate:" + rotation);
		rotate(rotation);
	}

	// 写真を縮小・回転して上書き保存
	public void rotate(int rotation) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoFileName, opt);

			// brush is the shorter side of the stored image, read without decoding pixels.
			int brush = 0;
			if (opt.outHeight > opt.outWidth) {
				brush = opt.outWidth;
			} else {
				brush = opt.outHeight;
			}

			// Ceiling of shorter side over 960: 1536 gives 1 with remainder 576, so 2, which
			// GLHelpers.nextPow turns into the sample size.
			int sampleScale = brush / 960;
			if (brush % 960 != 0)
				sampleScale += 1;
			int m_sampleSize = GLHelpers.nextPow(sampleScale);

			opt.inJustDecodeBounds = false;
			opt.inSampleSize = m_sampleSize;

			Bitmap baseBitmap = BitmapFactory.decodeFile(photoFileName, opt);

			int tmphy = baseBitmap.getHeight();
			int tmpwd = baseBitmap.getWidth();

			if (baseBitmap.getHeight() > baseBitmap.getWidth()) {
				tmphy = baseBitmap.getWidth();
			} else {
				tmphy = baseBitmap.getHeight();
			}

			if (baseBitmap.getHeight() > baseBitmap.getWidth()) {
				tmpwd = baseBitmap.getHeight();
			} else {
				tmpwd = baseBitmap.getWidth();
			}

			float rate = 0;
			// Fits the image within 960 on the short side and 1280 on the long side: 1600x1200
			// gives min(0.8, 0.8) = 0.8, so 1280x960.
			rate = Math.min(960.0f / tmphy, 1280.0f / tmpwd);

			int mImageHeight = 0;
			int mImageWidth = 0;

			// The scale is applied only when it is below 1, so small images are never enlarged.
			if (rate < 1.0f) {
				mImageHeight = (int) (baseBitmap.getHeight() * rate);
			} else {
				mImageHeight = baseBitmap.getHeight();
			}
			if (rate < 1.0f) {
				mImageWidth = (int) (baseBitmap.getWidth() * rate);
			} else {
				mImageWidth = baseBitmap.getWidth();
			}

			Bitmap tmpBitmap = Bitmap.createScaledBitmap(baseBitmap, mImageWidth, mImageHeight, true);
			baseBitmap.recycle();

			// 回転処理
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);

			// 回転後の画像生成
			Bitmap rotatedImage = Bitmap.createBitmap(tmpBitmap, 0, 0, mImageWidth, mImageHeight, matrix, true);
			tmpBitmap.recycle();

			File pictFile = new File(photoFileName);
			// Overwrites the same file the camera saved, so photoFileName stays valid.
			FileOutputStream os = new FileOutputStream(pictFile);
			rotatedImage.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			rotatedImage.recycle();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 緯度、経度が有効なものかを返す
	public boolean isValidLatLon() {
		// Both coordinates must be non-null and non-empty.
		return (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) ? true : false;
	}

	// 端末の緯度、経度を入力
	public void setLatLon(String xlat, String xlon) {
		lat = xlat;
		lon = xlon;
	}

	// 各種データのwebサービスへのPOST
	public void sendInputItem() {
		try {
			String postUrl = "https://app.example/ip/guerrilla/submit.cgi";
			MultiPartSender sender = new MultiPartSender(new URL(postUrl));

			// These five fields are passed on as they are, without checks.
			sender.setStringValue("id", id);
			sender.setStringValue("carrier", carrier);
			sender.setStringValue("lon", lon);
			sender.setStringValue("lat", lat);
			sender.setStringValue("report_val", report_val);

			if (isValid(comment)) {
				sender.setStringValue("comment", comment);
			}

			// 探知型の昼間報告の場合のみ角度、方角をセット
			if (reportType == TYPE_SUSPECT && dayNight.equals("day")) {
				// Angle is omitted when the phone faced the sky or no reading was taken.
				if (!isAbove && angle != VAL_UNDEFINED) {
					sender.setStringValue("angle", String.valueOf(angle));
				}
				// Direction is sent as OH when overhead, as the degree value when one was
				// recorded, and as NA otherwise.
				if (isAbove) {
					sender.setStringValue("direction", "OH");
				} else if (direction >= 0 && direction != VAL_UNDEFINED) {
					sender.setStringValue("direction", String.valueOf(direction));
				} else {
					sender.setStringValue("direction", "NA");
				}
			}
			// 写真がある場合
			if (isValid(photoFileName)) {
				sender.setImageFile("photo", photoFileName);
			}
			sendResult = sender.send();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			// 3 marks an unusable address; the starting -1 remains when no send was attempted.
			sendResult = 3;
		}
	}

	// 値が正当かどうかを判断
	public boolean isValid(String val) {
		// Non-null and non-empty counts as valid.
		return (val != null && val.length() > 0) ? true : false;
	}

}
