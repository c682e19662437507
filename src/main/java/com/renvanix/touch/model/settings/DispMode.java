/*
 * Display mode with two values, each holding a short type string and a label string resource id;
 * of() parses a stored string back into a mode.
 */
package com.renvanix.touch.model.settings;

import com.renvanix.touch.R;

public enum DispMode {
	SIMPLE("Zero", R.string.display_mode_simple),
	FULL("Pro", R.string.display_mode_full);
	
	private final String type;
	private final int label;
	
	private DispMode(final String type, final int label){
		this.type = type;
		this.label = label;
	}
	
	public String getString() {
		return type;
	}
	
	public int getLabel(){
		return label;
	}
	
	public boolean isFull(){
		return this == FULL;
	}
	
	public boolean isSimple(){
		return this == SIMPLE;
	}
	
	/**
	 * Matches the enum name first (e.g. "SIMPLE"), then "Zero" or "Pro"; null or any other string
	 * gives FULL.
	 */
	public static DispMode of(String from){
		for(DispMode mode: values()){
			if(mode.toString().equals(from)){
				return mode;
			}
		}
		
		if("Zero".equals(from)){
			return SIMPLE;
		}
		if("Pro".equals(from)){
			return FULL;
		}
		return FULL;
	}
}
