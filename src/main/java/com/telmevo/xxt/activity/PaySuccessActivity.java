/*
 * Shows the payment-success page with its title, registers itself with XXTApplication and wires up
 * the back action.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;

/**
 * 
 * 支付成功的跳转
 * 
 */
public class PaySuccessActivity extends BaseActivity1 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setChildContentView(R.layout.paysuccess);
        setTitle("支付成功");
        
        XXTApplication.addActivity(this);
		goBack(this);
	}

}
