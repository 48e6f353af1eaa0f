/*
 * Lets the platform rebuild a chooser's SavedState from a parcel through its Parcel constructor,
 * and make typed arrays of it.
 */
package ru.quasavia.sdk.view.components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a chooser's SavedState from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<SavedState> {

    @Override
    public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
