/*
 * Binds ValueOption items to single-line rows that show each option's name. Row views are reused
 * through a FollowCaidanViewHolder kept in the view tag.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ValueOption;

import java.util.ArrayList;
import java.util.List;

/**
 * @Class 本类实现菜单列表的加载
 */
public class FollowCaidanAdapter extends BaseAdapter {

    private Context context;
    /**
     * 菜单项
     */
    private List items = new ArrayList();


    public FollowCaidanAdapter(Context context, List items) {
        this.context = context;
        // Replaces the empty list from the field initializer, so passing null leaves items null
        // and getCount reports zero.
        this.items = items;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView still expect a non-null list.
        return items != null ? items.size() : 0;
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

        FollowCaidanViewHolder holder = null;

        //加载菜单列表并获得控件
        if (convertView == null) {
            // A new holder is created only for a freshly inflated row; the holder receives this
            // adapter.
            holder = new FollowCaidanViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.sendfollowcaidan1_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_sendfollowcaidan1_name);//菜单名称
            convertView.setTag(holder);
        } else {
            holder = (FollowCaidanViewHolder) convertView.getTag();
        }

        // The cast requires every element of the list to be a ValueOption.
        ValueOption bean = (ValueOption) items.get(position);
        holder.nameText.setText(bean.getName());//设置菜单名称
        this.notifyDataSetChanged();//刷新列表

        return convertView;
    }

}
