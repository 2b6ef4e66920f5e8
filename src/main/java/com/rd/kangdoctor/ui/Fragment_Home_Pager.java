/*
 * Shows one page of the home pager: page 0 is a scroll of hospital, department and doctor cards,
 * and every other page is a pull-to-refresh list of items for one category code. Requests go out
 * through two reused RequestBuilders, and the replies come back to onSuccess or onFailure. Parsed
 * items replace dataList, are bound by bindCards or the CardAdapter, and are stored in the shared
 * dataCache under the page's category code, so loadCategory can reuse them without a request.
 * showState switches between the loading, error, empty and content layouts. newInstance sets the
 * arguments, onCreate sets the context, and setDataCache must run before loadCategory or any
 * reply, since both use the cache directly.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CardAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.ui.custom.MTextView;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.ConvertUtil;
import com.rd.kangdoctor.util.DisplayUtil;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, item-click, request and pull-refresh listener, so every callback
 * below works on the same fields.
 */
public class Fragment_Home_Pager extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,RequestListener,XListViewListener {
	
	private View hospitalCard;
	private View departmentCard;
	private TextView departmentDesc;
	private View doctorCard1;
	private View doctorCard2;
	
	/**
	 * Set in bindCards to four spaces plus name plus title; fitIntroText splits it between
	 * hospitalText beside the icon and hospitalBottomText below it.
	 */
	private String hospitalIntro;//医院简介全文
	
	private CircleImageView hospitalImage;//医院图片
	private MTextView hospitalText;//医院简介
	private TextView hospitalBottomText;
	
	private CircleImageView doctorImage1;//专家图片
	private CircleImageView doctorImage2;
	private TextView doctorName1;//专家姓名
	private TextView doctorName2;
	private TextView doctorDesc1;//专家描述
	private TextView doctorDesc2;
	
	
	/**
	 * Maps a page title to its category code; filled in onCreate and read only by getCategoryCode.
	 */
	private Map categoryMap=null;
	/**
	 * Category code to parsed item list, shared by reference with whoever calls setDataCache; read
	 * by loadCategory and written by onSuccess, neither of which checks for null.
	 */
	private Map dataCache=null;
	/**
	 * The same list instance is handed to CardAdapter, so it is only cleared and refilled in
	 * place, never reassigned, which keeps the adapter in step with it.
	 */
	private List dataList=new ArrayList();
	private Context context;
	
	private CardAdapter adapter;
	
	
	/**
	 * Page index from the arguments; 0 selects the card layout, and any other value selects the
	 * list layout.
	 */
	private int position;
	private String title;
	
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout emptyLayout;
	private XListView listView;
	private ScrollView hospitalScroll;
	
