/*
 * Takes an ID number. A non-empty entry opens ExanQueryActivity with type "0" and that ID and
 * closes this screen, while an empty entry only shows a toast. initView also scales the banner
 * image to the screen width.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;

public class QueryTeacherInputActivity extends BaseActivity1{
	
	private EditText edit;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.query_input_activity);
		setTitle("考试查询");
		goBack(this);
		initView();
	}
	
	
	private void initView() {
		edit = (EditText) findViewById(R.id.query_edit);
		button = (Button) findViewById(R.id.query_search);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String idcarld = edit.getText().toString();
				if(TextUtils.isEmpty(idcarld)){
					Toast.makeText(getApplicationContext(), "请输入证件号码", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(getApplicationContext(), ExanQueryActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("id",idcarld);
					startActivity(intent);
					// Finishing removes this input screen, so pressing back from the results does
					// not return here.
					finish();
				}
				
			}
		});
		
		ImageView imge = (ImageView) findViewById(R.id.imge);
		// Image width is the screen width minus 60 dp converted to pixels.
		int width=ScreenUtils.getScreenWidth(getApplicationContext())
				-ScreenUtils.dip2px(getApplicationContext(), 60);
		// Keeps a 608:194 width-to-height ratio; for a width of 900 px, height is 900*194/608 =
		// 287 after integer division.
		int height=width*194/608;
		ViewGroup.LayoutParams param = imge.getLayoutParams();
		param.width = width;
		param.height = height;
		imge.setLayoutParams(param);
	}

	
}
