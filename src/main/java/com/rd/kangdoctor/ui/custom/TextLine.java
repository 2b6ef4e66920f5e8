/*
 * Holds a line's height with parallel keys and values lists, which must stay the same length. For
 * height 20 and one pair a and 1, toString gives "height:20   a:1".
 */
package com.rd.kangdoctor.ui.custom;

import java.util.ArrayList;

class TextLine {
    public int height;
    public ArrayList keys;
    public ArrayList values;
    final MTextView view;

    TextLine(MTextView mtextview) {
        view = mtextview;
        keys = new ArrayList();
        values = new ArrayList();
    }

    @Override
    public String toString() {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("height:").append(height).append("   ");
        for (int i = 0; i < keys.size(); i++) {
            stringbuilder.append(keys.get(i)).append(":").append(values.get(i));
        }

        return stringbuilder.toString();
    }
}
