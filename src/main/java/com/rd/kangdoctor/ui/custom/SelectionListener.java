/*
 * Called with a picker entry's index and text once that entry is selected.
 */
package com.rd.kangdoctor.ui.custom;

public interface SelectionListener {
    public void onItemSelected(int id, String text);
}
