/*
 * Lists diagnosis records, each with a date, a diagnosis text and a delete icon, and handles the
 * result of a delete. On each row bind, getView re-reads the doctor's verify status, registers the
 * adapter as the DeleteRecordLoader's callback and gives the icon a DeleteClickListener. That
 * listener reads verifiedState and context, and ConfirmDeleteClickListener sends the request
 * through deleteLoader. onDeleteResult then removes the matching row, posts the list on the
 * EventBus and shows a toast.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.CaseSummary;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.ui.DeleteCallback;
import com.rd.kangdoctor.ui.DeleteRecordLoader;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustIllnessAdapter extends BaseAdapter implements DeleteCallback{

    private DoctorProfile userInfo;
    private List items;

    Context context;

    /**
     * Copied from the doctor profile on every getView call; DeleteClickListener opens the delete
     * dialog only when it equals 1.
     */
    int verifiedState;

    /**
     * Created once per adapter in the constructor, so every delete goes through the same loader
     * and callback.
     */
    DeleteRecordLoader deleteLoader;

    public CustIllnessAdapter(Context context , List list) {
        this.context = context;
        this.items = list;
        deleteLoader = new DeleteRecordLoader(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustIllnessHolder holder;

        if(convertView == null) {
            holder = new CustIllnessHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cust_illness_act_item , null);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_cust_illness_act_item_date);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_cust_illness_act_item_name);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_cust_illness_act_item_del);

            convertView.setTag(holder);
        }else {
            holder = (CustIllnessHolder)convertView.getTag();
        }

        CaseSummary summary = (CaseSummary) items.get(position);
        holder.dateText.setText(summary.getDate());

        String title = summary.getDiagnosis();
        if(!StringUtil.isEmpty(title)) {
            holder.nameText.setText(title);
        }else {
            holder.nameText.setText("");
        }

        // Read again on every row bind, so a delete tap sees the status as of the most recent
        // getView call.
        userInfo = HealthOptionManager.getInstance().getDoctorProfile();
        verifiedState = userInfo.getVerifyStatus();
        deleteLoader.setCallback(this);

        // A new listener is made on each bind and tied to this row's summary, so a recycled icon
        // deletes the record now shown, not the one it was first bound to.
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(this , summary));

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return convertView;
    }

    /**
     * On success, errmsg holds the deleted record's seqId and is compared with each row's seqId:
     * rows "a", "b", "c" with errmsg "b" remove index 1. On failure, errmsg is parsed as JSON and
     * its "errmsg" field is shown as a toast.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onDeleteResult(boolean result, Object data, String errmsg) {
        if (result) {

            boolean found = false;
            int currentDeletePosition = 0;
            // Only the first row whose seqId matches is removed; if none matches the list stays as
            // it is.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    String id = ((CaseSummary) (items.get(i))).getSeqId();
                    if (id.equals(errmsg)) {
                        found = true;
                        currentDeletePosition = i;
                        break;
                    }
                }
            }

            if (found) {

                items.remove(currentDeletePosition);
                notifyDataSetChanged();
            }

            int count = items.size();
            Bundle b = new Bundle();
            // The list is cast to Serializable, so it must be a Serializable implementation such
            // as ArrayList, or a ClassCastException is thrown.
            b.putSerializable("list", (Serializable) items);

            // The event (23, 0) and the success toast follow even when no row matched, in which
            // case listeners receive the list unchanged.
            EventBus.getInstance().post(23, 0, b);

            ToastUtil.showToast(context , "删除诊断记录成功！");

        } else {
            try {
                JSONObject json = new JSONObject(errmsg);
                ToastUtil.showToast(context, json
                        .optString("errmsg"));
            } catch (JSONException e) {
            }

        }

    }
}
