package wni.RenvanixTouch.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * マイチャンネル。各画面で追加されたチャンネル（画面のクラス名とオプション）を一覧にして開く。
 * 一覧の表示は各画面の getMyChannelThumbnail(Context, String)、
 * 開くのは startFromMyCh(Activity, String) で行う。
 */
public class My extends Activity {
	private static final String TAG = "My";
	private static final String PREFS_NAME = "WNMyChannel";
	private static final String PREFS_LIST = "my_channels";
	/** クラス名とオプションの区切り、項目の区切り */
	private static final String SEP = "\t";
	private static final String ITEM_SEP = "\n";

	/** マイチャンネルに追加する（同じものは追加しない） */
	public static void addChannel(Context context, String className, String option) {
		final String item = className + SEP + (option == null ? "" : option);
		final List<String> items = load(context);
		if (!items.contains(item)) {
			items.add(item);
			save(context, items);
		}
		Toast.makeText(context, "マイチャンネルに登録しました", Toast.LENGTH_SHORT).show();
	}

	private static List<String> load(Context context) {
		final SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final String s = pref.getString(PREFS_LIST, "");
		final List<String> items = new ArrayList<String>();
		for (String item : s.split(ITEM_SEP)) {
			if (item.length() > 0) items.add(item);
		}
		return items;
	}

	private static void save(Context context, List<String> items) {
		final StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0) sb.append(ITEM_SEP);
			sb.append(item);
		}
		final SharedPreferences.Editor e = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		e.putString(PREFS_LIST, sb.toString());
		e.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<MyEntry> entries = new ArrayList<MyEntry>();
		for (String item : load(this)) {
			final String[] kv = item.split(SEP, 2);
			final String option = kv.length > 1 && kv[1].length() > 0 ? kv[1] : null;
			try {
				final Class<?> klass = Class.forName(kv[0]);
				entries.add((MyEntry) klass.getMethod("getMyChannelThumbnail", Context.class, String.class)
						.invoke(null, this, option));
			} catch (Exception ex) {
				// 開けない画面は飛ばす
				Log.e(TAG, "cannot show " + kv[0], ex);
			}
		}
		final ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<MyEntry>(this, android.R.layout.simple_list_item_1, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				MyEntry e = getItem(position);
				tv.setText(e.title);
				tv.setCompoundDrawablesWithIntrinsicBounds(
						e.image == null ? null : new BitmapDrawable(getResources(), e.image), null, null, null);
				return tv;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final MyEntry e = entries.get(position);
				try {
					e.activity.getMethod("startFromMyCh", Activity.class, String.class).invoke(null, My.this, e.option);
				} catch (Exception ex) {
					startActivity(new Intent(My.this, e.activity));
				}
			}
		});
		setContentView(lv);
	}
}
