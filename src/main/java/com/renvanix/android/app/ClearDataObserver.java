/*
 * Logs a line under the owning application's tag when the package manager reports that clearing
 * application data has finished, without checking the package name or success flag.
 */
package com.renvanix.android.app;

import android.content.pm.IPackageDataObserver;
import android.os.IBinder;
import android.os.RemoteException;

import com.renvanix.util.Logger;

/*package*/ class ClearDataObserver implements IPackageDataObserver {
    final CommonApplicationBase owner;

    ClearDataObserver(CommonApplicationBase owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
        Logger.i(owner.TAG, "Application data cleared");
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
