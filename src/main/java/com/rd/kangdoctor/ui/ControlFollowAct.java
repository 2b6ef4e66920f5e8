/*
 * Lets a doctor filter patient follow-up records by date range, name, follow-up flag and
 * registration status, then hands the result to other screens and closes. onCreate must run
 * initTitle, initViews and initData in that order, because initData writes default dates into
 * views that initViews looks up. Tapping the look button copies the form into the query fields and
 * checks the two date-validity flags. If both pass, queryFollowRecords sends the request. On a
 * parse that yields a list, onSuccess sends EventBus message 6 carrying the records and the
 * default dates, then leaves through onBackPressed.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.dialog.DialogHelper;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户随访查询Activity
 * 
 */
public class ControlFollowAct extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,RequestListener{

    private RelativeLayout beginDateLayout;
    private RelativeLayout endDateLayout;
    TextView beginTimeText,endTimeText,statusText;
    private EditText custNameEdit;
    private RadioButton youRadio,noRadio,allRadio;
    private Button lookButton;
   
    /**
     * Default range computed once in initData; onSuccess sends these, not the user's later edits,
     * as begintime and endtime.
     */
    String beginDate,endDate;
    /**
     * Copied from beginTimeText on each look click and sent as begindate.
     */
    private String queryBeginDate;
    private String queryEndDate;
    private String doctorId;
    /**
     * Parsed from statusText's tag on a look click, and sent only while that tag is non-empty.
     * Otherwise it keeps its last parsed value, starting at 0.
     */
    private int statusValue;
    /**
     * Set to 1 by the you radio and 0 by the wu radio, starting at 0. It is left out of the
     * request while allRadio is checked.
     */
    private int flagValue;
    /**
     * Built on the first query and reused; each query only resets URL, body and request type.
     */
    private RequestBuilder queryRequest = null;
    
    private String custName = "";
  
    /**
     * Cleared and refilled on each successful parse, then passed whole as a Serializable in the
     * event bundle.
     */
    private List followRecords = new ArrayList();
   
    // 开始日期、结束日期是否有效
    Boolean beginDateValid = true;
    /**
     * Both start true. The look button refuses to query while either is false.
     */
    Boolean endDateValid = true;
    
    private void initTitle() {
        // Runs after setContentView in onCreate.
        initTitleBar();
        this.setTitle("随访管理");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        this.setLeftButtonIcon(R.drawable.title_left_back);
        this.setLeftClickListener(new ControlFollowBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_control_cust);
        initTitle();
        initViews();
        initData();
    }

    private void initViews() {
        beginDateLayout = (RelativeLayout) findViewById(R.id.llt_control_begindate);
        endDateLayout = (RelativeLayout) findViewById(R.id.llt_control_enddate);
        beginTimeText = (TextView) findViewById(R.id.txt_control_act_begintime);
        endTimeText =  (TextView) findViewById(R.id.txt_control_act_endtime);
        statusText = (TextView) findViewById(R.id.txt_control_act_djzt);
        custNameEdit = (EditText) findViewById(R.id.txt_control_act_custname);
        lookButton = (Button) findViewById(R.id.bt_control_cust_look);
        youRadio = (RadioButton) findViewById(R.id.rb_control_act_you);
        noRadio = (RadioButton) findViewById(R.id.rb_control_act_wu);
        allRadio = (RadioButton) findViewById(R.id.rb_control_act_all);
        
        youRadio.setOnCheckedChangeListener(this);
        noRadio.setOnCheckedChangeListener(this);
        allRadio.setOnCheckedChangeListener(this);
      
        beginDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
    }
    
    private void initData(){
        // 获取医生ID信息
        doctorId = AppContext.getPreference("c_username");

        // 获取当前时间作为结束时间
        long curMillis = DateUtils.getNowMillis();
        // formatDate is given seconds, hence the division of the millisecond clock by 1000.
        endDate = DateUtils.formatDate(curMillis / 1000);

        Calendar c = Calendar.getInstance();

        // The format-then-parse round trip drops whatever formatDate leaves out, and the month is
        // subtracted from that parsed value. Calendar.add clamps the day, so day 31 moving into a
        // 30-day month becomes day 30.
        Date dt = DateUtils.parseDate(DateUtils.formatDate(curMillis / 1000));
        c.setTimeInMillis(dt.getTime());
        c.add(Calendar.MONTH, -1);
        Date dt1 = c.getTime();
        beginDate = DateUtils.formatDate(dt1.getTime() / 1000);
        beginTimeText.setText(beginDate);
        endTimeText.setText(endDate);
        // An empty tag means no status is chosen. It must not be null, because onClick and
        // queryFollowRecords call toString on it.
        statusText.setTag("");
        // The watchers are attached after the default dates are set, so those setText calls do not
        // reach them.
        beginTimeText.addTextChangedListener(new ControlFollowStartDateWatcher(this));
        endTimeText.addTextChangedListener(new ControlFollowEndDateWatcher(this));
    }
    
