/*
 * Feeds a ListView with subtitle strings. A string containing "/" is shown by its file name, and
 * any other string is shown unchanged. The row whose position equals selectedPosition is marked
 * selected and gets a translucent background. setSelectedPosition only stores the index, so the
 * highlight appears the next time rows are drawn.
 */
package com.lorririx.smart.playsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.ui.FormatUtils;

import java.util.ArrayList;

public class SubtitleAdapter extends BaseAdapter {

	/**
	 * The default of -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;
	private Context context;
	private ArrayList<String> items;

	public SubtitleAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subtitle_item_list, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.subtitle_title);
			holder.image = (ImageView) convertView.findViewById(R.id.subtitle_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Strings that contain "/" are treated as paths and shortened by FormatUtils.getFileName.
		// Strings without one, such as labels, are shown as they are.
		String subTitle = items.get(position);
		if (subTitle.contains("/")) {
			subTitle = FormatUtils.getFileName(subTitle);
		}
		// Both branches set the selected state and the background, because a recycled convertView
		// still carries the state of the row it last showed.
		if (position == selectedPosition) {
			holder.title.setSelected(true);
			holder.image.setSelected(true);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.translucent));
		} else {
			holder.title.setSelected(false);
			holder.image.setSelected(false);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		holder.title.setText(subTitle);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ImageView image;
	}

}
