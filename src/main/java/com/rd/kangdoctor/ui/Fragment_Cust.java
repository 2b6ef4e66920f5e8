/*
 * Shows the signed-in doctor's patients, fetched page by page from the server, and filters them
 * locally as the search text changes. onCreateView wires the views, sets the default query (the
 * doctor and org ids, a date range from six months ago to tomorrow, an empty keyword), then starts
 * the first load. onSuccess merges each page into two lists: patients, which the adapter shows,
 * and allPatients, the full fetched set the text filter reads from. A scanned code comes back
 * through onActivityResult into addPatient, whose reply is told apart from page loads by its
 * request type and goes to the head of both lists.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CustManagerAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Cust extends Fragment implements TextWatcher,
		View.OnClickListener, RequestListener, XListViewListener {

	private RelativeLayout loadingLayout, errorLayout, emptyLayout;
	private TextView reloadButton;
	private XListView listView;
	private EditText searchEdit;
	private CustManagerAdapter adapter;
	private View countLayout;
	TextView countText;
	/**
	 * Backing list of the adapter; the text filter replaces its contents with a subset of
	 * allPatients.
	 */
	List patients = new ArrayList();
	/**
	 * Every record fetched or added so far, kept whole so clearing the search can restore the full
	 * list.
	 */
	List allPatients = new ArrayList();
	/**
	 * Request types, passed to each request and read back from the task in onSuccess and onFailure
	 * to decide how a reply is handled.
	 */
	public final int TYPE_REFRESH = 1;
	public final int TYPE_LOAD_MORE = 2;
	public final int TYPE_RETRY = 3;
	public final int TYPE_ADD = 4;
	// 状态常量，0 loading ， 1 normal , 2 error
	private Context context;
	String searchKeyword = "";
	private String doctorId = "", orgId = "";
	String startDate = "", endDate = "", isMySick = "1";
	/**
	 * Filled by getQueryParams on each call; the same array is returned every time, so callers see
	 * later changes.
	 */
	private String[] queryParams = new String[6];
	/**
	 * Page to fetch next; onSuccess moves it forward after each non-empty page.
	 */
	int pageIndex = 1;
	private RequestBuilder addRequest, loadRequest;

	/**
	 * Without a network, a load-more only stops the footer spinner, while a refresh or retry shows
	 * the error layout. The single loadRequest is built once and reused, with url, body and type
	 * set again on each call.
	 */
	void loadData(final int type, int page) {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.network_error));
			if (type == TYPE_LOAD_MORE) {
				listView.stopLoadMore();
			} else {
				// 显示错误
				showState(2);
			}
		} else {

			if (loadRequest == null) {
				loadRequest = RequestBuilder.create(context)
						.setMode(1).setCallback(this)
						.setTag("正在读取数据，请稍候...").setCacheable(false);
			}
			pageIndex = page;
			Map body = new HashMap();
			// The empty check comes first because "[0-9]*" matches the empty string, so an empty
			// keyword would otherwise be sent as zlkid. A digit-only keyword such as "12345" goes
			// as zlkid; anything else goes as sickname.
			if(StringUtil.isEmpty(searchKeyword)) {
				body.put("sickname", searchKeyword);
			} else {
				if(isDigits(searchKeyword)) {
					body.put("zlkid", searchKeyword);
				} else {
					body.put("sickname", searchKeyword);
				}

			}
			body.put("insdate", startDate);
			body.put("inedate", endDate);
			body.put("ismysick", isMySick);
			body.put("doctorid", doctorId);
			body.put("orgid", orgId);
			body.put("page", page);
			loadRequest.setUrl(AppUrls.getSickForDoctorUrl())

					.setShowProgress(false).setBody(body).setRequestType(type)
					.execute();
			// Only refresh and retry cover the screen with the loading layout; a load-more keeps
			// the list in view.
			if (type == TYPE_REFRESH || type == TYPE_RETRY) {
				showState(0);
			}
			Log.e("url",AppUrls.getSickForDoctorUrl());
		}
	}

	/**
	 * matches() tests the whole string, so "123" and "" return true and "12a" returns false.
	 */
	public boolean isDigits(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private void initViews(View root) {
		root.findViewById(R.id.tv_fragment_cust_header_scan)
				.setOnClickListener(this);
		root.findViewById(R.id.tv_fragment_cust_header_add)
				.setOnClickListener(this);
		// 搜索框
		searchEdit = (EditText) root
				.findViewById(R.id.et_fragment_cust_header_search);
		searchEdit.addTextChangedListener(this);
		// 总数
		countLayout = root.findViewById(R.id.ll_cust_count);
		countText = (TextView) root.findViewById(R.id.tv_cust_count);
		// 数据
		adapter = new CustManagerAdapter(context, patients);
		listView = (XListView) root.findViewById(R.id.list_fragment_cust);
		// Pull-to-refresh is off, which leaves onRefresh empty; further pages arrive only through
		// the load-more footer.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		// 加载状态
		loadingLayout = (RelativeLayout) root.findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) root
				.findViewById(R.id.layout_loaderror);
		emptyLayout = (RelativeLayout) root
				.findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) errorLayout
				.findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);

	}

	/**
	 * Both dates start from today, formatted and parsed back so that the round trip drops anything
	 * the date format does not keep. The range then runs from six months back to one day ahead.
	 * formatDate is given seconds here, hence the division by 1000. The doctor profile must
	 * already be set in HealthOptionManager.
	 */
	private void initDefaults() {

		long now = DateUtils.getNowMillis();
		Calendar ca1 = Calendar.getInstance();
		ca1.setTimeInMillis(DateUtils.parseDate(DateUtils.formatDate(now / 1000)).getTime());
		ca1.add(Calendar.MONTH, -6);
		startDate =  DateUtils.formatDate(ca1.getTime().getTime() / 1000);

		Calendar ca2 = Calendar.getInstance();
		ca2.setTimeInMillis(DateUtils.parseDate(DateUtils.formatDate(now / 1000)).getTime());
		ca2.add(Calendar.DATE, 1);
		endDate = DateUtils.formatDate(ca2.getTime().getTime() / 1000);
		isMySick = "1";
		DoctorProfile doctor = HealthOptionManager.getInstance()
				.getDoctorProfile();
		doctorId = doctor.getUserId();
		orgId = doctor.getOrgId();
		orgId = HealthOptionManager.getInstance().getDoctorProfile().getOrgId();
		searchKeyword = "";
	}

	/**
	 * In state 1 the list stays visible even when empty, and the empty layout is shown on top of
	 * it.
	 */
	public void showState(int state) {
		switch (state) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			if (patients.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);

			} else {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);
			break;
		}

	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			Log.e("Fragmen_Cust:", t.getResponse());
			List result = null;
			// A parse exception leaves result null, which is handled the same way as an error
			// reply.
			try {
				result = ResponseParser.parseSickList(t.getResponse());
			} catch (Exception e) {
			}
			if (result != null) {
				if (t.getRequestType() != TYPE_ADD) {
					// Page 1 replaces what both lists held, so a refresh or retry from page 1 does
					// not duplicate rows.
					if (pageIndex == 1) {
						patients.clear();
					allPatients.clear();
					}
					for (int i = 0; i < result.size(); i++) {
						SickInfo s = (SickInfo) result.get(i);
						System.out.println("name:" + s.getName());
					}
					// A page with fewer than 20 rows is taken as the last one and turns load-more
					// off. A full page of 20 keeps it on.
					if (result.size() < 20) {
						System.out.println("进入这里2");
						listView.setPullLoadEnable(false);
						listView.stopLoadMore();

					} else {
						System.out.println("进入这里3");
						listView.setPullLoadEnable(true);
					}
					patients.addAll(result);
					allPatients.addAll(result);
					if (patients != null && patients.size() > 0) {
						// For example, a first page of 20 rows moves pageIndex from 1 to 2, so the
						// next onLoadMore asks for page 2.
						pageIndex++;
					}else {
						patients.clear();
					}

					adapter.notifyDataSetChanged();
					// pageIndex is 2 only just after the first page has been added, so only that
					// load scrolls the list to position 1.
					if (pageIndex == 2) {
						listView.setSelection(1);
					}
				} else {
					ToastUtil.showToast(context, "添加患者成功！");
					// The added patient goes to the head of both lists, and pageIndex is left
					// unchanged.
					patients.addAll(0, result);
					allPatients.addAll(0, result);
					adapter.notifyDataSetChanged();
				}
				// The count label is only set when there is at least one patient; otherwise it
				// keeps its earlier text.
				int size = patients.size();
				if (size > 0) {
					countLayout.setVisibility(View.VISIBLE);
					countText.setText("患者人数：" + size);
				}
			} else {
				// 添加报错
				if (t.getRequestType() == TYPE_ADD) {
					// On a failed add, the reply's errmsg is shown if it has one; a JSON reply
					// with an empty errmsg shows nothing.
					JSONObject result2 = null;
					try {
						result2 = new JSONObject(t.getResponse());
					} catch (JSONException e) {
					}
					if (result2 != null) {
						String msg = result2.optString("errmsg");
						if (!StringUtil.isEmpty(msg)) {
							ToastUtil.showToast(context, msg);
						}
					} else {
						ToastUtil.showToast(context, "添加患者出错了，请联系开发人员！");
					}
				}
			}
		}
		// Runs for every success, including adds and unparsable replies, so the loading layout is
		// cleared.
		showState(1);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			// A failed load-more keeps the current list and only shows a toast; any other failure
			// swaps to the error layout, whose reload button retries.
			if (t.getRequestType() == TYPE_LOAD_MORE) {
				listView.stopLoadMore();
				ToastUtil.showToast(context, "查询出错了，请稍候再试！");
			} else {
				showState(2);
			}
		}
	}

	/**
	 * 添加患者
	 * 
	 * @param scanCode
	 */
	public void addPatient(String scanCode) {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.network_error));
		} else {
			if (addRequest == null) {
				addRequest = RequestBuilder.create(context).

						setMode(1).setTag("正在添加，请稍后。。。")
						.setCallback(this).setShowProgress(true)
						.setCacheable(false);
			}
			Map body = new HashMap();
			body.put("sickid", scanCode);
			body.put("doctorid", doctorId);
			body.put("type", "1");
			addRequest.setUrl(AppUrls.postMyDoctorUrl()).setBody(body)
					.setRequestType(TYPE_ADD).execute();

		}
	}

	public String[] getQueryParams() {
		// 填充其他查询信息
		queryParams[0] = startDate;// 患者日期范围搜索 开始日期
		queryParams[1] = endDate;// 患者日期范围搜索 结束日期
		queryParams[2] = isMySick;// 是否是我的病人
		queryParams[3] = doctorId;// 医生ID
		queryParams[4] = searchKeyword;// 搜索关键字
		queryParams[5] = orgId;
		return queryParams;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "当前网络不可用，请先开启网络。");
			listView.stopLoadMore();
		} else {
			// pageIndex has already been advanced by onSuccess, so this fetches the page after the
			// last one received.
			loadData(TYPE_LOAD_MORE, pageIndex);
			emptyLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the scan screen started in onClick.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The scan screen's "result" extra is passed to addPatient unchanged.
			String result = data.getStringExtra("result");
			Log.e("result", result + "");
			addPatient(result);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			// Retries with the current pageIndex; after a failed first load this is still 1.
			loadData(TYPE_RETRY, pageIndex);
			break;
		case R.id.tv_fragment_cust_header_add:
		case R.id.tv_fragment_cust_header_scan: {
			// getVerifyStatus() == 1 is used here as the check that allows scanning and adding; any other
			// value shows the verified_text message.
			if (HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus() == 1) {
				if (v.getId() == R.id.tv_fragment_cust_header_add) {
					// The add screen is started without waiting for a result; only the scan screen
					// returns a code here, under request code 1.
					startActivity(new Intent(context, CustInfo_Update_Act.class).putExtra("state", "2"));
				} else {
					startActivityForResult(new Intent(context,
							CaptureActivity.class), 1);
				}
			} else {
				ToastUtil.showToast(context, getResources().getString(R.string.verified_text));
			}

		}
			break;
		}

	}

	/**
	 * Registered with EventBus in onCreate and unregistered in onDestroy.
	 */
	private ActivityResultListener dataListener = new FragmentCustMessageSender(
			this);
	Handler handler = new FragmentCustHandler(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every network and toast call uses this context, so it must be set before the view is
		// created.
		context = getActivity();
		EventBus.getInstance().register(dataListener);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_cust, container, false);
		initViews(root);
		initDefaults();
		loadData(TYPE_REFRESH, pageIndex);
		return root;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Until something has been fetched, typing changes nothing.
		if (allPatients == null || allPatients.size() == 0) {
		} else {
			// Whitespace-only text counts as length 0; otherwise the untrimmed length is used, so
			// text.substring(0, textLenth) is the whole text.
			int textLenth = s.toString().trim().equals("")?0:s.length();
			String text = s.toString();
			// Clearing the search puts the full list back. The loop below still runs, but its
			// result is only used when the text is non-empty.
			if (textLenth == 0) {
				patients.clear();
				patients.addAll(allPatients);
				adapter.notifyDataSetChanged();
				countLayout.setVisibility(View.VISIBLE);
				countText.setText("患者人数：" + patients.size());
			}

			List result = new ArrayList();
			// For example, typing "138" keeps records whose card id contains "138", and typing a
			// name fragment keeps records whose name contains it.
			for (int i = 0; i < allPatients.size(); i++) {
				// Digit-only input is matched against the card id field; any other input
				// is matched against the name.
				if (isDigits(text)) {
					SickInfo info = (SickInfo) allPatients.get(i);
					String content = info.getCardId();
					if (content.length() >= textLenth
							&& content.contains(text.substring(0, textLenth))) {
						result.add(info);
					}
				} else {
					SickInfo info = (SickInfo) allPatients.get(i);
					String content = info.getName();
					if (content.length() >= textLenth
							&& content.contains(text.substring(0, textLenth))) {
						result.add(info);
					}
				}
			}
			if (textLenth > 0) {
				patients.clear();

				patients.addAll(result);

				countLayout.setVisibility(View.VISIBLE);
				countText.setText("患者人数：" + patients.size());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(dataListener);
		super.onDestroy();
	}
}
