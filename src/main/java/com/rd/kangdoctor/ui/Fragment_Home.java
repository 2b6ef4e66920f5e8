/*
 * Builds the home screen: a header with a banner, two expert slots and links to two content
 * sections, above a paged list of health-education items. Loading is chained. loadContent fetches
 * the mixed content list as request type 1, and on success bindDoctors sorts it into banner items
 * and expert slots, after which loadHealthList fetches the first health page as request type 2.
 * Later pages come from pull-to-load, each appending to healthList and advancing pageIndex. Both
 * requests report to onSuccess and onFailure, which branch on the request type and switch layouts
 * through showState.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CardAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 首页
 */
public class Fragment_Home extends Fragment implements OnClickListener,OnItemClickListener, RequestListener, XListViewListener {

	private Context context;
	private RelativeLayout loadingLayout;
	private RelativeLayout loadErrorLayout;
	private View doctorLayout1;
	private View doctorLayout2;
	private CircleImageView doctorAvatar1;
	private CircleImageView doctorAvatar2;
	private TextView doctorName1;
	private TextView doctorName2;
	private TextView doctorDesc1;
	private TextView doctorDesc2;
	
	/**
	 * Assigned in onCreateView after loadContent is started; loadBanner and bindDoctors both draw
	 * through it.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions avatarOptions;
	
	private CardAdapter healthAdapter;
	private XListView listView;
	
	ImageView bannerImage;
	TextView bannerText;
	
	/**
	 * Holds the last content response; it is replaced on each content success and sent whole to
	 * the all-experts screen.
	 */
	private List contentList = new ArrayList();
	/**
	 * Only grows: each health page is appended, and CardAdapter was built over this list object.
	 */
	private List healthList = new ArrayList();

	/**
	 * bindDoctors appends type "01" and "02" items here in response order without clearing first;
	 * a banner click reads the entry at bannerIndex.
	 */
	List<UserProfile> bannerItems = new ArrayList<UserProfile>();

	private RequestBuilder typeRequest = null;
	private RequestBuilder pageRequest = null;

