/*
 * Shows a patient's auxiliary examination record. Name, sex and age come from intent extras, and
 * the exam text comes from the serialized "bean" record, rendered as styled HTML text; onCreate
 * sets the layout, then the title, views and data in that order.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

public class FuZhuExam_Act extends BaseActivity {

	private ChineseMedRecord examBean;
	private String patientName, patientSex;
	private int patientAge;
	private TextView nameView, sexView, birthdayView, contentView;

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle("辅助检查");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new FuZhuExamFinishListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuzhuexam_act);
		initTitle();
		initViews();
		fillData();
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.txt_custbasic_info_name);
		sexView = (TextView) findViewById(R.id.txt_custbasic_info_sex);
		birthdayView = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
		contentView = (TextView) findViewById(R.id.txt_fzcheck_content);
	}

	private void fillData() {
		examBean = (ChineseMedRecord) getIntent().getSerializableExtra("bean");// 获得选中病历资料
		patientName = getIntent().getStringExtra("name");
		patientSex = getIntent().getStringExtra("sex");
		// A missing age extra shows as 1; the age is written into the birthday field as plain
		// number text.
		patientAge = getIntent().getIntExtra("age", 1);

		nameView.setText(patientName);
		// An empty sex shows blank; otherwise the code is mapped through the option manager's
		// lookup with category 1.
		sexView.setText(StringUtil.isEmpty(patientSex) ? "" : HealthOptionManager
				.getInstance().lookupKey(1,
						patientSex));
		birthdayView.setText(patientAge + "");
		// Html.fromHtml turns the record's markup into styled text; empty content shows blank.
		contentView.setText(StringUtil.isEmpty(examBean.getExamContent()) ? ""
				: Html.fromHtml(examBean.getExamContent()));
	}

}
