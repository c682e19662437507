package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionData;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

/**
 * 質問一覧画面を表示する。
 * That screen contains each of a one's question.
 */
public class SoratomoQuestionListView extends Activity {
    /**
     * Created in onCreate and dismissed either when the loader reports an error or at the end of
     * the fetch.
     */
    private ProgressDialog progressDialog;
    private ListView list;
    private SoratomoQuestionData questionList;
    private FakeTabHolder parent;
    private String paramId = "";
    private String type = "";
    /**
     * Defaults to 3, the same value used for "all" and for unknown types, and stays 3 when there
     * are no extras.
     */
    private int paramType = 3;
    private Handler handler1;
    AlertDialog.Builder adb;
    AlertDialog ad;
    
    // カテゴリコードとカテゴリ名の対応表
    // Correspondence table between a category code and a category name.
    private Map<String, String> categoryTable;
    
    private Context con;
    
    /**
     * Used as the Context for the service Intent, since "this" inside the inner Runnable means the
     * Runnable.
     */
    final SoratomoQuestionListView ref = this;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// タイトルバーを表示しない
		// Hide the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle == null){
			Log.w(getClass().getName(), "bundle is null");
		}else {
			Log.w(getClass().getName(), "bundle is not null");
			bundle.getString("origin");
			paramId = bundle.getString("reporterid");
			type = bundle.getString("type");
			
			// タイトルを以下のように変更
			// Change a title like bellow.
			String text;
			// Maps the type extra to the request kind: "me" is 2, "my" is 1, and "all" or anything
			// else is 3 with the "all" title. The value is sent to the loader and passed on to the
			// answer screen.
			if(type.equals("me")){
				text = getText(R.string.soratomo_question_title_question_tome).toString();
				paramType = 2;
			}else if(type.equals("my")){
				text = getText(R.string.soratomo_question_title_answer_tome).toString();
				paramType = 1;
			}else if(type.equals("all")){
				text = getText(R.string.soratomo_question_title_question_all).toString();
				paramType = 3;
			}else {
				text = getText(R.string.soratomo_question_title_question_all).toString();
				paramType = 3;
			}
			setTitle(text);
		}
		
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Now Loading.....");
        progressDialog.setCancelable(true);
        progressDialog.show();		

		// Content is set only after requestWindowFeature, because Android requires window features
		// to be requested before setContentView.
		setContentView(R.layout.soratomo_list);
		
		list = (ListView)findViewById(R.id.ListView01);
        parent = (FakeTabHolder)getParent();
        // Back ボタンの追加 Addition of the back button.
        if(parent != null)
            parent.setTopLeftButton(this, R.layout.back_button_blue,
                                    new View.OnClickListener() { public void onClick(View v) { parent.finishTabbedActivity(); } } );

		//AlertDialogの設定
        //  Setting AlertDialog 
        adb = new AlertDialog.Builder(this);
        
        // Created on the UI thread, so Runnables posted from the worker run on the UI thread.
        handler1 = new Handler();
		
        // Kept so the adapter can be built inside the posted Runnable.
        con=this;

		// Runs on the executor because binding waits for the connection and the data fetch blocks
		// until it finishes.
		CommonExecutor.instance.execute(new SoratomoDataServiceGetter());
    }
    
    /**
     * Binds SoratomoDataService, waits for its binder, fetches the question list, posts the UI
     * update, then dismisses the dialog and unbinds.
     */
    private class SoratomoDataServiceGetter implements Runnable {
    	final SoratomoServiceConnection conn = new SoratomoServiceConnection();
		public void run() {
			Intent serviceIntent = new Intent(ref, SoratomoDataService.class);
			// bindService is called while holding conn's monitor. onServiceConnected needs that
			// monitor, so it can only notify once wait() has released it, and the notification
			// cannot be lost. The loop checks loader again after each wakeup, and an interrupt
			// only continues the wait.
			synchronized (conn) {
                getApplicationContext().bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
				while (conn.loader == null) {
					try {
						conn.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
			try {
				Future<SoratomoQuestionData> soratomoQuestionListData = conn.loader.getQuestionDataFor(paramId, paramType);
				
		        // Blocks this worker until the data arrives. On InterruptedException or
		        // ExecutionException nothing is posted and only a log is written.
		        questionList = soratomoQuestionListData.get();
				// All view and dialog changes are posted so that they run on the UI thread.
				handler1.post(new Runnable(){
					public void run() {
						//エラーコードがゼロでない（ネットワークエラーとか）の場合
						//  In case an error code is not zero(such as a network error ), 
						if(questionList.error_code != 0){
							//読み込み中ダイアログを閉じる
							//   Close the loading dialog.
						    progressDialog.dismiss();
						}else{
							//soratomoQuestionDataが存在している場合
							//  In case soratomoQuestion data is available.
							if(questionList.soratomoQuestion != null){
								//まず保持しているカテゴリコードとカテゴリ名の対応表を取得
                                //   At first, get  maintained correspondence table between a category code and a category name.
								categoryTable = questionList.categoryTable;
								
								//必要な要素を抜き出しつつ表示リストを作成してSetAdapterで表示する
								//  Create a list to display while sparing necessary items, and make it display by SetAdapter.
								List<IconTextArrayItem> items = new ArrayList<IconTextArrayItem>();
								String subj;
								int ans_count;
								int category;
								for(int i=0; i<questionList.soratomoQuestion.size(); i++){
									subj=questionList.soratomoQuestion.get(i).subj;
									ans_count=questionList.soratomoQuestion.get(i).ans_count;
									category=questionList.soratomoQuestion.get(i).category;
									Log.e("MAIN", "Question subj = "+subj);
									// Row text is the subject followed by the answer count in
									// parentheses, e.g. "Rain?" with 3 answers becomes "Rain?(3)".
									// The category is kept for the section headers.
									items.add(new IconTextArrayItem(subj +"(" +Integer.toString(ans_count)+")", category));					
								}
								// Retrieving the listview widget display data
								ListAdapter adapter = new IconTextArrayAdapter(con, R.layout.soratomo_question_item, items);
								list.setAdapter(adapter);
								
							}else{//soratomoQuestionDataが存在しない場合
								  //  In case soratomoQuestionData is not available, 
								
								if(type.equals("me")){
									adb.setTitle(R.string.noneQuestionToMeTitle);
								}
								else if(type.equals("my")){
									adb.setTitle(R.string.noneQuestionAnswerTitle);	
								}
								else if(type.equals("all")){
									adb.setTitle(R.string.noneQuestionAllTitle);	
								}
								adb.setIcon(0);

								adb.setPositiveButton("OK",
						    			new DialogInterface.OnClickListener(){
						        			public void onClick(DialogInterface dialog, int which) {
						        				// OK closes this screen, through the tab holder when there is one.
						        				if (parent == null) {
						        					finish();
						        				} else {
						        					parent.finishTabbedActivity();
						        				}
						        			}});							
								ad = adb.create();
								ad.show();
							}
							
							//ListViewのクリックイベント実装
							//   Realize click event of ListView.
			                list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			        			public void onItemClick(AdapterView<?> adapterView, View view,
			        					int position, long id) {
							    	int pos = position;
							    	int QuestionId;
							    	
							    	// The position indexes soratomoQuestion directly, so items
							    	// must stay one-to-one and in the same order as that list.
							    	QuestionId = questionList.soratomoQuestion.get(pos).id;
							    	//答えBox一覧文章に答えたBoxクラスのIdを渡し、答えBox一覧文章クラスを起動させる
							    	//  Pass the id of a Box class of the question answer contained by the answer box list to a list, and make the class to invoke 
									Intent intent = new Intent(SoratomoQuestionListView.this, SoratomoQuestionAnswerView.class);
					            	// Extras read by the answer screen: question id, reporter id
					            	// as authID, origin and the request kind.
					            	intent.putExtra("questionid", QuestionId);
					            	intent.putExtra("authID", paramId);
					            	//from questionlist
					            	intent.putExtra("origin", "QuestionList");
					            	intent.putExtra("paramType", paramType);
					            	if(parent != null)
					            		parent.startTabbedActivity(intent);
					            	else
					            		startActivity(intent);
			        			}
			        		} );
						}
					}
				});
			} catch (InterruptedException e) {
				//通信障害時はログを出力する
				//  In case there is a communications fault, output a log.
				Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
			} catch (ExecutionException e) {
				//通信障害時はログを出力する
				//  In case there is a communications fault, output a log.
				Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
			}
	        // Reached after success and after either caught exception, so the binding from run()
	        // is released on those paths.
	        progressDialog.dismiss();
            getApplicationContext().unbindService(conn);
		}
    	private class SoratomoServiceConnection implements ServiceConnection {
			/**
			 * Stays null until the service connects. The worker waits on this object for it.
			 */
			public SoratomoDataService.Binder loader = null;
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				// Uses the same monitor the worker waits on, and notifyAll wakes it once loader is
				// set.
				synchronized (this) {
					loader = (SoratomoDataService.Binder)service; 
					notifyAll();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				// nop
			}
    	}
    }

    // IconText_array
    public class IconTextArrayItem {

        /**
         * One list row: display text and the category code used to decide where headers go.
         */
        private String text;
        private int category;

        public IconTextArrayItem(String text, int category) {
            this.text = text;
            this.category = category;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
        	this.category = category;
        }
    }

    /**
     * Shows the category name above a row only when its category differs from the previous row.
     * Rows in categories 1,1,2,1 therefore get headers at positions 0, 2 and 3.
     */
    public class IconTextArrayAdapter extends ArrayAdapter<IconTextArrayItem> {

        private int textViewResourceId;
        private List<IconTextArrayItem> items;
        private LayoutInflater inflater;

        public IconTextArrayAdapter(Context context, int textViewResourceId, List<IconTextArrayItem> items) {
            super(context, textViewResourceId, items);
            this.textViewResourceId = textViewResourceId;
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled view may still show an old header, so every branch below sets the header
            // visibility explicitly.
            if (convertView != null) {
            	view = convertView;
            } else {
            	view = inflater.inflate(textViewResourceId, null);
            }

            TextView categoryText = (TextView) view.findViewById(R.id.Category);
            
            IconTextArrayItem item = items.get(position);
            if (position == 0) {
            	//ListView内始めての項目の場合はカテゴリ名を表示
                //   In case it is a first item in listview, display a category name.
            	categoryText.setVisibility(View.VISIBLE);
            	// The int category is used as a string key, e.g. 5 looks up "5".
            	categoryText.setText(categoryTable.get(String.valueOf(item.getCategory())));
            }
            else {
            	//ListView内始め以外の項目の場合、カテゴリコードをもとに一つ前の項目とカテゴリの比較を行い、異なる場合はカテゴリ名を表示
                //   In case it is an item other thar first one on listview, display a category name
            	//    if they are different, because of comparing their categories with an item before them baced on the category code.
            	IconTextArrayItem item_prev = items.get(position-1);
            	if(item.getCategory() != item_prev.getCategory()) {
            		categoryText.setVisibility(View.VISIBLE);
            		categoryText.setText(categoryTable.get(String.valueOf(item.getCategory())));
            	}
            	else {
            		// GONE rather than INVISIBLE so the hidden header takes no space.
            		categoryText.setVisibility(View.GONE);
            	}
            }
            
            TextView textView = (TextView) view.findViewById(R.id.TextView01);
            textView.setText(item.getText());
            
            //文字色を白に設定
            //   Set a character color to white.
            textView.setTextColor(Color.WHITE);

            return view;
        }

    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press skips default handling here and is acted on in onKeyUp instead.
		if(KeyEvent.KEYCODE_BACK == keyCode)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.e("faketab backkey", "onKeyup");
		boolean ret = true;
		// MENU opens the All screen, BACK closes through the tab holder, and both report the key
		// as handled.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			Intent intent = new Intent(this, All.class);
			startActivity(intent);
		} else if(KeyEvent.KEYCODE_BACK == keyCode) {
            if (parent == null) {
                finish();
            } else {
                parent.finishTabbedActivity();
            }
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
}
