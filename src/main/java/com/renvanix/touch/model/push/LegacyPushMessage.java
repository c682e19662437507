/*
 * Holds one push notification's content, display flags, location and analytics extras. Instances
 * are made through the nested Builder and persisted as an Externalizable. The Builder collects
 * fields with chained setters, and build passes them, with the Builder's own analytics Bundle, to
 * the package-private constructor. writeExternal and readExternal must list fields in the same
 * order and encode absence with sentinels: empty strings, -1 for scale and area, -999.0 for
 * coordinates and -1.0f for zoom. The analytics Bundle is not in that stream, and equals and
 * hashCode leave it out.
 */
package com.renvanix.touch.model.push;

import android.net.Uri;
import android.os.Bundle;

import com.renvanix.android.util.Uris;
import com.renvanix.model.LatLon;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MScale;
import com.renvanix.util.Dates;
import com.renvanix.util.Strings;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Objects;

public class LegacyPushMessage implements Externalizable {
    /**
     * Serialization version; the actual field layout is whatever writeExternal writes, in that
     * order.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Mutable collector for message fields. isValid only requires a non-empty message, and build
     * itself does not consult it.
     */
    public static class Builder implements Validatable {
        /**
         * Defaults to the moment the Builder is created, not the moment build runs.
         */
        private ZonedDateTime sent = Dates.now();
        private String title;
        private String message;
        private String channel;
        private String missionId;
        private String missionName;
        private Uri url;
        private Uri imageUrl;
        private boolean usePopup;
        private boolean useSound;
        private MScale mScale;
        private String casperId;
        private String args;
        private LatLon latLon;
        private Float zoom;
        private Area area;
        /**
         * Created once per Builder and handed as the same instance to each built message, so a
         * later setAnalyticParams call also changes messages already built.
         */
        private Bundle analyticParams = new Bundle();

