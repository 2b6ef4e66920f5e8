/*
 * Callback that receives the ShopInfo of the row picked in MailModelPopup.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ShopInfo;

public interface MailModelSelectListener {

	public void onItemSelected(ShopInfo info);
}
