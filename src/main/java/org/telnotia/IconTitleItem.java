/*
 * Holds an icon drawable resource id and a title string, with no setters, for IconTitleAdapter
 * rows.
 */
package org.telnotia;

public class IconTitleItem {
  private int iconResId;
  private String title;
  
  IconTitleItem(int iconResId, String title) {
    this.iconResId = iconResId;
    this.title = title;
  }
  
  public int getIconResId() {
    return iconResId;
  }
  
  public String getTitle() {
    return title;
  }
}
