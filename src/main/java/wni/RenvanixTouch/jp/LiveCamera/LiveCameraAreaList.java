package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

/**
 * ライブカメラの地域一覧。地方 → 府県 → カメラの順にたどり，選んだカメラの詳細画面を開く。
 */
public class LiveCameraAreaList extends Activity {
    /**
     * 府県のカメラ一覧の取得先（エリアIDを付ける）。サーバのルートは設定（httpserverroot_jp）による。
     */
    private static final String URL_PATH = "ip/livecam_list.cgi?area=";
    /**
     * A failed fetch reaches the network error dialog after at most about 2 s to connect plus 3 s
     * per read.
     */
    private static final int NETWORK_CONNECTION_TIMEOUT_MS = 2000;
    private static final int NETWORK_SOCKET_TIMEOUT_MS = 3000;
    /**
     * Three levels fit every path: regions, then prefectures, then loaded places. Regions without
     * sub-entries load their places straight into the second list.
     */
    private static final int LIST_COUNT = 3;
    private static final float LISTITEM_TEXTSIZE_DIP = 20f;
    private static final int LISTITEM_TEXTPADDING_TB_DIP = 5; 
    private static final int LISTITEM_MARGIN_LR_DIP = 10;
    private static final int LISTITEM_TEXTCOLOR = 0xff000000;
    private static final int LIST_DIVIDER_COLOR = 0xffcccccc;
    private static final int LIST_BACKGROUND_COLOR = 0xffffffff;
    private static final int LISTITEM_SPINNER_ANIM_MS = 1400;
    private static final int CODE_ERRORNETWORK = 10;
    
    private LiveCameraContext con;
    
    private RelativeLayout rootView;
    private LiveCameraAreaListTopBar topBar;
    private ViewFlipper flipper;
    
    /**
     * Index i of listView, listAdapter and the flipper's children all refer to the same level.
     */
    private ArrayList<ListView> listView = new ArrayList<ListView>(LIST_COUNT);
    private ArrayList<ModArrayAdapter<RowData>> listAdapter = new ArrayList<ModArrayAdapter<RowData>>(LIST_COUNT);
    /**
     * Changes only in showNext and showPrevious, so it tracks the flipper's displayed child.
     */
    private int currentListIndex = 0;

    private boolean loading = false;
    private boolean flipping = false;

    private Animation textSlideInLeft;
    private Animation textSlideInRight;
    private Animation listSlideInLeft;
    private Animation listSlideInRight;
    private Animation listSlideOutLeft;
    private Animation listSlideOutRight;
    
    private HttpGet getMethod = new HttpGet();
    private HttpClient httpClient = new DefaultHttpClient();
    
