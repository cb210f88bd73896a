/*
 * Extends ListAdapter so each item position maps to a string header id and to a header view built
 * for that position.
 */
package com.android.stickygridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	public String getHeaderId(int position);

	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
