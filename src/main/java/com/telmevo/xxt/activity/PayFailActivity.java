/*
 * Shows the payment-failure page with its title, registers itself with XXTApplication and wires up
 * the back action.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;

/**
 * 
 * 支付失败的跳转
 * 
 */
public class PayFailActivity extends BaseActivity1 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setChildContentView(R.layout.payfail);
        setTitle("支付失败");
        
        XXTApplication.addActivity(this);
		goBack(this);
	}
	
	
}
