package wni.WeathernewsTouch.AutoGPS;

import android.location.Criteria;

/**
 * 自動GPS（スマートアラーム）の位置情報取得の条件
 */
public class LocationHelper {
	/** 位置情報の更新間隔(ms)：15分 */
	public static final long MIN_TIME = 15 * 60 * 1000;
	/** 位置情報を更新する最小移動距離(m) */
	public static final float MIN_DISTANCE = 1000;

	/** プロバイダの条件：精度は粗くてよく，電力を使わないもの */
	public static final Criteria PROVIDER_CRITERIA = createCriteria();

	private static Criteria createCriteria() {
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_COARSE);
		c.setPowerRequirement(Criteria.POWER_LOW);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setSpeedRequired(false);
		c.setCostAllowed(false);
		return c;
	}
}