	/**
	 * Values go into the arguments Bundle rather than fields; onCreateView reads them back, so the
	 * fragment must be made here for getArguments to be non-null.
	 */
	public static Fragment_Home_Pager newInstance(int position,String title){
		Fragment_Home_Pager fragment = new Fragment_Home_Pager();
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);
		arguments.putString("title", title);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	//加载图片设置
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	private void initImageOptions(){
		
		// Uses one placeholder drawable for loading, empty URI and failure, and caches in memory
		// and on disk; RGB_565 stores two bytes per pixel, with no alpha.
		imageOptions= new Builder()
			.showImageOnLoading(R.drawable.img_hosptial_normal)
			.showImageForEmptyUri(R.drawable.img_hosptial_normal)
			.showImageOnFail(R.drawable.img_hosptial_normal)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	
	int screenWidth=0;//屏幕宽度，用于计算简介文本可排布的宽度
	
	/**
	 * Passed as the request type: onSuccess and onFailure stop the pull header only for
	 * MODE_REFRESH, and the request methods show the loading view only for MODE_INITIAL or
	 * MODE_RETRY.
	 */
	public final int MODE_INITIAL=1;
	public final int MODE_REFRESH=2;
	public final int MODE_RETRY=3;
	
	/**
	 * Needs context already set by onCreate. On page 0 the scroll starts INVISIBLE and stays so
	 * until showState(1); the list is GONE. Other pages hide the scroll and wire the list.
	 */
	private void initViews(View layout,int position){
		
		loadingLayout=(RelativeLayout)layout.findViewById(R.id.layout_loading);
		errorLayout=(RelativeLayout)layout.findViewById(R.id.layout_loaderror);
		TextView reload= (TextView)errorLayout.findViewById(R.id.loaderror_btn_data_reload);
		reload.setOnClickListener(this);
		
		emptyLayout=(RelativeLayout)layout.findViewById(R.id.layout_cards_app_no_date);
		
		listView = (XListView)layout.findViewById(R.id.fragment_home_cards_listview);
		
		hospitalScroll=(ScrollView)layout.findViewById(R.id.layout_home_cards_hosp);
		
		if(position==0){
			hospitalScroll.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.GONE);
			
			hospitalCard=hospitalScroll.findViewById(R.id.rl_home_card_hosp);
			departmentCard=hospitalScroll.findViewById(R.id.rl_home_card_depart);
			View doctorCard=hospitalScroll.findViewById(R.id.rl_home_card_docts);
			hospitalCard.setOnClickListener(this);
			departmentCard.setOnClickListener(this);
			doctorCard.setOnClickListener(this);
			
			//初始化医院卡片
			hospitalImage=(CircleImageView)hospitalScroll.findViewById(R.id.iv_home_card_hosp_img);
			hospitalText=(MTextView)hospitalScroll.findViewById(R.id.tv_hosp_right);
			hospitalBottomText=(TextView)hospitalScroll.findViewById(R.id.tv_hosp_bottom);
			
			//初始化科室卡片
			departmentDesc=(TextView)hospitalScroll.findViewById(R.id.tv_home_card_depart_desc);
			
			//初始化专家卡片
			doctorCard1=hospitalScroll.findViewById(R.id.rl_home_card_doct_desc_1);
			doctorCard2=hospitalScroll.findViewById(R.id.rl_home_card_doct_desc_2);
			doctorCard1.setOnClickListener(this);
			doctorCard2.setOnClickListener(this);
			
			doctorImage1=(CircleImageView)hospitalScroll.findViewById(R.id.iv_home_card_hosp_doct_1);
			doctorImage2=(CircleImageView)hospitalScroll.findViewById(R.id.iv_home_card_hosp_doct_2);
			
			doctorName1=(TextView)hospitalScroll.findViewById(R.id.tv_home_card_hosp_doctname_1);
			doctorName2=(TextView)hospitalScroll.findViewById(R.id.tv_home_card_hosp_doctname_2);
			
			doctorDesc1=(TextView)hospitalScroll.findViewById(R.id.tv_home_card_hosp_doctdesc_1);
			doctorDesc2=(TextView)hospitalScroll.findViewById(R.id.tv_home_card_hosp_doctdesc_2);
			
			// Screen width and hospitalText's text size are captured once here, and paint gets the
			// same size so growTextToFit measures as the view draws.
			screenWidth=DisplayUtil.getScreenWidth(context);
			textSize=hospitalText.getTextSize();
			paint.setTextSize(textSize);
			
		}else{
			listView.setVisibility(View.VISIBLE);
			hospitalScroll.setVisibility(View.GONE);
			listView.setXListViewListener(this);
			listView.setPullRefreshEnable(true);
			// Load-more stays off, which matches the empty onLoadMore.
			listView.setPullLoadEnable(false);
			listView.setOnItemClickListener(this);
			adapter=new CardAdapter(context, dataList);
			listView.setAdapter(adapter);
			
		}
	}
	
	/**
	 * Number of intro characters placed beside the icon; fitIntroText sets it and growTextToFit
	 * adjusts it.
	 */
	private int visibleCharCount=0;
	
	/**
	 * Width budget for the beside-icon text, taken as visibleCharCount times textSize.
	 */
	private float visibleTextWidth=0;
	
	private float textSize=0;
	
