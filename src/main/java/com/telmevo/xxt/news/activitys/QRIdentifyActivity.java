/*
 * Screen that shows a QR code layout. A long press on its container saves the current screen image
 * through QRCodeUtil, so the user can scan the code from the saved picture.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.QRCodeUtil;

public class QRIdentifyActivity extends BaseActivity1{
	
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.qr_identify_activity);
		setTitle("长按识别二维码");
		goBack(this);
		intiView();
	}
	
	private void intiView() {
		ll = (LinearLayout) findViewById(R.id.qr_ll);
		
		ll.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				QRCodeUtil.saveCurrentImage(QRIdentifyActivity.this);
				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
			}
		});
	}
	
	

}
