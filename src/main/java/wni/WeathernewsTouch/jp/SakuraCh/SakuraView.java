package wni.WeathernewsTouch.jp.SakuraCh;

import wni.RenvanixTouch.WebKit.WebKit4Season;

/**
 * さくらチャンネル（季節コンテンツのページを表示する）
 */
public class SakuraView extends WebKit4Season {
}
