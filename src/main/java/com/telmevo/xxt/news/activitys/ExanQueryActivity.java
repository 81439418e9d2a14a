/*
 * Shows a list of exam results for one ID card number. onCreate picks the ID source from the
 * intent's "type" extra: for "2" it uses the stored "userid", and for "0" it uses the intent's
 * "id" plus the master ID of the first stored MasterInfoDto as coach ID. Any other type sends no
 * request. requestScore posts the query and parses the reply's body into ExamQuery objects
 * appended to dataList, the shared list that QueryAdapter renders. changeNmae offers a dialog that
 * replaces idcard and runs the query again.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ExamQuery;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 成绩查询
 *
 */
public class ExanQueryActivity extends BaseActivity1 {
	/**
	 * Shared database handle from the application; onCreate reads it only to get the coach's
	 * master ID.
	 */
	protected DbUtils dbUtils = XXTApplication.getDbUtils();
	
	private AsyncHttpClient httpClient;

	private ListView listView;
	/**
	 * Backing list for QueryAdapter; each successful response appends its rows here and nothing in
	 * this class clears it.
	 */
	private List<ExamQuery> dataList = new ArrayList<ExamQuery>();
	private QueryAdapter adapter;

	private String idcard;
	/**
	 * Mode from the intent: "0" or "2" decides where the ID card comes from and which extra
	 * parameter requestScore sends.
	 */
	private String type;
	private String coachid;
	/**
	 * Progress dialog built in inintView; requestScore shows it for each request and the response
	 * handlers dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Placeholder image made visible when the list ends up empty.
	 */
	private ImageView nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.exam_query_activity);
		setTitle("考试查询");
		goBack(this);
		httpClient = new AsyncHttpClient();
		type = getIntent().getStringExtra("type");
		// Views, adapter and dialog must exist before requestScore runs, because it calls
		// dialog.show() and the handler touches the adapter and placeholder.
		inintView();
		
		if ("2".equals(type)) {
			idcard = SystemParamShared.getString("userid");
			requestScore();
		} else if ("0".equals(type)) {
			idcard = getIntent().getStringExtra("id");
			// If no MasterInfoDto row exists, get(0) throws and the empty catch leaves coachid
			// null; the request below is still sent.
			try {
			MasterInfoDto info = dbUtils.findAll(MasterInfoDto.class).get(0);
			coachid = info.getMasterId();
			} catch (Exception e) {
			}
			requestScore();
		}
	}



	private void inintView() {
		dialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		listView = (ListView) findViewById(R.id.query_list);
		nothing = (ImageView) findViewById(R.id.nothing);

		adapter = new QueryAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Sends idcard plus the coach ID for type "0" or the stored "uid" for type "2". The reply's
	 * "body" field is a JSON array string that Gson turns into a list of ExamQuery objects.
	 */
	private void requestScore() {
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("IdCard", idcard);
		if ("0".equals(type)) {
			params.put("CoachId", coachid);
		} else if ("2".equals(type)) {
			params.put("UserId", SystemParamShared.getString("uid"));
		}

		dialog.show();
		Log.e("TAG", "--" + params.toString());
		httpClient.post(
				"http://api.drivingschool.example:8082/DataApi.ashx?FunName=LoginInfo.GetExamResultsList",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("TAG", "--" + content);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(content);
							String body = object.optString("body");
							Gson gson = new Gson();
							Type listType = new TypeToken<List<ExamQuery>>() {
							}.getType();
							List<ExamQuery> temp = (List<ExamQuery>) gson
									.fromJson(body, listType);
							// Appends rather than replaces, so rows from earlier responses stay in
							// front of the new ones.
							for (int i = 0; i < temp.size(); i++) {
								dataList.add(temp.get(i));
							}
							
							// The check uses the total list size, not just this reply: an empty
							// reply after earlier results keeps the placeholder hidden.
							if (dataList.size() == 0) {
								nothing.setVisibility(View.VISIBLE);
							}else {
								nothing.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							Log.e("TAG", "--" + e.toString());
							if (dataList.size() == 0) {
								nothing.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						dialog.dismiss();
					}
				});
	}

	/**
	 * Reads dataList directly, so calling notifyDataSetChanged after changing that list is enough
	 * to refresh the ListView.
	 */
	class QueryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate item_query and cache their eight TextViews in the view's tag;
			// recycled rows take the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_query, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.query_name);
				holder.idCard = (TextView) convertView
						.findViewById(R.id.query_id_card);
				holder.zkzNum = (TextView) convertView
						.findViewById(R.id.query_zhunkaozheng);
				holder.type = (TextView) convertView
						.findViewById(R.id.query_exam_type);
				holder.sub = (TextView) convertView
						.findViewById(R.id.query_exam_sub);
				holder.time = (TextView) convertView
						.findViewById(R.id.query_exam_time);
				holder.add = (TextView) convertView
						.findViewById(R.id.query_add);
				holder.score = (TextView) convertView
						.findViewById(R.id.query_scroe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ExamQuery item = dataList.get(position);

			holder.name.setText(item.getStuName());
			holder.idCard.setText(item.getIdCard());
			holder.zkzNum.setText(item.getAdmissionNo());
			holder.type.setText(item.getCarType());
			holder.sub.setText(item.getSubject());
			// Exam time and session share one TextView, separated by three spaces.
			holder.time.setText(item.getExamTime() + "   " + item.getSession());
			holder.add.setText(item.getAddress());
			// 这里要前提判断成绩，成绩为-1代表未出
			if (item.getScore() == -1) {
				holder.score.setText("未查询到成绩");
				holder.score.setTextColor(getResources().getColor(
						R.color.text_user));
			} else {
				holder.score.setText(item.getScore() + "分");
				// Pass colouring: a score of 89 shows "89分" in red, while 90 or more shows in
				// green.
				if (item.getScore() < 90) {
					holder.score.setTextColor(getResources().getColor(
							R.color.red_color));
				} else {
					holder.score.setTextColor(getResources().getColor(
							R.color.green_main));
				}
			}

			return convertView;
		}

		class ViewHolder {
			private TextView name;
			private TextView idCard;
			private TextView zkzNum;
			private TextView type;
			private TextView sub;
			private TextView time;
			private TextView add;
			private TextView score;
		}
	}

	// 弹出输入学员身份证号的Dialog
	public void changeNmae() {
		// Builds an input dialog for a student's ID card. Cancel closes both the dialog and this
		// activity. Confirm with non-empty text stores it in idcard and calls requestScore again.
		// This local dialog hides the progress-dialog field inside the method.
		final Dialog dialog = new Dialog(this, R.style.MyDialog); // 生成Dialog
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.chang_name_dialog, null);
		dialog.setContentView(view); // 设置view显示类型

		final EditText edit = (EditText) view.findViewById(R.id.change_edit);
		TextView title = (TextView) view.findViewById(R.id.change_title);
		// Title width is five sixths of the screen width, e.g. 900 px on a 1080 px wide screen.
		title.setWidth(ScreenUtils.getScreenWidth(getApplicationContext()) * 5 / 6);
		title.setText("学员身份证");
		edit.setHint("请输入要查询的学员身份证号");
		Button diss = (Button) view.findViewById(R.id.change_diss);
		Button sure = (Button) view.findViewById(R.id.change_sure);

		diss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String namestr = edit.getText().toString();
				if (!TextUtils.isEmpty(namestr)) {
					// 发送到服务器然后 修改显示
					dialog.dismiss();
					// requestScore reads idcard together with the type set in onCreate, so that
					// type still chooses the extra parameter for this query.
					idcard = namestr;
					requestScore();
				} else {
					Toast.makeText(getApplicationContext(), "请输入您要查询的学员身份证号",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		dialog.show();
	}
}
