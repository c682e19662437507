/*
 * Shows the tsunami channel screen. onCreate wires the views and calls startLoad, which runs
 * TsunamiInfoGetTask to fetch and parse the JSON report. Its result comes back through
 * setInformationData, which either starts TsunamiImageGetAsyncTask for the map or settles the
 * status at once, and the final status goes to setStatus, which switches buttons, spinner and
 * messages. The parsed report stays in tsunamiInfo and feeds the comment selector and panel, whose
 * open flags decide what the back key closes. The cancel flag of the latest info task is shared
 * with the image task through getShouldCancel.
 */
package wni.RenvanixTouch.jp.Tsunami;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.LiveCamera.ProgressRotateAnimation;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.WeathernewsTouch.jp.R;

public class TsunamiMain extends Activity {
	//ALLチャンネル用リソースID
	public static final int ALL_CH_ICON  = R.drawable.allch_tsunami;
	public static final int ALL_CH_TITLE = R.string.all_tsunami_name;
	public static final int ALL_CH_DESC  = R.string.all_tsunami_desc;
	
	//ネットワークエラー用
	public static final int NETWORK_ERROR = 1000;

	//掲載状態
	public static final int STATUS_LOADING = 10;
	public static final int STATUS_LOAD_ERROR = 11;
	public static final int STATUS_PUBLISH = 20;
	public static final int STATUS_NO_PUBLISH = 21;

	/**
	 * Same values as View.VISIBLE and View.GONE, so they can go straight to setVisibility.
	 */
	public static final int VISIBLE = 0;
	public static final int GONE = 8;

	private ImageView	progress;
	private TextView	title;
	private ImageView	tsunami_map;
	private ImageView	legend;
	private ImageView	reload;								//リロードボタン
	private ImageView	loadingdata;		 				//ロード画面
	private FrameLayout buttonReload;					//リロードボタン(押下用)
	private ImageView	buttonAddMyCh;						//MYチャンネル登録
	private FrameLayout commentBg;							//コメント背景
	private ScrollView commentSc;							//コメント表示用スクロール
	private LinearLayout comment;							//コメント表示用
	private ImageView 	buttonComment;						//コメント
	private LinearLayout commentSelect;
	/**
	 * Filled in onCreate in selectBtnIds order. The first four line up with comment indices 0 to
	 * 3.
	 */
	private Button[] selectBtns;
	//取得データコメント格納用
	private TsunamiInfoData tsunamiInfo;
	
	private final int[] selectBtnIds = {R.tsunami.commentSelectBtn1, R.tsunami.commentSelectBtn2, 
										R.tsunami.commentSelectBtn3, R.tsunami.commentSelectBtn4,
										R.tsunami.commentSelectBtn5};
	
	/**
	 * Lets anonymous listeners and runnables refer to the activity, where this would mean the
	 * inner object.
	 */
	final TsunamiMain ref = this;

	/**
	 * Replaced on each startLoad, so getShouldCancel, loadError and the back key all act on the
	 * most recent task.
	 */
	private TsunamiInfoGetTask tsunamiInfoGetTask;
	/**
	 * These two flags let the back key close the comment panel first, then the selector, before
	 * leaving the screen.
	 */
	private Boolean isCommentOpen = false;
	private Boolean isSelectCommentOpen = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature is called below before setContentView, as Android requires.
        super.onCreate(savedInstanceState);

