/*
 * Signup form with three drop-down choices and a phone field. onCreate loads the choice lists from
 * the data API, and the submit button sends the selected values and the phone as a new order. Both
 * requests go through HttpRequestClient with this activity as callback, and onSuccess tells them
 * apart by comparing the mark with the URL stored for each request. Parsed results go into fields
 * and then to the handler. The handler fills the spinners after the load and shows a toast after
 * the submit or any failure.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.List;

public class HWXCTeacherAppliyActivity extends BaseActivity1 implements HttpResponseCallBack {
	private Spinner area;
	private Spinner apprice;
	private Spinner service;
	private EditText qita;
	private String Region;
	private String Price;
	private String Demand;
	private List teacherAppliy;
	private String subm;
	private String submitPro;
	private TextView submit;
	private String Other;
	/**
	 * Spinners indexed to match the order of the loaded choice lists: 0 demand, 1 price, 2 region.
	 */
	private Spinner[] Str = new Spinner[3];
	/**
	 * Phone number typed into the qita field, copied when submit is pressed.
	 */
	private String tel="";
	private TextView msg;
	private Dialog progressdialog;
	/**
	 * Text for the toast in handler case 2, set from the submit reply or by onFail.
	 */
	private String cause;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.hwxc_submitapply);
		XXTApplication.addActivity(this);
		// 返回键点击事件
		goBack(this);
		setTitle("我要报名");
		// One progress dialog serves both requests; its text view is relabeled for loading and for
		// submitting.
		progressdialog = ScreenUtils.showProgressDialog(this, "");
		msg = (TextView) progressdialog
				.findViewById(R.id.progress_text);
		initView();
		request();
	}
 public void request(){
	progressdialog.show();
	msg.setText("正在加载中，请稍后...");
	HttpRequestClient requestClient = new HttpRequestClient(this);
	// The URL is kept in submitPro so onSuccess can match this reply by its mark.
	submitPro = "http://api.service.example:8082/DataApi.ashx?FunName=Order_From.GetChooseJson&AssName=TK";
	requestClient.request2Apache(submitPro, false);
 }
 public void requestSubmit(){
	 progressdialog.show();
	msg.setText("正在提交，请稍后...");
	 HttpRequestClient requestClient = new HttpRequestClient(
	 this);
	 StringBuffer buf = new StringBuffer();
	 buf.append("&Region=");
	 buf.append(Region);
	buf.append("&Price=");
	buf.append(Price);
	buf.append("&Demand=");
	buf.append(Demand);
	buf.append("&Phone=");
	buf.append(tel);
	buf.append("&Source=");
	buf.append("安卓端");
	// User id and name are added only when Type is not -1, so a signup can also be sent without
	// logging in.
	if(SystemParamShared.getInt("Type")!=-1){
		buf.append("&UID=");
		buf.append(SystemParamShared.getString("uid"));
		buf.append("&UserName=");
		buf.append(SystemParamShared.getString("name"));
	}
	// Kept in subm as the mark onSuccess matches; the selected values and phone are appended
	// without URL encoding.
	subm = "http://api.service.example:8082/DataApi.ashx?FunName=Order_From.AddOrder&AssName=TK"+buf.toString();
	requestClient.request2Apache(subm, false);
 }
 Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(progressdialog.isShowing()){
					progressdialog.dismiss();
				}	
				// List i fills Str[i], so the reply must hold at most three lists, ordered demand,
				// price, region.
				for(int i = 0;i<teacherAppliy.size();i++){
					List<String> list =(List<String>) teacherAppliy.get(i);
					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(HWXCTeacherAppliyActivity.this,
							android.R.layout.simple_spinner_item, list);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					Str[i].setAdapter(adapter1);
				}
				break;
            case 2:
				if(progressdialog.isShowing()){
					progressdialog.dismiss();
				}
            		Toast.makeText(HWXCTeacherAppliyActivity.this, cause, Toast.LENGTH_LONG).show();
            	break;
			default:
				break;
			}
		};
	};
	private void initView() {
		area = (Spinner) findViewById(R.id.hwxc_submitapply_area1);
		apprice = (Spinner) findViewById(R.id.hwxc_submitapply_apprice1);
		service = (Spinner) findViewById(R.id.hwxc_submitapply_service1);
		qita = (EditText) findViewById(R.id.hwxc_submitapply_qita1);
		submit = (TextView) findViewById(R.id.hwxc_submitapply_submit);
		Str[2] = area;
		 Str[1] = apprice;
		 Str[0] = service;
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tel = qita.getText().toString();
				// Only emptiness is checked; the text is sent as the phone with no format check.
				if(tel.equals("")){
					Toast.makeText(HWXCTeacherAppliyActivity.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
				}else{
					requestSubmit();
				}
				
			}
		});
		area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Region, Price and Demand stay null until their spinner reports a selection, and
				// requestSubmit appends whatever they hold when submit is pressed.
				Region=(String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		apprice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Price=(String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			});
		service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Demand=(String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			});
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println(mark+"==mark=="+responseCause);
		// Marks are compared with equals against the stored URLs; a reply that matches neither is
		// ignored.
		if (mark.equals(submitPro)) {
			teacherAppliy = JsonHelper
					.getTeacherAppliy(responseCause);
			Message obtain = Message.obtain();
			obtain.what=1;
			handler.sendMessage(obtain);
		}else if(mark.equals(subm)){
			cause = JsonHelper.getTeacherAppliySubmit(responseCause);
			Message obtain = Message.obtain();
			obtain.what=2;
			handler.sendMessage(obtain);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Any failure, whether from the load or the submit, shows this same message through case
		// 2, which also closes the dialog.
		cause = "网络异常，请稍后重试";
		handler.sendEmptyMessage(2);
	}

}
