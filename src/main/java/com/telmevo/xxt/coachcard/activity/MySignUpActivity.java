/*
 * Lists the user's sign-ups from the server and lets them call the listed phone number or delete
 * an entry after confirming. onCreate reads uid and creates httpClient, then requestData posts the
 * encoded uid, decrypts the reply and parses its "body" with Gson. The parsed entries are appended
 * to signEntities, which SignAdapter renders. requestdelete sends the encoded ID of the entry at a
 * row position and, when the server answers body 1, removes that same index and refreshes. An
 * empty-state image appears when no entries are held after a load or a parse error.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.solnelor.xxt.news.entity.MySignEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MySignUpActivity extends BaseActivity1 {

	private ListView listview;
	private SignAdapter adapter;
	/**
	 * Single backing list shared by the loader, the adapter and deletion; row positions are
	 * indices into it.
	 */
	private List<MySignEntity> signEntities = new ArrayList<MySignEntity>();
	private AsyncHttpClient httpClient;
	private View dialog_ui;
	private String uid;
	private ImageView nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.my_sign_up_activity);
		setTitle("我的报名");
		uid = SystemParamShared.getString("uid");
		httpClient = new AsyncHttpClient();
		goBack(this);
		initView();
		requestData();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.my_sign_list);
		dialog_ui = findViewById(R.id.dialog_ui);
		nothing = (ImageView) findViewById(R.id.my_sign_nothiing);
		adapter = new SignAdapter();
		listview.setAdapter(adapter);
	}

	public void requestData() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("UserId", Secret.encode(uid));
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx"
				+ "?FunName=CoachInfo.GetAdmissions", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Hidden before parsing so the loading view goes away whatever the
						// outcome.
						dialog_ui.setVisibility(View.GONE);
						try {
							String decrypt = Secret.decrypt(content);
							JSONObject obj = new JSONObject(decrypt);
							// The body is read as text and reparsed by Gson; a body that yields no
							// list throws on size() below and ends in the catch.
							String json = obj.optString("body");
							Gson gson = new Gson();
							Type type = new TypeToken<List<MySignEntity>>() {
							}.getType();
							List<MySignEntity> datalist = gson.fromJson(json,
									type);
							// Entries are appended, not replacing earlier ones, so a second call
							// to requestData would add the rows again.
							for (int i = 0; i < datalist.size(); i++) {
								signEntities.add(datalist.get(i));
							}
							adapter.notifyDataSetChanged();
							if (signEntities.size() == 0) {
								nothing.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							if (signEntities.size() == 0) {
								nothing.setVisibility(View.VISIBLE);
							}
							Toast.makeText(getApplicationContext(),
									"报名数据获取失败", Toast.LENGTH_LONG).show();
						}

						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						dialog_ui.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(),
								"网络超时，报名数据获取失败", Toast.LENGTH_LONG).show();
						super.onFailure(arg0, arg1);
					}
				});
	}

	class SignAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return signEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return signEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Each row layout is inflated once; its views are cached in the holder tag and looked
			// up from it on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.my_sign_item, null);
				holder.type = (TextView) convertView
						.findViewById(R.id.sing_type_abc);
				holder.typeClass = (TextView) convertView
						.findViewById(R.id.sing_type_class);
				holder.time = (TextView) convertView
						.findViewById(R.id.sing_type_time);
				holder.name = (TextView) convertView
						.findViewById(R.id.sing_type_name);
				holder.phone = (TextView) convertView
						.findViewById(R.id.sing_type_phone);
				holder.delete = (TextView) convertView
						.findViewById(R.id.sing_type_delete);
				holder.call = (LinearLayout) convertView
						.findViewById(R.id.sing_type_phone_ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Item and position are captured for the listeners, which are set again on every bind
			// so a recycled row acts on its current entry.
			final MySignEntity item = signEntities.get(position);
			holder.type.setText(item.getStringTypeName());
			holder.typeClass.setText(item.getClassName());
			holder.time.setText(item.getAddTime());
			holder.name.setText(item.getName());
			holder.phone.setText(item.getTel());
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog twoDoalog = ScreenUtils.TwoDialog(
							MySignUpActivity.this, "是否确认删除该报名？");
					LinearLayout ll = (LinearLayout) twoDoalog
							.findViewById(R.id.two_dialog_ll);
					ViewGroup.LayoutParams parames = ll.getLayoutParams();
					// The confirm dialog is set to two thirds of the screen width, e.g. 1080 px
					// gives 720.
					parames.width = ScreenUtils
							.getScreenWidth(getApplicationContext()) * 2 / 3;
					ll.setLayoutParams(parames);
					twoDoalog.findViewById(R.id.two_dialog_bt_sure)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									twoDoalog.dismiss();
									// Deletion starts only from the confirm button; the cancel
									// button just dismisses.
									requestdelete(position);
								}
							});
					twoDoalog.findViewById(R.id.two_dialog_bt_diss)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									twoDoalog.dismiss();
								}
							});
					twoDoalog.show();

				}
			});
			holder.call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ScreenUtils.Call(MySignUpActivity.this, item.getTel());
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView type;
			TextView typeClass;
			TextView time;
			TextView name;
			TextView phone;
			TextView delete;
			LinearLayout call;
		}

	}

	public void requestdelete(final int i) {
		final Dialog dialog = ScreenUtils.showProgressDialog(
				MySignUpActivity.this, "报名删除中···");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// The numeric ID is turned into a string before encoding.
		params.put("ID",
				Secret.encode(signEntities.get(i).getID() + ""));
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx"
				+ "?FunName=CoachInfo.DelAdmissions", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// The isShowing check keeps dismiss from running on a dialog that is no
						// longer shown.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							String decrypt = Secret.decrypt(content);
							JSONObject obj = new JSONObject(decrypt);
							// optInt gives 0 when "body" is missing, so only an exact 1 removes
							// the row; other values leave the list unchanged without a message.
							int json = obj.optInt("body");
							if (1 == json) {
								Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
										.show();
								// Removes by the index captured at bind time, so the list must not
								// shift between confirming and the reply.
								signEntities.remove(i);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "数据删除失败",
									Toast.LENGTH_LONG).show();
						}

						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "网络超时，数据删除失败",
								Toast.LENGTH_LONG).show();
						super.onFailure(arg0, arg1);
					}
				});
	}

}
