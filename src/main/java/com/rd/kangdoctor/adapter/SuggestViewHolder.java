/*
 * Keeps one SuggestAdapter row's views, stored as the row's tag so recycled rows skip
 * findViewById, and holds the adapter that created it.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SuggestViewHolder {
	public TextView seqIdView;
	public TextView caNameView;
	public TextView createAtView;
	public TextView statusView;
	public TextView suggestView;
	public TextView suggestsView;
	public ImageView flagView;
	public View lineView;
	final SuggestAdapter adapter;
	public SuggestViewHolder(SuggestAdapter suggestAdapter) {
		adapter = suggestAdapter;
	}
}
