package com.rd.kangdoctor.ui.custom;

import java.util.Comparator;

class SpanComparator implements Comparator<SpanSegment> {
    final MTextView view;
    SpanComparator(MTextView paramMTextView) {
        this.view = paramMTextView;
    }

    @Override
    public int compare(SpanSegment paramSpanSegment1, SpanSegment paramSpanSegment2) {
        return compareStart(paramSpanSegment1, paramSpanSegment2);
    }

    public int compareStart(SpanSegment paramSpanSegment1, SpanSegment paramSpanSegment2) {
        // Orders segments by ascending start. Equal starts compare as 0, so a stable sort keeps
        // their original order.
        return paramSpanSegment1.start - paramSpanSegment2.start;
    }
}
