package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * @Class 本类实现获取个人中心页面控件对象
 */
class MeMenuViewHolder {

    /**
     * 菜单标题
     */
    public TextView titleText;

}