    /**
     * 发送随访查询请求
     */
    private void queryFollowRecords() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.network_error));
        } else {
            // Mode 1 with a body map; the request is created once and reused for later clicks.
            if (null == this.queryRequest) {
                this.queryRequest = RequestBuilder.create(this).setMode(1)
                        .setCallback(this).setTag("正在查询，请稍候...").setCacheable(false);
            }
            System.out.println("checkbegintime:" + queryBeginDate);
            Map<String, Object> params = new HashMap<String, Object>();
            // 医生ID
            params.put("doctid", doctorId);
            // 开始时间
            params.put("begindate", queryBeginDate);
            // 结束时间
            params.put("enddate", queryEndDate);
            // 姓名
            if (!StringUtil.isEmpty(custName)) {
                params.put("name", custName);
            }
            // Only the you and wu radios narrow by flag; with allRadio checked, no flag key is
            // sent.
            if(!allRadio.isChecked()){
                // 随访标志FLAG
                params.put("flag", flagValue);
            }           
            // The status key is added only when a status has been picked through the dialog, that
            // is, when the tag is non-empty.
            if (!StringUtil.isEmpty(statusText.getTag().toString().trim())) {
                // 随访登记状态
                params.put("status", statusValue);
            }

            // The progress display is turned off here even though the builder was given a message
            // tag.
            this.queryRequest.setUrl(AppUrls.findUrl()).setShowProgress(false).setBody(params)
                    .setRequestType(0).execute();
        }
    }
    
    /**
     * 选择日期
     */
    public void showDatePicker(final TextView tx) {
        // The text is expected as three dash-separated numbers, used as year, month and day. If
        // any part is not an integer, Integer.parseInt throws NumberFormatException. An empty
        // field falls back to today's date string.
        String txts = tx.getText().toString().trim();
        if (null == txts || txts.equals("")) {
            txts = DateUtils.getTodayDate();
        }
        String[] data = txts.split("-");

        DatePickerDialog dlg = new DatePickerDialog(this,  Integer.parseInt(data[0]),
                Integer.parseInt(data[1]), Integer.parseInt(data[2]), 0);
        dlg.show();
        // The listener is attached after show(), and it is given the target TextView so the picked
        // date can be tied to that field.
        dlg.setListener(new ControlFollowDateJoiner(this,tx));
    }
    @Override
    public void onSuccess(BaseRequestTask task) {
        // Any parse exception is swallowed, leaving datas null. Then nothing is sent and the
        // screen stays open.
        if (task instanceof ResultTask) {
            ResultTask ret = (ResultTask) task;
            Log.e("Follow_Look:", ret.getResponse());
            List datas = null;
            try {
                datas = ResponseParser.parseSickCards(ret.getResponse());
            } catch (Exception e) {
            }
            if (null != datas) {
                followRecords.clear();
                followRecords.addAll(datas);
                
                Bundle bundle = new Bundle();
                bundle.putString("follow", "1");
                bundle.putString("begintime", beginDate);
                bundle.putString("endtime", endDate);
                bundle.putSerializable("remove_book", (Serializable)followRecords);
                // Message code 6 with argument 0. The key "follow" = "1" marks the bundle as
                // coming from this query.
                EventBus.getInstance().sendMessage(6, 0, bundle);
                // 查询完成后返回
                this.onBackPressed();  
            }
        }
    }

    @Override
    public void onFailure(BaseRequestTask task, Exception error) {
        ToastUtil.showToast(this, "查询失败，请稍后查询！");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // allRadio has no case here; queryFollowRecords reads its checked state directly.
        switch (buttonView.getId()) {
            case R.id.rb_control_act_you:
                if (isChecked) {
                    this.flagValue = 1;
                }
                break;
            case R.id.rb_control_act_wu:
                if (isChecked) {
                    this.flagValue = 0;
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_control_begindate:
                showDatePicker(beginTimeText);
                break;
            case R.id.llt_control_enddate:
                showDatePicker(endTimeText);
                break;
            case R.id.txt_control_act_djzt:
                // With no status chosen yet, "0" is passed to the dialog as the preselected value.
                String selectStatus = statusText.getTag().toString().trim();
                if (null == selectStatus || selectStatus.equals("")) {
                    selectStatus = "0";
                }
                DialogHelper.showReceiptStatus(this, new ControlFollowTextSetter(this), selectStatus,false);
                break;
            case R.id.bt_control_cust_look:
                // Name, status and both query dates are captured before validation, so a refused
                // query still updates these fields.
                custName = custNameEdit.getText().toString().trim();
                if (null == statusText.getTag().toString().trim() || statusText.getTag().toString().trim().equals("")) {
                        

                } else {
                    statusValue = Integer.parseInt(statusText.getTag().toString().trim());
                }

                this.queryBeginDate = beginTimeText.getText().toString().trim();

                this.queryEndDate = endTimeText.getText().toString().trim();

                // A false flag shows a toast and returns without sending anything.
                if (!beginDateValid) {
                    ToastUtil.showToast(this, "请选择正确的开始日期或结束日期");
                    return;
                }
                
                if (!endDateValid) {
                    ToastUtil.showToast(this, "请选择正确的结束日期");
                    return;
                }
                queryFollowRecords();
                break;

            default:
                break;
        }
    }
}
