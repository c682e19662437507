/*
 * Holds one selectable report choice as a code, a display name and an image code, and is
 * Serializable so lists of it can travel in intent extras. A null image code is stored as an empty
 * string.
 */
package wni.RenvanixTouch.jp.Koyo;

import java.io.Serializable;

public class KoyoRepoItems implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String code;
	public String name;
	public String imageCode;

	public KoyoRepoItems(String code0, String name0, String imageCode0){
		code = code0;
		name = name0;
		if(imageCode0 != null){
			imageCode = imageCode0;
		}
		else{
			imageCode = "";
		}

	}
	
	public String getCode(){
		return code;	
	}
	
	public String getName(){
		return name;
	}
	
	public String getImageCode(){
		return imageCode;
	}
}
