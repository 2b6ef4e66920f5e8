/*
 * Read-only chief-complaint screen. loadData takes a ChineseMedRecord from the "bean" intent extra
 * along with name, sex and age extras, and shows them, rendering the record's chief complaint as
 * HTML. onCreate calls initViews first so that loadData has views to fill.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

public class Zhusu_Act extends BaseActivity {
	private TextView nameView, sexView, birthdayView, contentView;
    private ChineseMedRecord record;
    private String name, sex;
    private int age;

     // 设置标题栏
    private void initTitle() {
        initTitleBar();

        // 设置标题
        setTitle("主诉");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);

        // 设置左按钮
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new ZhusuCloseListener(this));
    }
    //初始化控件
    private void initViews()
    {
    	nameView = (TextView) findViewById(R.id.txt_custbasic_info_name);
    	sexView = (TextView) findViewById(R.id.txt_custbasic_info_sex);
    	birthdayView = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
    	contentView = (TextView) findViewById(R.id.txt_mainsuit_content);
    }
    //加载数据
    private void loadData()
    {
    	record = (ChineseMedRecord) getIntent().getSerializableExtra("bean");
    	name = getIntent().getStringExtra("name");
    	sex = getIntent().getStringExtra("sex");
    	// Age falls back to 1 when no "age" extra is given and is shown as text in the birthday
    	// view.
    	age = getIntent().getIntExtra("age", 1);
    	nameView.setText(name);
    	// The sex key is turned into a label with lookupKey under category 1; an empty or missing
    	// key leaves the view blank.
    	sexView.setText(StringUtil.isEmpty(sex) ? ""
				: HealthOptionManager.getInstance().lookupKey(
						1, sex));
    	birthdayView.setText(age + "");
    	// The record from "bean" must not be null, because its chief complaint is read directly;
    	// an empty chief complaint shows blank rather than parsed HTML.
    	contentView.setText(StringUtil.isEmpty(record.getChiefComplaint()) ? ""
				: Html.fromHtml(record.getChiefComplaint()));
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhusu_act);
        initTitle();
        initViews();
        loadData();
    }
}
