/*
 * Binds a raw list of SickInfo patients to item_cust_manager rows, reusing inflated rows through
 * CustManagerHolder. getView fills the text fields, loads the avatar with Universal Image Loader
 * and rebinds every action button for the current patient. The chat and check buttons get their
 * own listener objects. The other six share this adapter as their click listener, which recovers
 * the patient from the view tag and starts the matching screen with its own set of extras.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.ui.BasicIllness_Act;
import com.rd.kangdoctor.ui.CustCaseHis_Act;
import com.rd.kangdoctor.ui.CustInfo_Act;
import com.rd.kangdoctor.ui.CustOutPrescription_Act;
import com.rd.kangdoctor.ui.CustPlan_Act;
import com.rd.kangdoctor.ui.CustSuiFD_Act;
import com.rd.kangdoctor.util.ClickThrottle;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 患者管理列表：每行显示患者概要，并提供发消息、检查检验、基本信息、执行计划、病历、随访、门诊处方、
 * 基本病况入口。发消息与检查检验由 SendSickListener / OpenUserCheckListener 处理，其余入口由本类处理
 * （视图的 tag 为该行患者）。
 */
public class CustManagerAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Used both for inflating rows and for starting activities.
	 */
	Context context;
	/**
	 * Raw list whose elements getView casts to SickInfo; a null list counts as empty in getCount.
	 */
	private List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public CustManagerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
		// The default head drawable covers loading, an empty address and failure. RGB_565 stores 2
		// bytes per pixel instead of the 4 of ARGB_8888, halving avatar memory at the cost of
		// transparency.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_no_head)
				.showImageForEmptyUri(R.drawable.user_no_head)
				.showImageOnFail(R.drawable.user_no_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The position doubles as the id, so ids do not stay with a patient when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustManagerHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row root's XML layout parameters are not applied.
			// The holder is stored in the tag and reused when the row is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cust_manager, null);
			holder = new CustManagerHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_cust_manager_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_cust_manager_name);
			holder.sexView = (TextView) convertView.findViewById(R.id.tv_cust_manager_sex);
			holder.ageView = (TextView) convertView.findViewById(R.id.tv_cust_manager_age);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_cust_manager_phone);
			holder.cardView = (TextView) convertView.findViewById(R.id.tv_cust_manager_card);
			holder.topicView = (TextView) convertView.findViewById(R.id.tv_cust_manager_topic);
			holder.diagnosisView = (TextView) convertView.findViewById(R.id.tv_cust_manager_diagnosis);
			holder.mineView = (TextView) convertView.findViewById(R.id.tv_cust_manager_mine);
			holder.chatView = (TextView) convertView.findViewById(R.id.tv_cust_manager_chat);
			holder.checkView = (TextView) convertView.findViewById(R.id.tv_cust_manager_check);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_cust_manager_info);
			holder.planView = (TextView) convertView.findViewById(R.id.tv_cust_manager_plan);
			holder.caseView = (TextView) convertView.findViewById(R.id.tv_cust_manager_case);
			holder.followView = (TextView) convertView.findViewById(R.id.tv_cust_manager_follow);
			holder.prescriptionView = (TextView) convertView.findViewById(R.id.tv_cust_manager_prescription);
			holder.illnessView = (TextView) convertView.findViewById(R.id.tv_cust_manager_illness);
			convertView.setTag(holder);
		} else {
			holder = (CustManagerHolder) convertView.getTag();
		}

		// A ClassCastException follows if the list holds anything other than SickInfo.
		SickInfo sick = (SickInfo) items.get(position);

		// 头像：headurl 为完整地址，空时显示默认头像
		String photo = sick.getHeadUrl();
		// Setting the default drawable explicitly matters for recycled rows, which would otherwise
		// keep the previous patient's avatar.
		if (StringUtil.isEmpty(photo)) {
			holder.photoView.setImageResource(R.drawable.user_no_head);
		} else {
			imageLoader.displayImage(photo, holder.photoView, displayOptions);
		}

		holder.nameView.setText(textOf(sick.getName()));
		String sex = sick.getSexCode();
		// The sex code is turned into display text through HealthOptionManager.lookupKey; an empty
		// code leaves the field blank.
		holder.sexView.setText(StringUtil.isEmpty(sex) ? "" : HealthOptionManager.getInstance().lookupKey(1, sex));
		// 列表接口的出生日期是 yyyy-MM-dd 文本（见 ResponseParser.parseSickList）
		holder.ageView.setText(ageOf(sick.getBirthdayText()));
		holder.phoneView.setText(textOf(sick.getPhone()));
		holder.cardView.setText(textOf(sick.getCardId()));
		holder.topicView.setText(textOf(sick.getTopic()));
		holder.diagnosisView.setText(textOf(sick.getDiagnosis()));
		// The mine marker appears only for sick type 1 and is GONE otherwise, so recycled rows do
		// not keep it.
		holder.mineView.setVisibility(sick.getSickType() == 1 ? View.VISIBLE : View.GONE);

		// Listeners are recreated on every bind so that a recycled row acts on its current
		// patient, not the one it was first built for.
		holder.chatView.setOnClickListener(new SendSickListener(this, sick.getSickType(), sick));
		holder.checkView.setOnClickListener(new OpenUserCheckListener(this, sick));
		bindAction(holder.infoView, sick);
		bindAction(holder.planView, sick);
		bindAction(holder.caseView, sick);
		bindAction(holder.followView, sick);
		bindAction(holder.prescriptionView, sick);
		bindAction(holder.illnessView, sick);

		return convertView;
	}

	/**
	 * Tags the view with the row's patient and routes clicks to onClick, which reads the tag back
	 * and dispatches on the view id.
	 */
	private void bindAction(View view, SickInfo sick) {
		view.setTag(sick);
		view.setOnClickListener(this);
	}

	/**
	 * Null, empty and the literal text "null" all display as blank.
	 */
	private static String textOf(String value) {
		return StringUtil.isEmpty(value) || "null".equals(value) ? "" : value;
	}

	/**
	 * 由 yyyy-MM-dd 出生日期算周岁；无法解析时为空
	 */
	private static String ageOf(String birthday) {
		if (StringUtil.isEmpty(birthday)) {
			return "";
		}
		Date date = DateUtils.parseDate(birthday);
		if (date == null) {
			return "";
		}
		return DateUtils.getAge(date) + "";
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickThrottle.isFastClick flags are dropped before any screen is started.
		if (ClickThrottle.isFastClick()) {
			return;
		}
		SickInfo sick = (SickInfo) v.getTag();
		// A view without a patient tag does nothing.
		if (sick == null) {
			return;
		}
		Intent intent = null;
		// Each case starts a different screen with its own extra keys. Most pass "sickid", but
		// names differ, e.g. "sick_name" for the plan screen versus "name" for case history and
		// follow-up. A key therefore cannot be renamed in one case without checking the screen it
		// feeds.
		switch (v.getId()) {
		case R.id.tv_cust_manager_info: // 基本信息
			intent = new Intent(context, CustInfo_Act.class);
			intent.putExtra("sickid", sick.getSickId());
			intent.putExtra("sick_ismysick", sick.getSickType());
			break;
		case R.id.tv_cust_manager_plan: // 执行计划
			intent = new Intent(context, CustPlan_Act.class);
			intent.putExtra("sickid", sick.getSickId());
			intent.putExtra("sick_name", sick.getName());
			intent.putExtra("sick_sex", sick.getSexCode());
			intent.putExtra("sick_tid", sick.getTid());
			intent.putExtra("sick_birth", sick.getBirthdayText());
			intent.putExtra("sick_ismysick", sick.getSickType());
			break;
		case R.id.tv_cust_manager_case: // 病历
			intent = new Intent(context, CustCaseHis_Act.class);
			intent.putExtra("name", sick.getName());
			intent.putExtra("sex", sick.getSexCode());
			intent.putExtra("sickid", sick.getSickId());
			intent.putExtra("birthday", sick.getBirthdayText());
			break;
		case R.id.tv_cust_manager_follow: // 随访记录（按患者查询全部）
			intent = new Intent(context, CustSuiFD_Act.class);
			// The mode is passed as the string "2", not as an int.
			intent.putExtra("SF_OR_Cust", "2");
			intent.putExtra("sickid", sick.getSickId());
			intent.putExtra("tid", sick.getTid());
			intent.putExtra("name", sick.getName());
			intent.putExtra("birthday", sick.getBirthdayText());
			intent.putExtra("sex", sick.getSexCode());
			intent.putExtra("sick_ismysick", sick.getSickType());
			break;
		case R.id.tv_cust_manager_prescription: // 门诊处方
			intent = new Intent(context, CustOutPrescription_Act.class);
			intent.putExtra("sickid", sick.getSickId());
			intent.putExtra("sick_name", sick.getName());
			intent.putExtra("sick_sex", sick.getSexCode());
			intent.putExtra("sick_birth", sick.getBirthdayText());
			// The ID card number travels as "sick_sfzh"; the card number shown in the row
			// (getCardId) is not passed.
			intent.putExtra("sick_sfzh", sick.getIdCard());
			break;
		case R.id.tv_cust_manager_illness: // 基本病况
			intent = new Intent(context, BasicIllness_Act.class);
			intent.putExtra("sickid", sick.getSickId());
			intent.putExtra("sick_name", sick.getName());
			intent.putExtra("sick_sex", sick.getSexCode());
			intent.putExtra("sick_birth", sick.getBirthdayText());
			intent.putExtra("sick_sfzh", sick.getIdCard());
			intent.putExtra("sick_ismysick", sick.getSickType());
			break;
		// Unmatched ids leave intent null, so nothing starts.
		default:
			break;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
