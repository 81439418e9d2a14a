/*
 * Pages through the bitmaps in Bimp.bmp, starting at the "ID" extra, and deletes the page in view.
 * A delete removes the same index from Bimp.bmp and Bimp.drr and decrements Bimp.max; when the
 * last image goes, all three are reset and the screen closes. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt after a delete.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.util.Bimp;
import com.telmevo.xxt.util.FileUtils;

import java.io.File;

/**
 * 已选图片的大图预览（从 "ID" 位置开始左右翻），可删除当前这张
 */
public class PhotoActivity extends BaseActivity1 {

	private ViewPager pager;
	private PhotoPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_photo);
		setTitle("预览");
		goBack(this);

		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PhotoPagerAdapter();
		pager.setAdapter(adapter);
		// Called after setAdapter so the pager knows the page count; ViewPager clamps an index
		// that is past the end.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));

		findViewById(R.id.photo_bt_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(pager.getCurrentItem());
			}
		});
	}

	/** 删掉第 position 张：Bimp.drr/bmp 同位置移除，max 减一，连同 FileUtils 临时目录里的缩图 */
	private void delete(int position) {
		// With one bitmap left, the whole selection is reset and the screen closes instead of
		// showing an empty pager.
		if (Bimp.bmp.size() == 1) {
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			FileUtils.deleteDir();
			XXTApplication.goBack(this);
			return;
		}
		String path = Bimp.drr.get(position);
		// Takes the file name between the last "/" and the last "."; for "/a/b/img_1.jpg" this
		// gives "img_1", so the file removed is "img_1.JPEG" under FileUtils.SDPATH.
		String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
		FileUtils.deleteFile(new File(FileUtils.SDPATH, newStr + ".JPEG"));
		// The same index is removed from both lists so that position i still names the same image
		// in each.
		Bimp.bmp.remove(position);
		Bimp.drr.remove(position);
		Bimp.max--;
		// Since getItemPosition returns POSITION_NONE, this drops every page and rebuilds them
		// from the shortened list.
		adapter.notifyDataSetChanged();
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PhotoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page shows the cached bitmap directly; no decoding happens here.
			imageView.setImageBitmap(Bimp.bmp.get(position));
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view object itself, because after a delete the position may no longer
			// match the page.
			container.removeView((View) object);
		}

		/** 删除后让 ViewPager 重新生成各页 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
