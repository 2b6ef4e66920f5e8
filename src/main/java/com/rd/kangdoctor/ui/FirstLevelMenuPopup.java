/*
 * Drop-down popup listing first-level menu options under an anchor tab, at half the screen width
 * and height. The constructor inflates the list, puts an adapter over the given options and finds
 * the anchor's caidan1 title, icon and divider views. onClick toggles the popup and switches those
 * anchor views between selected and normal styling, while onDismiss restores normal styling
 * however the window closed. Picking a row hands its ValueOption to the listener set by
 * setListener, then dismisses.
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
 * 功能：一级菜单弹出窗口
 *
 */
public class FirstLevelMenuPopup extends PopupWindow implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    private View anchor;
    private View contentView;
    private Context context;
    private FirstLevelCallback listener;
    private ImageView iconView;
    private TextView titleView;
    private View dividerView;

    public FirstLevelMenuPopup(Context context, View anchor, List<ValueOption> list) {
        super(context);
        this.anchor = anchor;
        this.context = context;
        // Inflated without a parent, so the layout root's own params are dropped and the popup's
        // width and height apply.
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_dialogsendfollow1, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lt_text_dialogsendfollow1);
        FollowCaidanAdapter adapter = new FollowCaidanAdapter(context, list);
        listView.setAdapter(adapter);
        setupWindow();
        // These views are looked up in the anchor, not the popup, so the anchor must contain the
        // caidan1 title, icon and divider ids or these fields are null.
        titleView = ((TextView) anchor.findViewById(R.id.txt_sendfollow_caidan1));
        iconView = ((ImageView) anchor.findViewById(R.id.img_sendfollow_caidan1));
        dividerView = anchor.findViewById(R.id.view_sendfollow_caidan1);
        listView.setOnItemClickListener(this);
        setOnDismissListener(this);
    }

    private void setupWindow() {
        int height = DisplayUtil.getScreenHeight(this.context) / 2;
        int width = DisplayUtil.getScreenWidth(this.context) / 2;
        setContentView(this.contentView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.img_sendfollow1));
        setOutsideTouchable(true);
        // With outside-touchable and focusable set, touching outside the window or pressing back
        // dismisses it.
        setFocusable(true);
    }

    public void show() {
        // Offsets the popup 5 pixels right of the anchor's left edge, directly below it.
        showAsDropDown(this.anchor, 5, 0);
    }

    public void setListener(FirstLevelCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onClick(View paramView) {
        if (isShowing()) {
            dismiss();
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
            // The item is fetched from the adapter at the clicked position, so the adapter must
            // return ValueOption objects for this cast.
            ValueOption option = (ValueOption) parent.getAdapter().getItem(position);
            this.listener.onFirstLevelSelected(option);
        }
        // Closes even when no listener is set; onDismiss then resets the anchor styling.
        dismiss();
    }
}
