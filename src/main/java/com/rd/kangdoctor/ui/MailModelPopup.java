/*
 * Shows a list of message templates in a popup above a CheckBox anchor. Clicking the anchor
 * toggles the popup and the anchor's icon. Picking a row hands that row's ShopInfo to the
 * MailModelSelectListener and closes the popup. Any dismissal resets the anchor icon.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.MailPopupAdapter;
import com.rd.kangdoctor.model.ShopInfo;
import com.rd.kangdoctor.util.DisplayUtil;

import java.util.List;

public class MailModelPopup extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener {

	private Context context;
	private View contentView;
	private View anchorView;
	private MailModelSelectListener listener;

	/**
	 * The constructor takes over the anchor's click listener. The anchor must be a CheckBox and
	 * every data item a ShopInfo, or the casts in the click handlers throw ClassCastException.
	 */
	public MailModelPopup(Context context, View anchorView, List data) {
		super(context);
		this.anchorView = anchorView;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.mail_model_popupwindow, null);
		ListView mailModelListView = (ListView) contentView
				.findViewById(R.id.lv_mail_model_popuwindow);
		mailModelListView.setAdapter(new MailPopupAdapter(context, data));
		configure();

		anchorView.setOnClickListener(this);
		mailModelListView.setOnItemClickListener(this);
		setOnDismissListener(this);
	}

	private void configure() {
		// The bitmap is decoded only to read its pixel height, which becomes the popup height.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mail_pop_bg);
		int height = bitmap.getHeight();
		// Integer math: a 1080 px wide screen gives 1080*4/5 = 864 px.
		int width = DisplayUtil.getScreenWidth(context) * 4 / 5;
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.mail_pop_bg));
		// Outside touch plus focus lets a tap elsewhere or the back key dismiss the popup, which
		// fires onDismiss.
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void showAbove() {
		int[] coords = new int[2];
		anchorView.getLocationOnScreen(coords);
		Log.e("location[1]", coords[1] + "");

		int xOffset = (int) context.getResources().getDimension(R.dimen.dip_11);
		// For an anchor at (100, 1500), width 864, height 400 and a dip_11 of 30 px, this gives x
		// = 100-432+30 = -302 and y = 1500-400-5 = 1095.
		showAtLocation(anchorView, Gravity.TOP, coords[0] - getWidth() / 2
				+ xOffset, coords[1] - getHeight() - 5);
	}

	public void setSelectListener(MailModelSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		CheckBox mailBtn = (CheckBox) v;
		if (!isShowing()) {
			mailBtn.setButtonDrawable(R.drawable.btn_mb_down);
			showAbove();
		} else {
			this.dismiss();
			mailBtn.setButtonDrawable(R.drawable.btn_mb_on);
		}
	}

	@Override
	public void onDismiss() {
		this.dismiss();
		((CheckBox) anchorView).setButtonDrawable(R.drawable.btn_mb_on);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Without a listener the pick is dropped, but the popup still closes.
		if (listener != null) {
			ShopInfo info = (ShopInfo) parent.getAdapter()
					.getItem(position);
			listener.onItemSelected(info);
		}
		this.dismiss();
	}
}
