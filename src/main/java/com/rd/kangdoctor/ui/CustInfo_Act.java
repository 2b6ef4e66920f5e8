/*
 * Shows one patient's basic record, fetched from the server by the id passed in the launching
 * intent. onCreate registers an event listener, reads the extras, sets up the title bar and views,
 * then calls loadData. loadData sends one request and switches the screen to the loading state.
 * The RequestListener callbacks then either fill the labels and show the content, or show the
 * error panel. The reload button on that panel runs loadData again. showState is the single place
 * that toggles the loading, error and content panels, so each outcome passes through it.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.RegionDirectory;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CustInfo_Act extends BaseActivity implements
        View.OnClickListener, RequestListener {

    private TextView nameView;
    private TextView sexView;
    private TextView maritalView;
    private TextView birthView;
    private TextView addressView;
    private TextView nationView;
    private TextView numberView;
    private TextView educationView;
    private TextView jobView;
    private TextView phoneView;
    private TextView nativePlaceView;
    private TextView accountView;
    /**
     * Read once from the intent in readExtras and sent as the "sickid" query parameter on every
     * load.
     */
    private String sickId;
    /**
     * Taken from the intent extra "sick_ismysick", defaulting to 0 when the extra is absent.
     */
    int sickIsMine;
    // 用户信息加载
    private RelativeLayout loadingLayout;
    private RelativeLayout loadErrorLayout;
    private TextView reloadButton;
    /**
     * Built on the first loadData call and reused afterwards; each call only replaces its URL and
     * parameters before executing.
     */
    private RequestBuilder httpRequest = null;
    /**
     * Replaced by every successfully parsed reply, so it always holds the latest response rather
     * than a merged record.
     */
    SickInfo customerInfo = null;

    private LinearLayout contentLayout;

    // 加载状态
    public final int flagOne = 1;
    /**
     * Both flags make loadData switch to the loading state: onCreate passes flagOne and the reload
     * button passes flagTwo, while any other value leaves the panels as they are.
     */
    public final int flagTwo = 2;

    /**
     * Copies every field of the parsed record into its label. Coded fields such as sex, marriage,
     * nation, education and occupation are turned into display text through
     * HealthOptionManager.lookupKey rather than shown raw.
     */
    void showCustomerInfo(SickInfo sickInfo) {
        nameView.setText(sickInfo.getName());
        sexView.setText(HealthOptionManager.getInstance().lookupKey(
                1, sickInfo.getSexCode()));
        maritalView.setText(HealthOptionManager.getInstance().lookupKey(
                3, sickInfo.getMarriage()));
        // getBirthday is divided by 1000 before formatDate, so it is read as milliseconds and
        // passed on as seconds; for example 1500000000000 becomes 1500000000.
        birthView.setText(DateUtils.formatDate(sickInfo.getBirthday() / 1000L));
        // Native place is "province" or "province-city"; the city is looked up with the province
        // code from getProvince, so a blank getProvince hides the city even when getCity
        // is set. A non-numeric code throws NumberFormatException here.
        nativePlaceView.setText(StringUtil.isEmpty(sickInfo.getProvince()) ? "": RegionDirectory.getInstance().getProvinceName(Integer.parseInt(sickInfo.getProvince()))
                  +(StringUtil.isEmpty(sickInfo.getCity())?"":"-"+RegionDirectory.getInstance().getCityName(Integer.parseInt(sickInfo.getProvince()), Integer.parseInt(sickInfo.getCity()))));
        nationView.setText(HealthOptionManager.getInstance().lookupKey(
                2, sickInfo.getNation()));
        numberView.setText(sickInfo.getIdCard());
        educationView.setText(HealthOptionManager.getInstance().lookupKey(
                4, sickInfo.getEducation()));
        // Holds the occupation key, not a nation value. A numeric code below 10 is zero-padded to
        // two digits before lookup, so "5" becomes "05" and "007" becomes "07", while "12" is kept
        // as given. A non-numeric code throws NumberFormatException, and a blank one looks up an
        // empty key.
        String nation="";
        if(!StringUtil.isEmpty(sickInfo.getOccupation())){
        	if(Integer.parseInt(sickInfo.getOccupation())<10){
        		nation="0"+String.valueOf(Integer.parseInt(sickInfo.getOccupation()));
        	}else{
        		nation=sickInfo.getOccupation();
        	}
        }
        jobView.setText(HealthOptionManager.getInstance().lookupKey(
                24, nation));
        // When StringUtil.isEmpty reports the value blank, an empty string is shown instead of the
        // raw value.
        phoneView.setText(StringUtil.isEmpty(sickInfo.getPhone())?"":sickInfo.getPhone());
        addressView.setText(StringUtil.isEmpty(sickInfo.getAddress())?"":sickInfo.getAddress());
        accountView.setText(sickInfo.getAccountId());
    }
    /**
     * 标题栏
     **/
    private void initTitle() {
        initTitleBar();
        setTitle("\u57fa\u672c\u4fe1\u606f");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new CustInfoSaveClickListener(this));
        setRightButtonIcon(R.drawable.editor);
        setRightClickListener(new CustInfoEditClickListener(this));
    }

    /**
     * 读取传入的病人参数
     **/
    private void readExtras() {
        // The same id is printed to standard output as well as stored.
        this.sickId = getIntent().getStringExtra("sickid");
        System.out.println("sickid:" + sickId);
        this.sickIsMine = getIntent().getIntExtra("sick_ismysick", 0);
    }

    /**
     * 内部类似于初始化控件
     **/
    private void findViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_custinfo_layout);
        nameView = (TextView) findViewById(R.id.tv_custinfo_name);
        sexView = (TextView) findViewById(R.id.tv_custinfo_sex);
        maritalView = (TextView) findViewById(R.id.tv_custinfo_hunyin);
        birthView = (TextView) findViewById(R.id.tv_custinfo_birth);
        addressView = (TextView) findViewById(R.id.tv_custinfo_address);
        nationView = (TextView) findViewById(R.id.tv_custinfo_minzu);
        numberView = (TextView) findViewById(R.id.tv_custinfo_number);
        educationView = (TextView) findViewById(R.id.tv_custinfo_xueli);
        jobView = (TextView) findViewById(R.id.tv_custinfo_zhiye);
        phoneView = (TextView) findViewById(R.id.tv_custinfo_phone);
        nativePlaceView = (TextView) findViewById(R.id.tv_custinfo_jiguan);
        accountView = (TextView) findViewById(R.id.tv_custinfo_zhanghao);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
        reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
        // This activity handles the click; onClick reacts only to this button's id.
        reloadButton.setOnClickListener(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before findViews, and findViews before loadData, because
        // loadData calls showState, which touches the layouts that findViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custinfo_act);
        EventBus.getInstance().register(eventListener);
        readExtras();
        initTitle();
        findViews();
        loadData(flagOne);

    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, so the bus stops delivering events to this
        // listener once the activity is destroyed.
        EventBus.getInstance().unregister(eventListener);
        super.onDestroy();
    }

    @Override
    public void onSuccess(BaseRequestTask baseRequestTask) {
        // Tasks of any other type are ignored, leaving the screen in whatever state it was in. The
        // whole raw response is logged at error level.
        if (baseRequestTask instanceof ResultTask) {
            ResultTask task = (ResultTask) baseRequestTask;
            Log.e("Cust_Info", task.getResponse());

            // A reply that fails to parse shows the failure state instead of the previous load's data.
            try {
                customerInfo = ResponseParser.parseSickInfo(task
                        .getResponse());
            } catch (Exception e) {
                showState(1);
                return;
            }

            // A status other than 1 or -1 neither fills the labels nor shows a toast, yet the
            // content panel is still revealed below.
            if (customerInfo != null) {
                if (customerInfo.getStatus() == 1) {
                    showCustomerInfo(customerInfo);
                } else if (customerInfo.getStatus() == -1) {
                    ToastUtil.showToast(this, "\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
                }
            }
            // The content state is shown after every parsed ResultTask reply, even when the parsed
            // status is -1, so the labels may stay empty.
            showState(2);
        }
    }

    @Override
    public void onFailure(BaseRequestTask baseRequestTask, Exception exception) {
        // Any request failure swaps to the error panel, whose reload button can retry.
        showState(1);
    }

    public void loadData(int flag) {
        // Without a network connection, no request is sent: the user gets a toast and the error
        // panel right away.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            showState(1);
            return;
        }

        // Mode 0, this activity as callback and caching turned off are set only once, when the
        // builder is first created.
        if (httpRequest == null) {
            httpRequest = RequestBuilder.create(this).setMode(0)
                    .setCallback(this).setCacheable(false);
        }

        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("sickid", sickId);

        // The request is executed before the loading panel is shown, so the loading state is set
        // after the request has been dispatched.
        httpRequest.setUrl(AppUrls.getBaseInfoUrl()).setParams(queryParams)
                .execute();
        if (flag == flagOne || flag == flagTwo) {
            showState(0);
        }
    }

    public void showState(int state) {
        // 0 shows the loading panel, 1 the error panel and 2 the content. Each case hides the
        // other two, and any other value changes nothing.
        switch (state) {
            case 0://加载中
                loadingLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                break;
            case 1://加载失败
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                break;
            case 2://显示内容
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button is wired to this listener in the shown code; other ids fall
        // through untouched.
        switch (v.getId()) {
            case R.id.loaderror_btn_data_reload:
                loadData(flagTwo);
                break;
            default:
                break;
        }
    }

    boolean isLoaded = false;

    /**
     * Built during field initialization, before onCreate runs, so it already exists when onCreate
     * registers it with EventBus.
     */
    private ActivityResultListener eventListener = new CustInfoMessageSender(this);
    Handler handler = new CustInfoHandler(this);
}
