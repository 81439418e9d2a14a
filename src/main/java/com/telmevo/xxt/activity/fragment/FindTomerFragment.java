/*
 * Loads one day's appointment list for the signed-in user and lets the user act on a row. onCreate
 * reads the "num" argument and onActivityCreated binds the views, then calls request with that
 * value; the reply is parsed into orderCarDetailList and posted to myHandler as message 1, which
 * fills the list or shows the empty background. Tapping a row either offers to dial the person's
 * phone or calls request2 to change the appointment status; that reply arrives as message 3, which
 * toasts the server message and reloads the day. The last two request URLs stay in orderCarDay and
 * orderCarAlter so the onSuccess override can tell which reply it is handling.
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

public class FindTomerFragment extends BaseFragment {
	private LinearLayout progress;
	private CustomListView tomerList ;
	private myAdapter adapter;
	private FrameLayout tomerFrame;
	private List<TOrderCarDetailDto> orderCarDetailList;//学员接口数据
	private String orderCarDay;//获取某天预约详情的接口地址
	private String orderCarAlter;//修改预约状态的接口
	private String mes;//消息
	private Dialog warnDialog;
	private TextView warnTitle;
	private TextView warnMsg;
	private Button cancelBtn;
	private Button confirmBtn;
	/**
	 * Sent as AppointmentTime on every list load, including the reload after a status change; it
	 * stays empty when the fragment has no arguments.
	 */
	private String mNum="";


	/**
	 * Putting the value in the arguments bundle rather than a field lets onCreate read it back
	 * when the framework recreates the fragment.
	 */
	public static FindTomerFragment newInstance(String num) {
		FindTomerFragment f = new FindTomerFragment();
		Bundle args = new Bundle();
		args.putString("num", num);
		f.setArguments(args);
		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments() != null ? getArguments().getString("num") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_group_fragment, container, false);
		
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getView() is only non-null once onCreateView has returned, so the views are looked up
		// here rather than in onCreate.
		tomerList = (CustomListView)getView().findViewById(R.id.GroupList);
		tomerFrame = (FrameLayout)getView().findViewById(R.id.GroupFrame);
		tomerFrame.setBackgroundColor(getResources().getColor(R.color.white_color));
		progress = (LinearLayout) getView().findViewById(R.id.dsfragment_progress);
		
		// The load starts before the click listener is set, but rows only exist after a non-empty
		// reply creates the adapter, so no click can reach a null adapter.
		request(mNum);
		
		tomerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// adapter.getItem reads index position-1, while getView draws row position from
				// index position.
				TOrderCarDetailDto item = (TOrderCarDetailDto) adapter.getItem(position);
				// An approved row offers a call; a row with AppointmentStatus 1 is sent to the
				// server with status 2; any other row does nothing.
				if (item.getState().equals("审核通过")) {
					pressTel(item.getName(), item.getPhone());
				} else if (item.getAppointmentStatus()==1) {
					request2(item.getAppointmentId(), 2);
				} 
			}
		});
			
	}
	
	public void pressTel(String name,String tel){
		// ACTION_DIAL with a tel URI opens the dialer with the number filled in and places no call
		// by itself.
		final String telp = "tel://"+tel;
		// Must come first: showTwoBtnDialog creates a new dialog and reassigns warnMsg and both
		// buttons, so text and listeners set before it would go to the previous dialog's views.
		showTwoBtnDialog();
		warnMsg.setText("是否拨打您学员【"+name+"】电话？");

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(telp)); 
				startActivity(intent);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Builds and shows a fresh two-button dialog on each call and replaces the shared view fields.
	 * Touches outside the dialog do not close it, so the buttons set by the caller decide how it
	 * ends.
	 */
	public void showTwoBtnDialog(){
		warnDialog = new Dialog(getActivity(), R.style.exitDialog);
		LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.two_btn_dialog, null);
		warnTitle = (TextView) dialogView.findViewById(R.id.title);
		warnMsg = (TextView) dialogView.findViewById(R.id.errorMsg);
		confirmBtn = (Button) dialogView.findViewById(R.id.confirmBtn);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);

		Window dialogWindow = warnDialog.getWindow();
		// The window attributes are read and written back after the gravity is set to centre.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(dialogView);
		warnDialog.show();
	}
	

	/**
	 * Builds the updateAppointment URL from the fixed Remarks text, the appointment id and the new
	 * status, for example AppointmentId=42 and AppointmentStatus=2. Only a success is handled
	 * here; a failed call posts no message.
	 */
	protected void request2(int num,int status) 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://api.drivingapp.example:8082/DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK");
		buffer.append("&Remarks=");
		buffer.append("ASFASDFADSFASDF");
		buffer.append("&AppointmentId=");
		buffer.append(num);
		buffer.append("&AppointmentStatus=");
		buffer.append(status);

		// Kept in a field so the onSuccess override can match a reply's mark against this URL.
		orderCarAlter = buffer.toString();
		System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhf"+orderCarAlter);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarAlter,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						
						// Parsing happens in the HTTP callback; the toast and the reload are left
						// to myHandler.
						mes = JsonHelper.getOrderCarAlter(response);
						
						Message msg = new Message();
						msg.what = 3;
						
						myHandler.sendMessage(msg);
						super.onSuccess(response);
					}
		});
	}
	
	/**
	 * Builds the getDayAppointmentList URL from the stored "uid" and the given date, appended as
	 * it is with no encoding, then fetches it. Only a success is handled, so if the call fails the
	 * progress view stays visible.
	 */
	public void request(String date) 
	{
		StringBuffer params = new StringBuffer();
		params.append("http://api.drivingapp.example:8082/DataApi.ashx?FunName=StuAppointment.getDayAppointmentList&AssName=TK");
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&AppointmentTime=");
		params.append(date);
		
		orderCarDay = params.toString();
		System.out.println("hhhhhhhhhhhhhhhhhhh"+orderCarDay);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarDay,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						orderCarDetailList = JsonHelper.getOrderCarDetail(response);
						Message msg = new Message();
						msg.what = 1;
						
						myHandler.sendMessage(msg);
						super.onSuccess(response);
					}
		});
	}
	
	/**
	 * Turns the results that the callbacks store in fields into UI changes: message 1 redraws the
	 * list from orderCarDetailList and message 3 shows mes and loads the day again.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {

			case 1:// 初始化数据
				progress.setVisibility(View.GONE);
				// With an empty list the frame shows the "nothing" background, and any earlier
				// adapter stays attached and is told that its rows are gone.
				if (orderCarDetailList.size() == 0) {
					tomerFrame.setBackgroundResource(R.drawable.nothing);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					// A new adapter is attached on each non-empty load, and it reads
					// orderCarDetailList directly.
					adapter = new myAdapter();
					tomerList.setAdapter(adapter);
				}
				break;
				
			case 3: //接口
				// Skips both the toast and the reload when the fragment is no longer attached to
				// an activity.
				if (getActivity() == null) {
					break;
				}
				Toast.makeText(getActivity(), mes, Toast.LENGTH_LONG).show();
				// Reloads with the same day so the changed status is shown.
				request(mNum);
				break;	
			}
	
		}
		
	};


	
    /**
     * Reports from the base class are routed by mark: one equal to the last list URL refreshes the
     * list, and one equal to the last update URL shows the update message. Any other mark, such as
     * one from an older request whose URL has since been replaced, is ignored.
     */
    @Override
    public void onSuccess(final String responseCause, final String mark) 
    {
    	super.onSuccess(responseCause, mark);
    	System.out.println("responseCause--"+responseCause+"--mark--"+mark);
			if (mark.equals(orderCarDay)) 
			{
				
					orderCarDetailList = JsonHelper.getOrderCarDetail(responseCause);
					Message msg = new Message();
					msg.what = 1;
					
					myHandler.sendMessage(msg);
				

			}else if(mark.equals(orderCarAlter)){
				
					mes = JsonHelper.getOrderCarAlter(responseCause);
					
					Message msg = new Message();
					msg.what = 3;
					
					myHandler.sendMessage(msg);
				
			}
    }

    @Override
    public void onFail(final int failCode, final String failCause, final String mark)
    {
    	super.onFail(failCode, failCause, mark);

    }
    @Override
		public void onResume() {
			super.onResume();
		}
    
	/**
	 * Reads orderCarDetailList on every call instead of keeping a copy, so the rows follow
	 * whatever list the last reply stored.
	 */
	class myAdapter  extends BaseAdapter
	{
		
		
		@Override
		public int getCount() {
			return orderCarDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			System.out.println(position+"----------position");
			// Maps a list position to the entry one index lower, for example position 3 to index
			// 2.
			return orderCarDetailList.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private int clickTemp = -1;


        //标识选择的Item

        public void setSeclection(int position)
        {
            clickTemp = position;
        }
        
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are inflated once and reused; the holder stored in the tag saves repeated
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_group_list_item, null);
				holder.time=(TextView) convertView.findViewById(R.id.GroupTime);
				holder.name=(TextView) convertView.findViewById(R.id.GroupName);
				holder.alltime=(TextView) convertView.findViewById(R.id.GroupState);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			TOrderCarDetailDto tOrderCarDetailDto = orderCarDetailList.get(position);
			
			holder.time.setText(tOrderCarDetailDto.getTime());
			holder.name.setText(tOrderCarDetailDto.getName());
			holder.alltime.setText(tOrderCarDetailDto.getState());
			// Pending rows are drawn in orange; every other row is set back to black, because a
			// reused view still has the colour of the row it last showed.
			if (tOrderCarDetailDto.getState().equals("待审核")) {
				holder.alltime.setTextColor(Color.parseColor("#ff7200"));
			}else {
				holder.alltime.setTextColor(getResources().getColor(R.color.black_color));
			}
			return convertView;
		}

		class ViewHolder {
			TextView time;
			TextView name;
			TextView alltime;
		}

	}
	



	

	
}
