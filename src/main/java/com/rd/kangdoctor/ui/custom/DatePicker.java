/*
 * Builds a date chooser from three ScrollerNumberPicker wheels whose entries are decimal strings:
 * years from beginYear to the current year, months 1 to 12, and days. The constructor fills the
 * lists, inflates the layout and selects the requested values. It then attaches listeners that
 * write selectedYear, selectedMonth and selectedDay. The month listener also rebuilds the day list
 * for the chosen year and month, and the getters return the stored strings.
 */
package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.DateUtils;

import java.util.ArrayList;

/**
 * 带年月日选项的日期控件
 */
public class DatePicker extends LinearLayout {
    /**
     * 年滚轮
     */
    private ScrollerNumberPicker yearPicker;

    /**
     * 月滚轮
     */
    private ScrollerNumberPicker monthPicker;

    /**
     * 日滚轮
     */
    ScrollerNumberPicker dayPicker;

    /**
     * 天选项框背景
     */
    private LinearLayout dayLayout;

    /**
     * 月选项框背景
     */
    private LinearLayout monthLayout;

    /**
     * 日选项框文本
     */
    private TextView dayText;

    /**
     * 月选项框文本
     */
    private TextView monthText;

    /**
     * 年数据
     */
    private ArrayList years;

    /**
     * 月数据
     */
    private ArrayList months;

    /**
     * 日数据
     */
    ArrayList days;

    /**
     * Each listener holds this view and writes its package-visible selected fields and day list
     * directly.
     */
    private SelectionListener yearListener = new YearSelectListener(
            this);
    private SelectionListener monthListener = new MonthSelectListener(
            this);
    private SelectionListener dayListener = new DaySelectListener(
            this);

    String selectedYear;
    String selectedMonth;
    String selectedDay;

    /**
     * Order matters: initView needs the lists already built, and bindListeners needs the wheels
     * that initView looks up, since they are null before it.
     */
    public DatePicker(Context context, int checkedYear, int checkedMonth, int checkedDay, int beginYear) {
        super(context);
        initLists(beginYear);
        initView(context, checkedYear, checkedMonth, checkedDay);
        bindListeners();
    }

    private void initLists(int beginYear) {
        // A beginYear of zero or less falls back to 1900.
        int tempBeginYear = 1900;
        if (beginYear > 0) {
            tempBeginYear = beginYear;
        }
        // DateUtils.getYear is given seconds, hence the millisecond clock divided by 1000; with
        // beginYear 2000 the list runs from "2000" to the current year.
        int to = DateUtils.getYear(DateUtils.getNowMillis() / 1000L);
        int from = tempBeginYear;
        years = new ArrayList();
        for (int i = from; i <= to; i++) {
            years.add(String.valueOf(i));
        }

        months = new ArrayList();
        for (int i = 1; i < 13; i++) {
            months.add(String.valueOf(i));
        }

        days = new ArrayList();
        // The initial days are for January of the first year, so there are always 31 entries.
        for (int i = 1; i <= getDaysInMonth(from, 1); i++) {
            days.add(String.valueOf(i));
        }
    }

    private void initView(Context context, int checkedYear, int checkedMonth, int checkedDay) {
        View v = LayoutInflater.from(context).inflate(R.layout.picker_date, null);
        dayLayout = (LinearLayout) v.findViewById(R.id.lly_dialg_day);
        dayText = (TextView) v.findViewById(R.id.txt_dialg_day);
        monthLayout = (LinearLayout) v.findViewById(R.id.lly_dialg_month);
        monthText = (TextView) v.findViewById(R.id.txt_dialg_month);
        yearPicker = (ScrollerNumberPicker) v.findViewById(R.id.picker_year);
        // 年：选中checkedYear
        yearPicker.setItems(years);
        // Index 0 stays when checkedYear is 0 or not in the list; for years starting at 1900,
        // checkedYear 1985 matches at index 85.
        int yearIndex = 0;
        if (checkedYear != 0) {
            for (int i = 0; i < years.size(); i++) {
                if (Integer.valueOf((String) years.get(i)) == checkedYear) {
                    yearIndex = i;
                    break;
                }
            }
        }
        yearPicker.setSelectedIndex(yearIndex);
        selectedYear = (String) years.get(yearIndex);

        // 月：选中checkedMonth
        monthPicker = (ScrollerNumberPicker) v.findViewById(R.id.picker_month);
        monthPicker.setItems(months);
        // Same search for the month, so checkedMonth 3 gives index 2.
        int monthIndex = 0;
        if (checkedMonth != 0) {
            for (int i = 0; i < months.size(); i++) {
                if (Integer.valueOf((String) months.get(i)) == checkedMonth) {
                    monthIndex = i;
                    break;
                }
            }
        }
        monthPicker.setSelectedIndex(monthIndex);
        selectedMonth = (String) months.get(monthIndex);

        // 日：选中checkedDay
        dayPicker = (ScrollerNumberPicker) v.findViewById(R.id.picker_day);
        dayPicker.setItems(days);
        // The day search runs against the 31-entry initial list.
        int dayIndex = 0;
        if (checkedDay != 0) {
            for (int i = 0; i < days.size(); i++) {
                if (Integer.valueOf((String) days.get(i)) == checkedDay) {
                    dayIndex = i;
                    break;
                }
            }
        }
        dayPicker.setSelectedIndex(dayIndex);
        selectedDay = (String) days.get(dayIndex);

        // Fills the parent and centers the inflated layout inside it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        this.setGravity(Gravity.CENTER);
        this.addView(v);
    }

    private void bindListeners() {
        yearPicker.setListener(yearListener);
        monthPicker.setListener(monthListener);
        dayPicker.setListener(dayListener);
    }

    /**
     * 获取现在月的总天数
     *
     * @param y
     * @param month
     * @return
     */
    public int getDaysInMonth(int y, int month) {
        int[] monthDays = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
                30, 31};
        // Gregorian leap rule for February: 2024 and 2000 give 29, and 1900 gives 28. The array is
        // rebuilt on each call, so the change never carries over. A month outside 1..12 throws
        // ArrayIndexOutOfBoundsException.
        if (2 == month) {
            if (y % 4 == 0) {
                if (y % 100 == 0) {
                    if (y % 400 == 0) {
                        monthDays[1] = 29;
                    }
                } else {
                    monthDays[1] = 29;
                }

            }
        }
        return monthDays[month - 1];
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public String getSelectedMonth() {
        return selectedMonth;
    }

    public String getSelectedDay() {
        return selectedDay;
    }
}
