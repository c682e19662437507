/*
 * Asks whether to add a place to the user's MyWeather list, choosing buttons and message from
 * three cases: the place is already in the list, the list has reached its limit, or the place can
 * be added. The item arrives in the arguments. onCreateDialogBuilder and onDialogCreated check the
 * same conditions, the first to choose the buttons and the second to fill the inflated layout. A
 * positive press adds and saves the item and refreshes a MyWeatherFragment if it is the current
 * screen. canShowDialog lets callers skip the dialog in the one case where it would instead open a
 * paywall screen.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.R;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.databinding.DialogMyWeatherRegisterBinding;
import com.renvanix.touch.fragment.IntroduceFragment;
import com.renvanix.touch.fragment.MyWeatherFragment;
import com.renvanix.touch.fragment.setting.MyWeatherSettingFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.pattern.PayWallTarget;
import com.renvanix.touch.model.settings.MyWeather;

public class MyWeatherRegisterDialogFragment extends DialogFragmentBase implements DialogInterface.OnClickListener {

    private static final String BUNDLE_KEY_MY_WEATHER_ITEM = "my_weather_item";

    private DialogMyWeatherRegisterBinding binding;
    private MyWeather.Item mItem;
    private MyWeather mMyWeather;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here because onCreateDialogBuilder, which runs later, needs it to pick the
        // buttons.
        mMyWeather = MyWeather.getInstance(this);

        mItem = Bundles.optParcelable(getArguments(), BUNDLE_KEY_MY_WEATHER_ITEM, MyWeather.Item.class);
        // Without an item nothing can be shown or added, so the dialog dismisses itself.
        if (mItem == null) {
            dismiss();
        }
    }

    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(Bundle savedInstanceState) {
        // The binding is created here because onDialogCreated writes into its views later.
        binding = DialogMyWeatherRegisterBinding.inflate(getLayoutInflater());
        AlertDialog.Builder builder = super.onCreateDialogBuilder(savedInstanceState);

        // The branch order must match onDialogCreated so the buttons fit the message. Example: a
        // place already in the list gets only a cancel button, even when the limit is reached.
        if (mMyWeather.contains(mItem)) {
            builder.setNegativeButton(R.string.cancel, this);
        } else if (mMyWeather.isLimitReached()) {
            // Non-biz users get a single OK button. Biz users also get a settings button, which
            // onClick turns into the MyWeather settings screen.
            if (!preferences().get(PreferenceKey.IS_BIZ, false)) {
                builder.setNegativeButton(R.string.ok, this);
            }else {
                builder.setNeutralButton(R.string.setting, this);
                builder.setNegativeButton(R.string.cancel, this);
            }
        } else {
            builder.setPositiveButton(R.string.add, this)
                    .setNegativeButton(R.string.no, this);
        }
        return builder.setView(binding.getRoot());
    }

    @Override
    protected void onDialogCreated(final Dialog dialog, final Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);

        if (mMyWeather.contains(mItem)) {
            binding.message.setText(R.string.message_my_weather_already_registered);
            binding.text1.setVisibility(View.GONE);
        } else if (mMyWeather.isLimitReached()) {
            boolean isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false).booleanValue();
            boolean isBiz = preferences().get(PreferenceKey.IS_BIZ, false).booleanValue();

            // Cases at the limit: biz without premium gets the biz billing message, and premium
            // gets the limit message. A user with neither gets IntroduceFragment and an early
            // return, which leaves the message unset.
            if ((!isPremium && isBiz)) {
                // bizユーザー
                binding.message.setText(R.string.billing_message_for_biz);
                binding.text1.setVisibility(View.GONE);
            } else if (isPremium) {
                binding.message.setText(getString(R.string.message_my_weather_reach_limit, 20));
                binding.text1.setVisibility(View.GONE);
            } else {
                showFragment(IntroduceFragment.newInstance(PayWallTarget.MY_WEATHER));
                return;
            }
        } else {
            // The item's channel title fills the add message.
            binding.message.setText(getString(R.string.message_my_weather_add, mItem.getChannel().getTitle(requireContext())));
            binding.text1.setText(getString(R.string.message_my_weather_note, 20, 6));
            binding.text1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Every press ends in the dismiss below, including neutral after the settings screen is
        // opened.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                // Adds the item in memory, then writes the whole object to preferences so the
                // change outlasts this dialog.
                mMyWeather.add(mItem);
                preferences().set(PreferenceKey.MY_WEATHER, mMyWeather);
                dispatchUpdateMyWeather();
                Toast.makeText(getContext(), R.string.message_my_weather_added, Toast.LENGTH_SHORT).show();
                break;
            case Dialog.BUTTON_NEUTRAL:
                showFragment(MyWeatherSettingFragment.newInstance("dialog"));
                break;
            case Dialog.BUTTON_NEGATIVE:
                // do nothing
                break;
        }
        dismiss();
    }

    /**
     * Refreshes only when the host is MainActivity and its current fragment is a
     * MyWeatherFragment; otherwise nothing happens.
     */
    private void dispatchUpdateMyWeather() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            final Fragment fragment = ((MainActivity) activity).getCurrentFragment();
            if (fragment instanceof MyWeatherFragment) {
                ((MyWeatherFragment) fragment).updateMyWeather();
            }
        }
    }

    /**
     * @param preferences 設定へのアクセサー
     * @param item 追加する場所
     * @return このダイアログがまだ表示していい場合は true
     */
    public static boolean canShowDialog(@NonNull final Preferences preferences,
                                        @NonNull final MyWeather.Item item) {

        // Returns false only when the limit is reached, the place is not yet in the list and the
        // user is neither premium nor biz. In that case onDialogCreated would open the paywall
        // instead.
        MyWeather myWeather = MyWeather.getInstance(preferences);
        if (!myWeather.isLimitReached()) {
            return true;
        } else if (myWeather.contains(item)) {
            return true;
        } else if (preferences.get(PreferenceKey.IS_PREMIUM, false)) {
            return true;
        } else if (preferences.get(PreferenceKey.IS_BIZ, false)) {
            return true;
        }
        return false;
    }

    /**
     * Shown through the parent's child fragment manager with a fixed tag. The item goes into the
     * arguments, so it is still there if the fragment is recreated.
     */
    public static MyWeatherRegisterDialogFragment showDialog(final Fragment parent, final MyWeather.Item item) {
        MyWeatherRegisterDialogFragment fragment = new MyWeatherRegisterDialogFragment();
        fragment.setArguments(Bundles.of(BUNDLE_KEY_MY_WEATHER_ITEM, item));
        fragment.show(parent.getChildFragmentManager(), "add_my_weather");
        return fragment;
    }
}
