package wni.RenvanixTouch.Report;

import android.content.res.Resources;

import wni.RenvanixTouch.jp.R;

/**
 * 地震の報告の入力画面
 * 入力の流れは天気報告（SendReport）と同じで，選択肢が地震の項目（発生時刻，揺れの強さ，揺れ方，被害）になる。
 */
public class SendQuake extends SendReport {

	@Override
	protected ReportControler createControler() {
		return new ReportQuakeControler();
	}

	@Override
	protected void loadItems() {
		((ReportQuakeControler) REPO).loadItemData(this);
	}

	@Override
	protected String[] itemTypes() {
		return new String[] { "quake_when", "quake_strength", "quake_char", "quake_damage" };
	}

	@Override
	protected String itemTitle(String type) {
		Resources res = getResources();
		if (type.equals("quake_when")) return res.getString(R.string.srepo_item_quake_when);
		if (type.equals("quake_strength")) return res.getString(R.string.srepo_item_quake_strength);
		if (type.equals("quake_char")) return res.getString(R.string.srepo_item_quake_char);
		return res.getString(R.string.srepo_item_quake_damage);
	}

	@Override
	protected String getItemCode(String type) {
		ReportQuakeControler q = (ReportQuakeControler) REPO;
		if (type.equals("quake_when")) return q.q_when;
		if (type.equals("quake_strength")) return q.q_strength;
		if (type.equals("quake_char")) return q.q_char;
		return q.q_damage;
	}

	@Override
	protected void setItem(String type, RepoItem item) {
		ReportQuakeControler q = (ReportQuakeControler) REPO;
		if (type.equals("quake_when")) q.q_when = item.getCode();
		else if (type.equals("quake_strength")) q.q_strength = item.getCode();
		else if (type.equals("quake_char")) q.q_char = item.getCode();
		else q.q_damage = item.getCode();
	}

	/** 地震の報告に観測値はない */
	@Override
	protected boolean hasObservation() {
		return false;
	}
}
