/*
 * An Android CREATOR whose product is fixed by the kind given at construction. Only kind 6 is
 * known, and any other kind throws IllegalStateException from both create and newArray.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.bottomsheet.BottomSheetState;

/**
 * The CREATOR of the app's saved states, by kind: 6 is BottomSheetState.
 */
@SuppressWarnings("unchecked")
public final class ParcelableFactory<T> implements Parcelable.ClassLoaderCreator<T> {
    private final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        if (kind == 6) {
            return (T) new BottomSheetState(source, loader);
        }
        throw new IllegalStateException("Unknown parcel kind " + kind);
    }

    @Override
    public T createFromParcel(Parcel source) {
        // Delegates with a null class loader, which is passed on to BottomSheetState.
        return createFromParcel(source, null);
    }

    @Override
    public T[] newArray(int size) {
        if (kind == 6) {
            // The cast to T[] holds only when T is BottomSheetState or a supertype of it.
            return (T[]) new BottomSheetState[size];
        }
        throw new IllegalStateException("Unknown parcel kind " + kind);
    }
}
