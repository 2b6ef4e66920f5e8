/*
 * Shows the signed-in doctor's profile (account, name, sex, hospital, avatar), a tappable menu
 * header and a server-loaded report list, and uploads a new avatar. onCreateView runs the setup in
 * order: image options, event registration, view binding, profile load, listeners, then the report
 * request. Report and logout requests share one lazily built RequestBuilder and reply through the
 * RequestListener callbacks, where request type 1 switches between the loading, content and error
 * states. The avatar upload goes through an ImageTask and the Listener callbacks into
 * onAvatarUploaded, with headPath carrying the temporary file between the two steps.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.MeMenuAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.LogoutDialog;
import com.rd.kangdoctor.dialog.PhotoSourceDialog;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.AsyncHttpTask;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.ImageTask;
import com.rd.kangdoctor.http.Listener;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.model.MetricItem;
import com.rd.kangdoctor.model.TextPair;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.util.ImageUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Me extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestListener, Listener {
	/**
	 * Set only through setMainActivity. Tapping the avatar reads its image picker, so this must be
	 * set before the head image is tapped.
	 */
	MainAct mainActivity = null;
	/**
	 * Set in onCreate to the host activity. It is used for inflating, dialogs, toasts and intents.
	 */
	Context context;
	TextView accountView;
	TextView nameView;
	TextView sexView;
	TextView hospitalView;

	private CircleImageView headImage;
	private RequestBuilder requestBuilder;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Profile snapshot taken in loadUserInfo. Its user id is sent by requestReports and
	 * uploadAvatar and passed to the QR screen, so those need loadUserInfo to have run.
	 */
	DoctorProfile userBean;
	private PhotoSourceDialog avatarDialog;
	private MeMenuAdapter reportAdapter;
	/**
	 * The adapter's backing list. onSuccess replaces its contents in place so the adapter sees the
	 * new rows.
	 */
	private List reports = new ArrayList();
	private ListView listView;
	/**
	 * Path of the compressed copy made in uploadAvatar. onAvatarUploaded decodes it into the head
	 * image and then deletes it.
	 */
	private String headPath;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private LinearLayout contentLayout;
	public final int firstCode = 0x01;
	public final int secondCode = 0x03;

	/**
	 * Built at field init with this fragment, and registered on the EventBus in onCreateView.
	 */
	private ActivityResultListener eventListener = new MeMessageCallback(this);
	Handler handler = new MeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_me, container, false);

		imageLoader = ImageLoader.getInstance();
		// Must run before loadUserInfo, whose loadAvatar call passes imageOptions to the loader.
		initImageOptions();

		// Registered with each view and released in onDestroyView.
		EventBus.getInstance().register(eventListener);

		// Has to precede loadUserInfo and initListeners, which write to the views bound here.
		bindViews(view);

		loadUserInfo();

		initListeners();

		// Runs after loadUserInfo because the request reads userBean's user id.
		requestReports();

		return view;
	}

	@Override
	public void onDestroyView() {
		// Balances the register call in onCreateView, so recreating the view does not stack
		// registrations.
		EventBus.getInstance().unregister(eventListener);
		super.onDestroyView();
	}

	private void initImageOptions() {
		// One placeholder covers the loading, empty-URI and failed cases. Images are cached in
		// memory and on disk, and RGB_565 stores 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_no_head)
				.showImageForEmptyUri(R.drawable.user_no_head).showImageOnFail(R.drawable.user_no_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void bindViews(View view) {

		contentLayout = (LinearLayout) view
				.findViewById(R.id.layout_me_content);
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) view
				.findViewById(R.id.layout_loaderror);

		((TextView) view.findViewById(R.id.loaderror_btn_data_reload))
				.setOnClickListener(this);

		headImage = (CircleImageView) view.findViewById(R.id.iv_user_headpic);

		accountView = (TextView) view.findViewById(R.id.user_account);
		nameView = (TextView) view.findViewById(R.id.user_name);
		sexView = (TextView) view.findViewById(R.id.user_sex);
		hospitalView = (TextView) view.findViewById(R.id.user_hospitol);

		// The menu rows live in this header, so they scroll with the report list and take position
		// 0 in onItemClick.
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.fragment_me_header, null);
		View modifyPassword = headerView
				.findViewById(R.id.rl_fragment_me_password);
		View aboutUs = headerView.findViewById(R.id.rl_fragment_me_about_us);
		View logOut = headerView.findViewById(R.id.rl_fragment_me_logout);
		View themeSetting = headerView.findViewById(R.id.rl_fragment_me_theme);
		// 个人基本信息
		View userBasicInfo = headerView
				.findViewById(R.id.rl_fragment_me_info);
		// 二维码
		View ewm = headerView
				.findViewById(R.id.rl_fragment_me_ewm);

		modifyPassword.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		logOut.setOnClickListener(this);
		themeSetting.setOnClickListener(this);
		// 个人基本信息
		userBasicInfo.setOnClickListener(this);
		// 二维码
		ewm.setOnClickListener(this);

		reportAdapter = new MeMenuAdapter(context, reports);
		listView = (ListView) view.findViewById(R.id.lv_fragment_me);
		// Added before setAdapter, which older Android versions require for header views.
		listView.addHeaderView(headerView);
		listView.setAdapter(reportAdapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * On success (type 1) the stored profile takes the returned server path and image path, the
	 * same pair loadAvatar joins.
	 */
	private void onAvatarUploaded(TextPair result) {
		if (result != null && 1 == result.getResult()) {
			DoctorProfile user = HealthOptionManager.getInstance()
					.getDoctorProfile();
			user.setServerPath(result.getServerPath());
			user.setHeadUrl(result.getPath());

			// The new avatar is decoded from the local compressed file rather than fetched back
			// from the server.
			Bitmap bitmap = ImageUtils.loadRotatedBitmap(headPath);
			headImage.setImageBitmap(bitmap);
		}

		// Only result code 1 counts as success; a null result or any other code shows the failure
		// message and leaves the record and the shown image as they were.
		String message = result != null && 1 == result.getResult() ? "头像上传成功" : "头像上传失败";
		ToastUtil.showToast(context, message);

		// The temporary file is removed whether the upload succeeded or not.
		deleteFile(headPath);
	}

	private void deleteFile(String imagePath) {
		// A null path, which means nothing has been compressed yet, is skipped, and the result of
		// delete is ignored.
		if (imagePath != null) {
			File file = new File(imagePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Only the first path is used. The picked file is deleted once the compressed copy exists, and
	 * the reply comes back through onSuccess(AsyncHttpTask) or onError.
	 */
	void uploadAvatar(String... paths) {
		// 首先进行图片压缩，然后保存到本地
		headPath = ImageUtils.compressAndSaveImage(paths[0]);
		deleteFile(paths[0]);

		Map files = new HashMap();
		files.put("image", new File(headPath));

		Map params = new HashMap();
		params.put("usertype", 0);
		params.put("userid", userBean.getUserId());
		String headurl = userBean.getHeadUrl();
		// A null or empty current head URL is sent as an empty string.
		headurl = StringUtil.isEmpty(headurl) ? "" : headurl;
		params.put("simgurl", headurl);

		ImageTask task = new ImageTask(AppUrls.postHeadImgUrl(), params,
				files);
		task.setListener(this);
		task.execute();
	}

	private void loadUserInfo() {
		userBean = HealthOptionManager.getInstance().getDoctorProfile();

		// Shows the stored avatar only when both the server path and the head URL are non-empty;
		// see loadAvatar.
		loadAvatar(userBean.getServerPath(), userBean.getHeadUrl());
		System.out.println("userBean.getServerpath():"
				+ userBean.getServerPath() + "userBean.getHeadurl():"
				+ userBean.getHeadUrl());
		
		accountView.setText(userBean.getUserId());
		nameView.setText(userBean.getDoctorName());
		// The stored sex code is turned into display text through the option manager's lookup with
		// category 1, the same category the record screens use.
		sexView.setText(HealthOptionManager.getInstance().lookupKey(
				1, userBean.getSex()));
		hospitalView.setText(userBean.getOrgName());
	}

	private void initListeners() {
		headImage.setOnClickListener(this);

		((MainAct) getActivity())
				.setImagePickListener(new MeAvatarPickListener(this), true);
	}

	public void setMainActivity(MainAct mainact) {

		mainActivity = mainact;
		
	}
	
	/**
	 * The URL is plain concatenation, so root "/files/" and head "u1.jpg" give "/files/u1.jpg". If
	 * either part is empty nothing is loaded and the view keeps its current image.
	 */
	public void loadAvatar(String imgRoot, String heads) {

		if (!StringUtil.isEmpty(heads) && !StringUtil.isEmpty(imgRoot)) {
			imageLoader.displayImage(imgRoot + heads, headImage, imageOptions);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The reload button sits in the error layout and repeats the report request.
		case R.id.loaderror_btn_data_reload:
			requestReports();
			break;
		case R.id.iv_user_headpic: {
			// A new dialog is built on each tap, using the picker from mainActivity.
			avatarDialog = PhotoSourceDialog.create(context,mainActivity.getImagePicker());

			avatarDialog.show();
			break;
		}
		// 基本信息
		case R.id.rl_fragment_me_info: {
			Intent infointent = new Intent(context, UserBasicInfo_Act.class);
			startActivity(infointent);
			break;
		}
		case R.id.rl_fragment_me_ewm: {
			Intent ewmintent = new Intent(context, UserEwm_Act.class);
			// The QR screen receives the account id under the "userid" key.
			ewmintent.putExtra("userid", userBean.getUserId());
			startActivity(ewmintent);
			break;
		}
		// 修改密码
		case R.id.rl_fragment_me_password: {
			Intent intent = new Intent(context, UserUpdatePassword_Act.class);
			startActivity(intent);
			break;
		}
		// 应用更新换肤
		case R.id.rl_fragment_me_theme:
			Intent intent = new Intent(context, ThemeSetting_Act.class);
			startActivity(intent);
			break;
		// 关于我们
		case R.id.rl_fragment_me_about_us: {
			startActivity(new Intent(context, About_We_Act.class));
			break;
		}
		// 退出登录
		case R.id.rl_fragment_me_logout:
			// The submit listener is given both this fragment and the dialog.
			final LogoutDialog dialog = new LogoutDialog(context);
			dialog.setSubmitListener(new LogoutClickListener(this,dialog));
			dialog.show();
			break;
		default:
			break;
		}

	}

	/** Requests the doctor's report list (type 1), which onSuccess shows under the header. */
	private void requestReports() {
		// Built once and reused by requestLogout. Each call then sets its own URL and request type
		// on it, with mode 0 and caching off.
		if (requestBuilder == null) {
			requestBuilder = RequestBuilder.create(context).setMode(0)
					.setCallback(this).setCacheable(false);
		}
		Map params = new HashMap();
		params.put("userid", userBean.getUserId());
		// Request type 1 routes the reply to the report branch of onSuccess and onFailure.
		requestBuilder.setUrl(AppUrls.getReportsUrl()).setParams(params).setRequestType(1).execute();
	}

	final void requestLogout() {

		// When offline, only a toast is shown and no request is sent.
		if (NetworkUtil.isNetworkAvailable(context)) {

			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(context).setMode(0)
						.setCallback(this).setCacheable(false);
			}

			requestBuilder.setUrl(AppUrls.getLogoutUrl()).setRequestType(2)
					.execute();
		} else {
			ToastUtil.showToast(context,
					getResources().getString(R.string.network_error));
		}

	}

	/**
	 * State 0 shows loading, 1 shows content and 2 shows the error view; any other value changes
	 * nothing. INVISIBLE keeps each hidden layout's space in the layout.
	 */
	public void showState(int state) {
		switch (state) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			break;

		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			break;

		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onSuccess(final BaseRequestTask task) {
		// Only ResultTask replies with request type 1 change the screen here.
		if (task instanceof ResultTask) {
			ResultTask ret = (ResultTask) task;
			switch (ret.getRequestType()) {
			case 1:
				List parsed = null;
				// A parse error leaves parsed null, so the old list is kept but the content
				// state is still shown.
				try {
					parsed = ResponseParser.parseReports(ret
							.getResponse());
				} catch (Exception e) {
				}

				if (parsed != null) {
					reports.clear();
					reports.addAll(parsed);
					// Needed because the list was changed in place behind the adapter.
					reportAdapter.notifyDataSetChanged();
				}

				showState(1);
				break;
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		if (task instanceof ResultTask) {
			ResultTask ret = (ResultTask) task;
			switch (ret.getRequestType()) {
			case 1:
				// A failed report request shows the error layout, whose reload button calls
				// requestReports again.
				showState(2);
				break;
			}
		}
	}

	@Override
	public void onSuccess(AsyncHttpTask task) {
		if (task instanceof ImageTask) {
			// getUploadResult may be null, which onAvatarUploaded treats as a failure.
			onAvatarUploaded(((ImageTask) task).getUploadResult());
		}
	}

	@Override
	public void onError(AsyncHttpTask task, Exception error) {
		// Only a toast is shown; unlike onAvatarUploaded, this path leaves headPath's file in
		// place.
		ToastUtil.showToast(context, "上传头像失败，请稍候再试");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header row, so only report rows open the permission screen with their
		// MetricItem.
		MetricItem item = (MetricItem) parent.getAdapter().getItem(position);
		if (position != 0) {
			Intent intent = new Intent(context, ReportPermission_Act.class);
			intent.putExtra("ReportPermission", item);
			context.startActivity(intent);
		}
	}
	
}
