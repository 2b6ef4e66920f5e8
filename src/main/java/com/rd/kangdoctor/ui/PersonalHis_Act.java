/*
 * Shows one patient's personal history, taken from the launching intent. The extras "name", "sex"
 * and "age", plus a ChineseMedRecord under "bean", fill four text views; onCreate sets the layout,
 * the title bar with a back button, the view bindings and then the data, in that order.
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
 * 个人史
 */
public class PersonalHis_Act extends BaseActivity{

    private TextView mNameTextView, mSexTextView, mBirthdayTextView, mContentTextView;

    private ChineseMedRecord personalHisBean;
    private String Name, Sex;
    private int age;

    //初始化TitlePanel
    private void initTitlePanel(){
        initTitleBar();
        setTitle("个人史");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        // The back button's listener receives this activity.
        setLeftClickListener( new PersonalHisFinishListener(this));
    }

    /**
     * 查找控件
     */
    private void findViews() {
        mNameTextView = (TextView) findViewById(R.id.txt_custbasic_info_name);
        mSexTextView = (TextView) findViewById(R.id.txt_custbasic_info_sex);
        mBirthdayTextView = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
        mContentTextView = (TextView) findViewById(R.id.txt_grshis_content);
    }

    /**
     * 加载数据到页面
     */
    private void loadDataToView() {
        // A "bean" extra must be present, because getPersonalHistory is called on it with no null
        // check.
        personalHisBean = (ChineseMedRecord) getIntent().getSerializableExtra("bean");
        Name = getIntent().getStringExtra("name");
        Sex = getIntent().getStringExtra("sex");
        // The age falls back to 1 when the intent carries no "age" extra, and it is shown in the
        // birthday field.
        age = getIntent().getIntExtra("age", 1);

        mNameTextView.setText(Name);
        // A non-empty sex code is turned into display text by lookupKey with category 1; an empty
        // one leaves the field blank.
        mSexTextView.setText(StringUtil.isEmpty(Sex)? "" : HealthOptionManager.getInstance().lookupKey(1, Sex));
        mBirthdayTextView.setText(age+"");
        // The personal history is parsed as HTML before display; an empty value shows an empty
        // string.
        mContentTextView.setText(StringUtil.isEmpty(personalHisBean.getPersonalHistory())? "" : Html.fromHtml(personalHisBean.getPersonalHistory()));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalhis_act);
        initTitlePanel();
        // findViews must follow setContentView and come before loadDataToView, which writes into
        // the bound views.
        findViews();
        loadDataToView();
    }
}
