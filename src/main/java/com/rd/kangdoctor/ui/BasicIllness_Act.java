/*
 * Shows one patient's basic illness record. Intent extras supply the patient's identity, and the
 * name, sex and age are shown at once. loadData posts sickid to the record URL. onSuccess parses
 * the reply into three lists (diagnoses, treatments, images) plus the first illness summary,
 * refreshes the adapters and switches from the loading panel to the content panel. Any failure
 * switches to the error panel, whose reload button calls loadData again. The adapters are built
 * over the same list fields that onSuccess clears and refills in place, so those fields are never
 * reassigned.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.DiagnosisAdapter;
import com.rd.kangdoctor.adapter.MedicalHistoryAdapter;
import com.rd.kangdoctor.adapter.MyIllnessImageAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.ContactLists;
import com.rd.kangdoctor.model.RegionItem;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本病况：诊断、病情概述（含备注）、病历图片、用药治疗，数据来自 sick/getsickjzinformation。
 * 诊断可进入 CustIllness_Zd_Act 维护（其结果经 EventBus 事件 22/23 回到 BasicIllnessHandler），
 * 备注可进入 BasicIllness_RemarkAct 修改。
 */
public class BasicIllness_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {

	/** 编辑备注的请求码 */
	static final int REQUEST_REMARK = 1;

	/** 诊断（CaseSummary） */
	List diagnoses = new ArrayList();
	/** 用药治疗（CaseItem） */
	List treatments = new ArrayList();
	/** 病历图片（CheckResultItem） */
	List images = new ArrayList();

	DiagnosisAdapter diagnosisAdapter;
	private MedicalHistoryAdapter treatmentAdapter;
	private MyIllnessImageAdapter imageAdapter;

	View noDiagnosisView;
	/**
	 * Kept as a plain View; initViews casts it to ListView to attach the adapter.
	 */
	View diagnosisList;
	private ListView treatmentList;
	private View noTreatmentView;
	private ListView imageList;
	private View noImageView;

	private TextView nameText;
	private TextView sexText;
	private TextView ageText;
	private TextView onsetText;// 发病时间
	private TextView descText;// 病情描述
	private TextView symptomText;// 主要症状
	private TextView remarkText;// 备注

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private LinearLayout contentLayout;
	private TextView reloadButton;

	private RequestBuilder httpRequest = null;

	private String sickId;
	private String sickName;
	private String sickSex;
	private String sickBirth;
	private String sickIdCard;
	/**
	 * Only the value 1 allows the remark to be edited; the extra defaults to 0 when it is absent.
	 */
	int sickIsMine;
	/** 当前病情概述，备注编辑在其上进行 */
	private RegionItem summary;

	Handler handler = new BasicIllnessHandler(this);
	private ActivityResultListener eventListener = new BasicIllnessMessageSender(this);

	private void readExtras() {
		sickId = getIntent().getStringExtra("sickid");
		sickName = getIntent().getStringExtra("sick_name");
		sickSex = getIntent().getStringExtra("sick_sex");
		sickBirth = getIntent().getStringExtra("sick_birth");
		sickIdCard = getIntent().getStringExtra("sick_sfzh");
		sickIsMine = getIntent().getIntExtra("sick_ismysick", 0);
	}

