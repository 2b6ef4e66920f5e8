/*
 * Shows one patient's past medical history, read from the launching intent. The name, sex code,
 * age and a ChineseMedRecord come in as extras under "name", "sex", "age" and "bean". onCreate
 * inflates the layout, sets up the title bar with a back button, binds four text views, and then
 * fills them.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

/**
 * 既往史
 */
public class MedicalHistory_Act extends BaseActivity{

    private TextView mNameTextView, mSexTextView, mBirthdayTextView, mContentTextView;

    private ChineseMedRecord historyBean;
    private String Name, Sex;
    private int age;

    //初始化TitlePanel
    private void initTitlePanel(){
        initTitleBar();
        setTitle("既往史");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        // The back button's handler receives this activity instance.
        setLeftClickListener( new MedicalHistoryFinishListener(this));
    }

    /**
     * 查找控件
     */
    private void findViews() {
        mNameTextView = (TextView) findViewById(R.id.txt_custbasic_info_name);
        mSexTextView = (TextView) findViewById(R.id.txt_custbasic_info_sex);
        mBirthdayTextView = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
        mContentTextView = (TextView) findViewById(R.id.txt_jwshis_content);

    }

    /**
     * 加载数据到页面
     */
    private void loadDataToView() {
        // The "bean" extra is required, because its getPastHistory result is read below without a
        // null check.
        historyBean = (ChineseMedRecord) getIntent().getSerializableExtra("bean");
        Name = getIntent().getStringExtra("name");
        Sex = getIntent().getStringExtra("sex");
        // An intent without "age" shows 1.
        age = getIntent().getIntExtra("age", 1);

        mNameTextView.setText(Name);
        // A sex code goes through lookupKey with category 1 and is shown as the result; an empty
        // or null code shows an empty field.
        mSexTextView.setText(StringUtil.isEmpty(Sex)? "" : HealthOptionManager.getInstance().lookupKey(1, Sex));
        mBirthdayTextView.setText(age+"");
        // The history text is parsed as HTML, so tags are applied as formatting; an empty value
        // shows nothing.
        mContentTextView.setText(StringUtil.isEmpty(historyBean.getPastHistory()) ? "" : Html.fromHtml(historyBean.getPastHistory()));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_history_act);
        initTitlePanel();
        // Views must be bound before loadDataToView writes to them, and the layout must already be
        // set.
        findViews();
        loadDataToView();
    }
}
