package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.Util;

/* auかんたん決済の開始
 * Intent の extra: carrier, at（auone トークン）または auoneid / auonepw
 * 利用規約の同意画面へ進む。決済と会員の確認はサーバ側（決済ページと BillingSetup）で行う。
 */
public class AuStartKessai extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// 受け取ったトークンは決済後の確認（BillingSetup）で使う
			String at = extras.getString("at");
			if (at != null && at.length() > 0) UA.setA(at);
		}

		startActivity(new Intent(this, AuRiyoukiyaku.class));
		finish();
		Util.overridePendingTransition(this, 0, 0);
	}
}
