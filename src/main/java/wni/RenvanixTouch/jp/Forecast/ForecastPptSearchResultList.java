/*
 * Immutable pair of a name and a URL string, both set once in the constructor.
 */
package wni.RenvanixTouch.jp.Forecast;

class ForecastPptSearchResultList {
	final String name;
	final String url;
	
	public ForecastPptSearchResultList(String name_arg,String url_arg) {
		name = name_arg;
		url =  url_arg;
	}
}
