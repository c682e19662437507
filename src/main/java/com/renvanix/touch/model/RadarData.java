/*
 * Gson model for radar data: a list of timed image entries, an existence flag and an optional
 * title-and-message comment. Fields without SerializedName keep their Java names. Nested types
 * also carry a current-location region with pin positions at three levels, and a named point with
 * port, position and direction.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.util.Dates;

import java.time.ZonedDateTime;
import java.util.List;

public class RadarData {
	
	@SerializedName("data")
	public List<Data> dataList;
	@SerializedName("exist")
	private int exist = 1;
	public int forecastStartIndex;
	public boolean loaded;
	
	@SerializedName("comment")
	public Comment comment;
	
	public static class Data {
		@SerializedName("type")
		private String type;
		int index;
		public boolean loaded;
		
		@SerializedName("time")
		public ZonedDateTime time;
		public int area;
		
		@SerializedName("url")
		public String url;

		public boolean forecast() {
			// A null or empty type counts as not forecast; only the exact lowercase string
			// "forecast" returns true.
			if (type == null)
				return false;
			if (type.isEmpty())
				return false;
			return type.equals("forecast");
		}
	}
	
	public static class Comment {
		public String title;
		public String message;
	}
	
	public boolean hasData() {
		return (exist > 0);
	}
	
	public long downloadedDate;
	
	public void updateDownloadDate() {
		downloadedDate = Dates.currentTimeMillis();
	}

	public static class CurrentLocation {

		public static class PinLocation {

			@SerializedName("region")
			public String region;
			@SerializedName("x")
			public int x;
			@SerializedName("y")
			public int y;

		}

		@SerializedName("region")
		public String region;
		@SerializedName("x")
		public int x;
		@SerializedName("y")
		public int y;
		@SerializedName("countrylevel")
		private PinLocation countryLevel;
		@SerializedName("arealevel")
		private PinLocation areaLevel;
		@SerializedName("preflevel")
		private PinLocation prefLevel;

		public String getFineArea() {
			// When region is not a known Area code and contains "-area" past its first character,
			// the suffix and anything after it are cut, and the field itself is overwritten. For
			// "kanto-area", Area.of finds nothing, indexOf gives 5, and region becomes "kanto".
			if ((Area.of(region) == null) && (Area.of(region) == null) && (region.indexOf("-area") > 0))
				region = region.substring(0, region.indexOf("-area"));
			return region;
		}

		public PinLocation findLocation(final String region) {
			// Checks the prefecture level, then the area level, then the country level, and
			// returns the first whose region equals the argument, or null when none matches.
			if (prefLevel.region.equals(region))
				return prefLevel;
			if (areaLevel.region.equals(region))
				return areaLevel;
			if (countryLevel.region.equals(region))
				return countryLevel;
			return null;
		}

	}

	public static class WithRadar {
		@SerializedName("name")
		public String name;
		@SerializedName("port")
		public int port;
		@SerializedName("x")
		public int x;
		@SerializedName("y")
		public int y;
		@SerializedName("direction")
		public int direction;
	}

}
