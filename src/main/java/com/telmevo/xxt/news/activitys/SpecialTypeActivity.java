/*
 * Shows a two-column grid of practice categories fetched from the server for the subject in the
 * "sub" extra, and opens ExamTrainActivity for the tapped one. onCreate builds the grid in code,
 * attaches SpecialAdapter over the shared dataInfo list, then calls Request(). The response
 * handler appends the parsed entries to dataInfo and notifies the adapter, so the grid stays empty
 * until the reply arrives. Tapping a cell reads dataInfo by position and passes type "2", that
 * entry's ID and the subject to the next screen.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.TypeExam;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专项练习
 * 
 */
public class SpecialTypeActivity extends BaseActivity1 {

	private GridView gridView;

	private SpecialAdapter adapter;

	/**
	 * Backing list shared by the adapter and the click listener, so a grid position is also an
	 * index into this list.
	 */
	private List<TypeExam> dataInfo = new ArrayList<TypeExam>();

	private AsyncHttpClient httpClient;

	/**
	 * Subject from the launching intent; Request() sends it and the click handler forwards it, so
	 * it must be set before Request() runs.
	 */
	private String sub;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));

		// With 1px horizontal and vertical spacing and 1px bottom padding, the grid's R.color.bg
		// background shows through as thin lines between the cells.
		gridView = new GridView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setBackgroundColor(getResources().getColor(R.color.bg));
		gridView.setPadding(0, 0, 0, 1);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setNumColumns(2);
		relativeLayout.addView(gridView);
		setChildContentView(relativeLayout);
		setTitle("专项练习");
		goBack(this);

		httpClient = new AsyncHttpClient();

		// The adapter is attached before the request starts, so the notifyDataSetChanged in the
		// reply handler refreshes a grid that is already bound.
		adapter = new SpecialAdapter();
		gridView.setAdapter(adapter);
		sub = getIntent().getStringExtra("sub");
		Request();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// arg2 is the clicked position and is used directly as the dataInfo index; the ID
				// is turned into a string by concatenating "".
				startActivity(new Intent(getApplicationContext(), ExamTrainActivity.class).putExtra("type", "2").putExtra("id", dataInfo.get(arg2).getID() + "").putExtra("sub", sub));
			}
		});
	}

	/**
	 * Posts AssName and Subject. Only a reply whose code is 10001 is parsed for data; with any
	 * other code dataInfo is left as it was, but the adapter is still notified. A failure is only
	 * passed to the base handler, and this screen adds no feedback for it.
	 */
	public void Request() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Subject", sub);
		httpClient.post("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetSpecialTypeList", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.e("TAG", "============" + response.toString());
				if (10001 == response.optInt("code")) {
					// body holds the JSON array as a string, so it is read with optString and
					// parsed again by Gson; the TypeToken keeps the List<TypeExam> element type
					// that erasure would otherwise drop.
					String arr = response.optString("body");
					Gson gson = new Gson();
					Type type = new TypeToken<List<TypeExam>>() {
					}.getType();
					List<TypeExam> temp = gson.fromJson(arr, type);
					// Entries are appended rather than replacing what is there, so each call adds
					// its results after those already shown.
					for (int i = 0; i < temp.size(); i++) {
						dataInfo.add(temp.get(i));
					}
				}

				adapter.notifyDataSetChanged();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});

	}

	class SpecialAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return dataInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_special, null);

				holder.sort = (TextView) convertView.findViewById(R.id.special_num);
				holder.chapter = (TextView) convertView.findViewById(R.id.special_content);
				holder.count = (TextView) convertView.findViewById(R.id.special_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TypeExam item = dataInfo.get(position);
			holder.chapter.setText(item.getName());
			holder.count.setText(item.getScount() + "");
			holder.sort.setText((position + 1) + "");
			switch (position % 5) {
			case 0:
				holder.sort.setBackgroundResource(R.drawable.shape_round_fist);
				break;
			case 1:
				holder.sort.setBackgroundResource(R.drawable.shape_round_two);
				break;
			case 2:
				holder.sort.setBackgroundResource(R.drawable.shape_round_three);
				break;
			case 3:
				holder.sort.setBackgroundResource(R.drawable.shape_round_four);
				break;
			case 4:
				holder.sort.setBackgroundResource(R.drawable.shape_round_five);
				break;
			}
			return convertView;
		}

		/**
		 * Caches the three TextViews found in item_special, so a recycled row does not call
		 * findViewById again.
		 */
		class ViewHolder {
			TextView sort;
			TextView chapter;
			TextView count;
		}
	}
}
