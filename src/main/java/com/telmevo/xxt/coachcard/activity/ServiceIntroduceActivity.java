/*
 * Collects a coach's service profile (signature, teaching years, selected feature tags, extra
 * features and an introduction) and posts it to a remote API. On creation it starts two
 * independent requests: one fills the feature grid from the server, and one loads introduction
 * templates for a picker dialog. Checking grid cells adds or removes feature IDs in a shared list,
 * capped at eight. On submit, the form is validated, every value is passed through Secret.encode,
 * and the server's decrypted reply decides whether the screen finishes. The "source" extra changes
 * the button label and, in step mode, moves on to the class-management screen after success.
 */
package com.telmevo.xxt.coachcard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.DownPopWindow;
import com.telmevo.xxt.view.FangGridView;
import com.telmevo.xxt.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntroduceActivity extends BaseActivity1 implements OnClickListener {
	private EditText autograph, ageTeach, feature, introduce;
	private FangGridView grid;
	private MyAdapter myadapter;
	private Button next;
	/**
	 * Rows for the feature grid, each a map with "ID" and "ServiceName"; filled only by
	 * getfeature's success callback and read by MyAdapter.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * IDs of the currently checked features, in the order they were checked; joined into the
	 * FeaturesList parameter on upload.
	 */
	private List<String> featureData = new ArrayList<String>();

	/**
	 * Introduction template texts shown by typeSelect's dialog; stays empty if GetCoachMode fails
	 * or has not answered yet.
	 */
	private List<String> introduceMode = new ArrayList<String>();

	private DownPopWindow tiemPop;
	private AsyncHttpClient httpClient;
	/**
	 * When this equals "step", the button reads as a next step and a successful upload opens
	 * ClassManageActivity before finishing.
	 */
	private String source;
	private TextView selectMode;
	/**
	 * Progress dialog created by UploadInfo and dismissed by its callbacks; getfeature uses its
	 * own local dialog instead.
	 */
	private Dialog dialog;

	/**
	 * initView must run before getfeature, because getfeature's callback calls
	 * notifyDataSetChanged on myadapter, which initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.service_introduse_activity);
		setTitle("服务介绍");
		httpClient = new AsyncHttpClient();
		source = getIntent().getStringExtra("source");
		goBack(this);
		initView();
		getfeature();
		GetCoachMode();
	}

	private void initView() {
		autograph = (EditText) findViewById(R.id.introdice_autograph);
		ageTeach = (EditText) findViewById(R.id.introdice_coach_years);
		grid = (FangGridView) findViewById(R.id.introdice_feature_grid);
		feature = (EditText) findViewById(R.id.introdice_feature_edit);
		selectMode = (TextView) findViewById(R.id.introdice_select_mode);
		introduce = (EditText) findViewById(R.id.introdice_introdice_self);
		next = (Button) findViewById(R.id.introdice_next);
		next.setOnClickListener(this);
		if ("step".equals(source)) {
			next.setText("下  一  步");
		} else {
			next.setText("完  成");
		}
		ageTeach.setOnClickListener(this);
		selectMode.setOnClickListener(this);
		tiemPop = new DownPopWindow(this);
		Button popBt = tiemPop.getButton();
		// The popup's button copies the popup's date value into the teaching-years field and
		// closes the popup.
		popBt.setOnClickListener(new OnClickListener() {
			private String day;

			@Override
			public void onClick(View v) {
				day = tiemPop.GetDate();
				tiemPop.dismiss();
				ageTeach.setText(day);
			}
		});
		// 设置输入长度过滤
		autograph.setFilters(new InputFilter[] { new LengthFilter(14) });
		myadapter = new MyAdapter();
		grid.setAdapter(myadapter);
		// Checkbox state is toggled by hand through the row's ViewHolder, so the row's own
		// checkbox click does not drive the selection. The ID list stays in step with the visible
		// boxes.
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view
						.getTag();
				Map<String, String> map = (HashMap<String, String>) myadapter
						.getItem(position);
				// Unchecking removes the first matching ID from featureData. Checking adds the ID,
				// unless eight IDs are already held.
				if (holder.box.isChecked()) {
					holder.box.setChecked(false);
					featureData.remove(map.get("ID"));
				} else {
					// With eight IDs selected, a ninth tap only shows a toast; the box stays
					// unchecked and the list does not change.
					if (featureData.size() >= 8) {
						Toast.makeText(getApplicationContext(), "最多只能选8个",
								Toast.LENGTH_SHORT).show();

					} else {
						holder.box.setChecked(true);
						featureData.add(map.get("ID"));
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introdice_coach_years:
			// The popup is anchored to a newly inflated copy of this screen's layout, at the
			// bottom centre with no offset.
			tiemPop.showAtLocation(LayoutInflater.from(
					getApplicationContext()).inflate(
					R.layout.service_introduse_activity, null),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.introdice_select_mode:
			typeSelect();
			break;
		case R.id.introdice_next:
			UploadInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * The handler reads the "name" entry of the message's map and writes it into the introduction
	 * field, replacing any text already typed there.
	 */
	@SuppressLint("HandlerLeak")
	private void typeSelect() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				String info = (String) map.get("name");
				int i = (Integer) map.get("int");
				introduce.setText(info);
			}
		};
		ListDialog dialog = new ListDialog(ServiceIntroduceActivity.this,
				introduceMode, R.style.MyDialog, "选择模板", handler);
		dialog.show();
	}

	/**
	 * Signature, teaching years and introduction are required and are checked in that order; the
	 * first empty one shows a toast and stops. Features and extra features may be empty.
	 */
	public void UploadInfo() {
		String personName = autograph.getText().toString();
		String teachYears = ageTeach.getText().toString();
		String feaStr = "";
		// Joins the IDs with commas and no trailing comma. For example, ["3", "7", "12"] gives
		// "3,7,12", and an empty selection gives "".
		for (int i = 0; i < featureData.size(); i++) {
			if (i == featureData.size() - 1) {
				feaStr += featureData.get(i);
			} else {
				feaStr += featureData.get(i) + ",";
			}
		}
		String FeaturesMore = feature.getText().toString();
		// 教练介绍
		String IntStr = introduce.getText().toString();
		if (TextUtils.isEmpty(personName)) {
			Toast.makeText(getApplicationContext(), "个人签名不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(teachYears)) {
			Toast.makeText(getApplicationContext(), "教龄不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(IntStr)) {
			Toast.makeText(getApplicationContext(), "教练介绍不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		dialog = ScreenUtils.showProgressDialog(ServiceIntroduceActivity.this,
				"信息上传中···");
		dialog.show();
		// Every value except AssName is passed through Secret.encode before sending, including the
		// uid read from SystemParamShared.
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("uid", Secret.encode(SystemParamShared.getString("uid")));
		params.put("Signature", Secret.encode(personName));
		params.put("TeachingTime", Secret.encode(teachYears));
		params.put("Introduce", Secret.encode(IntStr));
		params.put("FeaturesList", Secret.encode(feaStr));
		params.put("FeaturesMore", Secret.encode(FeaturesMore));
		System.out.println("wwwwwwwwwwwwwwwwww" + params.toString());

		httpClient.post(
				"http://api.coachapp.example:8082/ProtectApi.ashx?FunName=CoachInfo.AddService",
				params, new AsyncHttpResponseHandler() {
					@SuppressLint("ShowToast")
					@Override
					public void onSuccess(String content) {
						// The progress dialog is closed before the reply is parsed, so it never
						// stays open on a parse error.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							String s = Secret.decrypt(content);
							JSONObject j = new JSONObject(s);
							JSONObject js = j.optJSONObject("body");
							int code = js.optInt("code");
							// Success is decided by "code" inside the "body" object, and any
							// positive value counts. If "body" is missing, optJSONObject returns
							// null and the resulting exception is caught as a failure.
							if (code > 0) {
								Toast.makeText(getApplicationContext(),
										"信息上传成功", Toast.LENGTH_SHORT).show();
								if ("step".equals(source)) {
									startActivity(new Intent(
											getApplicationContext(),
											ClassManageActivity.class)
											.putExtra("source", "step"));
								}
								// The screen finishes after any success. In step mode the next
								// activity is started first.
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										"信息上传失败", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"信息上传失败", Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(content);
					}

					@SuppressLint("ShowToast")
					@Override
					public void onFailure(Throwable error, String content) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "网络超时，上传失败",
								Toast.LENGTH_LONG).show();
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Loads the feature catalogue into list and refreshes the grid. It shows its own progress
	 * dialog, which is closed on both success and failure.
	 */
	public void getfeature() {
		final Dialog dialog = ScreenUtils.showProgressDialog(
				ServiceIntroduceActivity.this, "教练特色获取中···");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient
				.post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=CoachInfo.GetServiceFeaturesClass",
						params, new AsyncHttpResponseHandler() {
							@SuppressLint("ShowToast")
							@Override
							public void onSuccess(String content) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								try {
									String s = Secret.decrypt(content);
									System.out.println("wwwwwwwwwwwwwwwwww" + s);
									JSONObject js = new JSONObject(s);
									int code = js.optInt("code");
									// Unlike the upload reply, here "code" is read at the top
									// level, and only 10001 fills the grid. Any other code closes
									// the dialog and shows nothing.
									if (code == 10001) {
										JSONArray arr = js
												.getJSONArray("body");
										for (int i = 0; i < arr.length(); i++) {
											JSONObject j = arr
													.getJSONObject(i);
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("ID", j.optString("ID"));
											map.put("ServiceName",
													j.optString("ServiceName"));
											// Rows are appended, not replaced, so calling this
											// method twice would show each feature twice.
											list.add(map);
										}
										myadapter.notifyDataSetChanged();
									}

								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),"教练特色获取失败",Toast.LENGTH_LONG).show();
								}

								super.onSuccess(content);
							}

							@SuppressLint("ShowToast")
							@Override
							public void onFailure(Throwable error,
									String content) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								Toast.makeText(getApplicationContext(),"教练特色获取失败",Toast.LENGTH_LONG).show();;
								super.onFailure(error, content);
							}
						});

	}
	/**
	 * Fills introduceMode with each "CoachContext" from the reply's "body" array. No dialog is
	 * shown, and a decrypt or parse error, or a missing array, ends the loop silently.
	 */
	public void GetCoachMode(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient
				.post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=CoachInfo.GetCoachintroduce",
						params, new AsyncHttpResponseHandler() {
							@SuppressLint("ShowToast")
							@Override
							public void onSuccess(String content) {
								try {
									String s = Secret.decrypt(content);
									JSONObject js = new JSONObject(s);
									JSONArray arr = js.optJSONArray("body");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject j = arr
												.optJSONObject(i);
										introduceMode.add(j
														.optString("CoachContext"));
									}
								} catch (Exception e) {
								}
								super.onSuccess(content);
							}
				
						});
	}
	/**
	 * Builds grid cells from list. Each cell holds a ViewHolder as its tag, which the grid click
	 * listener reads back.
	 */
	class MyAdapter extends BaseAdapter {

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
			// The row position serves as the item ID; grid clicks look rows up by position.
			return position;
		}

		class ViewHolder {
			CheckBox box;
			TextView info;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// A new cell is inflated only when no recycled view is given. A recycled cell reuses
			// its holder, so only the label text is set again below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.introduce_grid_item, null);
				holder.box = (CheckBox) convertView
						.findViewById(R.id.introduce_item_box);
				holder.info = (TextView) convertView
						.findViewById(R.id.introduce_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the feature name is bound here. The checkbox keeps whatever state its view last
			// had.
			holder.info.setText(list.get(position).get("ServiceName"));

			return convertView;
		}
	}
}
