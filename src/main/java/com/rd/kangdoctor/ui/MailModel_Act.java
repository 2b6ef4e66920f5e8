/*
 * Lists the doctor's message templates in a swipe-menu list and saves changes to the server.
 * Templates are copied from the option manager's shared list into the adapter's own list. Adds and
 * edits return text from MailModel_Add_Act through onActivityResult, and deletes come from the
 * swipe menu; all three call saveTemplate with type 0, 1 or 2. On a result of 1, onSuccess applies
 * the change to the shared list and copies it back into the adapter.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.MailModelAdapter;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.model.ShopInfo;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MailModel_Act extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
		RequestListener {
	private SwipeMenuListView listView;
	private MailModelAdapter adapter;
	/**
	 * A copy of the shared template list, rebuilt after each successful save.
	 */
	private List templates = new ArrayList();
	private SwipeMenuCreator menuCreator = new MailModelMenuCreator(
			this);
	/**
	 * Built lazily on the first save with mode 1 and a progress message, then reused for every
	 * later save.
	 */
	private RequestBuilder requestBuilder;

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle("消息模板");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new MailModelBackListener(this));
		setRightButtonIcon(R.drawable.title_right_add);
		setRightClickListener(new MailModelAddClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_model_act);
		initTitle();
		initList();
		// initList runs first, so the adapter already holds the templates list that loadTemplates
		// fills.
		loadTemplates();
	}

	private void loadTemplates() {
		List items = HealthOptionManager
				.getInstance().getSelectedItems();
		// Runs once in onCreate; later changes reach this list only through the rebuild in
		// onSuccess.
		templates.addAll(items);
	}

	private void initList() {
		adapter = new MailModelAdapter(this,
				templates);
		listView = (SwipeMenuListView) findViewById(R.id.lv_mail_model_act);
		listView.setAdapter(adapter);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(this);
		listView.setOnSwipeListener(new MailModelSwipeListener(this));
		listView.setOnItemClickListener(this);

	}

	/**
	 * At a density of 2.0, 90 dp gives 180 px; the int cast drops any fraction.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShopInfo item = (ShopInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this,
				MailModel_Add_Act.class);
		intent.putExtra("func_type", 1);
		intent.putExtra("mailmodel_bean", item);
		// Request code 1 together with func_type 1 marks an edit, which onActivityResult matches
		// when the result code is 2.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		ShopInfo item = (ShopInfo) adapter.getItem(position);
		// Swipe-menu action: type 2 deletes, using seqId as the template id and content as its
		// text.
		saveTemplate(2, item.getSeqId(), item.getContent());
	}

	public void saveTemplate(int type, int seqid, String content) {

		if (!NetworkUtil.isNetworkAvailable(MailModel_Act.this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
			return;
		}

		DoctorProfile user = HealthOptionManager.getInstance()
				.getDoctorProfile();
		if (requestBuilder == null) {
			requestBuilder = RequestBuilder.create(MailModel_Act.this)
					.setMode(1)
					.setShowProgress(true).setTag("正在提交数据，请稍候...")
					.setCallback(MailModel_Act.this).setCacheable(false);
		}

		Map params = new HashMap();
		params.put("type", type);
		// An add sends no seqid; the id is taken from the reply in onSuccess.
		if (type != 0) {
			params.put("seqid", seqid);
		}
		params.put("orgid", user.getOrgId());
		params.put("doctid", user.getUserId());
		params.put("content", content);

		// The same params map is passed as the extra so onSuccess can read type, seqid and content
		// back.
		requestBuilder.setUrl(AppUrls.editXxmbUrl()).setParams(params)
				.setExtra(params).execute();

	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask ret = (ResultTask) task;
			Log.e("mailmode", ret.getResponse());
			try {
				JSONObject json = new JSONObject(ret.getResponse());
				// optInt gives 0 for a missing field, so only an explicit 1 applies the change;
				// any other result leaves the list unchanged without a message.
				int result = json.optInt("result");

				if (result == 1) {
					ShopInfo item = new ShopInfo();

					Map params = (Map) ret.getExtra();
					int type = (Integer) params.get("type");

					// For an add, the id comes from the reply's content object; if that object is
					// missing the new item keeps the default seqId.
					if (type == 0) {
						JSONObject object = json.optJSONObject("content");
						if (object != null) {
							int seqid = object.optInt("seqid");
							item.setSeqId(seqid);
						}
					} else {
						int seqid = (Integer) params.get("seqid");
						item.setSeqId(seqid);
					}

					// The template text is the content field (what the list and the popup show).
					item.setContent((String) params.get("content"));

					List items = HealthOptionManager
							.getInstance().getSelectedItems();
					if (type == 0) {
						// New templates are put at the top of the list.
						items.add(0, item);
					} else if (type == 1) {
						for (int j = 0; j < items.size(); j++) {
							ShopInfo tmp = (ShopInfo) items
									.get(j);

							// Templates are matched by seqId; only the first match is changed
							// or removed, and no match leaves the list as it is.
							if (tmp.getSeqId() == item.getSeqId()) {
								tmp.setContent(item.getContent());
								break;
							}
						}

					} else if (type == 2) {
						for (int j = 0; j < items.size(); j++) {
							ShopInfo tmp = (ShopInfo) items
									.get(j);

							if (tmp.getSeqId() == item.getSeqId()) {
								items.remove(tmp);
								break;
							}
						}
					}

					// The adapter's list is rebuilt from the shared list after each successful
					// add, edit or delete.
					templates.clear();
					templates.addAll(items);
					adapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				// An unparsable reply shows the same message as a failed request.
				ToastUtil.showToast(MailModel_Act.this, "提交数据失败，请稍候再试！");
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		ToastUtil.showToast(MailModel_Act.this, "提交数据失败，请稍候再试！");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers a save; any other result, such as backing out, does nothing.
		if (requestCode == 1 && resultCode == 2) { // modify

			if (data == null) {
				return;
			}

			String content = data.getStringExtra("mail_content");
			// A missing seqid extra becomes 0.
			int seqid = data.getIntExtra("mail_seqid", 0);
			saveTemplate(1, seqid, content);
		} else if (requestCode == 0 && resultCode == 2) { // add
			if (data == null) {
				return;
			}

			String content = data.getStringExtra("mail_content");
			// The seqid of 0 is not sent, because saveTemplate omits seqid for type 0.
			saveTemplate(0, 0, content);

		}
	}

}
