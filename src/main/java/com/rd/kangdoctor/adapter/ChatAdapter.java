/*
 * Fills chat_item rows from a list of CaseRecord entries, placing each message on the right or
 * left half and showing it as text, a voice bubble or an image. The constructor reads the doctor
 * profile once for the right-hand avatar URL and derives the voice bubble widths from the screen
 * width. getView reuses recycled rows through a MixedItemViewHolder kept in the view tag, so each
 * branch sets the visibility of all three content views and rebinds click listeners instead of
 * trusting what the reused row showed before. Image and voice taps go to ChatImageClickListener
 * and VoicePlayClickListener, which both receive this adapter.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CaseRecord;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.ui.custom.XCRoundRectImageView;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.DisplayUtil;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

/**
 * Chat rows. flag 0 is drawn on the right with the stored head image; any other flag on the
 * left, using the record's head URL as the avatar URL.
 */
public class ChatAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list; getView casts every element to CaseRecord, so any other element type fails with
	 * ClassCastException when its row is drawn.
	 */
	private List messages;
	/**
	 * Options for message pictures: a loading placeholder while fetching, no_images for an empty
	 * URI or a failed load, cached in memory and on disk, decoded as RGB_565.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * Options for avatars: user_no_head stands in while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;

	View currentView;
	String currentPath;
	boolean isPlaying;

	/**
	 * Taken from the DoctorProfile serverPath and headUrl and joined into one image URL. If either
	 * part is empty, the default head is shown.
	 */
	private String headUrlPrefix;
	private String headUrlSuffix;
	/**
	 * Shown as the sender name on every left-hand row.
	 */
	private String contactName;
	
	// 最大消息气泡宽度
	private int bubbleMaxWidth ;
	/**
	 * Base width of every voice bubble before the duration growth is added; both widths are fixed
	 * at construction.
	 */
	private int bubbleMinWidth ;
	
	/**
	 * The profile values are read once here, so a later change to the profile's server path or
	 * head URL does not reach this adapter's right-hand avatar.
	 */
	public ChatAdapter(Context context, List messages, String name) {
		this.context = context;
		this.messages = messages;
		this.contactName = name;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		initAvatarOptions();

		DoctorProfile model = HealthOptionManager.getInstance().getDoctorProfile();
		this.headUrlPrefix = model.getServerPath();
		this.headUrlSuffix = model.getHeadUrl();
		
		// Both widths are truncated by the int cast; a 1000 px screen gives 700 and 150.
		int screenWidth = DisplayUtil.getScreenWidth(context);
		bubbleMaxWidth = (int) (screenWidth * 0.7f);
		bubbleMinWidth = (int) (screenWidth * 0.15f);
	}

	private void initImageOptions() {
		imageOptions = new Builder().showImageOnLoading(R.drawable.userheadpic_init)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.no_images)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.no_images)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型 565
				.build();
	}
	
	/**
	 * A blank URL clears the listener so a recycled image view does not keep opening the picture
	 * of the record it showed earlier.
	 */
	private void bindImageClick(ImageView imageView, String url) {
		if (!StringUtil.isEmpty(url)) {
			imageView.setOnClickListener(new ChatImageClickListener(this, url));
		} else {
			imageView.setOnClickListener(null);
		}
	}
	
	private void bindImage(CaseRecord record, ImageView imageView, int atIndex) {
		String url = record.getContent();
		String localUrl = record.getLocalPath();
		
		if (!StringUtil.isEmpty(localUrl)) {
			// 使用本地文件
			url = "file:///" + localUrl;
		} else if (StringUtil.isEmpty(url)) {
			url = "";
		}

		// 结果 url 网络图片 file:///本地图片 或 空
		if (!StringUtil.isEmpty(url)) {
			// The tag carries the URL actually displayed, set before the asynchronous load starts.
			imageView.setTag(url);
			imageLoader.displayImage(url, imageView, imageOptions);
		} else {
			// No loader call on this path, so the static no_images drawable replaces whatever the
			// reused view showed.
			imageView.setImageResource(R.drawable.no_images);
		}
		bindImageClick(imageView, url);
	}
	private void initAvatarOptions() {
		avatarOptions = new Builder().showImageOnLoading(R.drawable.user_no_head)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user_no_head)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user_no_head)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型 565
				.build();
	}

	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not reached for it.
		return (messages != null) ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaseRecord record = (CaseRecord) messages.get(position);
		MixedItemViewHolder holder;
		View contentView;

		// First use of this row: inflate without a parent and look up every child once; recycled
		// rows skip all findViewById calls.
		if (convertView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.chat_item, null);

			holder = new MixedItemViewHolder();

			holder.leftLayout = (LinearLayout) contentView
					.findViewById(R.id.chat_item_left);
			holder.rightLayout = (LinearLayout) contentView
					.findViewById(R.id.chat_item_right);

			holder.timeText = (TextView) contentView
					.findViewById(R.id.chat_item_datetime);

			holder.leftAvatar = (CircleImageView) contentView
					.findViewById(R.id.chat_item_left_headpic);
			holder.rightAvatar = (CircleImageView) contentView
					.findViewById(R.id.chat_item_right_headpic);

			holder.leftSenderText = (TextView) contentView
					.findViewById(R.id.chat_item_left_name);
			holder.rightSenderText = (TextView) contentView
					.findViewById(R.id.chat_item_right_name);
			holder.leftContentText = (TextView) contentView
					.findViewById(R.id.chat_item_left_msg);
			holder.rightContentText = (TextView) contentView
					.findViewById(R.id.chat_item_right_msg);

			holder.leftImageLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_chat_item_left_pic);
			holder.leftImage = (XCRoundRectImageView) contentView
					.findViewById(R.id.chat_item_left_pic);

			holder.rightImageLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_chat_item_right_pic);
			holder.rightImage = (XCRoundRectImageView) contentView
					.findViewById(R.id.chat_item_right_pic);

			holder.leftPanel = (RelativeLayout) contentView
					.findViewById(R.id.rl_record_left);
			holder.rightPanel = (RelativeLayout) contentView
					.findViewById(R.id.rl_record_right);
			holder.leftMsgView = contentView.findViewById(R.id.recorder_left);
			holder.rightMsgView = contentView.findViewById(R.id.recorder_right);
			holder.leftStatusText = (TextView) contentView
					.findViewById(R.id.recorder_time_left);
			holder.rightStatusText = (TextView) contentView
					.findViewById(R.id.recorder_time_right);

			// The holder rides on the row view so a later recycled convertView can return it
			// through getTag.
			contentView.setTag(holder);

		} else {
			contentView = convertView;
			holder = (MixedItemViewHolder) contentView.getTag();
		}

		// getTime is divided by 1000 with integer division before formatting, so 12345 becomes 12.
		holder.timeText.setText(DateUtils.formatDateTime(record.getTime()/1000));

		int flag = record.getFlag();
		if (flag == 0) {
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);

			// Own messages never show a sender name.
			holder.rightSenderText.setVisibility(View.GONE);

			// The avatar URL is the two profile parts joined with no separator; both must be
			// non-empty, otherwise the default head is set directly.
			if (!StringUtil.isEmpty(headUrlPrefix) && !StringUtil.isEmpty(headUrlSuffix)) {
				imageLoader.displayImage(headUrlPrefix + headUrlSuffix,
						holder.rightAvatar, avatarOptions);
			} else {
				holder.rightAvatar.setImageResource(R.drawable.user_no_head);
			}

			// getCtype 0 shows the content as text, 2 is voice, and anything else is an image.
			int messageState = record.getCtype();
			
			// Each branch shows one of the three content views and hides the other two, because a
			// recycled row may still show another type.
			if (messageState == 0) {
				holder.rightContentText.setVisibility(View.VISIBLE);
				holder.rightImageLayout.setVisibility(View.GONE);
				holder.rightPanel.setVisibility(View.GONE);
				holder.rightContentText.setText(record.getContent());
			} else if (messageState == 2) { //语音
				holder.rightPanel.setVisibility(View.VISIBLE);
				holder.rightStatusText.setVisibility(View.VISIBLE);
				
				holder.rightContentText.setVisibility(View.GONE);
				holder.rightImageLayout.setVisibility(View.GONE);
				
				// The duration is shown with a " mark, and the width grows by max/60 per unit. With
				// max 756 and min 162, a duration of 30 gives 162 + 378 = 540, and 60 reaches min +
				// max.
				int voiceDuration = record.getDuration();
				holder.rightStatusText.setText(voiceDuration + "\"");
				// The existing layout params are changed in place and set again, which makes the
				// view request a new layout at the new width.
				ViewGroup.LayoutParams lParams = holder.rightMsgView.getLayoutParams();
				lParams.width = (int) (bubbleMinWidth +  bubbleMaxWidth / 60f * voiceDuration);
				
				holder.rightMsgView.setLayoutParams(lParams);
				
				// A new listener per bind replaces the one left by the record this view showed
				// before.
				holder.rightMsgView.setOnClickListener(new VoicePlayClickListener(this, record, holder.rightMsgView));
			} else {
				holder.rightImageLayout.setVisibility(View.VISIBLE);
				holder.rightContentText.setVisibility(View.GONE);
				holder.rightPanel.setVisibility(View.GONE);

				// Local file or remote content picture, with its click listener rebound.
				bindImage(record, holder.rightImage, flag);
			}
		} else {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);

			// Left rows always re-enable the sender name, since a recycled row keeps whatever
			// visibility it had.
			holder.leftSenderText.setVisibility(View.VISIBLE);
			// Left rows show contactName from the constructor, not a name from the record.
			holder.leftSenderText.setText(contactName);

			// The left avatar comes from the record's head URL; an empty value falls back to the
			// default head.
			String url = record.getHeadUrl();

			if (StringUtil.isEmpty(url)) {
				holder.leftAvatar.setImageResource(R.drawable.user_no_head);
			} else {
				// Each non-empty left avatar URL is logged at error level on every bind.
				Log.e("头像",url);

				// Same avatarOptions as the right side, so a failed load also ends at
				// user_no_head.
				imageLoader.displayImage(url, holder.leftAvatar, avatarOptions);
			}

			int messageState = record.getCtype();

			 //text
			if (messageState == 0) { 
				holder.leftContentText.setVisibility(View.VISIBLE);
				holder.leftImageLayout.setVisibility(View.GONE);
				holder.leftPanel.setVisibility(View.GONE);
				
				holder.leftContentText.setText(record.getContent());
				
			} else if (messageState == 2) {  //语音
				holder.leftPanel.setVisibility(View.VISIBLE);
				holder.leftContentText.setVisibility(View.GONE);
				holder.leftImageLayout.setVisibility(View.GONE);
				
				int voiceDuration = record.getDuration();
				holder.leftStatusText.setText(voiceDuration + "\"");
				
				ViewGroup.LayoutParams lParams = holder.leftMsgView.getLayoutParams();
				// Same width formula as the right side; with a 1000 px screen, min 150 and max
				// 700, a duration of 6 gives 150 + 70 = 220.
				lParams.width = (int) (bubbleMinWidth + bubbleMaxWidth  / 60f * voiceDuration);
				holder.leftMsgView.setLayoutParams(lParams);
				
				// 点击播放语音
				holder.leftMsgView.setOnClickListener(new VoicePlayClickListener(this, record, holder.leftMsgView));
			} else {
				holder.leftImageLayout.setVisibility(View.VISIBLE);
				holder.leftContentText.setVisibility(View.GONE);
				holder.leftPanel.setVisibility(View.GONE);

				bindImage(record, holder.leftImage, flag);
			}
		}
		
		((ViewGroup) (contentView)).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return contentView;
	}
	
}
