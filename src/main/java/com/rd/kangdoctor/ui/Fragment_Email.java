/*
 * Shows the doctor's conversation list from DataCenter, whose contact queries report back through
 * cacheListener, and refreshes contact avatar URLs from the server at most once every three hours.
 * onCreateView attaches the listener before it checks the avatar cache and queries contacts.
 * Tapping an item opens the chat, and a long press offers a delete dialog. Both work only when the
 * doctor's verify status is 1.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.EmailAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.datacenter.DataCenterCallback;
import com.rd.kangdoctor.dialog.ChatDeleteDialog;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.Email;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.IntentUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Email extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, RequestListener, XListViewListener {

	Context context;
	private XListView listView;
	private RelativeLayout emptyLayout;
	/**
	 * Shared with the adapter; sortEmails reorders it in place.
	 */
	List emails = new ArrayList();
	EmailAdapter adapter;
	/**
	 * Read from the "USER_ID" setting in onCreateView and null until then.
	 */
	String userId = null;
	private RequestBuilder request;
	private ChatDeleteDialog dialog;

	private void initViews(final View root) {
		adapter = new EmailAdapter(context, emails);
		listView = (XListView) root.findViewById(R.id.lv_emaillist);
		emptyLayout = (RelativeLayout) root
				.findViewById(R.id.layout_email_app_no_date);
		listView.setXListViewListener(this);
		// Pull-to-refresh re-queries DataCenter; load-more is off because the whole list comes
		// from the cache.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Hours since the last fetch are found by integer division, so 2h59m gives 2 and skips the
	 * fetch, while 3h gives 3 and fetches. A stored value of 0 or below counts as never fetched.
	 */
	private void checkHeadCache() {
		long lastTime = AppContext.readLong("AllHead_TIME");
		long current = DateUtils.getNowMillis();
		if (lastTime > 0) {
			// 判断时间
			int cache = (int) ((current - lastTime) / 1000 / 60 / 60);
			if (cache >= 3) {
				fetchHead();
			}
		} else {
			fetchHead();
		}
		// The time is saved by onSuccess once head data has come, so a skipped or failed fetch is
		// made again the next time.
	}

	private void fetchHead() {
		// Without a network the fetch is skipped silently.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (request == null) {
				request = RequestBuilder.create(context)
						.setMode(0).setCallback(this)
						.setCacheable(false);
			}
			Map params = new HashMap();
			params.put("userid", userId);
			params.put("usertype", 0);
			request.setUrl(AppUrls.getNearestChartUrl()).setParams(params)
					.execute();

		}
	}

	final void sortEmails() {
		// Sorts in place using EmailComparator, which is given this fragment.
		Collections.sort(emails, new EmailComparator(this));
	}

	public void refreshCache() {
		DataCenter.getInstance().queryContacts(userId);
	}

	private DataCenterCallback cacheListener = new FragmentEmailResultCallback(this);
	Handler cacheHandler = new FragmentEmailLoadHandler(this);

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			Log.e("HEAD_URL", t.getResponse());
			List result = null;
			try {
				result = ResponseParser.parseAvatars(t.getResponse());
			} catch (Exception e) {
			}
			if (result != null) {
				// The fetch time is saved whenever the reply parses, even to an empty list, but
				// DataCenter is only updated when there are avatars to store.
				AppContext.saveLong("AllHead_TIME", DateUtils.getNowMillis());
			}
			if (result != null && result.size() > 0) {
				DataCenter.getInstance().updateHeadUrls(userId, result);
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
	}

	@Override
	public void onRefresh() {
		DataCenter.getInstance().queryContacts(userId);
		// The indicator is stopped right away; the contacts reach the list later through
		// cacheListener.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	public void updateEmptyView() {
		// The list stays visible either way, with the empty layout shown over it when there are no
		// emails.
		listView.setVisibility(View.VISIBLE);
		if (emails.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_email, container, false);
		initViews(root);
		userId = AppContext.readString("USER_ID");
		// Attached before refreshCache queries, so the query's result has a listener to reach.
		DataCenter.getInstance().attachListener(cacheListener);
		checkHeadCache();
		EventBus.getInstance().register(dataListener);
		refreshCache();
		return root;
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(dataListener);
		// Detached here to match the attachListener call in onCreateView.
		DataCenter.getInstance().detachListener(cacheListener);
		super.onDestroy();
	}

	private ActivityResultListener dataListener = new FragmentEmailMessageSender(
			this);
	Handler refreshHandler = new FragmentEmailHandler(this);

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// getVerifyStatus() == 1 is the same check the scan button uses; items open only when it passes.
		int verifyStatus = HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus();
		if (verifyStatus == 1) {
			Email email = (Email) parent.getAdapter().getItem(position);

			IntentUtils.startChatActivity(context, email.getCustId(), email.getContactName(), email.getHeadPic());
		}else {
			ToastUtil.showToast(context, getResources().getString(R.string.verified_text));

		}

	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		int verifyStatus = HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus();
		if (verifyStatus == 1) {

			final Email email = (Email) parent.getAdapter().getItem(position);

			// One dialog is built and reused; its listener is replaced on each long press so it
			// acts on the email just pressed.
			if (dialog == null) {
				dialog = new ChatDeleteDialog(context);
			}
			dialog.setListener(new FragmentEmailItemDeleteCallback(this, email));
			dialog.show();
		}else {

			ToastUtil.showToast(context, getResources().getString(R.string.verified_text));
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

}
