/*
 * Refreshes the diagnosis list in BasicIllness_Act from messages posted to this handler. Message
 * codes 22 and 23 each replace the activity's diagnoses with the serialized list stored under
 * "list", tell diagnosisAdapter to redraw, and switch between the list and its empty placeholder.
 * The handler is built with the default constructor, so it binds to the looper of the thread that
 * creates it; the view updates therefore need that thread to own the views.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class BasicIllnessHandler extends Handler {
    final BasicIllness_Act basicIllnessAct;

    BasicIllnessHandler(BasicIllness_Act basicIllnessAct) {
        this.basicIllnessAct = basicIllnessAct;
    }
    /**
     * The raw List cast is unchecked, so the bundle's "list" entry must be a serializable List
     * whose elements match what diagnoses holds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 22:
                //诊断列表
                basicIllnessAct.diagnoses.clear();
                List diagnoses_list = (List) data.getSerializable("list");
                basicIllnessAct.diagnoses.addAll(diagnoses_list);
                basicIllnessAct.diagnosisAdapter.notifyDataSetChanged();
                System.out.println("ywzl_list"+basicIllnessAct.treatments.size());
                // With an empty result, noDiagnosisView becomes VISIBLE and diagnosisList becomes
                // GONE; with one or more diagnoses it is the reverse.
                if(basicIllnessAct.diagnoses.size()>0){
                    basicIllnessAct.noDiagnosisView.setVisibility(View.GONE);
                    basicIllnessAct.diagnosisList.setVisibility(View.VISIBLE);
                }else{
                    basicIllnessAct.noDiagnosisView.setVisibility(View.VISIBLE);
                    basicIllnessAct.diagnosisList.setVisibility(View.GONE);
                }
                break;
            // Code 23 runs the same replacement and visibility steps as code 22.
            case 23:
                //诊断列表
                basicIllnessAct.diagnoses.clear();
                List diagnoses_list2 = (List) data.getSerializable("list");
                basicIllnessAct.diagnoses.addAll(diagnoses_list2);
                basicIllnessAct.diagnosisAdapter.notifyDataSetChanged();
                System.out.println("ywzl_list"+basicIllnessAct.treatments.size());
                if(basicIllnessAct.diagnoses.size()>0){
                    basicIllnessAct.noDiagnosisView.setVisibility(View.GONE);
                    basicIllnessAct.diagnosisList.setVisibility(View.VISIBLE);
                }else{
                    basicIllnessAct.noDiagnosisView.setVisibility(View.VISIBLE);
                    basicIllnessAct.diagnosisList.setVisibility(View.GONE);
                }
                break;
        }
    }
}
