/*
 * Shows a list of entries fetched once when the screen opens; each entry has a background picture,
 * a remark and a small picture that can be enlarged. onCreate stacks a ListView and a hidden
 * empty-state image in a RelativeLayout, creates a progress dialog and calls requestData. The
 * response handler copies each element of the JSON body into a string map in data and notifies
 * InsureAdapter. Tapping a row opens PublicWebViewActivity with that row's "Url", and tapping the
 * small picture calls ShowImgDialog.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsureActivity extends BaseActivity1 {
	private ListView listView;
	private ImageView nothing;
	private Dialog dialog;
	private AsyncHttpClient httpClient;
	/**
	 * Each map holds the keys BackGroundUrl, Remark, PicUrl and Url; entries are added only in
	 * requestData.
	 */
	private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private InsureAdapter adapter;
	private XUtilsImageLoader loader;
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rLayout = new RelativeLayout(this);
		rLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		rLayout.setBackgroundColor(getResources().getColor(R.color.whites));

		listView = new ListView(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		listView.setDividerHeight(0);
		listView.setDivider(null);
		nothing = new ImageView(this);
		rLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		rLayout.addView(listView);
		rLayout.addView(nothing);
		this.setChildContentView(rLayout);
		// The empty-state image stays hidden until a response decides whether any entries exist.
		nothing.setVisibility(View.GONE);
		goBack(this);
		this.setTitle("不过包赔");
		width=ScreenUtils.getScreenWidth(this.getApplicationContext());
		// The dialog is created once here, shown by requestData and dismissed by either callback
		// if it is still showing.
		dialog = ScreenUtils.showProgressDialog(this, "正在加载数据···");
		httpClient = new AsyncHttpClient();
		adapter = new InsureAdapter();
		listView.setAdapter(adapter);
		loader = new XUtilsImageLoader(getApplicationContext());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// No header views are added to this ListView, so position is used directly as the
				// data index.
				HashMap<String, String> map=(HashMap<String, String>) adapter.getItem(position);
				Intent intent=new Intent(getApplicationContext(),PublicWebViewActivity.class);
				intent.putExtra("url", map.get("Url"));
				intent.putExtra("title", "不过包赔");
				startActivity(intent);
			}
		});
		requestData();
	}

	private void requestData() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient.post("http://api.carnews.example:8082/DataApi.ashx?FunName=LoginInfo.GetAdvertising",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(content);
							// The body is read only when code is 10001. optString yields an empty
							// string for a missing field, so each map gets all four keys.
							if (object.optInt("code") == 10001) {
								JSONArray arr = object.optJSONArray("body");
								for (int i = 0; i < arr.length(); i++) {
									JSONObject item = arr.optJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("BackGroundUrl",
											item.optString("BackGroundUrl"));
									map.put("Remark", item.optString("Remark"));
									map.put("PicUrl", item.optString("PicUrl"));
									map.put("Url", item.optString("Url"));
									data.add(map);
								}
								adapter.notifyDataSetChanged();
								// The adapter is notified first, then the empty-state image
								// follows the size of data.
								if(data.size()==0){
									nothing.setVisibility(View.VISIBLE);
								}else{
									nothing.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// On a parse error, the empty-state image is shown only if nothing was
							// loaded earlier.
							if (data.size() == 0) {
								nothing.setVisibility(View.VISIBLE);
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					};
				});
	}

	class InsureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {

			return data.get(arg0);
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
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.insure_item, null);
				holder.tx = (TextView) convertView
						.findViewById(R.id.insure_text);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.insure_qr_img);
				holder.bg = (ImageView) convertView
						.findViewById(R.id.insure_bg_img);
				// Sizes are set only when a row is first inflated, since width does not change.
				// The background is the screen width less 20dp, with a 678:278 ratio, and the
				// small picture is a square a third of that height. At 1080 px and 20dp = 60 px:
				// 1020 by 418 px, and a 139 px square.
				ViewGroup.LayoutParams parems = holder.bg.getLayoutParams();
				int mw = width
						- ScreenUtils.dip2px(getApplicationContext(), 20);
				int mh = mw * 278 / 678;
				parems.width = mw;
				parems.height = mh;
				holder.bg.setLayoutParams(parems);
				ViewGroup.LayoutParams imparems = holder.imageView.getLayoutParams();
				imparems.width = mh / 3;
				imparems.height = mh / 3;
				holder.imageView.setLayoutParams(imparems);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The item is final so the click listener can capture it. The listener is set again on
			// every bind, so a recycled row enlarges its current entry's picture.
			final HashMap<String, String> item = data.get(position);
			holder.tx.setText(item.get("Remark"));
			loader.display(holder.bg, item.get("BackGroundUrl"));
			loader.display(holder.imageView, item.get("PicUrl"));
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ShowImgDialog(item.get("PicUrl"));
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tx;
			ImageView imageView, bg;
		}
	}
	
	/**
	 * Opens a dialog holding a square image four fifths of the screen width (864 px on a 1080 px
	 * screen), loaded from url by the shared loader; tapping the image closes the dialog.
	 */
	public void ShowImgDialog(String url) {
		final Dialog mdialog = new Dialog(this, R.style.MyDialog);
		ImageView imageView = new ImageView(this);
		mdialog.setContentView(imageView);
		ViewGroup.LayoutParams imparems = imageView.getLayoutParams();
		imparems.width = width * 4 / 5;
		imparems.height = width * 4 / 5;
		imageView.setLayoutParams(imparems);
		loader.display(imageView, url);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mdialog.dismiss();
			}
		});
		mdialog.show();
	}
}
