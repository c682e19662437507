/*
 * Holds one map icon's position, its identifiers and the texture coordinates of its weather
 * picture. It also answers touch hit tests and opens the pinpoint screen for its point.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.app.Activity;
import android.content.Intent;

import java.nio.FloatBuffer;

import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.jp.Pinpoint.Main;

public class Icon {
	final int x, y;
	final String code, name, area;
	final FloatBuffer telop;

	final int iconWidth, iconHeight;
	
	public Icon(IconManager parent, int mode, String name_arg, String code_arg, String area_arg, int x_arg, int y_arg, int weatherCode, int maxTemp, int minTemp, int windDir, int windColor, int windSpeed) {
		x = x_arg;
		y = y_arg;
		code = code_arg;
		name = name_arg;
		area = area_arg;
		iconWidth = parent.iconWidth;
		iconHeight = parent.iconHeight;
		
		float texIconWidth = parent.texIconWidth, texIconHeight = parent.texIconHeight;
		int res = Constants.TelopToResource(weatherCode);
		// The resource index addresses a grid 16 cells wide: e.g. 37 gives column 5 and row 2. The
		// four texture corners span that cell in the order (rx,ry), (rx+1,ry), (rx+1,ry+1),
		// (rx,ry+1), scaled by the parent's cell size.
		int rx = res % 16;
		int ry = res / 16;

		float[] telopS = {
				rx * texIconWidth, ry * texIconHeight,
				(rx + 1) * texIconWidth, ry * texIconHeight,
				(rx + 1) * texIconWidth, (ry + 1) * texIconHeight,
				rx * texIconWidth, (ry + 1) * texIconHeight
				};
		telop = GLHelpers.makeFloatBuffer(telopS);
	}
	
	/**
	 * The hit box is the icon's size centred on (x, y), plus 2 on each side; with iconWidth 32, cx
	 * from x-18 to x+18 counts as a hit.
	 */
	public boolean clicked(int cx, int cy) {
		return cx >= x - iconWidth/2 - 2 && cx <= x + iconWidth/2 + 2 &&
			cy >= y - iconHeight/2 - 2 && cy <= y + iconHeight/2 + 2;
	}
	
	public void gotoPinpoint(Activity activity) {
		Intent i = new Intent(activity, Main.class);
		i.putExtra("point_id", code);
		i.putExtra("point_name", name);
		i.putExtra("area_index", area);
		activity.startActivity(i);
	}
}