	/**
	 * Example with density 3 (10dp = 30px), 65dp = 195px, screen 1080px, textSize 42, lineHeight
	 * 50: rowCount = ceil(195/50) = 4, chars per line = (int)((1080-195-90)/42) = 18,
	 * visibleCharCount = 72, visibleTextWidth = 3024.
	 */
	private void fitIntroText(int iconWidth,int iconHeight){
		int lineHeight=hospitalText.getLineHeight();
		int rowCount=(int)Math.ceil(iconHeight/(double)lineHeight);
		// Assumes every character is one textSize wide and subtracts three 10dp gaps from the
		// width left of the icon; the int cast truncates per line before multiplying by rows.
		visibleCharCount=(int)((screenWidth - iconWidth -3*ConvertUtil.dip2px(context, 10))/textSize) * rowCount;
		visibleTextWidth=visibleCharCount * textSize;
		int introLen=hospitalIntro.length();
		//先假定可见的字符数与字符总数做比较，如果字符总数少，说明都可以放的下
		//否则，要做判断
		if(introLen > visibleCharCount){
			
			// The fixed-width estimate is low for narrower characters, so the count is first
			// widened using their measured width.
			growTextToFit();
			
			//先放入估算的可见文本
			MTextView.setTextWithColor(hospitalText, hospitalIntro.substring(0, visibleCharCount));
			
			// Then trimmed one character at a time until the beside-icon text wraps into no more
			// than rowCount lines.
			while(hospitalText.getLineCount() > rowCount){
				visibleCharCount--;
				MTextView.setTextWithColor(hospitalText, hospitalIntro.substring(0, visibleCharCount));
			}
			
			hospitalBottomText.setVisibility(View.VISIBLE);
			
			// The top padding is how far the rowCount lines reach below the icon, e.g. 4*50-195 =
			// 5px, so the remainder starts under the last beside-icon line.
			hospitalBottomText.setPadding(0, rowCount * lineHeight - iconHeight,0, 0);
			
			// The rest of the intro, from visibleCharCount to the end, so the two views together
			// show the whole text.
			hospitalBottomText.setText(hospitalIntro.substring(visibleCharCount));
			
		}else{
			// A short intro fits entirely beside the icon; the bottom view is hidden and cleared
			// so the tail of an earlier, longer intro does not remain.
			visibleCharCount=introLen;
			MTextView.setTextWithColor(hospitalText, hospitalIntro.substring(0, visibleCharCount));
			hospitalBottomText.setVisibility(View.GONE);
			hospitalBottomText.setText("");
		}
	}
	
	/**
	 * Only used by growTextToFit for measureText, with the text size set in initViews.
	 */
	private Paint paint=new Paint();
	
	//按剩余宽度继续增加可见字符数
	private void growTextToFit(){
		String visibleText=hospitalIntro.substring(0, visibleCharCount);
		//计算visibleText的宽度
		float textWidth=paint.measureText(visibleText);
		int charCount=(int)((visibleTextWidth - textWidth)/textSize);
		if(charCount>0 && visibleCharCount < hospitalIntro.length()){
			visibleCharCount=Math.min(visibleCharCount + charCount, hospitalIntro.length());
			growTextToFit();
		}
	}
	
