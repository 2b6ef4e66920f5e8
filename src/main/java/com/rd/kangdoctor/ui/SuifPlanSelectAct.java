/*
 * Lets the user pick a follow-up plan for one patient through three network requests that share
 * one callback. On create it loads the full option list. The first dropdown shows the entries
 * whose value is "1", and the second shows the entries whose value matches the tag on the first
 * label. A menu request fills the list view. A submit request with a parseable reply opens
 * CustPlanEdit_Act with the patient extras read at start, then closes this screen. Each request
 * carries a type constant, and onSuccess and onFailure switch on it to pick the handler.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CallDefineAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.ValueOption;
import com.rd.kangdoctor.util.DisplayUtil;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plan selection activity for follow-up plans
 */
public class SuifPlanSelectAct extends BaseActivity implements View.OnClickListener, RequestListener {
  /**
   * Each loader is built lazily on first use and then reused; only its URL, params and request
   * type are set again on each call.
   */
  private RequestBuilder planLoader = null;
  private RequestBuilder menuLoader = null;
  private RequestBuilder submitLoader = null;
  /**
   * Request-type tags passed to setRequestType; the callbacks switch on them, so the values must
   * stay distinct and constant to serve as case labels.
   */
  public final int requestTypeList = 1;
  public final int requestTypeMenu = 2;
  public final int requestTypeSubmit = 3;

  public LinearLayout caidanLayout;
  public LinearLayout caidan1Layout;
  public LinearLayout caidan2Layout;
  TextView caidan1Text;
  TextView caidan2Text;
  TextView emptyText;
  ListView followListView;
  private View caidan1Line;
  private View caidan2Line;

  private ImageView caidan1Image;
  private ImageView caidan2Image;

