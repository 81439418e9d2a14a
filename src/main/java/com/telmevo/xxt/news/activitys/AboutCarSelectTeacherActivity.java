/*
 * Lets the user pick one coach from a list fetched over HTTP and hands the choice back to the
 * calling screen. onCreate reads the subject extra and calls initView, which attaches
 * SelectAdapter to the list and starts requestTeacher. The JSON response fills teacherInfo and the
 * parallel stutaBox flags, one 0 per coach. Tapping a row checks it through changeBox and records
 * its name and coachid. The sure button then returns those with result code 10002. The adapter and
 * the activity share teacherInfo and stutaBox, so the two lists must stay the same length.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solnelor.xxt.news.entity.SelectTeacherEntity;
import com.solnelor.xxt.news.entity.SelectTeacherEntity.TeacherInfo;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CircularImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @describe 选择教练界面
 */
public class AboutCarSelectTeacherActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout sure, back;
	/**
	 * Coaches in display order; an index here is the same as a ListView position and an index into
	 * stutaBox.
	 */
	private List<TeacherInfo> teacherInfo = new ArrayList<TeacherInfo>();
	/**
	 * One flag per coach, 1 for the checked row and 0 for the rest; getView reads it by position,
	 * so it needs at least as many entries as teacherInfo.
	 */
	private List<Integer> stutaBox = new ArrayList<Integer>();
	private ListView list;
	private View ui_dialog;
	private SelectAdapter adapter;
	/**
	 * Set only by an item tap and still null before one; the sure button tests it to decide
	 * whether a coach was chosen.
	 */
	private String name;
	private String coachid;
	private AsyncHttpClient httpClient;
	// 科目
	private String choocesubject="科目二";
	// 科目编号
	private int subjectnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_teacher_activity);
		httpClient = new AsyncHttpClient();
		// The "sub" extra replaces the default subject; if the extra is absent this becomes null
		// and subjectnum keeps its default of 0.
		choocesubject=getIntent().getStringExtra("sub");
		System.out.println("ddddddddddddddddddda"+choocesubject);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.select_tc_backbtn);
		sure = (LinearLayout) findViewById(R.id.select_tc_sure);
		list = (ListView) findViewById(R.id.select_tc_list);
		ui_dialog = findViewById(R.id.ui_dialog);

		back.setOnClickListener(this);
		sure.setOnClickListener(this);
		adapter = new SelectAdapter();
		list.setAdapter(adapter);
		// The adapter is attached before the request starts, so notifyDataSetChanged in the
		// callback refreshes this list.
		requestTeacher();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rebuilds every flag, so only the tapped row stays checked.
				adapter.changeBox(arg2);
				name = teacherInfo.get(arg2).getCoachName();
				coachid = teacherInfo.get(arg2).getCoachId();
			}
		});
	}

	public void requestTeacher() {
		String mSchoolId = "";
		try {
			List<StudentInfoDto> student;
			// Reads every stored student, and the loop keeps the school ID of the last one. On a
			// DbException or an empty table the ID stays empty, and the request still goes out
			// with DsId empty.
			student = XXTApplication.getDbUtils().findAll(
					StudentInfoDto.class);
			if (!ObjectTools.isEmpty(student)) {
				for (int i = 0; i < student.size(); i++) {
					mSchoolId = student.get(i).getSchoolID();
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		StringBuffer params = new StringBuffer();
		params.append("&DsId=");
		params.append(mSchoolId);

		// Only the exact string "2" gives subject 2. Any other non-null value, including "科目二",
		// gives 3. Null leaves subjectnum unchanged.
		if (choocesubject!=null) {
			if (choocesubject.equals("2")) {
				subjectnum = 2;
			}else {
				subjectnum = 3;
			}
		}
		
		params.append("&Subject=");
		params.append(subjectnum);
		params.append("&IsFreeJson=t");
		params.append("&IdCard=");
		params.append(SystemParamShared.getString("userid"));

		String TeacherMessage = "http://api.driving-app.example:8082"
				+ "/DataApi.ashx?FunName=GetYueche.GetCoachList"
				+ params.toString();
		Log.e("TAG", TeacherMessage);
		JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				ui_dialog.setVisibility(View.GONE);
				// Rows are added only when code is 10001. Gson maps the whole response onto
				// SelectTeacherEntity, and each coach in its body is appended with flag 0;
				// existing rows are kept, not replaced.
				if (arg0.optInt("code") == 10001) {
					Gson gson = new Gson();
					SelectTeacherEntity infoAll = gson.fromJson(
							arg0.toString(), SelectTeacherEntity.class);

					List<TeacherInfo> temp = infoAll.getBody();

					for (int i = 0; i < temp.size(); i++) {
						teacherInfo.add(temp.get(i));
						stutaBox.add(0);
					}
					
					
				}
				adapter.notifyDataSetChanged();
				
				/**
				 * 目前没有配置你的驾校或教练，请联系你的驾校或教练，谢谢配合！
				 */
				if (teacherInfo.size()==0) {
					final Dialog doalog=ScreenUtils.OneDialog(AboutCarSelectTeacherActivity.this, "目前没有配置你的驾校或教练，请联系你的驾校或教练，谢谢配合！");
					Button confirmBtn=(Button)doalog.findViewById(R.id.one_dialog_button);
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							doalog.dismiss();
						}
					});
					doalog.show();
				}
				
				
				
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				// The loading overlay is hidden on failure as well, so it does not stay over the
				// list.
				ui_dialog.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络超时，加载失败",
						Toast.LENGTH_LONG).show();
				super.onFailure(arg0);
			}
		};

		httpClient.get(TeacherMessage, responseHandler);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.select_tc_backbtn:
			finish();
			break;
		case R.id.select_tc_sure:
			if (!TextUtils.isEmpty(name)) {
				Intent data = new Intent();
				data.putExtra("name", name);
				data.putExtra("id", coachid);

				// Code 10002 carries the coach name under "name" and the id under "id".
				setResult(10002, data);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "您还未选取教练",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	class SelectAdapter extends BaseAdapter {
		private BitmapUtils bitmapUtils;

		public SelectAdapter() {
			bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.coach_head_man);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.coach_head_man);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}

		/**
		 * Clears the flags and refills one per coach with a single 1. For example, three coaches
		 * with a tap on position 1 gives [0,1,0].
		 */
		public void changeBox(int position) {
			stutaBox.clear();
			for (int i = 0; i < teacherInfo.size(); i++) {
				if (position == i) {
					stutaBox.add(1);
				} else {
					stutaBox.add(0);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return teacherInfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return teacherInfo.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Recycled rows are found through the ViewHodler tag. The checkbox is set from stutaBox on
		 * every bind, because a reused view still shows the previous row's state.
		 */
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			ViewHodler hodler = null;
			if (arg1 == null) {
				hodler = new ViewHodler();
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.select_tc_item, null);
				hodler.box = (CheckBox) arg1
						.findViewById(R.id.select_tc_item_box);
				hodler.name = (TextView) arg1
						.findViewById(R.id.select_tc_item_name);
				hodler.times = (TextView) arg1
						.findViewById(R.id.select_tc_item_times);
				hodler.goodCount = (TextView) arg1
						.findViewById(R.id.select_tc_item_good_ev);
				hodler.head = (CircularImage) arg1
						.findViewById(R.id.select_tc_item_head_img);

				hodler.ditail = (TextView) arg1.findViewById(R.id.select_tc_item_look_detail);

				arg1.setTag(hodler);
			} else {
				hodler = (ViewHodler) arg1.getTag();
			}

			final TeacherInfo item = teacherInfo.get(arg0);

			hodler.name.setText(item.getCoachName());
			hodler.times.setText("已训" + item.getAppraiseIdNum() + "次");
			hodler.goodCount.setText("好评" + item.getTenAppraiseRank());

			if (stutaBox.get(arg0) == 1) {
				hodler.box.setChecked(true);
			} else {
				hodler.box.setChecked(false);
			}

			// Loads the head image asynchronously. coach_head_man is shown while it loads or if
			// loading fails.
			bitmapUtils.display(hodler.head, item.getUserHeadmg());
			
			// 跳转到教练详情
			final int position = arg0;
			hodler.ditail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent detail = new Intent(getApplicationContext(), CoachdetailActivity.class);
					detail.putExtra("type", "0");
					// The cast requires TeacherInfo to implement Serializable, otherwise it throws
					// ClassCastException; type "0" is sent alongside it.
					detail.putExtra("data", (Serializable) teacherInfo.get(position));
					startActivity(detail);
				}
			});
			
			return arg1;
		}

		class ViewHodler {
			CheckBox box;
			TextView ditail;
			TextView name, times, goodCount;
			CircularImage head;
		}
	}
}
