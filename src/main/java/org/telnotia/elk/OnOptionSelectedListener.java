/*
 * Hosts of ElkOptionsFragment implement this to open each option's screen.
 */
package org.telnotia.elk;

public interface OnOptionSelectedListener {

  void showHowToHunt();

  void showOpeningsByWmu();

}
