/*
 * Rebuilds HuntOpening objects from a Parcel for the platform's Parcelable machinery.
 * createFromParcel hands the parcel to HuntOpening's Parcel constructor, and newArray allocates an
 * array of the requested size whose slots are null.
 */
package org.telnotia;

import android.os.Parcel;
import android.os.Parcelable;

final class HuntOpeningCreator implements Parcelable.Creator<HuntOpening> {
  public HuntOpening createHuntOpening(Parcel in) {
    return new HuntOpening(in);
  }

  public HuntOpening[] createHuntOpeningArray(int size) {
    return new HuntOpening[size];
  }

  @Override
  public HuntOpening createFromParcel(Parcel source) {
    return createHuntOpening(source);
  }

  @Override
  public HuntOpening[] newArray(int size) {
    return createHuntOpeningArray(size);
  }
}
