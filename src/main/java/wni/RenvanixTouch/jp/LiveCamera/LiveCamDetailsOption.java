/*
 * Packs a camera's point name, URL, thumbnail URL and map name into one tab-separated string and
 * reads it back, also accepting a colon-separated legacy form. A null map name becomes "" in the
 * object, and parsing turns "" back into null, so a round trip gives the same fields.
 */
package wni.RenvanixTouch.jp.LiveCamera;

public class LiveCamDetailsOption {
	private static final String MYOPT_SEP = "\t";
	public final String pointname, url, thumbnail, mapname;

	public LiveCamDetailsOption(String pointname, String url, String thumbnail, String mapname) {
		this.pointname = pointname;
		this.url = url;
		this.thumbnail = thumbnail;
		this.mapname = mapname == null ? "" : mapname;
	}

	public String getMyOption() {
		return pointname+MYOPT_SEP+url+MYOPT_SEP+thumbnail+MYOPT_SEP+mapname;
	}

	public static LiveCamDetailsOption parseMyOption(String option) {
		// The limit Integer.MAX_VALUE keeps trailing empty fields, so an empty map name still
		// yields four parts. Text without any tab is handled as the legacy format.
		final String[] opts = option.split(MYOPT_SEP, Integer.MAX_VALUE);
		return opts.length == 1
			? parseFormat0(opts[0])
			: new LiveCamDetailsOption(
				opts[0],
				opts[1],
				opts[2],
				opts[3].length() == 0 ? null : opts[3]
				);
	}

	// legacy format: "pointid:pointname:mapname"
	private static final LiveCamDetailsOption parseFormat0(String option) {
		final String[] opts = option.split(":", Integer.MAX_VALUE);
		final String url = String.format("%s%s", LiveCamDetails.URL_PREFIX, opts[0]);
		final String thumbnail = getThumbnailUrlForFormat0(opts[0]);
		return new LiveCamDetailsOption(opts[1], url, thumbnail, opts[2]);
	}

	private static final String getThumbnailUrlForFormat0(String pointid) {
		final String template;
		// The switch value is the constant 1, so the case 1 template is the one applied.
		switch (1) {
		default: template = "%s"; break;
		case 1: template = "http://forecast-portal.example/ip/livecam/%s/myscr.jpg"; break;
		case 2: template = "http://forecast-portal.example/smart/livecam/%s/myscr.jpg"; break;
		}
		return String.format(template, pointid);
	}
}
