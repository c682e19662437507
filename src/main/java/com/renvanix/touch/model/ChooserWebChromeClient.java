/*
 * A WebChromeClient that turns a page's file-upload requests into a system chooser with an extra
 * camera-app entry, and shows full-screen custom views inside a host fragment's view. For file
 * picking, the WebView's result callback is first handed to the Listener, and then the Listener is
 * asked to start the chooser under one of two request codes. Full-screen views work only when
 * built through the fragment constructor with isFullScreen true. Showing one forces sensor
 * landscape and saves the previous requested orientation, which hiding restores.
 */
package com.renvanix.touch.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvanix.android.util.Contexts;
import com.renvanix.touch.App;
import com.renvanix.touch.CallCameraAppActivity;

import wni.RenvanixTouch.jp.R;

public class ChooserWebChromeClient extends WebChromeClient {

    /**
     * Request code for the Uri[] path from onShowFileChooser; it differs from the single-Uri code
     * below so the two upload flows can be told apart in the result.
     */
    public static final int REQUEST_SHOW_FILE_CHOOSER = 1111;
    public static final int REQUEST_OPEN_FILE_CHOOSER = 2222;

    /**
     * Host-side bridge that keeps the WebView's upload callbacks and launches the chooser on this
     * client's behalf.
     */
    public interface Listener {
        void setFilePathCallBack(ValueCallback<Uri[]> pathCallBack);
        void clearFilePathCallBack();
        void setUploadMessage(ValueCallback<Uri> uploadMessage);
        void startActivityForResult(@NonNull Intent intent, int requestCode);
    }

    private Context mContext;
    private String mType;

    private Listener mListener;

    /**
     * Null unless built through the fragment constructor with isFullScreen true; show and hide
     * requests are ignored while it is null.
     */
    @Nullable private ViewGroup mParent;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Requested orientation saved before a custom view forces landscape, and restored by
     * onHideCustomView.
     */
    private int mBackupRotation;

    public ChooserWebChromeClient(Context context, String type, Listener listener) {
        mType = type;
        mListener = listener;
        mContext = context;
    }

    /**
     * requireContext and requireView throw if the fragment is not attached or has no view yet, so
     * build this after the fragment's view exists; the root view must be a ViewGroup for the cast.
     */
    public ChooserWebChromeClient(Fragment fragment, boolean isFullScreen, String type, Listener listener) {
        this(fragment.requireContext(), type, listener);
        if (isFullScreen) {
            final View parent = fragment.requireView();
            mParent = (ViewGroup) parent;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        
        // The page's own intent, built from its accept types, is wrapped in a chooser titled with
        // the image-selection string.
        Intent intent = Intent.createChooser(fileChooserParams.createIntent(), mContext.getString(R.string.title_select_image));
        
        // EXTRA_INITIAL_INTENTS puts the camera activity in the chooser as an extra choice,
        // alongside the apps that match the content intent.
        Intent[] initialIntents = {new Intent(mContext, CallCameraAppActivity.class) };
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);

        // Stored before launching so the picked result has a callback to reach; it is cleared
        // again if launching fails.
        mListener.setFilePathCallBack(filePathCallback);

        try {
            if (mListener != null) {
                mListener.startActivityForResult(intent, REQUEST_SHOW_FILE_CHOOSER);
            }
        }
        catch (ActivityNotFoundException e) {
            // Returning false tells the WebView its callback will not be invoked, so the stored
            // callback is dropped first.
            mListener.clearFilePathCallBack();
            // Intent.ACTION_GET_CONTENT を取得できない場合があるので
            // 例外処理を入れる
            Toast.makeText(App.fromContext(mContext), R.string.failed_to_get_data, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void openFileChooser(final android.webkit.ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {

        // Legacy single-file path: it builds its own GET_CONTENT intent filtered by mType and does
        // not use acceptType or capture.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mType);

        intent = Intent.createChooser(intent, mContext.getString(R.string.title_select_image));

        Intent[] initialIntents = {new Intent(mContext, CallCameraAppActivity.class)};
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);

        mListener.setUploadMessage(uploadMsg);

        if (mListener != null) {
            mListener.startActivityForResult(intent, REQUEST_OPEN_FILE_CHOOSER);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mParent == null) {
            //受け入れられないリクエスト FullScreenView + 埋め込み画像
            return;
        }

        // The custom view is added as a full-size child over the fragment's existing content.
        mParent.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCustomView = view;
        mCustomViewCallback = callback;

        Activity activity = Contexts.unwrapActivity(mContext);
        if (activity != null) {
            // Saved before forcing landscape so onHideCustomView can put back whatever the
            // activity had requested.
            mBackupRotation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mParent == null) {
            //受け入れられないリクエスト FullScreenView + 埋め込み画像
            return;
        }

        if (mCustomView != null) {
            // custom view が非表示になる
            mParent.removeView(mCustomView);
            mCustomView = null;
        }

        Activity activity = Contexts.unwrapActivity(mContext);
        if (activity != null) {
            activity.setRequestedOrientation(mBackupRotation);
        }

        // The WebView is notified only after the view is removed and the orientation is restored;
        // nulling the callback prevents a second notification.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

}
