/*
 * Shows and edits the signed-in doctor's basic profile. onCreate takes the user id from the
 * profile held by HealthOptionManager, binds the views and asks the server for the profile. The
 * reply to that query, request type 0, fills the form, and showState switches between the loading,
 * content and error layouts. Sex, hospital, title and department keep their server ids in view
 * tags and show the looked-up label as text. validateInput copies the form into fields and checks
 * it, and saveDoctorInfo then posts those fields as request type 1; a successful save updates the
 * cached profile, posts an event and leaves the screen.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.dialog.DialogHelper;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.IdCardUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBasicInfo_Act extends BaseActivity implements OnClickListener, RequestListener {

    /**
     * Each builder is made on first use and reused afterwards. The request type set on it decides
     * which branch of onSuccess and onFailure handles the reply.
     */
    private RequestBuilder queryRequest, saveRequest = null;

    /**
     * Taken from HealthOptionManager in loadCachedDoctor. It supplies doctorId and receives the
     * saved values after a successful save.
     */
    private DoctorProfile doctorInfo = null;

    private TextView verifyStatusView, birthView;

    private EditText nameEdit, idCardEdit, introEdit;

    TextView sexView, hospitalView, titleView, deptView;

    CheckBox recordCheck;

    /**
     * Filled by validateInput from the form, then read by saveDoctorInfo and by the save branch of
     * onSuccess. They hold nothing useful before validateInput runs.
     */
    private String doctorId, doctorName, birthday, sex, idCard, hospitalId, titleId, intro, deptId;

    int doctorLevel;

    private LinearLayout contentLayout;

    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private TextView reloadButton;

    /**
     * Set from the query reply. showState(1) shows the content layout only when this is non-null.
     */
    private DoctorProfile fetchedDoctor = null;

    public final int codeSave = 1, codeFailed = 2;

    public final int codeExtra = 3;

    /**
     * Opens a date picker preset from the view's current text, or from today's date when the text
     * is empty. The text is split on "/" or "-", so "1985/3/7" opens at 1985, 3, 7.
     * UserBasicInfoDateJoiner is handed the same view.
     */
    private void showDatePicker(final TextView textView) {
        String birth = textView.getText().toString().trim();
        if (null == birth || birth.equals("")) {
            birth = DateUtils.getTodayDate();
        }
        String[] arr = null;
        if (birth.contains("/")) {
            arr = birth.split("/");
        } else if (birth.contains("-")) {
            arr = birth.split("-");
        }
        int selectedYear = Integer.parseInt(arr[0]);
        int selectedMonth = Integer.parseInt(arr[1]);
        int selectedDay = Integer.parseInt(arr[2]);

        final DatePickerDialog dlg = new DatePickerDialog(this, selectedYear,
                selectedMonth, selectedDay, 0);
        dlg.show();
        dlg.setListener(new UserBasicInfoDateJoiner(this, textView));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_userinfo_sex:
                // sex
                String str = sexView.getTag().toString().trim();
                // An empty tag, as findViews leaves it before the query returns, is replaced by
                // "1" before lookupKey, so the dialog gets a key to start from.
                if (StringUtil.isEmpty(str))
                    str = "1";
                DialogHelper.showGender(this, new UserBasicInfoSexSetter(this), HealthOptionManager.getInstance().lookupKey(1, str), false);
                break;
            case R.id.txt_userinfo_borth:
                // birthday
                showDatePicker(birthView);
                break;
            case R.id.txt_userinfo_ssyy:
                // hos
                String str1 = hospitalView.getTag().toString().trim();
                if (StringUtil.isEmpty(str1))
                    str1 = "1";
                DialogHelper.showHospital(this, new UserBasicInfoHospitalSetter(this), HealthOptionManager.getInstance().lookupKey(0, str1), false);
                break;
            case R.id.txt_userinfo_zc:
                // title
                String str2 = titleView.getTag().toString().trim();
                if (StringUtil.isEmpty(str2))
                    str2 = "1";
                DialogHelper.showDoctorTitle(this, new UserBasicInfoTitleSetter(this), HealthOptionManager.getInstance().lookupKey(56, str2), false);
                break;
            case R.id.txt_userinfo_ssks:
                // dept
                String str3 = deptView.getTag().toString().trim();
                if (StringUtil.isEmpty(str3))
                    str3="1";
                DialogHelper.showDepartment(this, new UserBasicInfoDeptSetter(this), HealthOptionManager.getInstance().lookupKey(57, str3), false);

                break;
            // The reload button sits in the error layout, so this retries the query after a failed
            // or unreadable reply.
            case R.id.loaderror_btn_data_reload:
                requestDoctorInfo();
                break;
        }
    }

    private void initTitle() {
        initTitleBar();
        setTitle("基本信息");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new UserBasicInfoBackListener(this));
        setRightButtonIcon(R.drawable.proxy_subimt);
        setRightClickListener(new UserBasicInfoSaveListener(this));// 提交信息修改
    }

    private void findViews() {
        verifyStatusView = (TextView) findViewById(R.id.txt_userinfo_zhzt);
        nameEdit = (EditText) findViewById(R.id.txt_userinfo_name);
        sexView = (TextView) findViewById(R.id.txt_userinfo_sex);
        birthView = (TextView) findViewById(R.id.txt_userinfo_borth);
        idCardEdit = (EditText) findViewById(R.id.txt_userinfo_idcard);
        hospitalView = (TextView) findViewById(R.id.txt_userinfo_ssyy);
        titleView = (TextView) findViewById(R.id.txt_userinfo_zc);
        introEdit = (EditText) findViewById(R.id.txt_userinfo_grjj);
        recordCheck = (CheckBox) findViewById(R.id.cbox_userbasicinfo_record);
        deptView = (TextView) findViewById(R.id.txt_userinfo_ssks);

        // Tags start as empty strings so that getTag().toString() in onClick and validateInput
        // doesn't throw on a null tag before the query fills them. Empty also counts as "not
        // chosen" in validateInput.
        sexView.setTag("");
        hospitalView.setTag("");
        titleView.setTag("");
        deptView.setTag("");

        sexView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        deptView.setOnClickListener(this);

        // Stays unchecked until the query reply sets it from getRefuseToChat.
        recordCheck.setChecked(false);
        recordCheck.setOnCheckedChangeListener(new UserBasicInfoCheckListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.llt_userbasicinfo);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
        reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
        reloadButton.setOnClickListener(this);
    }

    /**
     * getDoctorProfile must return a profile here, because its fields are read right away.
     * doctorId from it is sent by both requests.
     */
    private void loadCachedDoctor() {
        doctorInfo = HealthOptionManager.getInstance()
                .getDoctorProfile();
        doctorId = doctorInfo.getUserId();
        doctorLevel = doctorInfo.getVerifyStatus();
        
    }

    /**
     * Sends the profile query for doctorId as request type 0 and switches to the loading layout.
     * With no network it only shows a toast and leaves the layouts unchanged.
     */
    private void requestDoctorInfo() {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }

        // Built once; later calls, such as a reload, reuse it with a fresh URL and params.
        if (queryRequest == null) {
            queryRequest = RequestBuilder.create(this).setMode(0)
                    .setCallback(this).setShowProgress(false)
                    .setTag("正在查询，请稍候...").setCacheable(false);
        }
        String Url = AppUrls.getDoctorByIdUrl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorid", doctorId);
        queryRequest.setUrl(Url).setParams(params).setRequestType(0).execute();
        // onSuccess or onFailure later moves the screen to state 1 or 2.
        showState(0);
    }

    /**
     * Posts the fields gathered by validateInput as request type 1, with the progress indicator
     * shown. With no network nothing is sent and only a toast appears.
     */
    final void saveDoctorInfo() {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }
        if (saveRequest == null) {
            saveRequest = RequestBuilder.create(this).setMode(1)
                    .setCallback(this).setShowProgress(true)
                    .setTag("正在保存，请稍候...").setCacheable(false);
        }
        String Url = AppUrls.postDoctorByIdUrl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorid", doctorId);
        params.put("doctorname", doctorName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("sfzh", idCard);
        params.put("orgid", hospitalId);
        // A title id below 10 is sent with a leading zero, so "5" becomes "05". titleId must be
        // numeric, and it is filled in and checked only by validateInput, which must run first.
        if (Integer.parseInt(titleId) < 10)
            titleId = "0" + Integer.parseInt(titleId);
        params.put("title", titleId);
        params.put("jjlt", introType);
        System.out.println("grjj:" + intro);
        params.put("introduce", intro);
        params.put("deptid", deptId);
        saveRequest.setUrl(Url).setBody(params).setRequestType(1).execute();
    }

    /**
     * Sent as "jjlt". It is "1" while the record checkbox is checked and "0" otherwise, and it is
     * parsed back to an int for setRefuseToChat after a successful save.
     */
    String introType = "0";

    /**
     * Reads every form value into the fields, then checks them in order and stops at the first
     * failure, usually with a toast. Besides emptiness, it checks the ID number with IdCardUtils
     * and against the chosen sex and birthday. The fields are written even when the method returns
     * false.
     */
    final boolean validateInput() {
        doctorName = nameEdit.getText().toString().trim();
        sex = sexView.getTag().toString().trim();
        birthday = birthView.getText().toString().trim();
        idCard = idCardEdit.getText().toString().trim();
        hospitalId = hospitalView.getTag().toString().trim();
        deptId = deptView.getTag().toString().trim();

        titleId = titleView.getTag().toString().trim();
        intro = introEdit.getText().toString().trim();

        if (StringUtil.isEmpty(doctorName)) {
            ToastUtil.showToast(
                    this,
                    "请输入您的姓名！");
            return false;
        }
        if (StringUtil.isEmpty(sex)) {
            ToastUtil.showToast(
                    this,
                    "请选择您的性别！");
            return false;
        }
        if (StringUtil.isEmpty(birthday)) {
            ToastUtil.showToast(
                    this,
                    "请选择您的出生年月！");
            return false;
        }
        if (StringUtil.isEmpty(idCard)) {
            ToastUtil.showToast(
                    this,
                    "请输入您的身份证号！");
            return false;
        }
        if (IdCardUtils.isValid(idCard) == false) {
            ToastUtil.showToast(
                    this,
                    "您输入的身份证号码有误！");
            return false;
        }
        // The substrings below need at least 18 characters. A shorter number that passes isValid
        // ends validation here with no toast.
        if (idCard.length() < 18) {
            return false;
        }
        int sexDigit = Integer.parseInt(idCard.substring(16, 17));// 获取身份证表示性别的是第17位
        String idBirthday = idCard.substring(6, 14);
        System.out.println("str" + sexDigit);
        // An even 17th digit is rejected with sex "1", and an odd one with sex "2". For example,
        // digit 4 with sex "1" fails here.
        if (sexDigit % 2 == 0 && sex.equals("1")) {

            ToastUtil.showToast(
                    this,
                    "所选性别与身份证判断的性别不符，请重新选填！");
            return false;
        } else if (sexDigit % 2 == 1 && sex.equals("2")) {
            ToastUtil.showToast(
                    this,
                    "所选性别与身份证判断的性别不符，请重新选填！");
            return false;
        }

        // Uses the same split as showDatePicker, so the birthday text must use "/" or "-".
        String[] arr = null;
        if (birthday.contains("/")) {
            arr = birthday.split("/");
        } else if (birthday.contains("-")) {
            arr = birthday.split("-");
        }
        int selectedYear = Integer.parseInt(arr[0]);
        int selectedMonth = Integer.parseInt(arr[1]);
        int selectedDay = Integer.parseInt(arr[2]);
        // Rebuilds the chosen date with a two-digit month and day. "1985/3/7" gives 1985, 3, 7 and
        // then "19850307", which must equal the ID's characters 7 to 14.
        String strbirthday = selectedYear
                + (selectedMonth > 9 ? selectedMonth + ""
                : ("0" + selectedMonth))
                + (selectedDay > 9 ? selectedDay + "" : ("0" + selectedDay));
        System.out.println("strbirthday:" + strbirthday);

        System.out.println("idstr:" + idBirthday);

        // 身份证号上的日期YYYYMMDD须与所选出生日期一致
        if (!idBirthday.equals(strbirthday)) {
            ToastUtil.showToast(
                    this,
                    "出生年月与身份证上的不符，请重新选填！");
            return false;
        }
        // The remaining checks only test for empty values; an empty tag means no choice was made.
        if (StringUtil.isEmpty(hospitalId)) {
            ToastUtil.showToast(
                    this,
                    "所属医院不能为空！");
            return false;
        }
        if (StringUtil.isEmpty(deptId)) {
            ToastUtil.showToast(
                    this,
                    "所属科室不能为空！");
            return false;
        }
        if (StringUtil.isEmpty(titleId)) {
            ToastUtil.showToast(
                    this,
                    "职称不能为空！");
            return false;
        }
        if (StringUtil.isEmpty(intro)) {
            ToastUtil.showToast(
                    this,
                    "个人简介不能为空！");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(BaseRequestTask task) {
        if (task instanceof ResultTask) {
            ResultTask resultTask = (ResultTask) task;
            switch (resultTask.getRequestType()) {
                case 0: {// 获取个人信息
                    Log.e("GetInfo", resultTask.getResponse());
                    // A reply that can't be parsed leaves fetchedDoctor null, which showState(1)
                    // turns into the error layout.
                    try {
                        fetchedDoctor = ResponseParser.parseDoctorInfo(resultTask
                                .getResponse());
                    } catch (Exception e) {
                        fetchedDoctor = null;
                    }
                    if (fetchedDoctor != null) {
                        // The form is filled only for status 1. Any other status still shows the
                        // content layout, with the form as findViews left it.
                        if (fetchedDoctor.getStatus() == 1) {
                            if (fetchedDoctor.getVerifyStatus() == 1)
                                verifyStatusView.setText("已验证");
                            else
                                verifyStatusView.setText("未验证");
                            nameEdit.setText(fetchedDoctor.getDoctorName());
                            sexView.setText(HealthOptionManager.getInstance()
                                    .lookupKey(1, fetchedDoctor.getSex()));
                            idCardEdit.setText(fetchedDoctor.getIdCard());
                            birthView.setText(fetchedDoctor.getBirthday());
                            hospitalView
                                    .setText(HealthOptionManager.getInstance()
                                            .lookupKey(0,
                                                    fetchedDoctor.getOrgId()));
                            titleView
                                    .setText(HealthOptionManager.getInstance()
                                            .lookupKey(56,
                                                    fetchedDoctor.getJobTitle()));
                            deptView.setText(HealthOptionManager.getInstance()
                                    .lookupKey(57,
                                            fetchedDoctor.getDeptId()));
                            // Tags get the raw ids while the text gets the lookupKey label.
                            // onClick and validateInput read the tags, so both must be set
                            // together.
                            sexView.setTag(fetchedDoctor.getSex());
                            hospitalView.setTag(fetchedDoctor.getOrgId());
                            titleView.setTag(fetchedDoctor.getJobTitle());
                            deptView.setTag(fetchedDoctor.getDeptId());
                            introEdit.setText(fetchedDoctor.getIntroduction());
                            // setChecked notifies the listener registered in findViews whenever
                            // the checked state changes.
                            if (fetchedDoctor.getRefuseToChat() == 1)
                                recordCheck.setChecked(true);
                            else
                                recordCheck.setChecked(false);

                        }
                    }
                    // Runs for every type 0 reply, parsed or not, and ends the loading state.
                    showState(1);
                }
                    break;
                case 1: {// 保存修改信息
                    Log.e("PostInfo", resultTask.getResponse());
                    // Starts as "0", so a reply that parseResult can't read counts as a failure.
                    String flag = "0";
                    try {
                        flag = ResponseParser.parseResult(resultTask
                                .getResponse());
                    } catch (Exception e) {
                    }
                    if (flag.equals("1")) {
                        ToastUtil.showToast(
                                this,
                                "保存成功！");
                        // The name, sex, birthday, ID number, hospital id and checkbox value are
                        // written to doctorInfo, which is then copied into the manager's profile.
                        doctorInfo.setDoctorName(doctorName);
                        doctorInfo.setSex(sex);
                        doctorInfo.setBirthday(birthday);
                        doctorInfo.setIdCard(idCard);
                        doctorInfo.setOrgId(hospitalId);
                        doctorInfo.setRefuseToChat(Integer.parseInt(introType));
                        HealthOptionManager.getInstance().getDoctorProfile().copyFrom(doctorInfo);

                        // An empty bundle goes with event 17; onBackPressed then closes the
                        // screen.
                        Bundle bundle = new Bundle();
                        EventBus.getInstance().post(
                                17, 0, bundle);
                        onBackPressed();
                    } else {
                        // When the body is not JSON, obj stays null and the general failure
                        // message is shown.
                        JSONObject obj;
                        try {
                            obj = new JSONObject(resultTask.getResponse());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            obj = null;
                        }
                        ToastUtil.showToast(
                                this,
                                obj != null ? obj.optString("errmsg") : "保存失败，请稍后再试！");
                    }

                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A failed query switches to the error layout with its reload button. A failed save only shows
     * a toast and keeps the form as entered.
     */
    @Override
    public void onFailure(BaseRequestTask task, Exception error) {
        if (task instanceof ResultTask) {
            ResultTask resultTask = (ResultTask) task;
            switch (resultTask.getRequestType()) {
                case 0: {
                    showState(2);
                }
                    break;
                case 1: {
                    ToastUtil.showToast(
                            this,
                            "保存失败，请稍后再试！");
                }
                    break;
            }
        }
    }

    /**
     * Code 0 shows loading, 1 shows content or error depending on fetchedDoctor, and 2 shows
     * error; any other code changes nothing.
     */
    public void showState(int code) {
        switch (code) {
            case 0: {// show loadingLayout
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
            }
                break;
            case 1: {// show contentLayout, or errorLayout when nothing was loaded
                loadingLayout.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.INVISIBLE);
                if (fetchedDoctor != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.INVISIBLE);
                } else {
                    contentLayout.setVisibility(View.INVISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
                break;
            case 2: {// show errorLayout
                loadingLayout.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userbasicinfo_act);
        initTitle();
        // loadCachedDoctor supplies doctorId and findViews binds the layouts that showState uses,
        // so both must run before requestDoctorInfo.
        loadCachedDoctor();
        findViews();

        requestDoctorInfo();
    }
}
