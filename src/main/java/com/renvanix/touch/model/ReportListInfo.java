/*
 * Holds a report-list response parsed by Gson: shared attributes with photo and thumbnail base
 * URLs, the list of reports, and a category table of string pairs. The outer object and both
 * nested types implement Parcelable so the list can pass between Android components. Each class
 * writes and reads its fields in one fixed order, and the outer class delegates to the nested
 * CREATORs and to Parcel's map helpers. Report entries expose their fields both directly and
 * through getters.
 */
package com.renvanix.touch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

/**
 * リポート一覧の情報
 */
public class ReportListInfo implements Parcelable {
    @SerializedName("attr")             private Attr mAttr;
    @SerializedName("list")             private List<Report> mReportList;
    @SerializedName("category_table")   private Map<String, String> mCategory;

    public Attr getAttr() { return mAttr; }
    public List<Report> getReportList() { return mReportList; }
    public Map<String, String> getCategory() { return mCategory; }

    /**
     * リポートリストの属性情報
     */
    public static class Attr implements Validatable, Parcelable {
        @SerializedName("photo_base_url") private String photoBaseUrl;
        @SerializedName("thumb_base_url") private String thumbBaseUrl;

        /**
         * Always true, so the attributes never reject a response; missing base URLs show up only
         * as null from the getters.
         */
        @Override
        public boolean isValid() {
            return true;
        }

        public String getPhotoBaseUrl() { return photoBaseUrl; }
        public String getThumbBaseUrl() { return thumbBaseUrl; }

        //region Parcelable
        protected Attr(Parcel in) {
            // Reads the photo base URL and then the thumbnail base URL, the same order
            // writeToParcel uses; swapping either side silently swaps the two URLs.
            photoBaseUrl = in.readString();
            thumbBaseUrl = in.readString();
        }
    
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(photoBaseUrl);
            dest.writeString(thumbBaseUrl);
        }
    
        @Override
        public int describeContents() {
            return 0;
        }
    
        public static final Creator<Attr> CREATOR = new Creator<Attr>() {
            @Override
            public Attr createFromParcel(Parcel in) {
                return new Attr(in);
            }

            @Override
            public Attr[] newArray(int size) {
                return new Attr[size];
            }
        };
        //endregion
    }

    /**
     * リポートリスト内の一件一件の情報
     */
    public static class Report implements Validatable, Parcelable {
        /**
         * Fields are public and filled by Gson directly; each getter returns the same value.
         */
        @SerializedName("dbcode")   public String characterCode;
        @SerializedName("id")       public String id;
        @SerializedName("rid")      public String rid;
        @SerializedName("time")     public ZonedDateTime time;
        @SerializedName("reporter") public String reporterName;
        @SerializedName("premium")  public boolean premium;
        @SerializedName("category") public int category;
        @SerializedName("title")    public String title;
        @SerializedName("comment")  public String comment;
        @SerializedName("place")    public String place;
        @SerializedName("city")     public String city;
        @SerializedName("weather")  public String weather;
        @SerializedName("region")   public String region;
        @SerializedName("thumbnail")public String thumbnail;
        @SerializedName("photo")    public String photo;
        @SerializedName("comment_num")  public int commentCount;
        @SerializedName("newarrival_comment")   public int newCommentCount;

        /**
         * Only the id is required, so a report with a null or empty id is invalid even if every
         * other field is set.
         */
        @Override
        public boolean isValid() {
            return !Strings.isEmpty(id);
        }

        public String getCharacterCode() {
            return characterCode;
        }

        public String getId() {
            return id;
        }

        public String getRid() {
            return rid;
        }

        public ZonedDateTime getTime() {
            return time;
        }

        public String getReporterName() {
            return reporterName;
        }

        public boolean isPremium() {
            return premium;
        }

        public int getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getComment() {
            return comment;
        }

        public String getPlace() {
            return place;
        }

        public String getCity() {
            return city;
        }

        public String getWeather() {
            return weather;
        }

        public String getRegion() {
            return region;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getPhoto() {
            return photo;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getNewCommentCount() {
            return newCommentCount;
        }

        //region Parcelable
        protected Report(Parcel in) {
            // Must read the seventeen fields in the order writeToParcel writes them; one mismatch
            // shifts every later field.
            characterCode   = in.readString();
            id              = in.readString();
            rid             = in.readString();
            // ZonedDateTime goes through Java serialization, so a null time is written and read
            // back as null.
            time            = (ZonedDateTime) in.readSerializable();
            reporterName    = in.readString();
            // premium travels as a byte, 1 for true and 0 for false; any non-zero byte reads as
            // true.
            premium         = in.readByte() != 0;
            category        = in.readInt();
            title           = in.readString();
            comment         = in.readString();
            place           = in.readString();
            city            = in.readString();
            weather         = in.readString();
            region          = in.readString();
            thumbnail       = in.readString();
            photo           = in.readString();
            commentCount    = in.readInt();
            newCommentCount = in.readInt();
        }
    
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(characterCode);
            dest.writeString(id);
            dest.writeString(rid);
            dest.writeSerializable(time);
            dest.writeString(reporterName);
            dest.writeByte((byte) (premium ? 1 : 0));
            dest.writeInt(category);
            dest.writeString(title);
            dest.writeString(comment);
            dest.writeString(place);
            dest.writeString(city);
            dest.writeString(weather);
            dest.writeString(region);
            dest.writeString(thumbnail);
            dest.writeString(photo);
            dest.writeInt(commentCount);
            dest.writeInt(newCommentCount);
        }
    
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Report> CREATOR = new Creator<Report>() {
            @Override
            public Report createFromParcel(Parcel in) {
                return new Report(in);
            }

            @Override
            public Report[] newArray(int size) {
                return new Report[size];
            }
        };
        //endregion
    }

    //region Parcelable
    protected ReportListInfo(Parcel in) {
        // Attr's class loader lets readParcelable find Attr's CREATOR; a null attr written by
        // writeParcelable reads back as null.
        mAttr       = in.readParcelable(Attr.class.getClassLoader());
        // Builds an ArrayList with Report.CREATOR; a null list written by writeTypedList reads
        // back as null.
        mReportList = in.createTypedArrayList(Report.CREATOR);
        // readHashMap returns an untyped HashMap whose keys and values come back as whatever
        // writeMap stored, which here are strings.
        mCategory   = in.readHashMap(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order must match the Parcel constructor: attr first, then the report list, then the category table.
        dest.writeParcelable(mAttr, flags);
        // writeTypedList calls each Report's writeToParcel, so Report's own field order governs
        // the list body.
        dest.writeTypedList(mReportList);
        dest.writeMap(mCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportListInfo> CREATOR = new Creator<ReportListInfo>() {
        @Override
        public ReportListInfo createFromParcel(Parcel in) {
            return new ReportListInfo(in);
        }

        @Override
        public ReportListInfo[] newArray(int size) {
            return new ReportListInfo[size];
        }
    };
    //endregion
}
