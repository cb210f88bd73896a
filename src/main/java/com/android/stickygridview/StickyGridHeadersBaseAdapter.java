/*
 * Extends ListAdapter with three header methods: a header view for a position, the number of
 * headers, and a count for each header.
 */
package com.android.stickygridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	public View getHeaderView(int position, View convertView, ViewGroup parent);
	public int getNumHeaders();
	public int getCountForHeader(int header);

}
