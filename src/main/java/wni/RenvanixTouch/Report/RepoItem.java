/*
 * Serializable value for one selectable report item: a code, its display name and an image code.
 * The constructor stores an empty string in place of a null image code.
 */
package wni.RenvanixTouch.Report;

import java.io.Serializable;

public class RepoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
    public String name;
    public String imageCode;
    
    public RepoItem(String code,String name,String imageCode){
    	this.code = code;
    	this.name = name;
    	if(imageCode != null){
    		this.imageCode = imageCode;
    	}else{
    		this.imageCode = "";
    	}
    }
    
    public String getCode(){
    	return this.code;
    }
    
    public String getName(){
    	return this.name;
    }
    
    public String getImageCode(){
    	return this.imageCode;
    }
}
