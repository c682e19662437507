package wni.RenvanixTouch;

/**
 * 地域の表示名、地域ID（URL用）、ピンポイントの地域番号、都道府県コード
 */
public class AreaName {
	public final String name;
	public final String id;
	public final String areaNo;
	public final String prefcode;

	public AreaName(String name, String id, String areaNo, String prefcode) {
		this.name = name;
		this.id = id;
		this.areaNo = areaNo;
		this.prefcode = prefcode;
	}
}
