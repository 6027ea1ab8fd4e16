/*
 * Stand-in for the material library's bottom sheet behavior: only the values its saved state
 * keeps, with the library's starting values (collapsed, fit to contents).
 */
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** State: 3 expanded, 4 collapsed, 5 hidden. */
    public int N = 4;
    /** Peek height. */
    public int e;
    /** Fit to contents. */
    public boolean b = true;
    /** Hideable. */
    public boolean I;
    /** Skip collapsed. */
    public boolean J;
}
