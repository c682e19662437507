/*
 * Screen that shows one question with its answers. onCreate reads the question id, finds the
 * views, shows a progress dialog and submits a SoratomoDataGetter to the shared executor. The
 * getter binds SoratomoDataService and waits on conn's monitor until the binder arrives or
 * onDestroy sets destroyed. It then fetches the auth key, the question data and the asker's
 * profile, and posts display to the UI handler. display fills the question, fetches its photo in
 * the background and builds the answer list from SoratomoQuestionAnswerItem rows.
 * onClickSendAnswer picks the next screen from the profile's relation value.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoAuthID;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoProfile;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionAnswerData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionAnswerDataLoader;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.R;

public class SoratomoQuestionAnswerView extends Activity
	{
	/**
	 * Used as-is only when the intent has no extras; with extras, a missing key makes
	 * Bundle.getInt return 0.
	 */
	private int paramId = 129612;
	private int paramType = 3;

	private TextView questionSubj;
	private TextView questionFrom;
	private TextView questionBody;
	private ImageView questionPhoto;
	private Button answerBtn;
	private LinearLayout questionLayout;
	private ListView answerList;

	private SoratomoQuestionAnswerData soratomoQuestionAnswer;

	private Handler handler1;
	private ProgressDialog progressDialog;
	private Future<SoratomoDataService.Binder> soratomoQuestionAnswerDataGetter;
	/**
	 * Assigned by the SoratomoDataGetter constructor on the UI thread in onCreate; its monitor
	 * guards destroyed, the bind and the wait for the binder.
	 */
	public SoratomoDataGetter.SoratomoServiceConnection conn;

	private String mAuthID = "";
	private String mReporterID = "";
	private int rid = 0;

	/**
	 * Set in onDestroy under conn's monitor, so the worker neither binds nor shows data afterwards.
	 */
	private volatile boolean destroyed = false;

	/**
	 * Any value other than "soratomo" sends the answer button to the explanation screen; the
	 * profile's soratomo field replaces it once loaded.
	 */
	private String relation = "gaakoo";
	private String rName;

	private Context con;
	private FakeTabHolder parent;

    final SoratomoQuestionAnswerView ref = this;
	/**
	 * Must run on the UI thread after soratomoQuestionAnswer is set; the worker posts it through
	 * handler1 only after all three fetches succeed.
	 */
	public void display()
	{
		questionFrom.setText("from:"+soratomoQuestionAnswer.question_from);
		questionSubj.setText(soratomoQuestionAnswer.question_subj);
	    questionBody.setText(soratomoQuestionAnswer.question_body);

		// The download runs on the executor and only setImageDrawable is posted back, because
		// views may be touched only on the UI thread; a failed download yields null, which leaves
		// the view with no drawable.
		if(!soratomoQuestionAnswer.photo.equals("")) 
			CommonExecutor.instance.submit(new Runnable(){
				public void run(){
					final Drawable photo = LoadImageFromWebOperation(soratomoQuestionAnswer.photo);
					handler1.post(new Runnable(){
						public void run(){
							questionPhoto.setImageDrawable(photo);
						}
					});
				}
			});

		// With no answer list, neither the adapter nor the question's click and touch listeners
		// are installed.
		if(soratomoQuestionAnswer.answer != null)
		{
			List<IconTextArrayItem> items = new ArrayList<IconTextArrayItem>();

			for(int i = 0; i < soratomoQuestionAnswer.answer.size(); i++)
			{
				String ansName = soratomoQuestionAnswer.answer.get(i).from;
				String ansBody = soratomoQuestionAnswer.answer.get(i).body;
				// The pattern pads to a four-digit year and two-digit month, day, hour and minute,
				// laid out as year.month.day - hour:minute.
				String ansTime = SoratomoQuestionAnswerDataLoader.getDate("%04d.%02d.%02d - %02d:%02d", soratomoQuestionAnswer.answer.get(i).time);
				String ansPhoto = soratomoQuestionAnswer.answer.get(i).photo;
				Log.e("MAIN", "name["+ansName+"] Body["+ansBody+"] Time["+ansTime+"] Photo["+ansPhoto+"]");
				items.add( new IconTextArrayItem(R.drawable.report_icon_feeling_enabled, ansName, ansBody, String.valueOf(ansTime), ansPhoto) );
			}
			    ListAdapter adapter = new IconTextArrayAdapter(con,R.layout.soratomo_question_answer_item, items );

			    answerList.setFocusable(false);
			    answerList.setClickable(false);
				answerList.setFocusableInTouchMode(false);
			    answerList.setItemsCanFocus(false);

			    answerList.setAdapter(adapter);
				answerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
							int pos = position;
							// position indexes answer directly because items was built one per
							// answer, in order, with no header rows.
							int rid = (int) soratomoQuestionAnswer.answer.get(pos).fromid;
							Intent intent = new Intent(SoratomoQuestionAnswerView.this, SoratomoProfileView.class);
			    			intent.putExtra("reporterid", rid);
			    			intent.putExtra("origin", "soratomoQuestionAnswer");
			    			if (parent != null)
								parent.startTabbedActivity(intent);
			    			else
			    				startActivity(intent);
					}
				});
				
				questionLayout.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						int rid = (int) soratomoQuestionAnswer.fromid;
					       Intent intent2 = new Intent();
					       intent2 = new Intent(SoratomoQuestionAnswerView.this, SoratomoProfileView.class);
					       intent2.putExtra("reporterid", rid);
					       intent2.putExtra("origin", "soratomoQuestionAnswer");
					       if (parent != null)
								parent.startTabbedActivity(intent2);
		    			    else
		    				    startActivity(intent2);
					
					}
				});
				
				// ACTION_DOWN shows the pressed background, ACTION_MOVE keeps it, and every other
				// action, such as up or cancel, resets to color 0. Returning false leaves the
				// event unconsumed so the click listener still fires.
				questionLayout.setOnTouchListener(new View.OnTouchListener()
				{
					public boolean onTouch(final View view, final MotionEvent event)
					{
						switch (event.getAction())
						{
							case MotionEvent.ACTION_MOVE:
								break;
							case MotionEvent.ACTION_DOWN:
								final int[] colors = new int[] {
									R.drawable.smart_profile_background_pressed
								};
								questionLayout.setBackgroundResource(colors[0]);
								break;
							default:
								questionLayout.setBackgroundColor(0);
								break;
						}
						return false;
					}
				});
			}
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
	    super.onCreate(savedInstanceState);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    if(bundle == null)
	    {
	    	Log.w(getClass().getName(), "bundle is null");
	    }
	    else
	    {
	    	Log.w(getClass().getName(), "bundle is not null");
		    // getInt returns 0 for a key that is absent from the extras.
		    paramId = bundle.getInt("questionid");
		    paramType = bundle.getInt("paramType");
	    }
	    setContentView(R.layout.soratomo_question_answer);

	    ((ImageView)findViewById(R.soratomo_question_answer.balloon_triangle)).setAlpha(127);
	    
	    questionFrom = (TextView)findViewById(R.soratomo_question_answer.name);
	    questionSubj = (TextView)findViewById(R.soratomo_question_answer.title);
	    questionBody = (TextView)findViewById(R.soratomo_question_answer.question);
	    questionPhoto = (ImageView)findViewById(R.soratomo_question_answer.thumbnail);
	    answerBtn = (Button)findViewById(R.soratomo_question_answer.answer_btn);
	    
	    questionFrom.setText("Loading...");
	    questionSubj.setText("");
	    questionBody.setText("");

  	  	questionLayout = (LinearLayout)findViewById(R.soratomo_question_answer.question_layout);

  	  	answerList = (ListView)findViewById(R.soratomo_question_answer.answer_list);
	    handler1 = new Handler();
	    con = this;

	    // When hosted in a FakeTabHolder, navigation goes through it, both here and in every later
	    // startActivity choice.
	    parent = (FakeTabHolder) getParent();
		if (parent != null) 
			parent.setTopLeftButton(this, R.layout.back_button_blue, new View.OnClickListener() {
				public void onClick(View v) {
					parent.finishTabbedActivity();
				}
			});

	    // Stays up until the worker's run ends; setCancelable(true) lets the user close it with
	    // back.
	    progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Now Loading...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Constructing the getter here assigns conn before the task can run, so run and onDestroy
		// lock the same object.
		CommonExecutor.instance.submit(new SoratomoDataGetter());	    
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		progressDialog.dismiss();
		// Setting destroyed under conn means the worker either sees it before binding and returns,
		// or is woken from its wait by notifyAll and exits. unbindService throws
		// IllegalArgumentException when nothing is bound, and that is ignored here.
		synchronized(conn)
		{
			destroyed = true;
			try { getApplicationContext().unbindService(conn); }
			catch (IllegalArgumentException e) {}
			conn.notifyAll();
		}
	}

	public class SoratomoDataGetter implements Runnable {

		public SoratomoDataGetter()
		{
			conn = new SoratomoServiceConnection();
		}

		@Override
		public void run()
		{
			// Binding uses the application context, matching the context that onDestroy uses to
			// unbind.
			final Intent serviceIntent = new Intent(ref, SoratomoDataService.class);
			synchronized(conn)
			{
				if (destroyed) return;
				getApplicationContext().bindService(serviceIntent, conn, BIND_AUTO_CREATE);
				// wait releases conn's monitor, so onServiceConnected, which locks the same
				// object, can set loader and notify; the loop also absorbs spurious wakeups and
				// interrupts.
				while(conn.loader == null && !destroyed)
				{
					try { conn.wait(); }
					catch (final InterruptedException e) {}
				}
				// A null loader here means destroyed ended the wait.
				if (conn.loader == null) return;
			}
			try
			{
				switch(1)
				{
				case 2:
					SoratomoAuthID idInfo = conn.loader.getAuthID().get();
					mAuthID = idInfo.authid;
					break;
				default:
					mAuthID = LoginPrefs.getAuthkey(ref);
				}

				Log.i("devuser", "===== get authid =====");
				// These get calls block, which is acceptable only because run is on the executor;
				// ExecutionException, InterruptedException and RuntimeException from any step skip
				// the rest, including display.
				soratomoQuestionAnswer = conn.loader.getQuestionAnswerDataFor(paramId).get();
				Log.i("devuser", "===== get soratomoQuestionAnswer =====");
				// The asker's id drives the profile fetch and is kept as a string for the
				// explanation screen.
				rid = (int) soratomoQuestionAnswer.fromid;
				mReporterID = String.valueOf(rid);
				
				Log.i("devuser", "+++++++ rid = "+mReporterID+" +++++++");
				
				SoratomoProfile prof = conn.loader.getProfileDataFor(rid, mAuthID).get();
				
				relation = prof.soratomo;
				rName = prof.name;
				Log.i("devuser", "+++++++ soratomo = "+relation+" "+rName+" +++++++");
				
				handler1.post(new Runnable(){
					public void run(){
			        	  // Checked again on the UI thread because the activity can be destroyed
			        	  // between this post and its run.
			        	  if (!destroyed) display();
					}
				});
				
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Reached after success and after each caught exception; the posted display may still
			// run after this dismissal.
			progressDialog.dismiss();
		}

		private class SoratomoServiceConnection implements ServiceConnection
		{
			public SoratomoDataService.Binder loader = null;
			@Override public void onServiceDisconnected(ComponentName className) {}
			@Override
			public void onServiceConnected(final ComponentName className, final IBinder service)
			{
			synchronized(this)
			{
			// this is the same object as conn, so the write and notifyAll use the monitor that run
			// waits on.
			loader = (SoratomoDataService.Binder)service;
			notifyAll();
			}
			}
		}		
	}

	/**
	 * Returns null for an empty URL or any exception, which is only printed; the stream is closed
	 * in finally even when decoding fails.
	 */
	private Drawable LoadImageFromWebOperation(String url)
	{
		Drawable d = null;
		if(!url.equals("")) {
			try{
		        InputStream is = (InputStream) new URL(url).getContent();
		        try { d = Drawable.createFromStream(is, "src name"); }
		        finally { is.close(); }
			}catch (Exception e) {System.out.println("Exc="+e);}
		}
		    return d;
	}	
	
	  
	  public void onClickSendAnswer(View v) {
		// Clicked before loading finishes, relation still holds its default, so the explanation
		// branch runs with mReporterID empty and rName null.
		if(relation.equals("soratomo")) {
			Log.i("devuser", "+++++ onClickSendAnswer soratomo +++++");
			  Intent i1 = new Intent(this, SoratomoSendAnswer.class);
			  i1.putExtra("questionId", paramId);
			  i1.putExtra("from", soratomoQuestionAnswer.question_from);
			  i1.putExtra("subj", soratomoQuestionAnswer.question_subj);

			if (parent != null) 
				parent.startTabbedActivity(i1);
			else
				startActivity(i1);
		} else {
			Log.i("devuser", "+++++ onClickSendAnswer not soratomo +++++");
			Intent i1 = new Intent(this, SoratomoAnswerExplanation.class);
			i1.putExtra("reporterid", mReporterID);
			i1.putExtra("name", rName);
			
			if (parent != null)
				parent.startTabbedActivity(i1);
			else
				startActivity(i1);
		}
		}

	/**
	 * Holds one answer row's values; display builds one per answer, in answer order, for the
	 * adapter.
	 */
	public class IconTextArrayItem {
	    private int iconResource;
	    private String name;
	    private String body;
	    private String time;
	    private String photo;

	    public IconTextArrayItem(int iconResource, String name, String body, String time, String photo) {
		this.iconResource = iconResource;
		this.name = name;
		this.body = body;
		this.time = time;
		this.photo = photo;
	    }

	    public int getIconResource() {
		return iconResource;
	    }

	    public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	    }

	    public String getName() {
		return name;
	    }

	    public void setName(String name) {
		this.name = name;
	    }

	    public String getBody() {
		return body;
	    }

	    public void setBody(String body) {
		this.body = body;
	    }

	    public String getTime() {
		return time;
	    }

	    public void setTime(String time) {
		this.time = time;
	    }

	    public String getPhoto() {
		return photo;
	    }

	    public void setPhoto(String photo) {
		this.photo = photo;
	    }

	}
	
	public class IconTextArrayAdapter extends ArrayAdapter<IconTextArrayItem> {

	    private int viewResourceId;
	    private List<IconTextArrayItem> items;
	    private LayoutInflater inflater;

	    public IconTextArrayAdapter(Context context, int viewResourceId, List<IconTextArrayItem> items) {
		super(context, viewResourceId, items);
		this.viewResourceId = viewResourceId;
		// The same list passed to super is kept so getView can read items by position.
		this.items = items;
	        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
    	    // A reused row first gets the placeholder through setPhoto, which also cancels its
    	    // pending download so the previous item's image cannot land on it.
    	    if(v == null) v = (SoratomoQuestionAnswerItem) inflater.inflate(viewResourceId, null);

    	    ((SoratomoQuestionAnswerItem) v).setPhoto(R.drawable.report_icon_feeling_disabled);
    	    
    	    final IconTextArrayItem p = items.get(position);
    	    if (p != null) {	    

			// An empty URL keeps the placeholder; an invalid one throws MalformedURLException,
			// which clears the image and also skips setting the name, body and time.
			final String ImageUrl = p.getPhoto();

			try {

				if(!ImageUrl.equals("") ) {
		        	((SoratomoQuestionAnswerItem) v).setPhoto(R.drawable.report_icon_feeling_disabled);
				    ((SoratomoQuestionAnswerItem) v).load((new URL(ImageUrl)), handler1);

				}

				if (p.getName() != null)
				    ((SoratomoQuestionAnswerItem) v).setName(p.getName());
				
				if (p.getBody() != null)
				    ((SoratomoQuestionAnswerItem) v).setBody(p.getBody());
				
				if (p.getTime() != null)
				    ((SoratomoQuestionAnswerItem) v).setTime(p.getTime());
		    } catch (MalformedURLException e) {
				((SoratomoQuestionAnswerItem) v).clear();
		    }
	        }

		    return v;
	    }
	}

	}  // end SoratomoQuestionAnswerView class