        //タイトルを表示させない
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //リソースのviewをここに持ってくる。
        setContentView(R.layout.tsunami);
        title = (TextView)findViewById(R.tsunami.title);
        tsunami_map = (ImageView)findViewById(R.tsunami.map);
        legend = (ImageView)findViewById(R.tsunami.legend);
        buttonReload = (FrameLayout)findViewById(R.tsunami.callReloadBtn);
        reload = (ImageView)findViewById(R.tsunami.reloadBtn);
        progress = (ImageView)findViewById(R.tsunami.progress);
        loadingdata = (ImageView)findViewById(R.tsunami.loadingdata);
        buttonComment = (ImageView)findViewById(R.tsunami.callCommentBtn);
        buttonAddMyCh = (ImageView)findViewById(R.tsunami.callAddMyChBtn);
        commentBg = (FrameLayout)findViewById(R.tsunami.commentBg);
        commentSc  = (ScrollView)findViewById(R.tsunami.commentScroll);
        comment = (LinearLayout)findViewById(R.tsunami.comment);
        commentSelect = (LinearLayout)findViewById(R.tsunami.commentSelect);
        selectBtns = new Button[selectBtnIds.length];
        for(int i=0; i<selectBtnIds.length; i++){
        	selectBtns[i] = (Button)findViewById(selectBtnIds[i]);
        }
        
        //コメントセレクトボタン
        setPressedButton(ref, selectBtnIds[0]
        					, 0xFF000000, 0xFFFFFFFF
        					, R.drawable.select_button_white, R.drawable.select_button_blue);
        setPressedButton(ref, selectBtnIds[1]
        					, 0xFF000000, 0xFFFFFFFF
        					, R.drawable.select_button_white, R.drawable.select_button_blue);
        setPressedButton(ref, selectBtnIds[2]
        					, 0xFF000000, 0xFFFFFFFF
        					, R.drawable.select_button_white, R.drawable.select_button_blue);
        setPressedButton(ref, selectBtnIds[3]
        					, 0xFF000000, 0xFFFFFFFF
        					, R.drawable.select_button_white, R.drawable.select_button_blue);
        setPressedButton(ref, selectBtnIds[4]
        					, 0xFFFFFFFF, 0xFFFFFFFF
        					, R.drawable.select_button_gray, R.drawable.select_button_blue);
        
		Util.setGlow(ref, R.tsunami.callCommentBtn,  R.tsunami.callCommentGlow);
		Util.setGlow(ref, R.tsunami.callAllChBtn,    R.tsunami.callAllChGlow);
        Util.setGlow(ref, R.tsunami.callMyChBtn,     R.tsunami.callMyChGlow);
        Util.setGlow(ref, R.tsunami.callAddMyChBtn,  R.tsunami.callAddMyChGlow);
        Util.setGlow(ref, R.tsunami.callReloadBtn,   R.tsunami.callReloadGlow);
        
