/*
 * Applies time-range messages to the adapter's beginTime and endTime: code 14 copies both strings
 * from the bundle, code 15 sets a one-month range ending today, and any other code changes
 * nothing.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.util.DateUtils;

import java.util.Calendar;

class TimeRangeHandler extends Handler {
	final FollowAdapter adapter;
	TimeRangeHandler(FollowAdapter adapter) {
		super();
		this.adapter=adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
		case 14: //当选择了一个时间段时
			adapter.beginTime = b.getString("begintime");
			adapter.endTime = b.getString("endtime");
			break;
		case 15:
			//当没有选择一个时间段的时候
			long nowMillis = DateUtils.getNowMillis();
			adapter.endTime = DateUtils.formatDate(nowMillis / 1000L);//得到结束日期
			
			//得到开始日期,即当前时间的前一个月
			Calendar ca = Calendar.getInstance();
			ca.setTimeInMillis(DateUtils.parseDate(DateUtils.formatDate(nowMillis/1000L)).getTime());
			// Calendar clamps the day when the earlier month is shorter, so day 31 becomes day 30
			// of a 30-day previous month.
			ca.add(Calendar.MONTH, -1);
		    long millis = ca.getTime().getTime();
			adapter.beginTime = DateUtils.formatDate(millis/1000L);
			break;
		default:
			break;
		}
	}
}
