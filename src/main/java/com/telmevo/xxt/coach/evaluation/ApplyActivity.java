/*
 * Lets the signed-in coach submit an election entry with a personal statement. onCreate reads
 * MasterInfoDto rows through dbUtils to show the name and driving school, and the avatar comes
 * from the stored userimg value. A submit click checks that the statement is not empty.
 * requestApply then shows a progress dialog, posts the encoded uid and statement, and closes the
 * screen once the server reply parses.
 */
package com.telmevo.xxt.coach.evaluation;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.List;

import org.json.JSONObject;

public class ApplyActivity extends BaseActivity1 implements View.OnClickListener {
	private ImageView headImg;
	private TextView name;
	private TextView scName;
	private EditText content;
	private BitmapUtils bitmapUtils;
	private Button msubmit;
	private AsyncHttpClient httpClient;
	private int width;
	private Dialog dialog;
	private String xuanYan;
	private ImageView ggimg;
	/**
	 * Stays null if the database read fails, because that exception is swallowed in onCreate; only
	 * the first row is used.
	 */
	private List<MasterInfoDto> infoDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.apply_activity);
		setTitle("报名参选");
		goBack(this);
		try {
			infoDto = dbUtils.findAll(MasterInfoDto.class);
		} catch (Exception e) {

		}
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		httpClient = new AsyncHttpClient();
		bitmapUtils = ScreenUtils.getBitmapUtil(ApplyActivity.this,0);
		initView();
	}

	private void initView() {
		// Created once here and reused by each requestApply call; both response callbacks dismiss
		// it.
		dialog = ScreenUtils.showProgressDialog(this, "正在报名中···");
		msubmit = (Button) findViewById(R.id.apply_ev_submit);
		headImg = (ImageView) findViewById(R.id.apply_head_img);
		name = (TextView) findViewById(R.id.apply_name);
		scName = (TextView) findViewById(R.id.apply_sc_name);
		content = (EditText) findViewById(R.id.apply_content);
		ggimg = (ImageView) findViewById(R.id.apply_img_ad);
		RequestMyUtil.setAd(ggimg, this, 184);
		msubmit.setOnClickListener(this);
		bitmapUtils.display(headImg, SystemParamShared.getString("userimg"));
		// Only the first stored record fills in the name and school; if there is none, those
		// labels are not set.
		if (!ObjectTools.isEmpty(infoDto)) {
			name.setText(infoDto.get(0).getName());
			scName.setText(infoDto.get(0).getDrivingSchool());
		}
	}

	public void requestApply() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		// Both user fields are encoded with Secret.encode, while AssName is sent as plain text.
		params.put("LoginInfoID",Secret.encode(SystemParamShared.getString("uid")));
		Log.e("TAG", SystemParamShared.getString("uid"));
		params.put("CoachRemark", Secret.encode(xuanYan));
		httpClient.post("http://api.coachapp.example:8082/ProtectApi.ashx?FunName=GetCoachSelection.EnrollAdd", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				// Dismissed before parsing, so the dialog closes whatever the reply contains.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				String yourjson=Secret.decrypt(arg0);
				System.out.println("rrrrrrrrrrrrrr"+yourjson);
				try {
					JSONObject object=new JSONObject(yourjson);
					// The code is compared as text. Code 10001 shows the server's body.msg, and
					// any other code shows a generic failure toast; both close the screen.
					if("10001".equals(""+object.optInt("code"))){
						JSONObject body=object.optJSONObject("body");
						String msg=body.optString("msg");
						ScreenUtils.ShowToast(ApplyActivity.this, msg);
						finish();					
					}else {
						ScreenUtils.ShowToast(ApplyActivity.this, "报名失败");
						finish();
					}
				} catch (Exception e) {
					// A reply that cannot be decrypted or parsed leaves the screen open so the
					// user can submit again.
					ScreenUtils.ShowToast(ApplyActivity.this, "报名失败");
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				ScreenUtils.ShowToast(ApplyActivity.this, "报名失败");
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				super.onFailure(arg0, arg1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_ev_submit:
			xuanYan = content.getText().toString();
			// An empty statement is rejected here, and no request is sent.
			if (TextUtils.isEmpty(xuanYan)) {
				ScreenUtils.ShowToast(this, "参赛宣言不能为空");
				return;
			}
			requestApply();
			break;
		}
	}

}
