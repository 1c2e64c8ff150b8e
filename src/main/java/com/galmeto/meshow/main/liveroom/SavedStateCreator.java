/*
 * Parcelable creator for PageSlideIndicator.SavedState: createFromParcel builds a state with its
 * Parcel constructor, and newArray returns a new array of the requested size with every slot null,
 * both through public helper methods.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PageSlideIndicator.SavedState> {

    @Override
    public PageSlideIndicator.SavedState createFromParcel(Parcel parcel) {
        return newSavedState(parcel);
    }

    @Override
    public PageSlideIndicator.SavedState[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public PageSlideIndicator.SavedState newSavedState(Parcel parcel) {
        return new PageSlideIndicator.SavedState(parcel);
    }

    public PageSlideIndicator.SavedState[] newSavedStateArray(int size) {
        return new PageSlideIndicator.SavedState[size];
    }

}
