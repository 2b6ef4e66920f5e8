package com.rd.kangdoctor.ui.custom;

import java.util.Comparator;
import java.util.Map;

/**
 * 按编码数值从小到大排列字典项（Map.Entry：文字 → 编码字符串），编码不是数字的排在后面并按文字排序。
 */
class EntryComparator implements Comparator {
    final SingleTextPicker picker;

    EntryComparator(SingleTextPicker picker) {
        this.picker = picker;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Map.Entry left = (Map.Entry) lhs;
        Map.Entry right = (Map.Entry) rhs;
        long leftCode = toCode(left.getValue());
        long rightCode = toCode(right.getValue());
        if (leftCode != rightCode) {
            return leftCode < rightCode ? -1 : 1;
        }
        return String.valueOf(left.getKey()).compareTo(String.valueOf(right.getKey()));
    }

    private static long toCode(Object value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
