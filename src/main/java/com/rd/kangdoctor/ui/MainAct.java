/*
 * Runs the main screen: four bottom tabs and a title bar switch between lazily created fragments,
 * with one extra follow-up fragment opened from the left title button. Each switch builds one
 * fragment transaction that hides every existing fragment, adds or shows the chosen one, and then
 * marks the matching tab selected. The theme index stored under "APP_THEME_SELECT" sets the title
 * bar colour, the tab icons and the tab label colours, and is re-read on most tab switches.
 * onCreate registers a broadcast receiver and an EventBus listener that onDestroy releases.
 * Activity results are forwarded to an ImagePicker with a refresh flag that setImagePickListener
 * sets. The back key closes the screen only on a second press within 3500 ms.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.util.AppUpdater;
import com.rd.kangdoctor.util.ChatNotifier;
import com.rd.kangdoctor.util.DisplayUtil;
import com.rd.kangdoctor.util.ImagePickCallback;
import com.rd.kangdoctor.util.ImagePicker;
import com.rd.kangdoctor.util.IntentUtils;
import com.rd.kangdoctor.util.ToastUtil;

public class MainAct extends FragmentActivity implements View.OnClickListener {

    //首页
    private View layout_home;
    //信箱按钮
    private View layout_notice;
    //患者管理按钮
    private View layout_alarm;
    //个人中心按钮
    private View layout_me;

    /**
     * Tab layouts in the order home, notice, alarm, me, filled at the end of initView;
     * setSelectTab calls equals on each element, so all four must be set before the first tab
     * selection.
     */
    private View[] mainButtons = new View[4];

    //底部导航按钮图片
    private ImageView[] tabImages = new ImageView[4];

    private ImageButton mainLeftBtn;//左按钮
    private ImageButton mainRightBtn;//右按钮


    //新消息提示数字
    private TextView msg_num;

    private Fragment_Home homeFragment;

    private Fragment_Email noticeFragment;

    private Fragment_Cust custFragment;

    private Fragment_Me meFragment;

    //随访一览，首页左按钮打开
    private Fragment_Follow followFragment;

    private FragmentManager fm;

    private AppUrls appConfig;

    private TextView mTitleText;
    private ImageView mTitleImage;
    private RelativeLayout mainTitleLayout;

    private MainUnreadReceiver emailChatReceiver;

    private ImagePicker imagePicker;

    //广播刷新标记
    private boolean isRefresh = true;


    Handler handler = new MainHandler(this);

    //全局事件监听
    private ActivityResultListener mainEventListener = new MainMessageCallback(this);

    /**
     * 获取当前主题对应的图片资源ID
     */
    private int getImgId(int prefixRes, int theme) {
        // Builds a drawable name by appending the theme number to a string resource, so a prefix P
        // and theme 2 give the name P2; getIdentifier returns 0 when no drawable has that name.
        String str = getResources().getString(prefixRes);
        String imgStr = str + theme;
        return getResources().getIdentifier(imgStr, "drawable", getPackageName());
    }


    /**
     * Gives every tab label the same colour state list, so each label's colour then depends on its
     * own view state rather than on a fixed colour.
     */
    private void setButtonTextColor(ColorStateList colorStateList) {
        for (int textIndex = 0; textIndex < labelButtonText.length; textIndex++) {
            labelButtonText[textIndex].setTextColor(colorStateList);

        }
    }

    /**
     * 隐藏全部Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only fragments already created are hidden, because each one is created the first time
        // its tab is chosen.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
        if (custFragment != null) {
            transaction.hide(custFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);

        }
        if (followFragment != null) {
            transaction.hide(followFragment);
        }
        // Resets the title bar so each case in selectTabFragment turns on only the buttons it
        // needs; a case that shows neither button leaves both hidden.
        mTitleText.setVisibility(View.VISIBLE);
        mainRightBtn.setVisibility(View.INVISIBLE);
        mainLeftBtn.setVisibility(View.INVISIBLE);

    }


    public void showUnreadCount(int count) {
        // Zero or negative counts hide the badge with GONE, taking no space; a count of 5 shows
        // the text "5".
        if (count <= 0) {
            msg_num.setVisibility(View.GONE);
        } else {
            msg_num.setVisibility(View.VISIBLE);
            msg_num.setText(count + "");
        }


    }


    /**
     * 设置tab选中状态
     * 先隐藏全部Fragment，再显示相应Fragment
     *
     * @param view
     */
    private void selectTabFragment(View view) {
        // Hiding everything and showing the chosen fragment share one transaction, so only one
        // fragment is visible once it commits.
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        // Cleared on every switch and set again only in the mail case, so it is true only while
        // the mail tab is the last one selected.
        AppContext.putBoolean("STATE_TAB_EMAIL", false);
        switch (view.getId()) {

            // 首页
            case R.id.layout_home:
                //如果Fragment对象存在时显示对象，否则添加Fragment
                if (homeFragment == null) {
                    homeFragment = new Fragment_Home();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                mTitleText.setText("肝康乐");
                // Re-reading the theme here makes a theme chosen elsewhere appear on the next tab
                // switch.
                applyTheme();
                mTitleText.setTextColor(getResources().getColor(R.color.white));
                mainLeftBtn.setBackgroundResource(R.drawable.main_left_top);
                mainLeftBtn.setVisibility(View.VISIBLE);

                break;
            // 信箱
            case R.id.layout_notice:
                if (noticeFragment == null) {
                    noticeFragment = new Fragment_Email();
                    transaction.add(R.id.content, noticeFragment);
                } else {
                    transaction.show(noticeFragment);

                    // The flag is checked only when the mail fragment already exists; on first
                    // creation the flag is left unchanged. When it is set, the cache refreshes
                    // once and the flag is cleared.
                    if (AppContext.getBoolean("EMAIL_DETACH")) {
                        //修改标识符
                        AppContext.putBoolean("EMAIL_DETACH", false);
                        //更新缓存数据
                        noticeFragment.refreshCache();
                    }
                }
                AppContext.putBoolean("STATE_TAB_EMAIL", true);
                mTitleText.setText("我的信箱");
                applyTheme();
                mTitleText.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.layout_alarm:
                if (custFragment == null) {
                    custFragment = new Fragment_Cust();
                    transaction.add(R.id.content, custFragment);
                } else {
                    transaction.show(custFragment);
                }

                mTitleText.setText("患者管理");
                applyTheme();
                mTitleText.setTextColor(getResources().getColor(R.color.white));
                mainRightBtn.setBackgroundResource(R.drawable.title_right_search);
                mainRightBtn.setVisibility(View.VISIBLE);
                break;
            // 个人中心
            case R.id.layout_me:
                if (meFragment == null) {
                    meFragment = new Fragment_Me();
                    // The fragment is handed this activity when it is created, since it is created
                    // only once.
                    meFragment.setMainActivity(MainAct.this);
                    transaction.add(R.id.content, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                mTitleText.setText("我的");
                applyTheme();
                mTitleText.setTextColor(getResources().getColor(R.color.white));
                break;
            // 随访一览，右按钮打开随访查询
            case R.id.main_top_left:
                // This case has no applyTheme call and no matching entry in mainButtons, so
                // setSelectTab clears the selected state of all four tabs.
                if (followFragment == null) {
                    followFragment = new Fragment_Follow();
                    transaction.add(R.id.content, followFragment);
                } else {
                    transaction.show(followFragment);
                }
                mTitleText.setText("随访管理");
                mainRightBtn.setBackgroundResource(R.drawable.title_right_search);
                mainRightBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw when called after the activity state was saved, but
        // the change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        setSelectTab(view);
    }

    /**
     * 设置主界面底部导航tab按钮配置专用方法
     *
     * @param view
     */
    private void setSelectTab(View view) {
        for (View vIndex : mainButtons) {
            // Exactly one tab is selected when the view is in mainButtons; any other view leaves
            // all four unselected.
            if (vIndex.equals(view)) {
                vIndex.setSelected(true);
            } else {
                vIndex.setSelected(false);
            }
        }
    }

    private void initView() {
        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_top_title);
        layout_home = findViewById(R.id.layout_home);
        layout_notice = findViewById(R.id.layout_notice);
        layout_alarm = findViewById(R.id.layout_alarm);
        layout_me = findViewById(R.id.layout_me);

        // The left button shares its click handler with the tabs, and its id is a case in
        // selectTabFragment.
        mainLeftBtn=(ImageButton) findViewById(R.id.main_top_left);
        mainRightBtn = (ImageButton) findViewById(R.id.main_top_right);

        mTitleText = (TextView) findViewById(R.id.btn_main_title_tv);
        mTitleImage = (ImageView) findViewById(R.id.btn_main_title);
        msg_num = (TextView) findViewById(R.id.main_message_number);
        // Hidden until showUnreadCount receives a positive count.
        msg_num.setVisibility(View.INVISIBLE);
        initTabButtons();

//		设置点击事件
        layout_home.setOnClickListener(this);
        layout_notice.setOnClickListener(this);
        layout_alarm.setOnClickListener(this);
        layout_me.setOnClickListener(this);

        mainRightBtn.setOnClickListener(this);
        mainLeftBtn.setOnClickListener(this);

        // Must be filled before the selectTabFragment call below, which walks this array.
        mainButtons[0] = layout_home;
        mainButtons[1] = layout_notice;
        mainButtons[2] = layout_alarm;
        mainButtons[3] = layout_me;
        // The home selection below overwrites this text immediately.
        mTitleText.setText("肝康乐医生版");


        // Must run last, because it uses fm, the title views and mainButtons, which are all set
        // above or in onCreate before initView.
        selectTabFragment(layout_home);
    }

    //底部导航按钮文字
    private TextView[] labelButtonText = new TextView[4];

    /**
     * 初始化按钮和底部按钮文字
     */
    private void initTabButtons() {
        // Resource ids are numbered 0, 2, 3 and 4, while the array slots are 0 to 3.
        tabImages[0] = (ImageView) findViewById(R.id.img_mainact_0);
        labelButtonText[0] = (TextView) findViewById(R.id.text_mainact_0);
        tabImages[1] = (ImageView) findViewById(R.id.img_mainact_2);
        labelButtonText[1] = (TextView) findViewById(R.id.text_mainact_2);
        tabImages[2] = (ImageView) findViewById(R.id.img_mainact_3);
        labelButtonText[2] = (TextView) findViewById(R.id.text_mainact_3);
        tabImages[3] = (ImageView) findViewById(R.id.img_mainact_4);
        labelButtonText[3] = (TextView) findViewById(R.id.text_mainact_4);
        // Needs both tabImages and labelButtonText to be filled, because it writes to every slot.
        applyTabImages();

    }

    /**
     * 根据默认的选择项，应用于界面
     */
    final void applyTheme() {
        int app_theme = AppContext.getInt("APP_THEME_SELECT");
        // Negative values fall back to theme 0; the value then indexes titleColors, so it must lie
        // within that array's range.
        app_theme = app_theme < 0 ? 0 : app_theme;
        //顶部颜色名字
        mainTitleLayout.setBackgroundColor(getResources().getColor(HealthOptionManager.titleColors[app_theme]));
        applyTabImages();

    }

    /**
     * 设置按钮图片和字体颜色
     */
    private void applyTabImages() {
        int app_theme = AppContext.getInt("APP_THEME_SELECT");
        app_theme = app_theme < 0 ? 0 : app_theme;

        //首页
        int homeImgId = getImgId(R.string.theme_tab_home, app_theme);
        tabImages[0].setImageResource(homeImgId);
        //信箱
        int noticeImgId = getImgId(R.string.theme_tab_mail, app_theme);
        tabImages[1].setImageResource(noticeImgId);

        //患者管理

        int alarmImgId = getImgId(R.string.theme_tab_sick, app_theme);
        tabImages[2].setImageResource(alarmImgId);
        //我的
        int meImgId = getImgId(R.string.theme_tab_me, app_theme);
        tabImages[3].setImageResource(meImgId);
        // Only themes 0 to 3 have a label colour list; any other index still loads icons through
        // getImgId but leaves the label colours as they were.
        switch (app_theme) {
            case 0:
                ColorStateList colorStateList0 = getResources()
                        .getColorStateList(R.color.main_bottom_text_color0);
                if (colorStateList0 != null) {
                    setButtonTextColor(colorStateList0);
                }
                break;
            case 1:
                ColorStateList colorStateList1 = getResources().getColorStateList(
                        R.color.main_bottom_text_color1);
                if (colorStateList1 != null) {
                    setButtonTextColor(colorStateList1);
                }

                break;
            case 2:
                ColorStateList colorStateList2 = getResources().getColorStateList(
                        R.color.main_bottom_text_color2);
                if (colorStateList2 != null) {
                    setButtonTextColor(colorStateList2);
                }
                break;
            case 3:
                ColorStateList colorStateList3 = getResources().getColorStateList(
                        R.color.main_bottom_text_color3);
                if (colorStateList3 != null) {
                    setButtonTextColor(colorStateList3);
                }
                break;
            default:
                break;
        }

    }


    public void exitApp() {
        // Opens the login screen first, then finishes this activity so the user cannot go back to
        // it.
        IntentUtils.startLoginActivity(MainAct.this);
        this.finish();
    }


    /****************************************
     * 更新聊天界面处理
     ************************************/
    public void setImagePickListener(ImagePickCallback listener, boolean refresh) {
        // The flag is kept for the next onActivityResult call; the listener is set only after
        // onCreate has created the picker.
        isRefresh = refresh;
        if (imagePicker != null)
            imagePicker.setListener(listener);
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    /**
     * 通知聊天模块 处理结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the picker together with the last
        // refresh flag.
        imagePicker.onActivityResult(requestCode, resultCode, data, isRefresh);
    }

    @Override
    public void onClick(View target) {

        switch (target.getId()) {

            case R.id.main_top_right:
                // The right button is visible only on the patient tab and the follow-up overview,
                // so one of their fragments has been created when it is clicked.
                if (followFragment != null && !followFragment.isHidden()) {
                    startActivity(new Intent(MainAct.this, ControlFollowAct.class));
                    break;
                }
                // Reached when the follow-up fragment is missing or hidden; the patient fragment's
                // current query parameters are passed as a String array under the key
                // "serachStrs".
                String[] params=custFragment.getQueryParams();
                Intent searchBox=new Intent(MainAct.this,CustSearch_Act.class);
                searchBox.putExtra("serachStrs",params);
                startActivity(searchBox);
                break;

            default:
                // Any other registered view is one of the four tab layouts or the left button.
                selectTabFragment(target);
        }


    }

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.act_main);

        // Must be set before initView, which opens the home tab through a transaction.
        fm = getSupportFragmentManager();

        appConfig = AppUrls.getInstance();


        // Screen size in pixels is stored on the shared AppUrls instance for use outside this
        // activity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        appConfig.screenWidth = dm.widthPixels;
        appConfig.screenHeight = dm.heightPixels;

        initView();

        //处理相机回调
        imagePicker = new ImagePicker(this);

        // 注册广播，接收聊天消息提醒
        emailChatReceiver = new MainUnreadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rd.kangdoctor.receiver.EMAILCHAT");
        // Listens only for the "com.rd.kangdoctor.receiver.EMAILCHAT" action.
        registerReceiver(emailChatReceiver, intentFilter);

        // 核心服务未运行时启动服务，否则广播未读数
        if (!DisplayUtil.isServiceRunning(MainAct.this, "com.rd.kangdoctor.service.CoreService")){
        	// setPackage limits the service intent to this app's package, which makes it explicit
        	// as newer Android versions require for startService.
        	startService(new Intent(appConfig.emailChatService).setPackage(getPackageName()));
        }else {
            ChatNotifier.getInstance(this).broadcastUnreadCount();
        }

        //主界面打开,进行新版本验证
        AppUpdater.getInstance().checkUpdate(this, false);

        // Released in onDestroy.
        EventBus.getInstance().register(mainEventListener);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver and register calls in onCreate.
        unregisterReceiver(emailChatReceiver);
        EventBus.getInstance().unregister(mainEventListener);

        super.onDestroy();
    }


    //退出提醒
    private boolean isExit = false;// 是否可以退出的标识

    private long enterTime = 0L;// 记录点击返回按钮时的毫秒数时间戳，默认为0 ms.

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = true;
        // A first back press at t=10000 shows the toast and stores 10000; a press at 12000 (2000
        // ms later) finishes the activity; a press at 15000 (5000 ms later) shows the toast again
        // and stores 15000. Key repeats from a held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            long now = System.currentTimeMillis();// 当前点击返回按钮的毫秒数时间戳
            long interval = now - enterTime;// 两次点击间隔，毫秒级
            if (isExit == true && interval < 3500) {
                finish();
            } else {
                enterTime = now;
                ToastUtil.showLongToast(MainAct.this, getResources().getString(R.string.quit));
                isExit = true;
            }

        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }


}
