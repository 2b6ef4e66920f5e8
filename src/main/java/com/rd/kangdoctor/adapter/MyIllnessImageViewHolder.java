/*
 * Holds the image, time and extra layout views of one MyIllnessImageAdapter row, stored as the row
 * view's tag.
 */
package com.rd.kangdoctor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @description 本类实现病历原图控件查找
 */
class MyIllnessImageViewHolder {

    /**
     * 图片时间
     */
    public TextView timeText;
    /**
     * 原图预览
     */
    public ImageView photoImage;

    public LinearLayout minusLayout;
}
