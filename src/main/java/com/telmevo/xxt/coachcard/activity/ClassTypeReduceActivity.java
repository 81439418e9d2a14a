/*
 * Shows the details of one class type handed over by the launching Intent as the "entity" extra,
 * writing its type name, name, price and description into the text views once in initView.
 */
package com.telmevo.xxt.coachcard.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnelor.xxt.news.entity.IdCardClassEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;

public class ClassTypeReduceActivity extends BaseActivity1 {

	private IdCardClassEntity data;
	private TextView classType;
	private TextView className;
	private TextView classPrice;
	private TextView classApply;
	private TextView classContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.class_type_reduce_activity);
		setTitle("班型说明");
		goBack(this);
		// initView reads data without a null check, so the Intent must carry a serializable
		// IdCardClassEntity under "entity".
		data = (IdCardClassEntity) getIntent().getSerializableExtra("entity");
		initView();
	}

	/**
	 * 初始化视图并显示班型信息
	 */
	private void initView() {
		classType = (TextView) findViewById(R.id.class_detail_type);
		className = (TextView) findViewById(R.id.class_detail_name);
		classPrice = (TextView) findViewById(R.id.class_detail_price);
		classApply = (TextView) findViewById(R.id.class_detail_apply);
		classContent = (TextView) findViewById(R.id.class_detail_content);
		
		classType.setText(data.getClasstTypeName());
		className.setText(data.getClassName());
		// The price follows a yen sign and a space, so a price of 3000 shows as "¥ 3000".
		classPrice.setText("¥ " + data.getClassPrice());
		classContent.setText(data.getClassContext());
		
	}
}
