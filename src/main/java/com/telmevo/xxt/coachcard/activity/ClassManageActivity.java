/*
 * Shows the coach's class types in a list loaded from the server, lets the user open one in
 * RecruitStudentsActivity, add a new one there, or delete one by long press after a confirmation
 * dialog. onResume reloads listData through GetClassData each time the screen comes back. delete
 * removes the matching entry locally only after the server confirms it. listData is the one store
 * shared by the adapter, the next button check and both network callbacks.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.IdCardClassEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassManageActivity extends BaseActivity1 implements OnClickListener{

	/**
	 * Launch source from the "source" extra; only the value "step" shows the next button that
	 * continues to UploadImagActivity.
	 */
	private String SOURCE;
	private ListView listView;
	private TextView newAdd;
	private ImageView nothing;
	private Button next;
	/**
	 * Loading overlay shown while GetClassData is in flight and hidden in both of its callbacks.
	 */
	private View dialog_ui;
	private ClassAdapter adapter;
	/**
	 * Backing list for ClassAdapter; a successful load replaces its contents and delete shrinks
	 * it, each followed by notifyDataSetChanged.
	 */
	private List<IdCardClassEntity> listData = new ArrayList<IdCardClassEntity>();
	private AsyncHttpClient httpClient;
	private int clicLongPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.class_manage_activity);
		setTitle("班型管理");
		goBack(this);
		SOURCE = getIntent().getStringExtra("source");
		httpClient = new AsyncHttpClient();
		initView();
	}


	/**
	 * 初始化视图
	 */
	private void initView() {
		newAdd = (TextView) findViewById(R.id.class_manage_add);
		listView = (ListView) findViewById(R.id.class_manage_list);
		nothing = (ImageView) findViewById(R.id.nothing);
		dialog_ui = findViewById(R.id.dialog_ui);
		next = (Button) findViewById(R.id.class_manage_next);
		
		
		if ("step".equals(SOURCE)) {
			next.setVisibility(View.VISIBLE);
		} else {
			next.setVisibility(View.GONE);
		}
		next.setOnClickListener(this);
		newAdd.setOnClickListener(this);
		adapter = new ClassAdapter();
		listView.setAdapter(adapter);
		
		// Tapping a row passes that entity to RecruitStudentsActivity, while the add button opens
		// the same screen with no entity.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IdCardClassEntity item = (IdCardClassEntity) adapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(), RecruitStudentsActivity.class);
				intent.putExtra("entity", item);
				startActivity(intent);
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				clicLongPosition = position;
				final IdCardClassEntity item = (IdCardClassEntity) adapter.getItem(position);
				// The button handlers capture item, so delete uses the id of the row that was
				// pressed even if the list reloads before the user confirms.
				final Dialog twoDoalog = ScreenUtils.TwoDialog(ClassManageActivity.this, "是否确认删除该班型？");
				LinearLayout layout = (LinearLayout) twoDoalog.findViewById(R.id.two_dialog_ll);
				//对话框宽度设为屏幕宽度的2/3
				LayoutParams param = layout.getLayoutParams();
				// For example a 1080-pixel-wide screen gives 1080 * 2 / 3 = 720; multiplying first
				// matters, since 2 / 3 alone is 0 in integer arithmetic.
				param.width = ScreenUtils.getScreenWidth(getApplicationContext()) * 2 / 3;
				layout.setLayoutParams(param);
				
				twoDoalog.findViewById(R.id.two_dialog_bt_sure).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						twoDoalog.dismiss();
						delete(item.getId() + "");
					}
				});
				
				twoDoalog.findViewById(R.id.two_dialog_bt_diss).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						twoDoalog.dismiss();
					}
				});
				twoDoalog.show();
				// Returning true consumes the long press so the item click listener does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_manage_add:
			startActivity(new Intent(getApplicationContext(), RecruitStudentsActivity.class));
			break;
		case R.id.class_manage_next:
			// Continuing requires at least one class type; finish() removes this screen so going
			// back from the upload step does not return here.
			if (listData.size() != 0) {
				startActivity(new Intent(getApplicationContext(), UploadImagActivity.class));
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "您还没有添加班型",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	
	class ClassAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; delete matches entries by entity id, not by this value.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.class_manage_item, null);
				holder.classType = (TextView) convertView.findViewById(R.id.class_item_ctype);
				holder.drivingType = (TextView) convertView.findViewById(R.id.class_item_dtype);
				holder.price = (TextView) convertView.findViewById(R.id.class_item_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			IdCardClassEntity item = listData.get(position);
			holder.classType.setText(item.getClassName());
			// Concatenating with "" turns a null type name into the text "null" instead of passing
			// null to setText.
			holder.drivingType.setText(item.getClasstTypeName()+"");
			holder.price.setText("¥ " + item.getClassPrice());
			return convertView;
		}
		
		class ViewHolder{
			TextView classType;
			TextView drivingType;
			TextView price;
		}
	}


	/**
	 * 获取班型列表
	 */
	public void GetClassData(){

		// Sends the user id from SystemParamShared through Secret.encode and expects a reply that
		// Secret.decrypt turns into JSON whose body field holds the array of class types.
		dialog_ui.setVisibility(View.VISIBLE);
		String uid = SystemParamShared.getString("uid");

		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserId", Secret.encode(uid));

		httpClient.post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=CoachInfo.GetClassInfo", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				dialog_ui.setVisibility(View.GONE);

				try {
					String info = Secret.decrypt(content);
					JSONObject object = new JSONObject(info);
					System.out.println("wwwwwwwwwwwwwwwwwwww" + info);
					String arraystr = object.optString("body");
					Gson gson = new Gson();
					Type stuType = new TypeToken<List<IdCardClassEntity>>(){}.getType();
					List<IdCardClassEntity> temp = gson.fromJson(arraystr, stuType);

					System.out.println("wwwwwwwwwwwwwwwwwww"+ arraystr + ":::" + temp.size());
					// Clearing happens only after parsing succeeded, so a reply that fails to
					// parse leaves the previous list on screen.
					listData.clear();
					for (int i = 0; i < temp.size(); i++) {
						listData.add(temp.get(i));
					}
					System.out.println("wwwwwwwwwwwwwwwwwww" + listData.size() );
					if (listData.size() == 0) {
						nothing.setVisibility(View.VISIBLE);
					} else {
						nothing.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// On a failed parse the empty-state image reflects whatever list was kept from
					// the last load.
					nothing.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
					Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_LONG).show();
				}
				super.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dialog_ui.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络超时,数据加载失败", Toast.LENGTH_LONG).show();
				// A network failure closes the whole screen rather than showing an empty list.
				finish();
				super.onFailure(error, content);
			}

		});
	}



	/**
	 * 班型删除
	 */
	public void delete(final String id){
		final Dialog dialog = ScreenUtils.showProgressDialog(this, "班型删除中···");
		dialog.show();

		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Id", Secret.encode(id));

		httpClient.post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=CoachInfo.DelClassInfo", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				// Dismissing only while showing avoids acting on a dialog that is already closed.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String info = Secret.decrypt(content);
					JSONObject object = new JSONObject(info);
					// The server's body is read as an integer and any value above 0 counts as a
					// successful delete; otherwise the list is left as it was.
					int state = object.optInt("body");
					if ( state > 0 ) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						for (int i = 0; i < listData.size(); i++) {
							// Ids are compared as strings because delete receives the id already
							// converted with + "", so id 12 matches the string "12"; only the
							// first match is removed.
							if ((listData.get(i).getId() + "").equals(id)) {
								listData.remove(i);
								break;
							}
						}
						nothing.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) { }
				super.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog_ui.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "数据删除失败", Toast.LENGTH_LONG).show();
				super.onFailure(error, content);
			}

		});
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume, including the first one after onCreate, refreshes the list
		// when the user comes back from RecruitStudentsActivity.
		GetClassData();
		super.onResume();
	}
}
