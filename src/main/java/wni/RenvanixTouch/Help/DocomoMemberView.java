package wni.RenvanixTouch.Help;

import android.content.Intent;
import android.view.View;

/* ドコモ：既存会員向けの導入ページ（au と同じ画面で，決済は既存会員として進む） */
public class DocomoMemberView extends AuRegistView {

	/**
	 * ドコモ決済へ
	 * @param v
	 */
	@Override
	public void loginCharge(View v) {
		Intent i = new Intent(this, AuKessai.class);
		i.putExtra("member_type", "already");
		startActivity(i);

		finish();
	}
}
