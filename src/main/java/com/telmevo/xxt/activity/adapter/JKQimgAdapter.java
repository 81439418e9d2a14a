/*
 * Shows round images from a list of maps, where each map's "img" value is the image URL. Every
 * getView call inflates a fresh item view and creates a fresh image loader.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;

import java.util.List;
import java.util.Map;

public class JKQimgAdapter extends BaseAdapter {

	private List<Map<String, String>> maps;
	private Context context;

	public JKQimgAdapter(List<Map<String, String>> maps, Context context) {
		super();
		this.maps = maps;
		this.context = context;
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return maps.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =LayoutInflater.from(context).inflate(R.layout.item_jkq_img, null);
		CircularImage img = (CircularImage) view.findViewById(R.id.item_img);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(context);
		// The square side is a tenth of the screen width after 47dp is taken off. On a 1080-pixel
		// screen where 47dp converts to 141 pixels, that is (1080-141)/10 = 93 pixels.
		int imgsize = (width - ScreenUtils.dip2px(context, 47.0F)) / 10;
		Log.e("TAG", "=============" + imgsize);
		params.height = imgsize;
		params.width = imgsize;
		img.setLayoutParams(params);
		XUtilsImageLoader loader = new XUtilsImageLoader(context);
		// One fixed host prefix in the URL is rewritten to another before loading. Each map must
		// hold an "img" entry, because replace is called directly on its value.
		loader.display(img,
				maps.get(position).get("img").replace("http://192.168.0.100:801/", "http://www.app-host.example/"));
		return view;
	}

}
