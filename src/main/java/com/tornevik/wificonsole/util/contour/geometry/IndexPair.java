package com.tornevik.wificonsole.util.contour.geometry;

public class IndexPair {
    /** Row number. */
    public int row;

    /** Column number. */
    public int col;
}
