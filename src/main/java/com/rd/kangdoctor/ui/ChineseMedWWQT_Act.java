/*
 * Shows a patient's header and the HTML content of one ChineseMedRecord, all taken from intent
 * extras with no network request. onCreate finds the views before initData reads the "bean"
 * record, name, sex and age and fills them in.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

public class ChineseMedWWQT_Act extends BaseActivity {

	private TextView nameText;// 姓名
	private TextView sexText;// 性别
	private TextView birthdayText;// 年龄
	private TextView contentText;
	private ChineseMedRecord record;
	private String name;
	private String sex;
	private int age;

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle("中医望、闻、切诊");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new ChineseMedCloseListener(this));
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
		sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
		birthdayText = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
		contentText = (TextView) findViewById(R.id.txt_wwq_content);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// The record comes from the "bean" extra and must be present, since its content is read
		// below.
		record = (ChineseMedRecord) getIntent().getSerializableExtra("bean");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		// A missing age extra shows as 1.
		age = getIntent().getIntExtra("age", 1);
		nameText.setText(name);
		sexText.setText(StringUtil.isEmpty(sex) ? "" : HealthOptionManager
				.getInstance().lookupKey(1, sex));
		birthdayText.setText(age + "");
		// Non-empty content is parsed as HTML, so its tags render as styled text; an empty value
		// shows blank.
		contentText.setText(StringUtil.isEmpty(record.getWwqContent()) ? "" : Html
				.fromHtml(record.getWwqContent()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chinawwqt_act);
		initTitle();
		initViews();
		// Must follow initViews, which finds the views this fills.
		initData();
	}
}
