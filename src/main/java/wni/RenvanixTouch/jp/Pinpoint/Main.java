/*
 * Shows a pinpoint weather forecast for one point. reload starts a DataReader for the point named
 * in the intent, and the reader's result reaches newData, which swaps in the main layout. newData
 * then calls populate once the table container has been laid out, because row heights are split
 * from the container's measured height. The display mode lives in state, survives reloads, and the
 * mode buttons repopulate from the cached reader.data without loading again. The nested
 * ViewCreator builds every table row, and static helpers build launch intents and a drawn
 * thumbnail for the My channel list.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.SAXParserFactory;

import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.Dialogs.Comment;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.ImageLoader;
import wni.RenvanixTouch.WeatherIcon;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Fcst10min.Fcst10minMain;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Forecast.PinpointSearch;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class Main extends Activity implements ImageLoader.Listener {
	private static final String TAG = "Pinpoint";
	/**
	 * Missing-value markers in the data; sfx(int) shows either one as "--".
	 */
	public static final int LACKVALUE = -999, LACKVALUE2 = -9999;
	/**
	 * Starts the channel-list activities and is unbound in onDestroy.
	 */
	final ProcessConnector pc = new ProcessConnector(this);
	private boolean nocamera = false;
	/**
	 * The same object as this, passed to My.addChannel.
	 */
	final Main ref = this;
	/**
	 * Display modes held in state; each one selects which rows populate builds and which button
	 * setBtn highlights.
	 */
	public static final int ONEHOUR = 1, THREEHOURS = 2, WEEK = 3;
	DataReader reader = null;
	/**
	 * Starts in the hourly mode and is not reset by reload, so a reload keeps the mode last
	 * picked.
	 */
	int state = ONEHOUR;
	/**
	 * Pixel heights of the short-range and weekly weather icons, read from two sample drawables in
	 * onCreate; the height calculators reserve exactly this much for the icon row.
	 */
	int srfTelopHeight, mrfTelopHeight;
	Handler handler;
	Constants.L10N l10n;
	/**
	 * Text colors for the weekly maximum and minimum temperature rows.
	 */
	int maxColor, minColor;
	private LinearLayout bottomBarLayout;
	private FrameLayout observationBarLayout;

	// intent parameters
	public static final String PARAM_POINTID = "point_id";
	public static final String PARAM_POINTNAME = "point_name";
	public static final String PARAM_AREAINDEX = "area_index";
	public static final String PARAM_SEARCH_URL = "search_url";

	/**
	 * Last-known load parameters; reload(View) sends them again because it passes no intent.
	 */
	private String pointid;
	private String pointname;
	private String areaindex;
	private String searchurl;
	private ImageView comBtn;
	private ImageView comGlow;
	private ImageView addBtn;
	private ImageView addGlow;

	/**
	 * Starts the first load from the launch intent, then caches the icon heights, a UI-thread
	 * handler, the localized strings and the two temperature colors that later drawing steps read.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		reload(null, getIntent());
		Resources res = getResources();
		srfTelopHeight = BitmapFactory.decodeResource(res, R.drawable.weather_60x51_100).getHeight();
		mrfTelopHeight = BitmapFactory.decodeResource(res, R.drawable.weather_75x45_131).getHeight();
		handler = new Handler();
		l10n = new Constants.L10N(res);
		maxColor = res.getColor(R.color.pinpoint_value_max);
		minColor = res.getColor(R.color.pinpoint_value_min);
	}

	/**
	 * A new intent for a running instance replaces the point parameters and reloads.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		reload(null, intent);
		super.onNewIntent(intent);
	}

	/**
	 * Button handler that reloads the current point without changing its parameters.
	 */
	public void reload(View v) {
		reload(v, null);
	}

	/**
	 * Shows the loading layout and starts a fresh DataReader. With an intent, the four parameters
	 * are replaced first; without one, the previous values are sent again. A missing point id
	 * falls back to a fixed id, and a missing name becomes an empty string.
	 */
	public void reload(View v, Intent i) {
		setContentView(R.layout.pinpoint_loading);
		reader = new DataReader(this);
		if (i != null) {
			pointid = i.getStringExtra(PARAM_POINTID);
			if (pointid == null) {
				pointid = "44132";
			}
			pointname = i.getStringExtra(PARAM_POINTNAME);
			if (pointname == null) {
				pointname = "";
			}
			areaindex = i.getStringExtra(PARAM_AREAINDEX);
			String tmpUrl = i.getStringExtra(PARAM_SEARCH_URL);
			if (tmpUrl == null) {
				searchurl = tmpUrl;
			} else if (tmpUrl.startsWith("//")) {
				searchurl = "http:" + tmpUrl;
			} else {
				searchurl = tmpUrl;
			}
		}
		reader.execute(pointid, pointname, areaindex, searchurl);
	}

	// Called by the data reader with the loaded data, or null when loading failed.
	public void newData(PinpointData data) {
		// With no data, the network error screen opens with request code 1, and its result returns
		// through onActivityResult.
		if (data == null) {
			startActivityForResult(new Intent(this, NetworkError.class), 1);
		} else {
			setContentView(R.layout.pinpoint);

			// glow
			setGlow(this, R.id.pinpoint_commentBtn, R.id.pinpoint_glow1);
			// Each of the four buttons gets a touch listener that shows its glow image only while
			// the button is pressed.
			setGlow(this, R.id.pinpoint_callAllCh, R.id.pinpoint_glow2);
			setGlow(this, R.id.pinpoint_callMyChBtn, R.id.pinpoint_glow3);
			setGlow(this, R.id.pinpoint_addMyChBtn, R.id.pinpoint_glow4);
			bottomBarLayout = (LinearLayout) findViewById(R.id.pinpoint_bottom_bar);
			bottomBarLayout.setVisibility(View.VISIBLE);
			observationBarLayout = (FrameLayout) findViewById(R.id.pinpoint_observation_bar);
			observationBarLayout.setVisibility(View.VISIBLE);

			setBtn();
			SignalLinearLayout signal = (SignalLinearLayout) findViewById(R.id.pinpoint_tablecontainer);
			final TableLayout pinpoint_data = (TableLayout) findViewById(R.id.pinpoint_data);
			// populate reads the container height to size rows, so it runs now only if the
			// container is already laid out. Otherwise the layout callback posts it to the UI
			// thread's queue instead of running it inside the callback.
			if (signal.laid) {
				populate(pinpoint_data, data, state);
			} else {
				signal.listener = new SignalLinearLayout.Listener() {
					public void clientWasLaidOut() {
						handler.post(new Runnable() {
							public void run() {
								populate(pinpoint_data, data, state);
							}
						});
					}
				};
			}
			// A photo URL ending in "offer.jpg" marks a point without a camera; imageLoaded then
			// shows the placeholder even if the image loads.
			nocamera = data.camPhoto.endsWith("offer.jpg");
			new ImageLoader(data.camPhoto, this).execute();
		}
	}

	/**
	 * ImageLoader callback: a null drawable from a failed load, or the no-camera flag, gives the
	 * placeholder image.
	 */
	public void imageLoaded(Drawable d) {
		ImageView image = (ImageView) findViewById(R.id.pinpoint_cam_icon);
		if (d != null && !nocamera) {
			image.setImageDrawable(d);
		} else {
			image.setImageResource(R.drawable.nocamera);
		}
	}

	/**
	 * The request code is ignored, so results from the search screen and the error screen are
	 * handled alike. OK reloads with the stored parameters, and cancel opens the forecast screen.
	 */
	public void onActivityResult(int request, int result, Intent data) {
		switch (result) {
		case RESULT_OK:
			reload(null, null);
			break;
		case RESULT_CANCELED:
			Intent intent = new Intent(this, ForecastMain.class);
			intent.setFlags(android.R.id.background);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the shared bold, centered style. This overload sizes text at 14 dp; the next one
	 * takes a raw pixel size.
	 */
	public static void textStyle(TextView t, int c, String s) {
		t.setTextColor(ColorStateList.valueOf(c));
		t.setTypeface(Typeface.DEFAULT_BOLD);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		t.setGravity(Gravity.CENTER);
		t.setText(s);
	}

	public static void textStyle(TextView t, int c, int size, String s) {
		t.setTextColor(ColorStateList.valueOf(c));
		t.setTypeface(Typeface.DEFAULT_BOLD);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		t.setGravity(Gravity.CENTER);
		t.setText(s);
	}

	/**
	 * Changes only the height in the view's existing layout parameters, so the view must already
	 * have parameters from its layout.
	 */
	public void setHeight(View v, int height) {
		ViewGroup.LayoutParams q = v.getLayoutParams();
		q.height = height;
		v.setLayoutParams(q);
	}

	/**
	 * Splits the container height among the six short-range label rows and returns the same
	 * heights for the data rows. The icon row gets the icon height. What remains after the icon
	 * height plus 10 px is shared 14/14/19/19/34 percent, floored. For example, 400 px with a 51
	 * px icon leaves 339, giving 47, 47, 51, 64, 64 and 115.
	 */
	public int[] computeShortRangeHeights(int initialHeight) {
		// One-hour and three-hour share same size.
		initialHeight -= srfTelopHeight + 10;
		int[] dim = { (int) Math.floor(initialHeight * 0.14), (int) Math.floor(initialHeight * 0.14), srfTelopHeight, (int) Math.floor(initialHeight * 0.19), (int) Math.floor(initialHeight * 0.19),
				(int) Math.floor(initialHeight * 0.34) };
		setHeight(findViewById(R.id.pinpoint_label_weekday), dim[0]);
		setHeight(findViewById(R.id.pinpoint_label_time), dim[1]);
		setHeight(findViewById(R.id.pinpoint_label_weather), dim[2]);
		setHeight(findViewById(R.id.pinpoint_label_rain), dim[3]);
		setHeight(findViewById(R.id.pinpoint_label_temp), dim[4]);
		setHeight(findViewById(R.id.pinpoint_label_wind), dim[5]);
		return dim;
	}

	/**
	 * Same scheme for the five weekly rows: after the icon height plus 8 px, the rest is split
	 * 33/21/21/25 percent. For example, 400 px with a 45 px icon leaves 347, giving 114, 45, 72,
	 * 72 and 86.
	 */
	public int[] computeLongRangeHeights(int initialHeight) {
		initialHeight -= mrfTelopHeight + 8;
		int[] dim = { (int) Math.floor(initialHeight * 0.33), mrfTelopHeight, (int) Math.floor(initialHeight * 0.21), (int) Math.floor(initialHeight * 0.21), (int) Math.floor(initialHeight * 0.25) };
		setHeight(findViewById(R.id.pinpoint_label_week_weekday), dim[0]);
		setHeight(findViewById(R.id.pinpoint_label_week_weather), dim[1]);
		setHeight(findViewById(R.id.pinpoint_label_week_tempmax), dim[2]);
		setHeight(findViewById(R.id.pinpoint_label_week_tempmin), dim[3]);
		setHeight(findViewById(R.id.pinpoint_label_week_proba), dim[4]);
		Log.e(TAG, "DIM = " + dim[0]);
		return dim;
	}

	/**
	 * Either missing-value marker becomes "--"; any other value prints as a plain integer, so 0
	 * stays "0".
	 */
	private static String sfx(int arg) {
		return (arg == LACKVALUE) ? "--" : (arg == LACKVALUE2) ? "--" : Integer.toString(arg);
	}

	/**
	 * Builds table cells and rows for populate, with every cell given the same width. color is
	 * mutable and tints the text of plain cells, so populate sets it before each row that needs a
	 * different tint.
	 */
	private static class ViewCreator {
		final Main ref;
		int color;
		final Map<String, Integer> resourceselector;
		final Time cal;
		/**
		 * Text sizes and colors are read once from resources; width is the shared column width.
		 */
		final int width, fcstsize, windsize, wind3size, datesize, spacesize, gray, maxcolor, mincolor;

		public ViewCreator(Main r, Map<String, Integer> resourceselector, int width) {
			ref = r;
			color = Color.BLACK;
			this.resourceselector = resourceselector;
			cal = new Time();
			this.width = width;
			Resources res = ref.getResources();
			fcstsize = res.getDimensionPixelSize(R.dimen.pinpoint_fcst_text_size);
			windsize = res.getDimensionPixelSize(R.dimen.pinpoint_wind_text_size);
			wind3size = res.getDimensionPixelSize(R.dimen.pinpoint_wind3_text_size);
			datesize = res.getDimensionPixelSize(R.dimen.pinpoint_date_text_size);
			spacesize = res.getDimensionPixelSize(R.dimen.pinpoint_mult_text_space);
			gray = res.getColor(R.color.pinpoint_value_gray);
			maxcolor = res.getColor(R.color.pinpoint_value_max);
			mincolor = res.getColor(R.color.pinpoint_value_min);
		}

		public String sfx(int arg) {
			return Main.sfx(arg);
		}

		/**
		 * Object overload, used for strings and boxed values; it does not map missing-value
		 * markers and calls toString directly.
		 */
		public String sfx(Object o) {
			return o.toString();
		}

		/**
		 * Horizontal divider between rows, at least 2 px tall.
		 */
		public ImageView createSeparator() {
			ImageView s = new ImageView(ref);
			s.setMinimumHeight(2);
			s.setBackgroundResource(R.drawable.pinpoint_separator);
			return s;
		}

		/**
		 * One-pixel gray rule drawn above the weekly table.
		 */
		public ImageView createUpperLine() {
			ImageView s = new ImageView(ref);
			s.setMinimumHeight(1);
			s.setMaxHeight(1);
			s.setBackgroundColor(0xffababab);
			return s;
		}

		public TextView createView(String from) {
			TextView t = new TextView(ref);
			textStyle(t, color, fcstsize, sfx(from));
			return t;
		}

		public TextView createViewGray(String from) {
			TextView t = new TextView(ref);
			textStyle(t, gray, fcstsize, sfx(from));
			return t;
		}

		public TextView createViewMax(String from) {
			TextView t = new TextView(ref);
			textStyle(t, maxcolor, fcstsize, sfx(from));
			return t;
		}

		public TextView createViewMin(String from) {
			TextView t = new TextView(ref);
			textStyle(t, mincolor, fcstsize, sfx(from));
			return t;
		}

		public TextView createViewDate(String from) {
			TextView t = new TextView(ref);
			textStyle(t, color, datesize, sfx(from));
			return t;
		}

		/**
		 * A value containing a newline becomes a vertical stack. The first line uses the larger
		 * wind size when it has more than two characters and is padded below by the configured
		 * spacing, and later lines use the forecast size. Text without a newline becomes a plain
		 * cell.
		 */
		public View createWindView(String from) {
			if (from.contains("\n")) {
				String[] lines = from.split("\n");
				LinearLayout layout = new LinearLayout(ref);
				View view = layout;
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, 0);
				int i = 0;
				for (String line : lines) {
					TextView t = new TextView(ref);
					// Drops the font's extra top and bottom padding so the stacked lines sit
					// tightly.
					t.setIncludeFontPadding(false);
					if (i == 0) {
						textStyle(t, color, line.length() > 2 ? wind3size : windsize, sfx(line));
						t.setPadding(0, 0, 0, spacesize);
					} else {
						textStyle(t, color, fcstsize, sfx(line));
						t.setPadding(0, 0, 0, 0);
					}
					layout.addView(t, lp);
					i++;
				}
				return view;
			} else {
				return createView(from);
			}
		}

		/**
		 * Looks up the icon by the decimal string of the telop value, so 100 becomes "100"; a
		 * value missing from the map gets the "unknown" icon and a warning.
		 */
		public View createViewTelop(Telop from) {
			ImageView t = new ImageView(ref);
			Integer resid = resourceselector.get(Integer.toString(from.value));
			if (resid == null) {
				t.setImageResource(resourceselector.get("unknown"));
				Log.w(TAG, "Unknown Telop");
			} else {
				t.setImageResource(resid);
			}
			return t;
		}

		/**
		 * Shows the day of month above the localized weekday name in parentheses. Holidays get a
		 * red background, and weekDay 6 gets blue (Time counts Sunday as 0, so 6 is Saturday);
		 * other days get white. The last cell uses the rounded backgrounds, and text is white on
		 * red or blue, black otherwise.
		 */
		public View createViewWeekDay(Date date, Boolean holiday, Boolean last) {
			TextView t = new TextView(ref);
			// The shared Time was built with no zone, so weekDay and monthDay are in the device's
			// default time zone.
			cal.set(date.getTime());
			int weekday = cal.weekDay;
			int color;
			if (holiday) {
				color = last ? R.drawable.weekday_back_round_red : R.drawable.weekday_back_square_red;
			} else if (6 == weekday) {
				color = last ? R.drawable.weekday_back_round_blue : R.drawable.weekday_back_square_blue;
			} else {
				color = last ? R.drawable.weekday_back_round_white : R.drawable.weekday_back_square_white;
			}
			t.setBackgroundResource(color);
			textStyle(t, holiday || (6 == weekday) ? Color.WHITE : Color.BLACK, datesize, cal.monthDay + "\n(" + ref.l10n.weekDays[weekday] + ")");
			return t;
		}

		public TableRow createRowDate(List<?> data, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			for (Object d : data) {
				row.addView(createViewDate(sfx(d)), dim);
			}
			return row;
		}

		public TableRow createRowWind(List<?> data, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			for (Object d : data) {
				row.addView(createWindView(sfx(d)), dim);
			}
			return row;
		}

		/**
		 * Uses the int overload of sfx, so missing values show "--".
		 */
		public TableRow createRowInt(List<Integer> data, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			for (int d : data) {
				row.addView(createView(sfx(d)), dim);
			}
			return row;
		}

		/**
		 * Zero precipitation is drawn gray so nonzero values stand out.
		 */
		public TableRow createRowPrec(List<Integer> data, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			for (int d : data) {
				if (d == 0) {
					row.addView(createViewGray(sfx(d)), dim);
				} else {
					row.addView(createView(sfx(d)), dim);
				}
			}
			return row;
		}

		/**
		 * Highlights one minimum and one maximum, skipping -999 when finding them. For example,
		 * with [3, 5, 5, 2, -999] the max is 5 and the min is 2. The 3 is plain, the first 5 gets
		 * the max color, and the second 5 is plain because max was reset. The 2 gets the min
		 * color, and -999 shows as a plain "--".
		 */
		public TableRow createRowTemp(List<Integer> data, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			int min = 9999;
			int max = -9999;
			for (int d : data) {
				if (d != LACKVALUE) {
					if (d > max)
						max = d;
					if (d < min)
						min = d;
				}
			}
			// Min is tested before max. If all values are equal, the first cell gets the min color
			// and the second the max color, and the rest are plain.
			for (int d : data) {
				if (d == min) {
					row.addView(createViewMin(sfx(d)), dim);
					min = 9999; // In case of ties
				} else {
					if (d == max) {
						row.addView(createViewMax(sfx(d)), dim);
						max = -9999; // In case of ties
					} else {
						row.addView(createView(sfx(d)), dim);
					}
				}
			}
			return row;
		}

		public TableRow createRowTelop(List<Telop> data, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			for (Telop d : data) {
				row.addView(createViewTelop(d), dim);
			}
			return row;
		}

		/**
		 * Makes one cell per holiday flag, with cell n dated baseDate plus n days in milliseconds;
		 * the last cell gets the rounded background. For seven days the largest offset,
		 * 518,400,000 ms, still fits in int arithmetic.
		 */
		public TableRow createWeekDayRow(long baseDate, List<Boolean> holidays, TableRow.LayoutParams dim) {
			TableRow row = new TableRow(ref);
			int len = holidays.size() - 1;
			for (int i = 0; i <= len; i++) {
				row.addView(createViewWeekDay(new Date(baseDate + i * 24 * 3600 * 1000), holidays.get(i), i == len), dim);
			}
			return row;
		}

		/**
		 * Height-only overloads pair the given height with the shared column width.
		 */
		public TableRow createRowInt(List<Integer> data, int height) {
			return createRowInt(data, new TableRow.LayoutParams(width, height));
		}

		public TableRow createRowDate(List<?> data, int height) {
			return createRowDate(data, new TableRow.LayoutParams(width, height));
		}

		public TableRow createRowPrec(List<Integer> data, int height) {
			return createRowPrec(data, new TableRow.LayoutParams(width, height));
		}

		public TableRow createRowTemp(List<Integer> data, int height) {
			return createRowTemp(data, new TableRow.LayoutParams(width, height));
		}

		public TableRow createRowWind(List<String> data, int height) {
			return createRowWind(data, new TableRow.LayoutParams(width, height));
		}

		/**
		 * A negative left margin shifts each icon cell one pixel left.
		 */
		public TableRow createRowTelop(List<Telop> data, int height) {
			TableRow.LayoutParams lp = new TableRow.LayoutParams(width, height);
			lp.leftMargin = -1;
			return createRowTelop(data, lp);
		}

		public TableRow createWeekDayRow(long baseDate, List<Boolean> holidays, int height) {
			return createWeekDayRow(baseDate, holidays, new TableRow.LayoutParams(width, height));
		}

		/**
		 * Three-hour variants thin the list with createHour3Data before building the row.
		 */
		public TableRow createRowDate3(List<?> data, int height, int offset) {
			return createRowDate(createHour3Data(data, offset), height);
		}

		public TableRow createRowPrec3(List<Integer> data, int height, int offset) {
			return createRowPrec(createHour3Data(data, offset), height);
		}

		public TableRow createRowTemp3(List<Integer> data, int height, int offset) {
			return createRowTemp(createHour3Data(data, offset), height);
		}

		public TableRow createRowWind3(List<String> data, int height, int offset) {
			return createRowWind(createHour3Data(data, offset), height);
		}

		public TableRow createRowTelop3(List<Telop> data, int height, int offset) {
			return createRowTelop(createHour3Data(data, offset), height);
		}

		/**
		 * Keeps every third element starting at offset. For example, with 10 items and offset 1, i
		 * runs 0 to 8 and picks i = 0, 3 and 6, giving items 1, 4 and 7. An offset at or past the
		 * list size gives an empty list.
		 */
		private <T> List<T> createHour3Data(List<T> data, int offset) {
			List<T> data3 = new ArrayList<T>();
			for (int i = 0; i < data.size() - offset; i++) {
				if ((i % 3) == 0) {
					data3.add(data.get((i + offset)));
				}
			}
			return data3;
		}
	}

	/**
	 * Rebuilds the table for the given mode and refreshes the title, camera and observation panels
	 * from d. The container must already be laid out, because row heights come from its height.
	 */
	public void populate(TableLayout v, PinpointData d, int state) {
		int[] hData;
		{
			TextView titletext = (TextView) findViewById(R.id.pinpoint_pointname);
			titletext.setText(d.pointName);
			// Long point names shrink: over 10 characters to 13 sp, and over 20 to 9 sp.
			if (10 < d.pointName.length()) {
				titletext.setTextSize(13);
			}
			if (20 < d.pointName.length()) {
				titletext.setTextSize(9);
			}
		}
		Resources r = getResources();
		Time cal = new Time();

		// Column width: the week view uses its own cell width.
		int width = 1 + ((state == WEEK) ? r.getDimensionPixelSize(R.dimen.pinpoint_interface_weekcellwidth) : r.getDimensionPixelSize(R.dimen.pinpoint_interface_cellwidth));

		// Each column is one pixel wider than the configured cell width. Weekly icons come from
		// the MRF map and the hourly modes use the SRF map.
		Map<String, Integer> resourceselector = (state == WEEK) ? WeatherIcon.pinpointMRF : WeatherIcon.pinpointSRF;
		ViewCreator vc = new ViewCreator(this, resourceselector, width);

		// Hour labels count up from the hour of dayBaseDate, one per hourly weather entry,
		// wrapping at 24, so base 22 gives 22, 23, 0, 1 and so on.
		cal.set(d.dayBaseDate.getTime());
		int baseHour = cal.hour;
		ArrayList<Integer> hours;
		{
			hours = new ArrayList<Integer>(d.weatherHour.size());
			for (int i = 0; i < d.weatherHour.size(); i++) {
				hours.add((baseHour + i) % 24);
			}
		}

		ArrayList<String> wind;
		{
			// Each wind cell is direction and speed joined by a newline, which createWindView
			// stacks; windSpeedHour needs at least as many entries as windDirHour.
			wind = new ArrayList<String>(d.windDirHour.size());
			for (int i = 0; i < d.windDirHour.size(); i++) {
				wind.add(d.windDirHour.get(i) + "\n" + d.windSpeedHour.get(i));
			}
		}
		// Populate.
		v.removeAllViews();
		// After the old rows are cleared, this mode's rows are added top to bottom with a
		// separator between each. In the hourly modes the first row is a ScrollDayView, which the
		// DateScroller is also pointed at.
		switch (state) {
		case ONEHOUR:
			hData = computeShortRangeHeights(findViewById(R.id.pinpoint_tablecontainer).getHeight());
			// De-color the dates.
			vc.color = Color.BLACK;
			// Date header row with one column per hour and a step of 1 hour.
			final ScrollDayView scr = new ScrollDayView(this, width, hData[0], d.dayBaseDate, hours.size(), 1);
			v.addView(scr);
			((DateScroller) findViewById(R.id.pinpoint_scroller)).setScrollDayView(scr);
			v.addView(vc.createSeparator());
			v.addView(vc.createRowDate(hours, hData[1]));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowTelop(d.weatherHour, hData[2]));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowPrec(d.precHour, hData[3]));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowTemp(d.tempHour, hData[4]));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowWind(wind, hData[5]));
			break;
		case THREEHOURS:
			hData = computeShortRangeHeights(findViewById(R.id.pinpoint_tablecontainer).getHeight());

			vc.color = Color.BLACK;

			// Shifts the start so three-hour columns fall on hours divisible by 3. A first hour of
			// 13 gives (24 - 13) % 3 = 2, so columns show 15, 18 and so on, and the date header
			// also starts 2 hours later with one column per three hours.
			int offset = (24 - hours.get(0)) % 3;

			final ScrollDayView scr1 = new ScrollDayView(this, width, hData[0], new Date(d.dayBaseDate.getTime() + offset * 1000 * 60 * 60), hours.size() / 3, 3);
			v.addView(scr1);
			((DateScroller) findViewById(R.id.pinpoint_scroller)).setScrollDayView(scr1);
			v.addView(vc.createSeparator());
			v.addView(vc.createRowDate3(hours, hData[1], offset));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowTelop3(d.weatherHour, hData[2], offset));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowPrec3(d.precHour, hData[3], offset));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowTemp3(d.tempHour, hData[4], offset));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowWind3(wind, hData[5], offset));
			break;
		case WEEK:
			hData = computeLongRangeHeights(findViewById(R.id.pinpoint_tablecontainer).getHeight());
			v.addView(vc.createUpperLine());
			// Weekly rows use the first seven entries of each list, so each list needs at least
			// seven; the weekday row is one pixel shorter than its computed height.
			v.addView(vc.createWeekDayRow(d.weekBaseDate.getTime(), d.holidayWeek.subList(0, 7), hData[0] - 1));
			v.addView(vc.createSeparator());
			v.addView(vc.createRowTelop(d.weatherWeek.subList(0, 7), hData[1]));
			v.addView(vc.createSeparator());
			// color sets the text tint of createRowInt: max temperatures, then min temperatures,
			// then black for the last row.
			vc.color = maxColor;
			v.addView(vc.createRowInt(d.tempMaxWeek.subList(0, 7), hData[2]));
			v.addView(vc.createSeparator());
			vc.color = minColor;
			v.addView(vc.createRowInt(d.tempMinWeek.subList(0, 7), hData[3]));
			v.addView(vc.createSeparator());
			vc.color = Color.BLACK;
			v.addView(vc.createRowInt(d.precWeek.subList(0, 7), hData[4]));
			break;
		}
		// Camera
		{
			TextView pt = (TextView) findViewById(R.id.pinpoint_cam_pointname);
			// A place name of "nodata" is replaced by a localized string.
			pt.setText(d.camPlace.equals("nodata") ? getString(R.string.pinpoint_cam_no_place) : d.camPlace);
			TextView pt2 = (TextView) findViewById(R.id.pinpoint_cam_temp_data);
			// Temperature followed by a degree Celsius sign; a missing value shows "--" before the
			// sign.
			pt2.setText(vc.sfx(d.camTemp) + "\u2103");
			TextView pt3 = (TextView) findViewById(R.id.pinpoint_cam_rain_data);
			pt3.setText(vc.sfx(d.camPrec) + d.camPrecUnit);
			TextView pt4 = (TextView) findViewById(R.id.pinpoint_cam_wind_data);
			pt4.setText(d.camWindDir + " " + vc.sfx(d.camWindSpeed) + d.camWindUnit);
		}

		// Observation
		TextView pt = (TextView) findViewById(R.id.pinpoint_obsdata_time);
		// The observation time is left blank.
		pt.setText("");
		TextView pt2 = (TextView) findViewById(R.id.pinpoint_obsdata_temp);
		pt2.setText(vc.sfx(d.camTemp));
		TextView pt3 = (TextView) findViewById(R.id.pinpoint_obsdata_windspd);
		pt3.setText(vc.sfx(d.camWindSpeed));
		TextView pt4 = (TextView) findViewById(R.id.pinpoint_obsdata_winddir);
		pt4.setText(d.camWindDir);
		TextView pt5 = (TextView) findViewById(R.id.pinpoint_obsdata_windunit);
		pt5.setText(d.camWindUnit);
		TextView pt6 = (TextView) findViewById(R.id.pinpoint_obsdata_prec);
		pt6.setText(vc.sfx(d.camPrec));
		TextView pt7 = (TextView) findViewById(R.id.pinpoint_obsdata_precunit);
		pt7.setText(d.camPrecUnit);

		// The arrow is turned only when a 16-point direction is present. The matrix rotates the
		// bitmap about its own center, then moves that center to the center of the view. Degrees
		// are 360 × (dir - 2) / 16 + 180 - 5, so dir 6 gives 90 + 180 - 5 = 265.
		if (d.camWindDir16 != LACKVALUE2) {
			ImageView wdi = (ImageView) findViewById(R.id.pinpoint_obsdata_winddir_icon);

			// 16方位設定
			wdi.setScaleType(ScaleType.MATRIX);
			// The icon view must already hold a bitmap drawable from the layout.
			BitmapDrawable bd = (BitmapDrawable) wdi.getDrawable();
			Bitmap b = bd.getBitmap();
			Matrix matrix = new Matrix();
			float degrees = 360 * (d.camWindDir16 - 2) / 16f + 180f;
			degrees -= 5;
			matrix.preRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
			matrix.postTranslate(wdi.getMeasuredWidth() / 2f - b.getWidth() / 2f, wdi.getMeasuredHeight() / 2f - b.getHeight() / 2f);
			wdi.setImageMatrix(matrix);
		}

		// An empty kenName hides the back button; otherwise the button shows that name.
		if (d.kenName.length() == 0) {
			((TextView) findViewById(R.id.pinpoint_back_btn)).setVisibility(View.INVISIBLE);
		} else {
			((TextView) findViewById(R.id.pinpoint_back_btn)).setText(d.kenName);
		}
		((DateScroller) findViewById(R.id.pinpoint_scroller)).fullScroll(View.FOCUS_LEFT);
	}

	/**
	 * Marks the left button active, with the on background and white text, and the other two
	 * inactive in gray.
	 */
	public void setBtnOneHour() {
		final Button l = (Button) findViewById(R.id.pinpoint_btn_oneHour);
		l.setBackgroundResource(R.drawable.button_left_on);
		l.setTextColor(0xffffffff);
		final Button c = (Button) findViewById(R.id.pinpoint_btn_threeHours);
		c.setBackgroundResource(R.drawable.button_center);
		c.setTextColor(0xff5f5f5f);
		final Button r = (Button) findViewById(R.id.pinpoint_btn_week);
		r.setBackgroundResource(R.drawable.button_right);
		r.setTextColor(0xff5f5f5f);
	}

	/**
	 * Marks the center button active and the outer two inactive.
	 */
	public void setBtnThreeHours() {
		final Button l = (Button) findViewById(R.id.pinpoint_btn_oneHour);
		l.setBackgroundResource(R.drawable.button_left);
		l.setTextColor(0xff5f5f5f);
		final Button c = (Button) findViewById(R.id.pinpoint_btn_threeHours);
		c.setBackgroundResource(R.drawable.button_center_on);
		c.setTextColor(0xffffffff);
		final Button r = (Button) findViewById(R.id.pinpoint_btn_week);
		r.setBackgroundResource(R.drawable.button_right);
		r.setTextColor(0xff5f5f5f);
	}

	/**
	 * Marks the right button active and the other two inactive.
	 */
	public void setBtnWeek() {
		final Button l = (Button) findViewById(R.id.pinpoint_btn_oneHour);
		l.setBackgroundResource(R.drawable.button_left);
		l.setTextColor(0xff5f5f5f);
		final Button c = (Button) findViewById(R.id.pinpoint_btn_threeHours);
		c.setBackgroundResource(R.drawable.button_center);
		c.setTextColor(0xff5f5f5f);
		final Button r = (Button) findViewById(R.id.pinpoint_btn_week);
		r.setBackgroundResource(R.drawable.button_right_on);
		r.setTextColor(0xffffffff);
	}

	/**
	 * Keeps the buttons and legends in line with state: the day legend for the hourly modes and
	 * the week legend for the weekly mode.
	 */
	public void setBtn() {
		switch (state) {
		case ONEHOUR:
			setBtnOneHour();
			break;
		case THREEHOURS:
			setBtnThreeHours();
			break;
		case WEEK:
			setBtnWeek();
		}
		findViewById(R.id.day_legend).setVisibility((WEEK == state) ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.week_legend).setVisibility((WEEK == state) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Mode switch: redraws from reader.data without a new load, so it needs a completed load.
	 */
	public void setOneHour(View v) {
		state = ONEHOUR;
		setBtn();
		populate((TableLayout) findViewById(R.id.pinpoint_data), reader.data, state);
	}

	public void setThreeHours(View v) {
		state = THREEHOURS;
		setBtn();
		populate((TableLayout) findViewById(R.id.pinpoint_data), reader.data, state);
	}

	public void setWeek(View v) {
		state = WEEK;
		setBtn();
		populate((TableLayout) findViewById(R.id.pinpoint_data), reader.data, state);
	}

	/**
	 * Returns to the forecast screen starting at the loaded data's area, then closes this one.
	 */
	public void finish(View v) {
		Intent intent = new Intent(this, ForecastMain.class);
		intent.setFlags(android.R.id.background);
		intent.putExtra("StartArea", reader.data.areaIndex);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the comment screen with the week or day comment path appended to the server root.
	 */
	public void callComment(View v) {
		Intent i = new Intent(this, Comment.class);
		switch (1) {
		case 1:
			i.putExtra("url", getString(R.string.httpserverroot_jp) + ((WEEK == state) ? reader.data.commentWeek : reader.data.commentDay));
			break;
		case 2:
			String url = getString(R.string.httpserverroot_kr) + ((WEEK == state) ? reader.data.commentWeek : reader.data.commentDay);
			Log.i(TAG, "url=" + url);
			i.putExtra("url", url);
			break;
		}
		startActivity(i);
	}

	/**
	 * Opens point search; its result comes back through onActivityResult.
	 */
	public void callSearch(View v) {
		Intent it = new Intent(this, PinpointSearch.class);
		it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(it, 0);
	}

	public void callAllCh(View v) {
		pc.startActivity(new Intent(this, All.class));
	}

	public void callMyCh(View v) {
		pc.startActivity(new Intent(this, My.class));
	}

	/**
	 * Saves the current point to My channels. The point id and name come from the loaded data, and
	 * the area index and search URL are the last ones received.
	 */
	public void callAddMyCh(View v) {
		PinpointOption option = new PinpointOption(reader.data.pointID, reader.data.pointName, areaindex, searchurl);
		My.addChannel(ref, getClass().getName(), option.getMyOption());
	}

	/**
	 * My channel entry, titled with the point name parsed from the option string and shown with
	 * the fixed pinpoint image.
	 */
	public static MyEntry getMyChannelThumbnail(Context context, String option) {
		Class<Main> c = wni.RenvanixTouch.jp.Pinpoint.Main.class;
		String chname = context.getResources().getString(R.string.forecast_overtitle);
		PinpointOption opt = PinpointOption.parseMyOption(context.getResources(), option);
		Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.my_pinpoint);
		return new MyEntry(c, option, chname, opt.pointname, image, false, false);
	}

	/**
	 * Resolves a drawable by name in the app package; any exception is logged and null is
	 * returned.
	 */
	public static Bitmap getBitmap(Context context, String name) {
		Bitmap bitmap = null;
		try {
			int id = context.getResources().getIdentifier(name, "drawable", "wni.RenvanixTouch.jp");
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		} catch (Exception e) {
			Log.e(TAG, "can not create bitmap");
		}
		return bitmap;
	}

	/**
	 * Centers text in the box. Horizontally it starts at the center minus half the measured width.
	 * Vertically the ascent is negative, so the baseline is the center minus (ascent + descent) /
	 * 2; ascent -20 and descent 5 put the baseline 7.5 px below center.
	 */
	private static void drawText(Canvas canvas, String text, float left, float top, float right, float bottom, Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textWidth = paint.measureText(text);

		float textX = (left + right) / 2;
		float textY = (top + bottom) / 2;

		float baseX = textX - textWidth / 2;
		float baseY = textY - (fontMetrics.ascent + fontMetrics.descent) / 2;

		canvas.drawText(text, baseX, baseY, paint);
	}

	/**
	 * Draws a My channel thumbnail as a 3×4 grid on a white canvas the size of the pinpoint
	 * drawable: hours, icons, precipitation and temperature for three three-hourly slots. The
	 * forecast is fetched and parsed on a new thread while this method blocks for the result.
	 */
	public static Bitmap getMyChannelBitmap(final Context context, String option) {
		final PinpointOption opt = PinpointOption.parseMyOption(context.getResources(), option);
		final Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.my_pinpoint);
		final Constants.L10N locale = new Constants.L10N(context.getResources());
		Callable<Bitmap> callable = new Callable<Bitmap>() {
			public Bitmap call() throws Exception {
				String url = DataHandler.getURL(context, opt.pointid);
				// searchurlがあればそちらを優先して使う
				if (opt.searchurl != null) {
					// A stored search URL takes priority over the point-id URL, with the same "//"
					// handling as reload.
					url = opt.searchurl.startsWith("//") ? "http:" + opt.searchurl : opt.searchurl;
				}
				PinpointData data = new PinpointData();
				Log.i(TAG, "url=" + url);
				// Parse errors are printed, and drawing continues with whatever data holds.
				try {
					String[] WIND = context.getResources().getStringArray(R.array.winddir_16);
					SAXParserFactory.newInstance().newSAXParser().parse(url, new DataHandler(data, WIND, locale.pinpointAreaNames));

					data.pointID = opt.pointid;
					data.pointName = opt.pointname;
				} catch (Exception e) {
					e.printStackTrace();
				}
				int w = image.getWidth();
				int h = image.getHeight();

				int w3 = w / 3;
				int h4 = h / 4;

				float sep2 = context.getResources().getDimensionPixelSize(R.dimen.pinpoint_my_sep) / 2f;

				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				Paint paint = new Paint();

				Date basedate = data.dayBaseDate;
				// First slot index, chosen so slots land on hours divisible by 3. Base hour 13
				// gives (3 - 1) % 3 = 2, so indices 2, 5 and 8 are hours 15, 18 and 21; base hour
				// 12 gives 0.
				int i0 = (3 - (basedate.getHours() % 3)) % 3;
				int i1 = i0 + 3;
				int i2 = i0 + 6;
				// Hours come from Date.getHours in the default time zone.
				Integer hr0 = new Date(basedate.getTime() + i0 * 3600 * 1000).getHours();
				Integer hr1 = new Date(basedate.getTime() + i1 * 3600 * 1000).getHours();
				Integer hr2 = new Date(basedate.getTime() + i2 * 3600 * 1000).getHours();

				Telop tl0 = data.weatherHour.get(i0);
				Telop tl1 = data.weatherHour.get(i1);
				Telop tl2 = data.weatherHour.get(i2);

				Integer pr0 = data.precHour.get(i0);
				Integer pr1 = data.precHour.get(i1);
				Integer pr2 = data.precHour.get(i2);

				Integer tm0 = data.tempHour.get(i0);
				Integer tm1 = data.tempHour.get(i1);
				Integer tm2 = data.tempHour.get(i2);

				// The icon key is zero-padded to three digits, so 5 becomes "005". All three icons
				// use the first icon's source rectangle, so they must share its size.
				Bitmap tl0_b = BitmapFactory.decodeResource(context.getResources(), WeatherIcon.pinpointSRF.get(String.format("%03d", tl0.value)));
				Bitmap tl1_b = BitmapFactory.decodeResource(context.getResources(), WeatherIcon.pinpointSRF.get(String.format("%03d", tl1.value)));
				Bitmap tl2_b = BitmapFactory.decodeResource(context.getResources(), WeatherIcon.pinpointSRF.get(String.format("%03d", tl2.value)));
				Rect src = new Rect(0, 0, tl0_b.getWidth(), tl0_b.getHeight());

				// draw text

				Paint tpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				tpaint.setColor(Color.BLACK);
				tpaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.pinpoint_my_text_size));
				// Top row: hour labels centered in each third of the top quarter.
				drawText(canvas, String.valueOf(hr0), 0, 0, 0 + w3, 0 + h4, tpaint);
				drawText(canvas, String.valueOf(hr1), 0 + w3, 0, 0 + w3 * 2, 0 + h4, tpaint);
				drawText(canvas, String.valueOf(hr2), 0 + w3 * 2, 0, 0 + w3 * 3, 0 + h4, tpaint);

				// draw image
				canvas.drawBitmap(tl0_b, src, new RectF(0 + sep2 * 2, h4 + sep2, w3 - sep2, h4 + h4 - sep2), paint);
				// Second row: icons inset by half the separator size, with a full separator at the
				// outer left and right edges.
				canvas.drawBitmap(tl1_b, src, new RectF(w3 + sep2, h4 + sep2, w3 * 2 - sep2, h4 + h4 - sep2), paint);
				canvas.drawBitmap(tl2_b, src, new RectF(w3 * 2 + sep2, h4 + sep2, w - sep2 * 2, h4 + h4 - sep2), paint);

				// draw text

				drawText(canvas, sfx(pr0), 0, h4 * 2, 0 + w3, h4 * 3, tpaint);
				// Third row: precipitation, with missing values drawn as "--".
				drawText(canvas, sfx(pr1), 0 + w3, h4 * 2, 0 + w3 * 2, h4 * 3, tpaint);
				drawText(canvas, sfx(pr2), 0 + w3 * 2, h4 * 2, 0 + w3 * 3, h4 * 3, tpaint);

				// Bottom row: temperatures, with missing values drawn as "--".
				drawText(canvas, sfx(tm0), 0, h4 * 3, 0 + w3, h4 * 4, tpaint);
				drawText(canvas, sfx(tm1), 0 + w3, h4 * 3, 0 + w3 * 2, h4 * 4, tpaint);
				drawText(canvas, sfx(tm2), 0 + w3 * 2, h4 * 3, 0 + w3 * 3, h4 * 4, tpaint);

				return bitmap;
			}
		};
		// The task runs on its own thread while get blocks the caller; if call throws or the wait
		// is interrupted, the plain pinpoint drawable is returned instead.
		FutureTask<Bitmap> task = new FutureTask<Bitmap>(callable);
		new Thread(task).start();
		Bitmap bitmap = image;
		try {
			bitmap = task.get();
		} catch (Exception e) {
			Log.e(TAG, "create bitmap failed");
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Launches this activity from a My channel option string; the search URL extra is added only
	 * when present, so reload then stores null.
	 */
	public static void startFromMyCh(Activity parent, String option) {
		Intent intent = new Intent(parent, wni.RenvanixTouch.jp.Pinpoint.Main.class);
		PinpointOption opt = PinpointOption.parseMyOption(parent.getResources(), option);
		intent.putExtra(PARAM_POINTID, opt.pointid);
		// set point name and area index
		intent.putExtra(PARAM_POINTNAME, opt.pointname);
		intent.putExtra(PARAM_AREAINDEX, opt.areaindex);
		// set search url
		if (opt.searchurl != null) {
			intent.putExtra(PARAM_SEARCH_URL, opt.searchurl);
		}
		parent.startActivity(intent);
	}

	/**
	 * The menu request opens the all-channel screen instead of showing a menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		pc.startActivity(new Intent(this, All.class));
		return true;
	}

	/**
	 * Key code 4 is not passed on when pressed; onKeyUp handles it on release.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		return 4 == keyCode ? false : super.onKeyDown(keyCode, e);
	}

	/**
	 * On release, key code 82 opens the all-channel screen and key code 4 closes this screen; any
	 * other key goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		if (82 == keyCode) {
			pc.startActivity(new Intent(this, All.class));
		} else if (4 == keyCode) {
			finish();
		} else {
			return super.onKeyUp(keyCode, e);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		pc.unbind();
		super.onDestroy();
	}

	// glow setting
	private void setGlow(final Activity ref, int btnId, int glowId) {

		// The glow starts hidden.
		final ImageView glow = (ImageView) ref.findViewById(glowId);
		glow.setVisibility(View.INVISIBLE);

		ref.findViewById(btnId).setOnTouchListener(new OnTouchListener() {

			// Returns false so the button still gets its normal click handling.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(View.INVISIBLE);
					break;
				}
				return false;

			}
		});
	}

	// superzoomへの遷移
	public void superzoom(View v) {
		// Opens Fcst10minMain in superzoom mode with these titles. A point id with no search URL
		// is sent as "amedas"; otherwise lat, lon and post are read from the search URL's query.
		Intent it = new Intent(this, Fcst10minMain.class);
		it.putExtra("superzoom", true);
		it.putExtra("overtitle", getString(R.string.forecast_overtitle));
		it.putExtra("title", getString(R.string.fcst10min_superzoom));
		// アメダスポイント取得
		if (pointid != null && !pointid.equals("") && (searchurl == null || searchurl.equals(""))) {
			it.putExtra("amedas", pointid);
		} else if (searchurl != null && !searchurl.equals("")) {
			// 座標取得
			String[] splitStr = searchurl.substring(searchurl.indexOf("?") + 1, searchurl.length()).split("&");
			String lat = null;
			String lon = null;
			String post = null;
			for (String item : splitStr) {
				if (item.startsWith("lat")) {
					lat = item.split("=")[1];
				} else if (item.startsWith("lon")) {
					lon = item.split("=")[1];
				} else if (item.startsWith("post")) {
					post = item.split("=")[1];
				}
			}
			it.putExtra("lat", lat);
			it.putExtra("lon", lon);
			it.putExtra("post", post);
		}
		// Brings an existing instance of the target forward instead of stacking a new one.
		it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(it);
	}
}
