package org.telnotia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a how-to page: its type is "text" (the path is the text itself) or "image" (the
 * path is a drawable name without extension).
 */
public class PageMaterial implements Parcelable {
  public static final Parcelable.Creator<PageMaterial> CREATOR = new PageMaterialCreator();

  private final String type;
  private final String path;

  public PageMaterial(String type, String path) {
    this.type = type;
    this.path = path;
  }

  PageMaterial(Parcel in) {
    this(in.readString(), in.readString());
  }

  public String getType() {
    return type;
  }

  public String getPath() {
    return path;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order must match the Parcel constructor: type, then path.
    out.writeString(type);
    out.writeString(path);
  }
}
