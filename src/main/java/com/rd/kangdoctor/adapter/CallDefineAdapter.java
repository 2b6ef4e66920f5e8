/*
 * Shows a list of Notice items, each with a check box, and changes an item's selection only after
 * the user confirms in a dialog. Tapping a row's layout opens ChoosePlanDialog if its box is
 * unchecked, or CancelPlanDialog if it is checked. The confirm listeners then set the item's
 * selected flag, post an EventBus event and refresh the list. The constructor registers a
 * forwarder on the EventBus that passes each event to a Handler, and that handler clears a given
 * nsId on code 9. The owning page must call unregister to remove the forwarder. Selection lives in
 * the Notice objects, so it survives row recycling.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.CancelPlanDialog;
import com.rd.kangdoctor.dialog.ChoosePlanDialog;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Notice;

import java.util.List;

/**
 * @Class 本类实现菜单项选中状态的展示
 */
public class CallDefineAdapter extends BaseAdapter implements View.OnClickListener {

    //列表数据
    private List items;
    /**
     * Read directly by CallDefineCheckListener to create its confirmation dialog.
     */
    Context context;

    /**
     * Reassigned on every getView call, so it holds the holder of the row bound most recently;
     * uncheckMatching writes to its check box.
     */
    private CallDefineViewHolder holder; //控件对象

    /**
     * 创建事件处理监听对象
     */
    private ActivityResultListener eventListener = new CallDefineEventForwarder(this);

    /**
     * 创建用于处理监听事件返回数据的handler对象
     */
    Handler handler = new CallDefineHandler(this);

    /**
     * 构造方法
     * @param items 列表数据
     */
    public CallDefineAdapter(Context context, List items) {
        //注册监听对象
        EventBus.getInstance().register(eventListener);

        this.context = context;
        this.items = items;
    }

    /**
     * 注销监听对象，由持有本适配器的页面在销毁时调用
     */
    public void unregister() {
        // Must be given the same eventListener instance that the constructor registered, which is
        // why that instance is kept in a field.
        EventBus.getInstance().unregister(eventListener);
    }

    /**
     * Clears the selected flag on every item whose nsId differs from targetId, so at most the
     * matching items stay selected. An item with a null nsId throws here.
     */
    final void uncheckOthers(String targetId) {
        //只能选中一个
        for (int i = 0; i < items.size(); i++) {
            Notice task = (Notice) items.get(i);
            // equals is called on the item's nsId, so a null targetId clears every item. Example:
            // with nsIds A, B and C and targetId B, items A and C become unselected and B keeps
            // its flag.
            if(!task.getNsId().equals(targetId)){
                task.setSelected(false);
            }
        }
    }

    /**
     * Clears the selected flag of each item whose nsId equals targetId, unchecks the shared
     * holder's box and posts event code 8 with an empty Bundle once per match; with no match it
     * does nothing. CallDefineHandler calls it for code 9 and then rebinds the rows.
     */
    final void uncheckMatching(String targetId) {
        for (int i = 0; i < items.size(); i++) {
            Notice task = (Notice) items.get(i);
            if (task.getNsId().equals(targetId)) {
                task.setSelected(false);
                holder.checkBox.setChecked(false);

                Bundle data = new Bundle();
                EventBus.getInstance().post(8, 0, data);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list and a
        // valid position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //加载适配器数据并获得控件进行设置
        View itemView = null;
        // Inflates only when the list offers no recycled view; otherwise the holder kept in the
        // view's tag is reused, so the findViewById lookups run once per row view.
        if (convertView == null) {
            holder = new CallDefineViewHolder(this);
            itemView = LayoutInflater.from(context).inflate(R.layout.custsfcalldefine_child_item, null);//加载列表项布局
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_custsfcalldefine_child_caname);//菜单标题
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.cb_custsfcalldefine_sel);//选择框
            holder.layout = (LinearLayout) itemView.findViewById(R.id.llt_custsfcalldefine_all);//父体布局
            holder.divider = itemView.findViewById(R.id.view_custsddefine_child_view);//灰条分割线

            itemView.setTag(holder);
        } else {
            holder = (CallDefineViewHolder) convertView.getTag();
            itemView = convertView;
        }

        Notice bean = (Notice) items.get(position);

        //给相关控件赋值
        holder.nameText.setText(bean.getName());//菜单项
        // Check state and visibility are both reset from the item's flag on every bind, because a
        // recycled row still shows the previous item's state.
        holder.checkBox.setChecked(bean.isSelected());//选择按钮
        holder.checkBox.setTag(bean);//设置选择按钮的标签
        // An unselected box is INVISIBLE rather than GONE, so it keeps its space and the row text
        // does not shift.
        if(bean.isSelected()){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // These tags let onClick go from the tapped layout to its CheckBox and from there to the
        // Notice without tracking positions.
        holder.layout.setTag(holder.checkBox);//设置父布局的标签为选择按钮
        holder.layout.setOnClickListener(this);//点击父布局触发选择即选择框的点击事件
        // 设置事件监听
        holder.checkBox.setOnClickListener(new CallDefineCheckListener(this, holder.checkBox));

        //阻止子控件获取焦点
        ViewGroup viewGroup = (ViewGroup) itemView;
        // Keeps child views such as the check box from taking focus away from the row.
        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Only the row layout is handled here; the check box has its own CallDefineCheckListener.
        switch (v.getId()) {
            case R.id.llt_custsfcalldefine_all:
                // Follows the tags set in getView: layout to CheckBox, then CheckBox to Notice.
                CheckBox checkBox = (CheckBox) v.getTag();//父布局标签中的选择框
                // 获得当前的任务Item对象
                final Notice task = (Notice) checkBox.getTag();
                // false -> true
                if (!checkBox.isChecked()) {

                    // The item becomes selected only inside SelectConfirmListener; if that
                    // listener never runs, the item stays unselected.
                    ChoosePlanDialog dialog = new ChoosePlanDialog(context);
                    dialog.setSubmitListener(new SelectConfirmListener(this, dialog,task, checkBox));
                    dialog.show();

                }else{
                    // A checked box asks through CancelPlanDialog instead, and
                    // DeselectConfirmListener clears the flag.
                    CancelPlanDialog dialog = new CancelPlanDialog(context);
                    dialog.setSubmitListener(new DeselectConfirmListener(this, dialog,task, checkBox));
                    dialog.show();
                }
                break;
        }
    }

}
