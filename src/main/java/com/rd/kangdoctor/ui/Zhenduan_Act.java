/*
 * Read-only diagnosis screen. loadData takes a ChineseMedRecord from the "bean" intent extra along
 * with name, sex and age extras, and shows them, rendering the record's diagnosis as HTML.
 * onCreate runs initViews before loadData because loadData writes into the views found there.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

public class Zhenduan_Act  extends BaseActivity {
	private TextView nameView, sexView, birthdayView, contentView;
    private ChineseMedRecord record;
    private String name, sex;
    private int age;

     // 设置标题栏
    private void initTitle() {
        initTitleBar();

        // 设置标题
        setTitle("诊断结果");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);

        // 设置左按钮
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new ZhenduanCloseListener(this));
    }
    //初始化控件
    private void initViews()
    {
    	nameView = (TextView) findViewById(R.id.txt_custbasic_info_name);
    	sexView = (TextView) findViewById(R.id.txt_custbasic_info_sex);
    	birthdayView = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
    	contentView = (TextView) findViewById(R.id.txt_zd_content);
    }
    //加载数据
    private void loadData()
    {
    	record = (ChineseMedRecord) getIntent().getSerializableExtra("bean");
    	name = getIntent().getStringExtra("name");
    	sex = getIntent().getStringExtra("sex");
    	// Age defaults to 1 when the extra is absent and is shown as plain digits in the birthday
    	// view.
    	age = getIntent().getIntExtra("age", 1);
    	nameView.setText(name);
    	// Sex is shown as the label that lookupKey returns for category 1; a missing or empty sex
    	// shows blank.
    	sexView.setText(StringUtil.isEmpty(sex) ? ""
				: HealthOptionManager.getInstance().lookupKey(
						1, sex));
    	birthdayView.setText(age + "");
    	// The "bean" extra must be present, since its diagnosis is read directly; an empty
    	// diagnosis shows blank instead of parsed HTML.
    	contentView.setText(StringUtil.isEmpty(record.getDiagnosis()) ? ""
				: Html.fromHtml(record.getDiagnosis()));
    }
	
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenduan_act);
        initTitle();
        initViews();
        loadData();
    }
}
