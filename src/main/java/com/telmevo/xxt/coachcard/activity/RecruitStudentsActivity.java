/*
 * Lets a coach add a class type, or edit one passed in through the "entity" intent extra, and
 * posts it to the server. On create, the form is prefilled from the entity if there is one, and
 * requstTeachType fetches the type names and ids into two parallel lists. The type field can't be
 * typed into; it opens a ListDialog over the names, and a pick there sets tpId. The submit button
 * captures the four fields, resolves tpId, checks each value for emptiness, and then sends the
 * update request when an entity exists or the insert request otherwise.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.IdCardClassEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 招生 Activty
 * 添加班型，或查看并修改已有班型
 */
public class RecruitStudentsActivity extends BaseActivity1 implements
		View.OnClickListener {

	/**
	 * The four form fields. classType is made non-focusable in initView so that it behaves like a
	 * button that opens the type list.
	 */
	private EditText className, classType, classPrice, classReduice;
	private IdCardClassEntity classEtity;
	private AsyncHttpClient httpClient;
	private Button next;
	/**
	 * Id of the chosen type, sent as ClassType. It is set by a pick in the list, or in edit mode
	 * it is looked up from the shown name at submit time.
	 */
	private String tpId;
	/**
	 * Parallel lists filled by requstTeachType: types.get(i) is the name shown to the user and
	 * typesId.get(i) is its id. Both must be appended together and in the same order.
	 */
	private List<String> types = new ArrayList<String>();
	private List<String> typesId = new ArrayList<String>();
	/**
	 * Snapshot of the form taken at submit, read afterwards by request and requestUpdata.
	 */
	private String cName, cType, cPrice, cIntroduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.recruit_students_activity);
		httpClient = new AsyncHttpClient();
		goBack(this);
		// A non-null entity puts the screen in edit mode. It decides the title, the prefilling,
		// the type lookup at submit and which request is sent.
		classEtity = (IdCardClassEntity) getIntent().getSerializableExtra(
				"entity");
		if (classEtity != null)
			setTitle("班型详情");
		else
			setTitle("添加班型");
		initView();
		// The type list loads asynchronously, so types may still be empty when the user first
		// opens the picker.
		requstTeachType();
	}

	private void initView() {
		className = (EditText) findViewById(R.id.classtype_name);
		classType = (EditText) findViewById(R.id.classtype_type);
		// Not focusable, so a tap fires onClick instead of raising the keyboard.
		classType.setFocusable(false);
		classPrice = (EditText) findViewById(R.id.classtype_price);
		classReduice = (EditText) findViewById(R.id.classtype_reduce);
		next = (Button) findViewById(R.id.classtype_button);
		next.setOnClickListener(this);
		classType.setOnClickListener(this);

		if (classEtity != null) {
			className.setText(classEtity.getClassName());
			classType.setText(classEtity.getClasstTypeName());
			classPrice.setText(classEtity.getClassPrice());
			// The type id is not copied from the entity here; in edit mode it is resolved from the
			// displayed type name when the user submits.
			classReduice.setText(classEtity.getClassContext());
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.classtype_type:
			typeSelect();
			break;

		case R.id.classtype_button:
			cName = className.getText().toString();
			cType = classType.getText().toString();
			cPrice = classPrice.getText().toString();
			cIntroduce = classReduice.getText().toString();
			// In edit mode the shown type name is matched against types to find its id. For
			// example, if types is [A, B] with ids [7, 9] and the field shows B, tpId becomes 9.
			// If no name matches, tpId keeps its earlier value, possibly null, and the type check
			// below then stops the submit.
			if (classEtity != null) {
				for (int i = 0; i < types.size(); i++) {
					if (cType.equals(types.get(i))) {
						tpId = typesId.get(i);
						break;
					}
				}
			}
			// Checks run in the order name, type id, price, introduction. The first empty value
			// shows a toast and returns, so each tap shows only one message.
			if (TextUtils.isEmpty(cName)) {
				Toast.makeText(getApplicationContext(), "班型名称不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(tpId)) {
				Toast.makeText(getApplicationContext(), "班型类型不能为空",
						Toast.LENGTH_SHORT).show();
				return;

			}
			if (TextUtils.isEmpty(cPrice)) {
				Toast.makeText(getApplicationContext(), "班型价格不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(cIntroduce)) {
				Toast.makeText(getApplicationContext(), "班型介绍不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (classEtity != null) {
				requestUpdata();
			} else {
				request();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shown after a successful add to ask whether to continue. Yes clears the form for another
	 * entry; no closes the activity.
	 */
	public void showDialog(String message) {
		final Dialog twoDoalog = ScreenUtils.TwoDialog(this, message);
		LinearLayout layout = (LinearLayout) twoDoalog
				.findViewById(R.id.two_dialog_ll);
		ViewGroup.LayoutParams param = layout.getLayoutParams();
		// The dialog width is two thirds of the screen width; for example, a 720 px screen gives
		// 480 px.
		param.width = ScreenUtils.getScreenWidth(getApplicationContext()) * 2 / 3;
		layout.setLayoutParams(param);
		Button sure = (Button) twoDoalog.findViewById(R.id.two_dialog_bt_sure);
		sure.setText("是");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				twoDoalog.dismiss();
				className.setText("");
				classType.setText("");
				classPrice.setText("");
				classReduice.setText("");
			}
		});
		Button diss = (Button) twoDoalog.findViewById(R.id.two_dialog_bt_diss);
		diss.setText("否");
		diss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				twoDoalog.dismiss();
				finish();
			}
		});
		twoDoalog.show();
	}

	/**
	 * Inserts a new class type from the values captured in onClick. Every value except AssName
	 * goes through Secret.encode, and the user id is read from SystemParamShared under "uid".
	 */
	public void request() {
		final Dialog dialog = ScreenUtils.showProgressDialog(this, "正在添加班型···");
		dialog.show();
		RequestParams rp = new RequestParams();
		rp.put("AssName", "TK");
		rp.put("UserId", Secret.encode(SystemParamShared.getString("uid")));
		rp.put("ClassType", Secret.encode(tpId));
		rp.put("ClassName", Secret.encode(cName));
		rp.put("ClassPrice", Secret.encode(cPrice));
		rp.put("ClassContext", Secret.encode(cIntroduce));
		String url = "http://api.coachapp.example:8082/ProtectApi.ashx"
				+ "?FunName=CoachInfo.InsertP_ClassInfo";
		System.out.println("wwwwwwwwwwwwwwwwwwwww" + tpId + ";;;");
		httpClient.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String decrypt = Secret.decrypt(arg0);
					System.out.println("dddddddddddddddddddddda" + decrypt);
					JSONObject djson = new JSONObject(decrypt);
					String msg = "";
					// Only a reply whose code is 10001 counts; its body msg is shown as a toast
					// and then used as the prompt of the continue dialog. Any other code, or an
					// exception while decrypting or parsing, shows the same failure toast.
					if (djson.optInt("code") == 10001) {
						JSONObject json = djson.optJSONObject("body");
						msg = json.optString("msg");
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						showDialog(msg + "是否继续添加");
					} else {
						Toast.makeText(getApplicationContext(), "添加班型失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "添加班型失败",
							Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络超时，添加失败",
						Toast.LENGTH_SHORT).show();
				super.onFailure(arg0);
			}
		});
	}

	/**
	 * 异步请求，加载已有的班型类型
	 */
	public void requstTeachType() {
		// Loads the type names and ids that feed the picker and the edit-mode lookup in onClick.
		ScreenUtils.showProgressDialog(this, "正在获取数据····");
		RequestParams rp = new RequestParams();
		rp.put("AssName", "TK");

		String url = "http://api.coachapp.example:8082/ProtectApi.ashx"
				+ "?FunName=CoachInfo.ClassTypeList";
		httpClient.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				try {
					String decrypt = Secret.decrypt(arg0);
					JSONObject djson = new JSONObject(decrypt);
					if (djson.optInt("code") == 10001) {
						JSONArray allList = djson.getJSONArray("body");
						// Each entry of the body array adds its ClasstTypeName and ClasstTypeId at
						// the same index. optString gives an empty string for a missing key, so
						// the two lists stay the same length.
						for (int i = 0; i < allList.length(); i++) {
							types.add(allList.getJSONObject(i).optString(
									"ClasstTypeName"));
							typesId.add(allList.getJSONObject(i).optString(
									"ClasstTypeId"));
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据加载失败",
								Toast.LENGTH_SHORT).show();
						// Returning here skips super.onSuccess, so the base handler runs only
						// after a successful load.
						return;
					}
					super.onSuccess(arg0);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "数据加载失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "网络超时，准教类型获取失败",
						Toast.LENGTH_SHORT).show();
				super.onFailure(arg0, arg1);
			}
		});

	}

	// 修改班型
	public void requestUpdata() {
		// Same as request, but it also sends the entity id as Id and calls UpP_ClassInfo. On a
		// 10001 reply it shows the message and finishes the activity instead of offering to
		// continue.
		final Dialog dialog = ScreenUtils.showProgressDialog(this, "正在修改班型···");
		dialog.show();
		RequestParams rp = new RequestParams();
		rp.put("AssName", "TK");
		rp.put("Id", Secret.encode(classEtity.getId() + ""));
		rp.put("UserId", Secret.encode(SystemParamShared.getString("uid")));
		rp.put("ClassType", Secret.encode(tpId));
		rp.put("ClassName", Secret.encode(cName));
		rp.put("ClassPrice", Secret.encode(cPrice));
		rp.put("ClassContext", Secret.encode(cIntroduce));
		String url = "http://api.coachapp.example:8082/ProtectApi.ashx"
				+ "?FunName=CoachInfo.UpP_ClassInfo";
		httpClient.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {

					String decrypt = Secret.decrypt(arg0);
					System.out.println("wwwwwwwwwwwwwwwwwwwww" + decrypt);
					JSONObject djson = new JSONObject(decrypt);
					if (djson.optInt("code") == 10001) {
						JSONObject json = djson.optJSONObject("body");
						String msg = json.optString("msg");
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "修改班型失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "修改班型失败",
							Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络超时，修改班型失败",
						Toast.LENGTH_SHORT).show();
				super.onFailure(arg0);
			}
		});
	}

	/**
	 * 选择班型
	 */
	private void typeSelect() {

		// ListDialog reports the pick through this handler. msg.obj is a map holding the chosen
		// name under "name" and its index under "int". The index can be used to read typesId
		// because the dialog is built from types, the list parallel to typesId.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				String info = (String) map.get("name");
				int position = (Integer) map.get("int");
				classType.setText(info);
				tpId = typesId.get(position);
				System.out.println("wwwwwwwwwwwwwwwwwwd" + info + ";;;;" + tpId);
			}
		};
		ListDialog dialog = new ListDialog(RecruitStudentsActivity.this,
				types, R.style.MyDialog, "选择类型", handler);
		dialog.show();
	}

}
