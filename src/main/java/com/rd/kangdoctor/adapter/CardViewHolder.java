/*
 * Holds the views of one follow-up card row so SuifangCardAdapter finds them once per inflated row
 * and reuses them when the row is recycled.
 */
package com.rd.kangdoctor.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.ui.custom.CustomListView;

import org.json.JSONObject;

/**
 * 随访卡条目的视图缓存
 * 
 */
class CardViewHolder {
    public LinearLayout descLayout;
    public TextView descText;
    public LinearLayout questionLayout;
    public TextView questionText;
    public CustomListView optionList;
    public LinearLayout numLayout;
    public TextView numNameText;
    public EditText numEdit;
    public TextView numUnitText;
    public EditText strEdit;
    public ImageView sendPicButton;
    public RelativeLayout picLayout;
    public ImageView picView;
    public ProgressBar picProgress;
    public TextView dateText;
    /**
     * Parsed JSON of the item this row currently shows. getView replaces it on each bind, and the
     * text and number watchers write "elevalue" into it.
     */
    public JSONObject elevalueJson;
}
