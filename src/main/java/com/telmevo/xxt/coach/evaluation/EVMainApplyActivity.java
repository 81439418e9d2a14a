/*
 * Entry screen for election sign-up that shows an ad image, a button that routes the user by
 * stored account type and election state, and a button that places a phone call.
 */
package com.telmevo.xxt.coach.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.PublicWayUtity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

/**
 * 主页报名
 */
public class EVMainApplyActivity extends BaseActivity1 implements View.OnClickListener {
	private Button  applyBT;
	private ImageView ggimg,call;
	private Integer loginType;
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.ev_main_apply_fragment);
		goBack(this);
		
		initView();
	}
	
	private void initView() {
		// Read once when the view is built, so a change to Type while the screen is open is not
		// seen until it is recreated.
		loginType=SystemParamShared.getInt("Type");
		applyBT=(Button)findViewById(R.id.ev_apply_button);
		call=(ImageView)findViewById(R.id.ev_apply_call);
		ggimg=(ImageView)findViewById(R.id.ev_apply_ad);
		RequestMyUtil.setAd(ggimg, this, 184); 
		applyBT.setOnClickListener(this);
		call.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ev_apply_button:
			// Only account type 0 may apply. evState 1 opens ApplyActivity, 2 means the user has
			// already applied, and any other value offers to set up a coach card.
			if(loginType==0){
				// evState is read again on each click, unlike loginType, so it reflects the latest
				// stored value.
				Integer stata=SystemParamShared.getInt("evState");
				if(stata==1){
					startActivity(new Intent(EVMainApplyActivity.this,ApplyActivity.class));
				}else if(stata==2){
					ScreenUtils.ShowToast(EVMainApplyActivity.this, "你已经参加了报名");
				}else {
					PublicWayUtity.NoCoachCard("没有开通教练名片，去开通？", EVMainApplyActivity.this,true);
				}
			}else {
				// Accounts whose type is not 0 get the false flag, unlike the true flag passed in
				// the coach-card case above.
				PublicWayUtity.NoCoachCard("您非教练账号，只有教练可以报名", EVMainApplyActivity.this, false);
			}
			
			break;
		case R.id.ev_apply_call:
			ScreenUtils.Call(EVMainApplyActivity.this, "4000000000");
			break;
		default:
			break;
		}
	}

	
}
