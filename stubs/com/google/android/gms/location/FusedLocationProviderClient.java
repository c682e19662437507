// Stand-in for play-services-location's FusedLocationProviderClient: only the members this app calls.
// Play services' fused provider is not on this host: the stand-in hands the requests on to the platform
// LocationManager. The last location is the newest last-known fix of the enabled providers; a current
// location is the first new fix from the providers that the priority uses (GPS and network for high and
// balanced accuracy, network for low power, passive for passive). Task listeners run on the main thread.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || newest.getTime() < location.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> result = cancellationToken != null ? new TaskCompletionSource<>(cancellationToken) : new TaskCompletionSource<>();
        List<String> providers = new ArrayList<>();
        for (String provider : mLocationManager.getProviders(true)) {
            boolean used = priority == Priority.PRIORITY_PASSIVE ? LocationManager.PASSIVE_PROVIDER.equals(provider)
                    : priority == Priority.PRIORITY_LOW_POWER ? LocationManager.NETWORK_PROVIDER.equals(provider)
                    : LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider);
            if (used) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            // no provider can make a fix: the fused provider answers null
            result.trySetResult(null);
            return result.getTask();
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                mLocationManager.removeUpdates(this);
                result.trySetResult(location);
            }
        };
        try {
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            mLocationManager.removeUpdates(listener);
            result.trySetException(e);
        }
        if (cancellationToken != null) {
            cancellationToken.onCanceledRequested(() -> mLocationManager.removeUpdates(listener));
        }
        return result.getTask();
    }
}
