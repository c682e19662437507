/*
 * Holds profile edit fields as strings and posts them as a multipart form through MultiPartSender.
 * sendInputItem adds only fields that isValid accepts, strips commas and newlines from name, place
 * and comment, maps a few values to one-letter codes and stores the send result in sendResult.
 * checkInputItem only requires a non-empty name.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import wni.RenvanixTouch.MultiPartSender;

public class SoratomoProfileController implements Serializable {

	private static final long serialVersionUID = 1L;

	public SoratomoProfileController() {
	}

	public String id;
	public String imagefilename;
	public String mimetype;
	public String name;
	public String place;
	public String birthday;
	public String birthday_ispub;
	public String gender;
	public String mail;
	public String appear;
	public String comment;
	public String lang;
	public String plot;
	public String term;
	/**
	 * -1 until sendInputItem runs; then the value from MultiPartSender.send, or MSG_ERR_SEND when
	 * the URL is malformed.
	 */
	public int sendResult = -1;

	public final int MSG_RESULT_OK	= 0x00;
	public final int MSG_ERR_CONNECTION = 0x01;
	public final int MSG_ERR_XMLLOAD	= 0x02;
	public final int MSG_ERR_SEND	= 0x03;
	public final int MSG_ERR_SEND_LIMIT	= 0x04;
	public final int MSG_ERR_MIMETYPE	= 0x06;
	public final int MSG_ERR_INPUTNAME	= 0x07;

    /**
     * True only for a non-null, non-empty string; a string of spaces counts as valid.
     */
    public boolean isValid(String val){
    	if (val != null && val.length() > 0) {
    		return true;
    	}else {
        	return false;
    	}
    }

	/**
	 * Example: a,b followed by a newline and c becomes abc; the second pattern is the regex for a
	 * newline character.
	 */
	public String checkInvalidWord(String val) {

        val = val.replaceAll(",", "");
        val = val.replaceAll("\\n", "");

		return val;
	}

    public boolean checkInputItem() {
    	if(isValid(name) == false)
    	{
    		return false;
    	}
    	return true;
    }

    public void sendInputItem(){
		try {
	        //プロトコル設定
			String url = "https://renvanix.example/smart/prof_submit.cgi";
			MultiPartSender sender = new MultiPartSender(new URL(url));

			if(isValid(id)){
				sender.setStringValue("id", id);
			}

			name = checkInvalidWord(name);
			if (isValid(name)) {
	            sender.setStringValue("name", name);
			}

			if (place != null) {
				place = checkInvalidWord(place);
			}
			if(isValid(place)){
				sender.setStringValue("addloc", place);
			}

			if(isValid(birthday)){
				sender.setStringValue("birthday", birthday);   //生年月日
			}

			if(isValid(birthday_ispub)){
				// Only the exact string VALID sends Y; any other non-empty value sends N.
				if(birthday_ispub.equals("VALID")){
					sender.setStringValue("birthday_ispub", "Y");  //生年月日公開
				}else{
		            sender.setStringValue("birthday_ispub", "N");  //生年月日非公開
				}
			}

			if(isValid(gender)){
				// Same rule: MALE sends M and any other non-empty value sends F.
				if(gender.equals("MALE")){
		            sender.setStringValue("gend", "M");
				}else{
		            sender.setStringValue("gend", "F");
				}
			}

			// mail, appear and comment are all sent under the prof_msg key, in that order.
			if(isValid(mail)){
				sender.setStringValue("prof_msg", mail);
			}

			if(isValid(appear)){
				sender.setStringValue("prof_msg", appear);
			}

			if (comment != null) {
				comment = checkInvalidWord(comment);
			}
			if (isValid(comment)) {
	            sender.setStringValue("prof_msg", comment);
			}

			if(isValid(lang)){
				sender.setStringValue("lang", lang);
			}

			if(isValid(plot)){
				sender.setStringValue("pub_map", plot);
			}

			if(isValid(term)){
				// Both branches send term unchanged, so -1 goes out as -1.
				if (term.equals("-1")) {
					sender.setStringValue("pub_range", "-1");
				} else {
					sender.setStringValue("pub_range", term);
				}
			}

			if(isValid(imagefilename)){
	            sender.setImageFile("photo", imagefilename);
			}

			sendResult = sender.send();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendResult = MSG_ERR_SEND;
		}
    }
}
