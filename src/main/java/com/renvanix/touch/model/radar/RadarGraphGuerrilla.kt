/*
 * Holds guerrilla-risk graph points read from the risk_list JSON key; each point keeps zero values
 * and an empty unit text.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName

/**
 * ゲリラ雷雨グラフデータ
 * @property _risk_list List<GuerrillaRisk>
 */
class RadarGraphGuerrilla(@SerializedName("risk_list") private val _risk_list: List<GuerrillaRisk>?): RadarGraphInfoBase() {
	class GuerrillaRisk: RadarGraphDataBase() {
		override var value       : Float = 0f
			private set
		override var valueIfValid: Float = 0f
			private set
		override val valueWithUnit: String = ""
	}
	/**
	 * Throws if risk_list was absent or null.
	 */
	override val list: List<GuerrillaRisk> get() = _risk_list!!

}
