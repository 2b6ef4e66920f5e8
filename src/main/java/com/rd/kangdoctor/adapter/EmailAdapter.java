/*
 * Binds a list of Email conversations to rows of fragment_email_item, each showing an avatar,
 * contact name, unread badge, last-message time and a preview chosen by message type. The shared
 * ImageLoader singleton and one DisplayImageOptions built in the constructor serve every avatar
 * load. Recycled rows reuse an EmailViewHolder kept as the row tag, and each branch below sets its
 * view in both outcomes so a recycled row keeps nothing from the previous conversation.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.Email;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

public class EmailAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public EmailAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		initOptions();
		
	}
	/**
	 * A loading image shows userheadpic_init, and an empty URI or failed load shows user_no_head;
	 * RGB_565 decodes two bytes per pixel with no alpha channel, half of ARGB_8888.
	 */
	private void initOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.userheadpic_init)
				.showImageForEmptyUri(R.drawable.user_no_head)
				.showImageOnFail(R.drawable.user_no_head)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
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
		EmailViewHolder holder;
		if (convertView == null) {
			holder = new EmailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_email_item, null);
			holder.headPicView = (CircleImageView) convertView.findViewById(R.id.iv_email_item_headpic);
			holder.doctorNameView = (TextView) convertView.findViewById(R.id.tv_email_item_doctname);
			holder.lastMsgView = (TextView) convertView.findViewById(R.id.tv_email_item_lastmsg);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_email_item_txt_time);
			holder.unreadView = (TextView) convertView.findViewById(R.id.tv_email_item_unreadnums);
			holder.detailButton = (Button) convertView.findViewById(R.id.btn_email_item_detail);
			convertView.setTag(holder);
		} else {
			holder = (EmailViewHolder) convertView.getTag();
		}
		Email email = (Email)items.get(position);
		final String headPicUrl= email.getHeadPic();
		// An empty URL sets the fallback picture directly instead of asking the loader, which also
		// replaces whatever a recycled row was showing.
		if(StringUtil.isEmpty(headPicUrl)){
			holder.headPicView.setImageResource(R.drawable.user_no_head);
		}else{
			imageLoader.displayImage(headPicUrl,holder.headPicView,displayOptions);
		}
		
		final int unreadCount = email.getUnreadCount();
		if(unreadCount>0){
			holder.unreadView.setText(String.valueOf(unreadCount));
			holder.unreadView.setVisibility(View.VISIBLE);
		}else{
			holder.unreadView.setVisibility(View.GONE);
		}
		holder.doctorNameView.setText(email.getContactName());
		// Only the exact empty string is shown blank; any other value must parse as a decimal
		// long, so null or non-numeric text makes parseLong throw NumberFormatException. The
		// parsed value is divided by 1000L before formatting.
		if("".equals(email.getLastTime())){
			holder.timeView.setText("");
		}else{
			holder.timeView.setText(DateUtils.formatDate(Long.parseLong(email.getLastTime())/1000L));
		}
		
		// 根据消息类型进行展示
		int type = email.getCtype();
		// Type 1 shows a picture label and type 2 a voice label; any other type shows the text
		// message itself.
		if (type == 1) {
			holder.lastMsgView.setText("[图片]");
		} else if (type == 2) {
			holder.lastMsgView.setText("[语音]");
		} else {
			
			// Text longer than 12 chars is cut to its first 12 plus an ellipsis: a 15-char message
			// shows 12 chars and "...", while one of exactly 12 shows whole.
			if(email.getLastMsg().length()>12){
				holder.lastMsgView.setText(email.getLastMsg().substring(0, 12) + "...");
			}else{
				holder.lastMsgView.setText(email.getLastMsg());
			}
			
		}
		// A new listener tied to this adapter replaces the button's previous one on every bind.
		holder.detailButton.setOnClickListener(new EmailDetailClickListener(EmailAdapter.this));
		// 防止ListView 或者GridView 在 item中处理组件焦点问题
		((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		return convertView;
	}
}
