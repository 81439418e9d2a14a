/*
 * Lists the traffic-sign categories fetched by one POST request, each row showing a name, a
 * picture count and an image. A successful response with code 10001 is parsed into entities and
 * appended to dataInfo, and the adapter is then refreshed. A tap sends the chosen entity, as the
 * extra "data", to ImagDetailActivity, which uses it to fetch that category's images.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solnelor.xxt.news.entity.ImagTranscEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @desc 图标速记
 * 
 */
public class ImageTranscribActivity extends BaseActivity1 {
	private AsyncHttpClient httpClient;
	private ListView list;
	private ImagAdapter adapter;
	//存放主界面内容的集合
	List<ImagTranscEntity> dataInfo = new ArrayList<ImagTranscEntity>();
	private XUtilsImageLoader loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_img_transcrib);
		setTitle("图标速记");
		goBack(this);
		httpClient = new AsyncHttpClient();
		loader=new XUtilsImageLoader(getApplicationContext());
		initView();
	}

	private void initView() {
		list = (ListView) findViewById(R.id.trancsir_list);
		adapter = new ImagAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg,
					long arg3) {
				// A plain ListView with no header views, so the position indexes dataInfo
				// directly.
				ImagTranscEntity item = dataInfo.get(arg);
				startActivity(new Intent(getApplicationContext(), ImagDetailActivity.class).putExtra("data", item));
			}

		});
		// Issued once from onCreate; rows appear only after the response arrives.
		requestImgData();
	}
	/**
	 * 图片交通指示信息的请求
	 */
	public void requestImgData() {
		httpClient
				.post("http://api.example:8082/"
						+ "DataApi.ashx?FunName=Theory_New.GetTrafficSignList&AssName=TK",
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject json) {
								Log.e("TAG", "============" + json.toString());
								// A response with any other code adds nothing, but the list is
								// still refreshed.
								if (10001 == json.optInt("code")) {
									String arr = json.optString("body");
									Gson gson = new Gson();
									Type listType = new TypeToken<List<ImagTranscEntity>>() {
									}.getType();
									List<ImagTranscEntity> temp = gson.fromJson(arr,
											listType);
									// Entries are appended, so a repeated successful request would
									// list each category again.
									for (int i = 0; i < temp.size(); i++) {
										dataInfo.add(temp.get(i));
									}
								}
								adapter.notifyDataSetChanged();
								super.onSuccess(json);
							}

							@Override
							public void onFailure(Throwable arg0) {
								super.onFailure(arg0);
							}
						});
	}
    /**
     * 主界面的数据填充
     */
	class ImagAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataInfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataInfo.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_img_transc, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			ImagTranscEntity item = dataInfo.get(arg0);
			holder.content.setText(item.getTType());
			// Shows the picture count followed by the "张" suffix.
			holder.count.setText(item.getTCount()+"张");
			// Loaded through XUtilsImageLoader rather than Glide, which the grid screen uses.
			loader.display(holder.imageView, item.getTImg());
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView content;
			TextView count;
		}
	}
}
