/*
 * Lists coach ranking entries and fills each recycled row with rank, name, number, school short
 * name and vote count. A head portrait is loaded into each row through xUtils BitmapUtils. upData
 * swaps in a new list and redraws, and getCount, getItem and getView all read whichever list is
 * current.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solnelor.xxt.news.entity.CoachRankEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.view.CircularImage;

import java.util.List;

public class EvCoachAdapter extends BaseAdapter {
	private Context context;
	private List<CoachRankEntity> rankEntities;
	private BitmapUtils bitmapUtils;

	public EvCoachAdapter(Context context, List<CoachRankEntity> rankEntities) {
		super();
		this.context = context;
		this.rankEntities = rankEntities;
		// One BitmapUtils serves the whole adapter. The same drawable shows while a head image
		// loads and when loading fails. RGB_565 stores two bytes per pixel without alpha, which
		// keeps decoded bitmaps small.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.coach_head_man);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.coach_head_man);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * Replaces the list reference outright, so the caller's list becomes the backing list. It must
	 * not be null, because getCount reads its size.
	 */
	public void upData(List<CoachRankEntity> listdata) {
		this.rankEntities = listdata;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rankEntities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return rankEntities.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ev_coach_item, null);
			holder.rank = (TextView) convertView.findViewById(R.id.item_ev_coach_no);
			holder.name = (TextView) convertView.findViewById(R.id.item_ev_coach_name);
            holder.number = (TextView) convertView.findViewById(R.id.item_ev_coach_number);
			holder.scName = (TextView) convertView.findViewById(R.id.item_ev_coach_school_name);
			holder.count = (TextView) convertView.findViewById(R.id.item_ev_coach_count);
			holder.vote = (TextView) convertView.findViewById(R.id.item_ev_coach_vote);
			holder.headImg = (CircularImage) convertView.findViewById(R.id.item_ev_coach_imge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CoachRankEntity temp = rankEntities.get(position);
		// Joining with a string makes setText receive text; a bare int argument would be taken as
		// a string resource id.
		holder.rank.setText(temp.getFid() + "");
        holder.name.setText(temp.getCoachName());
        holder.number.setText(temp.getNumber());
		holder.scName.setText(temp.getShortName());
		// The vote count is followed by a fixed suffix character.
		holder.count.setText(temp.getScount() + "票");
		bitmapUtils.display(holder.headImg, temp.getHeadPortrait());
		return convertView;
	}
	class ViewHolder {
		TextView rank;
		TextView vote;
		TextView name;
        TextView number;
		TextView scName;
		TextView count;
		CircularImage headImg;

	}
}
