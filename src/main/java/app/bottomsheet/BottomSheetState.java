/*
 * Saves a bottom sheet's state, peek height and its fitToContents, hideable and skipCollapsed
 * flags across a saved-state round trip. One constructor copies them from a BottomSheetBehavior.
 * writeToParcel stores them after the parent state, and the Parcel constructor reads them back in
 * the same order.
 */
package app.bottomsheet;

import parcel.ParcelableFactory;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import savedstate.ParcelableSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetState extends ParcelableSavedState
{
    public static final Parcelable.Creator<BottomSheetState> CREATOR;
    public final boolean fitToContents;
    public final boolean hideable;
    public final int peekHeight;
    public final boolean skipCollapsed;
    public final int state;
    
    static {
        CREATOR = new ParcelableFactory(6);
    }
    
    public BottomSheetState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads must follow the order writeToParcel uses: state, peekHeight, then the three flags.
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        this.fitToContents = (parcel.readInt() == 1);
        this.hideable = (parcel.readInt() == 1);
        this.skipCollapsed = (parcel.readInt() == 1);
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        // Flags are written as 1 or 0, and the reader treats only 1 as true.
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }
    
    public BottomSheetState(final BottomSheetBehavior bottomSheetBehavior) {
        // No parent view state is wrapped here, so the parent part holds only the empty marker.
        super(AbsSavedState.EMPTY_STATE);
        this.state = bottomSheetBehavior.N;
        this.peekHeight = bottomSheetBehavior.e;
        this.fitToContents = bottomSheetBehavior.b;
        this.hideable = bottomSheetBehavior.I;
        this.skipCollapsed = bottomSheetBehavior.J;
    }
}
