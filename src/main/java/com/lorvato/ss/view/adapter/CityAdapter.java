/*
 * Adapts a list of Citys to rows of the shared item layout, showing only each city's name with the
 * letter header hidden.
 */
package com.lorvato.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvato.ss.view.R;
import com.lorvato.ss.vo.Citys;

import java.util.List;

/**
 * 城市列表：每行显示城市名（布局 item 的 title）
 */
public class CityAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<Citys> list;

	public CityAdapter(Context context, List<Citys> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Replaces the list reference, not its contents, so later changes to the old list no longer
	 * show.
	 */
	public void setData(List<Citys> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, parent, false);
			// The header is hidden once at inflation; a recycled view was inflated here too, so it
			// is already hidden.
			convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).city);
		return convertView;
	}
}
