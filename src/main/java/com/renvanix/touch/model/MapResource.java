/*
 * Holds three int map values, set once in the constructor and exposed as public finals.
 */
package com.renvanix.touch.model;

public class MapResource {
	public final int zoomMap;
	public final int fullMap;
	public final int targetMap;
	
	public MapResource(final int zoomMap, final int fullMap, final int targetMap) {
		this.zoomMap = zoomMap;
		this.fullMap = fullMap;
		this.targetMap = targetMap;
	}
}