	private void initTitle() {
		initTitleBar();
		setTitle(getResources().getString(R.string.basic_illness_title));
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new BasicIllnessBackListener(this));
	}

	private void initViews() {
		nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
		sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
		ageText = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
		nameText.setText(StringUtil.isEmpty(sickName) ? "" : sickName);
		// Sex arrives as a code and is shown as the text lookupKey returns for option group 1.
		sexText.setText(StringUtil.isEmpty(sickSex) ? "" : HealthOptionManager
				.getInstance().lookupKey(1, sickSex));
		String age = "";
		// Age is shown only when the birth string parses to a date; an unparsable value leaves the
		// field empty instead of failing.
		if (!StringUtil.isEmpty(sickBirth)) {
			Date birth = DateUtils.parseDate(sickBirth);
			if (birth != null) {
				age = DateUtils.getAge(birth) + "";
			}
		}
		ageText.setText(age);

		diagnosisList = findViewById(R.id.lv_basic_illness_zd);
		noDiagnosisView = findViewById(R.id.tv_basic_illness_zd_none);
		// The adapter receives the diagnoses field itself; onSuccess only changes that list's
		// contents, so notifyDataSetChanged is enough to redraw it.
		diagnosisAdapter = new DiagnosisAdapter(this, diagnoses);
		((ListView) diagnosisList).setAdapter(diagnosisAdapter);

		treatmentList = (ListView) findViewById(R.id.lv_basic_illness_ywzl);
		noTreatmentView = findViewById(R.id.tv_basic_illness_ywzl_none);
		treatmentAdapter = new MedicalHistoryAdapter(this, treatments);
		treatmentList.setAdapter(treatmentAdapter);

		imageList = (ListView) findViewById(R.id.lv_basic_illness_bl);
		noImageView = findViewById(R.id.tv_basic_illness_bl_none);
		imageAdapter = new MyIllnessImageAdapter(this, images);
		imageList.setAdapter(imageAdapter);

		onsetText = (TextView) findViewById(R.id.tv_basic_illness_fbsj);
		descText = (TextView) findViewById(R.id.tv_basic_illness_bqms);
		symptomText = (TextView) findViewById(R.id.tv_basic_illness_zyzz);
		remarkText = (TextView) findViewById(R.id.tv_basic_illness_remark);

		findViewById(R.id.tv_basic_illness_zd_edit).setOnClickListener(this);
		findViewById(R.id.ll_basic_illness_remark).setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.ll_basic_illness_content);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		// The reload button is looked up inside the error panel, not the whole layout.
		reloadButton = (TextView) errorLayout.findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
	}

	private void loadData() {
		// Without a network no request is sent; the error panel appears, and its reload button can
		// retry later.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			showState(2);
			return;
		}
		// The builder is created on the first load and reused. Each call sets the URL and
		// parameters again, so reloads go through the same builder.
		if (httpRequest == null) {
			httpRequest = RequestBuilder.create(this).setMode(0)
					.setCallback(this).setCacheable(false);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sickid", sickId);
		httpRequest.setUrl(AppUrls.getSickJzInfoUrl()).setParams(params).execute();
		// The loading panel stays up until onSuccess or onFailure switches to state 1 or 2.
		showState(0);
	}

	private static String textOf(String value) {
		// Maps null or empty to "" so the text views never receive null.
		return StringUtil.isEmpty(value) ? "" : value;
	}

	private void showSummary() {
		// Without a summary, all four fields are cleared so no text from an earlier load stays on
		// screen.
		if (summary == null) {
			onsetText.setText("");
			descText.setText("");
			symptomText.setText("");
			remarkText.setText("");
			return;
		}
		onsetText.setText(textOf(summary.getOnsetTime()));
		descText.setText(textOf(summary.getDescription()));
		symptomText.setText(textOf(summary.getSymptoms()));
		remarkText.setText(textOf(summary.getRemarks()));
	}

	/**
	 * 列表为空时显示对应的空提示
	 */
	private void showLists() {
		// The adapters are notified first so each list holds the new rows when it becomes visible.
		diagnosisAdapter.notifyDataSetChanged();
		treatmentAdapter.notifyDataSetChanged();
		imageAdapter.notifyDataSetChanged();
		// For each section exactly one of the list and its empty hint is visible; for example, 0
		// diagnoses shows the hint and hides the list.
		noDiagnosisView.setVisibility(diagnoses.size() > 0 ? View.GONE : View.VISIBLE);
		diagnosisList.setVisibility(diagnoses.size() > 0 ? View.VISIBLE : View.GONE);
		noTreatmentView.setVisibility(treatments.size() > 0 ? View.GONE : View.VISIBLE);
		treatmentList.setVisibility(treatments.size() > 0 ? View.VISIBLE : View.GONE);
		noImageView.setVisibility(images.size() > 0 ? View.GONE : View.VISIBLE);
		imageList.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			String response = ((ResultTask) task).getResponse();
			Log.e("BasicIllness", response + "");
			ContactLists lists = null;
			try {
				// A parse exception is swallowed; lists stays null and is handled below as a load
				// failure.
				lists = ResponseParser.parseMedicalRecord(response);
			} catch (Exception e) {
			}
			if (lists == null) {
				ToastUtil.showToast(this, getResources().getString(R.string.basic_illness_load_fail));
				showState(2);
				return;
			}
			// All three lists are cleared before refilling, so a reload replaces the old rows
			// instead of appending to them. A null section in the reply leaves its list empty.
			diagnoses.clear();
			treatments.clear();
			images.clear();
			if (lists.getDiagnoses() != null) {
				diagnoses.addAll(lists.getDiagnoses());
			}
			if (lists.getDrugTreatments() != null) {
				treatments.addAll(lists.getDrugTreatments());
			}
			if (lists.getCheckPictures() != null) {
				images.addAll(lists.getCheckPictures());
			}
			List summaries = lists.getIllnesses();
			// Only the first illness is kept. A null or empty list gives a null summary, which
			// showSummary turns into empty fields.
			summary = (summaries != null && summaries.size() > 0) ? (RegionItem) summaries.get(0) : null;
			showSummary();
			showLists();
			// The content panel is shown only after the lists and summary have been filled.
			showState(1);
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		// Any request failure shows the error panel; nothing is retried automatically.
		showState(2);
	}

	/**
	 * 0 加载中，1 显示内容，2 加载失败
	 */
	public void showState(int state) {
		// Values other than 0, 1 and 2 change nothing.
		switch (state) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			loadData();
			break;
		case R.id.tv_basic_illness_zd_edit: {
			// 诊断维护：CustIllness_Zd_Act 必须收到 zd_list_edit（可为空列表）
			Intent intent = new Intent(this, CustIllness_Zd_Act.class);
			intent.putExtra("sickid", sickId);
			intent.putExtra("sick_name", sickName);
			intent.putExtra("sick_sex", sickSex);
			intent.putExtra("sick_sfzh", sickIdCard);
			intent.putExtra("sick_birth", sickBirth);
			// A new ArrayList copy goes into the extra, so the list handed to the edit screen is
			// separate from the one the adapter shows.
			intent.putExtra("zd_list_edit", new ArrayList(diagnoses));
			startActivity(intent);
			break;
		}
		case R.id.ll_basic_illness_remark: {
			// Only the user's own patients (sickIsMine equal to 1) can have their remark edited;
			// for others a toast is shown and nothing opens.
			if (sickIsMine != 1) {
				ToastUtil.showToast(this, getResources().getString(R.string.ismysick_text));
				break;
			}
			Intent intent = new Intent(this, BasicIllness_RemarkAct.class);
			intent.putExtra("sickid", sickId);
			// The current remark is passed so the editor opens pre-filled; with no summary loaded
			// it gets "".
			intent.putExtra("remarks", summary == null ? "" : textOf(summary.getRemarks()));
			startActivityForResult(intent, REQUEST_REMARK);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a saved remark (RESULT_OK with data) changes anything; backing out of the editor
		// leaves the remark as it was.
		if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && data != null) {
			if (summary == null) {
				// When no summary was loaded, a new RegionItem is created to hold the remark, so
				// the next edit opens with the saved text.
				summary = new RegionItem();
			}
			summary.setRemarks(data.getStringExtra("remarks"));
			// textOf guards against a missing "remarks" extra, which would be null.
			remarkText.setText(textOf(data.getStringExtra("remarks")));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initViews, since both look their views up in
		// it.
		setContentView(R.layout.act_basic_illness);
		// 与 onDestroy 中的 unregister 成对
		EventBus.getInstance().register(eventListener);
		readExtras();
		initTitle();
		initViews();
		// Called before loadData so all three empty hints are in a consistent state before the
		// first reply arrives.
		showLists();
		loadData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(eventListener);
		super.onDestroy();
	}
}
