/*
 * Lets the user change their password through three password fields, a show-password checkbox and
 * a change button. Text watchers on the fields keep the button enabled only while all three fields
 * are non-empty, and they clear error messages on every edit. A click validates each field, checks
 * that the two new entries match, then sends the stored AKEY with the current and new passwords
 * through LoginApi. A successful reply replaces the stored AKEY. Every outcome is reported in an
 * alert dialog, and only the success dialog's click pops the fragment off the back stack.
 */
package com.renvanix.touch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.android.rx.ViewClickObservable;
import com.renvanix.touch.R;
import com.renvanix.touch.api.LoginApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.util.TextInputUtils;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

public class ChangePasswordFragment extends FragmentBase implements AlertDialogFragment.OnDialogClickListener {
  /**
   * Shortest accepted password: a 5-character entry gets the error_pass_min message, and a
   * 6-character entry passes.
   */
  private static final int MIN_LENGTH = 6;
  /**
   * The request codes travel with each dialog and come back in onDialogClick, where only
   * REQUEST_CODE_SUCCESS leads to any action.
   */
  protected static final int REQUEST_CODE_SUCCESS = 1;
  protected static final int REQUEST_CODE_ERROR = 2;

  @BindView(R.id.input_current_pw)
  TextInputLayout mInputCurrentPw;

  @BindView(R.id.input_new_pw1)
  TextInputLayout mInputNewPw1;

  @BindView(R.id.input_new_pw2)
  TextInputLayout mInputNewPw2;

  @BindView(R.id.checkbox_show_pw)
  CheckBox mCheckboxShowPw;

  @BindView(R.id.button_change)
  Button mButtonChange;

  public ChangePasswordFragment() {
    super(R.string.help_change_password, R.layout.fragment_change_password, 0);
    setUseGoUp(true);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The button starts disabled because all fields are empty; the watchers set up below enable it
    // once all three fields have text.
    mButtonChange.setEnabled(false);

    setInputWatcher(mInputCurrentPw);
    setInputWatcher(mInputNewPw1);
    setInputWatcher(mInputNewPw2);

    action().onClick(mButtonChange).subscribe(this::onClick);
    // One checkbox toggles visibility on all three fields together.
    action().onCheckChange(mCheckboxShowPw).subscribe(isChecked -> {
      TextInputUtils.setPasswordVisibility(mInputCurrentPw, isChecked);
      TextInputUtils.setPasswordVisibility(mInputNewPw1, isChecked);
      TextInputUtils.setPasswordVisibility(mInputNewPw2, isChecked);
    });
  }

  private void onClick(ViewClickObservable.Event event) {
    TextInputUtils.disableErrorMessage(mInputCurrentPw);
    TextInputUtils.disableErrorMessage(mInputNewPw1);
    TextInputUtils.disableErrorMessage(mInputNewPw2);

    hideKeyboard();

    // With no stored AKEY the request cannot be built, so the error dialog is shown before any
    // field is validated.
    String akey = preferences().get(PreferenceKey.AKEY, null);
    if (Strings.isEmpty(akey)) {
      showDialog(R.string.failed_to_change_password, REQUEST_CODE_ERROR);
      return;
    }

    // All three fields are read before the results are checked, so one click marks every invalid
    // field at once instead of stopping at the first.
    String currentPassword = getStringWhenValid(mInputCurrentPw);
    String newPassword = getStringWhenValid(mInputNewPw1);
    String confirmPassword = getStringWhenValid(mInputNewPw2);
    if ((currentPassword != null) && (newPassword != null) && (confirmPassword != null)) {
      // Only the two new entries are compared; a mismatch marks both fields and sends nothing.
      if (!Strings.equals(newPassword, confirmPassword)) {
        TextInputUtils.setErrorMessage(mInputNewPw1, getString(R.string.confirm_password_fail));
        TextInputUtils.setErrorMessage(mInputNewPw2, getString(R.string.confirm_password_fail));
      } else {
        changePassword(akey, currentPassword, newPassword);
      }
    }
  }

