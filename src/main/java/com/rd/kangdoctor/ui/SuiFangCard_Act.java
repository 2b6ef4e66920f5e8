/*
 * Shows one follow-up card for a patient as a list of CallDetail items, lets the user fill it in,
 * and uploads the answers. On create it reads patient and card data from the Intent. It then
 * either restores items from a per-seqId cache younger than 30 minutes or fetches them in two
 * chained requests: type 1 loads the details and, on a non-empty result, type 2 attaches the
 * related elements before the list is shown. All three request types report to the single
 * onSuccess/onFailure pair, which switches on the request type. A successful upload (type 3)
 * finishes the activity; otherwise onDestroy caches the items again.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.adapter.SuifangCardAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.PhotoPickerDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CallDetail;
import com.rd.kangdoctor.model.ListResult;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuiFangCard_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {

	private RelativeLayout loadingLayout;

	private RelativeLayout errorLayout;

	private RelativeLayout noDataLayout;

	private TextView nameText;

	private TextView sexText;

	private TextView ageText;

	/**
	 * Backing list shared with the adapter; it is always refilled in place with clear and addAll
	 * so the adapter keeps seeing the same list.
	 */
	private List items = new ArrayList();
	/**
	 * Holds detail items between the type 1 reply and the type 2 reply; set to null when either
	 * reply fails to parse.
	 */
	private List fetchedItems = new ArrayList();

	private SuifangCardAdapter adapter;

	private ListView listView;

	/**
	 * Each builder is created on first use and reused for later requests of the same type.
	 */
	private RequestBuilder loadTask = null;
	private RequestBuilder relateTask = null;
	private RequestBuilder uploadTask = null;
	/**
	 * Modes 1 and 3 make requestData and requestRelated show the loading layout; any other mode,
	 * such as the 0 passed after the first reply, leaves the current layout as it is.
	 */
	public final int initialMode = 1;
	public final int reloadMode = 3;
	int seqId;// id
	private TextView headerNameText;
	/**
	 * Read from the sf_status extra; when it is 1 the footer is added and a successful upload
	 * posts no event.
	 */
	private int status;
	int doFlag;
	private PhotoPickerDialog resultHelper;
	/**
	 * Set after a successful upload so onDestroy skips writing the cache.
	 */
	private boolean uploaded = false;
	/**
	 * Set by countAnswers to 1 when no unanswered item is required, else 0, and sent as the
	 * upload's status parameter.
	 */
	private int allAnswered = 0;// 提交时的状态
	private int doneCount = 0;// 完成数量
	private int undoneCount = 0;// 未完成数量
	int isMySick;// 是否是我的病人

	private void initTitle() {
		initTitleBar();
		setTitle("随访单");
		setTitleColor(this.getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new SuiFangCardCloseListener(this));
		setRightButtonIcon(R.drawable.proxy_subimt);
		setRightClickListener(new SuiFangCardEditListener(this));
	}

	private void initViews() {
		// 加载的布局
		loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_loading);
		// 加载错误的布局
		errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		// 加载无数据时的布局
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);

		// 加载错误时界面上的点击事件
		TextView reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);

		nameText = (TextView) this.findViewById(R.id.txt_custbasic_info_name);
		sexText = (TextView) this.findViewById(R.id.txt_custbasic_info_sex);
		ageText = (TextView) this
				.findViewById(R.id.txt_custbasic_info_brithday);

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.suifang_card_header, null);

		headerNameText = (TextView) headerView
				.findViewById(R.id.txt_sf_card_name);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.suifang_card_footer, null);
		TextView jyTv = (TextView) footerView
				.findViewById(R.id.tv_suifang_card_footer_jy);

		// resultHelper must already exist here, which is why onCreate creates it before initViews.
		adapter = new SuifangCardAdapter(this, items, resultHelper);
		listView = (ListView) this.findViewById(R.id.lv_sf_card_act_content);
		// Header and footer are added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);

		// The footer with the sf_ideal text appears only when status is 1; a missing extra shows
		// as empty text.
		if (status == 1) {
			String ss = getIntent().getStringExtra("sf_ideal");
			jyTv.setText(StringUtil.isEmpty(ss) ? "" : ss);
			listView.addFooterView(footerView);
		}

		listView.setAdapter(adapter);
		// Hidden until cached or fetched items are shown.
		listView.setVisibility(View.GONE);
	}

	/**
	 * Needs initViews to have run, since it writes into the header and basic-info views and may
	 * refresh the adapter.
	 */
	private void loadFromIntent() {
		isMySick = getIntent().getIntExtra("sick_ismysick", 0);// 是否是我的病人
		seqId = getIntent().getIntExtra("sf_seqid", 0);// id
		String caName = getIntent().getStringExtra("sf_caname");
		headerNameText.setText(caName);

		String name = getIntent().getStringExtra("name");
		String birthdayStr = getIntent().getStringExtra("birthday");
		String sexStr = getIntent().getStringExtra("sex");
		nameText.setText(name);
		sexText.setText(HealthOptionManager.getInstance().lookupKey(1, sexStr));
		Date birthday = DateUtils.parseDate(birthdayStr);
		int age = DateUtils.getAge(birthday);
		ageText.setText(String.valueOf(age));
		// 初始化界面上数据显示，如果从缓存中取得数据，更新界面
		Serializable seri = AppContext.getInstance().readObject(
				seqId + "");
		// The cache is keyed by the seqId as a string and holds the items plus their last save
		// time.
		if (seri != null) {
			@SuppressWarnings("unchecked")
			ListResult recnotes = (ListResult) seri;
			List select = recnotes.getItems();

			if (select != null && select.size() > 0) {
				long time = recnotes.getUpdateTime();
				long now = DateUtils.getNowMillis();
				// Age of the cache in whole minutes, truncated: saved 29 min 50 s ago gives 29 and
				// the cache is used; 30 min 10 s gives 30 and a fresh request is made. A save time
				// later than now gives a negative value and also uses the cache.
				int diff = ((int) ((now - time) / 1000 / 60));
				if (diff < 30) {
					items.clear();
					items.addAll(recnotes.getItems());
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
				} else {
					requestData(initialMode);
				}
			} else {
				requestData(initialMode);
			}
		} else {
			requestData(initialMode);
		}
	}

	/**
	 * 接口提交时需要的数据
	 * 
	 * @return
	 */
	private JSONObject buildUploadJson() {
		// Every non-null item is turned into a JSON object from its toJson text; a JSON error
		// stops the loop and returns an object without conarray.
		JSONObject json = new JSONObject();
		try {
			JSONArray conarray = new JSONArray();
			for (Object obj : items) {
				CallDetail info = (CallDetail) obj;
				if (info != null) {
					conarray.put(new JSONObject(info.toJson()));
				}
			}
			json.put("conarray", conarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 遍历要在提交的数组里面   判断所有的答案是否得到
	private void countAnswers() {
		// Null items and items with element id 0 are not counted. Every unanswered item adds to
		// undoneCount, but only an unanswered item with required flag 1 clears allFilled. Example:
		// two answered items and one unanswered optional item give doneCount 2, undoneCount 1 and
		// allAnswered 1.
		boolean allFilled = true;
		doneCount = 0;
		undoneCount = 0;
		for (Object obj : items) {
			CallDetail detail = (CallDetail) obj;
			if (detail == null || detail.getElementId() == 0) {
				continue;
			}
			if (!detail.isAnswered()) {
				// Once false, allFilled stays false; otherwise it becomes false only for a
				// required item.
				allFilled = allFilled ? detail.getRequiredFlag() == 1 ? false : true : false;
				undoneCount++;
			} else {
				doneCount++;
			}
		}
		if (allFilled) {
			allAnswered = 1;
		} else {
			allAnswered = 0;
		}
	}

	@SuppressWarnings("unchecked")
	private void saveCache() {
		// Reuses an existing cached ListResult so its other fields are kept, replacing only the
		// items and the save time.
		Serializable seri = AppContext.getInstance().readObject(
				seqId + "");
		ListResult recnotes = null;
		if (seri != null) {
			recnotes = (ListResult) seri;
		} else {
			recnotes = new ListResult();
		}

		recnotes.setItems(items);
		recnotes.setUpdateTime(DateUtils.getNowMillis());
		AppContext.getInstance().saveObject(recnotes, seqId + "");
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask tk = (ResultTask) task;
			switch (tk.getRequestType()) {
			case 1:
				Log.e("明细", tk.getResponse());
				if (fetchedItems != null) {
					fetchedItems.clear();
				}
				try {
					// Any parse exception leaves fetchedItems null, which leads to the error
					// layout below.
					fetchedItems = ResponseParser.parseCallDetails(tk
							.getResponse());

				} catch (Exception e) {
					fetchedItems = null;
				}
				if (fetchedItems != null && fetchedItems.size() > 0) {

					// Mode 0 keeps the loading layout that requestData already showed until the
					// type 2 reply arrives.
					this.requestRelated(0);

				} else {
					// No details shows the no-data layout; an unreadable reply shows the error layout.
					showState(fetchedItems == null ? 2 : 1);
				}
				// 如果随访单明细没有数据不应该请求随访项，原因降低失败的可能
				break;
			case 2:
				Log.e("关联随访项", tk.getResponse());
				try {
					// Combines this reply with the details from the type 1 reply; items are
					// replaced only when this succeeds, but showState(1) runs either way.
					fetchedItems = ResponseParser.attachElements(
							tk.getResponse(), fetchedItems);
				} catch (Exception e) {
					fetchedItems = null;
				}
				if (fetchedItems != null) {

					items.clear();
					items.addAll(fetchedItems);
					adapter.notifyDataSetChanged();
				}
				showState(1);
				break;
			case 3:
				Log.e("上传随访单", tk.getResponse());
				try {
					JSONObject json = new JSONObject(tk.getResponse());
					// A missing result field reads as 0 and is handled as a failure.
					int result = json.optInt("result");
					if (result == 1) {
						// The count message appears only when allAnswered is 0 and some item is
						// unanswered; with allAnswered 1 the plain message shows even if optional
						// items are still open.
						if (allAnswered == 0) {
							if (undoneCount > 0) {
								ToastUtil.showToast(this, "上传成功！已完成"
										+ doneCount + "题，还有" + undoneCount
										+ "题未完成，请继续完成！");
							} else {
								ToastUtil.showToast(this, "上传成功！");
							}
						} else {
							ToastUtil.showToast(this, "上传成功！");
						}

						// Event 16 with the seqId is posted only for a fully answered card whose
						// status is not 1.
						if (status != 1) {
							if (allAnswered == 1) {
								Bundle bundle = new Bundle();
								bundle.putInt("user_sf_seqid", seqId);
								EventBus.getInstance().post(16, 0, bundle);
							}
						}
						// Marking uploaded before finish stops onDestroy from caching the
						// submitted items.
						uploaded = true;
						doneCount = 0;// 完成数量
						undoneCount = 0;// 未完成数量
						finish();

					} else {
						// A blank or missing errmsg shows nothing and the activity stays open; an
						// unparsable reply is only logged.
						String errmsg = json.optString("errmsg");
						if (errmsg != null && !errmsg.trim().equals("")) {
							ToastUtil.showToast(this, errmsg);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		// An upload failure only shows a toast and leaves the answers on screen; a failed load
		// also switches to the error layout.
		if (task instanceof ResultTask) {
			ResultTask tk = (ResultTask) task;
			if (tk.getRequestType() == 3) {
				ToastUtil.showToast(this, "上传数据失败，请稍后再试！");
			} else {
				ToastUtil.showToast(this, "查询出错了，请稍后再试！");
				showState(2);
			}

		}
	}

	public void uploadData() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.network_error));
			return;
		}
		// Upload uses mode 1 with a progress display and the upload message as tag, unlike the
		// load builders, which use mode 0 without progress.
		if (uploadTask == null) {
			uploadTask = RequestBuilder.create(this).setMode(1)
					.setShowProgress(true).setTag("正在上传数据...")
					.setCallback(this).setCacheable(false);
		}

		Map params = new HashMap();
		JSONObject uploadJson = buildUploadJson();
		// countAnswers must run before execute, since onSuccess reads allAnswered, doneCount and
		// undoneCount to pick its message.
		countAnswers();
		params.put("det", uploadJson.toString());
		params.put("status", allAnswered);
		uploadTask.setUrl(AppUrls.postArchDetUrl()).setBody(params)
				.setRequestType(3).execute();
	}

	/**
	 * 该函数用于切换主界面的显示内容 0 加载 1 加载到了数据 2 加载错误
	 * */
	public void showState(int state) {
		// Any state other than 0, 1 or 2 changes nothing.
		switch (state) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			if (items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
			} else {
				// With no items the list stays visible, so its header still shows, and the no-data
				// layout is shown with it.
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Fetches the card's details by seqid as request type 1; without a network it shows the error
	 * layout instead.
	 */
	public void requestData(int mode) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.network_error));
			showState(2);
			return;
		}
		if (loadTask == null) {
			loadTask = RequestBuilder.create(this).setMode(0)
					.setCallback(this).setCacheable(false);
		}

		Map params = new HashMap();
		params.put("seqid", seqId);
		loadTask.setUrl(AppUrls.getArchDetUrl()).setParams(params)
				.setRequestType(1).execute();

		if (initialMode == mode || reloadMode == mode) {// 首次加载，或点击重新加载。
			showState(0);
		}
	}

	/**
	 * Same network check as requestData, but fetches the related elements for the seqid as request
	 * type 2, whose reply is merged in onSuccess.
	 */
	public void requestRelated(int mode) { // requestType:2
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.network_error));
			showState(2);
			return;
		}
		if (this.relateTask == null) {
			this.relateTask = RequestBuilder.create(this).setMode(0)
					.setCallback(this).setCacheable(false);
		}

		Map params = new HashMap();
		params.put("seqid", this.seqId);
		this.relateTask.setUrl(AppUrls.getArchEntityUrl()).setParams(params)
				.setRequestType(2).execute();

		if (initialMode == mode || reloadMode == mode) {// 首次加载，或点击重新加载。
			showState(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the photo picker created in onCreate.
		resultHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loaderror_btn_data_reload:
			// Retrying from the error layout restarts the full two-request load and shows the
			// loading layout.
			this.requestData(reloadMode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.suifang_card_act);
		initTitle();
		// Created before initViews because the adapter is constructed with it.
		resultHelper = PhotoPickerDialog.create(this);

		// status must be read before initViews, which checks it to decide on the footer.
		status = getIntent().getIntExtra("sf_status", 0);
		doFlag = getIntent().getIntExtra("sf_doflag", 0);
		initViews();
		loadFromIntent(); // 从intent中获取基本信息，同时初始化读取缓存
		resultHelper.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		if (!uploaded) {// 如果是点了上传，onDestroy里不再保存数据缓存
			saveCache();
		}
		super.onDestroy();
	}

}
