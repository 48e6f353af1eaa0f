/*
 * Parcels a chooser's string value alongside the parent view state. The Parcel constructor reads
 * the string after the superclass data, matching the order in which writeToParcel writes it, and
 * CREATOR is how the framework rebuilds the object.
 */
package ru.quasavia.sdk.view.components;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Сохраняемое состояние поля выбора значения
 */
public class SavedState extends View.BaseSavedState {
    public String value;

    public SavedState(Parcelable superState) {
        super(superState);
    }
    public SavedState(Parcel in) {
        super(in);
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(value);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
}
