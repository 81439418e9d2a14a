/*
 * Shows the images of one album, passed as the "imagelist" extra, in a grid. A tap toggles an
 * item's selection, which is kept both in the ImageItem's isSelected flag and in the local
 * selected path list. The nine-image cap counts the paths already in Bimp.drr plus this screen's
 * picks. Every exit replies with the request's "result" number as its result code: the done button
 * first appends the picks to Bimp.drr and sends statu "1", while the back key and the title-bar
 * arrow send statu "0" and leave Bimp.drr untouched.
 */
package com.telmevo.xxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.util.Bimp;
import com.telmevo.xxt.util.ImageItem;
import com.telmevo.xxt.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图第二步：一个相册里的图片。点“完成”把选中的路径加入 Bimp.drr（总数不超过 9 张），
 * 以 "result" 作结果码返回 statu=1；返回键回到相册列表（statu=0，调用方重新打开 TestPicActivity）
 */
public class ImageGridActivity extends BaseActivity1 {

	/**
	 * The value of the "result" extra, defaulting to 0; it is echoed back as the result code on
	 * every exit in place of RESULT_OK.
	 */
	private int result;
	private List<ImageItem> dataList;
	/**
	 * Holds only the paths picked on this screen; they reach Bimp.drr only when the done button is
	 * pressed.
	 */
	private List<String> selected = new ArrayList<String>();
	private GridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_image_grid);
		setTitle("选择图片");
		goBack(this);
		submit();
		result = getIntent().getIntExtra("result", 0);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		submit.setText("完成");

		// Assigned after goBack(this), so that the arrow reports statu "0" through backToAlbums.
		goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToAlbums();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appended in pick order. An item deselected before done was already removed from
				// selected, so only the current picks are added.
				for (String path : selected) {
					Bimp.drr.add(path);
				}
				Intent intent = new Intent();
				intent.putExtra("statu", "1");
				setResult(result, intent);
				XXTApplication.goBack(ImageGridActivity.this);
			}
		});

		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item.imagePath);
				} else if (Bimp.drr.size() + selected.size() < 9) {
					item.isSelected = true;
					selected.add(item.imagePath);
				} else {
					ScreenUtils.ShowToast(ImageGridActivity.this, "最多选择9张图片");
				}
				// Counts this screen's picks only, e.g. "完成(2)", not the total that includes
				// Bimp.drr.
				submit.setText(selected.size() == 0 ? "完成" : "完成(" + selected.size() + ")");
				// Redraws the grid so the tick overlay follows the toggled isSelected flag.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same path as the arrow and reports statu "0".
		backToAlbums();
	}

	/** 不选了，回到相册列表 */
	private void backToAlbums() {
		Intent intent = new Intent();
		intent.putExtra("statu", "0");
		setResult(result, intent);
		XXTApplication.goBack(this);
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_image_grid,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageItem item = dataList.get(position);
			// Loads the image from its local file path, cropped to fill the cell.
			Glide.with(ImageGridActivity.this).load(new File(item.imagePath)).centerCrop().into(holder.image);
			// Set on every bind because a recycled convertView may come from a selected cell.
			holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			ImageView selected;
		}
	}
}
