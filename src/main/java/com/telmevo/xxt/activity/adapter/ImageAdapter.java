/*
 * Fills a GridView with title entries, each showing an image loaded from the entry's title image
 * with its title name beneath. getCount covers the whole list. getView inflates a new jkctypeimage
 * view on every call instead of using the recycled convertView.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.jkcenterTitleTyleDto;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView 通用适配器
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * One loader per adapter, shared by every item.
	 */
	private XUtilsImageLoader loader;
	private Context myContext;
	private PackageManager pm;
	private Context mContext;
	private List<jkcenterTitleTyleDto> list = new ArrayList<jkcenterTitleTyleDto>();
	/**
	 * Public page-size constant of five items.
	 */
	public static final int APP_PAGE_SIZE = 5;

	public ImageAdapter(Context context, List<jkcenterTitleTyleDto> mlist, int page) {
		myContext = context;
		list = mlist;
		loader = new XUtilsImageLoader(context);
		int start = page * APP_PAGE_SIZE;
		int end = start + APP_PAGE_SIZE;
		System.out.println(start+"=="+"page"+"=="+end);
		System.out.println(list.size()+"===list.size()");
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
		// Because convertView is not used, each call creates a fresh view and does fresh lookups,
		// so every item starts from the layout's defaults.
		View itemView = LayoutInflater.from(myContext).inflate(R.layout.jkctypeimage, null);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.jkctypeimage_iv);
		TextView tv =(TextView) itemView.findViewById(R.id.jkctypeimage_tv);
		LinearLayout layout =(LinearLayout) itemView.findViewById(R.id.jkctypeimage_ll);
		// position must be below list.size(), which getCount guarantees for calls the grid makes.
		jkcenterTitleTyleDto Dto= list.get(position);
		loader.display(imageView, Dto.getTitleimage());
		tv.setText(Dto.getTitlename());
		System.out.println(Dto.getTitlename()+"====Dto.getTitlename()");
		return itemView;
	}

}
