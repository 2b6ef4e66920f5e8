/*
 * Binds ShopInfo items to rows that show only each item's content text. Row views are inflated
 * once and keep their TextView in a MailModelViewHolder stored as the view tag, so recycled rows
 * skip the lookup.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ShopInfo;

import java.util.List;

/**
 * @Class 本类实现列表内容的加载
 */
public class MailModelAdapter extends BaseAdapter {

    private Context context;
    /**
     * 列表数据
     */
    private List items;


    public MailModelAdapter(Context context, List items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MailModelViewHolder holder = null;

        if (convertView == null) {
            // Only a freshly inflated row gets a new holder; a recycled row reuses the holder from
            // its tag.
            holder = new MailModelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mail_model_act_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_mail_model_item_content);

            convertView.setTag(holder);
        } else {
            holder = (MailModelViewHolder) convertView.getTag();
        }

        // The cast requires every element to be a ShopInfo.
        ShopInfo item = (ShopInfo) items.get(position);
        // Only the content text is shown; it must be reset on each call because the row may be
        // recycled.
        holder.contentText.setText(item.getContent());

        return convertView;
    }

}
