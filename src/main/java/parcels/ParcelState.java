package parcels;

import android.os.Parcelable;

/**
 * A saved state that travels in a Bundle.
 */
public interface ParcelState extends Parcelable {
}
