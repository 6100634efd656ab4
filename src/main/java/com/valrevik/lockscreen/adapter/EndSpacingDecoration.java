/*
 * Fixes SpaceItemDecoration's two arguments at 1 and 4, so callers pass nothing.
 */
package com.valrevik.lockscreen.adapter;

/**
 * A small gap to the right of each thumbnail in a horizontal list, none after the last.
 */
public class EndSpacingDecoration extends SpaceItemDecoration {
    public EndSpacingDecoration() {
        super(1, 4);
    }
}
