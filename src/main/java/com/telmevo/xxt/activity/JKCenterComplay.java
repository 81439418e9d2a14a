/*
 * Shows one of two fragments from the layout, chosen by the "type" intent extra. "1" shows the
 * fragment in jkcenter_tie under the title "主页", and any other value shows jkcenter_mycomplay
 * under "评论", hiding the other fragment in both cases. initView must run before that choice
 * because the transactions read fragments. A missing extra makes type null, and equals then
 * throws. It also sends a first-page request whose response onSuccess only logs.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.JKCenterMyComplayFragment;
import com.telmevo.xxt.activity.fragment.JKCenterMyTieFragment;
import com.telmevo.xxt.dto.JKCenterMyComplyDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class JKCenterComplay extends BaseActivity1 implements HttpResponseCallBack{
	

	private LinearLayout progress;
	private String rePro;
	private int PageIndex = 1;
	private int PageSize = 20;
	private List<JKCenterMyComplyDto> complayList;
	private List<JKCenterMyComplyDto> list = new ArrayList<JKCenterMyComplyDto>();
	private CustomListView jkcfragmentlist;
	/**
	 * Index 0 is the fragment in jkcenter_mycomplay and index 1 is the one in jkcenter_tie, both
	 * looked up from the layout.
	 */
	private Fragment[] fragments;
	private FragmentManager mFragmentManager = null;
	private Fragment mTextFragmentOne = null;
	private int position = 0;
	 @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so no instance state is saved
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.jkcenterperson);
		XXTApplication.addActivity(this);
		goBack(this);
		initView();
		request();
				
		String type = getIntent().getStringExtra("type");
		System.out.println("wwwwwwwwwwwwwwwwww"+type);
		if(type.equals("1")){
			setTitle("主页");
			FragmentTransaction fz = getSupportFragmentManager().beginTransaction();
			// A fragment not yet attached is added into its container, while an attached one is
			// only shown. The other fragment is hidden in both branches.
			if(!fragments[1].isAdded()){
				fz.hide(fragments[0]).add(R.id.jkcenter_tie, fragments[1]).commit();
			}else{
				fz.hide(fragments[0]).show(fragments[1]).commit();
			}
		}else{
			setTitle("评论");
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			if(!fragments[0].isAdded()){
				fm.hide(fragments[1]).add(R.id.jkcenter_mycomplay, fragments[0]).commit();
				
			}else{
				fm.hide(fragments[1]).show(fragments[0]).commit();
			}
		}
	
		
		
	}
	
    private void initView() {
    	
    	fragments = new Fragment[2];
		// findFragmentById returns null when the inflated layout holds no fragment with that id.
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.jkcenter_mycomplay);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.jkcenter_tie);
		
	}
	
	/**
	 * Adds a new fragment with slide animations to each container whose current fragment is
	 * hidden. It then always adds a new comment fragment, and pushes the whole transaction on the
	 * back stack so removeFragment can undo it.
	 */
	private void addFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    	if(fragments[0].isHidden()){
    		fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_right_out);
        	mTextFragmentOne = new JKCenterMyComplayFragment();
            fragmentTransaction.add(R.id.jkcenter_mycomplay, mTextFragmentOne);
    	}
    	if(fragments[1].isHidden()){
    		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        	mTextFragmentOne = new JKCenterMyTieFragment();
            fragmentTransaction.add(R.id.jkcenter_tie, mTextFragmentOne);
    	    
    	}
        mTextFragmentOne = new JKCenterMyComplayFragment();

        fragmentTransaction.add(R.id.jkcenter_mycomplay, mTextFragmentOne);
       
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void removeFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // Pops the last back-stack transaction, reverting what addFragment added.
        mFragmentManager.popBackStack();
    }
	/**
	 * Requests page 1 with 20 rows for a fixed AnswerID. The URL is kept in rePro.
	 */
	private void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&PageIndex=");
		params.append(PageIndex);
		params.append("&PageSize=");
		params.append(PageSize);
		params.append("&AnswerID=219006");
		rePro = "http://api.coachapp.example:8082/DataApi.ashx?FunName=Circle.GetFloorListForAnswerUser"+ params.toString();
		System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqqqq"+rePro);
		requestClient.request2Apache(rePro, false);
	}

	
	/**
	 * The response is only logged, and the mark is not checked.
	 */
	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqqqq"+responseCause);
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		
	}
	
}
