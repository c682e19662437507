package com.renvanix.touch.model.radar

import com.renvanix.model.pattern.Validatable

import java.time.ZonedDateTime

/**
 * 地点情報ダイアログに表示する情報を提供するインターフェースです。
 */
interface RadarGraphData : Validatable {
	/**
	 * 時刻
	 */
	val time: ZonedDateTime

	/**
	 * ランク
	 */
	val rank: RadarGraphRank?

	/**
	 * グラフデータ（無効時： null）
	 */
	val value: Float?

	/**
	 * 有効な場合のグラフデータ（無効時： null）
	 */
	val valueIfValid: Float?

	/**
	 * 表示用のテキスト値
	 */
	val textValue: String

	/**
	 * 単位つきのグラフデータ
	 */
	val valueWithUnit: String
}
