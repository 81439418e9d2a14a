/*
 * Lists the user's point records page by page in a pull-to-refresh list. The fragment keeps one
 * view and one adapter for its whole life. pageIndex is shared between refresh, which resets it to
 * 1, and load-more, which advances it. Each reply either replaces the list (page 1) or appends to
 * it, and the reply also decides whether more pages can be loaded. A failed load-more steps
 * pageIndex back, so the next attempt asks for the same page.
 */
package com.telmevo.xxt.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.IntegateUseEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分记录: the history tab of MyIntegrateActivity, the points the user got and spent, page by page
 * (GetCoachSelection.StudentIntegralTake).
 */
public class IntegateHistoryFragment extends BaseFragment {
	private View view;
	private CustomListView listView;
	private TextView nothing;
	private AsyncHttpClient httpClient;
	private List<IntegateUseEntity> useEntities = new ArrayList<IntegateUseEntity>();
	private HistoryAdapter adapter;
	private int pageIndex = 1;
	private int pageSize = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the first request sent only once; later calls reuse the same view
		// and its loaded data.
		if (view == null) {
			view = inflater.inflate(R.layout.integate_history_fragment, null);
			httpClient = new AsyncHttpClient();
			initView();
			// This shows the refresh indicator while the first page loads.
			listView.setRefreshing();
			requestHistory();
		} else {
			// A view can have only one parent, so the cached view is detached from the old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView() {
		listView = (CustomListView) view.findViewById(R.id.integate_history_list);
		nothing = (TextView) view.findViewById(R.id.integate_history_nothing);
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes onSuccess clear the old rows before adding the new
				// ones.
				pageIndex = 1;
				requestHistory();
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number moves forward before the request and is stepped back if the
				// request fails.
				pageIndex++;
				requestHistory();
			}
		});
	}

	/**
	 * 获取积分记录
	 */
	public void requestHistory() {
		RequestParams params = new RequestParams();
		// AssName is sent as plain text; the user id and the paging values are each encoded with
		// Secret.encode.
		params.put("AssName", "TK");
		params.put("UserID",
				Secret.encode(SystemParamShared.getString("uid")));
		params.put("PageIndex", Secret.encode(pageIndex + ""));
		params.put("PageSize", Secret.encode(pageSize + ""));
		httpClient
				.post("http://api.school.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.StudentIntegralTake",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								// The reply body is encrypted and is decrypted before it is
								// parsed.
								String result = Secret.decrypt(arg1);
								// The refresh indicator is stopped on every reply, but the
								// load-more footer is stopped only for pages after the first.
								listView.onRefreshComplete();
								if (pageIndex == 1) {
									useEntities.clear();
								} else {
									listView.onLoadMoreComplete();
								}
								try {
									JSONObject object = new JSONObject(result);
									// Only code 10001 counts as success; any other code keeps the
									// current rows and shows a toast.
									if (object.optInt("code") == 10001) {
										Type type = new TypeToken<List<IntegateUseEntity>>() {
										}.getType();
										List<IntegateUseEntity> templist = new Gson()
												.fromJson(object.optString("body"), type);
										useEntities.addAll(templist);
										// A full page means there may be more rows. With pageSize
										// 20, a reply of 20 rows keeps load-more on, and a reply
										// of 13 turns it off.
										listView.setCanLoadMore(templist.size() >= pageSize);
									} else {
										ScreenUtils.ShowToast(getActivity(), "获取积分记录失败");
									}
								} catch (Exception e) {
									// On a parse error the page number is stepped back, so the
									// next load-more requests the same page again.
									if (pageIndex != 1) {
										pageIndex--;
									}
									ScreenUtils.ShowToast(getActivity(), "获取积分记录失败");
								}
								// The empty-state text is shown only when no rows are held at all,
								// including after a failed first page.
								nothing.setVisibility(useEntities.size() == 0 ? View.VISIBLE : View.GONE);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								listView.onRefreshComplete();
								// This mirrors onSuccess: after a network failure, a load-more is
								// undone and its footer is stopped.
								if (pageIndex != 1) {
									pageIndex--;
									listView.onLoadMoreComplete();
								}
								ScreenUtils.ShowToast(getActivity(), "获取积分记录失败");
							}
						});
	}

	class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return useEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return useEntities.get(position);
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
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.integate_history_item, null);
				holder.remark = (TextView) convertView.findViewById(R.id.integate_history_remark);
				holder.time = (TextView) convertView.findViewById(R.id.integate_history_time);
				holder.sum = (TextView) convertView.findViewById(R.id.integate_history_sum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			IntegateUseEntity item = useEntities.get(position);
			holder.remark.setText(item.getRemark());
			holder.time.setText(item.getApplyTime());
			int sum = item.getIntegralSum();
			// 获得的积分带“+”，用掉的积分本身为负数
			holder.sum.setText(sum > 0 ? "+" + sum : sum + "");
			holder.sum.setTextColor(getResources().getColor(
					sum > 0 ? R.color.integate_add : R.color.integate_reduce));
			return convertView;
		}

		class ViewHolder {
			TextView remark;
			TextView time;
			TextView sum;
		}
	}
}
