package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ShopInfo;

/*
 * 消息模板添加
 */
public class MailModel_Add_Act extends BaseActivity {
	private TextView doctorNameView;
	EditText contentEdit;
	int funcType;
	ShopInfo template = null;
	
	/*
	 * 初始化标题栏
	 */
	private void initTitle(){
		initTitleBar();
		if(funcType==1){
			setTitle("消息模板修改");
		}else{
			setTitle("消息模板新增");
		}
		
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new MailModelAddBackListener(this));
		setRightButtonIcon(R.drawable.proxy_subimt);
		setRightClickListener(new MailModelAddSaveListener(this));
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_model_add_act);
		// Read before initTitle, which chooses the title from it; a missing extra means
		// add.
		funcType = getIntent().getIntExtra("func_type", 0);//获取是添加或修改模板内容
		// 增加返回键于标题栏
		initTitle();
		findViews();
		fillData();
    }

	private void findViews() {
		doctorNameView = (TextView)findViewById(R.id.et_mail_model_add_doctname);
		contentEdit = (EditText)findViewById(R.id.et_mail_model_add_content);
	}

	private void fillData() {
		//给医生姓名赋值
		String name = HealthOptionManager.getInstance().getDoctorProfile().getUserId();
		doctorNameView.setText(name);
		//设置修改时数据绑定
		if(funcType==1){
			// For an edit the extra has to be present; its content field is the template text.
			template = (ShopInfo)getIntent().getSerializableExtra("mailmodel_bean");
			contentEdit.setText(template.getContent());
		}
	}

	
}