  private void changePassword(String akey, String currentPassword, String newPassword) {
    Logger.i("UserDataService", "＊＊＊＊＊ パスワード送信開始 ＊＊＊＊＊");
    // The mask covers the content while the request runs; both the result and the error callback
    // hide it before they show a dialog.
    showContentMask(0);
    action().onApi(LoginApi.class).changePassword(akey, currentPassword, newPassword)
        .subscribe(data -> {
          hideContentMask();
          // Three outcomes: a null reply, a reply whose isValid is false (its reason is turned
          // into text by getErrorMessage), or success.
          if (data == null) {
            Logger.i("UserDataService", ">>>パスワード変更失敗1");
            showDialog(R.string.failed_to_change_password, REQUEST_CODE_ERROR);
          } else if (!data.isValid()) {
            Logger.i("UserDataService", ">>>パスワード変更失敗2");
            showDialog(getErrorMessage(data.reason), REQUEST_CODE_ERROR);
          } else {
            Logger.i("UserDataService", ">>>パスワード変更成功");
            // The akey from the reply overwrites the one sent with this request.
            preferences().set(PreferenceKey.AKEY, data.akey);
            showDialog(R.string.password_changed, REQUEST_CODE_SUCCESS);
          }

        }, e -> {
          hideContentMask();
          Logger.i("UserDataService", ">>>パスワード変更失敗2");
          showDialog(R.string.failed_to_change_password, REQUEST_CODE_ERROR);
        });
  }

  private void setInputWatcher(TextInputLayout inputLayout) {
    EditText editText = inputLayout.getEditText();
    // A layout without an EditText gets no watcher, so edits there cannot re-enable the button;
    // the other watchers still check all three fields.
    if (editText == null) {
      return;
    }

    action().onTextChange(editText).subscribe(s -> {
      TextInputUtils.disableErrorMessage(mInputCurrentPw);
      TextInputUtils.disableErrorMessage(mInputNewPw1);
      TextInputUtils.disableErrorMessage(mInputNewPw2);

      // Only emptiness is checked here; length and the match between entries are checked on click.
      mButtonChange.setEnabled(!Strings.isEmpty(TextInputUtils.getInputText(mInputCurrentPw))
          && !Strings.isEmpty(TextInputUtils.getInputText(mInputNewPw1))
          && !Strings.isEmpty(TextInputUtils.getInputText(mInputNewPw2)));
    });
  }

  /**
   * Returns the text, or returns null after it has already set the field's error message, either
   * for empty input or for input shorter than MIN_LENGTH.
   */
  private String getStringWhenValid(TextInputLayout inputLayout) {
    String input = TextInputUtils.getInputText(inputLayout);
    if (Strings.isEmpty(input)) {
      TextInputUtils.setErrorMessage(inputLayout, getString(R.string.input_password));
      return null;
    } else if (input.length() < MIN_LENGTH) {
      TextInputUtils.setErrorMessage(inputLayout, getString(R.string.error_pass_min));
      return null;
    } else {
      return input;
    }
  }

  /**
   * The reason indexes change_password_error_codes. With a 3-entry array, reason 2 yields the
   * third message, while 3 or -1 throws and falls back to the generic failure text.
   */
  private String getErrorMessage(int reason) {
    String[] errorMessages = getResources().getStringArray(R.array.change_password_error_codes);
    try {
      return errorMessages[reason];
    } catch (IndexOutOfBoundsException e) {
      return getString(R.string.failed_to_change_password);
    }
  }

  @Override
  public void onDialogClick(final int requestCode, final AlertDialogFragment.EventType eventType, final Bundle params) {
    switch (requestCode) {
      case REQUEST_CODE_SUCCESS:
        // The screen closes after the user acknowledges success; error dialogs leave the fragment
        // open so the user can try again.
        getFragmentManager().popBackStack();
        break;
    }
  }

  /**
   * Resolves the string resource, then uses the String overload.
   */
  protected void showDialog(int message, int requestCode) {
    showDialog(getString(message), requestCode);
  }

  protected void showDialog(String message, int requestCode) {
    // The builder is given this fragment, which implements OnDialogClickListener; the requestCode
    // set here is the value onDialogClick switches on.
    new AlertDialogFragment.Builder(this)
        .title(R.string.notice)
        .message(message)
        .positive(android.R.string.ok)
        .requestCode(requestCode)
        .show();
  }


}
