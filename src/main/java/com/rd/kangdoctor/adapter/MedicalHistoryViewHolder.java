package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * @description 本类实现记录列表项布局控件
 */
class MedicalHistoryViewHolder {

    /**
     * 时间
     */
    public TextView timeText;
    /**
     * 说明
     */
    public TextView descText;

}
