/*
 * Lets the user pick a follow-up form through two drop-down menus and send it for one patient.
 * onCreate registers an event listener, reads the "tid" and "sickid" extras, and starts two
 * requests tagged with request types 2 and 1. onSuccess uses that type to route each reply into
 * catalogList or allFollowList. The first menu lists types whose value is "1", and the second
 * lists types whose value equals the tag on the first menu's text, so a first-level choice must
 * come first. submitFollow posts the ids with type 3.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CustSfCallDefineAdapter;
import com.rd.kangdoctor.model.CheckTask;
import com.rd.kangdoctor.model.ValueOption;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.util.DisplayUtil;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFollowAct extends BaseActivity implements OnClickListener, RequestListener {

	/**
	 * Icon and underline of each menu tab; they are switched to the selected colour when that
	 * tab's popup is opened.
	 */
	private ImageView caidan1Icon, caidan2Icon;
	private View caidan1Line, caidan2Line;
	ListView listView;
	TextView caidan1Text, caidan2Text;
	TextView followText;
	private RelativeLayout layoutLoading, layoutLoadError, layoutLoadNoData;
	private TextView reloadButton;
	public LinearLayout layoutCaidan1, layoutCaidan2, layoutCaidan;
	private SecondLevelMenuPopup subCategoryPopup;
	/**
	 * One builder per request kind, created on first use and reused; each call sets URL, params
	 * and request type again before execute.
	 */
	private RequestBuilder followListRequest = null;
	private RequestBuilder catalogRequest = null;
	private RequestBuilder submitRequest = null;
	/**
	 * Codes passed to setRequestType and switched on in onSuccess and onFailure, so they must stay
	 * distinct; being final with literal values, they can serve as case labels.
	 */
	public final int followListType = 1;// 随访类型
	public final int catalogType = 2;
	public final int postType = 3;
	private FirstLevelMenuPopup categoryPopup;// 一级菜单
	CustSfCallDefineAdapter adapter;
	/**
	 * level1List and level2List are cleared and refilled in place each time a menu opens, so the
	 * list object given to a popup on creation stays the one that changes.
	 */
	private List level1List = new ArrayList();
	private List level2List = new ArrayList();
	/**
	 * Every follow-up type from the type request; replaced only when a parse yields at least one
	 * entry.
	 */
	private List allFollowList = new ArrayList();
	/** 目录 */
	List catalogList = new ArrayList();
	List matchedCategories = new ArrayList();
	/**
	 * Sent as the "caid" parameter by submitFollow.
	 */
	String categoryId;
	private String sickId;
	private boolean pendingShowMenu = false;// 数据加载完成后是否弹出一级菜单
	String tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_listview_follow);
		// 注册
		EventBus.getInstance().register(eventListener);
		// 初始化标题栏
		initTitle();
		// 读取参数
		readExtras();
		// 初始控件
		initViews();
		// Both loads run at once and may finish in either order; replies are told apart by request
		// type, not by arrival order.
		loadCatalog(catalogType);
		loadFollowList(followListType);
	}

	private void readExtras() {
		// The values are passed on unchanged as submit parameters, so a missing extra travels as
		// null.
		tid = getIntent().getStringExtra("tid");
		sickId = getIntent().getStringExtra("sickid");
	}

	/** 初始化标题栏 */
	private void initTitle() {
		initTitleBar();
		setTitle("随访单发放");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new SendFollowBackListener(this));
	}

	private void initViews() {
		followText = (TextView) findViewById(R.id.txt_sendlistview_follow_text);
		caidan1Text = (TextView) findViewById(R.id.txt_sendfollow_caidan1);
		caidan1Icon = (ImageView) findViewById(R.id.img_sendfollow_caidan1);
		caidan1Line = findViewById(R.id.view_sendfollow_caidan1);
		caidan2Text = (TextView) findViewById(R.id.txt_sendfollow_caidan2);
		caidan2Icon = (ImageView) findViewById(R.id.img_sendfollow_caidan2);
		caidan2Line = findViewById(R.id.view_sendfollow_caidan2);
		layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
		layoutLoadError = (RelativeLayout) findViewById(R.id.layout_loaderror);
		layoutLoadNoData = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
		layoutCaidan = (LinearLayout) findViewById(R.id.lt_sendfollow_caidan);
		layoutCaidan1 = (LinearLayout) findViewById(R.id.lt_sendfollow_caidan1);
		layoutCaidan2 = (LinearLayout) findViewById(R.id.lt_sendfollow_caidan2);
		layoutCaidan2.setFocusableInTouchMode(true);
		layoutCaidan1.setOnClickListener(this);
		layoutCaidan2.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_sendfollow_act_listview);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.sendfollow_head, null);
		listView.addHeaderView(headView);

	}

	/**
	 * Picks the first-level entries, e.g. values "1","1","5" give two entries, then opens the
	 * popup and marks the first tab as selected.
	 */
	private void showLevel1Menu() {
		// 一级菜单
		level1List.clear();
		for (int i = 0; i < allFollowList.size(); i++) {
			ValueOption valueOption = (ValueOption) allFollowList.get(i);
			if (valueOption.getValue().equals("1"))
				level1List.add(valueOption);
		}
		// First call creates the popup under the first tab, attaches the first-level callback and
		// shows it; later calls reuse that popup.
		if (categoryPopup == null) {
			categoryPopup = new FirstLevelMenuPopup(SendFollowAct.this,
					layoutCaidan1, level1List);
			categoryPopup.showAsDropDown(layoutCaidan1, 0, 0);
			categoryPopup
					.setListener(new SendFollowFirstLevelCallback(SendFollowAct.this));
			categoryPopup.show();
		}

		// On later calls the popup is shown again only when it is not already visible.
		if (!categoryPopup.isShowing()) {
			categoryPopup.show();
		}

		layoutCaidan1.setBackgroundColor(getResources().getColor(
				R.color.main_bottom_bg));
		caidan1Text.setTextColor(getResources().getColor(
				R.color.sendfollow_caidan_sel));
		caidan1Icon.setBackgroundResource(R.drawable.sendfollow_caidan2);
		caidan1Line.setBackgroundColor(getResources().getColor(
				R.color.sendfollow_caidan_sel));
	}

	/**
	 * 接收回调消息
	 */
	private ActivityResultListener eventListener = new SendFollowMessageCallback(this);

	/**
	 * Without a network it toasts and shows the error layout (state 2) and sends nothing;
	 * otherwise it sends an empty parameter map to the type URL with no progress dialog.
	 */
	private void loadFollowList(int requestType) {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.network_error));
			setLoadState(2);
			return;
		}

		if (followListRequest == null) {
			followListRequest = RequestBuilder.create(this)
					.setMode(0)
					.setCallback(this).setTag("正在读取数据，请稍候...").setCacheable(false);
		}
		Map<String, String> params = new HashMap<String, String>();
		followListRequest.setUrl(AppUrls.getCallTypeUrl()).setShowProgress(false).setParams(params)
				.setRequestType(requestType).execute();

	}

	/**
	 * Same flow as loadFollowList, but against the directory URL; the reply ends up in
	 * catalogList.
	 */
	private void loadCatalog(int requestType) {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.network_error));
			setLoadState(2);
			return;
		}

		if (catalogRequest == null) {
			catalogRequest = RequestBuilder.create(this)
					.setMode(0)
					.setCallback(this).setTag("正在读取数据，请稍候...").setCacheable(false);
		}
		Map<String, String> params = new HashMap<String, String>();
		catalogRequest.setUrl(AppUrls.getCallDirUrl()).setShowProgress(false).setParams(params)
				.setRequestType(requestType).execute();

	}

	/**
	 * Unlike the loads, a missing network only toasts and leaves the load layouts alone. HashMap
	 * accepts null values, so an unset id is put in as null.
	 */
	final void submitFollow(int requestType) {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.network_error));
			return;
		}

		if (submitRequest == null) {
			submitRequest = RequestBuilder.create(this)
					.setMode(0)
					.setCallback(this).setTag("正在提交数据，请稍候...").setCacheable(false);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("sickid", sickId);
		params.put("caid", categoryId);
		params.put("tid", tid);
		submitRequest.setUrl(AppUrls.postCallDirUrl()).setShowProgress(false).setParams(params)
				.setRequestType(requestType).execute();

	}

	Handler handler = new SendFollowHandler(SendFollowAct.this);

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {

			ResultTask resultTask = (ResultTask) task;
			int commandId = resultTask.getRequestType();
			switch (commandId) {
			case catalogType:
				Log.e("FollowML:", resultTask.getResponse());
				List categories = null;
				// Parse errors are swallowed and leave categories null, so a bad or empty reply
				// keeps the previous catalogList instead of clearing it.
				try {
					categories = ResponseParser.parseCategories(resultTask
							.getResponse());
				} catch (Exception e) {
				}
				if (categories != null && categories.size() > 0) {
					catalogList.clear();
					catalogList.addAll(categories);
				}
				break;
			case followListType:// 随访
				Log.e("FollowTYPE:", resultTask.getResponse());
				List types = null;
				try {
					types = ResponseParser.parseTypes(resultTask
							.getResponse());
				} catch (Exception e) {
				}
				if (types != null && types.size() > 0) {
					allFollowList.clear();
					allFollowList.addAll(types);
					// A tap on the first tab made while no types were loaded opens the menu here
					// once they arrive.
					if (pendingShowMenu)
						showLevel1Menu();
				}
				System.out.println("SccbList1:"+allFollowList.size());
				break;
			// Post response. Only status 1 counts as success: it sends event 9 with arg 0 and the
			// starter's extras (Fragment_Follow's row "position") and then leaves the screen. A
			// parsed result with any other status shows nothing. A null parse falls back to the
			// "errmsg" field of the raw JSON, or to a generic message when that is not JSON either.
			case postType:// 提交数据
				Log.e("POST_Follow:", resultTask.getResponse());
				CheckTask postResult = null;
				try {
					postResult = ResponseParser.parseCodeResult(resultTask
							.getResponse());
				} catch (Exception e) {
				}
				if (postResult != null) {
					if (postResult.getStatus() == 1) {
						ToastUtil.showToast(SendFollowAct.this, "随访单发放成功");
						EventBus.getInstance().post(9,
									0, getIntent().getExtras());
						onBackPressed();
					}
				} else {
					JSONObject errorJson = null;
					try {
						errorJson = new JSONObject(resultTask.getResponse());
					} catch (JSONException e1) {
					}
					if (errorJson != null)
						ToastUtil.showToast(SendFollowAct.this,
								errorJson.optString("errmsg"));
					else
						ToastUtil
								.showToast(SendFollowAct.this, "发放失败，请联系开发人员！");
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception ex) {
		if (task instanceof ResultTask) {

			ResultTask resultTask = (ResultTask) task;
			int commandId = resultTask.getRequestType();
			switch (commandId) {
			case followListType:
			case catalogType:
				ToastUtil.showToast(SendFollowAct.this, "查询出错了，请稍候再试！");
				break;
			case postType:
				ToastUtil.showToast(SendFollowAct.this, "随访单发放失败，请稍候再试！");
				break;
			}
		}
	}

	/**
	 * 0 shows loading, 1 no-data, 2 error; any other value changes nothing. In this class only
	 * state 2 is requested, from the network checks.
	 */
	public void setLoadState(int state) {
		switch (state) {
		case 0:
			layoutLoading.setVisibility(View.VISIBLE);
			layoutLoadError.setVisibility(View.INVISIBLE);
			layoutLoadNoData.setVisibility(View.INVISIBLE);
			break;
		case 1:
			layoutLoading.setVisibility(View.INVISIBLE);
			layoutLoadError.setVisibility(View.INVISIBLE);
			layoutLoadNoData.setVisibility(View.VISIBLE);
			break;
		case 2:
			layoutLoading.setVisibility(View.INVISIBLE);
			layoutLoadError.setVisibility(View.VISIBLE);
			layoutLoadNoData.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			// Hides the error layout and repeats both loads; if there is still no network, the
			// loads show it again.
			layoutLoadError.setVisibility(View.INVISIBLE);
			loadCatalog(catalogType);
			loadFollowList(followListType);
			break;
		case R.id.lt_sendfollow_caidan1:
			// With types already loaded the menu opens now; otherwise both lists reload and
			// onSuccess opens it. The flag is not reset here, so later successful type loads also
			// open the menu.
			pendingShowMenu = true;
			if (allFollowList != null && allFollowList.size() > 0) {
				showLevel1Menu();
			}else{
			loadCatalog(catalogType);
			loadFollowList(followListType);
			}
			break;
		case R.id.lt_sendfollow_caidan2:
			// The tag on caidan1Text is used as the parent key: each type whose value equals it
			// joins the second menu, e.g. tag "12" keeps every type with value "12".
			String tparent = (String) caidan1Text.getTag();
			System.out.println("tparent:" + tparent);
			// The placeholder text means no first-level item was picked yet, so the second menu is
			// refused with a toast.
			if (caidan1Text.getText().toString().trim().equals("选择一级菜单")) {
				ToastUtil.showToast(this, "请选择一级菜单后再选择二级菜单！");
			} else {
				level2List.clear();
				for (int i = 0; i < allFollowList.size(); i++) {
					if (((ValueOption) allFollowList.get(i)).getValue().equals(
							tparent))
						level2List.add((ValueOption) allFollowList.get(i));
				}
				for (int i = 0; i < level2List.size(); i++) {
					System.out.println("list2:"
							+ ((ValueOption) level2List.get(i)).getName());
				}
				if (subCategoryPopup == null) {
					subCategoryPopup = new SecondLevelMenuPopup(
							SendFollowAct.this, layoutCaidan2, level2List);
					// Anchored under the second tab and shifted right by half the screen width,
					// e.g. 540 px on a screen 1080 px wide.
					subCategoryPopup.showAsDropDown(layoutCaidan2,
							DisplayUtil.getScreenWidth(this) / 2, 0);
					subCategoryPopup
							.setListener(new SendFollowSecondLevelCallback(SendFollowAct.this));
					subCategoryPopup.show();
				}
				if (!subCategoryPopup.isShowing()) {
					subCategoryPopup.show();
				}

				layoutCaidan2.setBackgroundColor(getResources().getColor(
						R.color.main_bottom_bg));
				caidan2Text.setTextColor(getResources().getColor(
						R.color.sendfollow_caidan_sel));
				caidan2Icon
						.setBackgroundResource(R.drawable.sendfollow_caidan2);
				caidan2Line.setBackgroundColor(getResources().getColor(
						R.color.sendfollow_caidan_sel));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the bus no longer holds this activity; an
		// adapter, if one was set, is released as well.
		EventBus.getInstance().unregister(eventListener);
		if (adapter != null) adapter.unregister();
		super.onDestroy();
	}

}
