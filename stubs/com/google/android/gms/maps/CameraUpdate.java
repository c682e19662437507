// Stand-in for the Google Maps SDK's CameraUpdate (play-services-maps): a change of the camera that
// CameraUpdateFactory makes and GoogleMap.moveCamera/animateCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition camera, int width, int height, float density);
    }

    final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }
}
