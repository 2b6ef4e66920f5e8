/*
 * Keeps a card item in step with its number field. After each edit, the typed text becomes the
 * item's value and the "elevalue" entry of the row's JSON.
 */
package com.rd.kangdoctor.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.rd.kangdoctor.model.CallDetail;
import com.rd.kangdoctor.util.StringUtil;

import org.json.JSONException;

class NumInputWatcher implements TextWatcher {
    final SuifangCardAdapter adapter;
    private CardViewHolder holder;

    public NumInputWatcher(SuifangCardAdapter adapter, CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // The item is looked up by the position tag at the moment of the change, not at
        // construction, so a recycled row writes to the item it shows now.
        int position = (Integer) holder.numEdit.getTag();
        CallDetail item = (CallDetail) adapter.items.get(position);
        item.setValue(str);
        // Clearing the field does not reset hasValue here. getView recomputes hasValue from the
        // value on the next bind.
        if(!StringUtil.isEmpty(str)){
            item.setHasValue(true);
        }
        try {
            holder.elevalueJson.put("elevalue", str);
            item.setJson(holder.elevalueJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
}
