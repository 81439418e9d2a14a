/*
 * Lets a coach pick students for one time slot and submit them as a booking. onCreate reads the
 * slot from the "data" extra and splits its time range into sTime and eTime; request2 then loads
 * the candidate students into tobligatelist. Tapping a student adds them to sDate, the selection.
 * The look button opens a dialog that lists sDate with delete icons, and confirming there joins
 * the student ids and calls requestSure. When the reply code is 1, the screen sets result 101 and
 * finishes.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.TimesEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.TobligateDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.AnimationUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择约车学员
 * 
 */
public class StudentSlectedActivity extends BaseActivity1 implements
		View.OnClickListener {

	private TimesEntity timesEntity;

	private ListView selectedList;

	private LinearLayout selectedLL;

	private TextView showImg;

	private ListView lookList;

	private Button lookBT;

	private ImageView ss_nothing;

	private Dialog dialog;

	private AsyncHttpClient httpClient;

	/**
	 * Full candidate list from the last request2 reply; search results are built as new lists from
	 * it and never change it.
	 */
	private List<TobligateDto> tobligatelist = new ArrayList<TobligateDto>();

	/**
	 * Students picked so far, kept without duplicates; the pick handler, the look dialog's adapter
	 * and the delete icons all share this list.
	 */
	private List<TobligateDto> sDate = new ArrayList<TobligateDto>();

	private StuAdapter stadapter;

	private Dialog suredialog;

	private EditText edit;

	private Button search;
	
	private String sTime;

	private String eTime;

	private String day;
	private ListView stuList;
	private String mtime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.student_selected_activity);
		goBack(this);
		timesEntity = (TimesEntity) getIntent().getSerializableExtra("data");
		// The slot's person count is used only in the title text.
		setTitle("限约" + timesEntity.getPersonCount() + "人");
		mtime=timesEntity.getTimePoint();
		// TimePoint is split on "-", so "A-B" gives sTime "A" and eTime "B"; a value with no "-"
		// yields a one-element array, and time[1] throws.
		String[] time=mtime.split("-");
		day = getIntent().getStringExtra("day");
		sTime=time[0];
		eTime=time[1];
		httpClient = new AsyncHttpClient();
		initView();
	}

	private void initView() {
		// Both dialogs are created here but are shown only when request2 or requestSure runs.
		dialog = ScreenUtils.showProgressDialog(StudentSlectedActivity.this,
				"正在获取信息···");
		suredialog = ScreenUtils.showProgressDialog(StudentSlectedActivity.this,
				"正在添加约车···");
		selectedList = (ListView) findViewById(R.id.ss_is_selected_list);
		ss_nothing = (ImageView) findViewById(R.id.ss_nothing);
		edit = (EditText) findViewById(R.id.ss_edit);
		search = (Button) findViewById(R.id.ss_search);
		stuList = (ListView) findViewById(R.id.ss_list);
		selectedLL = (LinearLayout) findViewById(R.id.ss_ll);
		showImg = (TextView) findViewById(R.id.ss_delete);
		lookBT = (Button) findViewById(R.id.ss_look);
		search.setOnClickListener(this);
		showImg.setOnClickListener(this);
		lookBT.setOnClickListener(this);
		// Type 1 hides the delete icon; the adapter starts on the same list object that request2
		// later fills.
		stadapter=new StuAdapter(tobligatelist,1);
		stuList.setAdapter(stadapter);
		stuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is read from the adapter, not from tobligatelist, because after a
				// search the positions refer to the filtered list.
				TobligateDto item = (TobligateDto) stadapter.getItem(arg2);
				if (sDate.contains(item)) {
					Toast.makeText(getApplicationContext(), "您已选择该学员", Toast.LENGTH_SHORT).show();
				} else {
					sDate.add(item);
					Toast.makeText(getApplicationContext(), "选择学员成功", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		request2();
	}

	/**
	 * Loads the students for the chosen day and slot, sending the stored userid as IdCard.
	 * tobligatelist is cleared and refilled in place, and the closing update points the adapter
	 * back at the full list, which drops any active search filter.
	 */
	public void request2() {
		dialog.show();
		RequestParams mparams = new RequestParams();
		mparams.put("IsFreeJson","t");
		mparams.put("IdCard", SystemParamShared.getString("userid"));
		mparams.put("AppDate", day);
		mparams.put("StartDate", sTime);
		mparams.put("StopDate", eTime);
		httpClient.get("http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetYueche.GetStuInfo",mparams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						tobligatelist.clear();
						List<TobligateDto> mtobligatelist = JsonHelper
								.getTobligate(response);
						for (int j = 0; j < mtobligatelist.size(); j++) {
							tobligatelist.add(mtobligatelist.get(j));
						}
						// ss_nothing is the empty-state image, shown only when the reply yields no
						// students.
						if (tobligatelist.size() > 0) {
							ss_nothing.setVisibility(View.GONE);
						} else {
							ss_nothing.setVisibility(View.VISIBLE);
						}
						stadapter.update(tobligatelist);
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "加载失败，请检查您的网络", Toast.LENGTH_LONG).show();
					}

				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ss_search:
			// Keeps the students whose name contains the typed text (String.contains, so
			// case-sensitive); an empty box restores the full list.
			String name = edit.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				List<TobligateDto> temp = new ArrayList<TobligateDto>();
				for (int i = 0; i < tobligatelist.size(); i++) {
					TobligateDto item = tobligatelist.get(i);
					if (item.getStuName().contains(name)) {
						temp.add(item);
					}
				}
				stadapter.update(temp);
			} else {
				stadapter.update(tobligatelist);
			}
			break;
		case R.id.ss_look:
			if (sDate.size() > 0) {
				LookSelectedDialogShow();
			}else{
				Toast.makeText(getApplicationContext(), "您还未选择学员！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ss_delete:
			selectedLL.setVisibility(View.GONE);
			// Closing the panel only hides it; the students already in sDate stay selected.
			selectedLL.setAnimation(AnimationUtil.moveToViewBottom());
			break;
		}

	}

	/**
	 * 预流
	 */
	public void requestSure(String stuIds) {
		// Sends the day, the coach uid, the comma-joined student ids and the slot's full time
		// string, each passed through Secret.encode, and runs the reply through Secret.decrypt
		// before parsing it.
		suredialog.show();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("AssName", "TK");
		params.put("date", Secret.encode(day));
		params.put("CoachUserId", Secret.encode(SystemParamShared.getString("uid")));
		params.put("UserIdStr", Secret.encode(stuIds));
		params.put("time", Secret.encode(mtime));
		httpClient.post("http://api.drivingschool.example:8082/ProtectApi.ashx?FunName=StuAppointment.CoachYuliu", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						if (suredialog.isShowing()) {
							suredialog.dismiss();
						}
						String result = Secret.decrypt(response);
						// The reply is expected as {"body":{"msg":...,"code":...}}. The msg is
						// toasted whatever the code. A parse failure shows an error toast and
						// leaves the screen open.
						try {
							JSONObject info = new JSONObject(result)
									.optJSONObject("body");
							String msg = info.optString("msg");
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_SHORT).show();
							if (info.optInt("code") == 1) {
								// Result code 101 tells the caller the booking succeeded; only
								// reply code 1 closes this screen.
								setResult(101);
								finish();
							}
						} catch (Exception e) {
							Log.e("StudentSlectedActivity", "booking reply parse failed", e);
							Toast.makeText(getApplicationContext(), "服务器返回异常，请确认约车是否成功",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						if (suredialog.isShowing()) {
							suredialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "加载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}

				});
	}

	public void LookSelectedDialogShow() {

		final Dialog lookDialog = new Dialog(StudentSlectedActivity.this,
				R.style.MyDialog);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.selected_look_dialog, null);
		lookDialog.setContentView(view);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.look_ll);

		int width = ScreenUtils.getScreenWidth(getApplicationContext());
		int height = ScreenUtils.getScreenHeight(getApplicationContext());
		ViewGroup.LayoutParams parems = ll.getLayoutParams();
		// The dialog is sized from the screen: 7/8 of the width and the height divided by 2.5. On
		// a 1080x1920 screen that gives 945 x 768.
		parems.width = width * 7 / 8;
		parems.height = (int) (height / 2.5);
		ll.setLayoutParams(parems);

		lookList = (ListView) view.findViewById(R.id.look_list);
		final TextView diss = (TextView) view.findViewById(R.id.look_diss);
		final TextView sure = (TextView) view.findViewById(R.id.look_sure);
		// Type 2 shows the delete icons, and the adapter wraps sDate itself, so removing a student
		// through an icon changes the real selection.
		StuAdapter sAdapter = new StuAdapter(sDate, 2);
		lookList.setAdapter(sAdapter);
		diss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lookDialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lookDialog.dismiss();
				// The listener is removed after the first tap, so a second tap cannot send the
				// booking twice.
				sure.setOnClickListener(null);

				// The size is checked again because the delete icons in this dialog may have
				// emptied sDate. The ids are joined with commas and no trailing comma: students 3,
				// 7 and 9 give "3,7,9".
				if (sDate.size() > 0) {
					String ids = "";
					for (int i = 0; i < sDate.size(); i++) {
						if (i == 0) {
							ids += sDate.get(i).getStuId();
						} else {
							ids += "," + sDate.get(i).getStuId();
						}
					}
					requestSure(ids);

				} else {
					Toast.makeText(getApplicationContext(), "您还未选择学员！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		lookDialog.show();

	}

	class StuAdapter extends BaseAdapter {

		private List<TobligateDto> datalist;

		private int type = 1;

		public StuAdapter(List<TobligateDto> datalist, int type) {
			this.datalist = datalist;
			this.type = type;
		}

		/**
		 * Swaps the list reference rather than copying it, so later changes to the passed list
		 * appear on the next notify.
		 */
		public void update(List<TobligateDto> data) {
			this.datalist = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return datalist.size();
		}

		public Object getItem(int position) {
			return datalist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_selecte_st, null);

				holder.textView = (TextView) convertView
						.findViewById(R.id.item_ss_text);
				holder.deleteImg = (ImageView) convertView
						.findViewById(R.id.item_ss_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set on every bind, so a recycled row's icon always matches this adapter's type.
			if (type == 1) {
				holder.deleteImg.setVisibility(View.GONE);
			} else {
				holder.deleteImg.setVisibility(View.VISIBLE);
			}

			final TobligateDto item = datalist.get(position);
			holder.textView.setText(item.getStuName());

			// A new listener is set on each bind so that it captures this row's item. It always
			// removes the item from sDate, whatever datalist holds, then refreshes this adapter.
			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					sDate.remove(item);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView textView;
			ImageView deleteImg;
		}
	}
}
