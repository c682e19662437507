package wni.RenvanixTouch.jp.Radar;

import java.util.Date;
import java.util.List;

/**
 * 1エリア分のレーダー画像一覧（観測と予想）
 */
public class DataSet {
	/** 1時刻分の画像 */
	public static class Data {
		final int area;
		/** 時刻順の番号（DataReader が振り直す） */
		int index;
		final Date date;
		public final String key;
		final boolean forecast;
		final String url;
		boolean loaded;

		public Data(int area_, int index_, Date date_, boolean forecast_, String url_, boolean loaded_) {
			area = area_;
			index = index_;
			date = date_;
			key = area + "-" + date.getTime();
			forecast = forecast_;
			url = url_;
			loaded = loaded_;
		}
	}

	final String title;
	final String comment;
	final List<Data> datas;
	/** 最初の予想画像の番号（＝観測画像の枚数） */
	final int forecastStartIndex;
	boolean loaded;
	public final long downloadDate;

	public DataSet(String title_, String comment_, List<Data> datas_, int forecastStartIndex_, boolean loaded_, long downloadDate_) {
		title = title_;
		comment = comment_;
		datas = datas_;
		forecastStartIndex = forecastStartIndex_;
		loaded = loaded_;
		downloadDate = downloadDate_;
	}
}
