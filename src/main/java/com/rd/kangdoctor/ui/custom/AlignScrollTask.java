/*
 * Snaps a ScrollerNumberPicker's items into place, then reports the item that ends up selected.
 * Each pass moves every item in picker.items one pixel and posts message 1 to picker.handler so
 * the view redraws, with 2 ms between passes. A last pass applies the loop counter's leftover
 * value. The final loop calls the selection listener for the first item whose isSelected is true,
 * at most once.
 */
package com.rd.kangdoctor.ui.custom;

import android.os.Message;

import java.util.Iterator;

class AlignScrollTask implements Runnable {
    final ScrollerNumberPicker picker;

    private final int distance;

    AlignScrollTask(ScrollerNumberPicker picker, int distance) {
        this.picker = picker;
        this.distance = distance;
    }

    @Override
    public void run() {
        int direction = distance > 0 ? 1 : -1;

        // Step count is the size of distance: for distance -3, direction is -1, step is 3, and the
        // loop makes two one-pixel passes with i at 2 and 1.
        int step = distance > 0 ? distance : distance*-1;
        int i;
        for(i = step - 1; i > 0; i --) {
            for(@SuppressWarnings("rawtypes")
            Iterator iterator = picker.items.iterator(); iterator.hasNext();) {
                PickerItem item = (PickerItem)iterator.next();
                item.scroll(direction);
            }
            Message message = new Message();
            message.what = 1;
            picker.handler.sendMessage(message);
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // remaining offset once the step count is used up
        for(@SuppressWarnings("rawtypes")
        Iterator iterator = picker.items.iterator(); iterator.hasNext();) {
            PickerItem item = (PickerItem)iterator.next();
            item.scroll(i * direction);
        }

        Message message = new Message();
        message.what = 1;
        picker.handler.sendMessage(message);

        //当控件滚动结束后，自动选中相应选项，并移动到相应位置
        try {
            Thread.sleep(2L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for(@SuppressWarnings("rawtypes")
        Iterator iterator = picker.items.iterator(); iterator.hasNext();) {
            PickerItem item = (PickerItem)iterator.next();
            if (item.isSelected()) {
                if(picker.selectionListener != null){
                    picker.selectionListener.onItemSelected(item.index, item.text);
                }
                break;
            }
        }
    }
}
