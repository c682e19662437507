/*
 * Holds a saved pinpoint choice (point id, name, area index, search URL piece) and converts it to
 * and from a colon-separated string. getMyOption writes the string and parseMyOption reads it
 * back, also accepting two- and three-part strings. For the two-part form, the area index is
 * recovered from a fixed table of id:name pairs and the area list in Constants.L10N.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.content.res.Resources;

import java.util.TreeMap;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.Constants;

public class PinpointOption {
    private static String MYOPT_SEP = ":";
	
    public final String pointid;
    public final String pointname;
	public final String areaindex;
	public final String searchurl;

	public PinpointOption(final String pointid, final String pointname, final String areaindex, final String searchurl) {
		this.pointid = pointid;
		this.pointname = pointname;
		this.areaindex = areaindex;
		this.searchurl = searchurl;
	}
	
    /**
     * Format is id:name[:areaindex][:url-part]. None of the parts may contain ':'. Of searchurl,
     * only the piece between its first and second ':' is kept, or all of it if it holds no ':'.
     */
    public String getMyOption() {
        String optstr = "" +  pointid + MYOPT_SEP + pointname;
		if (areaindex != null) optstr +=  MYOPT_SEP + areaindex;
		if (searchurl != null) {
			final String s[] = searchurl.split(MYOPT_SEP);
			optstr +=  MYOPT_SEP + (s.length > 1 ? s[1] : s[0]);
		}
        return optstr;
    }

    public static PinpointOption parseMyOption(final Resources res, final String option) {
        final String [] opts = option.split(MYOPT_SEP);
        PinpointOption result;
        // split drops trailing empty parts, so the part count picks the format: four map directly;
        // three, or five and more, keep id, name and index with no URL.
        if( 4 == opts.length ) // current plain
            result = new PinpointOption( opts[0], opts[1], opts[2], opts[3] );
        else if( 2 >= opts.length ) // pre AreaName
        {
            // Stays null when the pair is not in the table or its area id matches no AreaName.
            String newindex = null;
            String idname = opts[0] + ":" + opts[1];
            TreeMap<String,String> m = new TreeMap<String,String>();
            m.put("45061:取手","ibaraki");
            m.put("81428:門司","fukuoka");
            m.put("44116:登戸","kanagawa");
            m.put("44166:川崎","kanagawa");
            m.put("49161:相模湖","kanagawa");
            m.put("50136:箱根","kanagawa");
            m.put("87071:山都","kumamoto");
            m.put("61111:高浜","fukui");
            m.put("44056:飯能","saitama");
            m.put("62046:八幡","kyoto");
            m.put("82306:鳥栖","saga");
            m.put("69076:安来","shimane");
            m.put("62051:宝塚","hyogo");
            m.put("62078:尼崎","hyogo");
            String areaid = m.get(idname);
            final Constants.L10N l10n = new Constants.L10N(res);
            // Takes the key of the first area whose id equals the table's area id, as text.
            for( Integer index : l10n.areaNames.keySet() ) {
                final AreaName areaName = l10n.areaNames.get(index);
                if( areaid != null && areaid.equals(areaName.id) ) {
                    newindex = index.toString();
                    break;
                }
            }
            result = new PinpointOption( opts[0], opts[1], newindex, null );
        } else
            result = new PinpointOption( opts[0], opts[1], opts[2], null );
        return result;
    }
}
