package wni.RenvanixTouch.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全チャンネル一覧。選んだチャンネルの画面を開く。
 */
public class All extends Activity {
	/** 表示するチャンネル（並び順） */
	private static final String[] CHANNEL_NAMES = {
		"map", "radar", "livecam", "satellite", "wxchart", "warning", "quake", "tsunami",
		"thunder2", "typhoon", "guerrilla2011", "fcst10m", "solive24", "report", "virtual",
		"pollen2012", "koyo2011", "ski2011", "sakura2012", "anokoro", "soratena",
		"notification", "member", "help",
	};

	/** チャンネル一覧が作成済みなら true。会員状態が変わったら false にして作り直す */
	private static boolean isXml = false;
	private static final List<Channel> channels = new ArrayList<Channel>();

	public static void setIsXml(boolean xml) {
		isXml = xml;
	}

	private static synchronized List<Channel> getChannels() {
		if (!isXml) {
			channels.clear();
			for (String name : CHANNEL_NAMES) {
				Channel ch = new Channel(name, false);
				if (ch.klass != null) channels.add(ch);
			}
			isXml = true;
		}
		return new ArrayList<Channel>(channels);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<Channel> list = getChannels();
		final ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<Channel>(this, android.R.layout.simple_list_item_1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				Channel ch = getItem(position);
				tv.setText(ch.title != 0 ? getString(ch.title) : ch.name);
				tv.setCompoundDrawablesWithIntrinsicBounds(ch.icon, 0, 0, 0);
				return tv;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(All.this, list.get(position).klass));
				finish();
			}
		});
		setContentView(lv);
	}
}
