package bundles;

import android.os.Bundle;

import parcels.ParcelState;

/**
 * Bundle calls from API 34.
 */
public final class BundleApi34 {
    /** The value under key when it is a ParcelState, otherwise null. */
    public static ParcelState getParcelable(Bundle bundle, String key) {
        return bundle.getParcelable(key, ParcelState.class);
    }
}
