/*
 * Shows a patient's name, sex and age from intent extras above the history text of the serialized
 * "bean" record, rendered in a WebView as grey HTML at a 14-point default font size.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

public class HunYuHis_Act extends BaseActivity {
	
	private ChineseMedRecord historyBean;	
	private String patientName,patientSex;
	private int patientAge;
	private TextView nameView,sexView,birthdayView;
	private WebView historyWeb;
	
	/*
	 * 初始化标题栏
	 */
	private void initTitle(){
		initTitleBar();
		setTitle("婚育史");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new HunYuHisFinishListener(this));
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hunyuhis_act);  
		// 增加返回键于标题栏
		 initTitle();
		 initViews();
		 fillData();
    } 
	private void initViews() {
		nameView = (TextView)findViewById(R.id.txt_custbasic_info_name);
		sexView = (TextView)findViewById(R.id.txt_custbasic_info_sex);
		birthdayView = (TextView)findViewById(R.id.txt_custbasic_info_brithday);
		historyWeb = (WebView)findViewById(R.id.txt_hunyuhis_content);
	}

	private void fillData() {
		historyBean = (ChineseMedRecord)getIntent().getSerializableExtra("bean");//获得选中病历资料
		patientName = getIntent().getStringExtra("name");
		patientSex = getIntent().getStringExtra("sex");
		// A missing age extra shows as 1.
		patientAge = getIntent().getIntExtra("age", 1);
		
		nameView.setText(patientName);
		sexView.setText(StringUtil.isEmpty(patientSex)?"":HealthOptionManager.getInstance().lookupKey(1, patientSex));
		birthdayView.setText(patientAge+"");
		// Non-empty history is wrapped in a grey font tag; empty history gives an empty page.
		String body = StringUtil.isEmpty(historyBean.getHistoryContent())?"":"<font color='#666666'>"+historyBean.getHistoryContent()+"</font>";
		// The base URL "about:blank" is used and there is no history URL, so relative links in the
		// text have no site to resolve against.
		historyWeb.loadDataWithBaseURL("about:blank", body, "text/html", "UTF-8", null);
		historyWeb.getSettings().setDefaultFontSize(14);
	}

}
