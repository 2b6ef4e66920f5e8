/*
 * Listener told which ValueOption the user picked from the first-level menu popup.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ValueOption;

public interface FirstLevelCallback {
    public void onFirstLevelSelected(ValueOption option);
}
