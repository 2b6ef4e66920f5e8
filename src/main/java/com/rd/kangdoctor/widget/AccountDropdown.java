/*
 * Wraps one SlideViewToggler built from the account list and its arrow. show toggles the list open
 * or closed, while hide only acts when the list is open.
 */
package com.rd.kangdoctor.widget;

import android.widget.ImageView;
import android.widget.ListView;

import com.rd.kangdoctor.animation.SlideViewToggler;

/**
 * 登录页已保存账号的下拉列表：列表滑下/收起，箭头同时翻转180度。动画由animation.SlideViewToggler完成。
 */
public class AccountDropdown {

	private final SlideViewToggler toggler;

	/**
	 * @param list 账号列表（收起时它和它的父布局都隐藏）
	 * @param arrow 下拉箭头
	 */
	public AccountDropdown(ListView list, ImageView arrow) {
		toggler = new SlideViewToggler(list, arrow);
	}

	/**
	 * 点击箭头：收起时滑下列表，已展开时收起
	 */
	public void show() {
		toggler.toggle();
	}

	/**
	 * 展开时收起，否则什么也不做
	 */
	public void hide() {
		toggler.hideIfShown();
	}
}
