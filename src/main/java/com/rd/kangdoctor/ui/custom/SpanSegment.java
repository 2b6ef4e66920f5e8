/*
 * Records one span of MTextView text: its start, end, text and tag.
 */
package com.rd.kangdoctor.ui.custom;

class SpanSegment {
    public int start;
    public int end;
    public CharSequence text;
    public Object tag;
    final MTextView view;

    SpanSegment(MTextView mtextview) {
        view = mtextview;
    }
}
