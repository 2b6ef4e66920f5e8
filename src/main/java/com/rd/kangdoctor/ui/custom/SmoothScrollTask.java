/*
 * Animates a picker in 10-pixel steps 5 ms apart, passing the growing offset to scrollBy up to
 * five item heights. It then corrects with adjustOffset and calls finishScroll.
 */
package com.rd.kangdoctor.ui.custom;

class SmoothScrollTask implements Runnable {
    final ScrollerNumberPicker picker;

    private final int direction;

    SmoothScrollTask(ScrollerNumberPicker picker, int direction) {
        this.picker = picker;
        this.direction = direction;
    }

    @Override
    public void run() {
        int realTotalOffset = 0;

        for (int i=0;i < picker.itemHeight * 5;realTotalOffset += 10) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            picker.scrollBy(direction > 0 ? realTotalOffset : -1 * realTotalOffset);//这里执行了滚动的视觉效果

            i+=10;
        }

        // With itemHeight 40 the loop ends with offset 200, so adjustOffset gets 190, or -190 when
        // direction is not positive.
        picker.adjustOffset(direction > 0 ? realTotalOffset - 10 : realTotalOffset * -1 + 10);

        picker.finishScroll();
    }
}
