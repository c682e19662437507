/*
 * Serializable record for one city from the location list: country code, area code, city code,
 * name and coordinates. All are kept as the strings read from XML attributes, and any of them is
 * null when its attribute was absent.
 */
package wni.RenvanixTouch.Report;

import java.io.Serializable;

public class ReportCityData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cc;
	public String area;
    public String code;
    public String name;
    public String lat;
    public String lon;
    
    public ReportCityData(String cc, String area, String code , String name,String lat,String lon){
    	this.cc = cc;
    	this.area = area;
    	this.code = code;
    	this.name = name;
    	this.lat = lat;
    	this.lon = lon;
    }
    
    public String getCountry(){
    	return this.cc;
    }
    
    public String getArea(){
    	return this.area;
    }
    
    public String getCode(){
    	return this.code;
    }
    
    public String getName(){
    	return this.name;
    }
    
    public String getLat(){
    	return this.lat;
    }
    
    public String getLon(){
    	return this.lon;
    }
}
