/*
 * Shows a dialog that reads a car number and posts it to a remote service, either adding a
 * coach–car relation (type 0) or updating one (any other type). The confirm button stores the text
 * in carNum, dismisses the dialog, then calls request1 or request2 depending on type. Both
 * requests pass stored user values and the car number through Secret.encode, decrypt the reply,
 * and on success save CarNo, RelationId and DeviceNo in SystemParamShared. request2 sends the
 * RelationId that an earlier successful add or update saved. The handler then gets what 0 after an
 * add and 1 after an update.
 */
package com.telmevo.xxt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import org.json.JSONObject;

public class CarNumberDialog extends Dialog {

	private View view;
	private EditText edit;
	private TextView title,diss, sure;
	/**
	 * Optional; when null, no completion message is sent.
	 */
	private Handler handler;
	private int width;
	private String carNum;
	/**
	 * Selects the request on confirm: 0 adds a relation, every other value updates one.
	 */
	private int type;
	private AsyncHttpClient httpClient;

	public CarNumberDialog(Context context, int type, String titlestr, Handler handler) {
		super(context, R.style.MyDialog);
		this.handler = handler;
		this.type = type;
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.car_number_dialog, null);
		httpClient = new AsyncHttpClient();
		this.setContentView(view);
		initView();
		title.setText(titlestr);
		System.out.println("qqqqqqqqqqqqqqqq1"+SystemParamShared.getInt("RelationId"));
	}

	private void initView() {
		width = ScreenUtils.getScreenWidth(getContext());
		title = (TextView)view.findViewById(R.id.car_title);
		edit = (EditText)view.findViewById(R.id.car_edit);
		diss = (TextView) view.findViewById(R.id.car_diss);
		sure = (TextView) view.findViewById(R.id.car_sure);
		// Title spans four fifths of the screen width; a 1080 px screen gives 864.
		title.setWidth(width*4/5);
		
		diss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// carNum is a field because the async callbacks read it after this click returns,
				// so it must be set before either request starts.
				carNum = edit.getText().toString();
				// Only null or zero-length text is rejected; a string of spaces passes and is
				// sent.
				if (TextUtils.isEmpty(carNum)) {
					Toast.makeText(getContext(), "车牌号不能为空", Toast.LENGTH_LONG).show();
				} else {
					dismiss();
					if(type==0){
						request1();
					}else{
						request2();
					}
				}
			}
		});
	}
	public void request1(){

		RequestParams rp = new RequestParams();
		rp.put("AssName","TK");
		rp.put("IdCard",Secret.encode(SystemParamShared.getString("userid")));
		rp.put("CoachUserId",Secret.encode(SystemParamShared.getString("uid")));
		rp.put("CarNo",Secret.encode(carNum));

		System.out.println("ddddddddddddddddddhttp://api.drivingschool.example:8082/ProtectApi.ashx?FunName=CoachInfo.AddCoachCarRelation");
		System.out.println("dddddddddddddddddd"+SystemParamShared.getString("uid"));

		httpClient.post("http://api.drivingschool.example:8082/ProtectApi.ashx?FunName=CoachInfo.AddCoachCarRelation" , rp,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int back_result, String resultes) {
				try {
					String res = Secret.decrypt(resultes);
					Log.i("TAG","RE"+res);
					JSONObject jsonObject = new JSONObject(res);
					JSONObject obj2 = jsonObject.optJSONObject("body");
					int respons=jsonObject.optInt("code");
					// The outer code must be exactly 10001. Then the body's own code decides: a
					// negative value shows the body msg as the error, otherwise that code is
					// stored as RelationId and msg as DeviceNo.
					if(respons!=10001){
						//失败
						Toast.makeText(getContext(), "上传失败", Toast.LENGTH_LONG).show();
					}else{//成功
						JSONObject body_json = obj2;
						if (body_json.optInt("code") < 0) {
							Toast.makeText(getContext(), ""+body_json.optString("msg"), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getContext(), "上传成功", Toast.LENGTH_LONG).show();
							SystemParamShared.setString("CarNo", carNum);
							SystemParamShared.setInt("RelationId", body_json.optInt("code"));
							SystemParamShared.setString("DeviceNo", body_json.optString("msg"));
						}
					}
					// The message is sent whenever decrypting and parsing finish, whether or not
					// the upload succeeded; if any earlier step throws, the catch skips it.
					if(handler != null) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}		
				}catch (Exception e){

				}
				super.onSuccess(back_result, resultes);
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	public void request2(){
		System.out.println("qqqqqqqqqqqqqqqq1"+SystemParamShared.getInt("RelationId"));
		RequestParams rp = new RequestParams();
		rp.put("AssName","TK");
		rp.put("IdCard",Secret.encode(SystemParamShared.getString("userid")));
		// The stored RelationId is sent as its decimal string, so an update targets the relation
		// saved by the last successful response.
		rp.put("Id",Secret.encode(SystemParamShared.getInt("RelationId")+""));
		rp.put("CarNo",Secret.encode(carNum));
		System.out.println("qqqqqqqqqqqqqqqq2");
		System.out.println("qqqqqqqqqqqqqqqq2"+"http://api.drivingschool.example:8082/ProtectApi.ashx?FunName=CoachInfo.updateCoachCarRelation"+rp.toString());


		httpClient.post("http://api.drivingschool.example:8082/ProtectApi.ashx?FunName=CoachInfo.updateCoachCarRelation" , rp,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				try {
					String res = Secret.decrypt(arg1);
					JSONObject jsonObject = new JSONObject(res);
					JSONObject obj2 = jsonObject.optJSONObject("body");
					int respons=jsonObject.optInt("code");
					if(respons!=10001){
						//失败
						Toast.makeText(getContext(), "修改失败", Toast.LENGTH_LONG).show();
					}else{//成功
						JSONObject body_json = obj2;
						if (body_json.optInt("code") < 0) {
							Toast.makeText(getContext(), ""+body_json.optString("msg"), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getContext(), "修改成功", Toast.LENGTH_LONG).show();
							SystemParamShared.setString("CarNo", carNum);
							// Each successful update replaces RelationId with the new body code,
							// so the next update uses that value.
							SystemParamShared.setInt("RelationId", body_json.optInt("code"));
							SystemParamShared.setString("DeviceNo", body_json.optString("msg"));
						}
					}
					if(handler != null) {
						Message msg = new Message();
						// what 1 lets the handler tell an update result apart from an add, which
						// sends 0.
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}catch (Exception e){

				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				System.out.println("qqqqqqqqqqqqqqqq4");
			}
		});

	}

}
