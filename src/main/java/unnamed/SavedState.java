/*
 * Parcelable view state that adds a checked flag to its parent's state, written after the parent's
 * data as an int 1 or 0 and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends ParcelableState {
  public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(2);

  public boolean checked;

  public SavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    checked = in.readInt() == 1;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    int i;
    if (checked) i = 1;
    else i = 0;
    out.writeInt(i);
  }

  public SavedState(Parcelable superState) {
    super(superState);
  }
}
