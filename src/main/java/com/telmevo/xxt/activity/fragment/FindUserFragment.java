/*
 * Shows the signed-in user's appointments for one day and reacts to taps on the rows. The "num"
 * argument read in onCreate is the day sent by request; the parsed reply reaches myHandler as
 * message 1, and a failed load arrives as message 2, which hides the progress view and shows a
 * failure toast. A tap on an approved row opens a confirm dialog for dialling, and a tap on a row
 * with status 1 calls request2 to set status 2; its result comes back as message 3, which toasts
 * the server text and reloads. orderCarDay and orderCarAlter hold the last URLs so the onSuccess
 * override can route base-class replies.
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

public class FindUserFragment extends BaseFragment {
	private LinearLayout progress;
	private CustomListView userList ;
	private myAdapter adapter;
	private FrameLayout useFrame;
	private List<TOrderCarDetailDto> orderCarDetailList;
	private String orderCarDay;//获取某天预约详情的接口地址
	private String orderCarAlter;//修改预约状态的接口
	private String mes;
	private Dialog warnDialog;
	private TextView warnTitle;
	private TextView warnMsg;
	private Button cancelBtn;
	private Button confirmBtn;
	/**
	 * The day value sent on each load and reload; it is empty if no arguments were set.
	 */
	private String mNum="";
	
	/**
	 * The arguments bundle keeps num across fragment recreation, where onCreate reads it back.
	 */
	public static FindUserFragment newInstance(String num) {
		FindUserFragment f = new FindUserFragment();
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
		


		// Lookups wait until here because getView() returns the inflated layout only after
		// onCreateView.
		userList = (CustomListView)getView().findViewById(R.id.GroupList);
		useFrame = (FrameLayout)getView().findViewById(R.id.GroupFrame);
		useFrame.setBackgroundColor(getResources().getColor(R.color.white_color));
		progress = (LinearLayout) getView().findViewById(R.id.dsfragment_progress);
		
		// Rows, and so clicks, appear only once a non-empty reply has created the adapter, so the
		// listener never sees a null adapter.
		request(mNum);
		
		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's getItem takes the entry at position-1, while getView draws each
				// row from index position.
				TOrderCarDetailDto item = (TOrderCarDetailDto) adapter.getItem(position);
				// Approved rows lead to the call dialog, rows with AppointmentStatus 1 to a
				// status-2 update, and other rows are ignored.
				if (item.getState().equals("审核通过")) {
					pressTel(item.getName(), item.getPhone());
				} else if (item.getAppointmentStatus()==1) {
					request2(item.getAppointmentId(), 2);
				} 
			}
		});
			
	}
	
	public void pressTel(String name,String tel){
		final String telp = "tel://"+tel;
		// Called before the text and listeners are set, because it creates the dialog and
		// reassigns warnMsg, confirmBtn and cancelBtn.
		showTwoBtnDialog();
		warnMsg.setText("是否拨打您学员【"+name+"】电话？");

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
				// The dial intent only fills in the number in the dialer; it does not start the
				// call.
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
	 * Inflates a new dialog each time, centres its window and blocks closing by outside touches,
	 * then stores the new views in the shared fields for the caller to fill in.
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
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(dialogView);
		warnDialog.show();
	}
	

	/**
	 * Sends the new status for one appointment with a fixed Remarks value; its URL is saved in
	 * orderCarAlter. Only a success is handled, and it posts message 3.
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

		orderCarAlter = buffer.toString();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarAlter,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						
						mes = JsonHelper.getOrderCarAlter(response);
						
						Message msg = new Message();
						msg.what = 3;
						
						myHandler.sendMessage(msg);
						super.onSuccess(response);
					}
		});
	}
	
	/**
	 * Builds the day-list URL from the stored "uid" and the date, unencoded, and saves it in
	 * orderCarDay before fetching. A failure posts message 2 and a success posts message 1 after
	 * parsing.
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
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(orderCarDay,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						Message msg = new Message();
						msg.what = 2;
						myHandler.sendMessage(msg);
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String response) {
						// The list field is replaced before the message is sent, so the handler
						// always reads the latest reply.
						orderCarDetailList = JsonHelper.getOrderCarDetail(response);
						Message msg = new Message();
						msg.what = 1;
						
						myHandler.sendMessage(msg);
						super.onSuccess(response);
					}
		});
	}
	
	/**
	 * Runs each UI step that the HTTP callbacks ask for with message codes 1, 2 and 3; the data
	 * comes through fields that are set before each message is sent.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {

			case 1:// 初始化数据
				progress.setVisibility(View.GONE);
				System.out.println(orderCarDetailList.size()+"------orderCarDetailList.size()");
				// An empty reply swaps the frame background for the "nothing" image and keeps any
				// adapter already attached, telling it to redraw from the now-empty list.
				if (orderCarDetailList.size() == 0) {
					useFrame.setBackgroundResource(R.drawable.nothing);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					System.out.println("2222222222222222");
				} else {
					// Each non-empty load replaces the adapter, and the new one reads
					// orderCarDetailList directly.
					adapter = new myAdapter();
					userList.setAdapter(adapter);
				}
				break;
				
			case 2:// 加载失败
				progress.setVisibility(View.GONE);
				// A failure that arrives after the fragment has left its activity hides the
				// progress view but shows no toast.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				}
				break;

			case 3: //接口
				// After detaching, neither the toast nor the reload runs.
				if (getActivity() == null) {
					break;
				}
				Toast.makeText(getActivity(), mes, Toast.LENGTH_LONG).show();
				// Loads the same day again so the updated status shows in the list.
				request(mNum);
				break;	
			}
	
		}
		
	};


	
    @Override
    public void onSuccess(final String responseCause, final String mark) 
    {
    	super.onSuccess(responseCause, mark);
    	System.out.println("responseCause--"+responseCause+"--mark--"+mark);
			// The mark is compared with the last list URL and then with the last update URL; any
			// other mark, including one from a request whose URL has since been replaced, is
			// dropped.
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
	 * Has no list of its own and reads the fragment's orderCarDetailList on each call.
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
			// Returns the entry one index below the position, for example index 0 for position 1.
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
			// The layout is inflated only when there is no view to reuse, and its holder is kept
			// in the tag.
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
			// Pending rows get orange text and all other rows are set back to black, so a reused
			// view does not keep the previous row's colour.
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
