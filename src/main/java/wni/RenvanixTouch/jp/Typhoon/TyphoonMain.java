package wni.RenvanixTouch.jp.Typhoon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

/**
 * 台風チャンネル
 * 発生中の台風を1ページずつ（左右のフリックで切り替え）表示し，詳細ボタンで経路の一覧を開く。
 */
public class TyphoonMain extends Activity {
	/** ActivityResult REQUEST_CODE */
	private static final int RELOAD_REQCODE = 1;

	private ArrayList<TyphoonDataModel> list = new ArrayList<TyphoonDataModel>();
	private int current = 0;

	private TextView titleView;
	private ImageView imageView;
	private TextView commentTitleView;
	private TextView commentBodyView;
	private PageControl pageControl;
	private Button detailButton;
	private GestureDetector gd;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_typhoon);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		imageView = new ImageView(this);
		imageView.setAdjustViewBounds(true);
		pageControl = new PageControl(this, null);
		detailButton = new Button(this);
		detailButton.setText("詳細");
		detailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDetail();
			}
		});
		commentTitleView = new TextView(this);
		commentBodyView = new TextView(this);
		content.addView(titleView);
		content.addView(imageView);
		content.addView(pageControl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
		content.addView(detailButton);
		content.addView(commentTitleView);
		content.addView(commentBodyView);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		setContentView(scroll);

		// 左右のフリックでページを切り替える
		gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY) || list.size() < 2) return false;
				showPage((current + (velocityX < 0 ? 1 : list.size() - 1)) % list.size());
				return true;
			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});

		load();
	}

	@Override
	public void onDestroy() {
		if (imageLoader != null) imageLoader.cancel(true);
		super.onDestroy();
	}

	/**
	 * ネットワークエラー画面からの復帰。OKなら再読み込みする
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RELOAD_REQCODE) {
			if (resultCode == RESULT_OK) load();
			else finish();
		}
	}

	/** 台風情報を読み込む */
	private void load() {
		titleView.setText("読み込み中...");
		final TyphoonDataParser parser = new TyphoonDataParser(getString(R.string.httpserverroot_jp) + "typhoon/xml/typhoon.xml");
		new AsyncTask<Void, Void, ArrayList<TyphoonDataModel>>() {
			@Override
			protected ArrayList<TyphoonDataModel> doInBackground(Void... params) {
				parser.parse();
				return parser.parseError ? null : parser.getLastList();
			}

			@Override
			protected void onPostExecute(ArrayList<TyphoonDataModel> result) {
				if (isFinishing()) return;
				if (result == null) {
					startActivityForResult(new Intent(TyphoonMain.this, NetworkError.class), RELOAD_REQCODE);
					return;
				}
				list = result;
				if (list.isEmpty()) {
					titleView.setText("現在，発生中の台風はありません");
					detailButton.setVisibility(View.GONE);
				} else {
					showPage(0);
				}
			}
		}.execute();
	}

	/** 指定したページの台風を表示する */
	private void showPage(int index) {
		current = index;
		TyphoonDataModel data = list.get(index);
		titleView.setText(data.name);
		commentTitleView.setText(data.commentTitle);
		commentBodyView.setText(data.commentBody);
		detailButton.setVisibility(data.details.isEmpty() ? View.GONE : View.VISIBLE);
		pageControl.numberOfPages = list.size();
		pageControl.currentPage = index;
		pageControl.invalidate();

		imageView.setImageBitmap(null);
		if (imageLoader != null) imageLoader.cancel(true);
		imageLoader = new ImageLoader(index);
		imageLoader.execute(data.imageURL);
	}

	/** 経路の一覧を開く */
	private void showDetail() {
		TyphoonDataModel data = list.get(current);
		Intent i = new Intent(this, TyphoonDetail.class);
		i.putExtra("details", data.details);
		i.putExtra("name", data.name);
		startActivity(i);
	}

	/** 台風画像の読み込み */
	private class ImageLoader extends AsyncTask<String, Void, Bitmap> {
		private final int page;

		ImageLoader(int page) {
			this.page = page;
		}

		@Override
		protected Bitmap doInBackground(String... url) {
			return url[0].length() == 0 ? null : Util.createBitmap(url[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 読み込み中にページが変わっていれば表示しない
			if (page == current) imageView.setImageBitmap(bitmap);
		}
	}
}
