/*
 * Drop-down popup listing second-level menu options under an anchor tab, sized to half the screen
 * in each direction. The constructor builds a list over the given options and picks up the
 * anchor's caidan2 title, icon and divider views. onClick toggles the window and restyles those
 * views as selected or normal, while onDismiss restores normal styling however the window closes.
 * Selecting a row passes its ValueOption to the listener and closes the popup.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.FollowCaidanAdapter;
import com.rd.kangdoctor.model.ValueOption;
import com.rd.kangdoctor.util.DisplayUtil;

import java.util.List;

/**
 * 功能：二级菜单弹出窗口
 *
 */
public class SecondLevelMenuPopup extends PopupWindow implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    private View anchor;
    private View contentView;
    private Context context;
    private SecondLevelCallback listener;
    private ImageView iconView;
    private TextView titleView;
    private View dividerView;

    public SecondLevelMenuPopup(Context context, View anchor, List<ValueOption> list) {
        super(context);
        this.anchor = anchor;
        this.context = context;
        // Uses the same list layout as the first-level popup; only the background, the offset and
        // the anchor view ids differ.
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_dialogsendfollow1, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lt_text_dialogsendfollow1);
        FollowCaidanAdapter adapter = new FollowCaidanAdapter(context, list);
        listView.setAdapter(adapter);
        setupWindow();
        // Looked up inside the anchor, which must hold the caidan2 ids; otherwise these fields are
        // null.
        titleView = ((TextView) anchor.findViewById(R.id.txt_sendfollow_caidan2));
        iconView = ((ImageView) anchor.findViewById(R.id.img_sendfollow_caidan2));
        dividerView = anchor.findViewById(R.id.view_sendfollow_caidan2);
        listView.setOnItemClickListener(this);
        setOnDismissListener(this);
    }

    private void setupWindow() {
        int height = DisplayUtil.getScreenHeight(this.context) / 2;
        int width = DisplayUtil.getScreenWidth(this.context) / 2;
        setContentView(this.contentView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.img_sendfollow2));
        // Outside touches and the back key dismiss the focusable popup, which triggers onDismiss.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show() {
        // Shifts the popup 5 pixels left of the anchor's left edge, mirroring the first-level
        // popup's 5-pixel shift to the right.
        showAsDropDown(this.anchor, -5, 0);
    }

    public void setListener(SecondLevelCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onClick(View view) {
        if (isShowing()) {
            dismiss();
            // After closing, focus moves to the clicked view, which is made focusable in touch
            // mode first so requestFocus can take effect.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.findFocus();
            this.titleView.setTextColor(this.context.getResources().getColor(R.color.hei_color));
            this.iconView.setBackgroundResource(R.drawable.sendfollow_caidan1);
            this.dividerView.setBackgroundColor(this.context.getResources().getColor(R.color.filter_tab_bottom_line));
        } else {
            this.titleView.setTextColor(this.context.getResources().getColor(R.color.sendfollow_caidan_sel));
            this.iconView.setBackgroundResource(R.drawable.sendfollow_caidan2);
            this.dividerView.setBackgroundColor(this.context.getResources().getColor(R.color.sendfollow_caidan_sel));
            show();
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
        this.titleView.setTextColor(this.context.getResources().getColor(R.color.hei_color));
        this.iconView.setBackgroundResource(R.drawable.sendfollow_caidan1);
        this.dividerView.setBackgroundColor(this.context.getResources().getColor(R.color.filter_tab_bottom_line));
        this.anchor.setBackgroundColor(this.context.getResources().getColor(R.color.bg_color));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.listener != null) {
            // The adapter must hand back ValueOption items for this cast to hold.
            ValueOption option = (ValueOption) parent.getAdapter().getItem(position);
            this.listener.onSecondLevelSelected(option);
        }
        dismiss();
    }
}
