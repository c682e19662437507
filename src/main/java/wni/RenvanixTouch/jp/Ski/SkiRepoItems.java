/*
 * Serializable holder for a code, a name and an image code; a null image code is stored as "", so
 * the constructor never leaves it null.
 */
package wni.RenvanixTouch.jp.Ski;

import java.io.Serializable;

public class SkiRepoItems implements Serializable{
	public SkiRepoItems(String code, String name,String imageCode) {
		this.code = code;
		this.name = name;
		if(imageCode != null){
			this.imageCode = imageCode;
		}else{
			this.imageCode = "";
		}
	}
	private static final long serialVersionUID = 1L;
	public String code;
	public String name;
	public String imageCode;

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
