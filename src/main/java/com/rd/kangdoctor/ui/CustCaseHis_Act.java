/*
 * Shows one patient's header (name, sex, age) taken from intent extras, above a pull-to-refresh
 * list of that patient's case records fetched by sickid. onCreate sets up the title and views,
 * fills the header, then calls loadRecords(modeInit). Each request carries its mode as the request
 * type, and the callbacks read it back. Refreshes only stop the pull animation or toast, while
 * init and reload switch showState between loading, loaded and error layouts. Tapping a row opens
 * CustHealthArchivers_Act with that record's ids and the header data.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.UserCaseHisAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.ArticleItem;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户病历Activity
 * 
 */
public class CustCaseHis_Act extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RequestListener, XListViewListener {

    /**
     * Pull-to-refresh is on and load-more is off. Item positions are shifted by one before
     * indexing records.
     */
    private XListView listView = null;

    private UserCaseHisAdapter adapter;

    private RelativeLayout loadingLayout = null;

    private RelativeLayout loadErrorLayout = null;

    private RelativeLayout noDataLayout = null;

    private TextView reloadButton = null;
    
    private String sickId;
    private String custName;
    private String custSex;
    private TextView nameText;
    private TextView sexText;
    private TextView birthdayText;
    private String birthday;
    /**
     * Stays 0 when the birthday cannot be parsed or aged, and is shown as plain digits in
     * birthdayText.
     */
    private int age;

    // 用来装数据的数据
    private List records = new ArrayList();

    private RequestBuilder httpTask = null; // 网络处理任务
    /**
     * These three values travel as the request type and choose how onSuccess and onFailure react.
     */
    public final int modeInit = 1; // 加载初始数据
    public final int modeRefresh = 2;// 下拉刷新
    public final int modeReload = 3;// 重新加载

    private void initTitle() {

        initTitleBar();

        this.setTitle("我的病历");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        this.setLeftButtonIcon(R.drawable.title_left_back);
        this.setLeftClickListener(new CustCaseHisCloseListener(this));

    }

    private void initViews() {

        adapter = new UserCaseHisAdapter(this, this.records);
        listView = (XListView) findViewById(R.id.lt_hospitalrecord_act_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(this);

        listView.setAdapter(adapter);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
        reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);

        reloadButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
        sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
        birthdayText  = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
    }
    
    private void initPatientInfo(){
        custName = getIntent().getStringExtra("name");
        custSex = getIntent().getStringExtra("sex");
        sickId = getIntent().getStringExtra("sickid");
        birthday =getIntent().getStringExtra("birthday");
        nameText.setText(custName);
        // An empty sex code shows as blank; otherwise the code is looked up in option group 1.
        sexText.setText(StringUtil.isEmpty(custSex)?"":HealthOptionManager.getInstance().lookupKey(1, custSex));
        try {
            // Any exception from parsing or calculateAge is printed and age keeps its earlier
            // value.
            age =CustCaseHis_Act.calculateAge(DateUtils.parseDate(birthday));
        } catch (Exception e) {
            e.printStackTrace();
        }
        birthdayText.setText(age+"");        
    }
    /**
     * Takes the difference in calendar years and subtracts one if this year's birthday has not yet
     * come. Example: born in month 6 on day 15 of year N, and today is year N+30, month 6, day 10.
     * The difference is 30, the month is equal and 10 < 15, so the result is 29. Months from
     * Calendar are 0-based on both sides, so the comparison holds.
     */
    public static int calculateAge(Date birthDay) { 
        Calendar cal = Calendar.getInstance();     
        if (cal.before(birthDay)) {  
            throw new IllegalArgumentException( "The birthDay is before Now.It's unbelievable!");
        } 
        // The current year, month and day are read before cal is reset to the birthday, since the
        // same Calendar is reused.
        int yearNow = cal.get(Calendar.YEAR);   
        int monthNow = cal.get(Calendar.MONTH);   
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
   
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
  
        int age = yearNow - yearBirth;
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }
        System.out.println("age:"+age);

        return age;
    }
    @Override
    public void onSuccess(BaseRequestTask task) {
        if (task instanceof ResultTask) {
            ResultTask ret = (ResultTask) task;
            Log.e("UserCaseHis:", ret.getResponse());

            List<ArticleItem> datas = null;
            try {
                datas = ResponseParser.parseSignRecords(ret.getResponse());
            } catch (Exception e) {
            }
            // Only a pull refresh has a running animation to stop; this runs before the data
            // check, so it stops even when parsing fails.
            if (ret.getRequestType() == modeRefresh) {
                listView.stopRefresh();
            }

            // A failed parse leaves the previous records and adapter untouched.
            if (null != datas) {
                records.clear();
                records.addAll(datas);
                adapter.notifyDataSetChanged();

            }
        }

        // Runs for every success, parsed or not. With an empty list, the no-data layout is shown
        // over the visible list.
        showState(1);
    }

    @Override
    public void onFailure(BaseRequestTask task, Exception error) {
        if (task instanceof ResultTask) {
            // A failed refresh keeps the current list on screen and only toasts. Init and reload
            // failures switch to the error layout with its reload button.
            if (((ResultTask) task).getRequestType() == modeRefresh) {
                listView.stopRefresh();
                ToastUtil.showToast(this, "查询出错了，请稍候再试！");
            } else {
                showState(2);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "当前网络不可用，请先开启网络。");
            listView.stopRefresh();
        } else {
            loadRecords(modeRefresh);
            // Hidden while the refresh runs; showState(1) brings it back if the result is still
            // empty.
            noDataLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 加载数据
     * 
     * @param requestType
     *            1:初始化加载，2:下拉刷新，3:重新加载
     */
    public void loadRecords(int requestType) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));

            // Without network, a refresh just stops its animation, while init and reload show the
            // error layout.
            if (requestType == modeRefresh) {
                listView.stopRefresh();
            } else {
                showState(2);
            }
        } else {

            if (null == httpTask) {
                // Mode 0 with URL parameters; the request is created once and reused with a new
                // request type each call.
                httpTask = RequestBuilder.create(this).setMode(0).setCallback(this)
                        .setCacheable(false);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sickid", sickId);
            httpTask.setUrl(AppUrls.getHzktTableUrl()).setParams(params).setRequestType(requestType).execute();
            // Refresh skips the loading layout so the current list stays visible during the
            // request.
            if (requestType == modeInit || requestType == modeReload) {
                showState(0);
            }
        }
    }

    /**
     * 0：正在加载中，1：加载成功，2：加载失败
     * 
     * @param state
     */
    public void showState(int state) {
        // In state 1 the list stays visible in both branches, so pull-to-refresh remains usable on
        // an empty result.
        switch (state) {
            case 0:
                loadingLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                if (this.records.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.INVISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loaderror_btn_data_reload:
                loadRecords(modeReload);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospitalrecord_act);
        initTitle();
        initViews();
        initPatientInfo();
        loadRecords(modeInit);
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this,CustHealthArchivers_Act.class);
        // The clicked position minus one indexes records, so position 1 opens the first record.
        intent.putExtra("sickid", ((ArticleItem)records.get(position-1)).getSickId());
        intent.putExtra("seqid", ((ArticleItem)records.get(position-1)).getSeqId());
        intent.putExtra("age", age);
        intent.putExtra("name", custName);
        intent.putExtra("sex", custSex);
        startActivity(intent);
    }
   
}
