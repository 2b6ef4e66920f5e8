/*
 * Static entry points that wrap a picker view in a BaseDialog and show it. Each single-choice
 * method only picks a title and an options map from the HealthOptionManager singleton, then hands
 * both to showSingle. showNativePlace builds a two-wheel NativePlacePicker instead and reports to
 * AddressSelectListener. On both paths, missing data gives a toast and no dialog. Confirming reads
 * the picker's selection at that moment, calls the listener if it is set, and dismisses.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.View;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.ui.custom.NativePlacePicker;
import com.rd.kangdoctor.ui.custom.SingleTextPicker;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种选项对话框。单项选择都是一个SingleTextPicker滚轮，数据来自HealthOptionManager的字典；
 * 确定时把选中项的编码和文字交给PlanSelectListener。
 */
public class DialogHelper {

	/**
	 * The class has only static methods, and the private constructor keeps it from being
	 * instantiated.
	 */
	private DialogHelper() {
	}

	/**
	 * 性别（字典1006）
	 */
	public static void showGender(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择性别", HealthOptionManager.getInstance().getGenderOptions(), listener, current, isAll);
	}

	/**
	 * 医院
	 */
	public static void showHospital(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择医院", HealthOptionManager.getInstance().getValueMap(), listener, current, isAll);
	}

	/**
	 * 科室（字典1127）
	 */
	public static void showDepartment(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择科室", HealthOptionManager.getInstance().getDepartmentOptions(), listener, current, isAll);
	}

	/**
	 * 职称（字典1126）
	 */
	public static void showDoctorTitle(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择职称", HealthOptionManager.getInstance().getDoctorTitleOptions(), listener, current, isAll);
	}

	/**
	 * 密保问题（字典1125）
	 */
	public static void showKeyProblem(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择密保问题", HealthOptionManager.getInstance().getSecurityQuestionOptions(), listener, current, isAll);
	}

	/**
	 * 民族（字典1014）
	 */
	public static void showNation(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择民族", HealthOptionManager.getInstance().getNationOptions(), listener, current, isAll);
	}

	/**
	 * 婚姻状况（字典1010）
	 */
	public static void showMaritalStatus(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择婚姻状况", HealthOptionManager.getInstance().getMaritalStatusOptions(), listener, current, isAll);
	}

	/**
	 * 文化程度（字典1008）
	 */
	public static void showEducation(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择文化程度", HealthOptionManager.getInstance().getEducationOptions(), listener, current, isAll);
	}

	/**
	 * 职业（字典1040）
	 */
	public static void showJob(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择职业", HealthOptionManager.getInstance().getJobOptions(), listener, current, isAll);
	}

	/**
	 * 回执状态（完成状态）
	 */
	public static void showReceiptStatus(Context context, PlanSelectListener listener, String current, boolean isAll) {
		showSingle(context, "选择回执状态", HealthOptionManager.getInstance().getReceiptStatusOptions(), listener, current, isAll);
	}

	/**
	 * 籍贯：省、市两个滚轮，数据来自RegionDirectory
	 */
	public static void showNativePlace(Context context, final AddressSelectListener listener,
			String provinceName, String cityName) {
		// The picker is built first so its state can be checked. A null selected province is taken
		// to mean the region data has not loaded, and the method returns before any dialog exists.
		final NativePlacePicker picker = new NativePlacePicker(context, provinceName, cityName);
		if (picker.getSelectedProvince() == null) {
			ToastUtil.showToast(context, "地区数据尚未加载");
			return;
		}
		final BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle("选择籍贯");
		dialog.addContentView(picker);
		dialog.setSubmitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Province and city are read when the button is clicked, so they reflect
					// wherever the user left both wheels.
					listener.onSelected(picker.getSelectedProvince(), picker.getSelectedCity());
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 单个滚轮的选择对话框。字典没有加载时只提示，不弹框。
	 */
	private static void showSingle(Context context, String title, Map map,
			final PlanSelectListener listener, String current, boolean isAll) {
		// A null map and an empty map are both covered. In either case no picker or dialog is
		// created and the listener is never called.
		if (map == null || map.isEmpty()) {
			ToastUtil.showToast(context, "选项数据尚未加载");
			return;
		}
		final SingleTextPicker picker = new SingleTextPicker(context);
		// A copy, because setData puts the "不限" entry into the map it is given.
		picker.setData(new HashMap(map), current, isAll);
		final BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(title);
		dialog.addContentView(picker);
		dialog.setSubmitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Passes the selected entry's code and its display text; a null listener makes
					// confirm just close the dialog.
					listener.onSelected(picker.getSelectedValue(), picker.getSelectedText());
				}
				dialog.dismiss();
			}
		});
		// The dialog is shown only after the confirm handler is attached.
		dialog.show();
	}
}
