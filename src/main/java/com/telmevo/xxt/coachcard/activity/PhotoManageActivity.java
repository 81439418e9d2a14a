/*
 * Manages the coach card's photos: it fetches the list from the server, shows it in a grid, opens
 * a viewer on tap and deletes a photo after a confirm dialog. photos is the shared model.
 * requestPhotos replaces it on each onResume, and delete removes one entry by position.
 * PhotoAdapter and the item click both read it. Request values are sent through Secret.encode, and
 * replies are parsed only after Secret.decrypt.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名片照片管理：列出已上传的名片照片（CoachInfo.GetP_Photo），点图看大图，点角标删除
 * （CoachInfo.UpdataDelP_Photo）；标题栏“添加”进入 UploadImagActivity（info "P"：只上传，不显示发布/跳过）。
 * 每次回到本页重新加载列表。
 */
public class PhotoManageActivity extends BaseActivity1 {
	/**
	 * Map key and JSON field for a photo's server id, which the delete request sends.
	 */
	private static final String PHOTO_ID = "ID";
	/**
	 * Map key and JSON field for the photo's image address, used by both the grid and the viewer.
	 */
	private static final String PHOTO_URL = "ImagesUrl";
	private GridView gridView;
	private ImageView nothing;
	private PhotoAdapter adapter;
	/**
	 * One map per photo holding only ID and ImagesUrl, in server order; grid positions index
	 * straight into it.
	 */
	private List<Map<String, String>> photos = new ArrayList<Map<String, String>>();
	private AsyncHttpClient httpClient;
	private XUtilsImageLoader loader;
	private Dialog progressdialog;
	/**
	 * Screen width in pixels, read once; it sizes the grid cells and the confirm dialog.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.photo_manage_activity);
		setTitle("照片管理");
		goBack(this);
		httpClient = new AsyncHttpClient();
		loader = new XUtilsImageLoader(this);
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		// Created once here and shown again by every requestPhotos call.
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		submit();
		submit.setText("添加");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), UploadImagActivity.class).putExtra("info", "P"));
			}
		});
		initView();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.photo_grid);
		nothing = (ImageView) findViewById(R.id.nothing);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// All addresses go to the viewer along with the tapped index, so it opens on that
				// photo within the full set.
				ArrayList<String> urls = new ArrayList<String>();
				for (int i = 0; i < photos.size(); i++) {
					urls.add(photos.get(i).get(PHOTO_URL));
				}
				Intent intent = new Intent(getApplicationContext(), ImageShowActivity.class);
				intent.putExtra("imgs", urls);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up photos added in UploadImagActivity when the user
		// comes back.
		requestPhotos();
	}

	/**
	 * 获取名片照片列表
	 */
	private void requestPhotos() {
		progressdialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserId", Secret.encode(SystemParamShared.getString("uid")));
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.GetP_Photo", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(Secret.decrypt(content));
							// Only code 10001 is read as a list; any other code keeps the current
							// photos and shows the failure toast.
							if (object.optInt("code") == 10001) {
								JSONArray array = object.optJSONArray("body");
								// The list is cleared only once a usable body has arrived, so a
								// failed reload leaves the previous grid in place.
								photos.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.optJSONObject(i);
									Map<String, String> map = new HashMap<String, String>();
									map.put(PHOTO_ID, item.optString(PHOTO_ID));
									map.put(PHOTO_URL, item.optString(PHOTO_URL));
									photos.add(map);
								}
								// The placeholder image appears only when the server returned no
								// photos.
								nothing.setVisibility(photos.size() == 0 ? View.VISIBLE : View.GONE);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(getApplicationContext(), "照片加载失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse or decrypt failure is reported the same way as a bad code.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "照片加载失败", Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "网络超时,数据加载失败", Toast.LENGTH_LONG).show();
						super.onFailure(error, content);
					}
				});
	}

	/** 删除前确认 */
	private void confirmDelete(final int position) {
		final Dialog twoDoalog = ScreenUtils.TwoDialog(this, "是否确认删除该照片？");
		LinearLayout layout = (LinearLayout) twoDoalog.findViewById(R.id.two_dialog_ll);
		ViewGroup.LayoutParams param = layout.getLayoutParams();
		// The dialog takes two thirds of the screen width, for example 720 px on a 1080 px screen.
		param.width = width * 2 / 3;
		layout.setLayoutParams(param);
		twoDoalog.findViewById(R.id.two_dialog_bt_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				twoDoalog.dismiss();
				// The dialog is closed before the request starts; delete shows its own progress
				// dialog.
				delete(position);
			}
		});
		twoDoalog.findViewById(R.id.two_dialog_bt_diss).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				twoDoalog.dismiss();
			}
		});
		twoDoalog.show();
	}

	/**
	 * 删除一张名片照片：body 为正数即删除成功
	 */
	private void delete(final int position) {
		final Dialog dialog = ScreenUtils.showProgressDialog(this, "照片删除中···");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// The id is taken from the position at the time of the request and sent encoded.
		params.put("Id", Secret.encode(photos.get(position).get(PHOTO_ID)));
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.UpdataDelP_Photo", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(Secret.decrypt(content));
							// A positive body means the photo was deleted; zero, a negative value
							// or a missing field (optInt gives 0) counts as failure.
							if (object.optInt("body") > 0) {
								Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
								// The local entry is dropped by the same position instead of
								// reloading from the server.
								photos.remove(position);
								nothing.setVisibility(photos.size() == 0 ? View.VISIBLE : View.GONE);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "网络超时，删除失败", Toast.LENGTH_LONG).show();
						super.onFailure(error, content);
					}
				});
	}

	/** 格子与 UploadImagActivity 共用 upload_img_item：图片 + 右上角删除 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflated against parent without attaching, so the item gets layout params for
				// the resize below.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.upload_img_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.upload_img_item);
				holder.delete = (ImageView) convertView.findViewById(R.id.upload_img_item_dele);
				holder.rl = (RelativeLayout) convertView.findViewById(R.id.upload_img_item_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 一行四张，扣除左右与间隔的边距
			ViewGroup.LayoutParams rlParams = holder.rl.getLayoutParams();
			// Example: 1080 px wide at density 3 makes 25 dp equal 75 px, so (1080 - 75) / 4 = 251
			// px per square cell.
			int size = (width - ScreenUtils.dip2px(getApplicationContext(), 25)) / 4;
			rlParams.width = size;
			rlParams.height = size;
			holder.rl.setLayoutParams(rlParams);
			loader.display(holder.image, photos.get(position).get(PHOTO_URL));
			// The listener is set on every bind so a recycled cell deletes the photo now at its
			// position.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDelete(position);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			ImageView delete;
			RelativeLayout rl;
		}
	}
}
