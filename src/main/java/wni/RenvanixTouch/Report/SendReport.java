package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Dialogs.CommonAlertDialog;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.jp.R;

/**
 * 天気報告の入力画面
 * 項目ごとの入力画面（選択肢，場所，観測値，コメント，写真）を開き，そろったら送信画面へ進む。
 * Intent の extra: category（報告のカテゴリ）
 */
public class SendReport extends Activity {
	private static final int ITEM_ACTIVITY = 1000;	// +選択肢の番号
	private static final int LOCALE_ACTIVITY = 1100;
	private static final int OBSERVATION_ACTIVITY = 1101;
	private static final int COMMENT_ACTIVITY = 1102;
	private static final int PHOTO_CAMERA_ACTIVITY = 1103;
	private static final int SEND_EFFECT_ACTIVITY = 1104;
	private static final int COMMON_DIALOG_ACTIVITY = 1105;

	/** 行の種類（選択肢の行はこの前に並ぶ） */
	private static final int ROW_LOCALE = 0;
	private static final int ROW_OBSERVATION = 1;
	private static final int ROW_COMMENT = 2;
	private static final int ROW_PHOTO = 3;

	protected ReportControler REPO;
	private ArrayAdapter<String> adapter;
	private final List<Integer> rowKinds = new ArrayList<Integer>();
	private final Handler uiHandler = new Handler();
	private ProgressDialog pd;
	private boolean loaded = false;
	private String cityname1 = "", cityname2 = "";
	/** 撮影中の写真のファイル名 */
	private String pendingPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		REPO = createControler();
		REPO.category = getIntent().getStringExtra("category");
		REPO.id = LoginPrefs.getAuthkey(this);
		if (DeviceId.getDeviceId() == null) DeviceId.init(this);
		REPO.authType = DeviceId.getAuthType();
		REPO.lang = getResources().getString(R.string.lang);
		REPO.itemUrl = getResources().getString(R.string.srepo_selections_url);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView lv = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (loaded) openRow(position);
			}
		});
		layout.addView(lv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button send = new Button(this);
		send.setText("送信");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (loaded) sendReport();
			}
		});
		layout.addView(send);
		setContentView(layout);

		// 選択肢を読み込む
		showProgress("読み込み中");
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				loadItems();
				uiHandler.post(new Runnable() {
					public void run() {
						dismissProgress();
						if (REPO.loadResult != REPO.MSG_RESULT_OK) {
							commonDialog(2);
							return;
						}
						loaded = true;
						updateRows();
					}
				});
			}
		});
	}

	/* 以下は地震報告（SendQuake）で差し替える ------------------------------------ */

	protected ReportControler createControler() {
		return new ReportControler(this);
	}

	/** 選択肢を読み込む（UIスレッド外で呼ぶ） */
	protected void loadItems() {
		REPO.loadItemData();
	}

	/** 選択肢の種類（SendReportInputWeather の itemType。選択肢のキーは itemType + "_list"） */
	protected String[] itemTypes() {
		return new String[] { "weather", "feeling", "fivesenses" };
	}

	/** 選択肢の見出し */
	protected String itemTitle(String type) {
		Resources res = getResources();
		if (type.equals("weather")) return res.getString(R.string.srepo_weather_title);
		if (type.equals("feeling")) return res.getString(R.string.srepo_feeling_title);
		return "五感";
	}

	/** 選択中のコード */
	protected String getItemCode(String type) {
		if (type.equals("weather")) return REPO.weather;
		if (type.equals("feeling")) return REPO.feeling;
		return REPO.fivesenses;
	}

	/** 選択を反映する */
	protected void setItem(String type, RepoItem item) {
		if (type.equals("weather")) {
			REPO.weather = item.getCode();
			REPO.weather_imageCode = item.getImageCode();
		} else if (type.equals("feeling")) {
			REPO.feeling = item.getCode();
		} else {
			REPO.fivesenses = item.getCode();
		}
	}

	/** 観測値の行を出すか */
	protected boolean hasObservation() {
		return true;
	}

	/* ------------------------------------------------------------------------ */

	/** 行の表示を作り直す */
	private void updateRows() {
		adapter.clear();
		rowKinds.clear();
		String[] types = itemTypes();
		for (int i = 0; i < types.length; i++) {
			String code = getItemCode(types[i]);
			String name = REPO.isValid(code) && REPO.getLoadedData(types[i] + "_list") != null
					? REPO.getItemNameFromCode(types[i] + "_list", code) : "";
			addRow(-1 - i, itemTitle(types[i]), name);
		}
		addRow(ROW_LOCALE, getResources().getString(R.string.srepo_locale_title),
				REPO.isValid(REPO.city) ? REPO.prefname + REPO.cityname : "");
		if (hasObservation()) addRow(ROW_OBSERVATION, "観測値", REPO.isValid(REPO.airtmp) ? REPO.airtmp + "℃" : "");
		addRow(ROW_COMMENT, "コメント", REPO.isValid(REPO.title) ? REPO.title : "");
		addRow(ROW_PHOTO, "写真", REPO.isValid(REPO.imagefilename) ? "あり" : "");
	}

	private void addRow(int kind, String label, String value) {
		rowKinds.add(kind);
		adapter.add(label + "：" + (value.length() > 0 ? value : "未入力"));
	}

	/** 行ごとの入力画面を開く */
	private void openRow(int position) {
		int kind = rowKinds.get(position);
		Intent i;
		if (kind < 0) {
			String type = itemTypes()[-1 - kind];
			i = new Intent(this, SendReportInputWeather.class);
			i.putExtra("itemType", type);
			i.putExtra("item", REPO.getLoadedData(type + "_list"));
			i.putExtra("code", getItemCode(type));
			startActivityForResult(i, ITEM_ACTIVITY + (-1 - kind));
		} else if (kind == ROW_LOCALE) {
			i = new Intent(this, SendReportInputLocale.class);
			i.putExtra("prefname", REPO.prefname);
			i.putExtra("area", REPO.area);
			i.putExtra("city", REPO.city);
			i.putExtra("cityname1", cityname1);
			i.putExtra("cityname2", cityname2);
			i.putExtra("lat", REPO.lat);
			i.putExtra("lon", REPO.lon);
			startActivityForResult(i, LOCALE_ACTIVITY);
		} else if (kind == ROW_OBSERVATION) {
			i = new Intent(this, SendReportInputObservation.class);
			i.putExtra("airtmp", REPO.airtmp);
			i.putExtra("rh", REPO.rh);
			i.putExtra("press", REPO.press);
			i.putExtra("wndspd", REPO.wndspd);
			i.putExtra("wnddir", REPO.wnddir);
			startActivityForResult(i, OBSERVATION_ACTIVITY);
		} else if (kind == ROW_COMMENT) {
			i = new Intent(this, SendReportInputComment.class);
			i.putExtra("title", REPO.title);
			i.putExtra("comment", REPO.comment);
			i.putExtra("category", REPO.category);
			startActivityForResult(i, COMMENT_ACTIVITY);
		} else {
			startCamera();
		}
	}

	/** カメラを起動する（撮った写真はアプリのファイル領域に置く） */
	private void startCamera() {
		File file = new File(getExternalFilesDir(null), getResources().getString(R.string.srepo_photo_filename));
		REPO.imagefilename = null;
		Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		pendingPhoto = file.getAbsolutePath();
		startActivityForResult(cam, PHOTO_CAMERA_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SEND_EFFECT_ACTIVITY) {
			// 送信できたら閉じる
			if (resultCode == RESULT_OK) finish();
			return;
		}
		if (requestCode == COMMON_DIALOG_ACTIVITY) {
			if (!loaded) finish();
			return;
		}
		if (resultCode != RESULT_OK) return;

		if (requestCode >= ITEM_ACTIVITY && requestCode < ITEM_ACTIVITY + itemTypes().length) {
			String type = itemTypes()[requestCode - ITEM_ACTIVITY];
			RepoItem item = (RepoItem) data.getSerializableExtra(type);
			if (item != null) setItem(type, item);
		} else if (requestCode == LOCALE_ACTIVITY) {
			REPO.prefname = data.getStringExtra("prefname");
			REPO.area = data.getStringExtra("area");
			REPO.city = data.getStringExtra("city");
			cityname1 = data.getStringExtra("cityname1");
			cityname2 = data.getStringExtra("cityname2");
			REPO.cityname = cityname1 + (REPO.isValid(cityname2) ? " " + cityname2 : "");
			REPO.lat = data.getStringExtra("lat");
			REPO.lon = data.getStringExtra("lon");
		} else if (requestCode == OBSERVATION_ACTIVITY) {
			REPO.airtmp = data.getStringExtra("airtmp");
			REPO.rh = data.getStringExtra("rh");
			REPO.press = data.getStringExtra("press");
			REPO.wndspd = data.getStringExtra("wndspd");
			REPO.wnddir = data.getStringExtra("wnddir");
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
	 * 報告送信ボタン：入力と報告者IDを確かめてから送信画面へ
	 */
	private void sendReport() {
		if (!REPO.checkInputItem()) {
			commonDialog(7);
			return;
		}
		showProgress("通信中");
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				REPO.checkIdValidity();
				uiHandler.post(new Runnable() {
					public void run() {
						dismissProgress();
						if (REPO.checkIdResult == REPO.MSG_RESULT_OK) {
							Intent i = new Intent(SendReport.this, SendReportSendEffect.class);
							i.putExtra("repo", REPO);
							startActivityForResult(i, SEND_EFFECT_ACTIVITY);
						} else {
							commonDialog(REPO.checkIdResult);
						}
					}
				});
			}
		});
	}

	/*
	 * 天気報告時に表示するメッセージ
	 */
	private void commonDialog(int errorcode) {
		String msg_text = "";
		Resources res = getResources();
		if (errorcode == 2) {
			msg_text = res.getString(R.string.common_alert_message_2);
		} else if (errorcode == 3) {
			msg_text = res.getString(R.string.common_alert_message_3);
		} else if (errorcode == 4) {
			msg_text = res.getString(R.string.common_alert_message_4);
		} else if (errorcode == 5) {
			msg_text = res.getString(R.string.common_alert_message_5);
		} else if (errorcode == 6) {
			msg_text = res.getString(R.string.common_alert_message_6);
		} else if (errorcode == 7) {
			msg_text = res.getString(R.string.common_alert_message_7);
		} else if (errorcode == 9) {
			msg_text = res.getString(R.string.common_alert_message_8);
		}
		Intent intent = new Intent(this, CommonAlertDialog.class);
		intent.putExtra("message", msg_text);
		startActivityForResult(intent, COMMON_DIALOG_ACTIVITY);
	}

	private void showProgress(String msg) {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.setCancelable(false);
		pd.show();
	}

	private void dismissProgress() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
}
