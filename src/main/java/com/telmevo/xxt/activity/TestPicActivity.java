/*
 * Lists the device's image albums so the user can pick one, then returns that album's images to
 * the caller. onCreate reads the caller's result code and builds the album list once through
 * getImageBuckets. It hands that list to BucketAdapter for display. Tapping a row puts that
 * album's image list into the result and finishes. Albums and their images all come from a single
 * MediaStore query sorted newest first.
 */
package com.telmevo.xxt.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ImageBucket;
import com.telmevo.xxt.util.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选图第一步：相册列表。选中一个相册后以调用方给的 "result" 作结果码，
 * 把该相册的图片列表放在 "imagelist" 里返回
 */
public class TestPicActivity extends BaseActivity1 {

	/**
	 * Result code passed back with setResult; it comes from the "result" extra and is 0 when the
	 * caller gave none.
	 */
	private int result;
	private List<ImageBucket> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_image_bucket);
		setTitle("相册");
		goBack(this);
		result = getIntent().getIntExtra("result", 0);
		dataList = getImageBuckets();

		ListView listView = (ListView) findViewById(R.id.image_bucket_list);
		listView.setAdapter(new BucketAdapter());
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The album's list travels as a Serializable extra; getImageBuckets builds each
				// one as an ArrayList.
				intent.putExtra("imagelist", (Serializable) dataList.get(position).imageList);
				setResult(result, intent);
				finish();
			}
		});
	}

	/** 查询系统图库，按所在相册（BUCKET）分组，新图在前 */
	private List<ImageBucket> getImageBuckets() {
		// Insertion-ordered map keyed by BUCKET_ID; because rows arrive newest first, albums end
		// up ordered by their newest image.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				ImageBucket bucket = buckets.get(bucketId);
				// The first row seen for an album creates its bucket, taking the display name from
				// that row.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				item.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				bucket.imageList.add(item);
				// count grows with every added item, so it always equals imageList.size().
				bucket.count++;
			}
			cursor.close();
		}
		// Empty when the query returns null or finds no images.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	class BucketAdapter extends BaseAdapter {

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
			// Child views are looked up only for a newly inflated row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.item_image_bucket,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageBucket bucket = dataList.get(position);
			// The cover is the album's first item, which is its newest image; every bucket holds
			// at least one, since a bucket is only created while an item is being added.
			Glide.with(TestPicActivity.this).load(new File(bucket.imageList.get(0).imagePath)).centerCrop()
					.into(holder.image);
			holder.name.setText(bucket.bucketName);
			// Shown as, for example, "(12)" for twelve images.
			holder.count.setText("(" + bucket.count + ")");
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView name;
			TextView count;
		}
	}
}