        // Starts with the overlays, spinner, legend and no-publish message hidden. startLoad then
        // puts the screen into the loading state.
        noPublishMsg(false);
        comment.setVisibility(View.GONE);
        commentSelect.setVisibility(View.GONE);
        commentBg.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        legend.setVisibility(View.GONE);
        startLoad();
    }
    
    @Override
    public void onActivityResult(int request, int result, Intent data)
    {
        switch(request)
        {
            case NETWORK_ERROR: // ネットワークエラーダイアログからの戻り
				// Only an OK result from the dialog retries. Any other result leaves the error
				// state, where the reload button is enabled.
				if (result == RESULT_OK) {
					startLoad();
				}
                break;
            default:
                break;
        }
    }

	private void setEnabled(View v, Boolean enabled)
    {
    	// Both flags change together, so a disabled control neither looks active nor takes clicks.
    	v.setEnabled(enabled);
    	v.setClickable(enabled);
    }
    
    private void loading(Boolean start)
    {
		if (start) {
			// Spinner changes go through progress.post and run later on the UI thread queue, while
			// the other views change at once.
			progress.post(new Runnable() {
				@Override
				public void run() {
					progress.setVisibility(View.VISIBLE);
					Animation a = new ProgressRotateAnimation();
					progress.setAnimation(a);
					progress.invalidate();
				}
			});
    		reload.setVisibility(View.GONE);
    		loadingdata.setVisibility(View.VISIBLE);
    		legend.setVisibility(View.GONE);
     	} else {
			progress.post(new Runnable() {
				@Override
				public void run() {
					// INVISIBLE rather than GONE keeps the spinner's layout space.
					progress.setVisibility(View.INVISIBLE);
					progress.invalidate();
					progress.clearAnimation();
				}
			});
    		reload.setVisibility(View.VISIBLE);
    		loadingdata.setVisibility(View.GONE);
    		legend.setVisibility(View.VISIBLE);
     	}
    }
    
	/**
	 * Central switch for the screen state; any other value changes nothing. Example:
	 * STATUS_NO_PUBLISH with four empty comment titles disables the comment button, enables My
	 * channel and reload, stops the spinner, hides the map and shows the no-publish message.
	 */
	public void setStatus(int status) {
		switch(status)
		{
			//データ取得開始時
			case STATUS_LOADING:
				// The title shows this fixed label until a downloaded map replaces it with the
				// report date.
				title.setText("津波情報");
				setEnabled(buttonComment, false);	//コメントOFF
				setEnabled(buttonAddMyCh, false);	//MYチャンネル登録OFF
				setEnabled(buttonReload, false);	//リロードOFF
				loading(true);
				break;
			//データがロードできなかった
			case STATUS_LOAD_ERROR:
				setEnabled(buttonComment, false);	//コメントOFF
				setEnabled(buttonAddMyCh, true);	//MYチャンネル登録ON
				setEnabled(buttonReload, true);		//リロードON
				loading(false);
				tsunami_map.setVisibility(View.GONE);
				break;
			//データは取得できている	
			case STATUS_PUBLISH:
				if(tsunamiInfo.commentExist()){
					setEnabled(buttonComment, true);//コメントON
				}else{
					setEnabled(buttonComment, false);//コメントがないので切る
				}
				setEnabled(buttonAddMyCh, true);	//MYチャンネル登録ON
				setEnabled(buttonReload, true);		//リロードON
				loading(false);
				break;
			case STATUS_NO_PUBLISH:
				if(tsunamiInfo.commentExist()){
					setEnabled(buttonComment, true);//コメントON
				}else{
					setEnabled(buttonComment, false);//コメントがないので切る
				}
				setEnabled(buttonAddMyCh, true);	//MYチャンネル登録ON
				setEnabled(buttonReload, true);		//リロードON
				loading(false);
				tsunami_map.setVisibility(View.GONE);
				noPublishMsg(true);
				break;
		}
	}

    /**
     * Forwards to setStatus; the image task calls it to end a load with its final status.
     */
    public void stopLoad(int status)
    {
		setStatus(status);
    }

    public void startLoad()
    {
		// The loading state disables reload first, so no second load can be started from the
		// button while this one runs.
		setStatus(STATUS_LOADING);
		noPublishMsg(false);
		//ロード開始時に画像をクリアする。
		tsunami_map.setImageBitmap(null);
		// An AsyncTask runs only once, so each load builds a new task.
		tsunamiInfoGetTask = new TsunamiInfoGetTask(this);
		tsunamiInfoGetTask.execute();
    }
    
    /**
     * Called on the UI thread with the parse result. Example: publish true with an empty image
     * path goes straight to STATUS_PUBLISH. A non-empty path makes the image task download the map
     * and set the status when done, and null means the request or parse failed.
     */
    public void setInformationData(TsunamiInfoData data)
    {
    	if(null != data){
    		tsunamiInfo = data;
    		if(data.getImagePath() != null && !data.getImagePath().equals("")){
    			TsunamiImageGetAsyncTask task = new TsunamiImageGetAsyncTask(this, data.getPublish(), tsunami_map, data.getDate(), title);
    			task.execute(data.getImagePath());
    		}
    		else{
    			stopLoad(data.getPublish() ? STATUS_PUBLISH : STATUS_NO_PUBLISH);
    		}
    	}
    	else{
			// Only this path opens the network error dialog.
			setStatus(STATUS_LOAD_ERROR);
			loadError();
    	}
    }
    
	/**
	 * The image task reads this, so it sees the flag of whichever info task startLoad created
	 * last; startLoad must have run first.
	 */
	public Boolean getShouldCancel()
	{
		return this.tsunamiInfoGetTask.getShouldCancel();
	}
    
	private void loadError()
	{
		// Skipped once the back key has cancelled the task, so no dialog opens over a closing
		// screen.
		if(!this.tsunamiInfoGetTask.getShouldCancel()) {
			// Starting the dialog goes through CommonExecutor.instance. Its result returns to
			// onActivityResult with NETWORK_ERROR.
			CommonExecutor.instance.execute(new Runnable() {
				public void run() {
					Intent i = new Intent(ref, NetworkError.class);
					startActivityForResult(i, NETWORK_ERROR);
				}
			});
		}
	}
    
    /**
     * item is 0 to 3 as passed by the four selector callbacks, and must be a valid index into the
     * comment list built by parse.
     */
    private void setComment(int item){
    	Util.setText(ref, R.tsunami.comment_title, tsunamiInfo.getCommentTitle(item));
    	Util.setText(ref, R.tsunami.comment_body, tsunamiInfo.getCommentBody(item));
    	commentSc.smoothScrollTo(0, 0);
		// Closing the selector and opening the panel together swaps one overlay for the other over
		// the shared background.
		commentSelectAnimation(false, 400);
    	commentAnimation(true, 400);
    	
    }
    
	private void commentAnimation(Boolean openAnim, int duration)
	{
		// Opening slides in from below and shows the views. Closing sets them GONE and plays the
		// slide-out.
		final int animId = (openAnim)?R.anim.slide_in_up:R.anim.slide_out_down;
		final int visible = (openAnim)?VISIBLE:GONE;
		// Recorded before the animation, so onKeyUp sees the new state at once.
		isCommentOpen = openAnim;
		
		FrameLayout commentBg = (FrameLayout)findViewById(R.tsunami.commentBg);
		LinearLayout comment = (LinearLayout)findViewById(R.tsunami.comment);
		
		commentBg.setVisibility(visible);
		comment.setVisibility(visible);
		Animation tr = AnimationUtils.loadAnimation(this, animId);
		tr.setDuration(duration);
		comment.startAnimation(tr);
	}
    
	private void commentSelectAnimation(Boolean openAnim, int duration)
	{
		final int animId = (openAnim)?R.anim.slide_in_up:R.anim.slide_out_down;
		final int visible = (openAnim)?VISIBLE:GONE;
		isSelectCommentOpen = openAnim;
		// Covers all but the last button, indices 0 to 3, matching the four comments. A button
		// whose comment title is empty is disabled and greyed.
		for(int i=0; i<selectBtns.length-1; i++){
			selectBtns[i].setEnabled(!tsunamiInfo.getCommentTitle(i).equals(""));
			selectBtns[i].setTextColor((tsunamiInfo.getCommentTitle(i).equals(""))?0xFF888888:0xFF000000);
		}
		FrameLayout commentBg = (FrameLayout)findViewById(R.tsunami.commentBg);
		LinearLayout commentSl = (LinearLayout)findViewById(R.tsunami.commentSelect);
		commentBg.setVisibility(visible);
		commentSl.setVisibility(visible);
		Animation tr = AnimationUtils.loadAnimation(this, animId);
		tr.setDuration(duration);
		commentSl.startAnimation(tr);
		
	}
    
    private void noPublishMsg(Boolean visible)
    {
    	Util.setVisibility(ref, R.tsunami.noPublish, visible);
    }

    //***************
    //*  Call Back  *
    //***************
	public void callCloseComment(View v)
	{
		commentAnimation(false, 400);
	}
	
    public void callOpenComment(View v)
    {
    	commentSelectAnimation(true, 400);
    }
    
    public void callAllCh(View v)
    {
        startActivity(new Intent(this, All.class));
    }
    
    public void callMyCh(View v)
    {
    	startActivity(new Intent(this, My.class));
    }

    public void callAddMyCh(View v)
    {
        // Registers this screen in My channel by its class name, with no option.
        My.addChannel(this, getClass().getName(), null);
    }
    
    public void callReload(View v)
    {
    	startLoad();
    }
    
    public void finish(View v)
    {
    	finish();
    }

    public void onClickDummy(View v)
    {
    }
    
    /**
     * The four callbacks open the comment at a fixed index, in the key order used by
     * TsunamiInfoGetTask.
     */
    public void callYohoComment(View v){
    	setComment(0);
    }
    public void callYosoComment(View v){
    	setComment(1);
    }
    public void callTimeComment(View v){
    	setComment(2);
    }
    public void callObsComment(View v){
    	setComment(3);
    }
    public void callSelectCancel(View v){
    	commentSelectAnimation(false, 400);
    }
    //***********************
    //*  public function    *
    //***********************
    /**
     * マイチャンネル → 津波 へ移動
     * 
     * @param parent
     */
    public static void startFromMyCh(final Activity parent, String param)
    {
        // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
        // stacking a new one.
        Intent intent = new Intent(parent, TsunamiMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        parent.startActivity(intent);
    }
    
    /**
     * サムネイル生成
     */
    public static MyEntry getMyChannelThumbnail(Context context, String option)
    {
    	String chname = context.getResources().getString(R.string.all_tsunami_name);
    	String title = context.getResources().getString(R.string.tsunami_my_title);
    	Bitmap image = null;
		try {
			// If decoding throws, the error is logged and the entry is built with a null image.
			image = BitmapFactory.decodeResource(context.getResources(), R.drawable.my_loading);
    	} catch (Exception e) {
    		Log.e("Tsunami", "Thumbnail creation for My Ch. failed");
		}
		return new MyEntry(TsunamiMain.class, option, chname, title, 
				image, false, false);
    }
    
    /**
     * マイチャンネル用画像生成
     */
    public static Bitmap getMyChannelBitmap(Context context, String option)
    {
		// The My channel bitmap comes from the address held in a string resource, through
		// Util.createBitmap.
		String spec = context.getString(R.string.myscr_tsunami_url);
		return Util.createBitmap(spec);
    }
    
    /**
     * 
     * @param ref 親Activity
     * @param btnId 対象ボタンのID
     * @param colorUp 離した時の色
     * @param colorDown 押したときの色
     * @param bgUp 離した時の背景
     * @param bgDown 押した時の背景
     */
    //ボタンを押したときの動作
	public static void setPressedButton(final Activity ref, final int btnId, final int colorUp, final int colorDown, final int bgUp, final int bgDown)
	{
		// The button must already be in the content view, so this is called after setContentView.
		final Button btn = (Button)ref.findViewById(btnId);
		
		btn.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						btn.setTextColor(colorDown);
						btn.setBackgroundResource(bgDown);
						break;
					case MotionEvent.ACTION_UP:
						btn.setTextColor(colorUp);
						btn.setBackgroundResource(bgUp);
						break;
				}
				// Returning false leaves the event unconsumed, so the button still gets its normal
				// press and click handling.
				return false;
			}
		});
	}    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
    	// Back is not handled on key down and super is skipped, so the default back action does
    	// not run and onKeyUp decides what back does.
    	if (KeyEvent.KEYCODE_BACK == keyCode)
    	{
    		return false;
    	}
    	return super.onKeyDown(keyCode, e);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e)
    {
    	boolean ret;
    	
    	if (KeyEvent.KEYCODE_MENU == keyCode)
    	{
    		// The menu key opens the All channel list.
    		startActivity(new Intent(this, All.class));
    		ret = true;
    	}
    	else if (KeyEvent.KEYCODE_BACK == keyCode)
    	{
			if(isCommentOpen)
				callCloseComment(null);
			else if(isSelectCommentOpen)
				callSelectCancel(null);
			else{
				// Setting the cancel flag before finish makes the info task, the image task and
				// loadError drop any late result.
				tsunamiInfoGetTask.setShouldCancel(true);
				finish();
			}
    		ret = true;
    	}
    	else
    	{
    		ret = super.onKeyUp(keyCode, e);
    	}
    	return ret;
    }

	private class TsunamiInfoGetTask extends TsunamiChAsyncTask<Void, Void, TsunamiInfoData>
	{
    	private static final String URL = "http://weather-service.example/ip/tsunami/tsunami.json";
    	private static final String DATE_KEY = "date";
    	private static final String PUBLISH_KEY = "publish";
    	private static final String IMAGE_KEY = "img";
    	/**
    	 * The three arrays are parallel: index i gives the title key, body key and label of
    	 * comment i, in the order the selector buttons use.
    	 */
    	final String[] keys_comment_title = new String[]{"yoho_title", "yoso_title", "time_title", "obs_title"};
    	final String[] keys_comment_body = new String[]{"yoho_body", "yoso_body", "time_body", "obs_body"};
    	final String[] label = new String[]{ "津波予報", "津波の高さ予想", "到達予想時刻と満潮時刻", "津波の観測値" };
    	
		/**
		 * One request object and one client per task, used for its single run.
		 */
		private HttpGet getMethod = new HttpGet();
		private HttpClient httpClient = new DefaultHttpClient();
		
		private final TsunamiMain parent;
		
		public TsunamiInfoGetTask(TsunamiMain parent)
		{
			this.parent = parent;
		}
		
		@Override
		protected TsunamiInfoData doInBackground(Void... params)
		{
			TsunamiInfoData data = null;
	    	String entity;

			try
			{
				getMethod.setURI(new URI(URL));
				HttpParams param = httpClient.getParams();
				// Connection and socket read timeouts are both 5000 ms.
				HttpConnectionParams.setConnectionTimeout(param, NETWORK_CONNECTION_TIMEOUT_MS);
				HttpConnectionParams.setSoTimeout(param, NETWORK_SOCKET_TIMEOUT_MS);
	    		// Cancel is checked before and after the blocking request, so a cancelled task
	    		// returns null without parsing.
	    		if(this.shouldCancel.get())
	    		{
	    			return data;
	    		}
	    		HttpResponse resp = httpClient.execute(getMethod);

	    		if(shouldCancel.get())
	    		{
	    			return data;
	    		}
	    		
	    		// Any status other than 200, or any exception on the way, yields null, which
	    		// setInformationData treats as a load error.
	    		if(resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
	    		{
	    			return data;
	    		}
	    		
	    		entity = EntityUtils.toString(resp.getEntity(), "UTF-8");
			}
			catch (Exception e)
			{
				return data;
			}
			// parse handles its own JSONException and returns null in that case.
			data= parse(entity);
			
			return data;
		}
		
		@Override
		protected void onPostExecute(TsunamiInfoData result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread, so setInformationData can touch views. A cancelled task still
			// calls it, with a null result and no dialog.
			parent.setInformationData(result);
		}
    	
    	private TsunamiInfoData parse(String jsonStr)
    	{
    		TsunamiInfoData data = null;
    		try 
    		{
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				// date, publish and img are required: getString and getBoolean throw JSONException
				// when a key is missing, and the whole report becomes null.
				String date = jsonObj.getString(DATE_KEY);
				Boolean publish = jsonObj.getBoolean(PUBLISH_KEY);
				String imagePath = jsonObj.getString(IMAGE_KEY);
				List<CommentData> commentData = new ArrayList<CommentData>();
	    		
	    		for(int i=0;i<keys_comment_title.length; i++){
	    			// Comment fields are read through Util.getStringFromJSONObject, and each pair
	    			// becomes one CommentData with its fixed label.
	    			String t = Util.getStringFromJSONObject(jsonObj, keys_comment_title[i]);
	    			String b = Util.getStringFromJSONObject(jsonObj, keys_comment_body[i]);
	    			commentData.add(new CommentData(t, b, label[i]));
	    		}
	    		data = new TsunamiInfoData(date, publish, imagePath, commentData);
	    		
			} catch (JSONException e) {
				Log.e("[InformationGetTask] : parse : JSONException", e.toString());
			}
    		return data;
    	}
	}
}
