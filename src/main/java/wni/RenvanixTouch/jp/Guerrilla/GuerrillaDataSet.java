/*
 * Holds one area's image entries, the time the list was built and the member flag the reader sets
 * afterward. Each Data entry keeps its area, its index into the image type table, its URL and a
 * loaded flag set once its image decodes.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import java.util.List;

public class GuerrillaDataSet {
	public static class Data {
		final int area;
		int index;
		final String url;
		boolean loaded;

		public Data(final int area, final int index, final String url, final boolean loaded) {
			this.area = area;
			this.index = index;
			this.url = url;
			this.loaded = loaded;
		}
	}

	final List<Data> datas;
	boolean loaded;
	public final long downloadDate;
	public Boolean member;

	public GuerrillaDataSet(final List<Data> datas, final boolean loaded, final long date) {
		this.datas = datas;
		this.loaded = loaded;
		this.downloadDate = date;
	}

	public void setMember(final Boolean member) {
		this.member = member;
	}
}
