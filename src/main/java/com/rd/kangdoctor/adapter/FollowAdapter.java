/*
 * Binds ChatContact follow-up rows, each with patient details, an unread count, a head picture and
 * three action links whose listeners start a chat, send a card or view a card. The adapter also
 * holds a doctor id and begin and end time strings that LookCardClickListener reads when clicked.
 * Its constructor registers a FollowEventForwarder on the EventBus, which relays results into
 * TimeRangeHandler, where codes 14 and 15 rewrite the time range. The owner must call unregister
 * when done.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.ChatContact;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

public class FollowAdapter extends BaseAdapter {
  /**
   * Returning false makes ListView ask isEnabled per position, and isEnabled refuses every row, so
   * rows take no list clicks or selection and only the child views' listeners react.
   */
  @Override
  public boolean areAllItemsEnabled()
  {
    return false;
  }

  private List items;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  Context context;
  /**
   * The forwarder is registered with the event bus in the constructor and receives time-range
   * events until the owner calls unregister.
   */
  private ActivityResultListener eventListener = new FollowEventForwarder(this);
  /**
   * Package-private so the click listeners and TimeRangeHandler can read and write them;
   * LookCardClickListener reads them at click time, so a range changed after binding reaches the
   * next click.
   */
  String doctorId,beginTime,endTime;
  private void initOptions()
  {
    displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_no_head)
        .showImageForEmptyUri(R.drawable.user_no_head)
        .showImageOnFail(R.drawable.user_no_head).cacheInMemory(true)
        .cacheOnDisc(true).considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  public FollowAdapter(Context context, List items,String doctorId,String beginTime,String endTime) {
    this.context = context;
    this.items = items;
    this.doctorId = doctorId;
    this.beginTime = beginTime;
    this.endTime = endTime;
    EventBus.getInstance().register(this.eventListener);
	
}

  public void unregister() {
    EventBus.getInstance().unregister(this.eventListener);
  }

  /**
   * Field initializers run before the constructor body, so this handler exists before the
   * forwarder is registered; its no-argument Handler constructor binds it to the constructing
   * thread's Looper.
   */
  Handler handler = new TimeRangeHandler(this);
 
  
  /**
   * Does nothing for an empty URL; imageLoader and displayOptions are assigned only inside
   * getView, so a call needs at least one getView first.
   */
  public void loadHeadPic(String url, final CircleImageView headPic) {
		if (!StringUtil.isEmpty(url)) {
			imageLoader.displayImage(url, headPic, displayOptions);
		}
	}

@Override
public int getCount()
{
	return items != null ? items.size() : 0;
}

@Override
public Object getItem(int position)
{
	return items.get(position);
}

