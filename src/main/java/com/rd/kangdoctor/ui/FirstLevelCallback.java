package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ValueOption;

/**
 * Receives the option picked in FirstLevelMenuPopup.
 */
public abstract interface FirstLevelCallback {
    public abstract void onFirstLevelSelected(ValueOption option);
}
