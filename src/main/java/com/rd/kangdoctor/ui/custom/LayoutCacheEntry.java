package com.rd.kangdoctor.ui.custom;

import java.util.ArrayList;

/**
 * Plain holder of layout fields; only view is set, and items stays null until assigned.
 */
class LayoutCacheEntry {
    public int width;
    public int gravity;
    public float scale;
    public float weight;
    public int lineIndex;
    public int lineCount;
    ArrayList items;
    // Cached measurement of MTextView: text size and width it was laid out for, widest line,
    // single-line width (-1 when wrapped), total height and a serial number for the cache.
    float textSize;
    float maxLineWidth;
    int singleLineWidth;
    int height;
    int serial;
    final MTextView view;

    LayoutCacheEntry(MTextView mtextview) {
        view = mtextview;
    }
}