	/**
	 * Binds the card page by each item's nsType code: "01" is the hospital, "02" the department,
	 * "03" a doctor. Items with an empty code are skipped. Only the first two "03" items fill the
	 * doctor slots, and later ones are ignored. A later duplicate "01" or "02" overwrites the
	 * earlier one. Cards with no match keep their old tag, which onClick reads.
	 */
	private void bindCards(){
		int i=0;
		int doctorCount=0;
		for(i=0;i<dataList.size();i++){
			UserProfile temp=(UserProfile) dataList.get(i);
			String nsType=temp.getNsType();
			if(StringUtil.isEmpty(nsType)){
				continue;
			}
			
			if(nsType.equals("01")){
			
				String imageUrl=temp.getImageUrl();
				if(!StringUtil.isEmpty(imageUrl)){
					// A non-empty URL loads asynchronously through ImageLoader with the options
					// above; an empty one sets the placeholder at once.
					imageLoader.displayImage(imageUrl, hospitalImage, imageOptions);
				}else{
					hospitalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_hosptial_normal));
				}
				hospitalCard.setTag(temp);
				
				// The icon is treated as a 65dp square, and fitIntroText lays the intro out around
				// it.
				int iconHeight=ConvertUtil.dip2px(context, 65);
				int iconWidth=ConvertUtil.dip2px(context, 65);
				hospitalIntro="    "+temp.getName()+temp.getTitle();
				fitIntroText(iconWidth, iconHeight);
				
			}else if(nsType.equals("02")){
				
				departmentCard.setTag(temp);
				departmentDesc.setText("    "+temp.getTitle());
				
			}else if(doctorCount<2 && nsType.equals("03")){
				
				String imageUrl=temp.getImageUrl();
				if(doctorCount==0){
					
					doctorCard1.setTag(temp);
					if(!StringUtil.isEmpty(imageUrl)){
						imageLoader.displayImage(imageUrl, doctorImage1, imageOptions);
					}else{
						doctorImage1.setImageDrawable(context.getResources().getDrawable(R.drawable.img_hosptial_normal));
					}
					doctorName1.setText(temp.getName());
					doctorDesc1.setText(temp.getTitle());
					
					doctorCount++;
				}else if(doctorCount==1){
					
					doctorCard2.setTag(temp);
					if(!StringUtil.isEmpty(imageUrl)){
						imageLoader.displayImage(imageUrl, doctorImage2, imageOptions);
					}else{
						doctorImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.img_hosptial_normal));
					}
					doctorName2.setText(temp.getName());
					doctorDesc2.setText(temp.getTitle());
					
