/*
 * Shows the candidate locations passed in the launching intent as a single-choice list and returns
 * the tapped one to the caller. onCreate picks the layout from the "type" extra and sets the
 * title, then schedules display through CommonExecutor, which posts it back to the UI thread.
 * display reads parallel string arrays (area, city, cityname, lat, lon) indexed by row position,
 * shows an optional accuracy line, and wires the row click to finish with RESULT_OK. The back
 * button finishes with RESULT_CANCELED.
 */
package wni.RenvanixTouch.Report;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.jp.R;

public class SendReportSelectCityByPos extends ListActivity {


    /**
     * Created in display and read by the row click listener, which stores the tapped position in
     * it.
     */
    private RepoListAdapter adapter;
    /**
     * Value "koyo" selects the koyo layout here and is copied into the result intent; any other
     * value, or none, uses the standard layout.
     */
    private String type;

    /**
     * Created in onCreate on the main thread, so runnables posted to it run where views may be
     * touched.
     */
    Handler uiHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        Intent ia = getIntent();
        Bundle data = ia.getExtras();
        if (data != null) {
            type = data.getString("type");
            if (type != null && type.length() > 0) {
                if (type.equals("koyo")) {
                    setContentView(R.layout.koyo_input_weather);
                } else {
                    setContentView(R.layout.sendreport_input_weather);
                }
            } else {
                setContentView(R.layout.sendreport_input_weather);
            }
        } else {
            setContentView(R.layout.sendreport_input_weather);
        }
        // Must follow setContentView, since srepo_title only exists once a layout is inflated;
        // both layouts are expected to contain it.
        String wtitle = getResources().getString(R.string.srepo_locale_title);
        TextView title = (TextView) findViewById(R.id.srepo_title);
        title.setText(wtitle);

        uiHandler = new Handler();
        // The background task only hands display back to uiHandler, so display always runs on the
        // UI thread after onCreate returns.
        CommonExecutor.instance.execute(new Runnable() {
            public void run() {
                uiHandler.post(new Runnable() {
                    public void run() {
                        display();
                    }
                });
            }
        });
    }

    
    private void display() {
        // The five arrays are parallel; each must have at least as many entries as cityname, whose
        // length sets the row count.
        final String[] area = getIntent().getStringArrayExtra("area");
        final String[] city = getIntent().getStringArrayExtra("city");
        final String[] cityname = getIntent().getStringArrayExtra("cityname");
        final String[] lat = getIntent().getStringArrayExtra("lat");
        final String[] lon = getIntent().getStringArrayExtra("lon");
        // Optional accuracy extra; when absent the accuracy frame keeps its layout visibility.
        String accuracy = getIntent().getStringExtra("accuracy");
        Log.e("TEST3", "accuracy "+accuracy);
        if(accuracy != null){
            // A non-numeric string makes parseFloat throw NumberFormatException.
            float acc = Float.parseFloat(accuracy);
            if(acc > 0) {
                // Divided by 1000 and labelled km, then rounded half-up to two places, e.g. "1234"
                // gives 1.234 and then 1.23 km.
                acc = acc/1000;
                float data = Float.valueOf(acc);
                BigDecimal dt = new BigDecimal(data);
                double dt2 = dt.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                accuracy = getResources().getText(R.string.srepo_locale_accuracy_msg)+String.valueOf(dt2)+" km"+getResources().getText(R.string.srepo_locale_accuracy_range);
            } else {
                // Zero or negative accuracy shows the fallback message instead of a distance.
                accuracy = (String)getResources().getText(R.string.srepo_locale_accuracy_msg_ng);
            }
            FrameLayout accuracyLayout = (FrameLayout)findViewById(R.id.srepo_location_frame);
            accuracyLayout.setVisibility(View.VISIBLE);
            TextView accuracyText = (TextView)findViewById(R.id.srepo_location_accuracy);
            accuracyText.setText(accuracy);
        }
        // Starts with select at -1, meaning no row recorded yet.
        adapter = new RepoListAdapter(this, R.layout.srepo_list_item, cityname, -1);
        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(adapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks the first row as checked before the user picks one.
        lv.setItemChecked(0, true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                adapter.select = position;
                ListView lv = (ListView) findViewById(android.R.id.list);
                lv.setItemChecked(position, true);

                Intent od = new Intent();
                od.putExtra("prefname", "");
                od.putExtra("area", area[position]);
                // A missing city code is sent as "00000" so the caller always receives a value.
                if (city[position] == null) {
                    od.putExtra("city", "00000");
                } else {
                    od.putExtra("city", city[position]);
                }
                od.putExtra("cityname", cityname[position]);
                od.putExtra("lat", lat[position]);
                od.putExtra("lon", lon[position]);
                // The type is echoed only for "koyo"; other types leave the extra unset.
                if (type != null && type.length() > 0) {
                    if (type.equals("koyo")) {
                        od.putExtra("type", "koyo");
                    }
                }
                setResult(RESULT_OK, od);
                finish();
            }
        });
        Button btn = (Button)findViewById(R.id.all_back_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    
    /**
     * Shows each name in srepo_list_item with its check image hidden; the checked row is tracked
     * by the ListView's own choice state.
     */
    public class RepoListAdapter extends ArrayAdapter<String> {
        private String[] items;
        private LayoutInflater inflater;
        /**
         * Position last tapped, -1 until then; getView does not read it.
         */
        private int select;

        public RepoListAdapter(Context ctx, int textviewId, String[] arg, int selectName) {
            super(ctx, textviewId, arg);
            items = arg;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            select = selectName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused, so every field is reset below rather than only set
            // once.
            if (view == null) {
                view = inflater.inflate(R.layout.srepo_list_item, null);
            }

            String curName = items[position];
            TextView row = (TextView) view.findViewById(R.id.srepo_list_text);
            // A null name renders as an empty row instead of the text "null".
            if (curName != null) {
                row.setText(curName);
            } else {
                row.setText("");
            }

            ImageView checked = (ImageView) view.findViewById(R.id.srepo_list_checked);
            checked.setVisibility(View.INVISIBLE);
            return view;
        }
    }
}
