/*
 * Lists one patient's diagnosis records under a header row with add and import buttons. The list
 * starts from the serialized list in the "zd_list_edit" extra. The add button opens
 * CustIllness_Zd_AddAct for request code 2, and the diagnosis it returns is inserted at the top
 * unless its seqId is already listed. Import fetches records by ID-card number and replaces the
 * whole list when it gets a non-empty result. After either change the adapter is refreshed and the
 * full list is posted on EventBus with event code 22 and a "list" entry.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CustIllnessAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CaseSummary;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门诊病历--诊断记录列表
 */
public class CustIllness_Zd_Act extends BaseActivity implements View.OnClickListener, RequestListener {

    /** 列表 */
    private ListView listView;
    /** 列表的adapter适配器 */
    private CustIllnessAdapter adapter;
    /** 数据集合 */
    private List<CaseSummary> dataList = new ArrayList<CaseSummary>();
    /** 顶部姓名 */
    private TextView nameText;
    /** 顶部出生日期 */
    private TextView birthText;
    /** 顶部性别 */
    private ImageView sexImage;
    /** 信息id */
    private String sickId;
    /** 姓名 */
    private String sickName;
    /** 性别 */
    private String sickSex;
    /** 身份证号码 */
    private String sickIdCard;
    /** 出生日期 */
    private String sickBirth;
    /** 数据请求RequestBuilder **/
    private RequestBuilder loader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cust_plan_act);

        initTitle();
        initViews();
        initData();
    }

    /**
     * 设置标题内容
     */
    private void initTitle() {
        initTitleBar();

        setTitle("患者诊断");
        setTitleSize(20);

        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new CustIllnessZdBackListener(this));
    }

    /**
     * 初始化UI显示
     */
    private void initViews() {
        // 顶部姓名,性别,出生日期
        nameText = (TextView) findViewById(R.id.tv_cust_plan_act_name);
        sexImage = (ImageView) findViewById(R.id.iv_cust_plan_act_sex);
        birthText = (TextView) findViewById(R.id.tv_cust_plan_act_birth);
        // 初始化诊断列表adapter
        adapter = new CustIllnessAdapter(this, dataList);
        // 诊断列表
        listView = (ListView) findViewById(R.id.lv_cust_plan_act_list);
        // 顶部添加和导入布局
        View headerView = LayoutInflater.from(this).inflate(R.layout.custillness_zd_top, null);
        LinearLayout addLayout = (LinearLayout) headerView.findViewById(R.id.llt_custilness_top_add);
        LinearLayout drLayout = (LinearLayout) headerView.findViewById(R.id.llt_custilness_top_dr);
        // 添加头部布局并设置adapter
        listView.addHeaderView(headerView);
        // The header is added before setAdapter; on older Android versions addHeaderView throws
        // when called after an adapter is set, so this order matters.
        listView.setAdapter(adapter);

        // 设置监听器
        addLayout.setOnClickListener(this);
        drLayout.setOnClickListener(this);
    }

    /**
     * 设置用户基本信息和当前就诊信息
     */
    private void initData() {
        // 获取传递过来的用户基本信息,填充头部数据
        sickId = getIntent().getStringExtra("sickid");
        sickName = getIntent().getStringExtra("sick_name");
        sickSex = getIntent().getStringExtra("sick_sex");
        // ID-card number; it is the only parameter the import request sends.
        sickIdCard = getIntent().getStringExtra("sick_sfzh");
        sickBirth = getIntent().getStringExtra("sick_birth");
        // 获取CaseSummary集合
        @SuppressWarnings("unchecked")
        List<CaseSummary> passedList = (List<CaseSummary>) getIntent().getSerializableExtra("zd_list_edit");
        // The passed list is copied into dataList rather than used directly, so the adapter keeps
        // the same list object it was built with.
        dataList.addAll(passedList);

        nameText.setText(sickName);
        // Only the codes "1" and "2" can get an icon; null, empty or any other value hides it.
        if (StringUtil.isEmpty(sickSex) || (!sickSex.equals("1") && !sickSex.equals("2"))) { // 性别为空或无效值
            sexImage.setVisibility(View.INVISIBLE);
        } else {
            sexImage.setVisibility(View.VISIBLE);
            // 查询性别对应的图标资源
            String key = HealthOptionManager.getInstance().lookupKey(6, sickSex.trim());
            if (!StringUtil.isEmpty(key)) {
                int sexIcon = Integer.parseInt(key);
                sexImage.setBackgroundResource(sexIcon);
            } else {
                sexImage.setVisibility(View.INVISIBLE);
            }
        }
        birthText.setText(StringUtil.isEmpty(sickBirth) ? "" : sickBirth);
    }

    private void importData() { // 导入数据
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
        } else {
            // Built once and reused for later imports. Params are rebuilt on each call from the
            // current sickIdCard.
            if (loader == null) {
                loader = RequestBuilder.create(this)
                        .setMode(0)
                        .setCallback(this)
                        .setTag("正在导入，请稍候...")
                        .setCacheable(false);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sfzno", sickIdCard);
            loader.setUrl(AppUrls.importSickZdUrl())
                    .setShowProgress(true)
                    .setExtra(Integer.valueOf(1))
                    .setParams(params)
                    .execute();
        }
    }

    @Override
    public void onSuccess(BaseRequestTask request) {
        if (request instanceof ResultTask) {
            ResultTask result = (ResultTask) request;
            Log.e("导入患者诊断：", result.getResponse());

            List<CaseSummary> resultList = null;
            try {
                resultList = ResponseParser.parseZdRecords(result.getResponse());
            } catch (Exception e) {
                resultList = null;
            }
            // Only a non-empty parsed list replaces dataList. An empty or unparseable result
            // leaves the current rows untouched and falls through to picking a message.
            if (resultList != null && resultList.size() > 0) {
                dataList.clear();
                dataList.addAll(resultList);
                adapter.notifyDataSetChanged(); // 记得更新adapter
                // 通知诊断列表已更新
                Bundle bundle = new Bundle();
                // dataList is an ArrayList, which is Serializable, so this cast holds; the whole
                // list is posted, not only the new rows.
                bundle.putSerializable("list", (Serializable) dataList);
                EventBus.getInstance().post(22, 0, bundle);
                ToastUtil.showToast(this, "导入成功！");
            } else {
                JSONObject JSONObj = null;
                try {
                    // The raw response is read again as JSON just to choose a message. Unparseable
                    // text gives a generic failure; result 1 means nothing to import; result 0
                    // shows the server's errmsg.
                    JSONObj = new JSONObject(result.getResponse());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (JSONObj == null) { // 返回内容无法解析
                    ToastUtil.showToast(this, "导入失败，请稍后再试！");
                } else if (JSONObj.optInt("result") == 1) { // 不需要导入数据
                    ToastUtil.showToast(this, "暂无需要导入的诊断数据！");
                } else if (JSONObj.optInt("result") == 0) { // 传递参数错误
                    ToastUtil.showToast(this, JSONObj.optString("errmsg"));
                }

            }
        }
    }

    @Override
    public void onFailure(BaseRequestTask request, Exception ex) {
        // Every failure, whatever the task type, shows the same toast; the list is left unchanged.
        ToastUtil.showToast(this, "导入失败，请稍后再试！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches request code 2 used by the add button and result code 1, which
        // CustIllness_Zd_AddAct sets only after a successful save.
        if (requestCode == 2 && resultCode == 1) { // 添加诊断回调

            if (data != null) {
                // A null "bean" extra would throw on getSeqId below.
                final CaseSummary dataBean = (CaseSummary) data.getSerializableExtra("bean");
                System.out.println("ywzlBean:" + dataBean.getSeqId());
                boolean isExsit = false;

                // Duplicates are detected by seqId only. A second diagnosis with the same seqId is
                // dropped without any message.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getSeqId().equals(dataBean.getSeqId())) {
                        isExsit = true;
                        break;
                    }
                }

                if (!isExsit) {
                    // New diagnoses go to index 0, so the most recently added one appears first,
                    // right below the header row.
                    dataList.add(0, dataBean);

                    adapter.notifyDataSetChanged();
                    // 通知诊断列表已更新
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) dataList);
                    EventBus.getInstance().post(22, 0, bundle);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llt_custilness_top_add:// 顶部添加布局
                intent = new Intent(this, CustIllness_Zd_AddAct.class);
                intent.putExtra("sickid", sickId);
                // The reply arrives in onActivityResult, which checks this request code.
                startActivityForResult(intent, 2);
                break;
            case R.id.llt_custilness_top_dr:// 顶部导入布局
                importData();
                break;

            default:
                break;
        }
    }

}
