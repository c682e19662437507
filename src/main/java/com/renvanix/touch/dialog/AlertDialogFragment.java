/*
 * A general-purpose alert dialog fragment whose content is set through Builder. Builder collects
 * title, message, button labels, colors, request code, cancelability and an optional params
 * bundle, then show() writes them into the fragment's arguments and shows it under a tag.
 * onCreateDialogBuilder reads the arguments back to build the AlertDialog and stores the request
 * code. onStart applies button colors once buttons exist, and clicks or cancellation are reported
 * to an OnDialogClickListener. Because everything lives in the arguments, a recreated fragment
 * rebuilds the same dialog.
 */
package com.renvanix.touch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renvanix.android.util.Bundles;
import com.renvanix.touch.base.DialogFragmentBase;

/**
 * 汎用的なアラートダイアログ。
 * <pre>
 * new AlertDialogFragment.Builder(activity)
 *   .title(R.string.hello)
 *   .message("world")
 *   .positive(android.R.string.ok)
 *   .negative(android.R.string.cancel)
 *   .params(new Bundle())
 *   .requestCode(333)
 *   .cancelable(true)
 *   .show();
 * </pre>
 * リスナーは Activity または Fragment に実装します。
 * <pre>
 * public class HogeActivity extends Activity implements OnDialogClickListener {
 *   @Override
 *   protected void show() {
 *     new AlertDialogFragment.Builder(this)
 *       .title("タイトル")
 *       .message("メッセージ")
 *       .positive(R.string.positive)
 *       .negative(R.string.negative)
 *       .show();
 *   }
 *
 *   // @Override
 *   public void onDialogClick(int requestCode, EventType which, Bundle params) {
 *     switch (requestCode) {
 *       case ...:
 *         switch (which) {
 *           case POSITIVE:
 *             // [OK]を選択した時の処理
 *             break;
 *           case NEGATIVE:
 *             // [Cancel]を選択した時の処理
 *             break;
 *           case CANCEL:
 *             // （ダイアログ以外をタップするなどして）キャンセルされた時の処理
 *             break;
 *         }
 *         break;
 *     }
 *   }
 * }
 * </pre>
 *
 */

@SuppressWarnings({ "all" })
public class AlertDialogFragment extends DialogFragmentBase implements DialogInterface.OnClickListener {
  /**
   * ダイアログのクリックイベントを通知するリスナー。
   */
  public interface OnDialogClickListener {
    /**
     * Receives the request code given to Builder, which event occurred and the params bundle from
     * Builder.params, so one listener can tell several dialogs apart.
     */
    void onDialogClick(int requestCode, EventType which, Bundle params);
  }

  /**
   * ダイアログのクリックイベントタイプ。
   */
  public enum EventType {
    /**
     * Each constant carries the DialogInterface button code that of() matches against.
     */
    POSITIVE(DialogInterface.BUTTON_POSITIVE),
    NEGATIVE(DialogInterface.BUTTON_NEGATIVE),
    CANCEL(DialogInterface.BUTTON_POSITIVE), // ありえない
    ;

    int which;

    private EventType(int which) {
      this.which = which;
    }

    /**
     * Returns the first constant in declaration order whose code equals which. POSITIVE is
     * declared before CANCEL, which carries the same code, so BUTTON_POSITIVE maps to POSITIVE and
     * BUTTON_NEGATIVE maps to NEGATIVE, while any other code, such as BUTTON_NEUTRAL, falls
     * through to CANCEL.
     */
    public static EventType of(int which) {
      for (EventType type : values()) {
        if (type.which == which) {
          return type;
        }
      }
      return CANCEL; // ありえない
    }
  }

  /**
   * 複雑なパラメーターを指定するためのビルダー。
   */
  public static class Builder {
    /**
     * The context resolves resource ids and colors; the FragmentManager is where show() adds the
     * dialog.
     */
    Context mContext;
    FragmentManager mFragmentManager;
    CharSequence mTitle;
    CharSequence mMessage;
    String mPositive;
    String mNegative;
    Bundle mParams;
    /**
     * Defaults are cancelable, request code -1, tag DEFAULT_TAG and 0 for both colors, which
     * onStart treats as no color set.
     */
    boolean mCancelable = true;
    int mRequestCode = -1;
    String mTag = DEFAULT_TAG;
    int mPositiveColor = 0;
    int mNegativeColor = 0;

    public Builder(final AppCompatActivity activity) {
      mContext = activity;
      // Built from an activity, the dialog goes into the activity's support fragment manager.
      mFragmentManager = activity.getSupportFragmentManager();
    }

    public Builder(final Fragment fragment) {
      // Built from a fragment, the dialog goes into that fragment's child fragment manager;
      // requireContext throws if the fragment is not attached.
      mContext = fragment.requireContext();
      mFragmentManager = fragment.getChildFragmentManager();
    }

    public Builder title(final CharSequence title) {
      mTitle = title;
      return this;
    }

    public Builder title(final int title) {
      // Uses getText, so styling in the string resource is kept, whereas message(int) and the
      // button label overloads use getString, which gives plain text.
      return title(mContext.getText(title));
    }

    public Builder message(final CharSequence message) {
      mMessage = message;
      return this;
    }

    public Builder message(final int message) {
      return message(mContext.getString(message));
    }

    public Builder positive(final String positive) {
      mPositive = positive;
      return this;
    }

    public Builder positive(final int positive) {
      return positive(mContext.getString(positive));
    }

    public Builder negative(final String negative) {
      mNegative = negative;
      return this;
    }

