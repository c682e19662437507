/*
 * Carries a screenshot report as string fields plus an image file, and turns it into the pieces of
 * an OkHttp multipart upload. createRequestBody builds one text/plain part for each non-null
 * annotated String field, keyed by its SerializedName value, and createPhotoPart wraps the file as
 * a PNG form part named "shot". It also implements Parcelable, writing and reading the five
 * strings in one fixed order. The photo is not parceled, so a report rebuilt from a Parcel has a
 * null photo.
 */
package com.renvanix.touch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ScreenshotReport implements Parcelable {
    @SerializedName("akey")
    public String akey;

    @SerializedName("date")
    public String date;

    @SerializedName("loc")
    public String location;

    @SerializedName("comment")
    public String comment;

    @SerializedName("sharepts")
    public String sharepts;

    @SerializedName("shot")
    public File photo;

    public static final Parcelable.Creator<ScreenshotReport> CREATOR = new Parcelable.Creator<ScreenshotReport>() {
        @Override
        public ScreenshotReport createFromParcel(Parcel in) {
            return new ScreenshotReport(in);
        }

        @Override
        public ScreenshotReport[] newArray(int size) {
            return new ScreenshotReport[size];
        }
    };

    public ScreenshotReport(String akey) {
        this.akey = akey;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field.
     */
    protected ScreenshotReport(Parcel in) {
        this.akey     = in.readString();
        this.date     = in.readString();
        this.location = in.readString();
        this.comment  = in.readString();
        this.sharepts = in.readString();
    }

    public HashMap<String, RequestBody> createRequestBody() {
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        // Walks the fields declared on the runtime class, so fields of a superclass are not
        // visited; the static CREATOR field has no SerializedName and fails the check below.
        // Example: akey "k", comment "hi" and every other field null give a map of two entries,
        // "akey" and "comment".
        for(Field field : getClass().getDeclaredFields()) {
            try {
                Object fieldValue = field.get(this);
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if(fieldValue != null && annotation != null) {
                    // the session key is masked in the log
                    Logger.d(this, "key = %s :: value = %s", annotation.value(),
                            "akey".equals(annotation.value()) ? "***" : fieldValue);
                    // Only String values become parts; the File in photo passes the null check and
                    // is logged, but it is sent separately through createPhotoPart.
                    if (fieldValue instanceof String)
                        requestBodyMap.put(annotation.value(),
                                RequestBody.create(
                                        MediaType.parse("text/plain; charset=utf-8"), (String) fieldValue));
                }
            } catch(IllegalAccessException e) {
                Logger.e(this, e);
            }
        }
        return requestBodyMap;
    }

    /**
     * photo must be set before this call, because both its name and its contents are read here.
     */
    public MultipartBody.Part createPhotoPart() {
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/png"), photo);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("shot", photo.getName(), requestFile);
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.akey);
        parcel.writeString(this.date);
        parcel.writeString(this.location);
        parcel.writeString(this.comment);
        parcel.writeString(this.sharepts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ScreenshotReport{" +
                "akey='" + akey + '\'' +
                ", date='" + date + '\'' +
                ", location='" + location + '\'' +
                ", comment='" + comment + '\'' +
                ", sharepts='" + sharepts + '\'' +
                ", photo=" + photo +
                '}';
    }
}
