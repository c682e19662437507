/*
 * Lets the user step down an Area hierarchy, with one instance of this fragment per level, until a
 * point is chosen and a Forecast10MinFragment is shown for it. An area with children lists rows
 * built by PinpointSearchResult.createListFromArea. An area without children has its points
 * fetched by PinpointSearchApi.searchByArea, and each result is marked as the last level. Tapping
 * a last-level row unwinds the back stack and opens the forecast, while any other row pushes a new
 * instance for its area.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.renvanix.android.util.Services;
import com.renvanix.touch.api.PinpointSearchApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.view.LocationSettingButton;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.List;

import wni.RenvanixTouch.jp.R;

public class Select10mPointFragment extends FragmentBase {
    /**
     * Null until onViewCreated finds an area; onResume reapplies it each time the fragment
     * resumes.
     */
    private String mToolbarTitle;

    @BindView(R.id.listview)
    ListView mListView;

    public Select10mPointFragment() {
        super(R.string.app_name, R.layout.fragment_select_point, 0);
    }

    public static Select10mPointFragment newInstance(Area area) {
        Bundle bundle = new Bundle();
        // The Area is passed as a Serializable under "area". A fragment created without this
        // factory has no arguments, so onViewCreated leaves it blank.
        bundle.putSerializable("area", area);
        Select10mPointFragment fragment = new Select10mPointFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        Area area = (Area) args.getSerializable("area");

        if (area != null) {
            // Only stored here; the toolbar is updated in onResume, which runs after the view is
            // created.
            setToolbarTitle(area.areaNameJp);
            // 子要素がない場合はエリアで地点を検索する
            if (area.getChildren().isEmpty()) {
                searchByArea(area);
            } else {
                initListView(PinpointSearchResult.createListFromArea(area));
            }
        } else {
            // With no area there is nothing to list, so this screen removes itself from the back
            // stack.
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.popBackStack();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!Strings.isEmpty(mToolbarTitle)) {
            setTitle(mToolbarTitle);
        }
    }

    private void initListView(List<PinpointSearchResult> list) {
        // searchByArea reaches this from its response handler, and this guard drops the rows when
        // the list view is not bound.
        if (mListView == null) {
            return;
        }
        mListView.setAdapter(new ListAdapter(getActivity(), list));
        // The row is read back from the adapter, which holds the PinpointSearchResult list set
        // just above, so the cast matches.
        mListView.setOnItemClickListener((parent, view, position, id) -> onSelectPoint((PinpointSearchResult) parent.getItemAtPosition(position)));
    }

    public void onSelectPoint(PinpointSearchResult result) {
        if (result == null) {
            return;
        }
        // 一番下の階層情報
        if (result.isLastHierarchy()) {

            // Popping to the bottom entry with flag 0 removes every entry above it but keeps that
            // entry. The forecast is then shown over the first screen rather than on top of the
            // whole selection chain.
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(0);
                if (backStackEntry != null) {
                    manager.popBackStack(backStackEntry.getId(), 0);
                }
            }

            Forecast10MinFragment fragment = Forecast10MinFragment.newInstance(true, result.getCityName(), result.getLat(), result.getLon(), true);
            showFragment(fragment);
        } else {
            // 子要素があるので、子要素を取得して遷移
            showFragment(Select10mPointFragment.newInstance(result.getArea()));
        }
    }

    protected void searchByArea(Area area) {
        // The mask shown here is hidden in both the success and the error handler, so a finished
        // or failed search never leaves it up.
        showContentMask(0);
        action().onApi(PinpointSearchApi.class)
                .searchByArea(area.name)
                .subscribe(response -> {
                    hideContentMask();
                    // An empty response leaves the list as it was, with the mask already hidden.
                    if (response.size() == 0) {
                        return;
                    }

                    // Search results are the final level, so tapping one opens the forecast
                    // instead of starting another search.
                    for (PinpointSearchResult ps : response) {
                        ps.setLastHierarchy(true);
                    }
                    initListView(response);
                }, e -> {
                    Logger.e(this, e);
                    hideContentMask();
                });
    }

    private void setToolbarTitle(String title) {
        mToolbarTitle = title;
    }

    private class ListAdapter extends ArrayAdapter<PinpointSearchResult> {
        private LayoutInflater mInflater;

        ListAdapter(Context context, List<PinpointSearchResult> objects) {
            // Layout id 0 is passed because getView inflates its own button and never uses
            // ArrayAdapter's default view.
            super(context, 0, objects);

            mInflater = Services.getLayoutInflater(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views came from this same getView, so the cast matches; only a null
            // convertView causes inflation.
            LocationSettingButton button = (LocationSettingButton) convertView;
            if (button == null) {
                button = (LocationSettingButton) mInflater.inflate(R.layout.location_setting_button, parent, false);
            }

            PinpointSearchResult result = getItem(position);
            if (result != null) {
                button.setParams(LocationSettingButton.IntroButtonType.NORMAL, result.getName());
            }
            return button;
        }
    }
}
