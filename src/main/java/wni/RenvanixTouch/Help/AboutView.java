/*
 * Shows the app's version screen. onCreate inflates the about layout and writes the prefixed
 * package version into the version label. It then uses WniActivityBase to set up the top bar,
 * whose back listener closes the screen, and the bottom bar.
 */
package wni.RenvanixTouch.Help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import wni.RenvanixTouch.WniActivityBase;
import wni.RenvanixTouch.jp.R;

/* アプリ情報 */
public class AboutView extends WniActivityBase {
	private TextView ver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);


		ver = (TextView) findViewById(R.id.about_version);
		ver.setText(getVersionNumber("ver.", this));

		// Init TopBar
		android.view.View.OnClickListener backButtonListener = new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish(null);
			}
		};
		initTopbar(true, null, getString(R.string.help_version), backButtonListener, null);

		// Init Bottombar
		initBottombar(7, 8);
	}


	/**
	 * アプリバージョンの取得
	 * @param preStr バージョン番号の前に付ける文字列
	 * @param context アクティビティコンテキスト
	 * @return バージョン番号
	 */
	public static String getVersionNumber(String preStr,Context context) {

		// The prefix is kept even on failure. With "ver.", a versionName of "2.1" gives "ver.2.1",
		// and a package lookup that throws NameNotFoundException gives "ver.0".
		String ver= preStr;
		PackageManager pm = context.getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			ver = ver + packageInfo.versionName;
		} catch (NameNotFoundException e) {
			ver = ver + "0";
		}
		return ver;
	}

}