@Override
public long getItemId(int position)
{
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent)
{
	FollowViewHolder holder;
    if (convertView == null) {  
    	holder = new FollowViewHolder();
    	convertView = LayoutInflater.from(context).inflate(R.layout.fragment_follow_item, null);  
		holder.sendMsgView = (TextView) convertView.findViewById(R.id.txt_follow_item_sendmsg);//发消息
		holder.sendCardView = (TextView) convertView.findViewById(R.id.txt_follow_item_sendfollowcard);//建议卡
		holder.lookCardView = (TextView) convertView.findViewById(R.id.txt_follow_item_lookcard);//查看卡
		
		holder.photoView = (CircleImageView) convertView.findViewById(R.id.img_follow_item_photo);//图片
		holder.nameView = (TextView) convertView.findViewById(R.id.txt_follow_item_name);//用户名
		holder.topNameView = (TextView) convertView.findViewById(R.id.txt_follow_item_topname);//别名
		holder.birthdayView = (TextView) convertView.findViewById(R.id.txt_follow_item_brithday);//生日
		holder.phoneView = (TextView) convertView.findViewById(R.id.txt_follow_item_phone);//电话
		
		holder.chinaMedicineView = (TextView) convertView.findViewById(R.id.txt_follow_item_chinamedicine);//中药处方
		holder.numberView = (TextView) convertView.findViewById(R.id.txt_follow_item_number);//未读消息数
		holder.phoneIconView = (ImageView) convertView.findViewById(R.id.img_follow_item_phone);
		holder.sexIconView = (ImageView)convertView.findViewById(R.id.img_follow_item_sex);//性别
		convertView.setTag(holder);
    }else {  
		holder = (FollowViewHolder) convertView.getTag();
		
	}
    // Each bind writes every view, either with a value or a blank or hidden state, because a
    // recycled convertView still shows its previous row; the three action listeners are also
    // replaced so they capture this contact and position.
    ChatContact contact = (ChatContact) items.get(position);
    // The name view shows the patient name (sickname).
    holder.nameView.setText(contact.getSickName());
    //电话号码
    final String phone = contact.getPhone();
	// A phone value holding "null" is treated as missing, and its row's click listener is cleared.
	if (!StringUtil.isEmpty(phone)&&!phone.contains("null")) {
		holder.phoneView.setText(phone);
		holder.phoneIconView.setVisibility(View.VISIBLE);
		holder.phoneView.setOnClickListener(new PhoneClickListener(FollowAdapter.this, phone));
	}else{
		holder.phoneView.setText("");
		// INVISIBLE keeps the icon's space in the layout, while the unread badge and sex icon
		// below use GONE and give their space up.
		holder.phoneIconView.setVisibility(View.INVISIBLE);
		holder.phoneView.setOnClickListener(null);
	}
	//头像
	imageLoader = ImageLoader.getInstance();
    // The loader singleton is fetched and the options rebuilt on every bind, right before
    // loadHeadPic needs them.
    initOptions();
    // The picture URL joins getServerPath and getHeadUrl with no null check.
    String pic = contact.getServerPath()+contact.getHeadUrl();
	loadHeadPic(pic, holder.photoView);
	//姓名
	if (!StringUtil.isEmpty(contact.getTopName())) {
		holder.topNameView.setText(contact.getTopName());
	}else{
		holder.topNameView.setText("");
	}
	
	if (!StringUtil.isEmpty(contact.getDiagnosis())) {
		
		holder.chinaMedicineView.setText(contact.getDiagnosis());
	}else{
		holder.chinaMedicineView.setText("");
	}
	
	if(contact.getCount()>0){
		holder.numberView.setText(String.valueOf(contact.getCount()));
		holder.numberView.setVisibility(View.VISIBLE);
	}else{
		holder.numberView.setVisibility(View.GONE);
	}
	String sex = contact.getSex().toString();
	// Only a trimmed value of 1 or 2 shows an icon, so " 2 " qualifies; any other sex hides it.
	if (!StringUtil.isEmpty(sex) && (sex.trim().equals("1") || sex.trim().equals("2"))) {
		if (!StringUtil.isEmpty(HealthOptionManager.getInstance().lookupKey(6, sex.trim()))) {
			// Option group 6 maps the sex code to text that must parse as an int drawable id;
			// otherwise parseInt throws NumberFormatException.
			int resId = Integer.parseInt(HealthOptionManager.getInstance().lookupKey(6, sex.trim()));
			holder.sexIconView.setBackgroundResource(resId);
			holder.sexIconView.setVisibility(View.VISIBLE);
		}else{
			holder.sexIconView.setVisibility(View.GONE);
		}
	}else{
		holder.sexIconView.setVisibility(View.GONE);
	}
	holder.birthdayView.setText(StringUtil.isEmpty(Long.toString(contact.getBirthday()))?""
			:DateUtils.formatDate(contact.getBirthday()/1000L));

	//发送消息点击事件处理
	holder.sendMsgView.setOnClickListener(new SendMessageClickListener(FollowAdapter.this, contact));
	//建议卡点击事件处理
	holder.sendCardView.setOnClickListener(new SendFollowCardClickListener(FollowAdapter.this, contact, position));
	//查看卡点击事件处理
	holder.lookCardView.setOnClickListener(new LookCardClickListener(FollowAdapter.this, contact));

	return convertView; 
}

@Override
public boolean isEnabled(int position)
{
	return false;
}


}
