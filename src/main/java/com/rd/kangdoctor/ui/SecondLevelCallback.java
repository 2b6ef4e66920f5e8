/*
 * Listener told which ValueOption the user picked from the second-level menu popup.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ValueOption;

public interface SecondLevelCallback {
    public void onSecondLevelSelected(ValueOption option);
}
