/*
 * Gson model for a live-camera map response: a list of cameras plus update and sun times, stored
 * as small hour/minute (and month/day) records. The getters turn those records into ZonedDateTime
 * values in JST, fill the missing date parts from the current JST clock, and return null when a
 * record is absent. Each Livecam can also move between Android components as a Parcelable.
 */
package com.renvanix.touch.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.util.Dates;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;

public class LivecamMapArea {

	@SerializedName("data")
	private List<Livecam> mLivecams;

	@SerializedName("last")
	private DateTime lastUpdate;
	@SerializedName("next")
	private DateTime nextUpdate;
	@SerializedName("sunrise")
	private Time sunrizeTime;
	@SerializedName("sunset")
	private Time sunsetTime;

	public ZonedDateTime getNextUpdate() {
		return (nextUpdate != null) ? nextUpdate.toDate() : null;
	}
	
	public ZonedDateTime getLastUpdate() {
		return (lastUpdate != null) ? lastUpdate.toDate() : null;
	}
	
	public ZonedDateTime getSunrize() {
		return (sunrizeTime != null) ? sunrizeTime.toDate() : null;
	}
	
	public ZonedDateTime getSunset() {
		return (sunsetTime != null) ? sunsetTime.toDate() : null;
	}
	
	public List<Livecam> getLivecams() {
		// Never returns null: an absent "data" array yields an immutable empty list.
		return (mLivecams != null) ? mLivecams : Collections.emptyList();
	}
	
	public static class Livecam implements Parcelable {
		
		@SerializedName("thumbnail")
		public Uri thumbnail;
		@SerializedName("pno")
		public String pointNumber;
		@SerializedName("x")
		public int x;
		@SerializedName("y")
		public int y;
		@SerializedName("temperature")
		public Temperature temperature;
		@SerializedName("name")
		public String name;
		
		/**
		 * Identity is the point number alone, so equals and hashCode agree, and two cameras with
		 * the same pno but different names count as equal.
		 */
		@Override
		public int hashCode() {
			return pointNumber.hashCode();
		}
		
		@Override
		public boolean equals(final Object o) {
			return (o instanceof Livecam && Strings.equals(pointNumber, ((Livecam) o).pointNumber));
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			// Field order here must match the reading constructor exactly; temperature is not
			// written, so a Livecam rebuilt from a parcel has temperature null.
			dest.writeParcelable(thumbnail, flags);
			dest.writeString(pointNumber);
			dest.writeInt(x);
			dest.writeInt(y);
			dest.writeString(name);
		}
		
		Livecam(final Parcel in) {
			thumbnail = in.readParcelable(Uri.class.getClassLoader());
			pointNumber = in.readString();
			x = in.readInt();
			y = in.readInt();
			name = in.readString();
		}
		
		public static final Parcelable.Creator<Livecam> CREATOR = new Parcelable.Creator<Livecam>() {

			@Override
			public Livecam createFromParcel(final Parcel in) {
				return new Livecam(in);
			}

			@Override
			public Livecam[] newArray(final int size) {
				return new Livecam[size];
			}
			
		};
	}
	
	public static class Temperature {
		@SerializedName("unit")
		public String unit;
		/**
		 * The JSON key is "content", but the field is exposed as value.
		 */
		@SerializedName("content")
		public int value;
	}
	
	private static class Time {
		@SerializedName("minute")
		int minute;
		@SerializedName("hour")
		int hour;
		
		/**
		 * Takes year, month and day from the current JST date and only hour and minute from the
		 * record; hour 5, minute 30 read on a JST day of June 1 gives June 1 05:30 JST.
		 */
		ZonedDateTime toDate() {
			final ZonedDateTime now = Dates.inJst(Dates.now());
			return ZonedDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), hour, minute, 0, 0, Dates.JST);
		}
	}
	
	private static class DateTime extends Time {
		@SerializedName("month")
		int month;
		@SerializedName("date")
		int date;
		
		@Override
		ZonedDateTime toDate() {
			return ZonedDateTime.of(Dates.inJst(Dates.now()).getYear(), month, date, hour, minute, 0, 0, Dates.JST);
		}
	}
}