	/**
	 * Next health page to request, starting at 1; it advances only when a page comes back
	 * non-empty.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(v);
		// loadContent switches to the loading layout through showState, so the views must already
		// be built.
		loadContent("1");
		
		imageLoader = ImageLoader.getInstance();
        initBannerOptions();
        initAvatarOptions();
		return v;
	}
	
	private void initBannerOptions(){
		// Loading, an empty URL and a failure all show the same bundled banner. Images are cached
		// in memory and on disk, EXIF orientation is applied, and RGB_565 decodes at two bytes per
		// pixel with no alpha.
		bannerOptions = new Builder()
		.showImageOnLoading(R.drawable.vp_home_banner1)
		.showImageForEmptyUri(R.drawable.vp_home_banner1)
		.showImageOnFail(R.drawable.vp_home_banner1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		 
	}
	
	private void initAvatarOptions(){
		// Same settings as the banner, with the no-avatar drawable as every placeholder.
		avatarOptions = new Builder()
		.showImageOnLoading(R.drawable.user_no_head)
		.showImageForEmptyUri(R.drawable.user_no_head)
		.showImageOnFail(R.drawable.user_no_head)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		 
	}

	private void initViews(View v) {
		//状态初始化
		loadingLayout = (RelativeLayout) v.findViewById(R.id.layout_loading);
		loadErrorLayout = (RelativeLayout) v.findViewById(R.id.layout_loaderror);
		TextView reloadButton = (TextView) loadErrorLayout.findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
		
		// The header is inflated without a parent and then added to the list as a header view, so
		// it scrolls with the health items and takes list positions ahead of them.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_header, null);
		//banner及其描述
		bannerImage = (ImageView) view.findViewById(R.id.iv_home_images);
		bannerText = (TextView) view.findViewById(R.id.tv_banner_text);
		// A zero delay still queues the rotator on the view's message queue instead of running it
		// during view setup.
		bannerImage.postDelayed(bannerRunnable, 0);
		bannerImage.setOnClickListener(this);
		
		//专家团队及其描述
		view.findViewById(R.id.rl_home_docts).setOnClickListener(this);
		doctorLayout1 = view.findViewById(R.id.rl_home_doct_desc_1);
		doctorLayout2 = view.findViewById(R.id.rl_home_doct_desc_2);
		doctorLayout1.setOnClickListener(this);
		doctorLayout2.setOnClickListener(this);
		doctorAvatar1 = (CircleImageView) view.findViewById(R.id.iv_home_hosp_doct_1);
		doctorAvatar2 = (CircleImageView) view.findViewById(R.id.iv_home_hosp_doct_2);
		doctorName1 = (TextView) view.findViewById(R.id.tv_home_hosp_doctname_1);
		doctorName2 = (TextView) view.findViewById(R.id.tv_home_hosp_doctname_2);
		doctorDesc1 = (TextView) view.findViewById(R.id.tv_home_hosp_doctdesc_1);
		doctorDesc2 = (TextView) view.findViewById(R.id.tv_home_hosp_doctdesc_2);
		
		//视频讲义和中医诊疗方案
		view.findViewById(R.id.rl_home_spjy).setOnClickListener(this);
		view.findViewById(R.id.rl_home_zyzlfa).setOnClickListener(this);
		
		//健康教育填充及其加载
		healthAdapter = new CardAdapter(context, healthList);
		listView = (XListView) v.findViewById(R.id.lv_fragment_home_jkjy);
		listView.addHeaderView(view);
		listView.setAdapter(healthAdapter);
		// Only pull-to-load is on, which is why onRefresh is empty and onLoadMore drives paging.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

	}
	
	int bannerIndex = 0;
	Runnable bannerRunnable = new HomeBannerRotator(this);

	void loadBanner(String url) {
		// An empty or missing URL falls back to the bundled banner image without going through the
		// loader.
		if (!StringUtil.isEmpty(url)) {
			imageLoader.displayImage(url, bannerImage, bannerOptions);
		} else {
			bannerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vp_home_banner1));
		}
	}
	
	/**
	 * Sorts items by the type in the nsType field: "01" and "02" feed the banner, and only the
	 * first two "03" items fill the two expert slots.
	 */
	private void bindDoctors(){
		// 填充专家信息
		int count = 0;
		// Example: types "03", "01", "03", "03" in that order put the first item into slot 1, the
		// second into bannerItems, the third into slot 2, and skip the fourth since count is
		// already 2. Items with an empty type are skipped, and count rises only when a slot is
		// filled.
		for (int i = 0; i < contentList.size(); i++) {
			UserProfile up = (UserProfile) contentList.get(i);
			String type = up.getNsType();//获取专家类型
			if(!StringUtil.isEmpty(type)){
				if(type.equals("01")){
					bannerItems.add(up);
				}else if(type.equals("02")){
					bannerItems.add(up);
				}else if (count < 2 && type.equals("03")) {
					String avatar = up.getImageUrl();
					if(count == 0){
						// The tag is what onClick reads to open this expert's page.
						doctorLayout1.setTag(up);
						if (!StringUtil.isEmpty(avatar)) {
							imageLoader.displayImage(avatar,doctorAvatar1,avatarOptions);
						}else{
							doctorAvatar1.setImageDrawable(context.getResources().getDrawable(R.drawable.user_no_head));
						}
						doctorName1.setText(up.getName());
						doctorDesc1.setText(up.getTitle());
						count++;
					}else if(count == 1){
						doctorLayout2.setTag(up);
						if (!StringUtil.isEmpty(avatar)) {
							imageLoader.displayImage(avatar,doctorAvatar2,avatarOptions);
						}else{
							doctorAvatar2.setImageDrawable(context.getResources().getDrawable(R.drawable.user_no_head));
						}
						doctorName2.setText(up.getName());
						doctorDesc2.setText(up.getTitle());
						count++;
					}
				}
			}

		}
	}
	
