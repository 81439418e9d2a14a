/*
 * Shows the subject-one theory page: a grid of practice modes, two counters, ad banners, a
 * head-image grid and shortcut tiles, each opening another activity or sending a broadcast.
 * onCreateView inflates the layout once and caches it, init wires views, listeners and adapters
 * and starts the head-image request, and onResume rereads the stored login type, toggles the apply
 * banner and refreshes the counters through requestgetcount. The type field is shared by onResume,
 * onClick and requestgetcount: at -1 the counters come from locally stored exam data and score
 * lookup opens a login dialog via Renzheng, otherwise the counters come from a server request
 * keyed by the stored user id. AsyncHttpClient callbacks write results straight into the views and
 * into the maps list behind the head-image adapter.
 */
package com.telmevo.xxt.news.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.activity.adapter.JKQimgAdapter;
import com.telmevo.xxt.activity.adapter.LiLunAdapter;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.news.activitys.ChapterActivity;
import com.telmevo.xxt.news.activitys.EorecastBeforExamActivity;
import com.telmevo.xxt.news.activitys.ExamGuideActivty;
import com.telmevo.xxt.news.activitys.ExamRankActivity;
import com.telmevo.xxt.news.activitys.ExamTrainActivity;
import com.telmevo.xxt.news.activitys.ExanQueryActivity;
import com.telmevo.xxt.news.activitys.GuoDuActivity;
import com.telmevo.xxt.news.activitys.ImageTranscribActivity;
import com.telmevo.xxt.news.activitys.InformationActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.QueryTeacherInputActivity;
import com.telmevo.xxt.news.activitys.SpecialTypeActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.FangGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科一
 */
