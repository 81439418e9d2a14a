/*
 * Lists one day's appointments for the current user from a remote API and lets the user act on an
 * entry. onCreate reads the day, passed in through newInstance, into mNum. onActivityCreated then
 * finds the views and calls request(mNum). The AsyncHttpClient callbacks parse each response and
 * post to myHandler. Message 1 builds the adapter; message 3 shows the update result and reloads
 * the list. Tapping an entry in state 审核通过 offers to dial its phone, while tapping one whose
 * appointment status is 1 sends an update to status 2.
 */
package com.telmevo.xxt.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.TOrderCarDetailDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;

import java.util.List;

/**
 * 预约约车
 * 
 * 
 */
public class FindGroupFragment extends BaseFragment {
	private CustomListView listview;
	private FrameLayout groupFrame;
	private List<TOrderCarDetailDto> orderCarDetailList;
	private myAdapter adapter;
	private LinearLayout progress;
	private String orderCarDay;
	private String orderCarAlter;
	private String mes;
	private Dialog warnDialog;
	private TextView warnTitle;
	private TextView warnMsg;
	private Button confirmBtn;
	private Button cancelBtn;
	/**
	 * Value sent as AppointmentTime; it stays empty when the fragment has no arguments.
	 */
	private String mNum = "";

	public static FindGroupFragment newInstance(String num) {
		FindGroupFragment f = new FindGroupFragment();
		Bundle args = new Bundle();
		args.putString("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mNum becomes "". If arguments exist but lack "num", Bundle.getString
		// returns null.
		mNum = getArguments() != null ? getArguments().getString("num") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_group_fragment, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listview = (CustomListView) getView().findViewById(R.id.GroupList);
		groupFrame = (FrameLayout) getView().findViewById(R.id.GroupFrame);
		groupFrame.setBackgroundColor(getResources().getColor(
				R.color.white_color));
		progress = (LinearLayout) getView().findViewById(
				R.id.dsfragment_progress);
		request(mNum);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// adapter.getItem subtracts 1 from the position it receives, so a tap at position
				// 2 reads element 1 of orderCarDetailList.
				TOrderCarDetailDto tOrderCarDetailDto = (TOrderCarDetailDto) adapter
						.getItem(position);
				// An entry in state 审核通过 opens the dial prompt. Otherwise only appointment status
				// 1 triggers an update to status 2, and any other tap does nothing.
				if (tOrderCarDetailDto.getState().equals("审核通过")) {
					pressTel(tOrderCarDetailDto.getName(),
							tOrderCarDetailDto.getPhone());
				} else if (tOrderCarDetailDto.getAppointmentStatus() == 1) {
					request2(tOrderCarDetailDto.getAppointmentId(), 2);
				}
			}
		});
	}

	public void pressTel(String name, final String tel) {
		final String telp = "tel://" + tel;
		// Must run first, because it creates the dialog and assigns warnMsg and both buttons that
		// are used below.
		showTwoBtnDialog();
		warnMsg.setText("是否拨打您学员【" + name + "】电话？");
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telp));
				startActivity(intent);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
			}
		});
	}

	/**
	 * 双按钮提示框
	 */
	public void showTwoBtnDialog() {
		// Each call builds a new dialog and view and replaces the references held in the fields.
		warnDialog = new Dialog(getActivity(), R.style.exitDialog);
		// 设置自定义布局
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.two_btn_dialog, null);
		warnTitle = (TextView) view.findViewById(R.id.title);
		warnMsg = (TextView) view.findViewById(R.id.errorMsg);
		confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
		cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		Window dialogWindow = warnDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// Touching outside the dialog does not close it; it closes through one of its buttons.
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(view);
		warnDialog.show();
	}

	protected void request2(int appointmentId, int appointmentStatus) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("&AppointmentId=");
		buffer.append(appointmentId);
		buffer.append("&AppointmentStatus=");
		buffer.append(appointmentStatus);
		// Example: appointmentId 15 and status 2 append "&AppointmentId=15&AppointmentStatus=2"
		// after the fixed Remarks parameter.
		orderCarAlter = "http://api.service.example:8082"
				+ "/DataApi.ashx?FunName=StuAppointment.updateAppointment"
				+ "&AssName=TK&Remarks=ASFASDFADSFASDF" + buffer.toString();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarAlter, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The server's message is stored here; the handler shows it in a toast and reloads
				// the day's list.
				mes = JsonHelper.getOrderCarAlter(response);

				Message msg = new Message();
				msg.what = 3;
				myHandler.sendMessage(msg);
				super.onSuccess(response);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void request(String date) {
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&AppointmentTime=");
		params.append(date);
		// The user id comes from SystemParamShared and the date from the caller. Callers in this
		// class pass mNum.
		orderCarDay = "http://api.service.example:8082"
				+ "/DataApi.ashx?FunName=StuAppointment.getDayAppointmentList"
				+ "&AssName=TK" + params.toString();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarDay, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				orderCarDetailList = JsonHelper.getOrderCarDetail(response);

				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The spinner is hidden first. The toast is skipped when the fragment is detached,
				// since getActivity() then returns null.
				progress.setVisibility(View.GONE);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG)
							.show();
				}
				super.onFailure(error, content);
			}
		});
	}

	class myAdapter extends BaseAdapter {
		private int clickTemp = -1;

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return orderCarDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			System.out.println(position + "----------position");
			// Offset by one from getView, which uses the position unchanged: getItem(1) returns
			// the element drawn at row 0.
			return orderCarDetailList.get(position - 1);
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
						R.layout.find_group_list_item, null);
				holder.time = (TextView) convertView
						.findViewById(R.id.GroupTime);
				holder.name = (TextView) convertView
						.findViewById(R.id.GroupName);
				holder.alltime = (TextView) convertView
						.findViewById(R.id.GroupState);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TOrderCarDetailDto tOrderCarDetailDto = orderCarDetailList
					.get(position);
			holder.time.setText(tOrderCarDetailDto.getTime());
			holder.name.setText(tOrderCarDetailDto.getName());
			holder.alltime.setText(tOrderCarDetailDto.getState());
			// Entries in state 待审核 are drawn in orange, and every other state is reset to black,
			// which a recycled row needs after it has shown a pending entry.
			if (tOrderCarDetailDto.getState().equals("待审核")) {
				holder.alltime.setTextColor(Color.parseColor("#ff7200"));
			} else {
				holder.alltime.setTextColor(getResources().getColor(
						R.color.black_color));
			}
			return convertView;
		}

		class ViewHolder {
			TextView time;
			TextView name;
			TextView alltime;
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				// A non-empty result gets a new adapter. An empty one keeps any old adapter, which
				// now reads the empty list and shows no rows, and sets the "nothing" background.
				if (orderCarDetailList.size() != 0) {
					adapter = new myAdapter();
					listview.setAdapter(adapter);
				} else {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					groupFrame.setBackgroundResource(R.drawable.nothing);
				}
				break;
			case 3:
				// The fragment may be detached by the time the update returns; in that case
				// neither the toast nor the reload happens.
				if (getActivity() == null) {
					break;
				}
				Toast.makeText(getActivity(), mes, Toast.LENGTH_LONG).show();
				// Reloads the same day so that the changed status is shown.
				request(mNum);
				break;
			}
		}
	};

}
