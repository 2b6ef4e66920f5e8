/*
 * Binds MetricItem items to menu rows whose single title comes from each item's report name. Row
 * views keep their TextView in a MeMenuViewHolder stored as the view tag, so recycled rows skip
 * the lookup.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.MetricItem;

import java.util.List;

/**
 * @Class 本类实现功能菜单的加载
 */
public class MeMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * 菜单内容list
     */
    private List items;


    public MeMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list and a
        // valid position.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MeMenuViewHolder holder = null;

        //加载功能菜单列表并获得控件
        if (convertView == null) {
            // Only a freshly inflated row gets a new holder.
            holder = new MeMenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_me_listview_item, null);//加载每一项ListView布局
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_fragment_me_item); //标题

            convertView.setTag(holder);
        } else {
            holder = (MeMenuViewHolder) convertView.getTag();//加载缓存ListView布局
        }

        // 加载显示功能菜单内容
        MetricItem item = (MetricItem) items.get(position);
        // The menu title comes from the item's report name.
        holder.titleText.setText(item.getReportName());

        return convertView;
    }

}
