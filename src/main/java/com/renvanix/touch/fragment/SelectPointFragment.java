/*
 * Shows a list of pinpoint locations and sends the user's pick to a destination chosen by where
 * the screen was launched from. The arguments decide the starting list: either a ready-made result
 * list (with an optional keyword title), or an Area whose children become entries or which is
 * loaded through searchByArea when it has no children. Without either, the fragment dismisses
 * itself. Tapping an entry that is not at the last hierarchy level pushes another
 * SelectPointFragment for that entry's area. Tapping a last-level entry calls onFinishSelection,
 * which reports to location settings, opens pinpoint weather with history and analytics, or first
 * asks for confirmation in a dialog.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.renvanix.android.rx.Rx;
import com.renvanix.model.LatLon;
import com.renvanix.touch.R;
import com.renvanix.touch.api.PinpointSearchApi;
import com.renvanix.touch.base.LocationSettingFragmentBase;
import com.renvanix.touch.databinding.FragmentSelectPointBinding;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.SearchHistory;
import com.renvanix.touch.model.SelectPinpointFrom;
import com.renvanix.touch.view.SimpleListItemView;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectPointFragment extends LocationSettingFragmentBase {

    public static final String KEY_SHOW_CONFIRMATION_DIALOG = "KEY_SHOW_CONFIRMATION_DIALOG";
    public static final String KEY_LAUNCH_ORIGIN = "KEY_LAUNCH_ORIGIN";
    public static final String KEY_KEYWORD = "KEY_KEYWORD";
    public static final String KEY_LIST = "KEY_LIST";
    public static final String KEY_AREA = "KEY_AREA";
    /**
     * True when the list came from an Area rather than a prebuilt list; it switches the result
     * request code from 1001 to 1003.
     */
    private boolean mIsSearchByArea = false;
    private FragmentSelectPointBinding binding;
    /**
     * Consulted only when the launch origin is neither LOCATION_SETTINGS nor HERE_WEATHER.
     */
    private boolean mShowConfirmationDialog;
    private boolean mShowBottomNav;

    /**
     * Stored in onViewCreated and applied in onResume, so the title is set again each time the
     * fragment comes back to the front.
     */
    private String mToolbarTitle;

    private SelectPinpointFrom mSelectPinpointFrom;

    public SelectPointFragment() {
        this(false);
    }

    public SelectPointFragment(final boolean showBottomNav) {
        // The app_name title is a placeholder until onResume applies mToolbarTitle, if one was
        // stored.
        super(R.string.app_name, showBottomNav ? LayoutType.DEFAULT : LayoutType.NO_BOTTOM_NAV);
        mShowBottomNav = showBottomNav;
        setUseGoUp(true);
    }

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view rebuilt for this same instance reuses the binding inflated earlier instead of
        // inflating a new layout.
        if (binding != null) {
            return binding.getRoot();
        }

        binding = FragmentSelectPointBinding.inflate(inflater, container, false);
        // Pads the list's bottom by the navigation-bar inset so the last rows can scroll clear of
        // it, and passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.listview, (view, insets) -> {
            final Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
            return insets;
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        // Without arguments nothing is set up, and mSelectPinpointFrom stays null.
        if (args == null) {
            return;
        }

        String keyword = args.getString(KEY_KEYWORD, null);
        ArrayList<PinpointSearchResult> list = args.getParcelableArrayList(KEY_LIST);
        Area area = (Area) args.getSerializable(KEY_AREA);
        mShowConfirmationDialog = args.getBoolean(KEY_SHOW_CONFIRMATION_DIALOG, false);
        // Both factories always write this key, so the default of 0 from getInt is only reached
        // when the fragment was built some other way.
        mSelectPinpointFrom = SelectPinpointFrom.fromId(args.getInt(KEY_LAUNCH_ORIGIN));

        // A prebuilt list takes precedence; the Area is used only when no list was passed, and
        // having neither closes the screen.
        if (list == null) {
            if (area == null) {
                dismiss();
            } else {
                mIsSearchByArea = true;
                setToolbarTitle(getString(area.getShortNameRes()));

                // An area with no children is a leaf, so its pinpoints are fetched from the API;
                // otherwise its children are shown as entries.
                if (area.getChildren().isEmpty()) {
                    searchByArea(area);
                } else {
                    initListView(PinpointSearchResult.createListFromArea(area));
                }
            }
        } else {
            initListView(list);
            if (!TextUtils.isEmpty(keyword)) {
                setToolbarTitle(keyword);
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

    private void initListView(final List<PinpointSearchResult> results) {
        // Each call installs a new adapter and listener, which lets searchByArea replace the list
        // with its fetched results.
        binding.listview.setAdapter(new ListAdapter(requireContext(), results));
        binding.listview.setOnItemClickListener((parent, view, position, id) -> {
            PinpointSearchResult selected = (PinpointSearchResult) parent.getItemAtPosition(position);

            if (selected == null) {
                return;
            }

            if (selected.isLastHierarchy()) {
                // Only the location-settings flow needs a city code; when the entry has none, it
                // is looked up from the entry's coordinates before finishing.
                if (mSelectPinpointFrom == SelectPinpointFrom.LOCATION_SETTINGS && Strings.isEmpty(selected.getCityCode())) {
                    showContentMask(0);
                    action().onApi(PinpointSearchApi.class)
                            .searchPinpointListByLocation(selected.getLat(), selected.getLon())
                            .subscribe((list, error) -> {
                                hideContentMask();

                                // Takes the first result's city code; on error or an empty list
                                // the entry goes on without one, and onFinishSelection runs either
                                // way once the mask is hidden.
                                if (error == null && list != null && list.size() > 0)
                                    selected.setCityCode(list.get(0).getCityCode());

                                onFinishSelection(selected);
                            });
                    return;
                }

                onFinishSelection(selected);
            } else {
                // Any entry not at the last level drills down to a child screen for its area
                // instead of finishing.
                showFragment(onCreateNextFragment(selected));
            }
        });
    }

    protected void onFinishSelection(final PinpointSearchResult selected) {
        if (mSelectPinpointFrom == SelectPinpointFrom.LOCATION_SETTINGS) {
            // The request code tells the receiver which way the pick was made: 1003 for area
            // browsing, 1001 for a prebuilt list.
            notifyFinishSetting(mIsSearchByArea ? 1003 : 1001,
                    selected.toBundle());
        } else if (mSelectPinpointFrom == SelectPinpointFrom.HERE_WEATHER) {
            SearchHistory.add(this, selected);

            showFragment(WeatherPinpointFragment.newInstance(selected.getLat(), selected.getLon(), selected.getName()));

            Logger.d("", "onFinishSelectLocation: %s, %s", selected.getName(), selected.getLocation());

            final Bundle extra = getArguments();
            final String searchedWord = (extra != null) ? getArguments().getString(KEY_KEYWORD, null) : null;
            final List<PinpointSearchResult> results = (extra == null) ? Collections.emptyList() : extra.getParcelableArrayList(KEY_LIST);
            // A keyword together with a non-empty result list marks a keyword search for
            // analytics; anything else is logged as a pick from the list.
            if (searchedWord != null && !results.isEmpty()) {
                Analytics.logHereWeatherKeyword(searchedWord, selected.getName(), LatLon.fromLocation(selected.getLocation()));

                track("kokosearch_action", HereWeatherFragment.Companion.kokoActionParams("keyword", searchedWord)
                        .put("autocomplete", selected.getName())
                        .put("lat", selected.getLat())
                        .put("lon", selected.getLon())
                        .put("api", "wni")
                );
            } else {
                Analytics.logHereWeatherList(this, selected.getName());
                track("kokosearch_action", HereWeatherFragment.Companion.kokoActionParams("list", selected.getName()));
            }
        } else if (mShowConfirmationDialog) {
            final String title;
            {
                // The dialog title depends on the origin: a fixed-location alarm shows the bare
                // name, the radar widget uses radar_of, and every other origin uses forecast_of.
                String dialogTitle = getString(R.string.forecast_of, selected.getName());

                if (mSelectPinpointFrom == SelectPinpointFrom.FIXED_LOCATION_ALARM) {
                    dialogTitle = selected.getName();
                } else if (mSelectPinpointFrom == SelectPinpointFrom.RADAR_WIDGET_CONFIGURE) {
                    dialogTitle = getString(R.string.radar_of, selected.getName());
                }

                title = dialogTitle;
            }
            // The dialog carries the same 1001 or 1003 request code and the selection's bundle as
            // params, so its answer can be matched to this pick.
            new AlertDialogFragment.Builder(this).
                    requestCode(mIsSearchByArea ? 1003 : 1001)
                    .title(title)
                    .message(mSelectPinpointFrom.getMessageString(requireContext(), selected.getName()))
                    .positive(R.string.ok)
                    .negative(R.string.reselect)
                    .params(selected.toBundle())
                    .show();
        } else {
            // With no confirmation requested, the pick is saved to history and the pinpoint
            // weather screen opens directly.
            SearchHistory.add(this, selected);
            showFragment(WeatherPinpointFragment.newInstance(selected.getLocation(), selected.getName()));
        }
    }

    protected Fragment onCreateNextFragment(final PinpointSearchResult selected) {
        // The child screen keeps the launch origin and bottom-nav choice, and the area factory it
        // uses always turns on the confirmation dialog.
        return newInstance(selected.getArea(), mSelectPinpointFrom, mShowBottomNav);
    }

    /**
     * Every fetched result is marked as last hierarchy so a tap finishes the selection instead of
     * drilling further; an empty list, a null list or an error after the retries shows an error
     * dialog with request code 1004.
     */
    protected void searchByArea(final Area area) {
        showContentMask(0);
        action().onApi(PinpointSearchApi.class)
                .searchByArea(area.name)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe((list, error) -> {
                    hideContentMask();
                    if (list != null && list.size() != 0 && error == null) {
                        for (PinpointSearchResult result : list) {
                            result.setLastHierarchy(true);
                        }
                        initListView(list);
                    } else {
                        showErrorDialog(R.string.failed_to_get_data, 1004);
                    }
                });
    }

    private void setToolbarTitle(String title) {
        mToolbarTitle = title;
    }

    protected SelectPinpointFrom getSelectPinpointFrom() {
        return mSelectPinpointFrom;
    }

    // ==================================================
    //
    // Inner class ListAdapter
    //
    // ==================================================

    private static class ListAdapter extends ArrayAdapter<PinpointSearchResult> {

        ListAdapter(final Context context, final List<PinpointSearchResult> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // A convertView is reused only when it is already a SimpleListItemView; anything else
            // is replaced by a new one.
            SimpleListItemView view = (convertView instanceof SimpleListItemView ? (SimpleListItemView) convertView : new SimpleListItemView(getContext()));
            PinpointSearchResult result = getItem(position);

            // A null item leaves the view's existing label untouched, so a recycled row keeps its
            // previous text.
            if (result != null) {
                view.setLabel(result.getName());
            }
            return view;
        }
    }

    // ==================================================
    //
    // Factory
    //
    // ==================================================

    public static SelectPointFragment newInstance(final String keyword, final List<PinpointSearchResult> list, final boolean showConfirmationDialog, final SelectPinpointFrom callSrc) {
        // Uses the no-argument constructor, so screens built here always hide the bottom
        // navigation.
        final SelectPointFragment fragment = new SelectPointFragment();
        final Bundle args = new Bundle();

        args.putString(KEY_KEYWORD, keyword);
        // The cast assumes the caller passed an ArrayList at runtime, since Bundle stores only
        // ArrayLists.
        args.putParcelableArrayList(KEY_LIST, (ArrayList<? extends Parcelable>) list);
        args.putBoolean(KEY_SHOW_CONFIRMATION_DIALOG, showConfirmationDialog);
        args.putInt(KEY_LAUNCH_ORIGIN, callSrc.getId());
        fragment.setArguments(args);

        return fragment;
    }

    public static SelectPointFragment newInstance(final Area area, final SelectPinpointFrom callSrc) {
        return newInstance(area, callSrc, false);
    }

    public static SelectPointFragment newInstance(final Area area, final SelectPinpointFrom callSrc, final boolean showBottomNav) {
        // Sets no keyword or list, so onViewCreated takes the Area route, and the confirmation
        // dialog is always enabled.
        final SelectPointFragment fragment = new SelectPointFragment(showBottomNav);
        final Bundle args = new Bundle();

        args.putSerializable(KEY_AREA, area);
        args.putBoolean(KEY_SHOW_CONFIRMATION_DIALOG, true);
        args.putInt(KEY_LAUNCH_ORIGIN, callSrc.getId());
        fragment.setArguments(args);

        return fragment;
    }
}
