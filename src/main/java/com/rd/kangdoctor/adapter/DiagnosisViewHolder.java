package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * @description 诊断列表项布局控件
 */
class DiagnosisViewHolder {

    /**
     * 诊断时间
     */
    public TextView timeText;
    /**
     * 诊断结果
     */
    public TextView resultText;

}
