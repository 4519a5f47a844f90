package org.telnotia;

/**
 * SEASON_YEAR is a compile-time constant, so classes using it must be recompiled when it changes.
 */
public final class OpeningsConstants {
  /** The regulations' season that the bundled openings belong to; saved openings are kept under it. */
  public static final int SEASON_YEAR = 2015;
}
