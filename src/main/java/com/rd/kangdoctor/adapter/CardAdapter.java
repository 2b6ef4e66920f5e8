/*
 * Supplies a ListView or GridView with one card row per UserProfile in the given list, reusing
 * inflated rows through a HomeCardViewHolder stored as each row's tag. Each bind fills the four
 * text views from the profile, formats the check time through DateUtils and blocks focus on the
 * row's children.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.util.DateUtils;

import java.util.List;

/**
 * Lists nursing item cards: the name, the title as content and the source.
 */
public class CardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list whose elements getView casts to UserProfile; it may be null, which getCount reports
	 * as zero rows.
	 */
	private List items;

	public CardAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeCardViewHolder holder;
		// Only a fresh row is inflated and searched with findViewById; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new HomeCardViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_card_item_others, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_books_card_item_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_books_card_item_content);// 内容
			holder.dateView= (TextView) convertView.findViewById(R.id.tv_books_card_item_date);
			holder.fromNameView = (TextView) convertView.findViewById(R.id.tv_books_card_item_fromname);
			convertView.setTag(holder);
		} else {
			holder = (HomeCardViewHolder) convertView.getTag();
		}
		UserProfile card = (UserProfile)items.get(position);
		holder.titleView.setText(card.getName());
		// The check time is divided by 1000L with integer division before formatting, so 1999
		// becomes 1, as in the other formatDate calls here.
		holder.dateView.setText(DateUtils.formatDate(card.getCheckTime()/1000L));
		holder.contentView.setText(card.getTitle());
		holder.fromNameView.setText("来源："+card.getSource());
		// 防止ListView 或者GridView 在 item中处理组件焦点问题
		((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		return convertView;
	}
}
