/*
 * Shows a case history list of ArticleItem rows, each with an organisation name and a creation
 * time. getView inflates usercasehis_item only when no recycled view is passed and caches its
 * views in a UserCaseHisHolder tag. On every bind it resets the name, the divider visibility and
 * the date, so recycled rows carry nothing over.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ArticleItem;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCaseHisAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; a null list is allowed and counts as empty.
     */
    private List items = new ArrayList();
    private Context context;

    public UserCaseHisAdapter(Context context , List list) {
        this.context = context;
        this.items = list;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        UserCaseHisHolder holder = null;

        if (convertView == null) {
            holder = new UserCaseHisHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.usercasehis_item, null);
            holder.hospitalName = (TextView) convertView.findViewById(R.id.txt_usercasehis_item_hospitalname);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_usercasehis_item_date);
            holder.divider = convertView.findViewById(R.id.view_usercasehis_item_view);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_usercasehis_item_mzFlag);

            convertView.setTag(holder);

        } else {
            holder = (UserCaseHisHolder) convertView.getTag();
        }

        // Every list element must be an ArticleItem, or the cast throws ClassCastException.
        ArticleItem item = (ArticleItem) items.get(position);
        String name = item.getCreateOrg();
        // The organisation is looked up in table 0; an empty one shows blank text.
        holder.hospitalName.setText(StringUtil.isEmpty(name) ? "" : HealthOptionManager.getInstance().lookupKey(0 , name));

        // Every row but the last hides its divider; the last shows it.
        if(position != (items.size() - 1)) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The date text is read from the item's creation time field (bcreateat).
        holder.dateText.setText(StringUtil.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());

        return convertView;
    }
}
