package wni.WeathernewsTouch.Help;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import wni.RenvanixTouch.Help.AboutView;
import wni.RenvanixTouch.WebKit.WebKitOnlyTopBar;
import wni.RenvanixTouch.jp.R;

/**
 * ヘルプチャンネル：ヘルプページとアプリ情報への入口
 */
public class HelpView extends ListActivity {
	private static final int ITEM_HELP = 0;
	private static final int ITEM_VERSION = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] items = new String[2];
		items[ITEM_HELP] = getString(R.string.menu_help);
		items[ITEM_VERSION] = getString(R.string.help_version);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i;
		if (position == ITEM_HELP) {
			// ヘルプページ
			i = new Intent(this, WebKitOnlyTopBar.class);
			i.putExtra("url", getString(R.string.url_help));
			i.putExtra("title", getString(R.string.menu_help));
		} else {
			// アプリ情報
			i = new Intent(this, AboutView.class);
		}
		startActivity(i);
	}
}
