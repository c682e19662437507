/*
 * Shows a typhoon's details in a dialog, with the typhoon name as the title and a close button.
 * showDialog packs the name, the comment title and body, and the detail list into the fragment
 * arguments, with the list turned into JSON through the calling fragment's gson. onCreate keeps
 * those arguments in mData before the dialog builder reads the title from them. When the dialog is
 * created, the comment view is added first, then one TyphoonDetailView for each detail, in list
 * order.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.model.TyphoonInfo;
import com.renvanix.touch.view.TyphoonDetailView;

import java.util.ArrayList;
import java.util.List;

import wni.RenvanixTouch.jp.R;

@Instrumented
public class TyphoonDetailDialog extends DialogFragmentBase {

    /**
     * Keys shared by showDialog, which writes the arguments, and the lifecycle methods, which read
     * them back.
     */
    private static String NAME_KEY = "name";
    private static String TITLE_KEY = "title";
    private static String BODY_KEY = "body";
    private static String DETAIL_KEY = "detail";

    @BindView(R.id.typhoon_detail_list) LinearLayout mDetailList;

    Bundle mData;

    public static void showDialog(FragmentBase fragment, TyphoonInfo.Typhoon typhoon) {
        TyphoonDetailDialog dialog = new TyphoonDetailDialog();

        Bundle args = new Bundle();
        args.putString(NAME_KEY, typhoon.name);
        args.putString(TITLE_KEY, typhoon.commentTitle);
        args.putString(BODY_KEY, typhoon.commentBody);
        // The detail list is stored as a JSON string so it fits in a Bundle. It is parsed back
        // into an ArrayList of Detail in onDialogCreated.
        args.putString(DETAIL_KEY, fragment.gson().toJson(typhoon.detailList));

        dialog.setArguments(args);
        dialog.show(fragment.getFragmentManager(), "dialog");
    }

    public TyphoonDetailDialog() {
        super(R.layout.typhoon_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData must be set here because onCreateDialogBuilder and onDialogCreated both read from
        // it later.
        mData = getArguments();
    }

    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(Bundle savedInstanceState) {
        return super.onCreateDialogBuilder(savedInstanceState)
                .setTitle(mData.getString(NAME_KEY))
                .setPositiveButton(R.string.close, (dialog, which) -> dismiss());
    }

    @Override
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);

        // Passing the parent while not attaching gives the comment view that parent's layout
        // parameters. It is then added explicitly, ahead of the detail rows.
        View view = getLayoutInflater().inflate(R.layout.typhoon_comment, mDetailList, false);
        TextView title = view.findViewById(R.id.comment_title);
        TextView body = view.findViewById(R.id.comment_body);

        title.setText(mData.getString(TITLE_KEY));
        body.setText(mData.getString(BODY_KEY));

        mDetailList.addView(view);

        // 詳細
        List<TyphoonInfo.Detail> details = gson().fromJson(mData.getString(DETAIL_KEY),
                new TypeToken<ArrayList<TyphoonInfo.Detail>>(){}.getType());
        // Each detail gets a new view, added below the comment in the order of the original list.
        for (TyphoonInfo.Detail detail : details) {
            TyphoonDetailView detailView = new TyphoonDetailView(context());
            detailView.setTyphoonDetail(detail);
            mDetailList.addView(detailView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog fills the screen width, and its height follows its content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
