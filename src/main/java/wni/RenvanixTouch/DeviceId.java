package wni.RenvanixTouch;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import wni.RenvanixTouch.Help.LoginPrefs;

public class DeviceId {
	private static String deviceid = null;
	private static String operator = null;
	private static String simope = null;
	private static String authtype = null; 

	public static void init(Context con) {
		try {
			TelephonyManager tel = (TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
			operator = tel.getNetworkOperatorName();
			simope = tel.getSimOperatorName();

			switch(1) {
			case 1:
				// A value from an earlier call is kept, so the operator-name match runs only while
				// authtype is null.
				if (authtype != null) break;
				if (operator.equals("DOCOMO") || operator.equals("NTT DOCOMO") ||
					operator.startsWith("NTT DOCOMO") || operator.equals("NTT DoCoMo")) {
					authtype = "ADDC";
				}
				else
				if (operator.equals("KDDI") || operator.startsWith("KDDI")) {
					authtype = "ADEZ";
				} 
				else
				if (operator.equals("SoftBank") || operator.startsWith("SoftBank")) {
					authtype = "ADSB";
				} 
				else {
					authtype = "ADUN";
				}
				break;
			default:
				authtype = "ADGE";
				break;
			}
			Log.e("AUTH","Operator:"+operator+" Sim Operator:"+simope+" Type:"+authtype);
			try {
			deviceid = tel.getSubscriberId();
			// Name matching gave no carrier, so the subscriber id digits decide instead; for
			// example, "44010…" gives ccode 440, oplts 10 and ADDC. Non-digits or an id shorter
			// than five characters throw, and the inner catch then keeps the name-matched type
			// and goes on to setCarrier and the device id fallback.
			if ((authtype == null || authtype.equals("ADGE") || authtype.equals("ADUN")) && deviceid != null) {
				// subscriber id starts with a 3-digit country code followed by a 2-digit network code
				int ccode = Integer.valueOf(deviceid.substring(0, 3));
				int oplts = Integer.valueOf(deviceid.substring(3, 5));
				if (ccode == 440) {
					// Branches are tried in order, so a code that lies in more than one range
					// takes the first match; 88 gives ADEZ.
					if(oplts==7 || oplts==8 || (50<=oplts && oplts<=56)
							|| (70<=oplts && oplts<=79) || (88<=oplts && oplts<=89)) {
						authtype = "ADEZ";
					}
					else if (oplts==88 || (60<oplts && oplts<=69)
							|| oplts==58 || oplts==49 || 
							 ( 40<=oplts && oplts<=48 ) ||
							   ( 1<=oplts && oplts<=3 ) ||
							   ( 9<=oplts && oplts<=39 ) ){
						authtype = "ADDC";
					}
					else if (oplts==92 || oplts==4 || oplts==6 || (92<=oplts && oplts<=99)) {
						authtype = "ADSB";
					}
				}
				else if (ccode == 441) {
					if (oplts == 70) {
						authtype = "ADEZ";
					} else if ((40<=oplts && oplts<=45) ||
							(90<=oplts && oplts<=94) || (98<=oplts && oplts<=99) ) {
						authtype = "ADDC";
					} else if (61<=oplts && oplts<=65) {
						authtype = "ADSB";
					}				
				}

				Log.d("AUTH","Country Code:"+ccode+", Operator:"+oplts+", Type:"+authtype+", DevID:"+deviceid);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoginPrefs.setCarrier(con, authtype);
			// deviceid stays the subscriber id when one exists; the telephony device id is used
			// only when it is null.
			if (deviceid == null) deviceid = tel.getDeviceId();
			Log.d("AUTH","DeviceID:"+deviceid);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static String getDeviceId() {
		if (deviceid != null) return deviceid;
		return deviceid;
	}

	public static String getOperator() {
		return operator;
	}

	public static String getAuthType() {
		return authtype;
	}
}
