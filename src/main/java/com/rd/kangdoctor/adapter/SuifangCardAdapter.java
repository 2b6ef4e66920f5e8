/*
 * Binds a list of follow-up card items to rows. Each row is either a description or a question
 * whose input kind comes from its config: text, number, single choice, image upload or date.
 * Answers flow back into each item both as its value and as the "elevalue" key of its JSON text,
 * through the two watchers, OptionAdapter, DateSelectListener and onUploadResult. An image upload
 * uses the item id as its result code: uploadImage runs an ImageTask carrying it, and onSuccess
 * routes the reply back to that item and refreshes the list.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.dialog.PhotoPickerDialog;
import com.rd.kangdoctor.http.AsyncHttpTask;
import com.rd.kangdoctor.http.ImageTask;
import com.rd.kangdoctor.http.Listener;
import com.rd.kangdoctor.model.CallDetail;
import com.rd.kangdoctor.model.CardItemConfig;
import com.rd.kangdoctor.model.TextPair;
import com.rd.kangdoctor.ui.custom.CustomListView;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.ImageUtils;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;
import com.rd.kangdoctor.util.ViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访卡适配器
 * 
 */
public class SuifangCardAdapter extends BaseAdapter implements Listener {
	Context context;
	/**
	 * Raw list whose entries are all cast to CallDetail. The watchers index into it by row
	 * position, and findItem searches it by id.
	 */
	List items;
	/**
	 * One dialog shared by all image rows. UploadClickListener sets its request code and progress
	 * bar before each show.
	 */
	PhotoPickerDialog uploadDialog;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ProgressBar progressBar;
	/**
	 * Scaled copy written by the last uploadImage call. onUploadResult deletes it after the reply.
	 */
	private String imagePath;

	public SuifangCardAdapter(Context context, List items, PhotoPickerDialog dialog) {
		super();
		this.context = context;
		this.items = items;
		this.uploadDialog = dialog;
		// The display options are built once here and reused for every image row.
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}

