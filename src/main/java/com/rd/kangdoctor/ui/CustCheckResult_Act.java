/*
 * Loads the check and test result photos of one patient, whose sickid comes from the intent, and
 * lists them; tapping a row opens CheckImg_Act with that photo's path. requestResults posts the
 * request and shows the loading layout. onSuccess and onFailure then switch showState to loaded or
 * error, and the reload button repeats the request. Activity results are forwarded to the
 * ImagePicker built in initData, together with the canHandleResult flag.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CustCheckResultAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CheckResultItem;
import com.rd.kangdoctor.util.ImagePicker;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户检查检验结果照片Activity
 */
public class CustCheckResult_Act extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,RequestListener{
    private RelativeLayout loadingLayout = null;

    private RelativeLayout loadErrorLayout = null;

    private RelativeLayout noDataLayout = null;

    private TextView reloadButton = null;
    
    private ListView resultList;
    private CustCheckResultAdapter adapter;
    
    /**
     * Created in initData; in this class it is only reached from onActivityResult.
     */
    private ImagePicker imagePicker; // 照片选择器
    
    // 客户Id
    private String sickId;
    
    private RequestBuilder httpTask = null; // 网络处理任务
    /**
     * Callers pass these to requestResults, but it always sends request type 1 whatever mode it
     * receives.
     */
    public final int modeInit = 1; // 加载初始数据
    public final int modeRefresh = 2;// 下拉刷新
    public final int modeReload = 3;// 重新加载
    
    /**
     * Shared with the adapter, so it is changed in place on each successful parse.
     */
    private List results = new ArrayList();
 // 是否能处理图像选择器传回的结果
    private boolean canHandleResult = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custcheck_result_act);
        initTitle();
        initViews();
        // Must follow initViews, because requestResults may call showState, which uses the views
        // found there.
        initData();
        
        // 获取检查检验结果照片
        requestResults(modeInit);
    }
    
    /*
     * 设置标题
     */
    private void initTitle() {
        initTitleBar();

        this.setTitle("检查检验结果");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        this.setLeftButtonIcon(R.drawable.title_left_back);
        this.setLeftClickListener(new CustCheckResultFinishListener(this));

    }  

    private void initViews() {
        adapter = new CustCheckResultAdapter(this, this.results);
        resultList = (ListView) findViewById(R.id.lt_custcheck_result);        
        resultList.setOnItemClickListener(this);        
        resultList.setAdapter(adapter);
        
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
        reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);

        reloadButton.setOnClickListener(this);
    }    

    private void initData(){
        sickId = getIntent().getStringExtra("sickid");
        imagePicker = new ImagePicker(this);
    }
    
    /*
     * 获取检查检验结果图片
     */
    private void requestResults(int mode){
        // Without network the error layout is shown, so its reload button can retry.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.network_error));
            this.showState(2);
        } else {
            if (null == this.httpTask) {
                // Built once on the first request and reused; reloads only reset URL, parameters
                // and request type.
                this.httpTask = RequestBuilder.create(this).setMode(0)
                        .setCallback(this).setTag("正在查询，请稍候...").setCacheable(false);
            }
            
            Map<String, Object> params = new HashMap<String, Object>();
            // 客户ID
            params.put("sickid", sickId);
            // 图片类型(检查结果)
            params.put("pictype", "5");
            this.httpTask.setUrl(AppUrls.getSickTrepicForWyUrl()).setShowProgress(false)
                    .setRequestType(1).setParams(params).execute();

            // Shown after execute is called; the callbacks later replace it with state 1 or 2.
            this.showState(0);
        }
    }
    
    @Override
    public void onSuccess(BaseRequestTask task) {
        if (task instanceof ResultTask) {
            ResultTask ret = (ResultTask) task;
            List<CheckResultItem> datas = null;
            try {
                // Parse exceptions are swallowed, so a bad response behaves like an empty one.
                datas = ResponseParser.parseCheckResults(ret.getResponse());
            } catch (Exception e) {
            }
            
            // On a null parse the previous results stay in the list.
            if(datas!=null){
                results.clear();
                results.addAll(datas);
                adapter.notifyDataSetChanged();               
                
            }
            // Runs whether or not parsing succeeded, picking the list or the no-data layout from
            // the current size of results.
            showState(1);              
        }
    }

    @Override
    public void onFailure(BaseRequestTask task, Exception error) {
        if (task instanceof ResultTask) {
            ToastUtil.showToast(this, "查询失败，稍后再试！");
            // Any request failure replaces the screen with the error layout, even if earlier
            // results were loaded.
            showState(2);
        }
    }
    
    public void showState(int state) {
        switch (state) {
            case 0:
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.loadErrorLayout.setVisibility(View.INVISIBLE);
                this.resultList.setVisibility(View.INVISIBLE);
                this.noDataLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.loadingLayout.setVisibility(View.INVISIBLE);
                loadErrorLayout.setVisibility(View.INVISIBLE);
                // An empty result hides the list entirely and shows the no-data layout in its
                // place.
                if (this.results.size() > 0) {
                    this.resultList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.INVISIBLE);
                } else {
                    this.resultList.setVisibility(View.INVISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                this.loadingLayout.setVisibility(View.INVISIBLE);
                this.loadErrorLayout.setVisibility(View.VISIBLE);
                this.resultList.setVisibility(View.INVISIBLE);
                this.noDataLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code reaches the picker, which is also given the flag saying whether it may
        // act on it.
        this.imagePicker.onActivityResult(requestCode, resultCode, data, this.canHandleResult);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loaderror_btn_data_reload:
                requestResults(modeReload);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();        
        intent.setClass(this, CheckImg_Act.class);        
        // The clicked position indexes results directly.
        intent.putExtra("path", ((CheckResultItem)results.get(position)).getImagePath());        
        startActivity(intent);
        
    }
}
