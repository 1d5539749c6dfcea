/*
 * Saved view state that adds one checked flag, written to and read back from a Parcel as a single
 * byte after the superclass state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckableSavedState extends View.BaseSavedState {

    public static final Creator<CheckableSavedState> CREATOR =
            new StateCreator(1);
    public boolean checked;

    public CheckableSavedState(Parcel in) {
        super(in);
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        checked = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (checked ? 1 : 0));
    }

    public CheckableSavedState(Parcelable superState) {
        super(superState);
    }
}
