package org.telnotia;

/**
 * Two values typed as Object, cast back by their users: a WMU's marker options and polygon options
 * in WmuOverlayLoader, a row's main text and sub text in MixedItemAdapter.
 */
public class Pair {
    /**
     * Nothing checks the types, so a wrong cast by a user fails only at run time with
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
