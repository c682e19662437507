/*
 * Shows earthquake details in a dialog. When the dialog is created, its text views are filled from
 * string arguments, and the close label dismisses it. On attach, a listener is chosen: the
 * mParentFragment if it implements OnDialogClickListener, otherwise the host context. So
 * mParentFragment has to be set before the dialog attaches. Clicks and cancels are passed to that
 * listener along with mRequestCode and the "params" bundle taken from the arguments.
 * QuakeInfoDialog_ViewBinding assigns the TextView fields.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvanix.touch.base.DialogFragmentBase;

import java.util.regex.Pattern;

import wni.RenvanixTouch.jp.R;

/**
 * 地震情報表示ダイアログ
 */
public class QuakeInfoDialog
        extends DialogFragmentBase
        implements DialogInterface.OnClickListener {

    /** Dialogを呼び出したFragment */
    public Fragment mParentFragment;

    /**
     * Matches only strings made entirely of non-digits. For example, "不明" matches, while "10" and
     * "約10" do not. An empty string does not match, because + needs at least one character.
     */
    private static final Pattern NOT_NUMERIC_PATTERN =
            Pattern.compile("^[^0-9]+$");

    /**
     * Dialogのイベントリスナー
     */
    public interface OnDialogClickListener {
        /**
         * which is the button value given to onClick. params is the "params" bundle from the
         * arguments, which is null when the caller put none.
         */
        void onDialogClick(int requestCode, int which, Bundle params);
        void onDialogCancelled(int requestCode, Bundle params);
    }

    private OnDialogClickListener mListener;
    /**
     * Passed unchanged to both listener callbacks so the receiver can tell which request the
     * dialog answers.
     */
    private int mRequestCode;       // リクエストコード（誰からの要求を識別するかのコード）

    /**
     * Hands the quake_info layout to the base class.
     */
    public QuakeInfoDialog() {
        super(R.layout.quake_info);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 呼び出し元のフラグメントに OnDialogClickListener がいたら、
        // そのフラグメントを優先してリスナーに定義
        if (mParentFragment instanceof OnDialogClickListener) {
            mListener = (OnDialogClickListener) mParentFragment;
        } else if (context instanceof OnDialogClickListener) {
            // If neither the parent fragment nor the context implements the interface, mListener
            // keeps its earlier value (null on first attach), and onClick and onCancel then report
            // nothing.
            mListener = (OnDialogClickListener) context;
        }
    }

    @BindView(R.id.quake_date_content)
    TextView mQuakeDateContent;
    @BindView(R.id.quake_spot_content)
    TextView mQuakeSpotContent;
    @BindView(R.id.quake_spot_info)
    TextView mQuakeSpotInfo;
    @BindView(R.id.quake_mag_content)
    TextView mQuakeMagContent;
    @BindView(R.id.quake_dep_content)
    TextView mQuakeDepContent;
    @BindView(R.id.quake_dep_tail)
    TextView mQuakeDepTail;
    @BindView(R.id.quake_dep_head)
    TextView mQuakeDepHead;
    @BindView(R.id.quake_close)
    TextView mQuakeClose;

    @Override
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);
        // Tapping the close label only dismisses the dialog; no listener callback is made here.
        action().onClick(mQuakeClose)
                .subscribe(v -> {
                    dismiss();
                });

        // 情報をセットする
        Bundle bundle = getArguments();
        // getArguments() must return a bundle, because its methods are called directly. Any key
        // that is absent leaves that view with the text from the layout.
        String dateContent = bundle.getString("quake_date_content", null);
        String depContent = bundle.getString("quake_dep_content", null);
        String magContent = bundle.getString("quake_mag_content", null);
        String spotContent = bundle.getString("quake_spot_content", null);
        String spotInfo = bundle.getString("quake_spot_info", null);
        if (dateContent != null) {
            mQuakeDateContent.setText(dateContent);
        }
        if(depContent != null)
        {
            // For text-only depths such as "不明", the head and tail labels are hidden so only the
            // text shows. A value like "10" keeps both labels visible.
            if(NOT_NUMERIC_PATTERN.matcher(depContent).matches())
            {
                mQuakeDepHead.setVisibility(View.GONE);
                mQuakeDepTail.setVisibility(View.GONE);
            }
            mQuakeDepContent.setText(depContent);
        }
        if(magContent != null)
        {
            mQuakeMagContent.setText(magContent);
        }
        if(spotContent != null)
        {
            mQuakeSpotContent.setText(spotContent);
        }
        if(spotInfo != null)
        {
            mQuakeSpotInfo.setText(spotInfo);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            // The params bundle is read fresh from the arguments on each call and may be null.
            mListener.onDialogClick(mRequestCode, which, getArguments().getBundle("params"));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base class handles the cancel first; the listener is told afterwards.
        super.onCancel(dialog);

        if (mListener != null) {
            mListener.onDialogCancelled(mRequestCode, getArguments().getBundle("params"));
        }
    }
}
