/*
 * Shows three entry rows for a patient's checks and tests, using patient details passed in by the
 * starting intent. readExtras copies the patient's id, name, sex, ID number and birthday from the
 * intent and derives the age from the birthday. The first two rows open CheckOutList_Act or
 * CheckList_Act with state "2" and the patient's details, age included. The third row opens
 * CustCheckResult_Act with the patient id alone.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class UserCheck_Act extends BaseActivity implements OnClickListener {

    /**
     * Returns the full years since the birthday; a birthday still to come this year does not count
     * the current year.
     */
    public static int calculateAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        // Throws when the birthday is later than the current time.
        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now."
                    + "It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Both months come from Calendar.MONTH, so its zero-based numbering cancels out. If today
        // is in March and the birthday falls in May of a year 30 years back, age starts at 30 and
        // drops to 29 because May hasn't come yet. On the birth month and day it stays 30.
        int age = yearNow - yearBirth;
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }
        System.out.println("age:" + age);
        return age;
    }

    /**
     * Filled in readExtras from intent extras; a missing extra leaves its field null.
     */
    private String sickId, name, sex, birthday, idCard;

    /**
     * Stays 0 when parseDate or calculateAge throws, because readExtras catches the exception and
     * only prints it.
     */
    private int age;

    private void initTitle() {
        initTitleBar();
        setTitle("检查检验");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new UserCheckCloseListener(this));
    }

    private void readExtras() {
        sickId = getIntent().getStringExtra("sickid");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        idCard = getIntent().getStringExtra("sfzh");
        birthday = getIntent().getStringExtra("birthday");
        System.out.println("birthday" + birthday);
        try {
            age = calculateAge(DateUtils
                    .parseDate(birthday));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClickListeners() {
        ((RelativeLayout) findViewById(R.id.rl_user_check_jc))
                .setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_user_check_jy))
                .setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_user_check_wy))
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both check rows pass the same extras, state "2" included, with age sent as an int
            // extra.
            case R.id.rl_user_check_jc:
                Intent intent = new Intent(UserCheck_Act.this, CheckOutList_Act.class);
                intent.putExtra("state", "2");
                intent.putExtra("sickid", sickId);
                intent.putExtra("name", name);
                intent.putExtra("age", age);
                intent.putExtra("sex", sex);
                intent.putExtra("sfzh", idCard);
                startActivity(intent);
                break;
            case R.id.rl_user_check_jy:
                Intent intent2 = new Intent(UserCheck_Act.this, CheckList_Act.class);
                intent2.putExtra("state", "2");
                intent2.putExtra("sickid", sickId);
                intent2.putExtra("name", name);
                intent2.putExtra("age", age);
                intent2.putExtra("sex", sex);
                intent2.putExtra("sfzh", idCard);
                startActivity(intent2);
                break;
            case R.id.rl_user_check_wy:
                Intent intent3 = new Intent(UserCheck_Act.this, CustCheckResult_Act.class);
                intent3.putExtra("sickid", sickId);
                startActivity(intent3);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercheck_act);
        initTitle();
        // Runs before the click listeners are set, so the extras are in place before any row is
        // tapped.
        readExtras();
        initClickListeners();
    }

}
