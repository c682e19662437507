package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.renvanix.android.rx.Rx;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.api.SoliveAPI;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.fragment.SoliveTimeTableAdapter;
import com.renvanix.touch.model.SoliveTimeTableData;
import com.renvanix.util.Logger;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import wni.RenvanixTouch.jp.R;

/**
 * Full-screen dialog that fetches a program timetable through SoliveAPI and switches between a
 * list mode and a detail mode for one program. mIsTableMode selects the mode, and setView turns it
 * into view visibility. Tapping a row shows the detail, while the back button or the hardware back
 * key returns to the list. The back key closes the dialog when it is pressed in list mode. Each
 * onResume either redraws the selected program's detail or fetches the timetable again. A
 * successful load refills the adapter's backing list in place, and an empty or failed load shows
 * the error text instead of the list.
 */
public class SoliveTimeTableDialog extends DialogFragmentBase {

    @BindView(R.id.back_button) ImageView mBackButton;
    @BindView(R.id.close_button) TextView mCloseButton;
    @BindView(R.id.time_table_lv) ListView mListView;
    @BindView(R.id.time_table_desc) LinearLayout mTimeTableDesc;
    @BindView(R.id.display_time) TextView mDisplayTime;
    @BindView(R.id.display_title) TextView mDisplayTitle;
    @BindView(R.id.display_picture) WebImageView mDisplayPicture;
    @BindView(R.id.display_desc) TextView mDisplayDesc;
    @BindView(R.id.loading_error_text) TextView mLoadingErrorText;

    @BindView(R.id.progressBar) ContentLoadingProgressBar mProgressBar;

    private SoliveTimeTableAdapter mSoliveTimeTableAdapter;
    /**
     * Backing list passed to the adapter. It is cleared and refilled in place, so the same adapter
     * instance keeps working after each reload.
     */
    private ArrayList<SoliveTimeTableData.Content> mTimetableList;
    private SoliveTimeTableData.Content mCurrentSoliveContent;
    /**
     * Latest response from the API. Row clicks index its content list by position, which lines up
     * with the adapter because the adapter's list is copied from that content in the same order.
     */
    private SoliveTimeTableData mSoliveTimeTableData;
    private boolean mIsTableMode;

    public SoliveTimeTableDialog() {
        super(R.layout.dialog_solive_time_table, R.style.SoliveTimeTableDialogStyle);
    }

    /**
     * The tag is stored only as the "title" argument. The fragment itself is always shown under
     * the fixed tag "SoliveTimeTableDialog".
     */
    public static SoliveTimeTableDialog showDialog(FragmentManager manager, String tag) {
        SoliveTimeTableDialog dialog = new SoliveTimeTableDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", tag);

        dialog.setArguments(bundle);
        dialog.show(manager, "SoliveTimeTableDialog");

        return dialog;
    }

