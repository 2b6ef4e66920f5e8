/*
 * Form for adding one diagnosis for the patient in the "sickid" extra. The fields are a date
 * chosen through a dialog and starting at today, the diagnosis content, and the doctor name, which
 * is prefilled from the stored doctor profile along with the organisation name. checkInput copies
 * the fields into date, content and doctor, and submit sends those stored values, so checkInput
 * must run before submit. On a success response carrying a seqId, the seqId, date and content are
 * put into bean and returned with result code 1, and the screen closes.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CaseSummary;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 门诊病历--患者诊断新增
 */
public class CustIllness_Zd_AddAct extends BaseActivity implements View.OnClickListener, RequestListener {

    /** 内容 */
    private TextView dateText;
    private EditText contentEdit;
    private EditText doctorEdit;

    /**
     * Set by checkInput and read later by submit and onSuccess, so they hold the values from the
     * last check, not the live field contents.
     */
    private String date;
    private String content;
    private String doctor;
    /** 数据请求RequestBuilder **/
    private RequestBuilder loader = null;
    /** 保存成功后返回的 */
    private CaseSummary bean = new CaseSummary();

    private String sickId;
    private String orgName;

    private void showDatePicker(final TextView view) {
        String ywzlDate = view.getText().toString().trim();
        // An empty field falls back to today. The text must have three dash-separated numeric
        // parts, year, month and day in that order, for the parsing below.
        if (ywzlDate == null || ywzlDate.equals("")) {
            ywzlDate = DateUtils.getTodayDate();
        }
        String[] time = ywzlDate.split("-");
        int year = Integer.parseInt(time[0]);
        int month = Integer.parseInt(time[1]);
        int day = Integer.parseInt(time[2]);
        DatePickerDialog dialog = new DatePickerDialog(this, year, month, day, 0);

        dialog.show();
        // The callback receives the same text view, so the chosen date is written back into the
        // field that opened the dialog.
        dialog.setListener(new CustIllnessDateCallback(this, view));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custillness_zd_add_act);

        initTitle();
        initViews();

        initData();
    }

    /**
     * 设置标题内容
     */
    private void initTitle() {
        initTitleBar();

        setTitle("患者诊断新增");
        setTitleSize(20);

        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new CustIllnessZdAddBackListener(this));

        setRightButtonIcon(R.drawable.proxy_subimt);
        setRightClickListener(new CustIllnessAddClickListener(this));
    }

    /**
     * 初始化UI显示
     */
    private void initViews() {
        // 诊断日期
        dateText = (TextView) findViewById(R.id.et_custillness_zd_add_act_zlrq);
        // 内容
        contentEdit = (EditText) findViewById(R.id.et_custillness_zd_add_act_content);
        // 医师
        doctorEdit = (EditText) findViewById(R.id.et_custillness_zd_add_act_doctor);

        // 设置初始值
        dateText.setText(DateUtils.getTodayDate());
        // 设置点击监听
        dateText.setOnClickListener(this);
    }

    private void initData() {
        sickId = getIntent().getStringExtra("sickid");
        // Read once when the screen opens; later changes to the profile are not picked up here.
        orgName = HealthOptionManager.getInstance().getDoctorProfile().getOrgName();
        // Prefilled from the stored doctor profile. orgName is sent as-is and cannot be edited on
        // this screen.
        doctorEdit.setText(HealthOptionManager.getInstance().getDoctorProfile().getDoctorName());
    }

    final boolean checkInput() {
        date = dateText.getText().toString().trim();
        content = contentEdit.getText().toString().trim();
        doctor = doctorEdit.getText().toString().trim();
        // Only content is required; date and doctor may be sent empty.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showToast(this, "诊断不能为空！");
            return false;
        }
        return true;
    }

    final void submit() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
        } else {
            if (loader == null) {
                loader = RequestBuilder.create(this)
                        .setMode(1)
                        .setCallback(this)
                        .setTag("正在保存，请稍候...")
                        .setCacheable(false);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sickid", sickId); // 患者id
            params.put("zddate", date); // 诊断日期
            params.put("zdcontent", content); // 诊断内容
            params.put("zddoctname", doctor); // 诊断医师
            // orgName is taken from the profile in initData, not from any field on this form.
            params.put("zdorgname", orgName); // 诊断机构

            loader.setUrl(AppUrls.postSickZdUrl())
                    .setShowProgress(true)
                    .setExtra(Integer.valueOf(1))
                    .setBody(params)
                    .execute();
        }
    }

    @Override
    public void onSuccess(BaseRequestTask request) {
        if (request instanceof ResultTask) {
            ResultTask result = (ResultTask) request;
            Log.e("CustZd_Add", result.getResponse());
            CaseSummary item = null;
            try {
                item = ResponseParser.parseDiagnosisResult(result.getResponse());
            } catch (Exception e) {
                item = null;
            }
            // Three outcomes: unparseable gives a generic failure, type 1 is success, and any
            // other type shows the label the server returned.
            if (item == null) { // 返回内容无法解析
                ToastUtil.showToast(this, "保存失败！");
            } else if (item.getType() == 1) { // 成功
                // The returned seqId is used as the saved diagnosis id. Without it the save counts
                // as failed.
                if (!StringUtil.isEmpty(item.getSeqId())) {
                    bean.setSeqId(item.getSeqId());
                    bean.setDate(date);
                    // The list screen reads the diagnosis content from this field.
                    bean.setDiagnosis(content);

                    Intent intent = new Intent(this, CustIllness_Zd_Act.class);
                    intent.putExtra("bean", bean);
                    // Result code 1 together with request code 2 is what CustIllness_Zd_Act checks
                    // before reading the "bean" extra.
                    setResult(1, intent);
                    ToastUtil.showToast(this, "保存成功！");
                    finish();
                } else {
                    ToastUtil.showToast(this, "保存失败！");
                }
            } else { // 错误
                ToastUtil.showToast(this, item.getLabel());
            }
        }
    }

    @Override
    public void onFailure(BaseRequestTask request, Exception ex) {
        // Request failures only show a toast; the form keeps its input so it can be submitted
        // again.
        ToastUtil.showToast(this, "保存出错了，请稍候再试！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_custillness_zd_add_act_zlrq:// 日期
                // The date field is a TextView, so this dialog is the only way to change it.
                showDatePicker(dateText);

                break;

            default:
                break;
        }
    }

}
