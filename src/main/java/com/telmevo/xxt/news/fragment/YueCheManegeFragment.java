/*
 * Shows one day's appointment list (today, tomorrow or the day after), chosen with three radio
 * buttons, and lets the user act on each entry. Each date choice sends an asynchronous GET for
 * that date and stores the date in day. Responses are parsed with Gson into dataAll, which the
 * inner adapter renders. Responses for a date that is no longer selected are dropped. Tapping a
 * row offers to call the student. Tapping the status label either opens TeachLogActivity or sends
 * a status update, and both paths lead to a reload.
 */
package com.telmevo.xxt.news.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.AboutCarManageEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.dto.Record;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.TeachLogActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员日程管理
 */
public class YueCheManegeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

	private RadioButton today,tomorrow,afterNext;
	private CustomListView listView;
	private myAdapter adapter;
	private View view;
	/**
	 * Never read in the shown code; dataAll is the list the adapter displays.
	 */
	private List<AboutCarManageEntity.DadeInfo> dataList = new ArrayList<AboutCarManageEntity.DadeInfo>();
	/**
	 * Date of the selected tab in yyyy-MM-dd form; requestdata callbacks compare against it to
	 * ignore responses for other dates.
	 */
	private String day;
	private List<Record.BodyEntity.TableEntity>dataAll=new ArrayList<Record.BodyEntity.TableEntity>();
	private ImageView nothing;
	private View dialog;
	/**
	 * Request code passed to startActivityForResult from the status label; onActivityResult
	 * matches on it.
	 */
	private int requestCode=101;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_car_manage_fragment, container, false);
		intiView();
		return view;
	}

	private void intiView() {
		today = (RadioButton) view.findViewById(R.id.about_car_today);
		tomorrow = (RadioButton) view.findViewById(R.id.about_car_tomorrow);
		afterNext = (RadioButton) view.findViewById(R.id.about_car_after_tomorrow);
		listView = (CustomListView) view.findViewById(R.id.about_car_list);
		nothing = (ImageView) view.findViewById(R.id.about_car_nothing);
		this.dialog = view.findViewById(R.id.dialog_ui);
	
		
		today.setOnCheckedChangeListener(this);
		tomorrow.setOnCheckedChangeListener(this);
		afterNext.setOnCheckedChangeListener(this);
		
		today.setText("今天");
		// The two later tabs are labelled with their month and day, while the first is always
		// labelled today.
		tomorrow.setText(ScreenUtils.GetDateNext(1, "MM月dd日"));
		afterNext.setText(ScreenUtils.GetDateNext(2, "MM月dd日"));
		
		adapter = new myAdapter();
		listView.setAdapter(adapter);
		
		// Loads today's list at creation; day is assigned right after the call, before the
		// asynchronous response is handled, so the stale-date check passes.
		requestdata(ScreenUtils.GetDateNext(0, "yyyy-MM-dd"));
		day = ScreenUtils.GetDateNext(0, "yyyy-MM-dd");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Adapter positions exclude list headers, so the header count is subtracted; with
				// one header, tapping position 1 reads item 0.
				final  Record.BodyEntity.TableEntity  item =(Record.BodyEntity.TableEntity) adapter.getItem(position-listView.getHeaderViewsCount());
				final String phone =item.getPhone();
				final Dialog twoDialog = ScreenUtils.TwoDialog(getActivity(), "是否拨打"+item.getStuName()+"的电话?");
		         LinearLayout ll = (LinearLayout) twoDialog.findViewById(R.id.two_dialog_ll);
				android.view.ViewGroup.LayoutParams  p = ll.getLayoutParams();
		    	int  width = ScreenUtils.getScreenWidth(getActivity());
		         // Integer division happens first, so a 1080-pixel screen gives 360 * 2 = 720.
		         p.width = width/3*2;
				twoDialog.findViewById(R.id.two_dialog_bt_diss).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						twoDialog.dismiss();
					}
				});
				twoDialog.findViewById(R.id.two_dialog_bt_sure).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						twoDialog.dismiss();
						// Only a non-empty phone number is dialled; otherwise a toast says the
						// number is empty.
						if(!TextUtils.isEmpty(phone)){
							ScreenUtils.Call(getActivity(), phone);
						}else{
							Toast.makeText(getActivity(), "该学员电话号码为空", Toast.LENGTH_SHORT).show();
						}
					}
				});
				twoDialog.show();
			}
			
		});
	
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == this.requestCode){
			// Result code 102 from the teaching-log screen reloads today's list and resets day to
			// today, whichever tab was selected.
			if(resultCode == 102){
				requestdata(ScreenUtils.GetDateNext(0, "yyyy-MM-dd"));
				day = ScreenUtils.GetDateNext(0, "yyyy-MM-dd");
			}
		
		}
	}
	/**
	 * Sends the appointment id and new status as query parameters. On success it shows the server
	 * message from JsonHelper and reloads the list for day; on failure it only closes the progress
	 * dialog.
	 */
	protected  void request2(int AppointmentId,int AppointmentStatus){  
		final Dialog  prodialog = ScreenUtils.showProgressDialog(getActivity(), "数据正在处理中···");
		prodialog.show();
		StringBuffer  buffer  = new  StringBuffer();
		buffer.append("&AppointmentId=");
		buffer.append(AppointmentId);
		buffer.append("&AppointmentStatus=");
		buffer.append(AppointmentStatus);
		String  orderCarAlter = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK&Remarks=ASFASDFADSFASDF"+buffer.toString();
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarAlter, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				if(prodialog.isShowing()){
					prodialog.dismiss();
				}
				String  mes = JsonHelper.getOrderCarAlter(content);
				Toast.makeText(getActivity(), mes, Toast.LENGTH_LONG).show();
				requestdata(day);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (prodialog.isShowing()) {
					prodialog.dismiss();
				}
			}
			
		});
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.about_car_today:
			if(isChecked){
				requestdata(ScreenUtils.GetDateNext(0, "yyyy-MM-dd"));
				day = ScreenUtils.GetDateNext(0, "yyyy-MM-dd");
			}
			break;
		case R.id.about_car_tomorrow:
			if(isChecked){
				requestdata(ScreenUtils.GetDateNext(1, "yyyy-MM-dd"));
				day = ScreenUtils.GetDateNext(1, "yyyy-MM-dd");
			}
			break;
		case R.id.about_car_after_tomorrow:
			if(isChecked){
				requestdata(ScreenUtils.GetDateNext(2, "yyyy-MM-dd"));
				day = ScreenUtils.GetDateNext(2, "yyyy-MM-dd");
			}
			break;

		default:
			break;
		}
	}

	private void requestdata(final String date) {
		// The loading overlay stays visible until a response for the still-selected date arrives.
		dialog.setVisibility(View.VISIBLE);
		StringBuffer  params  =  new  StringBuffer();
		params.append("&IdCard=");
		params.append(SystemParamShared.getString("userid"));
		// Only the first page of at most 20 appointments is requested; later pages are never
		// fetched.
		params.append("&pageindex=");
		params.append(1);
		params.append("&pagesize=");
		params.append(20);
		params.append("&StarDateTime=");
		params.append(date);
		params.append("&EndDateTime=");
		params.append(date);
		String  url = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK"+params.toString();
		Log.e("TAG",url);
		AsyncHttpClient  httpClient = new AsyncHttpClient();
		httpClient.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				// Drops responses for a date the user has since left. For example, tapping
				// tomorrow and then today quickly means tomorrow's late reply is ignored and the
				// overlay stays up for today's.
				if (!date.equals(day)) {
					return;
				}
				dialog.setVisibility(View.GONE);
				// The list is cleared before parsing, so a 10002 code or an empty table leaves an
				// empty list and shows the nothing image.
				dataAll.clear();
				Log.e("TAG", content);
				Gson  gson  = new Gson();
				Record  data =  gson.fromJson(content, Record.class);
				List<Record.BodyEntity.TableEntity> temp = data.getBody().getTable();
				// every code except 10002 fills the list
				if (data.getCode() != 10002) {
					for(int i=0;i<temp.size();i++){
						dataAll.add(temp.get(i));
					}
				}
				if(dataAll.size()!=0){
					nothing.setVisibility(View.GONE);
				}else{
					nothing.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				super.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error) {
				if (!date.equals(day)) {
					return;
				}
				dialog.setVisibility(View.GONE);
				// The fragment may be detached by the time the failure arrives, and then no toast
				// is shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
				}
				super.onFailure(error);
			}
		});
	}

	/**
	 * Renders dataAll rows as time range, student name and a status label whose text, colour and
	 * click action depend on the appointment status.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataAll.size();
		}

		@Override
		public Object getItem(int position) {
			System.out.println(position + "----------position");
			return dataAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the tag-stored holder, so every field set below must be
			// set on each call to avoid showing a previous row's values.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.find_group_list_item, null);
				holder.time = (TextView) convertView.findViewById(R.id.GroupTime);
				holder.name = (TextView) convertView.findViewById(R.id.GroupName);
				holder.alltime = (TextView) convertView.findViewById(R.id.GroupState);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Record.BodyEntity.TableEntity item = dataAll.get(position);
			holder.time.setText(item.getBeginDate()+"~"+item.getEndDate());
			holder.name.setText(item.getStuName());
			String  state ="";
			// Statuses outside 0–5 leave the text empty and keep whatever colour the recycled row
			// had.
			switch (item.getAppointmentStatus()) {
			case 0:
				state ="不通过";
				holder.alltime.setTextColor(getResources().getColor(R.color.re_no));
				break;
			case 1:
				state ="待审核";
				holder.alltime.setTextColor(getResources().getColor(R.color.re_daishenhe));
				break;
			case 2:
				state ="待训";
				holder.alltime.setTextColor(getResources().getColor(R.color.re_daiun));
				break;
			case 3:
				state ="教学日志";
				holder.alltime.setTextColor(getResources().getColor(R.color.whites));
				break;
			case 4:
				state ="未训";
				holder.alltime.setTextColor(getResources().getColor(R.color.re_notxun));
				break;
			case 5:
				state = "迟到";
				holder.alltime.setTextColor(getResources().getColor(R.color.re_chidao));
				break;
			}
			holder.alltime.setText(state);
			// Status 3 becomes a button-like label reading either the log prompt or view log,
			// depending on whether a teaching log exists.
			if(item.getAppointmentStatus()==3){
				holder.alltime.setBackgroundResource(R.drawable.selector_search_change);
				if(TextUtils.isEmpty(item.getTeachingLog())){
					holder.alltime.setText("教学日志");
				}else{
					    holder.alltime.setText("查看日志");
					    holder.alltime.setTextColor(getResources().getColor(R.color.yellow_text));
				}
			}else{
				// Resets the background so a recycled status-3 row does not keep its button look.
				holder.alltime.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			// The status is captured per row so the listener acts on this row's value, not on the
			// shared holder.
			final int  status = item.getAppointmentStatus();
			holder.alltime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Status 3 opens the teaching log for this item and expects a result. Status 1
					// asks the server to move it to status 2. Other statuses do nothing.
					if(status ==3){
						Intent  intent  = new Intent(getActivity(),TeachLogActivity.class);
						intent.putExtra("item",item);
						startActivityForResult(intent, requestCode);
					}else if(status==1){
						request2(item.getAppointmentId(), 2);
					}
				}
			});
			return convertView;
		}
		/**
		 * One holder field shared by the adapter, reassigned on every getView call.
		 */
		ViewHolder holder;
		class ViewHolder {
			TextView  time,  alltime,name;
		}

	}



}
