/*
 * Lists the exam chapters for the subject passed in the "sub" extra and starts ExamTrainActivity
 * for the tapped chapter. onCreate reads sub, then initView binds ChapterAdapter and posts the
 * chapter request. The response appends parsed TypeExam entries to dataInfo, which the adapter and
 * the click listener both index by row position, and then refreshes the list. A tap passes type
 * "1", the chapter's ID as a string and the same sub on to the next screen.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

public class ChapterActivity extends BaseActivity1 {

	private ListView listView;
	private ChapterAdapter adapter;
	private AsyncHttpClient httpClient;
	private String params;
	private String type;
	private String sub;
	/**
	 * Filled only by Request; adapter positions and click positions index it directly.
	 */
	private List<TypeExam> dataInfo = new ArrayList<TypeExam>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.chapter_activity);
		setTitle("选择章节");
		goBack(this);
		httpClient = new AsyncHttpClient();
		// getStringExtra returns null when the extra is absent; sub is passed unchanged to the
		// request and to the next screen.
		sub = getIntent().getStringExtra("sub");
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.chapter_list);
		adapter = new ChapterAdapter();
		listView.setAdapter(adapter);
		Request();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes dataInfo directly because no header views are added to this
				// list.
				startActivity(new Intent(getApplicationContext(),
						ExamTrainActivity.class).putExtra("type", "1")
						.putExtra("id", dataInfo.get(position).getID() + "")
						.putExtra("sub", sub));
			}
		});

	}

	public void Request() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Subject", sub);
		httpClient.post("http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetChapterList", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						// Only code 10001 counts as success; any other code leaves dataInfo
						// unchanged, but the list is still refreshed below.
						if (10001 == response.optInt("code")) {
							String arr = response.optString("body");
							Gson gson = new Gson();
							Type listType = new TypeToken<List<TypeExam>>() {
							}.getType();
							List<TypeExam> temp = gson.fromJson(arr, listType);
							// The null check covers a body that Gson parses to null; entries are
							// appended rather than replaced, so each Request call adds its result
							// to what is already there.
							for (int i = 0; temp != null && i < temp.size(); i++) {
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

	class ChapterAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.chapter_item, null);
				holder.sort = (TextView) convertView.findViewById(R.id.chapter_item_sort);
				holder.chapter = (TextView) convertView.findViewById(R.id.chapter_item_content);
				holder.count = (TextView) convertView.findViewById(R.id.chapter_item_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TypeExam item = dataInfo.get(position);
			holder.chapter.setText(item.getName());
			// Positions start at 0 but the shown number starts at 1: position 5 shows "6".
			holder.sort.setText(position +1+"");
			// The background cycles every four rows: position 5 gives 5 % 4 = 1, so
			// shape_round_two.
			switch (position % 4) {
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
			default:
				break;
			}
			return convertView;
		}

		class ViewHolder {
			TextView sort;
			TextView chapter;
			TextView count;
		}
	}
}
