/*
 * Receives the date chosen in the picker and copies it into three places: the row's date text, the
 * item's value, and the "elevalue" key of the item's JSON text.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

import com.rd.kangdoctor.dialog.OnDateSelectedListener;
import com.rd.kangdoctor.model.CallDetail;
import com.rd.kangdoctor.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DateSelectListener implements OnDateSelectedListener {
    final SuifangCardAdapter adapter;
    private final TextView dateText;
    private final CallDetail item;

    DateSelectListener(SuifangCardAdapter adapter, final TextView dateText, final CallDetail item) {
        this.adapter = adapter;
        this.dateText = dateText;
        this.item = item;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // The parts are joined with dashes exactly as the picker delivers them. This is the same
        // dash-separated form that showDatePicker splits when it reopens the dialog.
        String result = year + "-" + month + "-" + day;
        dateText.setText(result);
        item.setValue(result);
        if(!StringUtil.isEmpty(result)){
            item.setHasValue(true);
        }
        try {
            // The JSON is parsed again from the item's own text, not taken from a row holder, so
            // only this item's JSON is changed.
            JSONObject json = new JSONObject(item.getJson());
            json.put("elevalue", result);
            item.setJson(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
