/*
 * Runs a profile editing screen. onCreate fills the rows from a SoratomoMyProfile passed in the
 * intent, and display then attaches a click handler to each row and to the send button. Each row
 * opens its own editing activity, seeded with the current value from CODEMAP. The result comes
 * back through onActivityResult, which forwards it to onTabbedActivityResult, and is written into
 * CODEMAP, into the matching field of REPO and into the row's TextView. JPEG photos from the
 * camera or gallery are turned upright and shrunk by rotateImage and rotate before setRepoPhoto
 * shows them, and sending runs REPO's submit on CommonExecutor and reports its result code through
 * commonDialog.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Dialogs.CommonAlertDialog;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfile;
import wni.RenvanixTouch.Smart.TabbedActivity;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfile extends TabbedActivity {
	/**
	 * Request codes for the sub-screens. Results are routed by these values in onActivityResult
	 * and onTabbedActivityResult, so each must stay distinct, and none may be 0, which
	 * commonDialog uses for its alert.
	 */
	private static final int REPORTER_NAME = 1000;
	private static final int REPORT_PLACE = 1001;
	private static final int BIRTHDAY = 1002;
	private static final int REPORTER_GENDER = 1003;
	private static final int REPORTER_COMM = 1004;
	private static final int REPORTER_PHOTO = 1005;
	private static final int PHOTO_CAMERA_ACTIVITY = 1006;
	private static final int PHOTO_PICK_ACTIVITY = 1007;
	private static final int REPORTER_PLOT = 1008;
	private static final int REPORTER_TERM = 1009;
	private static final int REPORTER_MAIL = 1010;
	private static final int REPORTER_APPEAR = 1011;
		
	private ProgressDialog progressDialog;
	private FakeTabHolder parent;
	/**
	 * Fixed reference to the activity for inner listeners that need it, such as
	 * LoginPrefs.getAuthkey and setTabbedResult.
	 */
	final SoratomoEditProfile ref = this;
	
	/**
	 * Holds both the camera output file and every JPEG that rotate writes, under the same file
	 * name. A rotated camera photo therefore overwrites the capture it was read from.
	 */
	private final String CAMERA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+"/Android/data/wni.RenvanixTouch.jp/files";
	/**
	 * Last measured size of the photo ImageView. It is kept across recreation through the saved
	 * instance state, so setRepoPhoto can still pick a sample size before the view is laid out.
	 */
	private int photoViewW = 0;
	private int photoViewH = 0;
	// 編集画面で呼出し・変更・＋する項目の為のリスト
	private final Map<String, String> CODEMAP = new HashMap<String, String>();
	
	private final HashMap<String, String> gender_map = new HashMap<String, String>();
	private ProgressDialog progressSend;
	private Handler handler;
	/**
	 * Holds the values that are actually submitted. Every result branch and displayMyprofile write
	 * REPO alongside CODEMAP, but some values differ in form: for example, plot is "Y" or "N" here
	 * but "approval" or "disapproval" in CODEMAP.
	 */
	private SoratomoProfileController REPO = new SoratomoProfileController();
	
	private SoratomoMyProfile myProfile;
	Future<SoratomoDataService.Binder> soratomoMyProfileDataGetter;
	
	/**
	 * Maps the two gender codes to their Japanese display labels.
	 */
	public SoratomoEditProfile() {
		this.gender_map.put("MALE", "男性");
		this.gender_map.put("FEMALE", "女性");
	}
	
	// データ表示
	private void display() {
		Button sndbtn = (Button)findViewById(R.id.all_close_btn);
		sndbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				REPO.lang = SoratomoEditProfile.this.getResources().getString(R.string.lang);
				// lang and id are set on every tap, before validation, so the submitted request
				// always carries the current login key.
				REPO.id = LoginPrefs.getAuthkey(ref);
				
				// 必須項目/選択項目のチェック
				if (!REPO.checkInputItem()) {
					// Message 7 is the alert for failed input validation. Sending stops here and
					// no spinner is shown.
					commonDialog(7);
					return ;
				}
				// The spinner is cancelable, so the user can close it while the send keeps running
				// in the background.
				progressSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				String msg = SoratomoEditProfile.this.getText(R.string.prof_dialog_sending).toString();
				progressSend.setMessage(msg);
				progressSend.setCancelable(true);
				progressSend.show();
				
				// The network send runs off the UI thread. Its result is posted through handler,
				// which onCreate creates on the UI thread, so dismiss and the dialog run on that
				// thread.
				CommonExecutor.instance.execute(new Runnable() {	
					public void run() {
						REPO.sendInputItem();
						handler.post(new Runnable() {
							public void run() { 
								progressSend.dismiss();
								// sendResult is passed straight to commonDialog, which chooses the
								// message for codes 0 and 2 to 7.
								commonDialog(REPO.sendResult);
								Log.e("test", "send ok");
							}
						});
					}
				});
				
			}
		}); 

		
		// 顔写真 
		LinearLayout llphoto = (LinearLayout)findViewById(R.soratomo_edit.pedit_button_photo);
		llphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				final String dialog1 = res.getString(R.string.srepo_select_photo_dialog_1);
				final String dialog2 = res.getString(R.string.srepo_select_photo_dialog_2);
				final String dialog3 = res.getString(R.string.srepo_select_photo_dialog_3);
				
				// 画像選択ダイアログに表示する項目。REPO.imagefilenameが有効なら写真削除項目を出す
				int size = 2;
				// The dialog has two entries, camera and gallery, plus a third delete entry only
				// when a photo is already set. Item index 2 can therefore only be chosen when size
				// is 3.
				if (REPO.isValid(REPO.imagefilename)) {
					size = 3;
				}
				CharSequence[] dialogItems = new CharSequence[size];
				dialogItems[0] = dialog1;
				dialogItems[1] = dialog2;
				if (size == 3) {
					dialogItems[2] = dialog3;
				}
				// キャンセルボタンの文言
				final String cancel = getResources().getString(R.string.srepo_cancel);
				
				// 画像選択ダイアログ
				new AlertDialog.Builder(SoratomoEditProfile.this)
				.setItems(dialogItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 「写真を撮る」を選択
						if (item == 0) {
							// The directory has to exist before the camera app can write to
							// EXTRA_OUTPUT. A SecurityException from mkdirs is ignored and the
							// capture is started anyway.
							File chdir = new File(CAMERA_DIR);
							if (!chdir.isDirectory()) {
								try {
									chdir.mkdirs();
								}
								catch (SecurityException e) {
								}
							}
							String filename = getResources().getString(R.string.srepo_photo_filename);
							String camFile = CAMERA_DIR+"/"+filename;
							
							// The camera is given a fixed output file, and onActivityResult
							// rebuilds the same path from CAMERA_DIR and the same string resource,
							// because this intent returns no path.
							Intent cam = new Intent("android.media.action.IMAGE_CAPTURE");
							cam.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camFile)));
							startActivityForResult(cam, PHOTO_CAMERA_ACTIVITY);
						}
						// ギャラリーから選択を選択
						else
						if (item == 1) {
							// The gallery result is a content Uri, which onActivityResult resolves
							// to a file path through MediaStore.
							Intent pick = new Intent(Intent.ACTION_PICK);
							pick.setType("image/*");
							startActivityForResult(pick, PHOTO_PICK_ACTIVITY);
						}
						// 「写真削除」を選択
						else
						if (item == 2) {
							// 削除確認のダイアログをだす
							CharSequence[] delItem = getResources().getStringArray(R.array.repo_del_photo_dialog);
							new AlertDialog.Builder(SoratomoEditProfile.this)
							.setItems(delItem, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface deldialog, int item) {
									// 削除を選択
									if (item == 0) {
										// Clearing imagefilename makes REPO.isValid fail on the
										// next tap, so the delete entry disappears, and the
										// placeholder icon is shown again.
										REPO.imagefilename = "";
										ImageView iv = (ImageView)findViewById(R.soratomo_edit.photo);
										iv.setImageResource(R.drawable.report_icon_feeling_enabled);
									}
									// キャンセルを選択時は何もしない
								}
							})
							.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface deldialog, int id) {
									deldialog.cancel();
								}
							})
							.show();
							
						}
					}
					
				})
				// キャンセル
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.show();
			}
		}); 
		// 本名
		String strName = this.CODEMAP.get("name");
		// The name row is filled from CODEMAP, which displayMyprofile has already populated
		// because onCreate calls it before display.
		if (strName != null && strName.length() != 0) {
			TextView tv11 = (TextView)findViewById(R.soratomo_edit.soratomo_pedit_name_val);
			tv11.setText(this.CODEMAP.get("name"));
		}
		LinearLayout llrname = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_name);
		llrname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 本名入力画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfileName.class);
				String rname;
				rname = SoratomoEditProfile.this.CODEMAP.get( "name");
				
				// Each row follows the same launch pattern. The current value is passed only when
				// it is non-null. When hosted in a FakeTabHolder, the parent starts the activity
				// and the result returns via onTabbedActivityResult. Otherwise the activity starts
				// it directly and onActivityResult forwards the result.
				intent.putExtra( "type", "name");
				// 現在の名前をreportNameに渡す
				if( rname != null) {
					intent.putExtra( "name", rname);
				}
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, REPORTER_NAME);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, REPORTER_NAME);
				}
			}
		});
		

		// 居住地
		LinearLayout llplace = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_place);
		llplace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 居住地入力画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfilePlace.class);
				String place;
				
				place = SoratomoEditProfile.this.CODEMAP.get( "place");
				
				// 現在選択されている居住地を渡す
				if( place != null) {
					intent.putExtra( "place", place);
				}
				
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, REPORT_PLACE);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, REPORT_PLACE);
				}
			}
		});
		//		報告者誕生日
		LinearLayout llbirthday = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_birthday);
		llbirthday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 報告者の誕生日入力画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfileBirthday.class);
				String year;
				String month;
				String day;
				String show;
				
				// All four birthday extras are always put, even when CODEMAP has no entry for them
				// and the value is null.
				year = SoratomoEditProfile.this.CODEMAP.get( "year");
				intent.putExtra( "year", year);				
				month = SoratomoEditProfile.this.CODEMAP.get( "month");
				intent.putExtra( "month", month);
				day = SoratomoEditProfile.this.CODEMAP.get( "day");
				intent.putExtra( "day", day);
				show = SoratomoEditProfile.this.CODEMAP.get( "show");
				intent.putExtra( "show", show);
				
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, BIRTHDAY);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, BIRTHDAY);
				}
			}
		});	
		//		報告者性別
		LinearLayout llgender = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_gender);
		llgender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 性別選択画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfileGender.class);
				String strGender;
				// CODEMAP "gender" holds the raw gender string from the profile or from the
				// previous result.
				strGender = SoratomoEditProfile.this.CODEMAP.get( "gender");
				//現在の性別を渡す
				if( strGender != null) {
					intent.putExtra( "gender", strGender);
				}
				
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, REPORTER_GENDER);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, REPORTER_GENDER);
				}
			}
		});
		
		// コメント
		LinearLayout llcomment = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_comment);
		llcomment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// コメント入力画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfileComment.class);
				String cmmt;
				// The current comment is taken from CODEMAP, which holds the profile's msg or the
				// last returned comment.
				cmmt = SoratomoEditProfile.this.CODEMAP.get( "comment");
				//現在のコメントを渡す
				if( cmmt != null) {
					intent.putExtra( "comment", cmmt);
				}
				
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, REPORTER_COMM);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, REPORTER_COMM);
				}
			}
		});
		
		// マッププロット状態
		LinearLayout llplot = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_visible);
		llplot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// マッププロット画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfileMapPlotStatus.class);
				String strPlot;
				// CODEMAP "plot" is "approval" or "disapproval" from displayMyprofile, or the
				// plotstatus string returned by the plot screen.
				strPlot = SoratomoEditProfile.this.CODEMAP.get( "plot");
				if( strPlot != null) {
					intent.putExtra( "plot", strPlot);
				}
				
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, REPORTER_PLOT);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, REPORTER_PLOT);
				}
			}
		});
		
		// 登録更新可能期間
		LinearLayout llterm = (LinearLayout)findViewById(R.soratomo_edit.pedit_btn_term);
		llterm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// アプリ内報告有効期間画面へ移行
				Intent intent = new Intent(SoratomoEditProfile.this, SoratomoEditProfileTerm.class);
				String strTerm;
				strTerm = SoratomoEditProfile.this.CODEMAP.get( "term");
				// CODEMAP "term" may hold "y", "0", a localized restart label, an eight-digit
				// start value or an empty string. Only "0" is singled out, and every other value,
				// including null, is passed as it stands.
				if(strTerm!=null && strTerm.equals("0")){
					// ”0”か”0以外か”の判定フラグ用
					intent.putExtra( "term", "0");
				
				}
				// 終了の指定(日付)
				else {
					intent.putExtra( "term", strTerm);
				}
				
				if( SoratomoEditProfile.this.parent != null) {
					SoratomoEditProfile.this.parent.startTabbedActivityForResult( intent, REPORTER_TERM);
				}
				else {
					SoratomoEditProfile.this.startActivityForResult( intent, REPORTER_TERM);
				}
			}
		});
		
	}
	

	/*
	 *  共通ダイアログ処理
	 */
	public void commonDialog(int msgId) {
		// Any msgId outside 0 and 2 to 7 leaves msg empty. For example, msgId 1 still opens the
		// alert activity, with an empty message.
		String msg = "";
		Resources res = getResources();
		if (msgId == 0) {
			msg = res.getString(R.string.profile_alert_message_0);
		}	
		else if (msgId == 2) {
			msg = res.getString(R.string.profile_alert_message_2);
		}	
		else if (msgId == 3) {
			msg = res.getString(R.string.profile_alert_message_3);
		}	
		else if (msgId == 4) {
			msg = res.getString(R.string.profile_alert_message_4);
		}	
		else if (msgId == 5) {
			msg = res.getString(R.string.profile_alert_message_5);
		}	
		else if (msgId == 6) {
			msg = res.getString(R.string.profile_alert_message_6);
		}	
		else if (msgId == 7) {
			msg = res.getString(R.string.profile_alert_message_7);
		}	

		// The alert is its own activity started with request code 0. Its result falls through to
		// onTabbedActivityResult, which matches none of the branches.
		Intent i = new Intent(this, CommonAlertDialog.class);
		i.putExtra("message", msg);
		startActivityForResult(i, 0);
		
				
	}

	@Override
	protected void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		Log.e("test", "onSaveInstance");
		// Only the measured photo size is saved. The edited values in CODEMAP and REPO are not
		// part of the saved state.
		b.putInt("photoViewW",photoViewW);
		b.putInt("photoViewH",photoViewH);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle b) {
		Log.e("test", "onRestoreInstanceState");
		super.onRestoreInstanceState(b);
		// getInt returns 0 for a missing key, which makes setRepoPhoto fall back to a sample size
		// of 1.
		this.photoViewW = b.getInt("photoViewW");
		this.photoViewH = b.getInt("photoViewH");
	}
	
	/**
	 * Decodes the file at a reduced size that fits the photo view and shows it. The bounds are
	 * decoded first and the pixels second, so only the sampled bitmap is allocated.
	 */
	private void setRepoPhoto(String filename) {
		ImageView photoView = (ImageView)findViewById(R.soratomo_edit.photo);
		// The view's current width and height, once laid out, are the target for sampling, and
		// they are also what onSaveInstanceState keeps.
		if (photoView.getWidth() > 0 && photoView.getHeight() > 0) {
			photoViewW = photoView.getWidth();
			photoViewH = photoView.getHeight();
		}
		Log.e("photoWH",photoViewW+"/"+photoViewH);
		// 画像の大きさを取得
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename,options);
		// 表示しているImageViewより大きい場合、（曲がりなりにも）比率を保って最大の1/Nにする
		int scaleW = photoViewW > 0 ? options.outWidth / photoViewW : 1;
		int scaleH = photoViewH > 0 ? options.outHeight / photoViewH : 1;
		int scale = Math.max(scaleW,scaleH);
		
		options.inJustDecodeBounds = false;
		// BitmapFactory treats inSampleSize as a power of two, rounding down. A scale of 12
		// therefore decodes at 1/8, and values below 1 behave as 1.
		options.inSampleSize = scale;
		Bitmap image = BitmapFactory.decodeFile(filename,options);
		
		photoView.setImageBitmap(image);
		photoView.setVisibility(View.VISIBLE);
	}
	
	/*
	 * jpgの場合、撮影時に向きがセットされている可能性があるので、そのまま表示すると回転して表示される。
	 * 向きがあれば回転して表示する
	 */
	

	public String rotateImage(String filename) {
		// Only paths containing ".jpg" or ".jpeg" anywhere, in any case, are checked. Every other
		// file is returned unchanged and is shown without re-encoding.
		String lowFilename = filename.toLowerCase();
		// jpg画像の場合のみ向き取得
		if (lowFilename.indexOf(".jpg") >= 0 || lowFilename.indexOf(".jpeg") >= 0) {
			// ExifInterfaceはリフレクションで使う
			try {
				// ExifInterfaceの取得
				Class<?> trans = Class.forName("android.media.ExifInterface");
				// ExifInterface is reached through reflection. Any reflection failure is only
				// printed, and the original filename is returned.
				Constructor<?> constructor = trans.getConstructor(String.class);
				Object obj = constructor.newInstance(filename);
				
				// TAG_ORIENTATIONに相当する文字列を取得
				Field f = trans.getField("TAG_ORIENTATION");
				// getAttributeメソッドの取得
				Method m = trans.getMethod("getAttribute",String.class);
				// TAG_ORIENTATIONを指定して方角取得
				Object oriField = f.get(null);
				// getAttribute returns the orientation tag as a string, or null when the tag is
				// absent.
				String orientation = (String)m.invoke(obj, oriField);
				// ORIENTATION_ROTATE_90の取得
				Field tateF = trans.getField("ORIENTATION_ROTATE_90");
				Object tate = tateF.get(null);
				// ORIENTATION_ROTATE_180の取得
				Field yokoF = trans.getField("ORIENTATION_ROTATE_180");
				Object yoko = yokoF.get(null);

				Log.e("orientation","orientation:"+orientation);
				
				// 方角が縦横逆ならば回転
				if (yoko.toString().equals(orientation)) {
					// 180
					filename = rotate(filename, 180);
				}
				else
				if (tate.toString().equals(orientation)) {
					// 90
					filename = rotate(filename, 90);
				}
				else {
					// 表示のためJPEG変換
					filename = rotate(filename, 0);
				}
			} catch (ClassNotFoundException e) {
				// Each reflection failure is handled the same way. filename is left as passed in
				// and is returned below.
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();		
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		return filename;
	}
	
	/*
	 * 画像の回転処理
	 */
	public String rotate(String filename, int angle) {
		String s;
		try {
			String sdFilename = getResources().getString(R.string.srepo_photo_filename);

			// The output path is the same for every call, so each new photo replaces the previous
			// one.
			s = CAMERA_DIR+"/"+sdFilename;
			
			File chdir = new File(CAMERA_DIR);
			if (!chdir.isDirectory()) {
				chdir.mkdirs();
			}
			
			// 画像の大きさを取得
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename,options);
			// 高さが960を超える場合、比率を保って1/Nに縮小して読み込む
			int scale = options.outHeight / 960;
			if (scale < 1) {
				scale = 1;
			}	
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;

			Bitmap image = BitmapFactory.decodeFile(filename,options);
			// dispScale is the largest factor that fits the bitmap inside 1280 wide by 960 high.
			// Continuing the example, min(960/1632, 1280/1224) is about 0.588, giving roughly 960
			// high by 720 wide. At 1.0 or more the size is kept and the image is never enlarged.
			float dispScale = Math.min((float)960/image.getHeight(), (float)1280/image.getWidth());
			int mImageHeight;
			if(dispScale<1.0) {
				mImageHeight = (int)(image.getHeight()*dispScale);
			}
			else {
				mImageHeight = image.getHeight();
			}
			int mImageWidth;
			if(dispScale<1.0) {
				mImageWidth = (int)(image.getWidth()*dispScale);
			}
			else {
				mImageWidth = image.getWidth();
			}
			
			Log.e("test",dispScale+":"+mImageHeight+"/"+mImageWidth+"  "+image.getHeight()+"/"+image.getWidth());
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, mImageWidth, mImageHeight,
					true/* filter */);
			// createScaledBitmap may return the same object when the size is unchanged. The
			// original is recycled only when a new bitmap was made.
			if (scaledBitmap != image) {
				image.recycle();
			}

			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// Rotation happens after scaling, with the matrix applied to the whole scaled bitmap.
			// A 90 degree turn swaps the width and height of newBm.
			Bitmap newBm = Bitmap.createBitmap(scaledBitmap, 0, 0, 
					mImageWidth, mImageHeight, matrix, true);
			if (newBm != scaledBitmap) {
				scaledBitmap.recycle();
			}

			// The stream is closed in finally even if compress throws. A FileNotFoundException
			// here skips to the fallback and returns the unrotated input path.
			FileOutputStream fos = new FileOutputStream(new File(s));
			try {
				newBm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			newBm.recycle();
			image.recycle();
			return s;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only through the two catches above, so the caller shows the original file.
		s = filename;
		return s;
	}
	
	@Override
	// カスタムのmainクラス用最初に呼ばれるメソッド
	protected void onCreate( Bundle savedInstanceState) {
		// The window feature is requested before setContentView, since Android only accepts it
		// before the content is set.
		super.onCreate( savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(0x05);
		setContentView(R.layout.soratomo_edit_profile);

		// 選択したプロフィールのデータを配列(SoratomoMyProfile myprofile)に
		myProfile = (SoratomoMyProfile)getIntent().getSerializableExtra("myProfile");
		// displayMyprofile must run before display, because display reads CODEMAP "name" and every
		// row handler seeds its editor from CODEMAP. Without a profile, CODEMAP stays empty and
		// the editors get null or no extras.
		if (myProfile != null) {
			displayMyprofile();
			Log.e("myProfile","isnot null");
		}
		// データ表示
		display();
		
		// getParent is non-null only when this activity is hosted inside another. That host is
		// expected to be a FakeTabHolder, and it decides whether sub-screens start through the
		// parent or directly.
		parent = (FakeTabHolder)getParent();
		if (parent != null) {
			parent.setTopLeftButton(this, R.layout.back_button_blue, 
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent data = new Intent();
						// The back button always returns RESULT_OK with UPDATE and TYPE extras,
						// whether or not anything was sent.
						data.putExtra("UPDATE", "update");
						data.putExtra("TYPE", "mypage");
						parent.setTabbedResult(ref, RESULT_OK, data);
						parent.finishTabbedActivity();
					}
				}
			);
		}

		// progressSend and handler are created after display has installed the send listener. This
		// is safe only because they are used later, when the button is tapped.
		progressSend = new ProgressDialog(this);
		handler = new Handler();
		
	}
	
	@Override
	public void onActivityResult(int request, int result, Intent data) {
			
		// Camera and gallery requests are started by this activity directly, so they are handled
		// here. Every other request code is forwarded to onTabbedActivityResult.
		if(request==PHOTO_CAMERA_ACTIVITY) {
			if (result==RESULT_OK) {
				// 画像取得
				String filename = getResources().getString(R.string.srepo_photo_filename);
				String camFile = CAMERA_DIR+"/"+filename;
				// imagefilename becomes the rotated copy under CAMERA_DIR, or the raw capture path
				// if rotation fails, and that path is then displayed.
				REPO.imagefilename = rotateImage(camFile);
				setRepoPhoto(REPO.imagefilename);
			}
		}
		else
		if(request==PHOTO_PICK_ACTIVITY) {
			if (result==RESULT_OK) {
				// ギャラリー選択の場合はギャラリーからのイメージ取得
				ContentResolver cr = getContentResolver();
				// Only the DATA column, the file path, is queried, and the first row is read after
				// moveToFirst.
				String[] columns = { android.provider.MediaStore.Images.Media.DATA } ;
				Uri uri = data.getData();
				Cursor c = cr.query(uri,columns,null,null,null);
				c.moveToFirst();
				//	filePickパスの取得
				String filename = c.getString(0);
				c.close();
				REPO.imagefilename = rotateImage(filename);
				setRepoPhoto(REPO.imagefilename);
			}
		}
		else {
			// Standalone launches of the row editors, and the alert started by commonDialog,
			// return their results through this path.
			onTabbedActivityResult(request, result, data);
		}
	}

	@Override
	// 他のActivityの返り値のフックメソッド
	public void onTabbedActivityResult( int requestCode, int resultCode, Intent data) {
		// 本名
		if( requestCode == REPORTER_NAME) {
			if( resultCode == RESULT_OK) {
				String rname;
				
				// A null or empty name is still stored in CODEMAP and REPO, and the row falls back
				// to its placeholder text and default color.
				rname = data.getStringExtra( "name");
				CODEMAP.put( "name", rname);
				REPO.name = rname;
				TextView reporterVal = (TextView)findViewById( R.soratomo_edit.soratomo_pedit_name_val);
				if(rname != null && rname.length() != 0){
					reporterVal.setText(rname);
					reporterVal.setTextColor(Color.BLACK);
				}
				else {
					reporterVal.setText( getResources().getString(R.string.soratomo_pedit_name_base));
					reporterVal.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}
		}
		else
		// 居住地
		if( requestCode == REPORT_PLACE) {
			if( resultCode == RESULT_OK) {
				String place;
				
				place = data.getStringExtra( "place");
				CODEMAP.put( "place", place);
				REPO.place = place;
				TextView reporterVal = (TextView)findViewById( R.soratomo_edit.soratomo_pedit_place_val);
				if(place != null && place.length() != 0){
					reporterVal.setText(place);
					reporterVal.setTextColor(Color.BLACK);
				}
				else {
					reporterVal.setText( getResources().getString(R.string.soratomo_pedit_place_base));
					reporterVal.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}
		}
		else
		// 報告者の誕生日
		if( requestCode == BIRTHDAY) {
			if( resultCode == RESULT_OK) {
				String year;
				String month;
				String day;
				String show;
				String strShow;
				
				// year, month and day go into CODEMAP separately so the editor can be reseeded,
				// while REPO gets them joined.
				year = data.getStringExtra( "year");
				CODEMAP.put( "year", year);
				month = data.getStringExtra( "month");
				CODEMAP.put( "month", month);
				day = data.getStringExtra( "day");
				CODEMAP.put( "day", day);
				// For example, year 1980, month 5 and day 3 give "1980/5/3" for REPO, and the row
				// shows "1980.5.3 / " followed by the show or hide label.
				String birthday = String.format("%s/%s/%s", year,month,day);
				REPO.birthday = birthday;
				show = data.getStringExtra( "show");
				REPO.birthday_ispub = show;
				CODEMAP.put( "show", show);
				// "INVALID" means the birthday is hidden. Any other show value displays the show
				// label.
				if(show.equals("INVALID")){
					strShow = getText( R.string.hide).toString();
				}
				else{
					strShow = getText( R.string.show).toString();
				}
				
				TextView reporterVal = (TextView)findViewById( R.soratomo_edit.birthday_val);
				String str = String.format("%s.%s.%s / %s", year, month, day, strShow);
				reporterVal.setText(str);
				reporterVal.setTextColor(Color.BLACK);
			}
		}
		else
		// 報告者の性別
		if( requestCode == REPORTER_GENDER) {
			if( resultCode == RESULT_OK) {
				String gender;
				gender = data.getStringExtra( "gender");
				if(gender != null){
					TextView reporterVal = (TextView)findViewById( R.soratomo_edit.gender_val);
					CODEMAP.put( "gender", gender);
					REPO.gender = gender;
					reporterVal.setText(gender);	
					reporterVal.setTextColor(Color.BLACK);
				}
			}
		}
		else
		// コメント
		if( requestCode == REPORTER_COMM) {
			if( resultCode == RESULT_OK) {
				String comment;
				
				comment = data.getStringExtra( "comment");
				CODEMAP.put( "comment", comment);
				REPO.comment = comment;
				TextView reporterVal = (TextView)findViewById( R.soratomo_edit.comment_val);
				if(comment != null && comment.length() != 0){
					reporterVal.setText(comment);
					reporterVal.setTextColor(Color.BLACK);
				}
				else {
					reporterVal.setText(getResources().getString(R.string.soratomo_pedit_comment_base));
					reporterVal.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}
		}
		else
		// マッププロット状態
		if( requestCode == REPORTER_PLOT) {
			if( resultCode == RESULT_OK) {
				String plot;
				
				// The plot screen returns "plotstatus", while the editor was launched with "plot".
				// Only "approval" maps to "Y", and every other non-null value maps to "N".
				plot = data.getStringExtra( "plotstatus");
				if(plot != null){
					TextView reporterVal = (TextView)findViewById( R.soratomo_edit.visible_val);
					CODEMAP.put( "plot", plot);
					
					Log.i("profedit","receive plot status = "+plot);
					String strPlot;
					if(plot.equals("approval")){
						REPO.plot = "Y";
						strPlot = getString(R.string.soratomo_pedit_plotstatus_yes);
					}
					else{
						REPO.plot = "N";
						strPlot = getString(R.string.soratomo_pedit_plotstatus_no);
					}
					
					reporterVal.setText(strPlot);
					reporterVal.setTextColor(Color.BLACK);
				}
			}
		}
		else
		// アプリ内報告の有効期間
		if( requestCode == REPORTER_TERM) {
			if( resultCode == RESULT_OK) {
				String range;
				
				range = data.getStringExtra( "term");
				Log.i("profedit","receive term status = "+range);
				
				if( range != null) {
					TextView reporterVal = (TextView)findViewById( R.soratomo_edit.term_val);
					String strRange;
					// "approval" stores term -1 and CODEMAP "y", matching how displayMyprofile
					// treats an unlimited range.
					if(range.equals("approval")){
						REPO.term = "-1";
						strRange = getString(R.string.soratomo_pedit_term_yes);
						CODEMAP.put( "term", "y");
					}
					else{	
						// Any other answer restarts the term from today, as an eight-digit string:
						// a four-digit year, then the month and the day, each zero-padded to two
						// digits. Calendar.MONTH counts from 0, hence the +1.
						Calendar calendar = Calendar.getInstance();
						String startDate = String.format("%d%02d%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,
							    calendar.get(Calendar.DAY_OF_MONTH));	
						strRange = getString(R.string.soratomo_pedit_term_restart);
						Log.i("profedit","receive term status = "+startDate);
						// CODEMAP keeps the localized restart label rather than the date, and the
						// term editor is later passed that label unchanged.
						CODEMAP.put( "term", strRange);
						REPO.term = startDate;
						
					}					
					reporterVal.setText(strRange);
					reporterVal.setTextColor(Color.BLACK);
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the send spinner if it is still showing when the activity goes away, for example
		// after the user leaves during a send.
		if( this.progressSend != null) {
			this.progressSend.dismiss();
		}
	}
	// マイプロフィールからのデータ
	public void displayMyprofile(){
		//プロフィール写真
		final ImageView im1= (ImageView)findViewById(R.soratomo_edit.photo);
        // The placeholder is set in both branches, so the row shows something while a remote photo
        // is loading, or permanently if loading fails.
        if(myProfile.photo.length()==0) {
			im1.setImageResource(R.drawable.report_icon_feeling_enabled);//生成時のイメージ画像
        } else {
            im1.setImageResource(R.drawable.report_icon_feeling_enabled);//生成時のイメージ画像
            final String photoUrl = myProfile.photo;
            final Handler uiHandler = new Handler();
            // The URL is fetched on CommonExecutor, and the drawable is posted through uiHandler,
            // created here on the UI thread. A null drawable leaves the placeholder in place.
            CommonExecutor.instance.execute(new Runnable() {
                public void run() {
                    final Drawable dw = LoadImageFromWebOperation(photoUrl);
                    if (dw != null ) {
                        uiHandler.post(new Runnable() {
                            public void run() {
                                im1.setImageDrawable(dw);
                            }
                        });
                    }
                }
            });
        }
        	
		//本名
		if(myProfile.name.length()!=0){
			TextView tv11 = (TextView)findViewById( R.soratomo_edit.soratomo_pedit_name_val);
			tv11.setText(myProfile.name);
		}
		// CODEMAP and REPO are filled even when the value is empty, so an empty field is seeded
		// into the editor as an empty string rather than null.
		CODEMAP.put("name",myProfile.name);	
		REPO.name = myProfile.name;
		
		//居住地
		if(myProfile.loc.length()!=0){
			TextView tv6 = (TextView)findViewById(R.soratomo_edit.soratomo_pedit_place_val);	
			// Long locations get a smaller font: 15 or more characters use size 8, 10 to 14 use
			// size 12, and shorter ones keep the layout's size.
			if(myProfile.loc.length()>=15){
				tv6.setTextSize(8);
			}
			else if(myProfile.loc.length()>=10){
				tv6.setTextSize(12);
			}
			tv6.setText(myProfile.loc);
		}
		CODEMAP.put("place", myProfile.loc);
		REPO.place = myProfile.loc;
		
		//誕生日
		String age_status = "";
		if(myProfile.birthday.length()!=0){
			TextView tv8 = (TextView)findViewById(R.soratomo_edit.birthday_val);
			if(myProfile.birthday_visible==false){
				age_status = getText( R.string.hide).toString();	
			}
			else {
				age_status = getText( R.string.show).toString();
			}
			String age = String.format("%s/%s", myProfile.birthday,age_status);
			tv8.setText(age);
			
			if(myProfile.birthday.length() != 0){
				// "//" is a birthday with all three parts empty. It seeds the editor with zeros
				// and a hidden flag.
				if(myProfile.birthday.equals("//")){
					CODEMAP.put("year", "0");
					CODEMAP.put("month", "0");
					CODEMAP.put("day", "0");
					CODEMAP.put("show", "INVALID");
				}
				else {
					// The -1 limit keeps trailing empty parts. For example, "1980/05/" splits into
					// "1980", "05" and "", so index 2 exists and day is left out of CODEMAP.
					String[] birthday = myProfile.birthday.split("/",-1);
					if(birthday[0].length() > 0){
						CODEMAP.put( "year",birthday[0]);
					}
					if(birthday[1].length() > 0){
						CODEMAP.put( "month",birthday[1]);
					}
					if(birthday[2].length() > 0){
						CODEMAP.put( "day",birthday[2]);
					}
					if(age_status.length() > 0){
						if(myProfile.birthday_visible==false){
							CODEMAP.put( "show","INVALID");
						}
						else {
							CODEMAP.put( "show","VALID");
						}
					}
				}
			}
		}
		REPO.birthday = myProfile.birthday;
		// Uses the VALID or INVALID flag when one was set. Otherwise it falls back to age_status,
		// which holds a display label or nothing.
		REPO.birthday_ispub = CODEMAP.containsKey("show") ? CODEMAP.get("show") : age_status;
		
		//性別
		if(myProfile.gender.length()!=0){
			TextView tvSex = (TextView)findViewById(R.soratomo_edit.gender_val);
			String str_gender = String.format("%s",myProfile.gender);
			tvSex.setText(str_gender);
		}
		CODEMAP.put("gender", myProfile.gender);
		REPO.gender = myProfile.gender;
		
		//コメント
		if(myProfile.msg.length()!=0){
			TextView tv9 = (TextView)findViewById(R.soratomo_edit.comment_val);
			tv9.setText(myProfile.msg);
		}
		CODEMAP.put("comment", myProfile.msg);
		REPO.comment = myProfile.msg;
		
		//マップにプロットしてもよいか
		TextView tv10 = (TextView)findViewById(R.soratomo_edit.visible_val);
		String value;
		String sendValue;
		// The flag is displayed as a label, stored in CODEMAP in the plot editor's "approval" or
		// "disapproval" form, and stored in REPO as Y or N.
		if(myProfile.pub_map==true){
			Log.i("profedit","pub_map = "+myProfile.pub_map);
			value = getString(R.string.soratomo_pedit_plotstatus_yes);
			sendValue = "approval";
			REPO.plot = "Y";
		}
		else{
			Log.i("profedit","pub_map = "+myProfile.pub_map);
			value = getString(R.string.soratomo_pedit_plotstatus_no);
			sendValue = "disapproval";
			REPO.plot = "N";
		}
		tv10.setText(value);
		CODEMAP.put("plot", sendValue);

		// 登録更新可能期間
		if(myProfile.pub_range.length()<=0){ 
			value = getString(R.string.soratomo_pedit_term_yes);
			REPO.term = "-1";
		}
		else {
			TextView  tv11 = (TextView)findViewById(R.soratomo_edit.term_val);
			
			Log.i("profedit","pub_range = "+myProfile.pub_range);
			// "y" and "0" also mean no limit and are submitted as -1.
			if(myProfile.pub_range.equals("y") || (myProfile.pub_range.equals("0"))){
				value = getString(R.string.soratomo_pedit_term_yes);
				REPO.term = "-1";
			}
			else {
				// "1" shows a fixed restart message. REPO.term is set further down to today's
				// date, in the same eight-digit form onTabbedActivityResult uses.
				if(myProfile.pub_range.equals("1")){
					value = String.format("今日から新しいスタート");
				}
				else if((Integer.valueOf(myProfile.pub_range).intValue())>19000000){
					String year = myProfile.pub_range.substring(0, 4);
					String month = myProfile.pub_range.substring(4, 6);
					String mDay = myProfile.pub_range.substring(6, 8);
					value = String.format("%s/%s/%sからスタート", year, month, mDay);
					REPO.term = myProfile.pub_range;
				}
				else{
					value = getString(R.string.soratomo_pedit_term_yes);
					REPO.term = "-1";
				}
				
				Calendar calendar = Calendar.getInstance();
				String startDate = String.format("%d%02d%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,
					    calendar.get(Calendar.DAY_OF_MONTH));	
				
				if(myProfile.pub_range.equals("1")){
					REPO.term = startDate;
				}
			}
			
			tv11.setText(value);
		}
		// CODEMAP keeps the raw pub_range, so the term editor receives "0" for "0" and the
		// original string otherwise.
		CODEMAP.put("term", myProfile.pub_range);
	}
	// 写真表示変換
	private Drawable LoadImageFromWebOperation(String url)
    {
      try
      {
        // URL.getContent yields the response body as an InputStream for image responses, and it is
        // closed after decoding whether or not decoding succeeds.
        InputStream is = (InputStream) new URL(url).getContent();
        try {
          return Drawable.createFromStream(is, "src name");
        } finally {
          is.close();
        }
      }catch (Exception e) {
    	  System.out.println("Exc="+e);
        // Any failure, including a bad URL or a network error, is printed and gives null, which
        // the caller treats as "keep the placeholder".
        return null;
      }
    }
}
