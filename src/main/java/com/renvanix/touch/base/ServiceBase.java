/*
 * Base service that keeps the default locale Japanese, checks permissions and forwards tracking
 * events to the application's tracker. The locale is set before super.onCreate() and again after
 * every configuration change. A failed permission check goes to onRequestPermissionsDenied, which
 * calls stopSelf(). A false result from checkPermission therefore means the service has already
 * been asked to stop.
 */
package com.renvanix.touch.base;

import android.content.Context;
import android.content.res.Configuration;

import com.renvanix.android.app.CommonServiceBase;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.track.TrackerHost;
import com.renvanix.touch.track.model.Params;
import com.renvanix.util.Logger;

import java.util.Locale;

/**
 * 基底Service
 */
public abstract class ServiceBase extends CommonServiceBase implements TouchCommonDelegate,TrackerHost
{
    @Override
    public void onCreate()
    {
        // 既定のロケールを日本に固定する
        Locale.setDefault(Locale.JAPAN);
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Locale.setDefault(Locale.JAPAN);
    }

    protected boolean checkPermission(final PermissionSet set)
    {
        // Integer.MAX_VALUE fills the request-code slot. The state is used here only for its check
        // and for the denial handler.
        PermissionState state = PermissionState.ofRequest(this, Integer.MAX_VALUE, set.getPermissions());
        boolean result = state.checkPermission();
        if(result == false) {
            // The concrete service's simple class name is passed as the origin of the denial.
            onRequestPermissionsDenied(state, null, getClass().getSimpleName());
        }
        return result;
    }

    @Override
    public void requestPermissions(final int requestCode, final PermissionSet set)
    {
        Logger.v(TAG, "requestPermissions(): requestCode = %d, permissionSet = %s", requestCode, set);
        TouchCommonDelegateImpl.requestPermissions(this, requestCode, set);
    }

    @Override
    public void onRequestPermissionsDenied(final PermissionState state, final Runnable detail, final String from)
    {
        Logger.w(this, "ランタイムパーミッションが許可されていません");
        stopSelf();
    }

    @Override
    public void track(final String event, final Params params, final boolean firstOnly)
    {
        Context context = getApplicationContext();
        // Events are dropped when the application context is not an ApplicationBase.
        if(context instanceof ApplicationBase) {
            ((ApplicationBase)context).getTracker().track(this, event, params, firstOnly);
        }
    }

    @Override
    public void track(final String event, final Params params)
    {
        track(event, params, false);
    }
}
