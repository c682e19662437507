/*
 * Shows a purchase dialog that lists priced billing items fetched through the Google Play Billing
 * library. onCreateDialogBuilder inflates the binding, and onDialogCreated wires the cancel and
 * terms buttons and opens a GoogleBillingManager connection. Once product details arrive, it adds
 * one price button per matching item on the main thread, limited to the family item when the
 * is_family argument is set. Tapping a price button maps its view id back to a GoogleBillingItem
 * and reports it once to the target fragment that newInstance sets and onAttach casts; onDestroy
 * closes the connection.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductDetails;
import com.renvanix.android.rx.ViewClickObservable;
import com.renvanix.touch.R;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.billing.GoogleBillingManager;
import com.renvanix.touch.databinding.DialogGoogleBillingBinding;
import com.renvanix.touch.model.billing.GoogleBillingItem;
import com.renvanix.touch.view.SettingButton;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingDialog extends DialogFragmentBase {

  /**
   * Stays null when the target fragment does not implement GoogleBillingListener, in which case
   * selections are not reported.
   */
  private GoogleBillingListener mListener = null;

  /**
   * Assigned in onCreateDialogBuilder; onDialogCreated and the button helpers read it.
   */
  private DialogGoogleBillingBinding mBinding;

  /**
   * 課金ダイアログの選択リスナー。
   */
  public interface GoogleBillingListener {
    void onSelectGoogleBilling(GoogleBillingItem item);

    void onSelectGoogleBillingTermsOfUse();
  }

  private GoogleBillingManager mGoogleBillingManager;

  @Override
  protected AlertDialog.Builder onCreateDialogBuilder(final Bundle savedInstanceState) {
    mBinding = DialogGoogleBillingBinding.inflate(getLayoutInflater());
    return super.onCreateDialogBuilder(savedInstanceState).setView(mBinding.getRoot());
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);

    // The listener is the target fragment set in newInstance, not the host activity.
    Fragment fragment = getTargetFragment();
    if (fragment instanceof GoogleBillingListener) {
      mListener = (GoogleBillingListener)fragment;
    }
  }

  @Override
  protected void onDialogCreated(final Dialog dialog, final Bundle savedInstanceState) {
    super.onDialogCreated(dialog, savedInstanceState);
    // getBoolean gives false when the key is absent.
    final boolean isFamily = getArguments().getBoolean("is_family");
    // キャンセルボタン
    action().onClick(mBinding.buttonCancel)
        .subscribe(event -> dismiss());

    // 利用規約
    action().onClick(mBinding.buttonTermsOfUse.getRoot())
        .subscribe(event -> {
          if (mListener != null) {
            mListener.onSelectGoogleBillingTermsOfUse();
          }
          // Dismisses after notifying, and also when there is no listener.
          dismiss();
        });
    mBinding.buttonTermsOfUse.getRoot().setLabel(R.string.terms_of_use);
    mBinding.buttonTermsOfUse.getRoot().setGravityCenter();

    mGoogleBillingManager = new GoogleBillingManager(getContext());
    // When the connection fails, no products are requested and no price buttons are added.
    mGoogleBillingManager.startConnection(isConnect -> {
      if (!isConnect) {
        return;
      }
      // The result is posted to the main looper so that the view changes made by the add methods
      // run on the UI thread.
      mGoogleBillingManager.getProductDetailsList((result, productDetailsList) -> new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          if (result) {
            if (isFamily) {
              addPurchaseFamilyButton(productDetailsList);
            } else {
              addPurchaseButton(productDetailsList);
            }
          }
        }
      }));
    });

  }

  private void onClick(ViewClickObservable.Event event) {
    if (!(event.view instanceof SettingButton)) {
      return;
    }
    // This mapping works because createSettingButton set the button's id to item.getId().
    GoogleBillingItem item = GoogleBillingItem.of(event.view.getId());
    if (item == null) {
      return;
    }
    // Clearing the listener before dismissing means a second tap arriving before the dialog closes
    // is not reported; with no listener the dialog stays open.
    if (mListener != null) {
      mListener.onSelectGoogleBilling(item);
      mListener = null;
      dismiss();
    }

  }

  //通常
  private void addPurchaseButton(List<ProductDetails> productDetailsList) {
    // Copied so that removeIf changes only this local list, not what getItemList returns.
    ArrayList<GoogleBillingItem> itemList = new ArrayList<>(GoogleBillingItem.getItemList());
    //完全版は表示しない
    itemList.removeIf(item -> item == GoogleBillingItem.PRO_MONTHLY);
    for (GoogleBillingItem item : itemList) {
      // Finds the first product whose id equals the item's SKU; the break limits each item to one
      // button, and items with no matching product get none.
      for (ProductDetails productDetails : productDetailsList) {
        if (!Strings.equals(item.getSku(), productDetails.getProductId())) continue;
        SettingButton settingButton = createSettingButton(item, GoogleBillingManager.getPrice(productDetails));
        // createSettingButton gives null when the fragment has no context.
        if (settingButton == null) continue;
        new Handler(this.requireContext().getMainLooper()).post(new Runnable() {
          @Override public void run() {
            // The family item goes to its own section and every other item to the normal course
            // section; each section becomes visible only once it holds a button.
            if (item == GoogleBillingItem.FAMILY_MONTHLY) {
              mBinding.familyPack.addView(settingButton);
              mBinding.familyPack.setVisibility(View.VISIBLE);
            } else {
              mBinding.normalCourse.addView(settingButton);
              mBinding.normalCourse.setVisibility(View.VISIBLE);
            }
          }
        });
        break;
      }
    }
  }

  //ファミリーパック
  private void addPurchaseFamilyButton(List<ProductDetails> productDetailsList) {
    List<GoogleBillingItem> itemList = GoogleBillingItem.getItemList();
    // In family mode the normal course section is hidden and only FAMILY_MONTHLY is considered.
    mBinding.normalCourse.setVisibility(View.GONE);
    for (GoogleBillingItem item : itemList) {
      if (item != GoogleBillingItem.FAMILY_MONTHLY) continue;
      for (ProductDetails productDetails : productDetailsList) {
        if (!Strings.equals(item.getSku(), productDetails.getProductId())) continue;
        SettingButton settingButton = createSettingButton(item, GoogleBillingManager.getPrice(productDetails));
        if (settingButton == null) continue;
        // Added directly, since the caller already runs on the main looper.
        mBinding.familyPack.addView(settingButton);
        mBinding.familyPack.setVisibility(View.VISIBLE);
        break;
      }
    }

  }

  //共通情報設定
  private SettingButton createSettingButton(GoogleBillingItem item, String price) {
    if (getContext() == null) {
      return null;
    }
    // Inflated without a parent, so no container layout params apply until the button is added to
    // a section.
    SettingButton button = (SettingButton)LayoutInflater.from(getContext())
        .inflate(
            R.layout.setting_button,
            null);
    // price is the formatted string from GoogleBillingManager.getPrice, inserted into the
    // price_list string.
    button.setLabel(getString(R.string.price_list, price));
    button.setId(item.getId());
    button.setGravityCenter();
    action().onClick(button)
        .subscribe(this::onClick);
    return button;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mGoogleBillingManager != null) {
      mGoogleBillingManager.endConnection();
    }
  }

  /**
   * The bounded type makes the target both a Fragment and a GoogleBillingListener at compile time;
   * requestCode is stored only as the target request code.
   */
  public static <T extends Fragment & GoogleBillingListener> GoogleBillingDialog newInstance(
      T targetFragment, int requestCode, boolean isFamily) {
    GoogleBillingDialog dialog = new GoogleBillingDialog();
    Bundle args = new Bundle();
    args.putBoolean("is_family", isFamily);
    dialog.setArguments(args);
    dialog.setTargetFragment(targetFragment, requestCode);
    return dialog;
  }
}
