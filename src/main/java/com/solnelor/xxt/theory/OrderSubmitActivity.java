/*
 * Shows the outcome of a reservation. onCreate reads an int extra under CODE, defaulting to 0, and
 * initView picks the heading and description from it. Codes 10001 and 10003 select the same
 * submitted-and-awaiting-review texts, and 10004 selects the approved text. Any other code leaves
 * both views empty.
 */
package com.solnelor.xxt.theory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.TitleUtils;

/**
 * 提交 状态
 *
 */
public class OrderSubmitActivity extends BaseNewActivity {
	/**
	 * Intent extra key under which callers pass the result code.
	 */
	public static String CODE = "CODE";
	
	private TextView info;
	private TextView stuta;
	private TextView hint;
	private TextView how;
	
	private int code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sing_in);
		TitleUtils.settitle(this, "预约结果");
		
		code = getIntent().getIntExtra(CODE, 0);
		
		initView();
	}

	private void initView() {
		info = (TextView) findViewById(R.id.info);
		stuta = (TextView) findViewById(R.id.stuta);
		hint = (TextView) findViewById(R.id.hint);
		how = (TextView) findViewById(R.id.how);
		
		
		String t = "";	//主题
		String s = "";	//描述
		switch(code){
		case 10001:
			t = "您的预约已提交！";
			s = "请等待审核通过。";
			break;
		case 10003:
			t = "您的预约已提交！";
			s = "请等待审核通过。";
			break;
		case 10004:
			t = "您的预约审核通过！";
			s = "请按时到达教室。";
			break;
		}
		
		info.setText(t);
		stuta.setText(s);
		how.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
	}
}