	/**
	 * Linear scan that returns the first item whose id equals subid. Null entries are skipped, and
	 * null is returned when nothing matches.
	 */
	private CallDetail findItem(int subid){
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			CallDetail item = (CallDetail) iterator.next();
			if(item != null && subid == item.getId()){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * no_images is shown both for failed loads and for empty addresses. Loaded images are cached
	 * in memory and on disk.
	 */
	private void initDisplayOptions() {
		options = new Builder()
				.showImageOnFail(R.drawable.no_images)
				.showImageForEmptyUri(R.drawable.no_images).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Runs after an upload finishes. The returned path is stored as the item's value and also
	 * written into its JSON under "elevalue", so the two stay in step. The toast and the temp-file
	 * delete run even when the pair is null.
	 */
	private void onUploadResult(int subId, TextPair pair) {
		if (pair != null) {
			CallDetail item = findItem(subId);
			if (item != null) {
				item.setValue(pair.getPath());
				try {
					JSONObject json = new JSONObject(item.getJson());
					json.put("elevalue", pair.getPath());
					item.setHasValue(true);
					item.setJson(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < items.size(); i++) {
					System.out.println(((CallDetail) items.get(i)).getId()+";;::"+((CallDetail) items.get(i)).getValue());
				}
				notifyDataSetChanged();
			}
		}
		
		// Only result 1 counts as success; a null pair or any other result shows the failure text.
		String str = pair != null && pair.getResult() == 1 ? "图片上传成功" : "图片上传失败";
		ToastUtil.showToast(context, str);
		deleteFile(imagePath);
	}

	/**
	 * Expects the text as three dash-separated integers: year, month and day. An empty field falls
	 * back to DateUtils' today value, which is split the same way. The DateSelectListener writes
	 * the picked date back into both dateView and item.
	 */
	void showDatePicker(final TextView dateView, final CallDetail item) {
		String value = dateView.getText().toString().trim();
		if (value == null || value.equals("")) {
			value = DateUtils.getTodayDate();
		}
		String[] dateArr = value.split("-");
		int year = Integer.parseInt(dateArr[0]);
		int month = Integer.parseInt(dateArr[1]);
		int day = Integer.parseInt(dateArr[2]);
		DatePickerDialog dialog = new DatePickerDialog(context, year, month, day, 0);
		dialog.show();
		dialog.setListener(new DateSelectListener(this, dateView, item));
	}

	/**
	 * A null path or a missing file is skipped. The result of delete is not checked.
	 */
	private void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Scales the picked image, saves the copy to imagePath, and posts it as the "image" file part
	 * together with a "simgurl" parameter. resultCode is treated as an item id: findItem looks it
	 * up, and the task carries it to onSuccess.
	 */
	public void uploadImage(int resultCode, String path, ProgressBar pb) {
		progressBar = pb;
		Bitmap bmp = ImageUtils.loadScaledBitmap(path, 480.0F, 40);
		imagePath = ImageUtils.saveBitmap(bmp);
		Map fileMap = new HashMap();
		File file = new File(imagePath);
		fileMap.put("image", file);
		Map paramsMap = new HashMap();
		String simgurl = "";
		CallDetail item = findItem(resultCode);
		if(item != null && !StringUtil.isEmpty(simgurl)){
			simgurl = item.getValue();
		}
		paramsMap.put("simgurl", simgurl);
		// The bar is shown before the task starts and hidden in onSuccess.
		pb.setVisibility(View.VISIBLE);
		ImageTask imgTask = new ImageTask(AppUrls.postImageUrl(), paramsMap, fileMap);
		imgTask.setListener(this); // 设置监听器
		imgTask.setResultCode(resultCode);
		imgTask.execute();
		
	}

	@Override
	public void onSuccess(AsyncHttpTask asyncTask) {
		// Replies from other task types are ignored.
		if (asyncTask instanceof ImageTask) {
			// progressBar is the most recent bar passed to uploadImage.
			progressBar.setVisibility(View.GONE);
			ImageTask task = (ImageTask) asyncTask;
			TextPair pair = task.getUploadResult();
			onUploadResult(task.getResultCode(), pair);
		}
	}

	@Override
	public void onError(AsyncHttpTask httpTask, Exception e) {
		ToastUtil.showToast(context, "上传图片失败，请稍候再试");
	}
	
	@Override
	public int getCount() {
		// A null list is shown as zero rows.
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
		CardViewHolder holder = null;
		final CallDetail item = (CallDetail) items.get(position);
		// json stays null if the item's JSON text cannot be parsed.
		JSONObject json = null;
		try {
			json = new JSONObject(item.getJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Watchers are attached only when a holder is created, so a recycled row reuses its two
		// watchers instead of adding more on each bind.
		if (convertView == null) {
			holder = new CardViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.suifang_card_act_item, null);
			holder.descLayout = (LinearLayout) convertView.findViewById(R.id.ll_suifang_card_item_shuoming);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_suifang_card_item_shuoming);
			holder.questionLayout = (LinearLayout) convertView.findViewById(R.id.ll_suifang_card_item_question);
			holder.questionText = (TextView) convertView.findViewById(R.id.tv_suifang_card_item_desc);
			holder.optionList = (CustomListView) convertView.findViewById(R.id.gv_suifang_card_item_rg);
			
			holder.numLayout = (LinearLayout) convertView.findViewById(R.id.ll_suifang_card_item_num);
			holder.numNameText = (TextView) convertView.findViewById(R.id.tv_suifang_card_item_numname);
			holder.numEdit = (EditText) convertView.findViewById(R.id.tv_suifang_card_item_num);
			holder.numUnitText = (TextView) convertView.findViewById(R.id.tv_suifang_card_item_numdw);
			
			holder.strEdit = (EditText) convertView.findViewById(R.id.et_suifang_card_item_str);
			
			holder.dateText = (TextView) convertView.findViewById(R.id.txt_suifang_card_item_date);
			
			holder.sendPicButton = (ImageView) convertView.findViewById(R.id.btn_suifang_card_item_sendpic);
			holder.picLayout = (RelativeLayout) convertView.findViewById(R.id.rl_suifang_card_item_pic);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_suifang_card_item_pic);
			holder.picProgress = (ProgressBar) convertView.findViewById(R.id.pb_suifang_card_item_pic);
			
			// Tags and elevalueJson are set before any setText below. A watcher fired by that
			// setText then updates the item at this position.
			holder.numEdit.setTag(position);
			holder.elevalueJson = json;
			holder.strEdit.setTag(position);
			holder.strEdit.addTextChangedListener(new TextInputWatcher(this, holder));
			holder.numEdit.addTextChangedListener(new NumInputWatcher(this, holder));
			holder.picView.setTag(position);
			convertView.setTag(holder);
		} else {
			// A recycled row gets the new position tags and this item's JSON before rebinding.
			holder = (CardViewHolder) convertView.getTag();
			holder.strEdit.setTag(position);
			holder.numEdit.setTag(position);
			holder.picView.setTag(position);
			holder.elevalueJson = json;
		}
		// Type 0 is a description row; any other type is treated as a question.
		if(item.getType() == 0){//说明
			holder.descLayout.setVisibility(View.VISIBLE);
			holder.questionLayout.setVisibility(View.GONE);
			holder.descText.setText(item.getDisplayText());
		} else {//问题
			holder.questionLayout.setVisibility(View.VISIBLE);
			holder.descLayout.setVisibility(View.GONE);
			holder.questionText.setText(item.getDisplayText());
			// hasValue is recomputed from the stored value on every bind.
			if(StringUtil.isEmpty(item.getValue())){
				item.setHasValue(false);
			}else {
				item.setHasValue(true);
			}
			CardItemConfig config = item.getConfig();
			// The config holds the input type as text, parsed here. Cases 1 to 5 each show one
			// input and hide the others.
			int inputType = Integer.parseInt(config.getInputType());
			switch (inputType) {
			case 1://文本输入
				holder.strEdit.setVisibility(View.VISIBLE);
				holder.optionList.setVisibility(View.GONE);
				holder.numLayout.setVisibility(View.GONE);
				holder.picLayout.setVisibility(View.GONE);
				holder.sendPicButton.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);

				
				// This setText fires TextInputWatcher, which writes the same value back into the
				// item and its JSON.
				holder.strEdit.setText(item.getValue());
				
				break;
			case 2://数字输入
				holder.numLayout.setVisibility(View.VISIBLE);
				holder.optionList.setVisibility(View.GONE);
				holder.strEdit.setVisibility(View.GONE);
				holder.picLayout.setVisibility(View.GONE);
				holder.sendPicButton.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);

				holder.numNameText.setText(config.getNumName());
				holder.numUnitText.setText(config.getNumUnit());

				holder.numEdit.setText(item.getValue());
				
				break;
			case 3: {//单选
				holder.optionList.setVisibility(View.VISIBLE);
				holder.numLayout.setVisibility(View.GONE);
				holder.strEdit.setVisibility(View.GONE);
				holder.picLayout.setVisibility(View.GONE);
				holder.sendPicButton.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);
				
				// -1 is passed when the item has no value; otherwise the value must parse as an
				// int.
				int selectedValue = -1;
				if(!StringUtil.isEmpty(item.getValue())){
					selectedValue = Integer.parseInt(item.getValue());
				}
				List options = config.getOptions();
				// A new OptionAdapter is built on each bind, sharing this row's json so a pick
				// updates the item's JSON text.
				OptionAdapter optionAdapter = new OptionAdapter(context, selectedValue, options, item, json);
				holder.optionList.setAdapter(optionAdapter);
				ViewUtil.fixListViewHeight(holder.optionList);
				optionAdapter.notifyDataSetChanged();
				break;
			}
			case 4://图片上传
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.picView.setVisibility(View.VISIBLE);
				holder.picProgress.setVisibility(View.GONE);

				holder.sendPicButton.setVisibility(View.VISIBLE);
				holder.optionList.setVisibility(View.GONE);
				holder.numLayout.setVisibility(View.GONE);
				holder.strEdit.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);

				
				String imgPath = item.getImageUrl();
				String value = item.getValue();
				if(StringUtil.isEmpty(imgPath) || StringUtil.isEmpty(value)){
					holder.picView.setImageResource(R.drawable.no_images);
				} else {
					// The image address is imgPath and the value joined directly. If either is
					// empty, the no_images placeholder is set instead.
					imageLoader.displayImage(imgPath + value, holder.picView, options);
				}
				bindImagePreview(holder.picView, imgPath, value);
				// A new listener on each bind ties the button to the item and holder this row
				// shows now.
				holder.sendPicButton.setOnClickListener(new UploadClickListener(this, item, holder));
				break;
			case 5://日期
				holder.dateText.setVisibility(View.VISIBLE);
				holder.optionList.setVisibility(View.GONE);
				holder.numLayout.setVisibility(View.GONE);
				holder.strEdit.setVisibility(View.GONE);
				holder.picLayout.setVisibility(View.GONE);
				holder.sendPicButton.setVisibility(View.GONE);

				
				// Shows the stored date text. A click opens the picker preset from it, or from
				// today when it is empty.
				holder.dateText.setText(item.getValue());
				holder.dateText.setOnClickListener(new DateClickListener(this, item));
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * The preview click is bound only when both parts of the address are non-empty.
	 */
	private void bindImagePreview(final ImageView imageView, final String url, final String image){
		if(!StringUtil.isEmpty(url) && !StringUtil.isEmpty(image)){
			imageView.setOnClickListener(new PreviewClickListener(this, url, image));
		}
	}
}