  private RelativeLayout loadingLayout;
  private RelativeLayout loadErrorLayout;
  private RelativeLayout loadNoDataLayout;
  private TextView reloadButton;
  private FirstLevelMenuPopup planPopup;
  private SecondLevelMenuPopup menuPopup;
  /**
   * Both lists are rebuilt from planList each time a dropdown opens, and they are handed to the
   * popups when those are first built. They are cleared and refilled in place rather than
   * reassigned.
   */
  private List filteredPlans = new ArrayList();
  private List secondLevelList = new ArrayList();
  /**
   * Full option list from the type request; it holds both menu levels, which are told apart only
   * by each entry's value.
   */
  private List planList = new ArrayList();
  List spareList = new ArrayList();
  private CallDefineAdapter menuAdapter;
  /**
   * Backing list of menuAdapter; each menu reply replaces its contents in place, followed by
   * notifyDataSetChanged.
   */
  private List menuList = new ArrayList();
  private String sickId;
  private String sickName;
  private String sickSex;
  private String sickBirth;
  private String sickTid;
  /**
   * Set when the first tab is tapped, so that a later list reply opens the popup. Nothing here
   * clears it, so after the first tap every successful list load also opens the popup.
   */
  private boolean pendingMenuOpen = false;
  private ActivityResultListener eventListener = new PlanSelectMessageCallback(this);
  Handler handler = new PlanSelectHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_send_listview_follow);
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    EventBus.getInstance().register(eventListener);
    initTitle();
    readIntentExtras();
    initViews();
    // Initial load of the options; with no network this shows the error layout instead.
    requestPlans(requestTypeList);
  }

  /**
   * Fetches the entries for one type id. The reply is dispatched in onSuccess by the given type,
   * and the requestTypeMenu branch is the one that fills the list view. Without a network it
   * toasts and shows the error layout.
   */
  void requestMenu(String id, int type) {
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, getResources().getString(R.string.network_error));
      setLoadState(2);
    } else {
      if (menuLoader == null) {
        menuLoader = RequestBuilder.create(this)
            .setMode(0).setCallback(this)
            .setTag("正在读取数据，请稍候...").setCacheable(false);
      }
      Map paramsMap = new HashMap();
      paramsMap.put("typeid", id);
      menuLoader.setUrl(AppUrls.getCallPlanByTypeUrl())
          .setShowProgress(false).setParams(paramsMap).setRequestType(type).execute();
    }
  }

  private void initTitle() {
    initTitleBar();
    setTitle("选择随访计划");
    setTitleColor(getResources().getColor(R.color.white));
    setTitleSize(20);
    setLeftButtonIcon(R.drawable.title_left_back);
    setLeftClickListener(new PlanSelectBackListener(this));
  }

  /**
   * Patient fields are kept only to be forwarded to CustPlanEdit_Act after a successful submit; a
   * missing extra stays null.
   */
  private void readIntentExtras() {
    sickId = getIntent().getStringExtra("sickid");
    sickName = getIntent().getStringExtra("sick_name");
    sickSex = getIntent().getStringExtra("sick_sex");
    sickBirth = getIntent().getStringExtra("sick_birth");
    sickTid = getIntent().getStringExtra("sick_tid");
  }

  /**
   * Sends the chosen plan id as nsid. Unlike the two loaders, a missing network here only toasts
   * and leaves the load layouts unchanged.
   */
  final void submitPlan(String planId, int type) {
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, getResources().getString(R.string.network_error));
    } else {
      if (submitLoader == null) {
        submitLoader = RequestBuilder.create(this)
            .setMode(0).setCallback(this)
            .setTag("正在提交数据，请稍候...").setCacheable(false);
      }
      Map paramsMap = new HashMap();
      paramsMap.put("nsid", planId);
      submitLoader.setUrl(AppUrls.getCallPlanDtlByIdUrl())
          .setShowProgress(false).setParams(paramsMap).setRequestType(type).execute();
    }
  }

  private void initViews() {
    emptyText = (TextView) findViewById(R.id.txt_sendlistview_follow_text);
    emptyText.setText("暂无可用的随访计划");
    caidan1Text = (TextView) findViewById(R.id.txt_sendfollow_caidan1);
    caidan1Image = (ImageView) findViewById(R.id.img_sendfollow_caidan1);
    caidan1Line = findViewById(R.id.view_sendfollow_caidan1);
    caidan2Text = (TextView) findViewById(R.id.txt_sendfollow_caidan2);
    caidan2Image = (ImageView) findViewById(R.id.img_sendfollow_caidan2);
    caidan2Line = findViewById(R.id.view_sendfollow_caidan2);

    loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
    loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
    loadNoDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
    reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
    reloadButton.setOnClickListener(this);

    caidanLayout = (LinearLayout) findViewById(R.id.lt_sendfollow_caidan);
    caidan1Layout = (LinearLayout) findViewById(R.id.lt_sendfollow_caidan1);
    caidan2Layout = (LinearLayout) findViewById(R.id.lt_sendfollow_caidan2);
    caidan2Layout.setFocusableInTouchMode(true);
    caidan1Layout.setOnClickListener(this);
    caidan2Layout.setOnClickListener(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    // The header adds one row before the adapter items, so ListView positions are one higher than
    // the matching menuList indices.
    View header = inflater.inflate(R.layout.sendfollow_head, null);
    TextView tv = (TextView) header.findViewById(R.id.tv_sendfollow_header_txt);
    tv.setText("请选择随访计划名称：");
    menuAdapter = new CallDefineAdapter(this, menuList);
    followListView = (ListView) findViewById(R.id.lv_sendfollow_act_listview);
    followListView.addHeaderView(header);
    followListView.setAdapter(menuAdapter);
    // Stays hidden until a menu reply with at least one entry arrives.
    followListView.setVisibility(View.INVISIBLE);
  }

  /**
   * The popup and its listener are created only on the first call. Later calls rebuild
   * filteredPlans and re-show the same popup, then draw the first tab in its selected colours.
   */
  private void showPlanPopup() {
    filteredPlans.clear();
    // first-level entries are those whose value is "1"
    for (int i = 0; i < planList.size(); ++i) {
      ValueOption vo = (ValueOption) planList.get(i);
      if (vo.getValue().equals("1")) {
        this.filteredPlans.add(vo);
      }
    }
    if (planPopup == null) {
      planPopup = new FirstLevelMenuPopup(this, caidan1Layout, this.filteredPlans);
      planPopup.showAsDropDown(this.caidan1Layout, 0, 0);
      planPopup.setListener(new PlanSelectFirstLevelCallback(this));
      planPopup.show();
    }
    if (!planPopup.isShowing()) {
      planPopup.show();
    }
    caidan1Layout.setBackgroundColor(getResources().getColor(R.color.main_bottom_bg));
    caidan1Text.setTextColor(getResources().getColor(R.color.sendfollow_caidan_sel));
    caidan1Image.setBackgroundResource(R.drawable.sendfollow_caidan2);
    caidan1Line.setBackgroundColor(getResources().getColor(R.color.sendfollow_caidan_sel));
  }

  private void requestPlans(int requestType) {
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, getResources().getString(R.string.network_error));
      setLoadState(2);
    }
    else {
      if (planLoader == null) {
        planLoader = RequestBuilder.create(this)
            .setMode(0).setCallback(this)
            .setTag("正在读取数据，请稍候...").setCacheable(false);
      }
      // The type list takes no parameters, so an empty map is sent.
      HashMap paramsMap = new HashMap();
      planLoader.setUrl(AppUrls.getCallTypeUrl())
          .setShowProgress(false).setParams(paramsMap).setRequestType(requestType).execute();
    }
  }

  @Override
  public void onSuccess(BaseRequestTask task) {
    ResultTask requestTask;
    List result = null;
    JSONObject errJsonObj = null;
    if (task instanceof ResultTask) {
      requestTask = (ResultTask) task;
      switch (requestTask.getRequestType()) {
        case requestTypeList:
          // The response body is logged here before it is parsed.
          Log.e("FollowTYPE:", requestTask.getResponse());
          try {
            // A parser exception is treated like an empty reply.
            result = ResponseParser.parseTypes(requestTask.getResponse());
          } catch (Exception e) {
            result = null;
          }
          // A null or empty result keeps the previous planList, so a failed reload does not wipe
          // options that are already loaded.
          if (result != null && result.size() > 0) {
            planList.clear();
            planList.addAll(result);
            if (pendingMenuOpen) {
              showPlanPopup();
            }
          }
          break;
        case requestTypeMenu:
          Log.e("FollowML:", requestTask.getResponse());
          try {
            result = ResponseParser.parseNursingSheets(requestTask.getResponse());
          } catch (Exception e) {
            result = null;
          }
          // Unlike the list branch, an empty result is applied here: the list is cleared and the
          // empty text is shown instead.
          if (result != null) {
            menuList.clear();
            menuList.addAll(result);
            menuAdapter.notifyDataSetChanged();
            if (menuList.size() > 0) {
              followListView.setVisibility(View.VISIBLE);
              emptyText.setVisibility(View.INVISIBLE);
            } else {
              emptyText.setVisibility(View.VISIBLE);
              followListView.setVisibility(View.INVISIBLE);
            }
          }
          break;
        case requestTypeSubmit:
          Log.e("POST_Follow:", requestTask.getResponse());
          List descResult = null;
          try {
            descResult = ResponseParser.parseExecRecords(requestTask.getResponse());
          } catch (Exception e) {
            descResult = null;
          }
          // Any non-null record list, even an empty one, opens the edit screen as plandesc_list;
          // only a null result falls through to the error toast. The cast requires the parser to
          // return an ArrayList.
          if (descResult != null) {
            Intent intent = new Intent(this, CustPlanEdit_Act.class);
            intent.putExtra("sickid", sickId);
            intent.putExtra("sick_name", sickName);
            intent.putExtra("sick_sex", sickSex);
            intent.putExtra("sick_birth", sickBirth);
            intent.putExtra("sick_tid", sickTid);
            intent.putExtra("plandesc_list", (ArrayList) descResult);
            startActivity(intent);
            // Finishes this screen after starting the edit screen, so going back from there does
            // not return to the selection step.
            onBackPressed();
          }
          else {
            // When parsing failed, the body is tried as a JSON object so that its errmsg field can
            // be shown. optString gives an empty string if the field is absent, and a non-JSON
            // body gets the fixed message.
            try {
              errJsonObj = new JSONObject(requestTask.getResponse());
            } catch (JSONException e) {
              errJsonObj = null;
            }
            if (errJsonObj != null) {
              ToastUtil.showToast(this, errJsonObj.optString("errmsg"));
            }
            else {
              ToastUtil.showToast(this, "提交数据出错了，请联系开发人员！");
            }
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onFailure(BaseRequestTask task, Exception e) {
    ResultTask requestTask;
    if (task instanceof ResultTask) {
      requestTask = (ResultTask) task;
      switch (requestTask.getRequestType()) {
        case requestTypeList:
          ToastUtil.showToast(this, "查询出错了，请稍候再试！");
          break;
        case requestTypeMenu:
          ToastUtil.showToast(this, "查询出错了，请稍候再试！");
          break;
        case requestTypeSubmit:
          ToastUtil.showToast(this, "提交数据出错了，请稍候再试！");
          break;
        default:
          break;
      }
    }
  }

  /**
   * State 0 shows loading, 1 shows no data, and 2 shows the error layout with its reload button;
   * any other value changes nothing.
   */
  public void setLoadState(int state) {
    switch (state) {
      case 0:
        loadingLayout.setVisibility(View.VISIBLE);
        loadErrorLayout.setVisibility(View.INVISIBLE);
        loadNoDataLayout.setVisibility(View.INVISIBLE);
        break;
      case 1:
        loadingLayout.setVisibility(View.INVISIBLE);
        loadErrorLayout.setVisibility(View.INVISIBLE);
        loadNoDataLayout.setVisibility(View.VISIBLE);
        break;
      case 2:
        loadingLayout.setVisibility(View.INVISIBLE);
        loadErrorLayout.setVisibility(View.VISIBLE);
        loadNoDataLayout.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Hides the error layout and repeats the list request; pendingMenuOpen is left as it is.
      case R.id.loaderror_btn_data_reload:
        loadErrorLayout.setVisibility(View.INVISIBLE);
        requestPlans(requestTypeList);
        break;
      case R.id.lt_sendfollow_caidan1:
        // If plans are already loaded, the popup opens now; otherwise it opens when the list reply
        // arrives.
        pendingMenuOpen = true;
        if (planList != null && planList.size() > 0) {
            showPlanPopup();
        } else {
            requestPlans(requestTypeList);
        }
        break;
      case R.id.lt_sendfollow_caidan2:
        // The first label's tag holds the parent value used to select second-level entries. It is
        // cast to String, so a tag of any other type throws here.
        String tParent = (String) caidan1Text.getTag();
        System.out.println("tparent:" + tParent);
        // While the first label still shows the fixed text compared here, the second dropdown is
        // refused with a toast.
        if (caidan1Text.getText().toString().trim().equals("选择一级菜单")) {
          ToastUtil.showToast(this, "请选择一级菜单后再选择二级菜单！");
          return;
        }
        secondLevelList.clear();
        // Example: with tag "5", every planList entry whose value is "5" is copied into
        // secondLevelList. A null tag matches nothing, because equals(null) is false.
        for (int i = 0; i < planList.size(); ++i) {
          ValueOption vo = (ValueOption) planList.get(i);
          if (vo.getValue().equals(tParent)) {
            secondLevelList.add(vo);
          }
        }
        for (int i = 0; i < secondLevelList.size(); ++i) {
          System.out.println("list2:" + ((ValueOption) secondLevelList.get(i)).getName());
        }
        // As with the first popup, this one is built once; later taps only re-show it over the
        // refilled list.
        if (menuPopup == null) {
          menuPopup = new SecondLevelMenuPopup(this, caidan2Layout, secondLevelList);
          menuPopup.showAsDropDown(caidan2Layout, DisplayUtil.getScreenWidth(this) / 2, 0);
          menuPopup.setListener(new PlanSelectSecondLevelCallback(this));
          menuPopup.show();
        }
        if (!menuPopup.isShowing()) {
          menuPopup.show();
        }
        caidan2Layout.setBackgroundColor(getResources().getColor(R.color.main_bottom_bg));
        caidan2Text.setTextColor(getResources().getColor(R.color.sendfollow_caidan_sel));
        caidan2Image.setBackgroundResource(R.drawable.sendfollow_caidan2);
        caidan2Line.setBackgroundColor(getResources().getColor(R.color.sendfollow_caidan_sel));
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    // Undoes the registration from onCreate and releases the adapter before the base teardown.
    EventBus.getInstance().unregister(eventListener);
    menuAdapter.unregister();
    super.onDestroy();
  }
}
