/*
 * A parcelable pair of a species classifier and an opening oid, passed between screens in intent
 * extras. The Parcel constructor must read the two strings in the same order that writeToParcel
 * writes them.
 */
package org.telnotia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An opening of one species, identified by its oid; the year is the regulations' season.
 */
public class HuntOpening implements Parcelable {
  public static final Parcelable.Creator<HuntOpening> CREATOR = new HuntOpeningCreator();

  private final String speciesClassifier;
  private final String oid;

  public HuntOpening(String speciesClassifier, String oid) {
    this.speciesClassifier = speciesClassifier;
    this.oid = oid;
  }

  HuntOpening(Parcel in) {
    this(in.readString(), in.readString());
  }

  public String getOid() {
    return oid;
  }

  public String getSpeciesClassifier() {
    return speciesClassifier;
  }

  /**
   * Every opening reports the same season year, so saves and deletes are keyed to that single
   * year.
   */
  public int getYear() {
    return OpeningsConstants.SEASON_YEAR;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(speciesClassifier);
    out.writeString(oid);
  }
}
