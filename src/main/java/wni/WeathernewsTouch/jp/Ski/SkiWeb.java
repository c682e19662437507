package wni.WeathernewsTouch.jp.Ski;

import wni.RenvanixTouch.WebKit.WebKit4Season;

/**
 * スキーチャンネル（季節コンテンツのページを表示する）
 */
public class SkiWeb extends WebKit4Season {
}