	public void loadHealthList(int pageIndex) {
		// With no network there is only a toast; the layout and pageIndex are left as they are.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getResources().getString(R.string.network_error));
		} else {
			// Created once in mode 0 with query params and reused for every page.
			if (pageRequest == null)
				pageRequest = RequestBuilder.create(context).setMode(0).setCallback(this).setCacheable(false);
			Map params = new HashMap();
			params.put("nstype", "06");
			params.put("page", pageIndex);
			// Asks for health-education type "06" at the given page; request type 2 routes the
			// reply to the paging branch of onSuccess.
			pageRequest.setUrl(AppUrls.getNews3Url()).setParams(params).setRequestType(2).execute();
		}
	}
	
	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			Log.e("知识门户", resultTask.getResponse());
			// A parse failure leaves list null, so neither branch changes any data, though the
			// success layout is still shown below.
			List list = null;
			try {
				list = ResponseParser.parseNursingItems(resultTask.getResponse());
			} catch (Exception e) {
				// 解析失败时 list 保持为 null
			}
			switch (resultTask.getRequestType()) {
			case 1:
				if (list != null) {
					this.contentList.clear();
					this.contentList.addAll(list);
					bindDoctors();
					// Health paging starts only after content succeeds, using the current
					// pageIndex, which is 1 on the first pass.
					loadHealthList(pageIndex);
				}
				break;
			case 2:
				if (list != null) {
					this.healthList.addAll(list);
					// Example: with pageIndex 1, a page of ten items is appended and pageIndex
					// moves to 2; an empty page appends nothing and leaves 2, so the next pull
					// asks for the same page again.
					if (list.size() > 0) {
						pageIndex++;
					}
					healthAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}

		}
		// Reached for every success, including parse failures and non-ResultTask tasks.
		showState(1);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		ToastUtil.showToast(context,"加载数据出错了！");
		// A failed content request offers the reload button; a failed health-list page keeps the list.
		if (((ResultTask) task).getRequestType() == 1) {
			showState(2);
		}
	}

	public void loadContent(String type) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getResources().getString(R.string.network_error));
			showState(2);
		} else {
			if (typeRequest == null)
				typeRequest = RequestBuilder.create(context).setMode(0).setCallback(this).setCacheable(false);
			Map params = new HashMap();
			params.put("nstype",type);
			// Request type 1 marks this as the content request; the type argument goes out as
			// nstype, and each caller here passes "1".
			typeRequest.setUrl(AppUrls.getNewsUrl()).setParams(params).setRequestType(1).execute();
			showState(0);
		}
	}

	@Override
	public void onRefresh() {
	}

	public void showState(int state) {
		// 0 shows loading, 1 shows the list with its header, and 2 shows the error layout with its
		// reload button; other values change nothing.
		switch (state) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			loadErrorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			loadErrorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			loadErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onLoadMore() {
		loadHealthList(pageIndex);
		// The load-more footer is stopped right after the request is issued, not when it finishes;
		// new rows appear when onSuccess notifies the adapter.
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload://重新加载
			loadContent("1");
			break;
		case R.id.rl_home_docts://所有专家
			Intent docsApp = new Intent(context, Fragment_Home_Docts_Act.class);
			// The whole content list is sent as a Serializable ArrayList, and the expert screen
			// filters it down to type "03" itself.
			docsApp.putExtra("docts_data", (Serializable) contentList);
			context.startActivity(docsApp);
			break;
		case R.id.rl_home_doct_desc_1:
			// The tag is set only once bindDoctors fills this slot; until then the slot opens nothing.
			UserProfile item = (UserProfile) v.getTag();
			if (item == null) break;
			Intent doctDesc_1 = new Intent(context, HomeContent_Act.class);
			doctDesc_1.putExtra("content_title", "专家介绍");
			doctDesc_1.putExtra("nsid", item.getNsId());
			context.startActivity(doctDesc_1);
			break;
		case R.id.rl_home_doct_desc_2:
			UserProfile item2 = (UserProfile) v.getTag();
			if (item2 == null) break;
			Intent doctDesc_2 = new Intent(context, HomeContent_Act.class);
			doctDesc_2.putExtra("content_title", "专家介绍");
			doctDesc_2.putExtra("nsid", item2.getNsId());
			context.startActivity(doctDesc_2);
			break;
		case R.id.iv_home_images://banner图
			// With no "01"/"02" items the banner shows its default image and opens nothing.
			if (bannerItems.isEmpty()) break;
			UserProfile bannerItem = bannerItems.get(bannerIndex);
			Intent bannerApp = new Intent(context, HomeContent_Act.class);
			bannerApp.putExtra("content_title", bannerItem.getName());
			bannerApp.putExtra("nsid", bannerItem.getNsId());
			context.startActivity(bannerApp);
			break;
		case R.id.rl_home_spjy:
			Intent toLectures = new Intent(context, Fragment_Home_VideoLectures_Act.class);
			// The same activity serves both sections and tells them apart by the nstype and title
			// extras: "24" here, "21" below.
			toLectures.putExtra("CONTENT_NSTYPE","24");
			toLectures.putExtra("CONTENT_NSNAME","视频讲义");
			context.startActivity(toLectures);
			break;
		case R.id.rl_home_zyzlfa:
			Intent toZyzlfa = new Intent(context, Fragment_Home_VideoLectures_Act.class);
			toZyzlfa.putExtra("CONTENT_NSTYPE","21");
			toZyzlfa.putExtra("CONTENT_NSNAME","中医诊疗方案");
			context.startActivity(toZyzlfa);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the list's header rows, so only positions above 1 are treated as
		// health items, and they are looked up through the parent's adapter rather than healthList
		// directly.
		if(position > 1){
			UserProfile item = (UserProfile) parent.getAdapter().getItem(position);
			Intent intent = new Intent(context, HomeContent_Act.class);
			intent.putExtra("content_title", "健康教育");
			intent.putExtra("nsid", item.getNsId());
			startActivity(intent);
		}
	}

}
