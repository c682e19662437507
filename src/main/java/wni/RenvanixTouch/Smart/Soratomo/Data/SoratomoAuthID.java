/*
 * Carries an auth key plus a reason code, left 0 unless the server answers NG.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

public class SoratomoAuthID {
    public int error_code;
    public final String authid;

	public SoratomoAuthID(int error_code, String authid) {
        this.error_code = error_code;
        this.authid = authid;
	}
}
