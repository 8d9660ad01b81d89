/*
 * Holds a Canvas and a LinkedHashMap; release empties the map and drops the canvas reference.
 */
package com.tornevik.wificonsole.util.contour;

import android.graphics.Canvas;

import java.util.LinkedHashMap;

public class CanvasCache {

    private Canvas canvas;

    private LinkedHashMap cache = new LinkedHashMap();


    public void release() {
        cache.clear();
        canvas = null;
    }
}
