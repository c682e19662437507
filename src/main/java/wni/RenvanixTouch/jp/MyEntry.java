/*
 * Holds one launcher entry: the activity to open with its intent option, the channel name and
 * title, and a bitmap with its mirror image, plus flags for home-screen placement and load state
 * that stay mutable after construction.
 */
package wni.RenvanixTouch.jp;

import android.graphics.Bitmap;

public class MyEntry {
	public final Class<?> activity;
	public final String option;			// intent option

	public MyEntry(Class<?> activity, String option, String chname, String title, Bitmap image, boolean home, boolean loaded) {
		this.activity = activity;
		this.option = option;
		this.chname = chname;
		this.title = title;
		this.image = image;
		this.home = home;
		this.loaded = loaded;
	}

	public final String chname;
	public final String title;
	public Bitmap image;
	public Bitmap reflect;			// 鏡像
	public boolean home;			// ホームスクリーンに配置されている場合に，true
	public boolean loaded;			// bitmapのloadが完了したら，true
}
