/*
 * Stores the chosen year text in DatePicker; the day list is rebuilt only when the month changes.
 */
package com.rd.kangdoctor.ui.custom;

/**
 * 年事件处理器
 */
class YearSelectListener implements SelectionListener {
    final DatePicker view;

    YearSelectListener(DatePicker view) {
        this.view = view;
    }


    @Override
    public void onItemSelected(int id, String text) {
        view.selectedYear = text;
    }
}
