package wni.RenvanixTouch.Help;

import android.content.Intent;
import android.view.View;

/* ドコモ：新規ユーザー向けの導入ページ（au と同じ画面で，決済は新規として進む） */
public class DocomoFirstTime extends AuRegistView {

	/**
	 * ドコモ決済へ
	 * @param v
	 */
	@Override
	public void loginCharge(View v) {
		Intent i = new Intent(this, AuKessai.class);
		i.putExtra("member_type", "new");
		startActivity(i);

		finish();
	}
}
