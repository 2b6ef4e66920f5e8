/*
 * Runs a screen for adding a new patient record or editing an existing one, chosen by the "state"
 * intent extra. onCreate calls initData, setupTitle, initViews and fillViews in that order,
 * because the title text and whether the ID field can be edited both depend on the isUpdate flag
 * that initData sets. Coded choices (sex, marriage, education, occupation, nation, hometown) keep
 * their code in each TextView's tag, while the text shows a label looked up from that code.
 * checkData copies the form into jsonData and validates it, including checks that the chosen sex
 * and birth date agree with the ID number. submitData posts the view texts and tag codes to the
 * edit or the register URL, and onSuccess parses the saved patient, publishes it on EventBus and
 * closes the screen.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.RegionDirectory;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.dialog.DialogHelper;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.IdCardUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustInfo_Update_Act extends BaseActivity implements View.OnClickListener,
        RequestListener {

    private TextView birthText; // 出生日期
    /**
     * Its text is only a label. The code stored in its tag is what onClick, checkData and
     * submitData read; the same holds for marryText, hometownText, nationText, educationText and
     * professionText.
     */
    TextView sexText;            //性别
    private TextView accountText;            //账号
    private EditText nameEdit;            //姓名
    TextView marryText;            //婚姻
    TextView hometownText;            //籍贯
	private EditText identityEdit;        //身份证
    private EditText addressEdit;        //居住地址
    private EditText phoneEdit;        //手机号码

    private LinearLayout containerLayout;
    private View divider;
    /**
     * In update mode it starts as bean.getSource() parsed as JSON, and when adding it starts as an
     * empty object. If that parse fails it stays null, so checkData's first put throws and its
     * catch returns false with the generic error toast.
     */
    JSONObject jsonData;
    private String userName;

    /**
     * Built on the first submitData call and reused afterwards. Each submit sets a new URL,
     * request type and body on the same builder.
     */
    private RequestBuilder requestBuilder = null;


    TextView nationText; //民族
    TextView educationText; //学历
    TextView professionText; //职业
    private RelativeLayout dateLayout;       //出生日期
    private RelativeLayout sexLayout;        //性别
    private RelativeLayout marryLayout;        //婚姻
    private RelativeLayout hometownLayout;        //籍贯
    private RelativeLayout educationLayout;        //学历
    private RelativeLayout professionLayout;        //职业
    private RelativeLayout nationLayout;            //民族

    /**
     * Comes from the "updatebean" extra in update mode. onSuccess replaces it with the patient
     * parsed from the server response.
     */
    private SickInfo bean = null;                    //修改的病人

    /**
     * Passed to setRequestType in submitData: 1 for the edit request and 2 for the register
     * request. They match the "1"/"2" values of the "state" extra.
     */
    public final int STATE_UPDATE = 1;
    public final int STATE_ADD = 2;
    /**
     * Any "state" value other than "1" leaves this false, so the screen falls back to add mode.
     */
    private boolean isUpdate = false;

    /**
     * 日期选择
     */
    private void showDatePicker(TextView tv) {
        // The text is expected to have year, month and day separated by "-". If it is empty,
        // today's date from DateUtils is used as the starting point.
        String dateString = tv.getText().toString().trim();
        if (dateString == null || dateString.equals("")) {//如果为空 日期设成日历的当前日期
            dateString = DateUtils.getTodayDate();
        }
        // For "1985-7-3" the split gives {"1985","7","3"}, so the dialog gets 1985, 7 and 3. A
        // text with fewer than two "-" makes the index access throw, and a non-numeric part makes
        // parseInt throw.
        String[] dateStrings = dateString.split("-");
        int year = Integer.parseInt(dateStrings[0]);
        int monthOfYear = Integer.parseInt(dateStrings[1]);
        int dayOfMonth = Integer.parseInt(dateStrings[2]);
        DatePickerDialog d = new DatePickerDialog(CustInfo_Update_Act.this,
                year, monthOfYear, dayOfMonth, 0);
        d.show();
        // The listener is attached after show(). The callback receives this activity and the
        // TextView that was clicked.
        d.setListener(new CustInfoUpdateDateCallback(this, tv));
    }

    /**
     * Copies a saved patient into the form. Display labels come from HealthOptionManager and
     * RegionDirectory lookups, and the raw codes are written into the tags that the other methods
     * read back.
     */
    private void fillForm(SickInfo bean) {

        nameEdit.setText(bean.getName());
        sexText.setText(HealthOptionManager.getInstance().lookupKey(1, bean.getSexCode()));//性别代码
        marryText.setText(HealthOptionManager.getInstance().lookupKey(3, bean.getMarriage()));
        // getBirthday is divided by 1000 before formatting, so it is taken to be in
        // milliseconds, while formatDate takes seconds.
        birthText.setText(DateUtils.formatDate(bean.getBirthday() / 1000));
        // The hometown is stored as a province code in getProvince and a city code in
        // getCity. The city name is looked up with both codes, and is shown only when a
        // city code is present.
        hometownText.setText(StringUtil.isEmpty(bean.getProvince()) ? "" : RegionDirectory.getInstance().getProvinceName(Integer.parseInt(bean.getProvince()))
                + (StringUtil.isEmpty(bean.getCity()) ? "" : "-" + RegionDirectory.getInstance().getCityName(Integer.parseInt(bean.getProvince()), Integer.parseInt(bean.getCity()))));
        nationText.setText(HealthOptionManager.getInstance().lookupKey(2, bean.getNation()));
        identityEdit.setText(bean.getIdCard());
        educationText.setText(HealthOptionManager.getInstance().lookupKey(4, bean.getEducation()));
        //转化一下职业参数
        String pro;
        // A numeric occupation code below 10 is padded to two digits before the lookup, so "7" or
        // "007" becomes "07"; "12" is used as it is. A non-numeric code throws
        // NumberFormatException.
        if (!StringUtil.isEmpty(bean.getOccupation())) {
            if (Integer.parseInt(bean.getOccupation()) < 10) {
                pro = "0" + String.valueOf(Integer.parseInt(bean.getOccupation()));
            } else {
                pro = bean.getOccupation();
            }
        } else {
            pro = "";
        }
        professionText.setText(HealthOptionManager.getInstance().lookupKey(24, pro));
        phoneEdit.setText(StringUtil.isEmpty(bean.getPhone()) ? "" : bean.getPhone());
        addressEdit.setText(StringUtil.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
        // The account is only shown here. It is not put into the request body or into jsonData.
        accountText.setText(bean.getAccountId());

        //顺便给tag标签赋值
        sexText.setTag(bean.getSexCode());
        // Sex, marriage and education codes go into their tags unchanged, without the zero padding
        // that occupation and nation get below.
        marryText.setTag(bean.getMarriage());
        educationText.setTag(bean.getEducation());

        if (!StringUtil.isEmpty(bean.getOccupation())) {
            // Uses the same padding rule as the displayed occupation, so the tag matches the code
            // used for the label, e.g. "7" becomes tag "07".
            professionText.setTag(Integer.parseInt(bean.getOccupation()) < 10 ? "0" + Integer.parseInt(bean.getOccupation()) : String.valueOf(Integer.parseInt(bean.getOccupation())));
        } else {
            professionText.setTag("");
        }

        if (!StringUtil.isEmpty(bean.getNation())) {
            // Nation gets the same padding: "5" becomes tag "05". The label at the top of
            // fillForm, however, is looked up with the unpadded getNation value.
            nationText.setTag(Integer.parseInt(bean.getNation()) < 10 ? "0" + Integer.parseInt(bean.getNation()) : String.valueOf(Integer.parseInt(bean.getNation())));
        } else {
            nationText.setTag("");
        }
        // The hometown tag is set only when both province and city exist, in the form
        // "province-city". checkData and submitData split it on "-".
        if (!StringUtil.isEmpty(bean.getProvince()) && !StringUtil.isEmpty(bean.getCity())) {
            hometownText.setTag(bean.getProvince() + "-" + bean.getCity());
        } else {
            hometownText.setTag("");
        }

    }

    /**
     * getStringExtra returns null when "state" is missing, and state.equals would then throw. The
     * caller must therefore always pass "1" or "2".
     */
    private void initData() {
        userName = AppContext.getProperty("c_username");
        // "c_username" is read here so that submitData can send it as "createuser" when a new
        // patient is added.
        String state = getIntent().getStringExtra("state");
        if (state.equals("1")) {
            isUpdate = true;
        } else if (state.equals("2")) {
            isUpdate = false;
        }
        System.out.println("isUpdateData:" + isUpdate);
        if (isUpdate) {
            // In update mode the "updatebean" extra is required, because fillForm and
            // submitData dereference bean.
            bean = (SickInfo) getIntent().getSerializableExtra("updatebean");
            try {
                // bean.getSource() seeds jsonData, so checkData overwrites the patient's stored
                // JSON fields one by one. A JSONException leaves jsonData null.
                jsonData = new JSONObject(bean.getSource());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonData = new JSONObject("{}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must run after initData, because the title text depends on isUpdate. Both title-bar
     * listeners receive this activity.
     */
    private void setupTitle() {
        initTitleBar();
        if (isUpdate) {
            setTitle("患者信息修改");
        } else {
            setTitle("患者增加");
        }

        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new CustInfoUpdateBackListener(this));
        setRightButtonIcon(R.drawable.proxy_subimt);
        setRightClickListener(new CustInfoUpdateSubmitListener(this));
    }

    /**
     * findViewById only works after setContentView in onCreate. The identity field's enabled state
     * below also depends on isUpdate, so initData must run before this method.
     */
    private void initViews() {

         /* 布局获取XML控件  */
        // 布局
        containerLayout = (LinearLayout) findViewById(R.id.llt_custinfo_add_llttttt);
        divider = findViewById(R.id.view_custinfo_add_view);
        // 编辑
        nameEdit = (EditText) findViewById(R.id.tv_custinfo_update_add_name);                      //姓名值
        sexText = (TextView) findViewById(R.id.tv_custinfo_update_add_sex);
        marryText = (TextView) findViewById(R.id.tv_custinfo_update_add_hunyin);                   //婚姻值
        birthText = (TextView) findViewById(R.id.tv_custinfo_update_add_birth);                    //出生日期
        addressEdit = (EditText) findViewById(R.id.tv_custinfo_update_add_address);
        nationText = (TextView) findViewById(R.id.tv_custinfo_update_add_nation);
        identityEdit = (EditText) findViewById(R.id.tv_custinfo_update_add_number);
        identityEdit.setEnabled(!isUpdate);             //身份证信息修改时不可改，新增患者时要填写
        educationText = (TextView) findViewById(R.id.tv_custinfo_update_add_education);
        phoneEdit = (EditText) findViewById(R.id.tv_custinfo_update_add_phone);
        hometownText = (TextView) findViewById(R.id.tv_custinfo_update_add_jiguan);               //籍贯值
        accountText = (TextView) findViewById(R.id.tv_custinfo_update_add_zhanghao);              //账号是固定的不可变
        professionText = (TextView) findViewById(R.id.tv_custinfo_update_add_profession);
        // 布局在XML中布局
        dateLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_date);
        hometownLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_jiguan);
        sexLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_sex);
        marryLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_hunyin);
        educationLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_education);
        professionLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_profession);
        nationLayout = (RelativeLayout) findViewById(R.id.llt_custinfo_add_nation);

        /* 处理控件事件 */
        sexLayout.setOnClickListener(this);
        nationLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        marryLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        hometownLayout.setOnClickListener(this);


    }

    /**
     * Every coded TextView must get a non-null tag here. onClick, checkData and submitData call
     * getTag().toString(), which would throw a NullPointerException on a view whose tag was never
     * set.
     */
    private void fillViews() {

        if (isUpdate) {
            // fillForm sets all six tags itself, including "" when a value is missing.
            fillForm(bean);
        } else {
            // In add mode containerLayout and divider are hidden, so they appear only when an
            // existing patient is edited.
            containerLayout.setVisibility(View.GONE);
            divider.setVisibility(View.INVISIBLE);

            sexText.setTag("");
            marryText.setTag("");
            educationText.setTag("");
            professionText.setTag("");
            nationText.setTag("");
            hometownText.setTag("");
        }

    }
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each selector case reads the current code from the tag, substitutes a fixed default code
        // when the tag is empty, turns the code into a label through lookupKey, and passes that
        // label and a callback bound to this activity to a DialogHelper dialog.
        switch (v.getId()) {
            case R.id.llt_custinfo_add_sex:
                String sexStr;

                //提取性别
                sexStr = sexText.getTag().toString().trim();
                System.out.println("sex:" + sexStr);
                sexStr = sexStr == null || sexStr.equals("") ? "1" : sexStr;

                DialogHelper.showGender(CustInfo_Update_Act.this, new CustInfoUpdateSexCallback(this),
                        HealthOptionManager.getInstance().lookupKey(1, sexStr), false);
                break;
            case R.id.llt_custinfo_add_date:
                //打开一个日期选取
                showDatePicker(birthText);
                break;

            case R.id.llt_custinfo_add_jiguan:
            {
                // These fixed codes are used when the tag holds no "-" pair, as it does in add
                // mode. Both codes are parsed as ints to get the province and city names.
                String provinceCode = "101";
                String cityCode = "10100";
                if (!StringUtil.isEmpty(hometownText.getTag().toString().trim())) {
                    if (hometownText.getTag().toString().trim().contains("-")) {
                        // The tag has the form "province-city" as written by fillForm, so index 0
                        // is the province code and index 1 the city code.
                        String[] codes = hometownText.getTag().toString().trim().split("-");
                        provinceCode = codes[0];
                        cityCode = codes[1];
                    }
                }
                DialogHelper.showNativePlace(CustInfo_Update_Act.this, new CustInfoUpdateHometownCallback(this),
                        RegionDirectory.getInstance().getProvinceName(Integer.parseInt(provinceCode)),
                        RegionDirectory.getInstance().getCityName(Integer.parseInt(provinceCode), Integer.parseInt(cityCode)));
            }
                break;

            case R.id.llt_custinfo_add_nation:
            {
                String nationStr;

                //提取民族
                nationStr = nationText.getTag().toString().trim();
                // An empty nation tag falls back to the two-digit code "01", which matches the
                // zero-padded form fillForm stores.
                nationStr = nationStr == null || nationStr.equals("") ? "01" : nationStr;

                DialogHelper.showNation(CustInfo_Update_Act.this, new CustInfoUpdateNationCallback(this),
                        HealthOptionManager.getInstance().lookupKey(2, nationStr), false);
            }
                break;
            case R.id.llt_custinfo_add_hunyin:
            {
                String marStr;

                //提取婚姻
                marStr = marryText.getTag().toString().trim();
                marStr = marStr == null || marStr.equals("") ? "10" : marStr;

                DialogHelper.showMaritalStatus(CustInfo_Update_Act.this, new CustInfoUpdateMaritalCallback(this),
                        HealthOptionManager.getInstance().lookupKey(3, marStr), false);
            }
                break;

            case R.id.llt_custinfo_add_education:
            {
                String edcStr;

                //提取学历
                edcStr = educationText.getTag().toString().trim();
                edcStr = edcStr == null || edcStr.equals("") ? "1" : edcStr;

                DialogHelper.showEducation(CustInfo_Update_Act.this, new CustInfoUpdateEducationCallback(this),
                        HealthOptionManager.getInstance().lookupKey(4, edcStr), false);
            }
                break;

            case R.id.llt_custinfo_add_profession:
            {
                String proStr;

                //提取职业
                proStr = professionText.getTag().toString().trim();
                proStr = proStr == null || proStr.equals("") ? "1" : proStr;

                DialogHelper.showJob(CustInfo_Update_Act.this, new CustInfoUpdateProfessionCallback(this),
                        HealthOptionManager.getInstance().lookupKey(24, proStr), false);
            }
                break;

            default:
                break;
        }
    }

    /**
     * 检查组成一条数据
     */
    final boolean checkData() {
        // The values are put into jsonData before anything is validated, so jsonData holds the
        // current form even when the method returns false. The checks then run in field order and
        // stop at the first failure with a toast. Any exception, such as an unparsable number or a
        // null jsonData, returns false with the generic error toast.
        try {
            /* 0.0 *组装姓名****************************************************************** */
            jsonData.put("sickname", nameEdit.getText().toString().trim());
            /* 1.0 *组装性别****************************************************************** */

            jsonData.put("sex", sexText.getTag().toString().trim());//性别代码
            /* 2.0 *组装出生****************************************************************** */
            jsonData.put("birthday", birthText.getText().toString().trim());
            /* 5.0 *组装身份证****************************************************************** */
            jsonData.put("identityid", identityEdit.getText().toString().trim());
            /* 6.0 *组装联系地址****************************************************************** */
            jsonData.put("address", addressEdit.getText().toString().trim());
            /* 7.0 *组装籍贯****************************************************************** */
            if (hometownText.getTag().toString().trim().contains("-")) {
                String provinceCode = hometownText.getTag().toString().trim().split("-")[0];
                String cityCode = hometownText.getTag().toString().trim().split("-")[1];
                jsonData.put("province", provinceCode);
                jsonData.put("city", cityCode);
            }
            /* 8.0 *组装民族****************************************************************** */
            jsonData.put("nation", nationText.getTag().toString().trim());
            /* 9.0 *组装电话****************************************************************** */
            jsonData.put("phone", phoneEdit.getText().toString().trim());
            /* 10.0 *组装婚姻****************************************************************** */
            jsonData.put("marry", marryText.getTag().toString().trim());
            /* 11.0 *组装学历****************************************************************** */
            jsonData.put("education", educationText.getTag().toString().trim());

            //********************************************************************************************************
            //然后就是验证是否为空
            if (StringUtil.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "姓名不能为空！");
                return false;
            }
            if (StringUtil.isEmpty(sexText.getTag().toString().trim())) {
                ToastUtil.showToast(this, "性别不能为空！");
                return false;
            }
            if (StringUtil.isEmpty(birthText.getText().toString().trim())) {
                ToastUtil.showToast(this, "出生日期不能为空！");
                return false;
            }

            //身份证的检查
            String tvIdentity = identityEdit.getText().toString().trim();
            if (StringUtil.isEmpty(tvIdentity)) {
                ToastUtil.showToast(this, "身份证号不能为空！");
                return false;
            }

            // IDs of length 10, 15 and 18 are let through here; IdCardUtils.isValid below keeps
            // only 15 and 18.
            if (!(tvIdentity.length() == 15 || tvIdentity.length() == 18 || tvIdentity.length() == 10)) {
                ToastUtil.showToast(this, "您输入的身份证有误，请重新输入");
                // Re-enables the ID field even in update mode, where initViews disabled it, so the
                // user can correct the number.
                identityEdit.setEnabled(true);
                return false;
            }

            if (!IdCardUtils.isValid(tvIdentity)) {
                ToastUtil.showToast(this, "您输入的身份证有误，请重新输入");
                identityEdit.setEnabled(true);
                return false;
            }

            //性别校验
            String idCardVerify = identityEdit.getText().toString().trim();               //身份证号
            String sexCode = sexText.getTag().toString().trim();     //性别   1   2  实际才是性别标准
            String birthDate = birthText.getText().toString().trim();
            // The sex digit is the 17th character of an 18-digit number and the last of a 15-digit
            // one. An odd digit must match tag "1" and an even digit must match tag "2".
            boolean oldId = idCardVerify.length() == 15;
            // substring(14) takes the last character of a 15-character ID, and substring(16, 17)
            // takes the 17th character of an 18-character one. A non-digit there makes parseInt
            // throw, and the catch below then shows the generic error.
            int sexDigit = Integer.parseInt(oldId ? idCardVerify.substring(14) : idCardVerify.substring(16, 17));
            if (sexDigit % 2 == 0 && sexCode.equals("1")) {
                ToastUtil.showToast(this, "所选性别与身份证判断的性别不符，请重新选填！");
                return false;
            }
            // A sex tag other than "1" or "2" passes both parity checks.
            if (sexDigit % 2 == 1 && sexCode.equals("2")) {
                ToastUtil.showToast(this, "所选性别与身份证判断的性别不符，请重新选填！");
                return false;
            }

            //出生年月
            // A 15-digit number holds the birth date as yyMMdd of the 1900s.
            String idBirthDate = oldId ? "19" + idCardVerify.substring(6, 12) : idCardVerify.substring(6, 14);          //身份中的年月以及截取部分
            // The picked date is rebuilt as eight digits for comparison. "1985-7-3" splits into
            // 1985, 7 and 3 and becomes "19850703", which must equal ID characters 7–14, or "19"
            // plus characters 7–12 of a 15-character ID.
            String[] birthParts = birthDate.split("-");                 //选取的年月
            int birthYear = Integer.parseInt(birthParts[0]);
            int birthMonth = Integer.parseInt(birthParts[1]);
            int birthDay = Integer.parseInt(birthParts[2]);
            // Months and days below 10 get a leading "0", so that single-digit parts from the date
            // text still line up with the ID digits.
            String pickedBirthDate = "" + birthYear + (birthMonth > 9 ? birthMonth : "0" + birthMonth) + (birthDay > 9 ? birthDay : "0" + birthDay);

            if (!idBirthDate.equals(pickedBirthDate)) {
                ToastUtil.showToast(this, "出生年月与身份证上的不符，请重新选填！");
                return false;
            }

            //联系地址
            if (StringUtil.isEmpty(addressEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "联系地址不能为空！");
                return false;
            }

            //籍贯
            if (StringUtil.isEmpty(hometownText.getTag().toString().trim())) {
                ToastUtil.showToast(this, "籍贯不能为空！");
                return false;
            }

            //民族
            if (StringUtil.isEmpty(nationText.getTag().toString().trim())) {
                ToastUtil.showToast(this, "民族不能为空！");
                return false;
            }

            //手机号码
            if (StringUtil.isEmpty(phoneEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "手机号码不能为空！");
                return false;
            }

            // Runs only after the empty check has passed, so StringUtil.isMobileNumber never sees
            // an empty string here.
            if (!StringUtil.isMobileNumber(phoneEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "您输入的手机号码有误，请重新输入");
                return false;
            }

            //婚姻
            if (StringUtil.isEmpty(marryText.getTag().toString().trim())) {
                ToastUtil.showToast(this, "婚姻不能为空！");
                return false;
            }
            //学历
            if (StringUtil.isEmpty(educationText.getTag().toString().trim())) {
                ToastUtil.showToast(this, "学历不能为空！");
                return false;
            }
            //职业信息
            if (StringUtil.isEmpty(professionText.getTag().toString().trim())) {
                ToastUtil.showToast(this, "职业不能为空！");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "组合数据出错了！");
            return false;
        }
        return true;
    }

    /**
     * Only ResultTask results are handled; any other task type is ignored without a message.
     */
    @Override
    public void onSuccess(BaseRequestTask task) {

        //请求成功后利用Eventbus通讯
        if (task instanceof ResultTask) {
            ResultTask rTask = (ResultTask) task;
            // The raw response body is logged at error level on every successful request.
            Log.e("InfoEdit", rTask.getResponse());
            SickInfo saved = null;
            try {
                saved = ResponseParser.parseSickInfo(rTask.getResponse());
            } catch (Exception e) {
                saved = null;
            }
            // A null result means the response could not be parsed. The screen then stays open,
            // still holding the patient being edited, so the user can retry.
            if (saved != null) {
                // The server's copy replaces the edited patient, so the event below carries the
                // saved data rather than the form input.
                bean = saved;
                // The event id and bundle key differ by mode, "bean_update" for an edit and
                // "bean_add" for a new patient, so listeners can tell the two apart.
                if (isUpdate) {
                    Bundle b = new Bundle();
                    b.putSerializable("bean_update", bean);
                    EventBus.getInstance().post(10, 0, b);
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("bean_add", bean);
                    EventBus.getInstance().post(11, 0, b);
                }

                // The screen is closed first and the success toast is shown afterwards, using this
                // activity as its context.
                this.onBackPressed();
                ToastUtil.showToast(this, "保存成功！");
            } else {
                ToastUtil.showToast(this, "保存出错了，请联系开发人员！");
            }
        }

    }

    @Override
    public void onFailure(BaseRequestTask task, Exception e) {
        // Every failure gets the same toast. The exception is not logged and the screen stays open
        // with the form intact, so the user can submit again.
        ToastUtil.showToast(this, "保存出错了，请稍后再试！");
    }

    /**
     * Builds the request body straight from the views and their tags rather than from jsonData.
     * The network check comes first, so no request or progress dialog is created while offline.
     */
    public void submitData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }
        if (requestBuilder == null) {
            requestBuilder = RequestBuilder.create(this)
                    .setMode(1)
                    .setTag("正在提交，请稍后...")
                    .setShowProgress(true)
                    .setCallback(this)
                    .setCacheable(false);

        }
        Map<String, String> editDataMap = new HashMap<String, String>();

        // An edit identifies the patient by bean.getSickId(), while a new patient carries the
        // creator's user name read in initData instead.
        if (isUpdate) {
            editDataMap.put("sickid", bean.getSickId());
        } else {
            editDataMap.put("createuser", userName);
        }


        editDataMap.put("sickname", nameEdit.getText().toString().trim());
        editDataMap.put("sex", sexText.getTag().toString().trim());                       //性别
        editDataMap.put("marry", marryText.getTag().toString().trim());                   //婚姻
        editDataMap.put("birthday", birthText.getText().toString().trim());                  //出生日期
        System.out.println("tvnation.getTag().toString().trim()" + nationText.getTag().toString().trim());
        editDataMap.put("nation", nationText.getTag().toString().trim());                 //民族
        editDataMap.put("identityid", identityEdit.getText().toString().trim());          //身份证
        editDataMap.put("education", educationText.getTag().toString().trim());           //学历
        editDataMap.put("jobs", professionText.getTag().toString().trim());               //职业
        editDataMap.put("phone", phoneEdit.getText().toString().trim());          //手机
        editDataMap.put("address", addressEdit.getText().toString().trim());              //地址

        //籍贯
        if (hometownText.getTag().toString().trim().contains("-")) {
            String provinceCode = hometownText.getTag().toString().trim().split("-")[0];
            String cityCode = hometownText.getTag().toString().trim().split("-")[1];
            editDataMap.put("province", provinceCode);
            editDataMap.put("city", cityCode);
        } else {
            editDataMap.put("province", "");
            editDataMap.put("city", "");
        }

        //保存或者新建
        if (isUpdate) {
            requestBuilder.setUrl(AppUrls.editSickUrl())
                    .setRequestType(STATE_UPDATE)
                    .setBody(editDataMap)
                    .execute();

        } else {
            requestBuilder.setUrl(AppUrls.jmRegisterUrl())
                    .setRequestType(STATE_ADD)
                    .setBody(editDataMap)
                    .execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and fillViews comes last
        // because it needs both the views and the isUpdate flag.
        setContentView(R.layout.custinfo_update_add_act);

        //先确定是什么操作，是更新还是新增
        initData();   //读取是修改病人还是新增病人

        //设置标题栏
        setupTitle();

        initViews();

        fillViews();                    //数据的填充，判断点击到底是那一个需要填充成哪个信息
    }
}
