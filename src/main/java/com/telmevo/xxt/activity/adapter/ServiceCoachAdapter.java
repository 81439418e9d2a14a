/*
 * Fills a grid of service shortcuts. While listImag is empty, it reports five cells drawn from the
 * built-in img and titleInfo arrays. Once listImag holds items, the count, the icons (loaded from
 * their image paths) and the names come from it instead.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelor.xxt.news.entity.IconInfoEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServiceCoachAdapter extends BaseAdapter {
	List<IconInfoEntity.ImagItem> listImag = new ArrayList<IconInfoEntity.ImagItem>();
	private int[] img = { R.drawable.home_item_practice_driving_icon,
			R.drawable.home_item_card_icon,
			R.drawable.home_item_driving_training_icon,
			R.drawable.home_item_period_icon,
			R.drawable.ksdzd};
	private String[] titleInfo = { "约车管理","教练名片","自主约考", "学员课时","课时账单" };
	private Context context;

	public ServiceCoachAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// Five matches the lengths of img and titleInfo, which are both indexed by position in the
		// fallback branch.
		return listImag.size() == 0 ? 5 : listImag.size();
	}

	@Override
	public Object getItem(int position) {
		return listImag.size() == 0 ? null : listImag.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.convenient_item, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.conven_item_img);
		TextView textView = (TextView) convertView
				.findViewById(R.id.conven_item_text);
		android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(context);
		// Square icons at a ninth of the screen width, for example 120 pixels on a 1080-pixel
		// screen.
		params.width = width / 9;
		params.height = width / 9;
		imageView.setLayoutParams(params);
		// A new loader is created on every bind, and it is used only when listImag has items.
		XUtilsImageLoader loader = new XUtilsImageLoader(context);
		if (listImag.size() == 0) {
			imageView.setImageResource(img[position]);
			textView.setText(titleInfo[position]);
		} else {
			loader.display(imageView, listImag.get(position).getImgPath());
			textView.setText(listImag.get(position).getName());
		}
		return convertView;
	}

}