					doctorCount++;
				}
			}
		}
	}
	
	/**
	 * State 0 is loading, 1 is content and 2 is error; unknown values change nothing. Cases 0 and
	 * 2 do not touch hospitalScroll.
	 */
	public void showState(int state){
		switch(state){
			case 0:
				loadingLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				break;
			case 1:
				loadingLayout.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				// The card page reveals its scroll even when no cards matched; the empty layout is
				// used only by list pages.
				if(position==0){
					hospitalScroll.setVisibility(View.VISIBLE);
				}else{
					if(dataList.size()==0){
						emptyLayout.setVisibility(View.VISIBLE);
					}else{
						listView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.INVISIBLE);
					}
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
		// A task that is not a ResultTask skips parsing but still reaches showState(1).
		if(task instanceof ResultTask){
			ResultTask resultTask=(ResultTask)task;
			Log.e("知识门户", resultTask.getResponse());
			
			List tData=null;
			try {
				tData=ResponseParser.parseNursingItems(resultTask.getResponse());
			} catch (Exception e) {
				// An unreadable reply counts as a failed request.
				onFailure(task, e);
				return;
			}
			
			if(resultTask.getRequestType()==MODE_REFRESH){
				listView.stopRefresh();
			}
			
			// The extra tells which request replied: 1 comes from requestCardData and binds cards,
			// and 2 comes from requestListData and refreshes the adapter. A null tData keeps the
			// items already shown.
			switch((Integer)resultTask.getExtra()){
				case 1:
					if(tData!=null){
						dataList.clear();
						dataList.addAll(tData);
						bindCards();
					}
					break;
				case 2:
					if(tData!=null){
						dataList.clear();
						dataList.addAll(tData);
						adapter.notifyDataSetChanged();
					}
					break;
				
			}
			
			// Only a list is cached, so loadCategory's containsKey check always finds one to add.
			if(tData!=null){
				// The key comes from getCategoryCode, the same lookup loadCategory uses, so a
				// later visit to this page finds the entry.
				dataCache.put(this.getCategoryCode(position), tData);
			}
		}
		showState(1);
	}

	
	@Override
	public void onFailure(BaseRequestTask task,Exception error){
		// A failed refresh stops the list's header and keeps the old content; the error view shows
		// only when nothing is on screen.
		if(((ResultTask)task).getRequestType()==MODE_REFRESH){
			listView.stopRefresh();
		}
		// The toast is shown on every failure, while the error view depends on whether anything is
		// shown.
		ToastUtil.showToast(context, "查询出错了，请稍候再试！");
		if(dataList.size()==0){
			showState(2);
		}
	}
	
	/**
	 * Built on first use and reused; each call resets the URL, params, request type and extra
	 * before execute.
	 */
	private RequestBuilder cardRequest=null;
	private RequestBuilder listRequest=null;
	
	/**
	 * Offline with items already shown, it does nothing and leaves the content. Offline with
	 * nothing shown, it toasts, then stops the pull header for a refresh or shows the error view
	 * otherwise. Online, it posts nstype to the news URL with extra 1.
	 */
	public void requestCardData(String nstype,int dataMode){
		if(!NetworkUtil.isNetworkAvailable(context)){
			if(dataList.size()==0){
				ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
				if(dataMode==MODE_REFRESH){
					listView.stopRefresh();
				}else{
					showState(2);
				}
			}
		}else{
			if(cardRequest==null){
				cardRequest=RequestBuilder.create(context)
				.setMode(0)
				.setCallback(this)
				.setShowProgress(false);
			}
			Map param=new HashMap();
			param.put("nstype", nstype);
			
			cardRequest.setUrl(AppUrls.getNewsUrl())
			.setParams(param)
			.setRequestType(dataMode)
			.setExtra(Integer.valueOf(1))
			.execute();
			
			// A refresh never shows the loading view, because the pull header already shows
			// progress.
			if(dataList.size()==0){
				if(dataMode==MODE_INITIAL
					|| dataMode==MODE_RETRY){
					showState(0);
				}
			}
		}
	}
	
	/**
	 * Keeps the caller's map itself, so pages sharing it see each other's cached lists.
	 */
	public void setDataCache(Map dataCache){
		this.dataCache=dataCache;
	}
	
	/**
	 * Follows the same rules as requestCardData, but uses the second news URL and extra 2, so the
	 * reply refreshes the adapter instead of the cards.
	 */
	public void requestListData(String nstype,int dataMode){
		if(!NetworkUtil.isNetworkAvailable(context)){
			if(dataList.size()==0){
				ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
				if(dataMode==MODE_REFRESH){
					listView.stopRefresh();
				}else{
					showState(2);
				}
			}
		}else{
			if(listRequest==null){
				listRequest=RequestBuilder.create(context)
				.setMode(0)
				.setCallback(this)
				.setShowProgress(false);
			}
			Map param=new HashMap();
			param.put("nstype", nstype);
			
			listRequest.setUrl(AppUrls.getNews2Url())
			.setParams(param)
			.setRequestType(dataMode)
			.setExtra(Integer.valueOf(2))
			.execute();
			
			if(dataList.size()==0){
				if(dataMode==MODE_INITIAL
					|| dataMode==MODE_RETRY){
					showState(0);
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		if(!NetworkUtil.isNetworkAvailable(context)){
			ToastUtil.showToast(context,"当前网络不可用，请先开启网络。");
			listView.stopRefresh();
		}else{
			if(position==0){
				requestCardData("01",MODE_REFRESH);
			}else{
				requestListData(getCategoryCode(position),MODE_REFRESH);
			}
		}
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Clearing first means a cache miss starts with an empty list, so the MODE_INITIAL request
	 * shows the loading view. A hit copies the cached list into dataList with addAll, so a later
	 * clear leaves the cache entry intact.
	 */
	public void loadCategory(int position){
		dataList.clear();
		if(position==0){
			if(dataCache.containsKey("01")){
				List localData=(List)dataCache.get("01");
				dataList.addAll(localData);
				bindCards();
				hospitalScroll.setVisibility(View.VISIBLE);
				showState(1);
			}else{
				requestCardData("01",MODE_INITIAL);
			}
			
		}else{
			String nstype=getCategoryCode(position);
			if(dataCache.containsKey(nstype)){
				List localData=(List)dataCache.get(nstype);
				dataList.addAll(localData);
				adapter.notifyDataSetChanged();
				showState(1);
			}else{
				requestListData(nstype,MODE_INITIAL);
			}
		}
	}
	
	/**
	 * Position 0 gives "01". A positive position looks up this page's title in categoryMap, so the
	 * argument's value beyond its sign does not matter. A missing title, a null map or a negative
	 * position gives "".
	 */
	public String getCategoryCode(int position){
		String code="";
		if(position>0){
			if(categoryMap!=null && categoryMap.containsKey(title)){
				code=(String)categoryMap.get(title);
			}
		}else{
			code="01";
		}
		return code;
	}
	
	@Override
	public void onClick(View v) {
		UserProfile temp=null;
		Intent i=null;
		switch(v.getId()){
			case R.id.loaderror_btn_data_reload:
				if(position==0){
					requestCardData("01",MODE_RETRY);
				}else{
					requestListData(this.getCategoryCode(position),MODE_RETRY);
				}
				break;
			case R.id.rl_home_card_hosp://点击医院卡片
				temp=(UserProfile)v.getTag();
				// A card the reply did not fill has no tag and opens nothing.
				if(temp==null) break;
				i=new Intent(context,HomeContent_Act.class);
				i.putExtra("content_title", "医院介绍");
				i.putExtra("nsid", temp.getNsId());
				context.startActivity(i);
				break; 
			case R.id.rl_home_card_depart://点击科室卡片
				temp=(UserProfile)v.getTag();
				if(temp==null) break;
				i=new Intent(context,HomeContent_Act.class);
				i.putExtra("content_title", "科室介绍");
				i.putExtra("nsid", temp.getNsId());
				context.startActivity(i);
				break;
			// Passes the whole dataList, not just the two doctors shown, so the next screen gets
			// every item from the reply.
			case R.id.rl_home_card_docts:
				i=new Intent(context,Fragment_Home_Docts_Act.class);
				i.putExtra("docts_data", (Serializable)dataList);
				context.startActivity(i);
				break;
			case R.id.rl_home_card_doct_desc_1:
				temp=(UserProfile)v.getTag();
				if(temp==null) break;
				i=new Intent(context,HomeContent_Act.class);
				i.putExtra("content_title", "专家介绍");
				i.putExtra("nsid", temp.getNsId());
				context.startActivity(i);
				break;
			case R.id.rl_home_card_doct_desc_2:
				
				temp=(UserProfile)v.getTag();
				if(temp==null) break;
				i=new Intent(context,HomeContent_Act.class);
				i.putExtra("content_title", "专家介绍");
				i.putExtra("nsid", temp.getNsId());
				context.startActivity(i);
				break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here so that initViews, which runs later in onCreateView, can use it for the screen
		// width and the adapter.
		context=getActivity();
		categoryMap=HealthOptionManager.getInstance().getCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		title = getArguments().getString("title");
		
		View layout = inflater.inflate(R.layout.fragment_home_cards, container, false);
		initViews(layout,position);
		
		// Only the card page loads itself here; the image loader is set before loadCategory
		// because bindCards uses it. List pages load when loadCategory is called on them.
		if(position==0){
			imageLoader=ImageLoader.getInstance();
			initImageOptions();
			loadCategory(position);
		}
		
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parameter position hides the field, so this.position picks the page; card pages
		// ignore item clicks.
		if(this.position != 0){
			Adapter adapter=parent.getAdapter();
			Intent intent=new Intent(context, HomeContent_Act.class);
			UserProfile profile=(UserProfile)adapter.getItem(position);
			
			// The detail screen gets the page title as its heading and the item's nsId.
			intent.putExtra("content_title", title);
			intent.putExtra("nsid", profile.getNsId());
			context.startActivity(intent);
		}
	}
	
}
