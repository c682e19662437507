/*
 * Displays a comment title and text taken either from intent extras or, failing that, from a URL
 * fetched on a shared background executor. The fetched HTML is split at break tags and stripped of
 * markup, and the result is posted back to the UI thread through a Handler. An I/O failure opens
 * NetworkError: its OK result reruns the load and its cancel closes this screen. With neither both
 * text extras nor a url, the screen finishes at once.
 */
package wni.RenvanixTouch.Dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class Comment extends Activity{
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		
		readAndSetComment();
	}

	void readAndSetComment(){
		Intent comment = getIntent();
		String title   = comment.getStringExtra("title");
		String text    = comment.getStringExtra("comment");
		if(title != null && text != null){
			setData(title, text);
		}else{
			final String url = comment.getStringExtra("url");
			// Created on the calling UI thread, so runnables posted from the executor run there
			// and may touch views.
			final Handler handler = new Handler();
			if(url == null){
				finish();
			}else{
				CommonExecutor.instance.execute(new Runnable(){
					public void run(){
						try{
							String raw    
							= Util.getStringFromUrl(url);
							// Matches <br>, <br/> and <br />. For example, "T<br/>Body<br>more"
							// gives the pieces "T", "Body" and "more".
							String[] split= raw.split("<br\\s*/?\\s*>");
							// With a single piece there is no title and the whole text is the
							// comment. Otherwise piece 0 is the title and piece 1 the comment, and
							// later pieces are dropped.
							final String title  = 1 == split.length ? "" :
												   split[0].replaceAll("<.*?>", "");
							// After the tags are removed, everything from ※ to the end of its line
							// is cut.
							final String comment = (1 == split.length ? split[0] : split[1])
												   .replaceAll("<.*?>", "")
												   .replaceAll("※.*", "");
							
							handler.post(new Runnable(){
								public void run(){
									setData(title, comment);
								}
							});
						}catch(MalformedURLException ex){
							Log.e("COMMENT", "The comment url is not well-formed : " + url);
							finish();
						}catch(final IOException ex){
							handler.post(new Runnable(){
								public void run(){
									// Shown with its default labels. Its result comes back to
									// onActivityResult.
									startActivityForResult(new Intent(ref, NetworkError.class), 0);
								}
							});
						}
					}
				});
			}
		}
	}
	
	/**
	 * The only request started here is NetworkError. OK reloads the comment and cancel closes this
	 * screen; other result codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(resultCode){
			case RESULT_OK : readAndSetComment(); break;
			case RESULT_CANCELED: finish(); break;
		}
	}
	
    /**
     * Every key down skips the default handling; Back is acted on in onKeyUp.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

	public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
       
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            ret = false;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        
        return ret;
    }
	
	void setData(String titleText, String commentText){
		TextView title = (TextView)findViewById(R.out.comment_title);
		// An empty title, as produced for a single-piece response, falls back to a white "Comment"
		// heading; a real title uses the highlight colour.
		if("".equals(titleText)){
			title.setTextColor(0xFFFFFFFF);
			title.setText("Comment");
		}else{
			title.setTextColor(0xFFFF9900);
			title.setText(titleText);
		}
		
		((TextView)findViewById(R.out.comment_text)).setText(commentText);
	}
	
	/**
	 * Overload taking a View, the signature a click handler needs.
	 */
	public void finish(View v){
		finish();
	}
	/**
	 * Gives the anonymous Runnables the activity as Intent context, since this inside them is the
	 * Runnable.
	 */
	final Comment ref = this;
}
