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
    final MTextView view;

    LayoutCacheEntry(MTextView mtextview) {
        view = mtextview;
    }
}
