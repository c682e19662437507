/*
 * Lists the comments on one report, identified by the "id" extra and fetched through a bound
 * SoratomoDataService. onCreate shows a progress spinner and submits SoratomoDataServiceGetter to
 * the shared executor. On that worker thread the getter binds the service, blocks until the binder
 * arrives, then queues work on the main thread. That work polls two futures by re-posting itself
 * to the handler, first the getter's own result and then the comment data. It then fills the list
 * or shows a no-comments dialog, unbinding the service once the data is handled or fetching fails.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoComment;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoCommentData;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.R;

public class SoratomoCommentList extends Activity {
	
    private int ReporteId;
	private ListView list;
    private Handler handler1;
    private Context con;
    private FakeTabHolder parent;
    private ProgressDialog progressDialog;
    AlertDialog.Builder adb;
    AlertDialog ad;
    final SoratomoCommentList ref = this;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Must come before setContentView, which is called later in this method.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

		parent = (FakeTabHolder)getParent();
		if (parent != null) {
		    // The back button in the holder's top-left slot finishes this tabbed child.
		    parent.setTopLeftButton(this, R.layout.back_button_blue, new OnClickListener() {
				public void onClick(View v) {
					parent.finishTabbedActivity();
				}
		    } );
		}
		
	    adb = new AlertDialog.Builder(this);
        setContentView(R.layout.soratomo_comment_list);
        list = (ListView) findViewById(R.id.report_list);

		// A cancelable spinner stays up until the list or the empty-list dialog is ready.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);
        progressDialog.show();

        handler1 = new Handler();
        con = this;
		// A missing "id" extra falls back to 0, which is still sent as the report id "0".
		ReporteId = getIntent().getIntExtra("id", 0);
		// Kept in a field because the main-thread runnable queued by the getter reads it to obtain
		// the binder.
		soratomoRepoCommentDataGetter = CommonExecutor.instance.submit(new SoratomoDataServiceGetter());
    }

    private Future<SoratomoDataService.Binder> soratomoRepoCommentDataGetter;
    private SoratomoRepoCommentData soratomoRepoComment;
    
    /**
     * Runs on an executor thread rather than the UI thread, because call() blocks until the
     * service connects.
     */
    private class SoratomoDataServiceGetter implements Callable<SoratomoDataService.Binder> {
        final SoratomoServiceConnection conn = new SoratomoServiceConnection();
        private class SoratomoServiceConnection implements ServiceConnection {
            public SoratomoDataService.Binder loader = null;
            public SoratomoServiceConnection() {}
            /**
             * Delivered on the main thread; setting loader and calling notifyAll under the conn
             * monitor wakes the worker waiting in call().
             */
            public void onServiceConnected(ComponentName className, IBinder service) {
                synchronized (this) {
                    Log.e("MAIN", "We connected");
                    loader = (SoratomoDataService.Binder)service;
                    notifyAll();
                }
            }
            public void onServiceDisconnected(ComponentName className) {}
        }

        public SoratomoDataServiceGetter() {}

        public SoratomoDataService.Binder call() {
            Log.e("MAIN", "Calling through to the service");
            Intent serviceIntent = new Intent(ref, SoratomoDataService.class);
            synchronized (conn) {
                Log.e("MAIN", "synchronized " + conn.toString());
                // bindService is issued while the conn monitor is held, so onServiceConnected
                // cannot set loader and notify until wait() releases the lock; the notification
                // therefore cannot be lost.
                getApplicationContext().bindService(serviceIntent, conn, BIND_AUTO_CREATE);
                Log.e("MAIN", "synchronized bindService " + conn.loader);
                // The loop guards against spurious wakeups. An interrupt is swallowed and the wait
                // resumes, so this thread stays blocked until the service connects.
                while (conn.loader == null) {
                    try {
                        conn.wait();
                    } catch (InterruptedException e) {}
                }
                // Posted before call() returns, so the getter's Future may not be done on the
                // first run; the runnable then re-posts itself and retries on a later main-loop
                // pass. It cannot run before onCreate returns, so the Future field is already
                // assigned by then.
                handler1.post(new Runnable() {
                    public void run() {
                        Log.e("MAIN","Start Thread1");
                        try {
                            if (soratomoRepoCommentDataGetter.isDone()) {
                                final SoratomoDataService.Binder b = soratomoRepoCommentDataGetter.get();
                                final Future<SoratomoRepoCommentData> soratomoRepoCommentData = b.getRepoCommentDataFor(Integer.toString(ReporteId));
                                handler1.post(new Runnable() {
                                    public void run() {
                                        // Keeps re-posting itself until the comment Future
                                        // completes, so the main thread never blocks inside get().
                                        if (!soratomoRepoCommentData.isDone()) {
                                            handler1.post(this);
                                            return;
                                        }
                                        Log.e("MAIN","Start Thread");
                                        try {
                                            soratomoRepoComment = soratomoRepoCommentData.get();
                                            ArrayList<ListReportCommentArrayItem> items = new ArrayList<ListReportCommentArrayItem>();
                                            // A null or empty repo list takes the no-comments
                                            // branch below.
                                            if (soratomoRepoComment.repo != null && soratomoRepoComment.repo.size() > 0) {
                                                for (int i = 0; i < soratomoRepoComment.repo.size(); i++) {
			                                        int id = soratomoRepoComment.repo.get(i).id; 
			                                        Log.e("MAIN", "report id = " + id);
			                                        // Items follow repo's order, which the click
			                                        // listener relies on to map a row position back to
			                                        // its repo entry.
			                                        items.add(new ListReportCommentArrayItem(soratomoRepoComment.repo.get(i)));
			                                    }
			                                    // The binding is no longer needed once the data is
			                                    // in hand.
			                                    getApplicationContext().unbindService(conn);
			                                    ListAdapter adapter = new List2Adapter(con, R.layout.soratomo_comment_row, items);
			                                    list.setAdapter(adapter);
			                                    list.setOnItemClickListener(new OnItemClickListener() {
			                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			                                            int   pos = position;
			                                            // The profile opened is the one for the comment's
			                                            // rid, read from the repo entry rather than from the
			                                            // list item.
			                                            int   rid = soratomoRepoComment.repo.get(pos).rid; 
			                                            
			                                            Intent intent = new Intent(SoratomoCommentList.this, SoratomoProfileView.class);
			                                            intent.putExtra("reporterid", rid);
			                                            intent.putExtra("origin", "soratomoCommentList");
			                                            if (parent != null) {
			                                            	parent.startTabbedActivity(intent);
			                                            } else {
			                                            	startActivity(intent);
			                                            }
			                                        }
			                                    });
			                                    
			                                    progressDialog.dismiss();
                                            } else {
    	                                    	//ダイアログ生成
    							           		progressDialog.dismiss();
                                            	getApplicationContext().unbindService(conn);
                                            	// The dialog's OK button leaves the screen, so an
                                            	// empty comment list never stays on display.
                                            	adb.setTitle(R.string.noneCommentTitle);
                                            	adb.setIcon(0);
                                            	String strCom = getString(R.string.comment_nothing);
                                            	adb.setMessage(strCom);
                                            	adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            		public void onClick(DialogInterface dialog,int which) {
                                            			if (parent != null) {
                			        						parent.finishTabbedActivity();
                                            			} else {
                                            				finish();
                                            			}
                                            		}
                                            	});
                                            	ad = adb.create();
                                            	ad.show();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            // A failed fetch still releases the binding.
                                            getApplicationContext().unbindService(conn);
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                            getApplicationContext().unbindService(conn);
                                        }
                                    }
                                });
                            } else {
                                Log.e("MAIN", "Thread Retry");
                                handler1.post(this);
                            }
                        } catch (InterruptedException e) {
                            // Failures while reading the getter's own Future are only logged.
                            Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
                        } catch (ExecutionException e) {
                            Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
                        }
                    }
                });

                return conn.loader;
            }
        }
    }
    
    /**
     * Row model holding the id, time, name and comment copied from one SoratomoRepoComment.
     */
    class ListReportCommentArrayItem {
    	
    	private int id;
        private int rid;
    	private long time;
    	private String name;
    	private String comment;
    	
    	public ListReportCommentArrayItem(SoratomoRepoComment rep) {
    		id = rep.id;
    		time = rep.time;
    		name = rep.name;
    		comment = rep.comment;
    	}
        public int getID() {
        	return id;
        }
        public int getRID() {
        	return rid;
        }
    	public long getTime() {
    		return time;
    	}
    	public String getName() {
    		return name;
    	}
    	public String getComment() {
    		return comment;
    	}
    }
    
	private class List2Adapter extends ArrayAdapter<ListReportCommentArrayItem> {
		
	private ArrayList<ListReportCommentArrayItem> items;
		
	public List2Adapter(Context context, int textViewResourceId,
            ArrayList<ListReportCommentArrayItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list recycles a row and inflates soratomo_comment_row
        // otherwise. Each text is rewritten on every call, so recycled rows carry no stale
        // content, and rel_layout is hidden in each row.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.soratomo_comment_row, null);
        }
        final ListReportCommentArrayItem p = items.get(position);
        if (p != null) {
        	String ReportName = p.getName();
        	String Comment = p.getComment();
			long ReportDate = p.getTime();
			
			Calendar cl = Calendar.getInstance();
			// The comment time is in seconds, hence the factor of 1000; the Calendar uses the
			// device's default time zone.
			cl.setTimeInMillis(ReportDate * 1000);
			// Calendar months start at 0, so 1 is added; the result reads month/day - hour:minute,
			// each part as two digits.
			String DateStr = String.format("%02d/%02d - %02d:%02d",
										   cl.get(Calendar.MONTH)+1,
										   cl.get(Calendar.DATE),
										   cl.get(Calendar.HOUR_OF_DAY),
										   cl.get(Calendar.MINUTE));

        	((TextView)v.findViewById(R.id.comment_name)).setText(ReportName);
        	((TextView)v.findViewById(R.id.comment_comment)).setText(Comment);
        	((TextView)v.findViewById(R.id.comment_date)).setText(DateStr);
        	((RelativeLayout)v.findViewById(R.id.rel_layout)).setVisibility(View.GONE);
        }
        return v;
    }
}
    
    /**
     * Ends the activity from a handler that receives a View; the view itself is ignored.
     */
    public void finish(View v) {
    	finish();
    }
}
