/*
 * A host activity implements this callback to receive help option taps by list position.
 */
package org.telnotia;

public interface OnHelpOptionSelectedListener {
  public void onHelpOptionSelected(int position);
}
