/*
 * The adapter itself is the click listener for every row's delete icon. getView stores the row's
 * LoginUser as the icon's tag and onClick reads it back, so no per-row listener objects are made.
 * Rows are inflated through one LayoutInflater built from the activity, and their views are cached
 * in a UserLoginExtHolder tag.
 */
package com.rd.kangdoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.LoginUser;
import com.rd.kangdoctor.ui.UserLoginExt_Act;

import java.util.List;

/**
 * Lists saved account names; tapping a row's delete icon asks the activity to remove that account
 * by its user id.
 */
public class UserLoginExtAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Kept so that onClick can call removeAccount on it; the inflater is built from it once in the
     * constructor.
     */
    private UserLoginExt_Act activity;
    private List items;
    private LayoutInflater inflater;

    public UserLoginExtAdapter(UserLoginExt_Act activity, List items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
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
        UserLoginExtHolder holder = null;
        if (convertView == null) {
            holder = new UserLoginExtHolder(this);
            convertView = inflater.inflate(R.layout.userloginext_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.txt_userlogin_item_username);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.img_userLogin_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (UserLoginExtHolder) convertView.getTag();
        }

        LoginUser item = (LoginUser) items.get(position);
        // The row shows the user id itself as its name.
        holder.nameText.setText(item.getUserId());
        // The tag is set again on every bind, so a recycled icon refers to the user now shown, not
        // the one it was inflated for.
        holder.deleteButton.setTag(item);
        holder.deleteButton.setOnClickListener(this);
        return convertView;
    }

    public void onClick(View v) {
        // Views are told apart by id, and any view other than the delete icon is ignored.
        switch (v.getId()) {
            case R.id.img_userLogin_item_delete:
                LoginUser item = (LoginUser) v
                        .getTag();
                // The account is removed by user id, so two rows with the same user id are not
                // told apart.
                activity.removeAccount(item.getUserId());
                break;
            default:
                break;
        }
    }
}
