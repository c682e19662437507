/*
 * Holds one pinpoint search response: the returned count, the searched count, and the list of
 * result entries, all as public fields.
 */
package wni.RenvanixTouch.jp.Forecast;

import java.util.ArrayList;

/**************************************************
 * ピンポイント検索結果
 ***************************************************/
public class PinpointSearchResult{
	public int ret_cnt = 0;						// 戻り件数
	public int seac_cnt = 0;					// 検索件数
	public ArrayList<ForecastPptSearchResultList> list = new ArrayList<ForecastPptSearchResultList>();	// 検索結果リスト
}
