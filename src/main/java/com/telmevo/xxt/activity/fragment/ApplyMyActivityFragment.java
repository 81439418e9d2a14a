/*
 * Fills a list with three locally built activity entries and opens MyCollectDetail for the one
 * tapped. No request is made, so initView hides the progress layout at once. The entries are
 * titled 活动0 to 活动2, have sign-up counts 0 to 2 and share one drawable. The tapped entry is passed
 * as a single string that joins its title, count and image resource id with "@".
 */
package com.telmevo.xxt.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.MyCollectDetail;
import com.telmevo.xxt.dto.MyActivityDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动
 * 
 */
public class ApplyMyActivityFragment extends BaseFragment {

	/**
	 * The adapter and the click listener share this list, so a position maps to the same entry in
	 * both.
	 */
	private List<MyActivityDto> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_news, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		ListView listView = (ListView) getView().findViewById(R.id.news_list);
		LinearLayout linearLayout = (LinearLayout) getView().findViewById(
				R.id.progress_layout);
		linearLayout.setVisibility(View.GONE);

		list = new ArrayList<MyActivityDto>();
		for (int i = 0; i < 3; i++) {
			MyActivityDto dto = new MyActivityDto();
			dto.setTitle("活动" + i);
			dto.setNum(i + "");
			dto.setImage(R.drawable.image04);
			list.add(dto);
		}
		listView.setAdapter(new myAdapter(list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyActivityDto myActivityDto = list.get(position);
				Intent intent = new Intent(getActivity(), MyCollectDetail.class);
				Bundle bundle = new Bundle();
				// Example: entry 1 becomes "活动1@1@" followed by the drawable's integer resource
				// id, sent as the "detail" extra.
				intent.putExtra(
						"detail",
						myActivityDto.getTitle() + "@"
								+ myActivityDto.getNum() + "@"
								+ myActivityDto.getImage());
				startActivity(intent);
			}
		});
	}

	class myAdapter extends BaseAdapter {
		/**
		 * A raw List, so getView casts each element back to MyActivityDto.
		 */
		private List list;

		public myAdapter(List list) {
			super();
			this.list = list;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.activity_myactivity_detail, null);
				holder.activityTitle = (TextView) convertView
						.findViewById(R.id.myactivity_title);
				holder.activityNum = (TextView) convertView
						.findViewById(R.id.myactivity_num);
				holder.activityImage = (ImageView) convertView
						.findViewById(R.id.myactivity_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyActivityDto myActivityDto = (MyActivityDto) list.get(position);
			holder.activityTitle.setText(myActivityDto.getTitle());
			// The count is placed inside a fixed label: num "2" is shown as 已报名2人.
			holder.activityNum.setText("已报名" + myActivityDto.getNum() + "人");
			// getImage holds a drawable resource id, which is passed directly to setImageResource.
			holder.activityImage.setImageResource(myActivityDto.getImage());
			return convertView;
		}

		class ViewHolder {
			ImageView activityImage;
			TextView activityTitle;
			TextView activityNum;
		}
	}
}