    @Override
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);
        // The dialog starts in list mode, so the first onResume loads the timetable.
        mIsTableMode = true;

        mTimetableList = new ArrayList<>();
        mSoliveTimeTableAdapter = new SoliveTimeTableAdapter(getContext(), R.layout.dialog_solive_time_table_row, mTimetableList);

        mListView.setAdapter(mSoliveTimeTableAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the response content directly. Rows exist only after a
                // successful load, which has already set mSoliveTimeTableData.
                mCurrentSoliveContent = mSoliveTimeTableData.content.get(position);

                if(mCurrentSoliveContent != null) {
                    showDescription();
                } else {
                    Logger.e(this, "No program data");
                }
            }
        });

        // If the program picture fails to load, the view shows a local error image instead.
        mDisplayPicture.setOnLoadFailedListener((view, exception) -> mDisplayPicture.setImageResource(R.drawable.live_load_error));

        setView();

        // The back button only switches back to the list view. It does not fetch the timetable
        // again.
        action().onClick(mBackButton).subscribe(view -> {
            mIsTableMode = true;

            setView();
        });

        action().onClick(mCloseButton).subscribe(view -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is stretched to the full screen and given its own background.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.solive24ch_bg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a resume, the selected program stays on screen if its detail was showing.
        // Otherwise the timetable is fetched again.
        if(!mIsTableMode && mCurrentSoliveContent != null) {
            showDescription();
        } else {
            reloadTimetable();
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The back key is consumed for both press and release, so the dialog's default cancel
            // never runs. The action fires only on the non-down event, so one press acts once: in
            // list mode it closes the dialog, and in detail mode it returns to the list.
            dialog.setOnKeyListener((modeDialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(event.getAction() != KeyEvent.ACTION_DOWN) {
                        if(mIsTableMode) {
                            dismiss();
                        } else {
                            mIsTableMode = true;
                            setView();
                        }
                    }

                    return true;
                }

                return false;
            });
        }
    }

    /**
     * Hidden views are set to INVISIBLE rather than GONE, so both modes keep their layout space.
     */
    private void setView() {
        if(mIsTableMode) {
            mBackButton.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mTimeTableDesc.setVisibility(View.INVISIBLE);
        } else {
            mBackButton.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
            mTimeTableDesc.setVisibility(View.VISIBLE);
        }
    }

    private void showDescription() {
        mIsTableMode = false;
        setView();

        // The logo URL comes from a string resource format with the program's picture value filled
        // in.
        getPicture(getString(R.string.url_solive_logo, mCurrentSoliveContent.picture));

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getString(R.string.solive_time_format));
        ZonedDateTime startTime = mCurrentSoliveContent.playTime;
        // The end time is the start time plus the duration in seconds. For example, a 21:00 start
        // with a duration of 3600 gives 22:00, and both times are formatted with
        // solive_time_format.
        ZonedDateTime endTime = startTime.plusSeconds(mCurrentSoliveContent.duration);

        mDisplayTime.setText(getString(R.string.solive_display_time, startTime.format(formatter), endTime.format(formatter)));
        mDisplayTitle.setText(mCurrentSoliveContent.title);
        mDisplayDesc.setText(mCurrentSoliveContent.longDesc);
    }

    private void reloadTimetable() {
        // Any error text left from an earlier failure is hidden before a new request starts.
        mLoadingErrorText.setVisibility(View.GONE);
        setDialogLoading(true);

        action().onApi(SoliveAPI.class)
                .getSoliveTimeTable()
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe(time_table -> {
                    setDialogLoading(false);
                    receiveTimeTable(time_table);
                }, err -> {
                    setDialogLoading(false);
                    Toast.makeText(getContext(), getString(R.string.message_load_error), Toast.LENGTH_SHORT).show();
                    // The list is set to GONE here. It becomes visible again only when a later
                    // successful load calls setView.
                    mListView.setVisibility(View.GONE);
                    mLoadingErrorText.setVisibility(View.VISIBLE);
                });
    }

    private void receiveTimeTable(SoliveTimeTableData data) {
        mSoliveTimeTableData = data;

        // An empty timetable is shown the same way as a failed load, and the adapter keeps
        // whatever rows it already held.
        if(mSoliveTimeTableData.content.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.message_load_error), Toast.LENGTH_SHORT).show();
            mListView.setVisibility(View.GONE);
            mLoadingErrorText.setVisibility(View.VISIBLE);
        } else {
            if(!mTimetableList.isEmpty()) {
                mTimetableList.clear();
            }

            // Clearing and then adding replaces the rows, and notifyDataSetChanged redraws the
            // ListView.
            mTimetableList.addAll(mSoliveTimeTableData.content);
            mSoliveTimeTableAdapter.notifyDataSetChanged();
            // In list mode, this makes the list visible again after an earlier error set it to
            // GONE.
            setView();
        }
    }

    private void getPicture(String url) {
        WebDrawable drawable = new WebDrawable(Uri.parse(url));
        mDisplayPicture.setImageDrawable(drawable);
    }

    private void setDialogLoading(boolean isLoading) {
        if (isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
            // The spinner is tinted white by multiplying its indeterminate drawable, and this is
            // repeated each time loading starts.
            mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
