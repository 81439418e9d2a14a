/*
 * Shows a fixed menu of five note entries, each with an icon from imgs and a title from titles at
 * the same index. getCount uses only imgs, so titles must be at least as long. Rows carry no data
 * objects: getItem returns null and every id is 0.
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
import com.telmevo.xxt.util.ScreenUtils;

public class NotesAdapter extends BaseAdapter {

	Context context;

	private int[] imgs = { R.drawable.note_one, R.drawable.note_two,
			R.drawable.note_three, R.drawable.note_four, R.drawable.note_five};

	private String[] titles = { "车距判断", "档位操作", "灯光", "直行", "指示灯" };
	public NotesAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_analysis, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.conven_item_img);
		TextView textView = (TextView) convertView
				.findViewById(R.id.conven_item_text);
		android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(context);
		// Icons are square at a ninth of the screen width, for example 120 pixels on a 1080-pixel
		// screen; both branches set the same size.
		int mwidth = width / 9;
		if(position == 1){
			params.width = mwidth;
			params.height = mwidth;
		} else {
			params.width = mwidth;
			params.height = mwidth;
		}
		imageView.setLayoutParams(params);
		textView.setText(titles[position]);
		imageView.setImageResource(imgs[position]);
		return convertView;
	}

}
