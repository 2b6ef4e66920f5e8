/*
 * Orders SpanSegment objects by ascending start index; segments with equal starts compare as
 * equal, and the view is not consulted.
 */
package com.rd.kangdoctor.ui.custom;

import java.util.Comparator;

class SpanComparator implements Comparator<SpanSegment> {
    final MTextView view;
    SpanComparator(MTextView view) {
        this.view = view;
    }

    @Override
    public int compare(SpanSegment left, SpanSegment right) {
        return compareStart(left, right);
    }

    public int compareStart(SpanSegment left, SpanSegment right) {
        return left.start - right.start;
    }
}