    public Builder negative(final int negative) {
      return negative(mContext.getString(negative));
    }

    public Builder requestCode(final int requestCode) {
      mRequestCode = requestCode;
      return this;
    }

    public Builder cancelable(final boolean cancelable) {
      mCancelable = cancelable;
      return this;
    }

    public Builder params(final Bundle params) {
      // Copies the caller's bundle, so adding or removing its keys after this call does not change
      // what the listener later receives.
      mParams = new Bundle(params);
      return this;
    }

    public Builder tag(final String tag) {
      mTag = tag;
      return this;
    }

    public Builder positiveColor(@ColorRes int color) {
      // Resolves the color resource to an ARGB value at once, so the arguments carry a color
      // rather than a resource id.
      mPositiveColor = ContextCompat.getColor(mContext, color);
      return this;
    }

    public Builder negativeColor(@ColorRes int color) {
      mNegativeColor = ContextCompat.getColor(mContext, color);
      return this;
    }

    public AlertDialogFragment show() {
      // Values go into the arguments rather than fields so they survive the fragment being
      // recreated; unset texts are stored as null and skipped when the dialog is built.
      Bundle arguments = new Bundle();
      arguments.putInt(KEY_REQUEST_CODE, mRequestCode);
      arguments.putBoolean(KEY_CANCELABLE, mCancelable);
      arguments.putCharSequence(KEY_TITLE, mTitle);
      arguments.putCharSequence(KEY_MESSAGE, mMessage);
      arguments.putString(KEY_POSITIVE, mPositive);
      arguments.putString(KEY_NEGATIVE, mNegative);
      arguments.putInt(KEY_POSITIVE_COLOR, mPositiveColor);
      arguments.putInt(KEY_NEGATIVE_COLOR, mNegativeColor);

      // The params key is written only when params() was called.
      if (mParams != null) {
        arguments.putBundle(KEY_PARAMS, mParams);
      }

      AlertDialogFragment dialog = new AlertDialogFragment();
      dialog.setArguments(arguments);
      // Shown under mTag, which is DEFAULT_TAG unless tag() was called.
      dialog.show(mFragmentManager, mTag);
      return dialog;
    }
  }

  public static final String DEFAULT_TAG = "dialog";
  private static final String KEY_REQUEST_CODE = "request_code";
  private static final String KEY_TITLE = "title";
  private static final String KEY_MESSAGE = "message";
  private static final String KEY_POSITIVE = "positive";
  private static final String KEY_NEGATIVE = "negative";
  private static final String KEY_CANCELABLE = "cancelable";
  private static final String KEY_PARAMS = "params";
  private static final String KEY_POSITIVE_COLOR = "positive_color";
  private static final String KEY_NEGATIVE_COLOR = "negative_color";

  // Set in onCreateDialogBuilder from the arguments; the click and cancel callbacks read it, so
  // they rely on the dialog having been built first.
  private int mRequestCode;

  @Override
  protected AlertDialog.Builder onCreateDialogBuilder(final Bundle savedInstanceState) {
    AlertDialog.Builder builder = super.onCreateDialogBuilder(savedInstanceState);
    Bundle arguments = getArguments();

    // The -1 fallback matches the Builder default used when no request code was set.
    mRequestCode = arguments.getInt(KEY_REQUEST_CODE, -1);
    CharSequence title = arguments.getCharSequence(KEY_TITLE, null);
    CharSequence message = arguments.getCharSequence(KEY_MESSAGE, null);
    String positive = arguments.getString(KEY_POSITIVE, null);
    String negative = arguments.getString(KEY_NEGATIVE, null);

    // Decides whether the dialog can be cancelled at all, which is what leads to onCancel and the
    // CANCEL event.
    setCancelable(arguments.getBoolean(KEY_CANCELABLE, true));

    // Each part is added only when present, so a dialog built without negative() has no negative
    // button.
    if (title != null) {
      builder.setTitle(title);
    }
    if (message != null) {
      builder.setMessage(message);
    }
    if (positive != null) {
      // This fragment is the click handler, so both buttons arrive in onClick.
      builder.setPositiveButton(positive, this);
    }
    if (negative != null) {
      builder.setNegativeButton(negative, this);
    }
    return builder;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Colors are applied here because AlertDialog creates its buttons only when shown, after
    // onCreateDialogBuilder has run.
    AlertDialog dialog = (AlertDialog)getDialog();
    if (dialog == null) {
      return;
    }

    Bundle args = getArguments();
    if (args == null) {
      return;
    }

    int positiveColor = args.getInt(KEY_POSITIVE_COLOR, 0);
    // 0 means no color was chosen, so a color whose ARGB value is exactly 0 is never applied.
    if (positiveColor != 0) {
      Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      if (btn != null) {
        btn.setTextColor(positiveColor);
      }
    }

    int negativeColor = args.getInt(KEY_NEGATIVE_COLOR, 0);
    if (negativeColor != 0) {
      Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
      if (btn != null) {
        btn.setTextColor(negativeColor);
      }
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Cancellation goes through the same listener path as button clicks, with the stored request
    // code and the params bundle read from the arguments.
    trigger(OnDialogClickListener.class,
      listener -> listener.onDialogClick(mRequestCode, EventType.CANCEL, Bundles.optBundle(getArguments(), KEY_PARAMS)));
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the DialogInterface button code converted by EventType.of; tapping the negative
    // button, for example, reports NEGATIVE.
    trigger(OnDialogClickListener.class,
      listener -> listener.onDialogClick(mRequestCode, EventType.of(which), Bundles.optBundle(getArguments(), KEY_PARAMS)));
  }
}
