/*
 * Holds one row of a ScrollerNumberPicker: its index and text, its top y in position, and a live
 * drag offset in scrollOffset. scroll folds a move into position and clears the offset. draw,
 * isVisible and isSelected test position plus scrollOffset against the picker's viewHeight and
 * itemHeight. The selected row uses selectedColor and grows toward maxTextSize near the center;
 * the other rows use normalColor at minTextSize.
 */
package com.rd.kangdoctor.ui.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class PickerItem {
    public int index;
    public String text;
    private Paint paint;
    public int left;
    private Rect bounds;
    public int position;
    public int scrollOffset;
    final ScrollerNumberPicker picker;

    public PickerItem(ScrollerNumberPicker picker) {
        this.picker = picker;
        index = 0;
        text = "";
        left = 0;
        position = 0;
        scrollOffset = 0;
    }

    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    public void draw(Canvas c) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (bounds == null) {
            bounds = new Rect();
        }

        if (isSelected()) {
            paint.setColor(picker.selectedColor);

            float currentDistanceToCenter = getDistanceToCenter();
            if (!(currentDistanceToCenter > 0)) {
                currentDistanceToCenter = currentDistanceToCenter * -1;
            }

            float textSizeRange = picker.maxTextSize - picker.minTextSize;
            // Example: min 14, max 20, itemHeight 40 and distance 10 give 14 + 6 * 0.75 = 18.5.
            float selectedTextSize = picker.minTextSize + textSizeRange * (1 - (currentDistanceToCenter/picker.itemHeight));
            paint.setTextSize(selectedTextSize);
        } else {
            paint.setColor(picker.normalColor);
            paint.setTextSize(picker.minTextSize);

        }

        paint.getTextBounds(text, 0, text.length(), bounds);

        if (isVisible()) {
            // The text is centered horizontally on the picker width and vertically in the row.
            c.drawText(text, left + picker.width / 2F - bounds.width() / 2, position + scrollOffset + picker.itemHeight / 2 + bounds.height() / 2, paint);
        }

    }

    public boolean isVisible() {
        if (position + scrollOffset > picker.viewHeight) {
            return false;
        }

        // Reads bounds, which draw creates, so this must run after draw has set it up.
        if(position + scrollOffset + picker.itemHeight/2 + bounds.height()/2 >= 0){
            return true;
        }
        return false;
    }

    public void scroll(int offset) {
        this.scrollOffset = 0;
        position = position + offset;
    }

    public boolean isSelected() {
        // With viewHeight 200 and itemHeight 40 the band is 82 to 118. A row counts as selected if
        // its top or bottom lies in the band or it spans the band, so a row with top 70 and bottom
        // 110 qualifies.
        if ((((float) position + scrollOffset) >= (float) picker.viewHeight / 2 - picker.itemHeight / 2 + 2 && ((float) position + scrollOffset) <= (float)picker.viewHeight / 2 + picker.itemHeight / 2 - 2) ||
                ((((float) position + scrollOffset) + picker.itemHeight) >= (float)picker.viewHeight / 2 - picker.itemHeight / 2 + 2 && ((float) position + scrollOffset) + picker.itemHeight <= (float)picker.viewHeight / 2 + picker.itemHeight / 2 - 2) ||
                (((float) position + scrollOffset) <= (float)picker.viewHeight / 2 - picker.itemHeight / 2 + 2 && ((float) position + scrollOffset) + picker.itemHeight >= (float)picker.viewHeight / 2 + picker.itemHeight / 2 - 2)) {
            return true;
        }
        return false;
    }

    public float getDistanceToCenter() {
        float viewCenterY = picker.viewHeight/2F;
        // viewHeight 200 and itemHeight 40 give 80, so a row at 70 is 10 away.
        float selectTop = viewCenterY - picker.itemHeight/2;
        return selectTop - ((float) position + scrollOffset);
    }
}
