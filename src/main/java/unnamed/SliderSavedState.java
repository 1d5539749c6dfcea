/*
 * Saves and restores a slider's range, values, step size and focus across view state saving by
 * writing them to a Parcel and reading them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class SliderSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SliderSavedState> CREATOR = new ParcelableCreator(5);
    public float minValue;
    public float maxValue;
    public ArrayList values;
    public float stepSize;
    public boolean hasFocus;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Write order must match the Parcel constructor's read order: min, max, values, step, then
        // focus.
        parcel.writeFloat(this.minValue);
        parcel.writeFloat(this.maxValue);
        parcel.writeList(this.values);
        parcel.writeFloat(this.stepSize);
        // Focus is written as a one-element boolean array, which the reading side unpacks at index
        // 0.
        parcel.writeBooleanArray(new boolean[]{this.hasFocus});
    }

    public SliderSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SliderSavedState(Parcel parcel) {
        super(parcel);
        this.minValue = parcel.readFloat();
        this.maxValue = parcel.readFloat();
        this.values = new ArrayList();
        parcel.readList(this.values, Float.class.getClassLoader());
        this.stepSize = parcel.readFloat();
        this.hasFocus = parcel.createBooleanArray()[0];
    }
}