public class DriverSubOneFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Root view kept across onCreateView calls so init and its requests run only once per fragment
	 * instance.
	 */
	private View view;
	
	private TextView  sjlxNum,wdctNum,go_apply;
	
	//练习板块
	private LinearLayout sjlxLL,mnksLL,wdctLL,zzyk_ll,cjcx_ll,jkq_ll,tjc_ll,xczx_ll,go_apply_ll;
	
	private FangGridView ll_grid,jkq_grid,table_grid;
	
	private ImageView ad_first,ad_two;
	
	private TextView jkq_all;
	
	private AsyncHttpClient httpClient;
	
	/**
	 * Shared with jkQimgAdapter, which reads this same list; requestHeadImg appends to it and then
	 * notifies the adapter.
	 */
	private List<Map<String,String>> maps = new ArrayList<Map<String,String>>();
	private JKQimgAdapter jkQimgAdapter;
	
	/**
	 * Read from SystemParamShared key "Type"; the code handles -1, 0, 1 and 2, and -1 selects the
	 * local-data and login-dialog paths.
	 */
	private Integer type;//登陆类型
	
	private XUtilsImageLoader loader;
	
	private int width;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These fields are reassigned on every call, even when the cached view is reused below.
		httpClient=new AsyncHttpClient();
		type = SystemParamShared.getInt("Type");
		
		loader=new XUtilsImageLoader(getActivity());
		
		width=ScreenUtils.getScreenWidth(getActivity());
		
		// On first creation the layout is inflated and init binds it; on later calls the cached
		// view is detached from its old parent, since a view that still has a parent cannot be
		// added to a new container.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_dl_sub_one, null);
			init();
		}else{
			ViewGroup parent = 	(ViewGroup)view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		return view;
	}
	
	/**
	 * 界面初始化
	 */
	private void init(){ 
		//练习板块
		sjlxLL = (LinearLayout) view.findViewById(R.id.sjlx_ll);
		sjlxNum = (TextView) view.findViewById(R.id.sjlx_num);
		mnksLL = (LinearLayout) view.findViewById(R.id.mnks_ll);
		wdctLL = (LinearLayout) view.findViewById(R.id.wdct_ll);
		wdctNum = (TextView) view.findViewById(R.id.wdct_num);
		zzyk_ll = (LinearLayout) view.findViewById(R.id.zzyk_ll);
		cjcx_ll = (LinearLayout) view.findViewById(R.id.cjcx_ll);
		jkq_grid = (FangGridView) view.findViewById(R.id.jkq_grid);
		table_grid = (FangGridView) view.findViewById(R.id.table_grid);
		tjc_ll = (LinearLayout) view.findViewById(R.id.tjc_ll);
		xczx_ll = (LinearLayout) view.findViewById(R.id.xczx_ll);
		jkq_all = (TextView) view.findViewById(R.id.jkq_all);
		ll_grid = (FangGridView) view.findViewById(R.id.ll_grid);
		
		//显示是否通过考试或申请考试的布局
		go_apply_ll = (LinearLayout) view.findViewById(R.id.go_apply_ll);
		go_apply = (TextView) view.findViewById(R.id.go_apply);
		
		ad_first=(ImageView) view.findViewById(R.id.ad_first);
		ad_two=(ImageView) view.findViewById(R.id.ad_two);
		
		// Both banners load through the same helper, differing only in the bannerID query
		// parameter.
		RequestMyUtil.AdImageShow(ad_first,"http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=185", loader, getActivity());
		RequestMyUtil.AdImageShow(ad_two,"http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=205", loader, getActivity());
		
		//事件处理
		sjlxLL.setOnClickListener(this);
		mnksLL.setOnClickListener(this);
		wdctLL.setOnClickListener(this);
		zzyk_ll.setOnClickListener(this);
		cjcx_ll.setOnClickListener(this);
		jkq_all.setOnClickListener(this);
		go_apply.setOnClickListener(this);
		
		tjc_ll.setOnClickListener(this);
		xczx_ll.setOnClickListener(this);
		
		// Item positions 0 to 7 in the click listener below must match the order this adapter lays
		// out its cells.
		LiLunAdapter liLunAdapter=new LiLunAdapter(getActivity(), 1);
		ll_grid.setAdapter(liLunAdapter);
		
		jkQimgAdapter=new JKQimgAdapter(maps, getActivity());
		jkq_grid.setAdapter(jkQimgAdapter);
		
		// Called only from init, so the head-image list is filled once per cached view rather than
		// on every resume.
		requestHeadImg();
		
		//理论练习子项点击
		ll_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every practice screen except the image live page receives sub "1";
				// ExamTrainActivity is told the mode by the type extra, "0" here and "3" for the
				// random case.
				switch (position) {
				case 0://顺序练习
					startActivity(new Intent(getActivity(),ExamTrainActivity.class).putExtra("type", "0").putExtra("sub", "1"));
					break;
				case 1://章节练习
					startActivity(new Intent(getActivity(),ChapterActivity.class).putExtra("sub", "1"));
					break;
				case 2://专项练习
					startActivity(new Intent(getActivity(),SpecialTypeActivity.class).putExtra("sub", "1"));
					break;
				case 3://随机练习
					startActivity(new Intent(getActivity(),ExamTrainActivity.class).putExtra("type", "3").putExtra("sub", "1"));
					break;
				case 4://临考预测
					startActivity(new Intent(getActivity(),EorecastBeforExamActivity.class).putExtra("sub", "1"));
					break;
				case 5://科一考规
					startActivity(new Intent(getActivity(),PublicWebViewActivity.class).putExtra("title", "科一考规").putExtra("url", "http://www.drivingschool.example/TheoryNew/Subject1/k1kg.html"));
					break;
				case 6://图文直播
					startActivity(new Intent(getActivity(),ImageTranscribActivity.class));
					break;
				case 7://考试排行榜
					startActivity(new Intent(getActivity(),ExamRankActivity.class).putExtra("sub", "1"));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reread on each resume so a login or logout made in another screen takes effect here
		// without recreating the view.
		Integer  typeNow = SystemParamShared.getInt("Type");
		
		//检测是否登录或通过考试
		switch (typeNow) {
			case -1:
				
				go_apply_ll.setVisibility(View.VISIBLE);//显示
				
				break;
			case 0:
				
				go_apply_ll.setVisibility(View.GONE);//不显示
				
				break;
			case 1:
				
				go_apply_ll.setVisibility(View.VISIBLE);//显示
				
				break;
			case 2:
				
				go_apply_ll.setVisibility(View.GONE);//不显示
				
				break;
			default:
				break;
		}
		
		// type must be updated before requestgetcount, which branches on it to choose local or
		// remote counts.
		if (typeNow!=type) {
			type=typeNow;
		}
		
		//查询顺序 ，错题数目
		requestgetcount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_apply:
				
				//去申请
		    	Intent xcintent = new Intent("main.broadcast.action");
		    	xcintent.putExtra("type", 2);
		    	getActivity().sendBroadcast(xcintent);
				
				break;
			case R.id.sjlx_ll:
				startActivity(new Intent(getActivity(),ExamTrainActivity.class).putExtra("type", "4").putExtra("sub", "1"));
				break;
			case R.id.mnks_ll:
				startActivity(new Intent(getActivity(),ExamGuideActivty.class).putExtra("sub", "1"));
				break;
			case R.id.wdct_ll:
				
				//LinearLayout来点击事件
				if("0".equals(wdctNum.getText())){
					Toast.makeText(getActivity(), "您没有错题", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Types other than -1 go through GuoDuActivity, while -1 opens the trainer
				// directly in mode "6".
				if (type!=-1) {
					startActivity(new Intent(getActivity(),GuoDuActivity.class).putExtra("sub", "1"));
				}else{
					startActivity(new Intent(getActivity(),ExamTrainActivity.class).putExtra("type", "6").putExtra("sub", "1"));
				}
				
				break;
			case R.id.zzyk_ll:
				Intent intent = new Intent(getActivity(),PublicWebViewActivity.class);
				intent.putExtra("title", "自主约考");
				intent.putExtra("url", "https://hn.122.gov.cn/m/login");
				startActivity(intent);
				break;
			case R.id.cjcx_ll:
				// -1 asks the user to log in through Renzheng with target 1; 2 opens the query
				// screen with type "2", 0 opens the teacher input screen, and any other value,
				// including 1, only gets a toast.
				if (type==-1) {
					Renzheng("你未登录,请先登录!", 1);
				} else if(type==2){
					Intent seracjintent=new Intent(getActivity(),ExanQueryActivity.class);
					seracjintent.putExtra("type", "2");
					startActivity(seracjintent);
				}else if (type==0) {//教练，进入成绩查询
					jumpToNewPage(getActivity(),QueryTeacherInputActivity.class,null);
				} else{
					Toast.makeText(getActivity(), "注册用户不能查询成绩", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.tjc_ll:
				Intent tjcintent = new Intent(getActivity(),PublicWebViewActivity.class);
				tjcintent.putExtra("title", "特价车");
				tjcintent.putExtra("url", "http://www.drivingschool.example/SpecialCar/wap/special_list.aspx");
				startActivity(tjcintent);
				break;
				
			case R.id.xczx_ll:
				Intent zxintent=new Intent();
				zxintent.setClass(getActivity(), InformationActivity.class);
				startActivity(zxintent);
				break;
				
			case R.id.jkq_all:
				Intent jkqintent = new Intent("main.broadcast.action");
				jkqintent.putExtra("type", 3);
				getActivity().sendBroadcast(jkqintent);
				
				break;
				
			default:
				break;
		}
	}

	/**
	 * 设置头像
	 */
	public void requestHeadImg(){
		String imgurl="http://api.drivingschool.example:8082/DataApi.ashx?FunName=Circle.GetCircleIndex";
		// The request runs asynchronously; onSuccess receives the raw body as a string.
		httpClient.get(imgurl, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				try {
					JSONObject jsonObject=new JSONObject(content);
					int code=jsonObject.optInt("code");
					// Only code 10001 is treated as success; other codes leave the list and grid
					// untouched.
					if (code==10001) {
						JSONArray arr=jsonObject.optJSONArray("body");
						// The null check on arr stops the loop at once when "body" is missing or
						// not an array.
						for (int i = 0; arr != null && i < arr.length(); i++) {
							JSONObject item=arr.optJSONObject(i);
							// Each entry keeps just the user id and head-image path under the keys
							// "id" and "img" that the adapter reads.
							Map<String, String> map=new HashMap<String, String>();
							map.put("id", item.optString("UserID"));
							map.put("img", item.optString("headImg"));
							
							maps.add(map);
						}
						jkQimgAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}
	
	/**
	 * 获取相应的数目
	 */
	public void requestgetcount(){
		// At -1 no request is sent: counts are derived from strings saved in SystemParamShared.
		if (type==-1) {
			Gson gson=new Gson();
			java.lang.reflect.Type listtype=new TypeToken<List<ExamItem>>() {}.getType();
			// When the stored string is absent, parsing yields null and sjlxNum keeps its previous
			// text.
			List<ExamItem> tempData=gson.fromJson(SystemParamShared.getString("EXAM_SUB_ONE"), listtype);
			
			if (tempData!=null) {
				sjlxNum.setText(tempData.size()+"");
			}
			
			String wId=SystemParamShared.getString("EXAM_SUB_ONE_THIS_WRONG_LIST");
			// The wrong list is stored as comma-separated ids, so the count is the number of
			// pieces; for example "12,40,7" splits into 3, and an empty or missing value shows 0.
			if (TextUtils.isEmpty(wId)) {
				wdctNum.setText("0");
			}else{
				String[] arr=wId.split(",");
				wdctNum.setText(arr.length+"");
			}
		}else{
			
			// The server counts by stored user id, subject "1" and the fixed vehicle type "C1C2".
			RequestParams params=new RequestParams();
			params.put("AssName", "TK");
			params.put("UserId", SystemParamShared.getString("uid"));
			params.put("Subject", "1");
			params.put("Type", "C1C2");//车型
			
			String url="http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.GetWrongCount";
			
			httpClient.get(url,params ,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					Log.e("TAG", "==================aaa"+content);
					super.onSuccess(content);
					try {
						JSONObject object=new JSONObject(content);
						if (object.optInt("code")==10001) {
							// Only the first element of body is read; the broad catch also absorbs
							// a missing body or element, leaving both counters unchanged.
							JSONObject item=object.optJSONArray("body").optJSONObject(0);
							
							sjlxNum.setText(item.optString("subcount"));
							wdctNum.setText(item.optString("wrongcount"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

			});
		}
	}

	/**
	 * Shows a one-button dialog with msg; target 1 leads to LoginActivity on tap, any other value
	 * to RegisterActivity with bind set to "0".
	 */
	public void Renzheng(String msg,final int target){
		
		final Dialog ycdilog=ScreenUtils.OneDialog(getActivity(), msg);
		
		Button bt=(Button) ycdilog.findViewById(R.id.one_dialog_button);
		
		LinearLayout layout=(LinearLayout) ycdilog.findViewById(R.id.dialog);
		
		ViewGroup.LayoutParams param=layout.getLayoutParams();
		// Width is two thirds of the screen, multiplied before dividing so integer math keeps
		// precision: 1080 gives 2160 / 3 = 720.
		param.width=ScreenUtils.getScreenWidth(getActivity())*2/3;
		
		layout.setLayoutParams(param);
		
		bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before navigation so it does not stay attached to this
				// fragment's activity.
				ycdilog.dismiss();
				if (target==1) {
					jumpToNewPage(getActivity(),LoginActivity.class,null);
				} else {
					Bundle b=new Bundle();
					b.putString("bind", "0");
					jumpToNewPage(getActivity(),RegisterActivity.class,b);
				}
			}
		
		});
		
		ycdilog.show();
	}
}
