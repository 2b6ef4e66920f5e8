/*
 * Shows one examination report for a patient: a header with name, sex and age, plus hospital,
 * date, exam item, findings, impression and suggestion. For state "1", the whole report arrives in
 * the "list" intent extra and is shown at once. For state "2", only the header is set from extras;
 * loadData then fetches details by the record's seqid, and onSuccess shows the first parsed
 * report. records holds the fetched reports, and showState uses it to decide whether the content
 * or the no-data layout shows. onCreate reads the extras before branching on state, since
 * showRecord and loadData both read record and state.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CheckOutRecord;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckOutBasic_Info_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {

	private TextView nameText;// 姓名
	private TextView sexText;// 性别
	private TextView birthdayText;// 年龄
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout noDataLayout;
	private LinearLayout allLayout;
	private LinearLayout suggestLayout;
	private TextView reloadButton;// 重新加载
	/**
	 * Replaced by the "list" extra in readExtras and, for state "2", by the first fetched report.
	 */
	private CheckOutRecord record = new CheckOutRecord();
	private String name;
	private String state;
	private String sex;
	private int age;
	private TextView hospitalText;// 医院名称
	private TextView dateText;// 日期
	private TextView examItemText;// 检查项目
	private TextView examSeeText;// 所见所得
	private TextView impressText;// 印象
	private TextView suggestText;// 建议
	/**
	 * Reports from the detail request; it stays empty until a reply parses to a non-null list.
	 */
	private List records = new ArrayList();
	private RequestBuilder httpRequest = null;

	private void readExtras() {
		// The record passed from the list screen. For state "2", only its seqid is read until a
		// fetched report replaces it.
		record = (CheckOutRecord) getIntent().getSerializableExtra("list");
		state = getIntent().getStringExtra("state");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		// A missing age extra shows as 1.
		age = getIntent().getIntExtra("age", 1);
	}

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle("检查信息");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CheckOutBasicInfoCloseListener(this));
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
		sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
		birthdayText = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
		hospitalText = (TextView) findViewById(R.id.txt_checkout_basicinfo_hospitname);
		dateText = (TextView) findViewById(R.id.txt_checkout_basicinfo_date);
		examItemText = (TextView) findViewById(R.id.txt_checkout_basicinfo_examitem);
		examSeeText = (TextView) findViewById(R.id.txt_checkout_basicinfo_examsee);
		impressText = (TextView) findViewById(R.id.txt_checkout_basicinfo_impress);
		suggestText = (TextView) findViewById(R.id.txt_checkout_basicinfo_suggest);
		allLayout = (LinearLayout) findViewById(R.id.llt_checkbasic_all);
		suggestLayout = (LinearLayout) findViewById(R.id.llt_checkbasic_suggest);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
	}

	/*
	 * 显示检查报告
	 */
	private void showRecord() {
		// State "1" fills the header and maps coded fields through HealthOptionManager. State "2"
		// uses names already held in the record and hides the suggestion row. Impression and
		// findings are set the same way for both states.
		if (state.equals("1")) {
			nameText.setText(name);
			sexText.setText(StringUtil.isEmpty(sex) ? ""
					: HealthOptionManager.getInstance().lookupKey(1, sex));
			birthdayText.setText(age + "");
			// The hospital code is turned into a display label through the lookup under key 0.
			String hospitName = record.getHospitalCode();
			hospitalText.setText(HealthOptionManager
					.getInstance().lookupKey(0, hospitName));
			// The check time is divided by 1000 before formatting; for example, 1500000000000
			// becomes 1500000000.
			dateText.setText(DateUtils
					.formatDate(record.getCheckTime() / 1000));// 检查时间
			examItemText.setText(StringUtil.isEmpty(record.getExamItemCode()) ? ""
					: HealthOptionManager
							.getInstance()
							.lookupKey(14, record.getExamItemCode()));// 检查项目名称
			suggestText.setText(StringUtil.isEmpty(record.getSuggest()) ? ""
					: record.getSuggest());// 建议
			
		} else if (state.equals("2")) {
			hospitalText.setText(record.getHospitalName());
			// Keeps only the first ten characters of the report time, so the string must hold at
			// least ten characters.
			dateText.setText(record.getReportTime().subSequence(0, 10));
			examItemText.setText(record.getExamItemName());
			// GONE removes the suggestion row from the layout entirely, rather than leaving an
			// empty gap.
			suggestLayout.setVisibility(View.GONE);
		}
		impressText.setText(StringUtil.isEmpty(record.getImpress()) ? "" : record
				.getImpress());// 印象
		examSeeText.setText(StringUtil.isEmpty(record.getExamSee()) ? "" : record
				.getExamSee());// 所见所得
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			Log.e("CheckOutList明细:", resultTask.getResponse());
			List parsed = null;
			try {
				parsed = ResponseParser
						.parseExamReports(resultTask.getResponse());
			} catch (Exception e) {
				// A reply that fails to parse shows the error layout, so the user can retry with
				// the reload button.
				showState(2);
				return;
			}
			// A null result keeps any records from an earlier load.
			if (parsed != null) {
				records.clear();
				records.addAll(parsed);
			}
			// Only the first report is shown. With none, record and the views keep their earlier
			// values, and showState falls back to the no-data layout.
			if (records != null && records.size() > 0) {
				record = (CheckOutRecord) records.get(0);
				showRecord();
			}
			showState(1);
		}
	}

	/*
	 * 联网失败回调
	 */
	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		showState(2);
	}

	/*
	 * 联网请求
	 */
	public void loadData() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
			showState(2);
		} else {
			if (httpRequest == null) {
				httpRequest = RequestBuilder.create(this).setMode(0)
						.setCallback(this).setCacheable(false);
			}
			Map<String, String> params = new HashMap<String, String>();
			// The request is keyed only by the seqid of the record passed in from the list screen.
			params.put("seqid", record.getSeqId());
			httpRequest.setUrl(AppUrls.getLisSickExamDtlUrl())
					.setParams(params).setRequestType(2).execute();
			// Every call that reaches the network shows the loading layout, including reloads.
			showState(0);
		}
	}

	/*
	 * 显示联网状态
	 */
	public void showState(int i) {
		// 0 is loading, 1 is loaded and 2 is error. In case 1 the content shows only when records
		// is non-empty; otherwise the no-data layout replaces it.
		switch (i) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			allLayout.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			if (records.size() > 0) {
				allLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
			} else {
				allLayout.setVisibility(View.INVISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			allLayout.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout_basic_info_act);
		initTitle();
		readExtras();
		initViews();
		// State "1" shows the passed record directly, with no request. State "2" sets the header
		// here, because showRecord's state "2" branch does not, and then fetches the details.
		if (state.equals("1")) {
			showRecord();
		} else if (state.equals("2")) {
			nameText.setText(name);
			sexText.setText(StringUtil.isEmpty(sex) ? "" : HealthOptionManager
					.getInstance().lookupKey(1, sex));
			birthdayText.setText(age + "");
			loadData();
		}
	}
}
