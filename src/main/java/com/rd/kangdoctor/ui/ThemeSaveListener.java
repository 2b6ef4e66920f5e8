/*
 * When the doctor is verified, saves the chosen theme index, notifies listeners, recolours the
 * title bar and closes the screen.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.util.ToastUtil;

/**
 * 功能：主题保存按钮点击事件
 *
 */
class ThemeSaveListener implements View.OnClickListener
{
    final ThemeSetting_Act activity;

    ThemeSaveListener(ThemeSetting_Act themesetting_act)
    {
        this.activity = themesetting_act;
    }

    public void onClick(View v)
    {
        if (HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus() != 1)
        {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.verified_text));
            return;
        }

        // selectedTheme is stored as a setting and is also used as an index into titleColors, so
        // it must lie within that array's bounds.
        AppContext.saveSetting("APP_THEME_SELECT", activity.selectedTheme);
        // Broadcast only after the setting is saved, so registered listeners see the new value.
        EventBus.getInstance().notifyListeners(12, 0, null);
        this.activity.setTitleBarColor(this.activity.getResources().getColor(HealthOptionManager.titleColors[this.activity.selectedTheme]));
        this.activity.finish();
    }
}
