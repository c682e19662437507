/*
 * Builds one area record from an XML pull parser: name, link, map coordinates, thumbnail link and
 * current temperature with its unit. parseXml acts only when the parser sits on an area start tag,
 * and otherwise returns null without moving the parser. It first copies the area's attributes,
 * then steps through the following events, picking up the thumbnail text and the temperature text
 * with its unit attribute. It stops on the first closing area tag or at end of document, and
 * leaves the parser there so the caller resumes after this area.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.graphics.Point;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LiveCameraMapThumbnailInfo {
    // ピンポイント名
    private String areaName;
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    // ピンポイントのURL
    private String pinpointUrl;
    public String getPinpointUrl() {
        return pinpointUrl;
    }
    public void setPinpointUrl(String pinpointUrl) {
        this.pinpointUrl = pinpointUrl;
    }

    // マッピングポイント
    private Point mappingPoint = new Point();
    public Point getMappingPoint() {
        return mappingPoint;
    }
    public void setMappingPoint(Point mappingPoint) {
        this.mappingPoint = mappingPoint;
    }

    // サムネイルのURL
    private String thumbnailUrl;
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    // 現在の温度の数値
    private float temperatureValue;
    public float getTemperatureValue() {
        return temperatureValue;
    }
    public void setTemperatureValue(float temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    // 現在の温度の単位
    private String temperatureUnit;
    public String getTemperatureUnit() {
        return temperatureUnit;
    }
    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public static LiveCameraMapThumbnailInfo parseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        
        // <area>の開始タグの位置にある場合だけ読み込みます。
        int tagEvent = xpp.getEventType();
        String currentTag = xpp.getName();
        
        // The event type is tested first, so getName, which is null for non-tag events, is only
        // compared on a start tag.
        if (tagEvent == XmlPullParser.START_TAG && currentTag.equalsIgnoreCase("area")) {
            // 属性を全部読んでしまおう
            LiveCameraMapThumbnailInfo con = new LiveCameraMapThumbnailInfo();
            int ac = xpp.getAttributeCount();
            for (int i = 0; i < ac; ++i) {
                // 属性名ごとに読み込むべき情報を判別
                String attrName = xpp.getAttributeName(i);
                if (attrName.equalsIgnoreCase("name")) {
                    con.areaName = xpp.getAttributeValue(i);
                } else if (attrName.equalsIgnoreCase("url")) {
                    con.pinpointUrl = xpp.getAttributeValue(i);
                } else if (attrName.equalsIgnoreCase("x")) {
                    try {
                        // A value such as "12.5" or an empty string fails parseInt and sets the
                        // coordinate to 0.
                        con.mappingPoint.x = Integer.parseInt(xpp.getAttributeValue(i));
                    } catch(NumberFormatException e) {
                        con.mappingPoint.x = 0;
                    }
                } else if (attrName.equalsIgnoreCase("y")) {
                    try {
                        con.mappingPoint.y = Integer.parseInt(xpp.getAttributeValue(i));
                    } catch(NumberFormatException e) {
                        con.mappingPoint.y = 0;
                    }
                }
            }
            
            // 子要素を読むかぁ～
            tagEvent = xpp.next();
            LOOP:
            while (tagEvent != XmlPullParser.END_DOCUMENT) {
                currentTag = xpp.getName();
                switch (tagEvent) {
                case XmlPullParser.START_TAG:
                    if (currentTag.equalsIgnoreCase("thumbnail") && con != null) {
                        // nextText leaves the parser on the thumbnail end tag, so the next call to
                        // next continues after it.
                        con.setThumbnailUrl(xpp.nextText());
                    } else if (currentTag.equalsIgnoreCase("temperature") && con != null) {
                        // Attributes must be read before nextText moves the parser off the start
                        // tag; containsKey is case-sensitive, so only a lowercase unit attribute
                        // is kept, unlike the case-insensitive area attributes.
                        HashMap<String, String> param = XmlUtil.readAttributes(xpp);
                        if (param.containsKey("unit")) {
                            con.setTemperatureUnit(param.get("unit"));
                        }
                        try {
                            // For text "23.5" this stores 23.5f; for text that is not a number the
                            // unit is cleared and the value becomes Integer.MIN_VALUE,
                            // -2147483648, as a float.
                            con.setTemperatureValue(Float.parseFloat(xpp.nextText()));
                        } catch (NumberFormatException e) {
                            con.setTemperatureUnit("");
                            con.setTemperatureValue(Integer.MIN_VALUE);
                        }
                    }
                    break;
                // Other end tags fall through to the default branch and are passed over.
                case XmlPullParser.END_TAG:
                    if (currentTag.equalsIgnoreCase("area")) {
                        break LOOP;
                    }
                default:
                    break;
                }
                tagEvent = xpp.next();
            }
            // If the document ends before a closing area tag, the partly filled record is still
            // returned.
            return con;
        }
        return null;
        
    }
}
