package wni.RenvanixTouch.jp.Koyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.Calendar;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.jp.R;

/**
 * 紅葉リポートの入力・送信画面
 * 場所，色づき，撮影日，コメント，写真を入力して送る。
 * Intent の extra: auth（認証キー）
 */
public class KoyoSendReport extends Activity {
	private static final int LOCALE_ACTIVITY = 1000;
	private static final int COLORING_ACTIVITY = 1001;
	private static final int COMMENT_ACTIVITY = 1002;
	private static final int PHOTO_CAMERA_ACTIVITY = 1003;

	private static final int ROW_LOCALE = 0;
	private static final int ROW_COLORING = 1;
	private static final int ROW_DATE = 2;
	private static final int ROW_COMMENT = 3;
	private static final int ROW_PHOTO = 4;

	/** 色づきの選択肢 */
	private static final String[] COLORING_CODES = { "1", "2", "3", "4", "5" };
	private static final String[] COLORING_TEXTS = { "色づき始め", "見頃近し", "見頃", "散り始め", "落葉" };

	private final KoyoReportController REPO = new KoyoReportController(this);
	private ArrayAdapter<String> adapter;
	private final Handler uiHandler = new Handler();
	private ProgressDialog pd;
	private String cityname1 = "", cityname2 = "";
	/** 撮影中の写真のファイル名 */
	private String pendingPhoto;
	/** 撮影前に設定されていた写真のファイル名 */
	private String previousPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String auth = getIntent().getStringExtra("auth");
		REPO.id = auth != null ? auth : LoginPrefs.getAuthkey(this);
		// 紅葉リポートに天気報告のカテゴリはない
		REPO.category = "";
		REPO.lang = getResources().getString(R.string.lang);
		if (DeviceId.getDeviceId() == null) DeviceId.init(this);
		REPO.authType = DeviceId.getAuthType();
		REPO.setItemList(COLORING_CODES, COLORING_TEXTS);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView lv = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openRow(position);
			}
		});
		layout.addView(lv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button send = new Button(this);
		send.setText("送信");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendReport();
			}
		});
		layout.addView(send);
		setContentView(layout);
		updateRows();
	}

	/** 行の表示を作り直す（行の順は ROW_ の値） */
	private void updateRows() {
		adapter.clear();
		adapter.add(row(getResources().getString(R.string.srepo_locale_title),
				REPO.isValid(REPO.city) ? REPO.prefname + REPO.cityname : ""));
		adapter.add(row(getResources().getString(R.string.krepo_coloring_title),
				REPO.isValid(REPO.coloring) ? REPO.getItemNameFromCode("coloring_list", REPO.coloring) : ""));
		adapter.add(row("撮影日", REPO.isValid(REPO.date_takephoto) ? REPO.date_takephoto : ""));
		adapter.add(row("コメント", REPO.isValid(REPO.title) ? REPO.title : ""));
		adapter.add(row("写真", REPO.isValid(REPO.imagefilename) ? "あり" : ""));
	}

	private String row(String label, String value) {
		return label + "：" + (value.length() > 0 ? value : "未入力");
	}

	/** 行ごとの入力画面を開く */
	private void openRow(int position) {
		Intent i;
		switch (position) {
		case ROW_LOCALE:
			i = new Intent(this, KoyoInputLocale.class);
			i.putExtra("prefname", REPO.prefname);
			i.putExtra("area", REPO.area);
			i.putExtra("city", REPO.city);
			i.putExtra("cityname1", cityname1);
			i.putExtra("cityname2", cityname2);
			i.putExtra("meisho", REPO.meisho);
			i.putExtra("lat", REPO.lat);
			i.putExtra("lon", REPO.lon);
			startActivityForResult(i, LOCALE_ACTIVITY);
			break;
		case ROW_COLORING:
			i = new Intent(this, KoyoInputColoring.class);
			i.putExtra("itemType", "coloring");
			i.putExtra("item", REPO.getLoadedData("coloring_list"));
			i.putExtra("code", REPO.coloring);
			startActivityForResult(i, COLORING_ACTIVITY);
			break;
		case ROW_DATE:
			// 撮影日は今日以前を選ぶ
			final Calendar cal = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar picked = Calendar.getInstance();
					picked.set(year, month, day, 0, 0, 0);
					if (picked.after(cal)) {
						showMessage("撮影日に未来の日付は選べません。");
						return;
					}
					REPO.date_takephoto = String.format("%04d%02d%02d", year, month + 1, day);
					updateRows();
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case ROW_COMMENT:
			i = new Intent(this, KoyoInputComment.class);
			i.putExtra("title", REPO.title);
			i.putExtra("comment", REPO.comment);
			i.putExtra("category", REPO.category);
			startActivityForResult(i, COMMENT_ACTIVITY);
			break;
		case ROW_PHOTO:
			File file = new File(getExternalFilesDir(null), getResources().getString(R.string.srepo_photo_filename));
			previousPhoto = REPO.imagefilename;
			REPO.imagefilename = null;
			pendingPhoto = file.getAbsolutePath();
			Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(cam, PHOTO_CAMERA_ACTIVITY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			if (requestCode == PHOTO_CAMERA_ACTIVITY) {
				REPO.imagefilename = previousPhoto;
				updateRows();
			}
			return;
		}
		if (requestCode == LOCALE_ACTIVITY) {
			REPO.prefname = data.getStringExtra("prefname");
			REPO.area = data.getStringExtra("area");
			REPO.city = data.getStringExtra("city");
			cityname1 = data.getStringExtra("cityname1");
			cityname2 = data.getStringExtra("cityname2");
			REPO.cityname = cityname1 + (REPO.isValid(cityname2) ? " " + cityname2 : "");
			REPO.meisho = data.getStringExtra("meisho");
			REPO.lat = data.getStringExtra("lat");
			REPO.lon = data.getStringExtra("lon");
		} else if (requestCode == COLORING_ACTIVITY) {
			KoyoRepoItems item = (KoyoRepoItems) data.getSerializableExtra("coloring");
			if (item != null) REPO.coloring = item.getCode();
		} else if (requestCode == COMMENT_ACTIVITY) {
			REPO.title = data.getStringExtra("title");
			REPO.comment = data.getStringExtra("comment");
		} else if (requestCode == PHOTO_CAMERA_ACTIVITY) {
			if (pendingPhoto != null && new File(pendingPhoto).isFile()) {
				REPO.imagefilename = pendingPhoto;
				REPO.mimetype = "image/jpeg";
			}
		}
		updateRows();
	}

	/**
	 * 送信ボタン：入力を確かめ，リポーターIDを確認してから送る
	 */
	private void sendReport() {
		if (!REPO.checkInputItem()) {
			showMessage("未入力の項目があります。");
			return;
		}
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("送信中");
		pd.setCancelable(false);
		pd.show();
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				REPO.checkIdValidity();
				if (REPO.checkIdResult == REPO.MSG_RESULT_OK) REPO.sendInputItem();
				uiHandler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						showResult();
					}
				});
			}
		});
	}

	/** 送信結果 */
	private void showResult() {
		if (REPO.checkIdResult != REPO.MSG_RESULT_OK) {
			if (REPO.checkIdResult == REPO.MSG_ERR_SEND_LIMIT) showMessage("送信できる報告の数を超えました。");
			else if (REPO.checkIdResult == REPO.MSG_ERR_NOREPORTER) showMessage("紅葉リポーターの登録が必要です。");
			else if (REPO.checkIdResult == REPO.MSG_ERR_CONNECTION) showMessage("通信エラーが発生しました。");
			else showMessage("ログインが必要です。");
		} else if (REPO.sendResult != REPO.MSG_RESULT_OK) {
			showMessage("報告を送信できませんでした。\nもう一度送信して下さい。");
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("お知らせ");
			alert.setMessage("報告を送信しました。");
			alert.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alert.show();
		}
	}

	private void showMessage(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("お知らせ");
		alert.setMessage(msg);
		alert.setPositiveButton("閉じる", null);
		alert.show();
	}
}