    /**
     * The last loader is kept so restartLoad can repeat it with the same node, list and spinner
     * after the error dialog.
     */
    private ChildDataLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Text and list animations are separate instances, so the AnimListener set on the text
        // animation never fires for a list animation.
        textSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
        textSlideInRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);

        listSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
        listSlideInRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
        
        listSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
        listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);
         
        RelativeLayout rootLayout = new RelativeLayout(this);
        // The root gets its layout params only once it is attached, so this must come before
        // getLayoutParams.
        setContentView(rootLayout);
        ViewGroup.LayoutParams lpRoot = rootLayout.getLayoutParams();
        lpRoot.width = LayoutParams.FILL_PARENT;
        lpRoot.height = LayoutParams.FILL_PARENT;
        rootView = rootLayout;
        
        con = new LiveCameraContext(this, rootView);
        con.setCurrentArea(0);

        LiveCameraAreaListTopBar areaListTopBar = new LiveCameraAreaListTopBar(this);
        rootView.addView(areaListTopBar);
        areaListTopBar.initialize(con);
        // addView comes first because it assigns default RelativeLayout params; before that the
        // cast would have nothing to cast.
        LayoutParams topBarParams = (LayoutParams)areaListTopBar.getLayoutParams();
        topBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The flipper's BELOW rule refers to this id, so it must be set before layout.
        areaListTopBar.setId(con.ID_TOPBAR);
        topBar = areaListTopBar;
        
        ViewFlipper vFlipper = new ViewFlipper(this);
        rootView.addView(vFlipper);
        LayoutParams vfLayoutParams = (LayoutParams)vFlipper.getLayoutParams();
        vfLayoutParams.width = LayoutParams.FILL_PARENT;
        vfLayoutParams.height = LayoutParams.FILL_PARENT;
        vfLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vfLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vfLayoutParams.addRule(RelativeLayout.BELOW, con.ID_TOPBAR);
        vFlipper.setBackgroundColor(LIST_BACKGROUND_COLOR);
        
        flipper = vFlipper;
        
        for (int i = 0; i < LIST_COUNT; i++) {
            ListView list = new ListView(this);
            flipper.addView(list);            
            ViewGroup.LayoutParams lpList = list.getLayoutParams();
            lpList.width = LayoutParams.FILL_PARENT;
            lpList.height = LayoutParams.FILL_PARENT;
            list.setCacheColorHint(LIST_BACKGROUND_COLOR);
            list.setDivider(new ColorDrawable(LIST_DIVIDER_COLOR));
            list.setDividerHeight(1);
            listView.add(list);

            ModArrayAdapter<RowData> adapter = new ModArrayAdapter<RowData>(this);
            listAdapter.add(adapter);            
            list.setAdapter(adapter);
        }
        
        topBar.closeButton.setOnClickListener(new OnClickListener() {
           public void onClick(View v) {
               Util.sleep(100);
               finish();
               // Called after finish() so the closing transition is a slide down.
               Util.overridePendingTransition(LiveCameraAreaList.this, 0, R.anim.slide_out_down);
           }
        });

        // areaNames must hold key 0, or the RowData constructor throws.
        RowData rootData = new RowData(null, 0, RowData.TYPE_TREE);
        createRowDataChild(rootData);
        
        // Passing -1 only works while the root has children. Otherwise reset would call
        // listView.get(-1).
        reset(rootData, -1, -1, currentListIndex);
        listView.get(currentListIndex).invalidate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back steps up one level while the back button is shown. With no parent level, the
        // default handling closes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && !flipper.isFlipping() && topBar.backButton.getVisibility() == View.VISIBLE) {
            Log.d("KeyEvent", "ON");
            if (event.getAction() == KeyEvent.ACTION_UP) {
                topBar.backButton.performClick();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
        
    }
    
    private void resetTopBar(RowData data) {
        topBar.areaText.setText(String.format("%s - %s", rootView.getContext().getString(R.string.all_livecamera_name), data.areaName));
        
        final RowData parent = data.parent;
        if (parent != null) {
            topBar.backButton.setText(parent.areaName);
            topBar.backButton.setVisibility(Button.VISIBLE);
            // The listener is replaced on every call, so it always captures the parent of the
            // level being shown.
            topBar.backButton.setOnClickListener(
                new OnClickListener() {
                 public void onClick(View v) {
                     Log.d("backButton clicked", parent.areaName);
                     if (!loading && !flipping) {
                         // The title is set to the parent before the slide, so the parent name
                         // slides in.
                         resetTopBar(parent);
                         showPrevious();
                     }
                 }
                }
            );
        } else {

            // Hiding the button also turns off the Back-key handling in dispatchKeyEvent.
            topBar.backButton.setVisibility(Button.INVISIBLE);
        }
    }
    
    private void resetList(RowData data, int listIndex) {
        ModArrayAdapter<RowData> targetAdapter = listAdapter.get(listIndex);
        targetAdapter.clear();
        for (RowData rowChild : data.child) {
            targetAdapter.add(rowChild);
        }        
    }

    private void reset(RowData data, int listIndex, int itemIndex, int targetListIndex) {
        ModArrayAdapter<RowData> targetAdapter = listAdapter.get(targetListIndex);
        
        // Nodes with static children fill the target list now. Load nodes always fetch, even if an
        // earlier load filled their children.
        if (data.type != RowData.TYPE_TREE_WITH_LOAD && data.child.size() > 0) {
            resetList(data, targetListIndex);
            resetTopBar(data);
            
            targetAdapter.setCreator(new RowCreator(true));
            listView.get(targetListIndex).setOnItemClickListener(new ListItemClickListener(false, targetAdapter));            
        } else {
            // getChildAt counts only attached rows. When it returns null, a row view is built from
            // the adapter so a spinner view can be found.
            View listItem = listView.get(listIndex).getChildAt(itemIndex - listView.get(listIndex).getFirstVisiblePosition());
            if (listItem == null) {
                listItem = listAdapter.get(listIndex).getView(itemIndex, listItem, rootView);
            }
            try {
                View prog = listItem.findViewById(con.ID_ROW_PROGRESS);
                startLoad(data, targetListIndex, prog);
            } catch (Exception e) {
                // No load starts here, so loading stays false.
                Log.e("LiveCameraAreaList", "can not get view of area from the List");
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        case CODE_ERRORNETWORK:
            // Only RESULT_OK retries. Any other result leaves the lists as they are.
            if (resultCode == RESULT_OK) {
                restartLoad();
            }
            break;
        default:
            break;
        }
    }
    
    private void restartLoad() {
        if (loader != null) {
            startLoad(loader.data, loader.listIndex, loader.progView);
        }
    }

    private void startLoad(RowData data, int listIndex, View progView) {
        progView.setAnimation(createSpinnerAnimation());
        progView.setVisibility(View.VISIBLE);
        
        loader = new ChildDataLoader(data, listIndex, progView);
        loader.execute((Object[])null);
        // Set after execute(), so the new loader's onPreExecute checks the flag as it stood before
        // this call.
        loading = true;
    }

    private void endLoad(View progView) {
        // Clearing the animation is what stops the infinite spinner rotation.
        progView.clearAnimation();
        progView.setVisibility(View.INVISIBLE);
        loading = false;
    }

    
    private void showNext() {
        // Taps and back stay ignored until the title animation ends and AnimListener clears this.
        flipping = true;
        
        currentListIndex++;
        textSlideInLeft.setAnimationListener(new AnimListener());
        topBar.areaText.startAnimation(textSlideInLeft);
        
        flipper.setInAnimation(listSlideInLeft);
        flipper.setOutAnimation(listSlideOutLeft);
        flipper.showNext();
    }
    
    private void showPrevious() {
        flipping = true;
        
        currentListIndex--;
        textSlideInRight.setAnimationListener(new AnimListener());
        topBar.areaText.startAnimation(textSlideInRight);
        
        flipper.setInAnimation(listSlideInRight);
        flipper.setOutAnimation(listSlideOutRight);
        flipper.showPrevious();        
    }
    
    private void showNetworkError() {
        Intent intent = new Intent(this, NetworkError.class);
        startActivityForResult(intent, CODE_ERRORNETWORK);
    }
    
    private Animation createSpinnerAnimation() {
        // Pivot type 1 is relative to self and 0.5 is the centre, so the spinner turns in place.
        // One linear turn takes 1400 ms and repeats.
        Animation rotate = new RotateAnimation(0,360,1,0.5f,1,0.5f);
        rotate.setDuration(LISTITEM_SPINNER_ANIM_MS);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }
    
    private void createRowDataChild(RowData data) {
        int areaId = data.dataId;

        // top level: one row per region, ids in steps of 10
        if (areaId == 0) {
            // Region ids run 10, 20, 30, and the loop stops at the first missing multiple of ten.
            for (int i = 10; con.l10n.areaNames.containsKey(i); i += 10) {
                RowData child = new RowData(data, i, RowData.TYPE_TREE);
                createRowDataChild(child);
                if (child.child.size() > 0) {
                    data.child.add(child);
                } else {
                    RowData leaf = new RowData(data, i, RowData.TYPE_TREE_WITH_LOAD);
                    data.child.add(leaf);
                }
            }
        } else if (areaId % 10 == 0) {
            int nextAreaId = areaId + 1;
            Log.i("createRowData", new StringBuilder().append(data.areaId).append(", ").append(data.areaName).append(", ").append(data.dataId).append(", ").append(data.prefcode).toString());
            // hokkaido-area never gets sub-entries, so it always becomes a load node.
            if (!data.areaId.equals("hokkaido-area")) {
                // For areaId 30 this adds 31 to 39, stopping at the first gap, so at most nine
                // children.
                do {
                    if (!con.l10n.areaNames.containsKey(nextAreaId)) {
                        break;
                    }
                    Log.i("createRowData", "while");

                    RowData child = new RowData(data, nextAreaId, RowData.TYPE_TREE_WITH_LOAD);
                    data.child.add(child);

                    nextAreaId++;
                } while (nextAreaId != areaId + 10);
            }
        }
    }
    
    private void startLiveCamDetails(RowData data) {
    	// 選んだカメラの詳細画面へ（戻るボタンには府県名を出す）
    	Intent it = new Intent(this, LiveCamDetails.class);
    	it.putExtra(LiveCamDetails.PARAM_URL, data.info.urlStr);
    	it.putExtra(LiveCamDetails.PARAM_BACKAREA, data.info.areaName);
    	it.putExtra(LiveCamDetails.PARAM_ACTIVITY, "list");
    	it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	startActivity(it);
    	Util.overridePendingTransition(this, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private final class AnimListener implements AnimationListener {
        public void onAnimationEnd(Animation animation) {
            flipping = false;
        }

        public void onAnimationRepeat(Animation animation) {}

        public void onAnimationStart(Animation animation) {}
    }
    
    /**
     * Tree node. TYPE_TREE has fixed children, TYPE_TREE_WITH_LOAD gets its children from the
     * network, and TYPE_LEAF is a loaded place.
     */
    private final class RowData {
        public static final int TYPE_TREE = 1;
        public static final int TYPE_TREE_WITH_LOAD = 2;
        public static final int TYPE_LEAF = 3;
        
        public final ArrayList<RowData> child = new ArrayList<RowData>();
        public final RowData parent;
        public final int type;

        public final int dataId;
        public final String areaName;
        public final String areaId;
        public final String prefcode;
        
        public final LiveCameraListInfo info;
        
        public RowData(RowData parent, int dataId, int type) {
            this.parent = parent;
            this.dataId = dataId;
            this.type = type;
            // dataId must be a key of areaNames, or reading .name throws.
            AreaName areaNameData = con.l10n.areaNames.get(dataId);
            this.areaName = areaNameData.name;
            this.areaId = areaNameData.id;
            this.prefcode = areaNameData.prefcode;
            this.info = null;
        }

        public RowData(RowData parent, LiveCameraListInfo info) {
            this.parent =parent;
            // Loaded places have no area id or prefcode. Only areaName and info are used for them.
            this.dataId = -1;
            this.areaName = info.placeName;
            this.areaId = "";
            this.prefcode = "";
            this.info =info;
            this.type = TYPE_LEAF;
        }
    }
    
    private final class ChildDataLoader extends ModAsyncTask<Object, Object, ArrayList<RowData>> {
        private final RowData data;
        private final int listIndex;
        private final View progView;
        private boolean hasNetworkError = false;
        
        public ChildDataLoader(RowData data, int listIndex, View progView) {
            this.data = data;
            this.listIndex = listIndex;
            this.progView = progView;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A load started while another is marked running cancels itself. Its onPostExecute
            // then only stops its spinner.
            if (LiveCameraAreaList.this.loading) {
                shouldCancel.set(true);
            }
        }
        
        @Override
        protected ArrayList<RowData> doInBackground(Object... params) {
            String xml;
            try {
                if (shouldCancel.get()) return null;
                String url = String.format("%s%s%s", getString(R.string.httpserverroot_jp), URL_PATH, data.areaId);
                // getMethod and httpClient are shared by all loads. Only the URI changes per
                // request.
                getMethod.setURI(new URI(url));
                HttpParams param = httpClient.getParams();
                HttpConnectionParams.setConnectionTimeout(param, NETWORK_CONNECTION_TIMEOUT_MS);
                HttpConnectionParams.setSoTimeout(param, NETWORK_SOCKET_TIMEOUT_MS);
                HttpResponse resp = httpClient.execute(getMethod);
                if (shouldCancel.get()) return null;

                // Any status other than 200 counts as a network error and opens the error dialog.
                if (resp.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    hasNetworkError = true;
                    return null;
                }

                xml = EntityUtils.toString(resp.getEntity());
            } catch (Exception e) {
                Log.d("AreaListLoader", "Exception", e);
                hasNetworkError = true;
                return null;
            }

            if (shouldCancel.get()) return null;

            ArrayList<RowData> ret = new ArrayList<RowData>();
            ArrayList<LiveCameraListInfo> infos = LiveCameraListInfo.parseXML(new StringReader(xml), data.areaName);
            if (infos == null) {
                hasNetworkError = true;
                return null;
            }
            for (LiveCameraListInfo info : infos) {
                if (shouldCancel.get()) return null;
                ret.add(new RowData(data, info));
            }
            
            return ret;
        }

        @Override
        protected void onPostExecute(ArrayList<RowData> result) {
            super.onPostExecute(result);
            // Runs even when the task is cancelled or fails, so the spinner stops and loading is
            // cleared.
            endLoad(progView);
            if (!shouldCancel.get() && result != null) {
                ModArrayAdapter<RowData> adapter = listAdapter.get(listIndex);
                // Loaded places are drawn without the arrow background.
                adapter.setCreator(new RowCreator(false));

                // The node keeps TYPE_TREE_WITH_LOAD, so every tap refetches. Clearing first stops
                // results from piling up.
                data.child.clear();

                if (result.size() > 0) {
                    data.child.addAll(result);
                    listView.get(listIndex).setOnItemClickListener(new ListItemClickListener(true, adapter));
                } else {
                    // Placeholder row for an empty result. RowCreator recognises it by this text,
                    // and the null listener makes it untappable.
                    LiveCameraListInfo info = new LiveCameraListInfo();
                    info.areaName = data.areaName;
                    info.placeName = rootView.getContext().getString(R.string.livecam_no_camera);
                    RowData dummyRowData = new RowData(null, info);
                    data.child.add(dummyRowData);
                    listView.get(listIndex).setOnItemClickListener(null);
                }
                
                resetList(data, listIndex);
                resetTopBar(data);

                // After a load, the flip happens here because onItemClick skips showNext while
                // loading.
                showNext();
            } else if (hasNetworkError) {
                // The dialog's result comes back through onActivityResult, which may restart this
                // load.
                showNetworkError();
            }
        }        
    }
    
    private final class ListItemClickListener implements OnItemClickListener {
        private final boolean moveToDetail;
        private final ModArrayAdapter<RowData> adapter;

        public ListItemClickListener(boolean moveToDetail, ModArrayAdapter<RowData> adapter) {
            this.moveToDetail = moveToDetail;
            this.adapter = adapter;
        }

        /**
         * Lists left behind keep their old listeners. The getCurrentView check drops taps from any
         * list that is not shown.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("tap", String.format("loading(%b), flipping(%b)", LiveCameraAreaList.this.loading, LiveCameraAreaList.this.flipping));
            // 読み込み中 or
            // スクリーンが切り替わり中の場合は無視
            if (!loading && !flipping && flipper.getCurrentView() == parent) {
                RowData rowData = adapter.getItem(position);
                // Only lists filled by a load have moveToDetail set, so the detail screen opens
                // only from loaded places.
                if (moveToDetail && rowData.type == RowData.TYPE_LEAF) {
                    Log.i("move to detail>>>>>>", rowData.info.urlStr);
                    startLiveCamDetails(rowData);
                } else {
                    reset(rowData, currentListIndex, position, currentListIndex + 1);
                    // If a load started, the flip is left to ChildDataLoader.onPostExecute.
                    if (!loading) {
                        showNext();
                    }
                }
            }
        }
    }
    
    private final class RowCreator implements ModArrayAdapter.IViewCreator<RowData> {
        private final int textId = con.ID_ROW_TEXT;
        private final int progressId = con.ID_ROW_PROGRESS;
        /**
         * Example at density 1.5: 10 dip gives 15 px margins, and 5 dip gives 7 px (truncated), so
         * the text gets 14 px top and bottom.
         */
        private final int marginX = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LISTITEM_MARGIN_LR_DIP, getResources().getDisplayMetrics());
        private final int padY = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LISTITEM_TEXTPADDING_TB_DIP, getResources().getDisplayMetrics());
        private final boolean hasBackgroundArrow;
        
        public RowCreator(boolean hasBackgroundArrow) {
            this.hasBackgroundArrow = hasBackgroundArrow;
        }
        
        public View create(ModArrayAdapter<RowData> sender, int dataPosition, View reusreView,
                ViewGroup parent) {
            RowData data = sender.getItem(dataPosition);
            LinearLayout vg = null;
            // A reused row keeps its text and spinner children. Only the per-item state below is
            // set again.
            if (reusreView == null || (!(reusreView instanceof LinearLayout))) {
                vg = new LinearLayout(LiveCameraAreaList.this);
                vg.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                vg = (LinearLayout) reusreView;
            }
            // Arrow rows lead to a further list. Rows without the arrow are loaded places.
            if (hasBackgroundArrow) {
                vg.setBackgroundResource(R.drawable.lc_bg_arrow);
            } else {
                vg.setBackgroundResource(R.drawable.lc_bg_noarrow);                
            }

            TextView text = (TextView) vg.findViewById(textId);
            // A missing text view means a fresh row. Its one-time setup happens only here.
            if (text == null) {
                text = new TextView(LiveCameraAreaList.this);
                vg.addView(text);
                
                LinearLayout.LayoutParams lpText = (LinearLayout.LayoutParams) text.getLayoutParams();
                lpText.width = LayoutParams.FILL_PARENT;
                lpText.height = LayoutParams.FILL_PARENT;
                lpText.weight = 1;
                lpText.leftMargin = marginX;
                text.setId(textId);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setTextSize(LISTITEM_TEXTSIZE_DIP);
                text.setTextColor(LISTITEM_TEXTCOLOR);
                Typeface typeface = text.getTypeface();
                text.setTypeface(typeface, Typeface.BOLD);
                text.setPadding(0, padY * 2, 0, padY * 2);
            }
            text.setText(data.areaName);
            // The placeholder may wrap. Both branches set ellipsize and scrolling because reused
            // rows carry over the previous item's settings.
            if (!data.areaName.equals(rootView.getContext().getString(R.string.livecam_no_camera))) {
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setHorizontallyScrolling(true);
            }
            else {
                text.setEllipsize(null);
                text.setHorizontallyScrolling(false);
            }


            ImageView prog = (ImageView) vg.findViewById(progressId);
            if (prog == null) {
                prog = new ImageView(LiveCameraAreaList.this);
                vg.addView(prog);
                
                LinearLayout.LayoutParams lpProg = (LinearLayout.LayoutParams) prog.getLayoutParams();
                lpProg.width = LayoutParams.WRAP_CONTENT;
                lpProg.height = LayoutParams.FILL_PARENT;
                lpProg.rightMargin = marginX;

                prog.setId(progressId);
                prog.setImageResource(R.drawable.lc_spinner_black_16);
                prog.setBackgroundResource(R.drawable.lc_bg_noarrow);
                prog.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Stays hidden until startLoad finds it by progressId and animates it.
                prog.setVisibility(View.INVISIBLE);
            }
            
            return vg;
        }        
    }
}
