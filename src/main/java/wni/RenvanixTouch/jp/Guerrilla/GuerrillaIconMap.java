/*
 * Maps report codes to drawable resource ids in a table built once during class initialisation.
 * The keys are held in a TreeMap, so they iterate in sorted order, and the map is wrapped as
 * unmodifiable, so any put throws UnsupportedOperationException.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.jp.R;

public class GuerrillaIconMap {
	
	/**
	 * The unmodifiable Map 
	 * Maps from Report ID to a drawable resource id
	 */
	public static final Map<String, Integer> D = initD();
	
	/**
	 * The codes are a letter A–E followed by a two-digit index: A, B and C have three each, D has
	 * two and E has nine, 20 in all. Looking up an unlisted code returns null, which throws if it
	 * is unboxed to int.
	 */
	private static final Map<String, Integer> initD() {
		
		Map<String,Integer> d = new TreeMap<String, Integer>();
		
		d.put("A00",R.drawable.guerrilla_srepo_a00_report);
		d.put("A01",R.drawable.guerrilla_srepo_a01_report);
		d.put("A02",R.drawable.guerrilla_srepo_a02_report);

		d.put("B00",R.drawable.guerrilla_srepo_b00_report);
		d.put("B01",R.drawable.guerrilla_srepo_b01_report);
		d.put("B02",R.drawable.guerrilla_srepo_b02_report);

		d.put("C00",R.drawable.guerrilla_srepo_c00_report);
		d.put("C01",R.drawable.guerrilla_srepo_c01_report);
		d.put("C02",R.drawable.guerrilla_srepo_c02_report);
		
		d.put("D00",R.drawable.guerrilla_srepo_d00_report);
		d.put("D01",R.drawable.guerrilla_srepo_d01_report);
	
		d.put("E00",R.drawable.guerrilla_srepo_e00_report);
		d.put("E01",R.drawable.guerrilla_srepo_e01_report);
		d.put("E02",R.drawable.guerrilla_srepo_e02_report);
		d.put("E03",R.drawable.guerrilla_srepo_e03_report);
		d.put("E04",R.drawable.guerrilla_srepo_e04_report);
		d.put("E05",R.drawable.guerrilla_srepo_e05_report);
		d.put("E06",R.drawable.guerrilla_srepo_e06_report);
		d.put("E07",R.drawable.guerrilla_srepo_e07_report);
		d.put("E08",R.drawable.guerrilla_srepo_e08_report);
		
		return Collections.unmodifiableMap(d);
	}
	
}
