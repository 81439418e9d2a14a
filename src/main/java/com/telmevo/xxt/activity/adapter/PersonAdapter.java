/*
 * Renders menu rows from a list of maps, each giving an icon resource and a label. Two extra
 * markers are added: a read-status label on the second row, controlled by isread, and a "new" icon
 * on the row labelled 教练名片. ChangeStatu sets isread and redraws, which changes only the second
 * row.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonAdapter extends BaseAdapter {
	/**
	 * Each map must hold an Integer drawable id under "itemImage" and a String under "itemText";
	 * other types fail the casts in getView.
	 */
	private ArrayList<HashMap<String, Object>> lstImageItem;
	private Context context;
	private boolean isread;
	 

	public void ChangeStatu(boolean misread) {
		this.isread = misread;
		this.notifyDataSetChanged();
	}

	public PersonAdapter(ArrayList<HashMap<String, Object>> lstImageItem,
			Context context, boolean isread) {
		super();
		this.lstImageItem = lstImageItem;
		this.context = context;
		this.isread = isread;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.persion_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.person_Icon);
			holder.titleItem = (TextView) convertView
					.findViewById(R.id.person_Name);
			holder.isread = (TextView) convertView
					.findViewById(R.id.person_isreda);
			holder.new_icon = (ImageView) convertView
					.findViewById(R.id.person_new_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource((Integer) lstImageItem.get(position).get(
				"itemImage"));
		holder.titleItem.setText((String) lstImageItem.get(position).get(
				"itemText"));
		// Only position 1 can show the read label. Every other row hides it explicitly, because a
		// recycled row may still carry a visible one.
		if (position == 1) {

			if (isread) {
				holder.isread.setVisibility(View.VISIBLE);
			} else {
				holder.isread.setVisibility(View.GONE);
			}
		} else {
			holder.isread.setVisibility(View.GONE);
		}
		// Compares the raw map value with equals, so a missing key simply hides the icon.
		if ("教练名片".equals(lstImageItem.get(position).get("itemText"))) {
			holder.new_icon.setVisibility(View.VISIBLE);
		} else {
			holder.new_icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView titleItem;
		TextView isread;
		ImageView new_icon;
	}
}
