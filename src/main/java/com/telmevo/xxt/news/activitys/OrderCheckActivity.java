/*
 * Shows one appointment passed in the intent extra item and lets the coach approve it or reject it
 * with a reason. The radio buttons set status, and the three cause boxes, kept mutually exclusive,
 * set noPassMessage. The confirm button checks that a rejection has a reason and then sends both
 * in one GET request. The server's msg field is shown as a toast by handler, which then closes the
 * activity.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.Record;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
 * 预约审核
 * */
public class OrderCheckActivity extends BaseActivity1 implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
private Record.BodyEntity.TableEntity item;
private RadioButton rbPass,rbNoPass;
private CheckBox cb1,cb2,cb3;
private EditText etCb3;
private TextView tvDate,tvTime,tvName;
private ImageView ivCall;
private Button btnConfirm;
private String orderCheck;
private Handler handler;
private View nopassRoot;
/**
 * Status to send; it starts at 1, but init's rbPass.setChecked(true) changes it to 2 before any
 * user input.
 */
private int status=1;
/**
 * Rejection reason; null until a radio or cause box sets it, and it keeps its value when a cause
 * box is unchecked.
 */
private String noPassMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_check_order);
		this.setTitle("约车审核");
		goBack(this);
		item = (Record.BodyEntity.TableEntity) getIntent().getSerializableExtra("item");
		// init must come before setview, which writes into the views init looks up.
		init();
		setview();
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info=(String) msg.obj;
				Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
				finish();
			}
		};
	}
	private void setview() {
		tvDate.setText(item.getRiqi());
		tvTime.setText(item.getBeginDate()+"~"+item.getEndDate());
		tvName.setText(item.getStuName());
	}
	private void init() {
		tvDate=(TextView) findViewById(R.id.tv_date);
		tvTime=(TextView) findViewById(R.id.tv_time);
		tvName=(TextView) findViewById(R.id.tv_name);
		ivCall=(ImageView) findViewById(R.id.iv_tel);
		rbPass=(RadioButton) findViewById(R.id.rb_pass);
		rbNoPass=(RadioButton) findViewById(R.id.rb_pass_no);
		cb1=(CheckBox) findViewById(R.id.cb_cause1);
		cb2=(CheckBox) findViewById(R.id.cb_cause2);
		cb3=(CheckBox) findViewById(R.id.cb_cause3);
		etCb3=(EditText) findViewById(R.id.et_cause3);
		btnConfirm=(Button) findViewById(R.id.btn_confirm);
		nopassRoot=findViewById(R.id.ll_nopass_root);
		
		ivCall.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		rbPass.setOnCheckedChangeListener(this);
		rbNoPass.setOnCheckedChangeListener(this);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		
		// Checked after the listeners are registered so onCheckedChanged runs and applies the pass
		// state: status 2, causes cleared and not clickable.
		rbPass.setChecked(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tel:
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+item.getPhone()));
			startActivity(intent);
			break;
		case R.id.btn_confirm:
			upData();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_pass:
			if (isChecked) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb1.setClickable(false);
				cb2.setClickable(false);
				cb3.setClickable(false);
				status=2;// 2 = 审核通过 (待训); 1 is 待审核 itself
				noPassMessage="";
			}
			break;
		case R.id.rb_pass_no:
			if (isChecked) {
				cb1.setClickable(true);
				cb2.setClickable(true);
				cb3.setClickable(true);
				status=0;// 0 = 不通过
			}
			break;
		case R.id.cb_cause1:
			if (isChecked) {
				cb2.setChecked(false);
				cb3.setChecked(false);
				noPassMessage="临时休假";
			}
			break;
		case R.id.cb_cause2:
			if (isChecked) {
				cb1.setChecked(false);
				cb3.setChecked(false);
				noPassMessage="不接受该学员约车";
			}
			break;
		case R.id.cb_cause3:
			if (isChecked) {
				cb2.setChecked(false);
				cb1.setChecked(false);
				// The text is read when the box is checked; upData reads it again on submit so
				// later edits are included.
				noPassMessage=etCb3.getText().toString();
			}
			break;

		default:
			break;
		}
	}
	
	 public void upData(){
		 // Approval is sent without a reason check. For a rejection, an empty noPassMessage, such
		 // as the empty string left by choosing pass earlier, stops the request with a toast.
		 if(rbPass.isChecked()){
			request(); 
		 }else if(rbNoPass.isChecked()){
			 if (cb3.isChecked()) {
				 noPassMessage=etCb3.getText().toString();
			 }
			 if (!TextUtils.isEmpty(noPassMessage)) {
				 request(); 
			}else {
				Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
			}
			 
		 }
		 
		 
	 }
	 //提交审核结果

	 	public void request() {
	 		AsyncHttpClient httpClient=new  AsyncHttpClient();
	 		StringBuffer params = new StringBuffer();

	 		params.append("&AppointmentId=");
	 		params.append(item.getAppointmentId());
	 		params.append("&AppointmentStatus=");
	 		params.append(status);
	 		// Remarks is added only for a non-empty reason and is URL-encoded, so Chinese text or
	 		// characters such as & stay one parameter value; with pass chosen, no Remarks is sent.
	 		if(!TextUtils.isEmpty(noPassMessage)){
	 			params.append("&Remarks=");
		 		params.append(encodeParam(noPassMessage));
	 		}

	 		orderCheck = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK"+ params.toString();
	 		System.out.println("wwwwwwwwwwwwwwwwwwww"+orderCheck);
	 		httpClient.get(orderCheck,new AsyncHttpResponseHandler(){
	 			@Override
	 		    public void onSuccess(String content) {
	 				try {
	 					JSONObject object=new JSONObject(content);
	 					String msg=object.optString("msg");
	 					Message message=new Message();
	 					message.obj=msg;
	 					// Only a parsable response reaches handler, which toasts msg and finishes;
	 					// on a JSON error or a failed request the screen stays open.
	 					handler.sendMessage(message);
	 				} catch (JSONException e) {
	 					e.printStackTrace();
	 				}
	 		    	super.onSuccess(content);
	 		    }});
	 	}

	 	private static String encodeParam(String value) {
	 		try {
	 			// Every Java platform must support UTF-8, so the checked exception is rethrown as
	 			// an unchecked one.
	 			return URLEncoder.encode(value, "UTF-8");
	 		} catch (UnsupportedEncodingException e) {
	 			throw new IllegalStateException(e);
	 		}
	 	}

}
