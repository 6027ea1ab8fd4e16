package savedstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import parcels.ParcelState;

/**
 * A view's saved state that carries its parent's state along.
 */
public abstract class ParcelableSavedState extends AbsSavedState implements ParcelState {
    protected ParcelableSavedState(Parcelable superState) {
        super(superState);
    }

    protected ParcelableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
