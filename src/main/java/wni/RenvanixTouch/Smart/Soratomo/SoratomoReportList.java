package wni.RenvanixTouch.Smart.Soratomo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepo;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoDataLoader;

/**
 * そらとも：報告者のウェザーリポート一覧
 * Intent の extra: reporterid（報告者ID(int) または 認証ID(String)）, origin
 * 選んだリポートの詳細画面を開く。
 */
public class SoratomoReportList extends ListActivity {
	private FakeTabHolder parent;
	private SoratomoRepoData soratomoReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (FakeTabHolder) getParent();

		// 報告者ID(int)なら報告者のリポート，認証ID(String)なら本人のリポート
		Object reporter = getIntent().getExtras().get("reporterid");
		final String id = String.valueOf(reporter);
		final int type = (reporter instanceof Integer)
				? SoratomoRepoDataLoader.PARAM_TYPE_REPO_BY_RID
				: SoratomoRepoDataLoader.PARAM_TYPE_REPO_BY_ID;

		new AsyncTask<Void, Void, SoratomoRepoData>() {
			@Override
			protected SoratomoRepoData doInBackground(Void... params) {
				try {
					return new SoratomoRepoDataLoader().getDataFor(id, type).get();
				} catch (Exception e) {
					Log.e("SoratomoReportList", "load failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(SoratomoRepoData result) {
				if (result == null || result.error_code != 0 || result.repo == null) {
					Toast.makeText(SoratomoReportList.this, "ウェザーリポートを取得できませんでした。", Toast.LENGTH_LONG).show();
					return;
				}
				soratomoReport = result;
				List<String> rows = new ArrayList<String>();
				for (SoratomoRepo r : result.repo) {
					rows.add(r.title + "\n" + r.reporter + "  " + r.place + "  "
							+ SoratomoRepoDataLoader.getDate("%d/%02d/%02d %02d:%02d", r.time));
				}
				setListAdapter(new ArrayAdapter<String>(SoratomoReportList.this, android.R.layout.simple_list_item_1, rows));
			}
		}.execute();
	}

	/**
	 * レポート詳細画面へ遷移
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SoratomoRepo r = soratomoReport.repo.get(position);
		Intent intent = new Intent(this, SoratomoReportView.class);
		intent.putExtra("id", r.id);
		intent.putExtra("rid", r.rid);
		intent.putExtra("time", r.time);
		intent.putExtra("reporter", r.reporter);
		intent.putExtra("title", r.title);
		intent.putExtra("comment", r.comment);
		intent.putExtra("place", r.place);
		intent.putExtra("city", r.city);
		intent.putExtra("weather", r.weather);
		intent.putExtra("thumbnail", r.thumbnail);
		intent.putExtra("photo", r.photo);
		intent.putExtra("base_photo", soratomoReport.photo_base_url);
		intent.putExtra("base_thumb", soratomoReport.thumb_base_url);
		intent.putExtra("base_movie", soratomoReport.movie_base_url);
		if (r.category != null) intent.putExtra("category", r.category.name);
		if (parent != null) {
			parent.startTabbedActivity(intent);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (parent != null) parent.finishTabbedActivity();
			else finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
