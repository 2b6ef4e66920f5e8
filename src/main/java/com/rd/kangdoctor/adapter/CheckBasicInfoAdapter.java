/*
 * Shows lab result rows in a ListView: a name, a unit, a value cut to five characters, a low~high
 * range and a checkbox image chosen from the item's flag. getView inflates check_basic_info_item
 * only when no recycled view is passed and caches its views in a CheckBasicInfoHolder tag. It then
 * refills every view on each call, so a recycled row keeps none of the previous item's content.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.LabItem;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckBasicInfoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced by the constructor's list, which is held rather than copied, so changes made by the
     * caller are what the rows show.
     */
    private List items = new ArrayList();

    public CheckBasicInfoAdapter(Context context , List list) {
        this.context = context;
        this.items = list;
    }

    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getView or getItem for one.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        CheckBasicInfoHolder holder = null;

        if (convertView == null) {
            holder = new CheckBasicInfoHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.check_basic_info_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_check_basc_info_item_chname);
            holder.unitText = (TextView) convertView.findViewById(R.id.txt_check_basc_info_item_unit);
            holder.valueText = (TextView) convertView.findViewById(R.id.txt_check_basc_info_item_value);
            holder.rangeText = (TextView) convertView.findViewById(R.id.txt_check_basc_info_item_upanddownunit);
            holder.photo = (ImageView) convertView.findViewById(R.id.img_check_basc_info_item_photo);
            holder.flagBox = (CheckBox) convertView.findViewById(R.id.txt_check_basc_info_item_flag);
            convertView.setTag(holder);

        } else {
            holder = (CheckBasicInfoHolder) convertView.getTag();
        }

        LabItem item = (LabItem) items.get(position);
        holder.nameText.setText(StringUtil.isEmpty(item.getName()) ? "" : item.getName());
        holder.unitText.setText(StringUtil.isEmpty(item.getUnit()) ? "" : item.getUnit());
        // A value longer than five characters keeps its first five plus "...": "123.456" becomes
        // "123.4...". A value of five characters or fewer shows as is.
        holder.valueText.setText(StringUtil.isEmpty(item.getValue()) ? "" : (item.getValue().length() > 5 ? item.getValue().substring(0 , 5) + "..." : item.getValue()));
        // A range shows only when both bounds are present, e.g. low "3.5" and high "5.5" give
        // "3.5~5.5". Otherwise the text is cleared so a recycled row drops its old range.
        if(!StringUtil.isEmpty(item.getHigh()) &&  !StringUtil.isEmpty(item.getLow())) {
            holder.rangeText.setText(item.getLow() + "~" + item.getHigh());
        }
        else {
            holder.rangeText.setText("");
        }

        holder.photo.setVisibility(View.INVISIBLE);
        // Only a flag whose string form is exactly "1" gets check_normal; any other value gets
        // check_not.
        if(StringUtil.isEmpty(String.valueOf(item.getFlag())) || !String.valueOf(item.getFlag()).equals("1")) {
            holder.flagBox.setButtonDrawable(R.drawable.check_not);
        }else {
            holder.flagBox.setButtonDrawable(R.drawable.check_normal);
        }

        return convertView;
    }
}
