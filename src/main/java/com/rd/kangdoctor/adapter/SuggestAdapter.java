/*
 * Lists CheckTask rows and lets the user edit a row's suggestion: tapping the underlined link
 * opens an EditDialog, whose confirm listener writes suggest, seqId and position into this adapter
 * and calls submitSuggest. The adapter is its own RequestListener, so onSuccess and onFailure
 * receive that request's result and report it by toast. A successful edit is dispatched on the
 * EventBus as code 13 with the seqid and suggest. Because one set of fields holds the pending
 * edit, onSuccess reports whatever values the latest confirm wrote.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CheckTask;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestAdapter extends BaseAdapter implements RequestListener {
	/**
	 * The constructor replaces this list with the caller's, which may be null; getCount then
	 * reports zero.
	 */
	private List items = new ArrayList();
	Context context;
	/**
	 * Built lazily on the first submit and reused; each submit only sets a new URL and body before
	 * execute.
	 */
	private RequestBuilder requestTask = null;
	/**
	 * seqId and suggest are written by SuggestConfirmListener just before submitSuggest, which
	 * sends them, and onSuccess puts them in its event bundle.
	 */
	int seqId;
	int position;
	String suggest;
	public SuggestAdapter(Context context, List data) {
		this.context = context;
		this.items = data;
	}
	//处理建议修改
	public void submitSuggest() {
		// Without a network only the error toast appears, and no request is built or sent.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context,
					context.getResources().getString(R.string.network_error));
		} else {
			if (requestTask == null) {
				requestTask = RequestBuilder.create(context).setMode(1).setTag("正在修改数据，请稍后...")
						.setCallback(this).setCacheable(false);
			}

			Map<String, Object> body = new HashMap<String, Object>();
			body.put("seqid", seqId);
			// A null or empty suggestion is sent as an empty string.
			body.put("suggest", StringUtil.isEmpty(suggest) ? "" : suggest);
			requestTask.setUrl(AppUrls.editSuggestUrl())
					.setShowProgress(true).setBody(body).execute();
		}
	}
	@Override
	public void onSuccess(BaseRequestTask request) {
		// Results that are not a ResultTask are ignored without any toast.
		if (request instanceof ResultTask) {
			ResultTask task = (ResultTask) request;
			Log.e("Edit_suggest", task.getResponse());
			boolean isSuccess = false;
			// A parse error leaves isSuccess false, so it is reported like a server refusal.
			try {
				isSuccess = ResponseParser.isSuccess(task.getResponse());
			} catch (Exception e) {
			}
			if (isSuccess) {
				Bundle data = new Bundle();
				data.putInt("seqid", seqId);
				data.putString("suggest", suggest);
				EventBus.getInstance().dispatch(
						13, 0, data);
				ToastUtil.showToast(context, "处理建议修改成功");
			} else {
				ToastUtil.showToast(context, "处理建议未修改成功，请重新修改！");
			}
		}
	}
	@Override
	public void onFailure(BaseRequestTask request, Exception exception) {
		ToastUtil.showToast(context, "处理建议未修改成功，请稍后再试！");
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		final SuggestViewHolder holder;
		if (convertView == null) {
			holder = new SuggestViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.custsuifd_item, null);
			holder.seqIdView = (TextView) convertView
					.findViewById(R.id.txt_custsuifd_item_seqid);
			holder.caNameView = (TextView) convertView
					.findViewById(R.id.txt_custsuifd_item_caname);
			holder.createAtView = (TextView) convertView
					.findViewById(R.id.txt_custsuifd_item_createat);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.txt_custsuifd_item_status);
			holder.suggestView = (TextView) convertView
					.findViewById(R.id.txt_custsuifd_item_suggest);
			holder.suggestsView = (TextView) convertView
					.findViewById(R.id.txt_custsuifd_item_suggests);
			holder.flagView = (ImageView) convertView
					.findViewById(R.id.img_custsuifd_item_falg);
			holder.lineView = convertView
					.findViewById(R.id.view_custsuifd_item_view);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		CheckTask item = (CheckTask) items.get(position);
		holder.seqIdView.setText(String.valueOf(item.getSeqId()));
		//最后一条数据显示下面的分隔线
		if(position==items.size()-1){
			// Only the last position shows the divider: with 5 rows, position 4 is VISIBLE and 0
			// to 3 are INVISIBLE, which keeps their space.
			holder.lineView.setVisibility(View.VISIBLE);
		}else{
			holder.lineView.setVisibility(View.INVISIBLE);
		}
		// Status 0 hides both suggestion views and status 1 shows them; any other status leaves
		// the status text, color and suggestion views as the recycled row had them.
		if (item.getStatus() == 0) {
			holder.statusView.setText("未完成");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.suif_red_sel));
			holder.suggestView.setVisibility(View.GONE);
			holder.suggestsView.setVisibility(View.GONE);
		} else if (item.getStatus() == 1) {
			holder.statusView.setText("已完成");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.title_green));
			// An empty suggestion or any text containing the substring null is shown blank.
			holder.suggestView
					.setText(StringUtil.isEmpty(item.getSuggest())
							|| item.getSuggest().contains("null") ? ""
							: item.getSuggest());
			holder.suggestView.setVisibility(View.VISIBLE);
			holder.suggestsView.setVisibility(View.VISIBLE);
		}
		if (item.getFlag() == 1) {
			holder.flagView.setVisibility(View.VISIBLE);
		}else{
			holder.flagView.setVisibility(View.INVISIBLE);
		}
		holder.caNameView.setText(StringUtil.isEmpty(item.getCaName()) ? ""
				: item.getCaName());
		holder.createAtView.setText(DateUtils.formatDate(item.getCreateAt() / 1000L));
		// setFlags replaces the paint's whole flag set with underline only, which is why
		// anti-aliasing is switched back on next.
		holder.suggestsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.suggestsView.getPaint().setAntiAlias(true);//抗锯齿
		holder.suggestsView
				.setOnClickListener(new SuggestClickListener(SuggestAdapter.this, item,position));
		// 防止ListView 或者GridView 在 item中处理组件焦点问题
		((ViewGroup) convertView)
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return convertView;
	}
}
