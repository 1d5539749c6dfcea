/*
 * View saved state that adds one checked flag after the parent state. `writeToParcel` and the
 * `Parcel` constructor must read and write in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedCheckState extends View.BaseSavedState {
    public final boolean checked;
    public static final Parcelable.Creator<SavedCheckState> CREATOR = new TaggedCreator(23);

    public SavedCheckState(Parcelable superState, boolean checked) {
        super(superState);
        this.checked = checked;
    }

    @Override
    public final void writeToParcel(Parcel destination, int flags) {
        super.writeToParcel(destination, flags);
        // The flag is written as a single byte, 1 for checked and 0 otherwise, after the parent's
        // data.
        destination.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public SavedCheckState(Parcel in) {
        super(in);
        // Any non-zero byte reads back as checked.
        this.checked = in.readByte() != 0;
    }
}
