/*
 * Holds report categories read from JSON by Gson under the key "map_category" and carries them
 * between Android components as a Parcelable. The outer object writes its list with writeTypedList
 * and rebuilds it with createTypedArrayList using ReportCategory.CREATOR. Both sides therefore
 * depend on each category reading its fields in the order it wrote them. getParsableCategoryList
 * copies the categories into an ArrayList<Parcelable> for APIs that expect that type.
 */
package com.renvanix.touch.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WeatherReportCategoryData implements Parcelable {
    @SerializedName("map_category")
    public List<ReportCategory> mReportCategoryList;
    protected WeatherReportCategoryData(Parcel in) {
        // Must stay paired with writeTypedList in writeToParcel, since the list is rebuilt from
        // exactly the entries written there.
        this.mReportCategoryList = in.createTypedArrayList(ReportCategory.CREATOR);
    }

    public ArrayList<Parcelable> getParsableCategoryList() {
        ArrayList<Parcelable> list = new ArrayList<>();
        // A null list makes this loop throw NullPointerException; an empty list gives an empty
        // result.
        for(ReportCategory category : this.mReportCategoryList){
            list.add(category);
        }
        return list;
    }

    public static final Parcelable.Creator<WeatherReportCategoryData> CREATOR = new Parcelable.Creator<WeatherReportCategoryData>() {
        @Override
        public WeatherReportCategoryData createFromParcel(Parcel in) {
            return new WeatherReportCategoryData(in);
        }

        @Override
        public WeatherReportCategoryData[] newArray(int size) {
            return new WeatherReportCategoryData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this.mReportCategoryList);
    }

    public static class ReportCategory implements Parcelable {
        @SerializedName("category_no")
        public int number;
        @SerializedName("category_name")
        public String name;
        @SerializedName("camera")
        boolean camera;
        /**
         * Not written by writeToParcel, so a category rebuilt from a parcel has a null thumbnail.
         */
        public Drawable thumbnail;

        /**
         * Reads the int, String and byte in the same order writeToParcel writes them; any nonzero
         * byte becomes camera true.
         */
        protected ReportCategory(Parcel in) {
            this.number = in.readInt();
            this.name = in.readString();
            this.camera = in.readByte() != 0;
        }

        public static final Creator<ReportCategory> CREATOR = new Creator<ReportCategory>() {
            @Override
            public ReportCategory createFromParcel(Parcel in) {
                return new ReportCategory(in);
            }

            @Override
            public ReportCategory[] newArray(int size) {
                return new ReportCategory[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(number);
            dest.writeString(name);
            // Written as 1 or 0 because the parcel has no boolean slot here and the reader tests
            // for nonzero.
            dest.writeByte((byte) (camera ? 1 : 0));
        }
    }
}
