/*
 * Stores the chosen entry's text as DatePicker's selected day; the index is not used.
 */
package com.rd.kangdoctor.ui.custom;

/**
 * 日事件处理器
 */
class DaySelectListener implements SelectionListener {
    final DatePicker view;

    DaySelectListener(DatePicker view) {
        this.view = view;
    }


    @Override
    public void onItemSelected(int id, String text) {
        view.selectedDay = text;
    }
}
