/*
 * A name and a count that can be written to an Android Parcel. writeToParcel writes the name and
 * then the count, so the reader in CREATOR must read them in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePair implements Parcelable
{
  public String name;
  public int count;

  public ParcelablePair(String name, int count)
  {
    this.name = name;
    this.count = count;
  }

  public static final Parcelable.Creator<ParcelablePair> CREATOR = new PairCreator(10);

  @Override
  public final int describeContents()
  {
    // 0 declares no special contents, such as file descriptors, in the parcel.
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(name);
    dest.writeInt(count);
  }

  public ParcelablePair()
  {
  }
}
