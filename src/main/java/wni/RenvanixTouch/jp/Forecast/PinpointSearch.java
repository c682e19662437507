/*
 * Runs a two-page place search: page 0 holds a keyword field and nine category buttons, page 1 a
 * result list, and moveTo switches between them through a ViewFlipper. Pressing Enter on a
 * non-empty keyword saves the keyword and category, flips to the result page and starts a
 * PinpointSearchDataReader. That reader fetches and parses the result XML in the background and
 * hands it back through newData. newData fills the list with the results plus notice rows, and
 * tapping a row calls onGotoPpt, which opens the pinpoint Main activity for that place and
 * finishes this one. A location search through GetLocation can also be started; once one exists,
 * onResume closes this activity.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import wni.RenvanixTouch.CheckLocationService;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.Pinpoint.Main;
import wni.RenvanixTouch.jp.R;

public class PinpointSearch extends Activity 
{	
	/**
	 * The three messages are added to the result list as ordinary rows; getView recognises them by
	 * exact text match and shows them grey and smaller.
	 */
	private final String MSG_1 = "該当する場所がありませんでした。";
	private final String MSG_2 = "検索結果が20件を超えました。\n先頭の20件を表示しています。";
	private final String MSG_3 = "目的地が見つからない場合は、キーワードの追加、または、適切なジャンルを選択しなおし、再度検索して下さい。";
	
	/**
	 * Page numbers equal the ViewFlipper child indices passed to setDisplayedChild.
	 */
	public static final int PAGE_SEARCH			= 0;
	public static final int PAGE_SEARCH_RESULT	= 1;

	/**
	 * Filled by String.format with the URL-encoded keyword and the 1-based category number.
	 */
	public static final String baseURL = "http://forecast.example/ip/search.cgi?keyword=%s&category=%d";
	
	/** 検索カテゴリーボタン表示名 */
	private static final String[] searchCategoryCaption = { 
		" 住所", " 駅", " 郵便番号", " 観光地", " 学校", " 企業・ビル", " 空港", " フェリー", " バス停",
	};
	/** 検索カテゴリーボタンID */
	private static final int[] searchCategoryBtnId = { 
		R.searchPoint.btnSearchCategory1,  R.searchPoint.btnSearchCategory2,  R.searchPoint.btnSearchCategory3,  
		R.searchPoint.btnSearchCategory4,  R.searchPoint.btnSearchCategory5,  R.searchPoint.btnSearchCategory6, 
		R.searchPoint.btnSearchCategory7,  R.searchPoint.btnSearchCategory8,  R.searchPoint.btnSearchCategory9,
	};

	private Animation listSlideInLeft;
	private Animation listSlideInRight; 	
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;

	/**
	 * The adapter is built on this same list object, so a click position indexes it directly.
	 */
	private List<ForecastPptSearchResultList> searchResultList = new ArrayList<ForecastPptSearchResultList>();
	
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alert = null;
    private SearchResultListAdapter srlAdapter = null;
    private PinpointSearchDataReader reader = null;
	private ViewFlipper vf;
	private EditText searchWord;
	private ListView searchResultListView;	
	private final String PREF_KEY1 = "search_word";
	private final String PREF_KEY2 = "search_category";
	/**
	 * Becomes non-null only once a location search has been started; onResume tests this.
	 */
	private GetLocation getLoc = null;
	private Button[] searchCategoryBtn;
	/**
	 * 1-based category, 1 to 9. Button searchCategoryBtn[searchCategory-1] is the highlighted one.
	 */
	private int searchCategory = 1;
	/**
	 * Lets the anonymous listeners pass the activity, where this would mean the listener.
	 */
	PinpointSearch ref = this;
	

	/**
	 * 画面生成時の処理
	 * 	部品の定義、アニメーションのセット、検索ボタンのセット、リスナーの設定、初期値の設定
	 * @param savedInstanceState	Bundle
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.forecast_ppt);
        vf = (ViewFlipper)findViewById(R.forecast_ppt.flipper);
        listSlideInLeft   = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
        listSlideInRight  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
        listSlideOutLeft  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
        listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);
        
        // Button i takes caption i; pressing it selects category i+1.
        searchCategoryBtn = new Button[searchCategoryBtnId.length];
        for ( int i=0; i < searchCategoryBtnId.length; i++ )
        {
        	searchCategoryBtn[i] = (Button)findViewById(searchCategoryBtnId[i]);
        	searchCategoryBtn[i].setText(searchCategoryCaption[i]);
        }
        
        searchWord = (EditText)this.findViewById(R.searchPoint.searchWord);
        searchWord.setFocusable(true);
        searchWord.setFocusableInTouchMode(true);
        searchWord.setEnabled(true);
        searchWord.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
		            if(keyCode == KeyEvent.KEYCODE_ENTER) {
		            	// Enter on an empty keyword is consumed; a started search is not
		            	ret = true;
		            	if (searchWord.getText().length() != 0) {
		            		// The keyword is URL-encoded before being put into the query string.
		            		String url = String.format(baseURL, Util.URLEncode(searchWord.getText().toString()),
		            				searchCategory);
		            		// Keyword and category are saved at search time, so the next launch
		            		// restores them.
		            		putParamToUserResister();
		            		moveTo(1);
		            		// Old rows are cleared only when the list currently shows children.
		            		if (searchResultListView.getChildCount() != 0)
		            			srlAdapter.clear();
		            		// Mode 1 is MODE_SEARCHWORD, so newData builds a browsable list
		            		// instead of jumping to the first hit.
		            		reader = new PinpointSearchDataReader(ref, 1);
		            		reader.execute(url);
		            		// This dialog is dismissed in newData, whether or not the search
		            		// succeeds.
		            		showProgressDialog("検索中...");		
		            		ret = false;
		            	}
		            }
				}	
				return ret;
			}
		});
        
        searchResultListView = (ListView) findViewById(R.forecast_ppt.result);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
        setKeybordVisibility(true);
        // Must come after the buttons are set up, because restoring the category highlights one of
        // them.
        getParamFromUserRegister();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null getLoc means a location search was started from here, so the search screen is
		// closed on return.
		if ( getLoc != null ) {
			getLoc.hideProgressDialog();
			finish();
		}
	}

	/**
	 * 検索条件を保存します。
	 */
	private void putParamToUserResister() {
		Util.putStringToUserResister(ref, PREF_KEY1, searchWord.getText().toString());	
		Util.putStringToUserResister(ref, PREF_KEY2, String.valueOf(searchCategory));
	}
	
	/**
	 * 保存した検索条件を読み込みます。
	 */
	private void getParamFromUserRegister() {
		String sw = Util.getStringFromUserRegister(ref, PREF_KEY1);	
		String sc = Util.getStringFromUserRegister(ref, PREF_KEY2);	
		// With no saved category, category 1 is used. A saved "3" highlights searchCategoryBtn[2].
		searchCategory = 1;
		if ( sw == null )
			sw = "";
		if ( sc != null )
			searchCategory = Integer.valueOf(sc);
		searchWord.setText(sw); 
		// Puts the cursor after the restored keyword.
		searchWord.setSelection(sw.length());
		
		searchCategoryBtn[searchCategory-1].setBackgroundResource(R.drawable.forecast_ppt_search_btn_blue);
	}
	
	private void showAlert(String title,String msg) {
		alert = null;
    	// Not cancelable, so it closes only through OK, which returns to the search page.
    	alert = new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	moveTo(PAGE_SEARCH);
            }
        });
        alert.setCancelable(false);
        alert.show();
	}

	/**
     * 検索結果を引数のデータから表示します。
     * 
	 * @param data	検索結果データ
	 * @param mode	モード
	 */
    public void newData(PinpointSearchResult data,int mode) {		   	
    	// A null result means the reader's download or parse threw an exception.
    	if (data == null) {
    		progressDialog.dismiss();
    		showAlert("おしらせ",getString(R.string.network_error));
    	} else {
    		searchResultList = data.list;
    		
    		if ( mode == PinpointSearchDataReader.MODE_SEARCHWORD ) {
	    		// An empty result becomes a single MSG_1 row.
	    		if( searchResultList.size() == 0 )
	    			searchResultList.add(new ForecastPptSearchResultList(MSG_1, ""));
	    		else {
	    			searchResultList.add(searchResultList.size(), new ForecastPptSearchResultList(MSG_3, ""));
	    			// The size checked already includes the MSG_3 row. For example, 20 results
	    			// make 21 entries, so MSG_2 is inserted at position 0.
	    			if( searchResultList.size() > 20 )
	    				searchResultList.add(0, new ForecastPptSearchResultList(MSG_2, ""));
	    		}
	    		srlAdapter = new SearchResultListAdapter(ref, R.layout.forecast_ppt_search_result_list_item, searchResultList);
	    		searchResultListView.setAdapter(srlAdapter);
	    		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	    				// Notice rows carry an empty url, so onGotoPpt does nothing for them.
	    				onGotoPpt(searchResultList.get(position).name, searchResultList.get(position).url);
		 		   	}
		 		});
    		} else
    			onGotoPpt(searchResultList.get(0).name, searchResultList.get(0).url);
    		
    		progressDialog.dismiss();
    	}
    }

	private void showProgressDialog(String msg) {
		// Dismisses an earlier dialog so only one is shown at a time.
		if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
	}
	
	/**
	 * キーボードの表示制御をします。
	 * 
	 * @param visible true:表示、false:非表示
	 */
	private void setKeybordVisibility(Boolean visible) {
		if ( visible ) {
			searchWord.requestFocus();
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.showSoftInput(searchWord, InputMethodManager.SHOW_IMPLICIT);
		}
		else {
	        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * 画面を切り替えます。
	 * 
	 * @param page	0:検索画面、1:検索結果画面
	 */
	public void moveTo(int page) {
       	// The result page slides in from the left with the keyboard hidden; the search page slides
       	// back from the right with the keyboard shown.
       	if ( page == PAGE_SEARCH_RESULT ) {
    		setKeybordVisibility(false);
           	vf.setInAnimation(listSlideInLeft); 
           	vf.setOutAnimation(listSlideOutLeft);
       	}
       	else {
       		setKeybordVisibility(true);
           	vf.setInAnimation(listSlideInRight); 
           	vf.setOutAnimation(listSlideOutRight);        		
       	}
        vf.setDisplayedChild(page);
	}

	public void selectCategory(View v) {
		// Turns every button gray and records the 1-based index of the one tapped. A view that is
		// not a category button leaves searchCategory unchanged but is still painted blue.
		for ( int i=0; i < searchCategoryBtn.length; i++) {
			searchCategoryBtn[i].setBackgroundResource(R.drawable.forecast_ppt_search_btn_gray);
			if ( v == searchCategoryBtn[i] )
				searchCategory = i+1;		
		}
     	v.setBackgroundResource(R.drawable.forecast_ppt_search_btn_blue);
	}
	
	 /**
	  * 【閉じる】押下時の処理
	  * 
	  * @param v View
	  */
    public void onClose(View v) {
    	finish();
    }
    
    /**
     * 【戻る】押下時の処理
     * 
     * @param v	View
     */    
    public void onBack(View v) {
    	moveTo(PAGE_SEARCH);
    }

    public void onGotoPpt(String name, String url)
    {
    	// Rows with an empty url, such as the notice rows, open nothing.
    	if( ! url.equals("") )
    	{
    		// Exactly two parts means the text after "]" becomes the title, so "[A]B" gives "B". A
    		// name like "[A]" splits into one part, because trailing empty strings are dropped, so
    		// the whole name is kept.
    		String splitname[] = name.split("]");
    		String title = name;
    		if( splitname.length == 2 )
    			title = splitname[1];
    		
	    	Intent start = new Intent(this, Main.class);
	    	// Main gets only the place name and its search URL; the point id and area index are
	    	// empty.
	    	start.putExtra("point_id", "");
	    	start.putExtra("point_name", title);
	    	start.putExtra("area_index", "");
	    	start.putExtra("search_url", url);
	    	// Brings an already running Main forward instead of stacking a new one.
	    	start.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
	        startActivity(start);
	    	finish();
    	}
    }
        
    /**
     * 【キーワードを入力してください】押下時の処理
     * 
     * @param v	View
     */    
    public void onSetForcusClicked(View v) {	   
    	searchWord.requestFocus();
    }

    /**
     * 【■現在地から検索して下さい】押下時の処理
     * 
     * @param v	View
     */       
	public void onSearchByGpsClicked(View v) {
		// A location search starts only when CheckLocationService.start returns non-zero.
		int ret = CheckLocationService.start(ref, null);
		if ( ret != 0 ) {
			getLoc = new GetLocation(this); 
			getLoc.start();
		}		    		
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// BACK is not passed to super on key down, so it is handled only in onKeyUp below.
        	return false;
        }
        return super.onKeyDown(keyCode, e);
    }
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
    	boolean ret = true;
    	switch(keyCode) {
        // MENU is consumed with no action.
        case KeyEvent.KEYCODE_MENU:
            break;
    	case KeyEvent.KEYCODE_BACK:
    		// BACK closes the activity from the search page and returns to the search page from
    		// the result page.
    		if ( vf.getDisplayedChild() == PAGE_SEARCH )
    			finish();
    		else
    			moveTo(0);
            break;    		
    	default:
    		ret = super.onKeyUp(keyCode, e);
    	}
		return ret;
    }	
    
    public class SearchResultListAdapter extends ArrayAdapter<ForecastPptSearchResultList> {
		private LayoutInflater inflater;
		private List<ForecastPptSearchResultList> items;
		private int resourceId;
		
		public SearchResultListAdapter(Context context, int resourceId, List<ForecastPptSearchResultList> items) 	{
			super(context, resourceId, items);
			this.items = items;
			this.resourceId = resourceId;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	 
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row view when the list supplies one; otherwise inflates the row
			// layout.
			if (v == null) {
				v = inflater.inflate(resourceId, null);
			}
			ForecastPptSearchResultList result = items.get(position);
			TextView resultRow = ((TextView)v.findViewById(R.forecast_ppt_list_item.row));
			resultRow.setText(result.name);
			// Notice rows are told apart from results only by their exact text.
			if( result.name.equals(MSG_1)  || 
					result.name.equals(MSG_2) || 
					result.name.equals(MSG_3) ) {
				resultRow.setTextColor(Color.GRAY);
				resultRow.setTextSize(12);
			} else {
				resultRow.setTextColor(Color.BLACK);
				resultRow.setTextSize(14);
			}
			return v;
	 	}
	}
}
