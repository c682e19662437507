/*
 * Tracks a shared horizontal view position as a fraction of a full turn, following either the
 * device heading or manual drags, and eases it toward the target through sidle. All position state
 * is static, so every subclass reads and writes the same head.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

abstract class BaseBackgroundLayer {
	final float damper = 0.65f;
	protected static float head = 0;
	protected static float lastHeading = 0;
	protected static int baseWidth = 0;

	protected static boolean backgroundCreated = false;
	protected static boolean manual = false; // by swype left/right
	protected VirtualWeatherMain context;

	protected final void updateHead() {
		if (!manual) {
			lastHeading = context.master.heading;
			// Heading in radians maps to a turn fraction offset by 0.75: heading 0 gives 0.75 and
			// -π/2 gives 0.5.
			float x = context.master.heading / (float) Math.PI / 2 + 0.75f;
			if (x > 1)
				x -= 1;
			head = sidle(x, head, damper);
		}

	}

	protected void rotateHorizontally(float diffX) {
		// Dragging across baseWidth pixels turns the view by one full 2π.
		float h = (float) (lastHeading - diffX * 2 * Math.PI / baseWidth);
		if (h > Math.PI) h = (float) (h - Math.PI * 2);
		if (h < -Math.PI) h = (float) (h + Math.PI * 2);
		lastHeading = h;
		float x = lastHeading / (float) Math.PI / 2 + 0.75f;
		if (x > 1)
			x -= 1;
		head = sidle(x, head, damper);
	}

	private final float sidle(float x, float xc, float k) {
		// k (0..1)
		// 0 .. no delay (x=xc)
		// 1 .. big delay (x<=xc)
		if (xc < 0.25 && x > 0.75) {
			xc++;
		} else if (xc > 0.75 && x < 0.25) {
			xc--;
		}
		xc = xc * k + (1 - k) * x;
		if (xc > 1)
			xc--;
		if (xc < 0)
			xc++;
		return xc;
	}
}
