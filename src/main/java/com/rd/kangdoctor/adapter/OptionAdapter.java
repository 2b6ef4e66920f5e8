/*
 * Lists the choices of one single-choice question as radio rows and records the pick into the
 * owning CallDetail. The pick is stored both as the item's value and as "elevalue" in the JSON
 * object handed in by the card adapter. The checked state is never read back from the radio
 * buttons; every getView redraws it from selectedValue.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CallDetail;
import com.rd.kangdoctor.model.CardOption;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选项列表适配器
 * 
 */
public class OptionAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The option value shown as checked. The card adapter passes -1 when the item has no value
     * yet, so no row is checked unless an option's value is -1.
     */
    private int selectedValue;
    private List options;
    private CallDetail item;
    /**
     * JSON object of the owning card row. Each pick writes into it, then replaces the item's JSON
     * text with its serialized form.
     */
    private JSONObject elevalueJson;

    public OptionAdapter(Context context, int selectedValue, List options,
            CallDetail item, JSONObject json) {
        super();
        this.context = context;
        this.selectedValue = selectedValue;
        this.options = options;
        this.item = item;
        this.elevalueJson = json;
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.suifang_card_act_item_select, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_sf_card_item_select);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_sf_card_item_select);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        CardOption option = (CardOption) options.get(position);
        holder.labelText.setText(option.getLabel());
        // Both branches are needed because a recycled row keeps its previous check state.
        if(option.getValue() == selectedValue){
            holder.radioButton.setChecked(true);
        }else {
            holder.radioButton.setChecked(false);
        }
        // The tag is reset on every bind so a click reads the option this row shows now, not the
        // one it was first inflated for.
        holder.radioButton.setTag(option);
        holder.radioButton.setOnClickListener(this);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Example: clicking an option whose value is 2 sets selectedValue to 2, the item value to
        // "2" and elevalue to "2". notifyDataSetChanged then redraws the list so only that row
        // stays checked.
        selectedValue = ((CardOption) v.getTag()).getValue();
        item.setValue(selectedValue+"");
        item.setHasValue(true);
        try {
            elevalueJson.put("elevalue", selectedValue+"");
            item.setJson(elevalueJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
}
