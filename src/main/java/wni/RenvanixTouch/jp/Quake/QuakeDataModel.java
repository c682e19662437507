/*
 * Holds one entry of the earthquake list, either a full quake record built by QuakedataParser from
 * one feed element or a date heading row that QuakeList inserts between entries. All fields are
 * final and set once in a constructor. The class is Serializable so a whole list of entries can
 * travel between activities as an Intent extra. A link value of -100 is the marker QuakeList's
 * adapter uses to tell heading rows from selectable quake rows.
 */
package wni.RenvanixTouch.jp.Quake;

import java.io.Serializable;

class QuakeDataModel implements Serializable
{
	/**
	 * Fixed version number for Java serialization of the instances passed through Intent extras.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * タイトル．リストの見出し行では日付文字列
	 */
	final String title;

	/**
	 * 地震震源地画像のURL
	 */
	final String imageURL;

	/**
	 * 拡大画像のURL
	 */
	final String largeImageURL;

	/**
	 * 日時文字列
	 */
	final String dateString;

	/**
	 * 詳細スポット文字
	 */
	final String spot;

	/**
	 * 詳細スポット座標X
	 */
	final float x;

	/**
	 * 詳細スポット座標Y
	 */
	final float y;

	/**
	 * 震源地の緯度，経度の文字列
	 */
	final String location;

	/**
	 * マグニチュード
	 */
	final float magnitude;

	/**
	 * 震源の深さ
	 */
	final String depth;

	/**
	 * 津波に関するコメント
	 */
	final String waveComment;

	/**
	 * リストセルに表示する内容
	 * データ解析時には文中の空白文字で分割し，別途セルを生成すること．
	 */
	final String cellContent;

	/**
	 * 概要表示用のデータ文字列
	 */
	final String pointsInfo;

	/**
	 * 詳細ボタンに対応するリンクID．見出し行では -100
	 */
	final int link;

	/**
	 * 上記リンクのボタン名称(ボタンに書いてある文字列)
	 */
	final String linkLabel;

	/**
	 * Full record constructor. Values are stored as given, so the parser's defaults for missing
	 * feed elements (empty strings, -1 for x, y and link, 0 for magnitude) reach the fields
	 * unchanged.
	 */
	public QuakeDataModel( String _t, String _iURL, String _liURL, String _dStr, String _spot,
		float _x, float _y, String _loc, float _ma, String _dep, String _wave, String _cell, String _points, int _link, String _linklabel )
	{
		title		= _t;
		imageURL	= _iURL;
		largeImageURL = _liURL;
		dateString	= _dStr;
		spot		= _spot;
		x			= _x;
		y			= _y;
		location	= _loc;
		magnitude	= _ma;
		depth		= _dep;
		waveComment	= _wave;
		cellContent	= _cell;
		pointsInfo	= _points;
		link		= _link;
		linkLabel	= _linklabel;
	}

	/**
	 * Heading-row constructor. Only the title (the date text) is set, and link is -100 so the row
	 * is treated as disabled and drawn with the heading layout.
	 */
	public QuakeDataModel(String _t)
	{
		title		= _t;
		imageURL	= null;
		largeImageURL = null;
		dateString	= null;
		spot		= null;
		x			= 0.0f;
		y			= 0.0f;
		location	= null;
		magnitude	= 0.0f;
		depth		= null;
		waveComment	= null;
		cellContent	= null;
		pointsInfo	= null;
		link		= -100;
		linkLabel	= null;
	}

	/**
	 * Prints only the title and the two image URLs, which is what the parser writes to its verbose
	 * log.
	 */
	@Override
	public String toString()
	{
		return title + " " + imageURL + " " + largeImageURL;
	}
}
