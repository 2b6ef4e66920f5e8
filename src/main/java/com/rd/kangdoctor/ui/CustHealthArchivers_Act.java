/*
 * Shows one patient's case record. onCreate reads the patient's details from the launching intent
 * and fills the header. When a nonzero seqid was passed, it fetches the record over the network.
 * The request callbacks store the parsed ChineseMedRecord in bean and switch the loading, error,
 * no-data and info panels through setViewState. Each section row opens its own detail screen with
 * the same age, name, sex and bean extras, so those screens see whatever bean holds at the moment
 * of the tap: null before a load succeeds, or after a response that could not be parsed.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CustHealthArchivers_Act extends BaseActivity implements View.OnClickListener, RequestListener {
    /** 加载中,加载失败,暂无数据 */
    private RelativeLayout loadingLayout, loadErrorLayout, loadNoDataLayout;
    /** 加载失败点击重新加载 */
    private TextView loadErrorReloadBtn;
    /** 顶部User基本信息 */
    private LinearLayout infoLayout;
    /** 基本信息的ui */
    private TextView nameText, sexText, birthdayText;
    /** 主诉等 */
    private RelativeLayout zhusuLayout, xbsLayout, jwsLayout, grsLayout, jzsLayout, jyjlLayout, jcjlLayout,
            chinaWwqzLayout, tgjcLayout, fzjcLayout, chinaZdLayout, hysLayout;
    /** 数据请求RequestBuilder **/
    private RequestBuilder loader = null;
    /** 用户标识 */
    private String sickId;
    /**
     * Record key from the "seqid" extra, defaulting to 0. A value of 0 means no record request is
     * ever sent for this screen; it is also the only parameter the request carries.
     */
    private int seqId;
    private String name;
    private String sex;
    /**
     * From the "age" extra, defaulting to 1 when absent rather than 0; it is the value shown in
     * the birthday text view.
     */
    private int age;
    /**
     * Parsed record from the last response that parsed; stays null until then. A later response
     * that fails to parse keeps the earlier value, because onSuccess only assigns non-null
     * results.
     */
    private ChineseMedRecord bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custhealtharch_act);

        initTitle();
        // Finds every view and registers this activity as click listener; initData and
        // setViewState below write into these views, so it has to come first.
        initViews();

        // Must run after initViews, because it writes into the text views found there.
        initData();
        // With seqId 0, the default when the extra is missing, no request is made: the header and
        // the no-data panel are shown directly and the section rows still open their screens with
        // a null bean.
        if (seqId == 0) {
            // 显示infoLayout和暂无数据
            infoLayout.setVisibility(View.VISIBLE);
            loadNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            loadData();
        }
    }

    /**
     * 设置标题内容
     */
    private void initTitle() {
        initTitleBar();

        setTitle("患者病历");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);

        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new CustHealthArchiversFinishListener(this));
    }

    /**
     * 初始化UI显示
     */
    private void initViews() {
        // 加载中,加载失败,暂无数据
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
        loadNoDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);

        // 加载失败点击重新加载
        loadErrorReloadBtn = (TextView) findViewById(R.id.loaderror_btn_data_reload);
        // A tap here reaches onClick, which calls loadData again; this is the only retry path
        // after a network or request failure.
        loadErrorReloadBtn.setOnClickListener(this);

        // 顶部User基本信息
        infoLayout = (LinearLayout) findViewById(R.id.llt_custhealtharch_info);
        nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
        sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
        birthdayText = (TextView) findViewById(R.id.txt_custbasic_info_brithday);

        // 主诉等
        zhusuLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_zhusu);
        xbsLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_xbs);
        jwsLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_jws);
        grsLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_grs);
        jzsLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_jzs);
        jyjlLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_jyjl);
        jcjlLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_jcjl);
        chinaWwqzLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_chinawwqz);
        tgjcLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_tgjc);
        fzjcLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_fzjc);
        chinaZdLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_chinazd);
        hysLayout = (RelativeLayout) findViewById(R.id.rl_custhealtharch_act_hys);

        // Every row opens its section; jyjl and jcjl open the hospital's lab and exam lists (state "1").
        zhusuLayout.setOnClickListener(this);
        xbsLayout.setOnClickListener(this);
        jwsLayout.setOnClickListener(this);
        grsLayout.setOnClickListener(this);
        jzsLayout.setOnClickListener(this);
        chinaWwqzLayout.setOnClickListener(this);
        tgjcLayout.setOnClickListener(this);
        chinaZdLayout.setOnClickListener(this);
        hysLayout.setOnClickListener(this);
        jyjlLayout.setOnClickListener(this);
        jcjlLayout.setOnClickListener(this);
        fzjcLayout.setOnClickListener(this);

    }

    private void initData() {
        // 获取用户id
        sickId = getIntent().getStringExtra("sickid");
        seqId = getIntent().getIntExtra("seqid", 0);
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        // A missing age shows as 1, because getIntExtra falls back to the default given here.
        age = getIntent().getIntExtra("age", 1);
        nameText.setText(name);
        // The raw sex code is turned into display text through option table 1 of
        // HealthOptionManager. An empty or null code shows an empty string instead of being looked
        // up.
        sexText.setText(StringUtil.isEmpty(sex) ? "" : HealthOptionManager.getInstance().lookupKey(1, sex));
        // Age is shown as a plain number, for example 35 becomes "35", with no unit added.
        birthdayText.setText((age) + "");
    }

    /**
     * 拉取数据
     */
    private void loadData() {
        // When offline no request is sent. A toast appears and state 2 shows the error panel with
        // its reload button.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            setViewState(2);
        } else {
            // The builder is created once and reused for each reload. Url, params and request type
            // are set again on every call, so a reload always sends the current seqId.
            if (loader == null) {
                loader = RequestBuilder.create(this)
                        .setMode(0)
                        .setCallback(this)
                        .setTag("正在读取数据，请稍候...")
                        .setCacheable(false);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // Only seqid is sent; sickId and the other intent values are not part of this request.
            params.put("seqid", seqId);
            loader.setUrl(AppUrls.getSickCaseHistoryUrl())
                    .setShowProgress(false)
                    .setParams(params)
                    .setRequestType(0)
                    .execute();
            // The loading panel replaces everything else right after the request is started;
            // onSuccess or onFailure later switches to state 1 or 2.
            setViewState(0);
        }
    }

    @Override
    public void onSuccess(BaseRequestTask request) {
        // Only ResultTask responses are parsed, but setViewState(1) at the end runs for every
        // successful request, whatever its type.
        if (request instanceof ResultTask) {
            ResultTask result = (ResultTask) request;
            Log.e("CustCaseHis:", result.getResponse());
            ChineseMedRecord item = null;
            try {
                // Any exception from parsing is caught and treated as no result. If bean was never
                // set, the screen then ends on the header plus the no-data panel rather than the
                // error panel.
                item = ResponseParser.parseHistory(result.getResponse());
            } catch (Exception e) {
                item = null;
            }
            if (item != null) {
                bean = item;
            }
        }
        setViewState(1);
    }

    @Override
    public void onFailure(BaseRequestTask request, Exception ex) {
        // Failures from other task types leave the panels as they are, so the loading panel stays
        // visible in that case.
        if (request instanceof ResultTask) {
            setViewState(2);
        }
    }

    /**
     * 设置显示状态: 0-加载中 1-加载完成 2-加载失败
     */
    public void setViewState(int stateFlag) {
        // Flags other than 0, 1 and 2 fall to default and change nothing.
        switch (stateFlag) {
            case 0:
                loadingLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                // The header is hidden while loading and on error; only state 1 and the seqId 0
                // path in onCreate show it.
                infoLayout.setVisibility(View.INVISIBLE);
                loadNoDataLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                // Both branches show the header. Only the no-data panel differs, being shown when
                // no record was parsed, the same result as the seqId 0 path.
                if (bean != null) {
                    infoLayout.setVisibility(View.VISIBLE);
                    loadNoDataLayout.setVisibility(View.INVISIBLE);
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                    loadNoDataLayout.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.INVISIBLE);
                loadNoDataLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The reload id reruns loadData; every other known id starts a section screen. Ids not
        // listed do nothing.
        switch (v.getId()) {
            case R.id.loaderror_btn_data_reload:
                loadData();
                break;
            case R.id.rl_custhealtharch_act_zhusu:// 主诉
                intent = new Intent(this, Zhusu_Act.class);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                // bean is put in even when null, for example when seqId was 0 or the response did
                // not parse, so each section screen receives the same extras regardless of load
                // state.
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_xbs:// 现病史
                intent = new Intent(this, NowCaseHis_Act.class);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_jws:// 既往史
                intent = new Intent(this, MedicalHistory_Act.class);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_grs:// 个人史
                intent = new Intent(this, PersonalHis_Act.class);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_hys:// 婚育史
                intent = new Intent(this, HunYuHis_Act.class);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_jzs:// 家族史
                intent = new Intent(this, FamilyHis_Act.class);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_jyjl:// 检验记录
                intent = new Intent(this, CheckList_Act.class);
                intent.putExtra("state", "1");
                // Only the lab and exam list screens receive sickId; the other sections get the
                // patient's age, name, sex and record only.
                intent.putExtra("sickid", sickId);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_jcjl:// 检查记录
                intent = new Intent(this, CheckOutList_Act.class);
                intent.putExtra("state", "1");
                intent.putExtra("sickid", sickId);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_chinawwqz:// 望闻问切
                intent = new Intent(this, ChineseMedWWQT_Act.class);
                intent.putExtra("bean", bean);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_tgjc:// 体格检查
                intent = new Intent(this, PhysicalExam_Act.class);
                intent.putExtra("bean", bean);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_fzjc:// 辅助检查
                intent = new Intent(this, FuZhuExam_Act.class);
                intent.putExtra("bean", bean);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                startActivity(intent);
                break;
            case R.id.rl_custhealtharch_act_chinazd:// 诊断
                intent = new Intent(this, Zhenduan_Act.class);
                intent.putExtra("bean", bean);
                intent.putExtra("age", age);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
