/*
 * Shows the details of one appointment message. onCreate reads the message id from the intent
 * extra keyed by ID and binds five text views; only then does it call requetClassr, because the
 * response callback writes into those views. The request sends the id as MsgId, reads body.result
 * as a JSON array through Gson, and fills the views from the first element. Parse problems show a
 * toast, while a network failure changes nothing on screen.
 */
package com.solnelor.xxt.theory;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ClassroonMessageInfoBean;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.TitleUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 预约详情
 *
 *
 */
public class ClassroomMessageDetailActivity extends BaseNewActivity{
	/**
	 * The extra key under which OrderClassroomMessageActivity passes the selected message id.
	 */
	public static String ID = "id";
	private TextView no,stuta,classRoom,time,beizhu;
	
	private String id;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activtiy_classroom_message_detail);
		TitleUtils.settitle(this, "预约详情");
		// This is null when the extra is absent.
		id = getIntent().getStringExtra(ID);
		initView();
	}

	private void initView() {
		no = (TextView)findViewById(R.id.order_no);
		stuta = (TextView)findViewById(R.id.order_stuta);
		classRoom =(TextView) findViewById(R.id.order_class);
		time = (TextView)findViewById(R.id.order_time);
		beizhu = (TextView)findViewById(R.id.order_beizhu);
		requetClassr();
	}
	
	/**
	 * 
	 * 网络请求
	 *
	 */
	public void requetClassr(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Concatenating with an empty string turns a null id into the literal text null instead of
		// throwing.
		params.put("MsgId", id+"");
		httpClient.get("http://api.school-app.example:8082//DataApi.ashx?FunName=ClassBusiness.GetMessageReadSingle&AssName=TK", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject  object = new JSONObject(arg1);
					// optJSONObject returns null when body is missing; the next line then throws a
					// NullPointerException, which the catch turns into the failure toast.
					JSONObject  body = object.optJSONObject("body");
					String arrstr = body.optString("result");
					Gson gson = new Gson();
					Type listType = new TypeToken<List<ClassroonMessageInfoBean>>(){}.getType();
					// Gson returns null for an empty result string, and get(0) on an empty list
					// throws; both cases end in the toast below.
					List<ClassroonMessageInfoBean> temp  = gson.fromJson(arrstr, listType);
					// Only the first element is displayed, and any further elements are ignored.
					ClassroonMessageInfoBean item = temp.get(0);
					no.setText(item.getAppointmentNo());
					stuta.setText(item.getAppointmentStatusName());
					classRoom.setText(item.getClassRoomName());
					time.setText(item.getAbount());
					beizhu.setText(item.getContents());
				} catch (Exception e) {
					Toast.makeText(ClassroomMessageDetailActivity.this, "获取预约详情失败", Toast.LENGTH_SHORT).show();
				}
			}
			// A transport failure leaves all five views blank and shows no message.
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				
			}
		});
	}
	

}
