/*
 * Holds a timetable of scheduled video programs that Gson fills from JSON, where each Content
 * entry may carry a nested Caster. Content and Caster implement Parcelable so entries can travel
 * in an Intent or Bundle. Each writeToParcel and its matching Parcel constructor must handle the
 * same fields in the same order.
 */
package com.renvanix.touch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.time.ZonedDateTime;
import java.util.List;

public class SoliveTimeTableData {
    /**
     * Gson leaves this null when the JSON has no "content" key.
     */
    @SerializedName("content")  public List<Content> content;

    static public class Content implements Parcelable {
        @SerializedName("play_time") public ZonedDateTime playTime;
        @SerializedName("duration")  public long duration;
        @SerializedName("short_desc") public String shortDesc;
        @SerializedName("title") public String title;
        @SerializedName("caster") public Caster caster;
        @SerializedName("long_desc") public String longDesc;
        @SerializedName("picture")  public String picture;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in Content(Parcel). Any new field has
            // to be added at the same position in both, or every later value is read from the
            // wrong slot.
            dest.writeSerializable(this.playTime);
            dest.writeLong(this.duration);
            dest.writeString(this.shortDesc);
            dest.writeString(this.title);
            // A null caster is written as a null marker and read back as null.
            dest.writeParcelable(this.caster, flags);
            dest.writeString(this.longDesc);
            dest.writeString(this.picture);
        }

        public Content() {
        }

        protected Content(Parcel in) {
            this.playTime = (ZonedDateTime) in.readSerializable();
            this.duration = in.readLong();
            this.shortDesc = in.readString();
            this.title = in.readString();
            // Caster's class loader lets readParcelable find the CREATOR and build the nested
            // object.
            this.caster = in.readParcelable(Caster.class.getClassLoader());
            this.longDesc = in.readString();
            this.picture = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild Content from a Parcel.
         */
        public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {return new Content(source);}

            @Override
            public Content[] newArray(int size) {return new Content[size];}
        };
    }

    public static class Caster implements Parcelable {
        @SerializedName("content") public String content;
        @SerializedName("id")      public String id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // content is written before id, matching the read order in Caster(Parcel).
            dest.writeString(this.content);
            dest.writeString(this.id);
        }

        public Caster() {
        }

        protected Caster(Parcel in) {
            this.content = in.readString();
            this.id = in.readString();
        }

        public static final Parcelable.Creator<Caster> CREATOR = new Parcelable.Creator<Caster>() {
            @Override
            public Caster createFromParcel(Parcel source) {return new Caster(source);}

            @Override
            public Caster[] newArray(int size) {return new Caster[size];}
        };
    }
}
