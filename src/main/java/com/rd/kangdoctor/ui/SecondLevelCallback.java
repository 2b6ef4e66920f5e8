package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ValueOption;

public abstract interface SecondLevelCallback {
    /**
     * Receives the option picked in SecondLevelMenuPopup.
     */
    public abstract void onSecondLevelSelected(ValueOption paramValueOption);
}
