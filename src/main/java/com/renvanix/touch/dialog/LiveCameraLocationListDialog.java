/*
 * Lets the user walk down an area tree to pick a live camera location and hands the chosen
 * location's pno to a listener. showDialog stores the starting area's colour code in the
 * arguments, and onDialogCreated wires keys, lifecycle and clicks around initView, which fills the
 * list with that area's children. Tapping a row of an inner area calls setArea, which either
 * redraws the children through setView or, for a leaf, queries LiveCameraAPI; receiveData then
 * replaces the rows with camera places and sets mIsLiveCameraNode so the next tap counts as a
 * final choice. Every screen shares one mAreaNameList read by the adapter, so each update clears
 * and refills it, then notifies the adapter.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.renvanix.android.util.Views;
import com.renvanix.touch.R;
import com.renvanix.touch.api.LiveCameraAPI;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.fragment.LocationListAdapter;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.LiveCameraLocationList;

import java.util.ArrayList;
import java.util.List;

/**
 * ライブカメラの地点をエリアから選択するダイアログ
 */
public class LiveCameraLocationListDialog extends DialogFragmentBase {

    /**
     * Receives the pno of the camera location the user tapped; the dialog dismisses itself right
     * after the call.
     */
    public interface DialogListener {
        void onLocationSelect(String pno);
    }

    @BindView(R.id.back_button)
    ImageView mBackButton; // 戻るボタン

    @BindView(R.id.location_title)
    TextView mLocationTitle; // 場所タイトル

    @BindView(R.id.close_button)
    TextView mCloseButton; // 閉じるボタン

    @BindView(R.id.location_list)
    ListView mLocationList; // 場所リスト

    /**
     * Built once in initView over mAreaNameList and afterwards only told to refresh, never
     * replaced.
     */
    private LocationListAdapter mListAdapter;
    /**
     * Row labels for every screen: area names while browsing, place names after a successful
     * camera query.
     */
    private List<String> mAreaNameList;
    /**
     * Area whose level is shown or being queried; while a leaf's query is pending, the rows still
     * show its parent's children.
     */
    private Area mCurrentArea;
    /**
     * Last camera response; row positions index its locationList in the same order.
     */
    private LiveCameraLocationList mData;
    /**
     * True only while the rows are camera places from mData, so a tap selects a camera instead of
     * opening an area.
     */
    private boolean mIsLiveCameraNode = false;
    private DialogListener mDialogListener;

    public LiveCameraLocationListDialog() {
        super(R.layout.dialog_live_camera_location);
    }

