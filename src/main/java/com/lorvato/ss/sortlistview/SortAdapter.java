/*
 * Feeds SortModel rows into a list view, showing the letter header only on the first row of each
 * run of equal sort letters. The list must already be sorted by letter, or the same header appears
 * more than once.
 */
package com.lorvato.ss.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvato.ss.view.R;

import java.util.List;

/**
 * 城市列表适配器：每组第一行显示字母标题 catalog
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private final Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 换成新的（例如过滤后的）列表并刷新 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two text views are cached in a holder; a recycled row
		// reuses the holder from its tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SortModel model = list.get(position);
		String letters = model.getSortLetters();
		// Example: letters A, A, B show headers on rows 0 and 2 only. The GONE branch matters
		// because a recycled row may still show an old header.
		if (position == 0 || !letters.equals(list.get(position - 1).getSortLetters())) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(letters);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(model.getName());
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
