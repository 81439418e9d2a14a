/*
 * A full-screen popup with a date picker and a confirm button that slides in from the bottom. A
 * touch that lifts above the top of the pop_heiget view dismisses it. The caller attaches its own
 * listener to the button returned by getButton and reads the chosen date from GetDate.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.telmevo.xxt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownPopWindow extends PopupWindow  {

	private View mMenuView;
	private Button sure;
	private DatePicker  datePicker;


	public DownPopWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     mMenuView = inflater.inflate(R.layout.pop_select_time, null);
	     sure=(Button) mMenuView.findViewById(R.id.pop_sure);
		 datePicker=(DatePicker) mMenuView.findViewById(R.id.pop_date);
	     this.setContentView(mMenuView);
	     this.setWidth(LayoutParams.MATCH_PARENT);
	     this.setHeight(LayoutParams.MATCH_PARENT);
	     this.setFocusable(true);
	     this.setAnimationStyle(R.style.AnimBottom);
	     ColorDrawable dw = new ColorDrawable(0xa0000000);
	     this.setBackgroundDrawable(dw);
	     // 点击选择框上方区域时关闭弹窗
	     mMenuView.setOnTouchListener(new View.OnTouchListener() {

	    	 @Override
	    	 public boolean onTouch(View v, MotionEvent event) {
	    		 // Measured on each touch in mMenuView coordinates, which match event.getY()
	    		 // because the listener sits on mMenuView.
	    		 int height = mMenuView.findViewById(R.id.pop_heiget).getTop();
	    		 int y=(int) event.getY();
	    		 if(event.getAction()==MotionEvent.ACTION_UP){
	    			 if(y<height){
	    				 dismiss();
	    			 }
	    		 }
	    		 // Every touch is consumed, so touches inside the picker area do not pass through
	    		 // the popup's root view.
	    		 return true;
	    	 }
	     });

}

	
	/*
	 * 确定按钮
	 */
	public Button getButton(){	
		return sure;		
	}
	public String GetDate(){
		// DatePicker months are zero-based, hence the +1. Month index 2 and day 5 give "...-3-5",
		// which parsing and formatting turn into "...-03-05".
		String StartDate=datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();//获取选中的日期
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(StartDate);
		StartDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (ParseException e) {
			// If parsing fails, the unpadded string is returned.
			e.printStackTrace();
		}
		return StartDate;
	}

	
}