        public Builder setSent(ZonedDateTime sent) {
            this.sent = sent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMissionId(String missionId) {
            this.missionId = missionId;
            return this;
        }

        public Builder setMissionName(String missionName) {
            this.missionName = missionName;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setUsePopup(boolean usePopup) {
            this.usePopup = usePopup;
            return this;
        }

        public Builder setUseSound(boolean useSound) {
            this.useSound = useSound;
            return this;
        }

        public Builder setMScale(MScale mScale) {
            this.mScale = mScale;
            return this;
        }

        public Builder setCasperId(String casperId) {
            this.casperId = casperId;
            return this;
        }

        public Builder setArgs(String args) {
            this.args = args;
            return this;
        }

        /**
         * パラメータと値のペア、
         * 値は String、Integer、Long、Double、Float、Boolean のみサポートされます
         *
         * @param value パラメータと値のペア
         * @return this
         */
        public Builder setAnalyticParams(Map<String, Object> value) {
            // A null map leaves the Bundle unchanged. Entries with an empty key or a null value
            // are skipped, and values of any other type are dropped silently. Repeated keys,
            // within one call or across calls, overwrite earlier values. For example, {a: 1, b:
            // 2L, c: [x]} stores a as an int and b as a long, and skips c.
            if (value != null) {
                for (Map.Entry<String, Object> entry: value.entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    if (Strings.isEmpty(key) || val == null) {
                        continue;
                    }
                    if (val instanceof String) {
                        analyticParams.putString(key, (String)val);
                    } else if (val instanceof Integer) {
                        analyticParams.putInt(key, (Integer)val);
                    } else if (val instanceof Long) {
                        analyticParams.putLong(key, (Long)val);
                    } else if (val instanceof Double) {
                        analyticParams.putDouble(key, (Double)val);
                    } else if (val instanceof Float) {
                        analyticParams.putFloat(key, (Float)val);
                    } else if (val instanceof Boolean) {
                        analyticParams.putBoolean(key, (Boolean)val);
                    }
                }
            }
            return this;
        }

        public Builder setLatLon(LatLon latLon) {
            this.latLon = latLon;
            return this;
        }

        public Builder setZoom(Float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setArea(Area area) {
            this.area = area;
            return this;
        }

        public LegacyPushMessage build() {
            // The Builder's useSound becomes the message's useAlertSound, and its analytics Bundle
            // is shared rather than copied.
            return new LegacyPushMessage(sent, title, message, channel, missionId, missionName, url, imageUrl, usePopup, useSound, mScale, casperId, args, latLon, zoom, area, analyticParams);
        }

        @Override
        public boolean isValid() {
            // Only the message is required; every other field may be left unset.
            return !Strings.isEmpty(message);
        }
    }

    private ZonedDateTime sent;
    private String title;
    private String message;
    private String channel;
    private String missionId;
    private String missionName;
    private Uri url;
    private Uri imageUrl;
    private boolean usePopup;
    private boolean useAlertSound;
    private MScale mScale;
    private String casperId;
    private String args;
    private LatLon latLon;
    private Float zoom;
    private Area area;
    private Bundle analyticParams;

    /**
     * Externalizable needs this public no-arg constructor: the instance is created empty and
     * readExternal then fills it.
     */
    public LegacyPushMessage() {
    }

    LegacyPushMessage(ZonedDateTime sent, String title, String message, String channel, String missionId, String missionName, Uri url, Uri imageUrl, boolean usePopup, boolean useAlertSound, MScale mScale, String casperId, String args, LatLon latLon, Float zoom, Area area, Bundle analyticParams) {
        this.sent = sent;
        this.title = title;
        this.message = message;
        // Channel is normalised, so a built message never holds a null channel; readExternal
        // likewise yields a string, never null.
        this.channel = Strings.nullToEmpty(channel);
        this.missionId = missionId;
        this.missionName = missionName;
        this.url = url;
        this.imageUrl = imageUrl;
        this.usePopup = usePopup;
        this.useAlertSound = useAlertSound;
        this.mScale = mScale;
        this.casperId = casperId;
        this.args = args;
        this.latLon = latLon;
        this.zoom = zoom;
        this.area = area;
        this.analyticParams = analyticParams;
    }

    public ZonedDateTime getSent() {
        return this.sent;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getMissionId() {
        return this.missionId;
    }

    public String getMissionName() {
        return this.missionName;
    }

    public Uri getUrl() {
        return this.url;
    }

    public Uri getImageUrl() {
        return this.imageUrl;
    }

    public boolean isUsePopup() {
        return this.usePopup;
    }

    public boolean isUseAlertSound() {
        return this.useAlertSound;
    }

    public MScale getScale() {
        return this.mScale;
    }

    public String getCasperId() {
        return this.casperId;
    }

    public String getArgs() {
        return this.args;
    }

    public LatLon getLatLon() {
        return this.latLon;
    }

    public Float getZoomLevel() {
        return this.zoom;
    }

    public Area getArea() {
        return this.area;
    }

    public Bundle getAnalyticParams() {
        return this.analyticParams;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field except analyticParams; mScale and area are compared by reference.
        if (!(o instanceof LegacyPushMessage)) {
            return false;
        }
        LegacyPushMessage m = (LegacyPushMessage) o;
        return this.sent.equals(m.sent)
            && Strings.equals(this.title, m.title)
            && Strings.equals(this.message, m.message)
            && Strings.equals(this.channel, m.channel)
            && Strings.equals(this.missionId, m.missionId)
            && Strings.equals(this.missionName, m.missionName)
            && Uris.equals(this.url, m.url)
            && Uris.equals(this.imageUrl, m.imageUrl)
            && this.usePopup == m.usePopup
            && this.useAlertSound == m.useAlertSound
            && this.mScale == m.mScale
            && Strings.equals(this.casperId, m.casperId)
            && Strings.equals(this.args, m.args)
            && Objects.equals(this.latLon, m.latLon)
            && Objects.equals(this.zoom, m.zoom)
            && this.area == m.area;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // The order here is the wire format and must match readExternal exactly. Null strings
        // become empty, so after a round trip a null title, message or id reads back as an empty
        // string. An empty url or imageUrl reads back as null.
        output.writeLong(Dates.toUtcEpoch(this.sent));
        output.writeUTF(Strings.nullToEmpty(this.title));
        output.writeUTF(Strings.nullToEmpty(this.message));
        output.writeUTF(Strings.nullToEmpty(this.channel));
        output.writeUTF(Strings.nullToEmpty(this.missionId));
        output.writeUTF(Strings.nullToEmpty(this.missionName));
        output.writeUTF(Strings.nullToEmpty(this.url != null ? this.url.toString() : null));
        output.writeUTF(Strings.nullToEmpty(this.imageUrl != null ? this.imageUrl.toString() : null));
        output.writeBoolean(this.usePopup);
        output.writeBoolean(this.useAlertSound);
        // The scale is stored by its id, and -1 stands for no scale, which readExternal turns back
        // into null.
        output.writeInt(this.mScale != null ? this.mScale.id : -1);
        output.writeUTF(Strings.nullToEmpty(this.casperId));
        output.writeUTF(Strings.nullToEmpty(this.args));
        // -999.0 stands for a missing coordinate. Both values are always written, so the field
        // sequence stays the same whether or not latLon is set.
        output.writeDouble(this.latLon != null ? this.latLon.getLatitude() : -999.0);
        output.writeDouble(this.latLon != null ? this.latLon.getLongitude() : -999.0);
        // A zoom of exactly -1.0f cannot be told apart from no zoom and reads back as null.
        output.writeFloat(this.zoom != null ? this.zoom : -1.0f);
        // The area is stored by its colorCode; analyticParams is never written, so a read message
        // keeps it null.
        output.writeInt(this.area != null ? this.area.colorCode : -1);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Every read must follow the write order; reading one field out of place shifts all later
        // fields.
        this.sent = Dates.inHere(Dates.fromUtcEpoch(input.readLong()));
        this.title = input.readUTF();
        this.message = input.readUTF();
        this.channel = input.readUTF();
        this.missionId = input.readUTF();
        this.missionName = input.readUTF();
        String url = input.readUTF();
        // An empty string means no Uri, so the field stays null.
        if (!Strings.isEmpty(url)) {
            this.url = Uri.parse(url);
        }
        String imageUrl = input.readUTF();
        if (!Strings.isEmpty(imageUrl)) {
            this.imageUrl = Uri.parse(imageUrl);
        }
        this.usePopup = input.readBoolean();
        this.useAlertSound = input.readBoolean();
        int scale = input.readInt();
        // MScale.of resolves the stored id back to a scale.
        this.mScale = scale == -1 ? null : MScale.of(scale);
        this.casperId = input.readUTF();
        this.args = input.readUTF();
        double lat = input.readDouble();
        double lon = input.readDouble();
        // If either coordinate carries the -999.0 sentinel, the whole LatLon is null.
        this.latLon = lat != -999.0 && lon != -999.0 ? new LatLon(lat, lon) : null;
        float zoomLevel = input.readFloat();
        this.zoom = zoomLevel == -1.0f ? null : zoomLevel;
        int areaCode = input.readInt();
        // -1 marks a missing area, as written by writeExternal.
        this.area = areaCode == -1 ? null : Area.ofColor(areaCode);
    }

    @Override
    public int hashCode() {
        // Derived from toString, which prints sent through args only, so latLon, zoom, area and
        // analyticParams do not affect the hash.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: sent prints as received, missionName as
        // missionCategory and useAlertSound as useSound.
        return String.format("{ received: %s, title: %s, message: %s, channel: %s, missionId: %s, missionCategory: %s, url: %s, imageUrl: %s, usePopup: %s, useSound: %s, mScale: %s, casperId: %s, args: %s}", sent, title, message, channel, missionId, missionName, url, imageUrl, usePopup, useAlertSound, mScale, casperId, args);
    }

}