    @Override
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);

        // バックキーを押されたら一階層前にもどる
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // Unless Views.isVisible reports the back button as visible there is no level to go
            // back to, so returning false leaves the key to the dialog's default handling.
            if (!Views.isVisible(mBackButton)) {
                return false;
            }

            // Acting only on ACTION_UP moves up one level per press, and returning true keeps the
            // dialog from also handling that press itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                backArea();
                return true;
            }
            return false;
        });

        // Closes the dialog whenever the host reports a stop, pause or destroy.
        lifecycle().subscribe(event -> {
            switch (event.state) {
            case STOPPED:
            case PAUSED:
            case DESTROYED:
                dismiss();
                break;
            }
        });

        // initView sets mCurrentArea, mAreaNameList and the adapter, which the click and back
        // handlers below read.
        initView();

        action().onClick(mBackButton).subscribe(v -> backArea());

        action().onClick(mCloseButton).subscribe(v ->
                dismiss()
        );

        mLocationList.setOnItemClickListener((parent, view, position, rowId) -> {

            // On a leaf, the rows are either the camera list from the API (mIsLiveCameraNode) or
            // older rows after a failed query. In the second case the rows are still the parent's
            // children, so a tap opens the chosen area. Off a leaf, position indexes getChildren(),
            // because the rows were built from it in the same order.
            if (mCurrentArea.isLeafNode()) {
                // 最終階層
                if (mIsLiveCameraNode) {
                    // ライブカメラの有無判定で一覧されているデータの場合
                    mDialogListener.onLocationSelect(mData.locationList.get(position).pno);
                    // Handing over the pno ends the dialog.
                    dismiss();
                } else {
                    // ライブカメラの有無を問い合わせる
                    setArea(mCurrentArea.getParent().getChildren().get(position).colorCode);
                }
            } else {
                // エリアマップ色コードから次のエリアを表示させる
                setArea(mCurrentArea.getChildren().get(position).colorCode);
            }
        });
    }

    /**
     * ダイアログの生成と表示
     */
    public static void showDialog(FragmentManager manager, DialogListener dialogListener, int areaCode) {
        // The starting colour code goes into the arguments under "areaCode", the key initView
        // reads back.
        LiveCameraLocationListDialog dialog = new LiveCameraLocationListDialog();
        Bundle args = new Bundle();
        args.putInt("areaCode", areaCode);
        dialog.setArguments(args);
        // The listener is set on the instance itself rather than put in the arguments.
        dialog.setDialogListener(dialogListener);

        dialog.show(manager, "LiveCameraLocationListDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions; getDialog()
            // may return null, hence the check.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    /**
     * エリアの更新
     */
    private void setArea(int colorCode) {

        // Area.ofColor maps the colour code back to a node of the area tree.
        mCurrentArea = Area.ofColor(colorCode);

        // A leaf is not drawn here: title and rows stay as they were until receiveData replaces
        // them with camera places.
        if (mCurrentArea != null && mCurrentArea.isLeafNode()) {
            // 最終階層の場合、ライブカメラの有無を問い合わせる
            reloadData(mCurrentArea.name);
        } else {
            setView();
        }
    }

    /**
     * 親ポイントから次のポイントの表示、リストの更新
     */
    private void setView() {
        // A colour code of 0 hides the back button; any other code shows it.
        if (mCurrentArea.colorCode != 0) {
            mBackButton.setVisibility(View.VISIBLE);
        } else {
            mBackButton.setVisibility(View.INVISIBLE);
        }
        mLocationTitle.setText(mCurrentArea.getShortNameRes());
        // The same list instance is cleared and refilled because the adapter holds a reference to
        // it.
        mAreaNameList.clear();
        for (Area area : mCurrentArea.getChildren()) {
            mAreaNameList.add(area.name);
        }

        mListAdapter.notifyDataSetChanged();
    }

    /**
     * ライブカメラの有無を返すAPIを呼び出し
     */
    private void reloadData(String area) {
        // The rows stay unchanged while the request runs.
        action().onApi(LiveCameraAPI.class)
                .getLocationData(area)
                .subscribe(
                        res -> {
                            // 戻るボタンを一旦非表示にする
                            mBackButton.setVisibility(View.INVISIBLE);
                            // receiveData sets the back button's final visibility for this
                            // response.
                            receiveData(res);
                        },
                        e -> {
                            // 取得に失敗した場合は戻るボタンを表示する
                            mIsLiveCameraNode = false;
                            // The current area stays the leaf, so tapping a row queries the
                            // chosen area from the rows still shown.
                            mBackButton.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show();
                        });
    }

    /**
     * 最終的なリスト階層が渡される
     */
    private void receiveData(LiveCameraLocationList data) {

        // mData and the flag are set before the checks; both failure branches reset the flag, so
        // only a non-empty list leaves it true.
        mData = data;
        mIsLiveCameraNode = true;

        if (data == null) {
            Toast.makeText(getContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show();
            mIsLiveCameraNode = false;
            mBackButton.setVisibility(View.VISIBLE);

            // Going to the parent redraws its children through setView, which also sets the back
            // button again from the parent's colour code, overriding the line above.
            if (mCurrentArea.isLeafNode()) {
                // 親エリアに戻す
                setArea(mCurrentArea.getParent().colorCode);
            }

            return;
        }

        List<LiveCameraLocationList.LiveCameraLocation> locationList = data.locationList;
        // An empty or missing list is handled like a failed load, but with a "no live camera"
        // message.
        if (locationList == null || locationList.isEmpty()) {
            Toast.makeText(getContext(), R.string.message_no_livecamera, Toast.LENGTH_SHORT).show();
            mIsLiveCameraNode = false;
            mBackButton.setVisibility(View.VISIBLE);

            if (mCurrentArea.isLeafNode()) {
                // 親エリアに戻す
                setArea(mCurrentArea.getParent().colorCode);
            }
            return;
        }

        // The title stays the leaf's name; rows become place names in locationList order, which
        // the item listener relies on when it indexes mData.locationList by position.
        mLocationTitle.setText(mCurrentArea.getShortNameRes());
        mAreaNameList.clear();
        for (LiveCameraLocationList.LiveCameraLocation location : mData.locationList) {
            mAreaNameList.add(location.place);
        }

        mListAdapter.notifyDataSetChanged();
        // Same visibility rule as setView: colour code 0 hides the back button.
        if (mCurrentArea.colorCode != 0) {
            mBackButton.setVisibility(View.VISIBLE);
        } else {
            mBackButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * 画面の初期化を行う
     */
    private void initView() {
        mBackButton.setClickable(true);
        mCloseButton.setClickable(true);

        // map色コードからArea情報を呼び出す
        mCurrentArea = Area.ofColor(getArguments().getInt("areaCode"));
        // The starting area comes from the code showDialog put in the arguments; initView does not
        // query the API, and the back button keeps its layout visibility until setView or
        // receiveData first sets it.
        mLocationTitle.setText(mCurrentArea.getShortNameRes());

        // リスト表示のための情報のやりとりを行う
        mAreaNameList = new ArrayList<>();
        for (Area area : mCurrentArea.getChildren()) {
            mAreaNameList.add(area.name);
        }
        // Each string in mAreaNameList is shown with the location_list_row layout.
        mListAdapter = new LocationListAdapter(
                getContext(),
                R.layout.location_list_row,
                mAreaNameList);
        mLocationList.setAdapter(mListAdapter);
    }

    /**
     *　一階層前にもどす
     */
    private void backArea() {
        // Clearing the flag makes later taps open areas again instead of selecting a camera.
        if (mIsLiveCameraNode) {
            mIsLiveCameraNode = false;
        }

        // Moves to the parent of the current area; from a camera list this redraws the level the
        // leaf was picked from.
        setArea(mCurrentArea.getParent().colorCode);
    }
}
