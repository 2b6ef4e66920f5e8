/*
 * A single wheel listing the keys of a map sorted by EntryComparator, with each key mapped to a
 * decimal string value. setData rebuilds the list, selects the target key or the first one, stores
 * its text and integer value, and binds the listener. The wheel stays disabled while there is no
 * data or no entries. Callers read the result through getSelectedText and getSelectedValue.
 */
package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rd.kangdoctor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 单项文本选择控件
 */
public class SingleTextPicker extends LinearLayout {

    /**
     * 文本滚轮
     */
    private ScrollerNumberPicker picker;

    /**
     * 文本数据
     */
    Map data = null;

    private ArrayList items;

    private SelectionListener listener = new SingleTextSelectListener(this);

    String selectedText;

    int selectedValue;

    public SingleTextPicker(Context context) {
        super(context);
        items = new ArrayList();
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.picker_single_text, null);

        picker = (ScrollerNumberPicker) v.findViewById(R.id.picker_text);
        // Disabled until setData supplies at least one entry.
        picker.setEnabled(false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        this.setGravity(Gravity.CENTER);
        this.addView(v);
    }

    private void bindListener() {
        picker.setListener(listener);
    }

    public String getSelectedText() {
        return selectedText;
    }

    /**
     * 外部设置源数据
     *
     * @param data
     */
    public void setData(Map data, String target, boolean isAll) {
        this.data = data;
        items.clear();
        if (this.data != null) {

            if (isAll) {
                // This writes into the caller's map, which then keeps the 不限 key with value "0".
                this.data.put("不限", "0");
            }

            List newData = new ArrayList(this.data.entrySet());
            Collections.sort(newData, new EntryComparator(this));

            for (int i = 0; i < newData.size(); i++) {
                Map.Entry entry = (Map.Entry) newData.get(i);
                items.add((String) entry.getKey());
            }
        }
        // Runs even for null data, so the wheel receives the empty list.
        picker.setItems(items);
        if (this.data != null) {
            if (items.size() > 0) {
                // 初始化文本数据-设置当前选中项
                int index = 0;
                // Index 0 is kept when target is null or not among the keys.
                if (target != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (target.equals(items.get(i))) {
                            index = i;
                            break;
                        }
                    }
                }

                picker.setSelectedIndex(index);
                this.selectedText = (String) items.get(index);
                // Values must be decimal strings: an entry mapping "A" to "5" gives selectedValue
                // 5, a null value gives 0, and other text throws NumberFormatException.
                this.selectedValue = (this.data.get(this.selectedText) != null) ? Integer.parseInt((String) this.data.get(this.selectedText)) : 0;
                picker.setEnabled(true);
            } else {
                picker.setEnabled(false);
            }
        } else {
            picker.setEnabled(false);
        }
        // The listener is attached only here, once data has been set.
        bindListener();
    }

    public int getSelectedValue() {
        return selectedValue;
    }
}
