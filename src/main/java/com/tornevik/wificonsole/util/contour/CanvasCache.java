package com.tornevik.wificonsole.util.contour;

import android.graphics.Canvas;

import java.util.LinkedHashMap;

public class CanvasCache {

    private Canvas canvas;

    private LinkedHashMap cache;


    public void release() {
        cache.clear();
        canvas = null;
    }
}
