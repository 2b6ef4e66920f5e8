/*
 * Records the chosen month and rebuilds DatePicker's day list for selectedYear and that month. It
 * then loads the list into the day wheel and resets the day to the first entry.
 */
package com.rd.kangdoctor.ui.custom;

import java.util.ArrayList;

/**
 * 月事件处理器
 */
class MonthSelectListener implements SelectionListener {
    final DatePicker view;

    MonthSelectListener(DatePicker view) {
        this.view = view;
    }


    @Override
    public void onItemSelected(int id, String text) {
        view.selectedMonth = text;

        view.days = new ArrayList();
        // For year 2024 and month 2 this yields 29 entries.
        for (int i = 1; i <= view.getDaysInMonth(Integer.parseInt(view.selectedYear),
                Integer.parseInt(view.selectedMonth)); i++) {
            view.days.add(String.valueOf(i));
        }
        view.dayPicker.setItems(view.days);
        view.dayPicker.setSelectedIndex(0);
        view.selectedDay = (String) view.days.get(0);
    }
}
