/*
 * Shows the list of report categories and opens the matching report screen for the one tapped.
 * onCreate shows a cancelable progress dialog, then GetCategory loads the list on CommonExecutor
 * and blocks that worker on the loader's Future. On success it posts a runnable to the main-thread
 * handler that dismisses the dialog and calls display(), which binds the list to RepoListAdapter
 * and wires the row, back and help buttons. On interruption or loader failure, postLoadError
 * dismisses the dialog, shows a toast and closes the screen. The back key is handled on key up so
 * every exit uses the same slide-down animation.
 */
package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class SendReportSelectCategory extends ListActivity
{
	/**
	 * Code that sends a tapped category to SendQuake; every other code goes to SendReport.
	 */
	private final String CATEGORY_QUAKE = "90";

    private Activity ref;
    /**
     * The one loading dialog. Both completion paths call dismiss() on it without a null check, so
     * it must be created before loading starts.
     */
    private ProgressDialog pd;

    private RepoListAdapter adapter;
    /**
     * Created on the main thread in onCreate, so runnables the loader thread posts through it can
     * touch views and the dialog. Each list row also gets it for loading its icon.
     */
    private Handler handler;
    private GetCategory getCategory;

    private ArrayList<ReportCategory> reportCategoryList = new ArrayList<ReportCategory>();

	String type = new String();

    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sendreport_select_category);

        // Shown before the load starts because both the success path and postLoadError dismiss
        // this dialog.
        showProgressDialog("Loading data...");

        // Must be assigned before loadCategoryData(), since the background task posts through it.
        this.handler = new Handler();
        this.ref = this;

        getCategory = new GetCategory();

        getCategory.loadCategoryData();
    }

    /**
     * カテゴリーリスト読み込み専用クラス
     *
     */
    public class GetCategory {

        /**
         * Supplies the Future that the background task blocks on.
         */
        private SendReportCategoryDataLoader categoryDataLoader = new SendReportCategoryDataLoader();
        private Future<ArrayList<ReportCategory>> categoryDataFuture = null;
        /**
         * Written on the executor thread and read by get() from display() on the main thread,
         * after the posted runnable runs.
         */
        private ArrayList<ReportCategory> categoryList = null;

        /**
         * Set to true only when a non-empty list arrived. It is set after display() has been
         * posted, so it can still be false while display() runs.
         */
        public boolean loaded = false;

        GetCategory() {}

        /**
         * カテゴリーリストを読み込む。
         *
         */
        public void loadCategoryData() {

            this.loaded = false;
            // The blocking Future.get() runs on a CommonExecutor thread, so the UI thread never
            // waits for the load.
            CommonExecutor.instance.execute(new Runnable() {
                public void run() {
                categoryDataFuture = categoryDataLoader.getDataFor();

                try {
                    categoryList = categoryDataFuture.get();

                    // The dialog is dismissed and display() is posted only on success. If loading
                    // is interrupted or fails, an error message is posted and the screen closes.
                    handler.post(new Runnable() {
                        public void run() {

                            pd.dismiss();

                            // ロードができたらカテゴリー選択画面へ表示する
                            display();
                        }
                    });

                } catch (InterruptedException e) {
                    // 読み込まれなかったら処理を終了
                    postLoadError();
                    return;
                } catch (ExecutionException e) {
                    // 読み込まれなかったら処理を終了
                    postLoadError();
                    return;
                }

                // カテゴリーリストが存在したらロード完了とする
                if(categoryList != null && categoryList.size() > 0){
                    loaded = true;
                }
            }
          });
        }

        /**
         * ロードしたカテゴリーリストを返す。
         * @return カテゴリーリスト。（ロードされてない場合はnullを返す）
         */
        public ArrayList<ReportCategory> get(){
            // Null until the background task has stored a result, and it stays null when loading
            // fails.
            return categoryList;
        }
    }

    private void display(){

    	// The click listener looks rows up by position in this field, so it must hold the same
    	// list the adapter is given.
    	reportCategoryList = getCategory.get();

    	((LinearLayout)findViewById(R.id.select_category_title_box)).setVisibility(View.VISIBLE);

    	// -1 matches no row position, so no row starts out selected.
    	final int slctNum = -1;

        adapter = new RepoListAdapter(this, R.layout.sendreport_select_category_list, reportCategoryList, slctNum);
        final ListView lv = (ListView)findViewById(android.R.id.list);
        lv.setAdapter(adapter);

        AdapterView.OnItemClickListener listener =
        	new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
                {
                    Intent i;

            		ReportCategory selectCategory = reportCategoryList.get(position);

                    // For example, a row whose code is "90" opens SendQuake and a row with any
                    // other code opens SendReport. Both receive the code under the "category"
                    // extra.
                    if(selectCategory.code.equals(CATEGORY_QUAKE))
                    	i = new Intent(SendReportSelectCategory.this, SendQuake.class);
                    else
                    	i = new Intent(SendReportSelectCategory.this, SendReport.class);

            		i.putExtra("category", selectCategory.code);

                	if(selectCategory.code.equals(CATEGORY_QUAKE))
                    	SendReportSelectCategory.this.startActivity(i);
                	else
                		SendReportSelectCategory.this.startActivity(i);

                    // Applied right after startActivity so the new screen slides in from the right
                    // as this one slides out to the left.
                    Util.overridePendingTransition(ref,  R.anim.lc_slide_in_left, R.anim.lc_slide_out_left);
                }
          };

        lv.setOnItemClickListener(listener);

        final Button bt = (Button)findViewById(R.id.all_back_btn);
        bt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View view)
                {
                    // The same exit as the back key, the dialog's cancel handler and
                    // postLoadError: close the screen with no enter animation and a slide-down
                    // exit.
                    finish();

                    Util.overridePendingTransition(ref, 0,  R.anim.allch_slide_out_down);
                }
            });

        final Button webbt = (Button)findViewById(R.id.btn_category_introduction);
        webbt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                Intent i;
                // Opens the category help page in SendReportWebKit. The URL, page title and header
                // title are passed as extras.
                i = new Intent(SendReportSelectCategory.this, SendReportWebKit.class);
                i.putExtra("url", "http://info-portal.example/ip/help/wxreport_category.html");
                i.putExtra("title", getResources().getString(R.string.srepo_select_category_webview_title));
                i.putExtra("overtitle", getResources().getString(R.string.all_weatherreport_name));

                startActivity(i);

                Util.overridePendingTransition(ref, R.anim.lc_slide_in_left, R.anim.lc_slide_out_left);
            }
        });
    }

    /**
     * Binds each ReportCategory to a row view that shows its name and an icon loaded from its URL.
     */
    public class RepoListAdapter extends ArrayAdapter<ReportCategory>
    {
        private ArrayList<ReportCategory> items;
        private LayoutInflater inflater;
        private int select;
        private int viewResourceId;

        public RepoListAdapter(final Context context, final int textViewResourceId, final ArrayList<ReportCategory> items,final int select)
        {
            super(context, textViewResourceId, items);
            this.items = items;
            this.viewResourceId=textViewResourceId;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.select = select;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
        	// The row layout's root must be a ReportCategoryItem, because both recycled and new
        	// views are cast to it.
        	ReportCategoryItem view = (ReportCategoryItem)convertView;

            if (view == null)
            	view = (ReportCategoryItem)inflater.inflate(viewResourceId,null);

            final String curName = items.get(position).name;
            if (curName != null)
            	view.setName(curName);
            String iconUrl = items.get(position).iconUrl;

            // A non-null icon URL is loaded through view.load with the activity's handler. A null
            // URL, or one that new URL() rejects as malformed, shows the srepo_category_what
            // drawable instead.
            try {
            	if(iconUrl != null)
                	view.load(new URL(iconUrl), handler);
            	else
                	view.setImage(R.drawable.srepo_category_what);
			} catch (MalformedURLException e) {
				view.setImage(R.drawable.srepo_category_what);
			}
            return view;
        }
    }

    /**
     * Called from the loader thread, so all dialog, toast and finish work is posted to the main
     * thread.
     */
    private void postLoadError()
    {
        handler.post(new Runnable()
            {
                public void run()
                {
                    pd.dismiss();
                    Toast.makeText(ref, R.string.message_load_error, Toast.LENGTH_SHORT).show();
                    finish();
                    Util.overridePendingTransition(ref, 0,  R.anim.allch_slide_out_down);
                }
            });
    }

    private void showProgressDialog(String msg)
    {
        // Dismisses any earlier dialog so that only one is ever showing.
        if (null != this.pd)
            this.pd.dismiss();

        this.pd = new ProgressDialog(SendReportSelectCategory.this);
        this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.pd.setMessage(msg);
        // Cancelable: backing out of the spinner closes the whole screen instead of leaving an
        // empty list.
        this.pd.setCancelable(true);
        this.pd.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                public void onCancel(final DialogInterface dialogInterface)
                {
                    finish();
                    Util.overridePendingTransition(ref, 0,  R.anim.allch_slide_out_down);
                }
            });

        this.pd.show();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Back key-down is not passed to super. The press is handled in onKeyUp instead, so the
        // custom exit animation is used.
        if (KeyEvent.KEYCODE_BACK == keyCode)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        // Menu key-up is consumed, so no options menu opens.
        if (KeyEvent.KEYCODE_MENU == keyCode)
            return true;
        else if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            finish();
            Util.overridePendingTransition(ref, 0,  R.anim.allch_slide_out_down);
            return true;
        }
        else
            return super.onKeyUp(keyCode, event);
    }
}
