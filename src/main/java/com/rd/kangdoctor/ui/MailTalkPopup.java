/*
 * Shows a voice recording panel above a CheckBox anchor. Clicking the anchor toggles the panel and
 * the anchor's icon, and dismissal resets the icon. When the AudioRecordButton finishes a
 * recording, its length and file path are forwarded to the TalkResultListener.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.ui.custom.AudioRecordButton;
import com.rd.kangdoctor.ui.custom.AudioRecordCallback;
import com.rd.kangdoctor.util.ConvertUtil;

public class MailTalkPopup extends PopupWindow implements View.OnClickListener,
		PopupWindow.OnDismissListener, AudioRecordCallback {

	private Context context;
	private View contentView;
	private View anchorView;
	private TalkResultListener listener;

	public MailTalkPopup(Context context, View anchorView) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.mail_talk_popupwindow, null);
		TextView talkTextView = (TextView) contentView
				.findViewById(R.id.tv_chat_act_talk_txt);
		AudioRecordButton talkButton = (AudioRecordButton) contentView
				.findViewById(R.id.btn_chat_act_talk_img);
		talkButton.setFinishListener(this);
		configure();

		anchorView.setOnClickListener(this);
		setOnDismissListener(this);
	}

	private void configure() {
		setContentView(contentView);
		// The panel spans the full width and is as tall as its content.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A transparent background, together with outside touch and focus, lets a tap outside or
		// the back key dismiss the panel.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void showAbove() {
		int[] coords = new int[2];
		anchorView.getLocationOnScreen(coords);
		// The panel is placed 160 dp above the anchor's top; at density 2 that is 320 px, so an
		// anchor at y 1500 puts the panel at y 1180.
		int height = ConvertUtil.dipToPx(context, 160.0F);
		showAtLocation(anchorView, Gravity.TOP, 0, coords[1] - height);
	}

	@Override
	public void onRecordFinished(float second, String path) {
		// With no listener set, the recording result is dropped.
		if (listener != null) {
			listener.onTalkResult(second, path);
		}
	}

	public void setTalkListener(TalkResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The anchor must be a CheckBox, both for this cast and for the one in onDismiss.
		CheckBox talkBtn = (CheckBox) v;
		if (!isShowing()) {
			talkBtn.setButtonDrawable(R.drawable.btn_talk_down);
			showAbove();
		} else {
			this.dismiss();
			talkBtn.setButtonDrawable(R.drawable.btn_talk_on);
		}
	}

	@Override
	public void onDismiss() {
		this.dismiss();
		((CheckBox) anchorView).setButtonDrawable(R.drawable.btn_talk_on);
	}
}
