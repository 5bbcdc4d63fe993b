// Stand-in for Google Play services' SettingsApi: location is on when the LocationManager has the
// GPS or the network provider enabled; otherwise the user is sent to the platform's location
// settings.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.concurrent.Callable;

public class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>(new Callable<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult call() {
                LocationManager manager = (LocationManager) client.getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS, null));
                }
                return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            }
        });
    }
}
