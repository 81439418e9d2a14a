package com.telmevo.xxt.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.MyCollectActivity;
import com.telmevo.xxt.activity.MyOrderActivity;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.activity.SettingActivity;
import com.telmevo.xxt.activity.TeacherOrderCarActivity;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.coach.evaluation.EvMainActivity;
import com.telmevo.xxt.coach.evaluation.MyIntegrateActivity;
import com.telmevo.xxt.coachcard.activity.CoachCardStepActivity;
import com.telmevo.xxt.coachcard.activity.NameCardWebviewActivity;
import com.telmevo.xxt.news.activitys.ExanQueryActivity;
import com.telmevo.xxt.news.activitys.FenQiSearchActivity;
import com.telmevo.xxt.news.activitys.HelpCenterActivity;
import com.telmevo.xxt.news.activitys.InsureActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.activitys.MyClassInfoActivity;
import com.telmevo.xxt.news.activitys.MyStudentInfoActivity;
import com.telmevo.xxt.news.activitys.PayClassActivity;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.news.activitys.QueryTeacherInputActivity;
import com.telmevo.xxt.news.activitys.RechargeRecordActivity;
import com.telmevo.xxt.news.activitys.YuLiuNewActivity;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonNewFragment extends BaseFragment implements View.OnClickListener{
	private View view;//整个界面
	private int lgTp = -1;//登录类型
	private int width;//屏幕宽度
	//广告
	private RelativeLayout adRl;//广告总布局，当没有广告时让此隐藏
	private ImageView adimg;//广告图片
	private ImageView addelete;//广告取消按钮
	private BitmapUtils bitmapUtils;
	private XUtilsImageLoader loader;
	private AsyncHttpClient httpClient;
	private String imagePath;
	private String goUrl;
	private TextView loging;//登录
	private TextView name;//名字
	private TextView type;//类型
	private TextView voucherNumber;//凭证号
	private LinearLayout logingLL;//未登陆布局
	private LinearLayout infoLL;//登陆后信息布局
	private LinearLayout threell;//学员信息布局
	private LinearLayout currencyLL;//卡币
	private LinearLayout classlimitLL;//剩余课时
	private LinearLayout payLL;//充值
	private TextView classlimit;//剩余课时
	private GridView gridView;//表格布局
	private GridAdapter gridAdapter;//表格
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();//表格数据
	private CircularImage headimg;//头像
	private Handler handler;
	private String stuClass;//课时
	private String stuMin;//课时分钟数
	private ImageView setImg;//右上角设置按钮
	private String myActivity = "http://www.drivingapp.example/phone/activity.html";//我的活动
	private String isReadUrl;
	private boolean isJiFei = false;//是否是计费学员
	private boolean isRead = false;//是否为未读消息
	private LinearLayout evCoachLL;//教练评价
	private LinearLayout evTonBaoLL;
	private TextView evTonBao;
	private LinearLayout integralLL;//积分
	private TextView integral;
	private TextView strIntegate;//积分
	private int canRecharge=0;
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		LayoutInflater inflate = LayoutInflater.from(getActivity());
		if (null == view) {
			view = inflate.inflate(R.layout.person_fragment_new, null);
			initView();//控件初始化
			setType();//类型控制
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (null != parent) {
				parent.removeView(view);
			}
		}

		return view;
	}
	//初始化
	public void init(){
		lgTp = SystemParamShared.getInt("Type");//获取当前登录类型
		width = ScreenUtils.getScreenWidth(getActivity());//获取屏幕宽度
		/*------获取网络图片工具-----*/
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_icon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		

		httpClient = new AsyncHttpClient();
		
		handler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 4:
					try {
						JSONObject object = new JSONObject((String)msg.obj);
						isJiFei = object.optBoolean("body");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(isJiFei){
						requestSurplus();//剩余课时
					}
					break;
				case 5:
					try {
						JSONArray JsonArray = new JSONObject((String)msg.obj).getJSONArray("body");
						JSONObject item = JsonArray.getJSONObject(0);
						stuClass = item.optString("RemainTime");
						stuMin = item.optString("RemainMinute");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					classlimit.setText(stuClass+"课时("+stuMin+"分钟)");
					break;
				case 6:
					try {
						JSONObject object = new JSONObject((String)msg.obj).getJSONObject("body");
						
						JSONArray JsonArray = object.getJSONArray("Table");
						JSONArray JsonArray1 = object.getJSONArray("Table1");
						String sysIsRead = JsonArray.getJSONObject(0).optString("Unread");//系统消息
						String carIsRead = JsonArray1.getJSONObject(0).optString("UnreadCar");//车辆消息
						if("1".equals(sysIsRead)||"1".equals(carIsRead)){
							isRead = true;
							gridAdapter.ChangeStatu(isRead);
						}else{
							isRead = false;
							gridAdapter.ChangeStatu(isRead);
						}
					} catch (Exception e) {
					}
					break;

				default:
					break;
				}
			}
		};
		
		
	}
	//初始化控件
	private void initView() {
		adRl = (RelativeLayout) view.findViewById(R.id.person_new_ad_rl);//广告布局
		adimg = (ImageView) view.findViewById(R.id.person_new_adt);//广告图片
		addelete = (ImageView) view.findViewById(R.id.person_new_ad_delete);//广告取消按钮
		setAd();
		
		headimg = (CircularImage) view.findViewById(R.id.person_new_head_icon);//头像
		loging = (TextView) view.findViewById(R.id.person_new_loging);//登录按钮
		name = (TextView) view.findViewById(R.id.person_new_name);//名字
		type = (TextView) view.findViewById(R.id.person_new_type);//类型
		voucherNumber = (TextView) view.findViewById(R.id.person_new_voucher_number);//凭证号
		logingLL = (LinearLayout) view.findViewById(R.id.person_new_nologing_ll);//未登陆布局
		infoLL = (LinearLayout) view.findViewById(R.id.person_new_isloging_ll);//已登录布局
		threell = (LinearLayout) view.findViewById(R.id.person_new_three_ll);//学员信息布局
		currencyLL = (LinearLayout) view.findViewById(R.id.person_new_currency_ll);//卡币
		classlimitLL = (LinearLayout) view.findViewById(R.id.person_new_classlimit_ll);//剩余课时
		classlimit = (TextView) view.findViewById(R.id.person_new_classlimit);//剩余课时
		payLL = (LinearLayout) view.findViewById(R.id.person_new_pay_ll);//充值
		gridView = (GridView) view.findViewById(R.id.person_new_grid);
		setImg = (ImageView) view.findViewById(R.id.person_new_set);
		
		evCoachLL = (LinearLayout) view.findViewById(R.id.person_new_ev_coach_ll);
		evTonBaoLL = (LinearLayout) view.findViewById(R.id.person_new_ev_tonbao_ll);
		evTonBao = (TextView) view.findViewById(R.id.person_new_ev_tonbao);
		
		integralLL = (LinearLayout) view.findViewById(R.id.person_new_ev_integral_ll);
		integral = (TextView) view.findViewById(R.id.person_new_ev_integral);
		strIntegate = (TextView) view.findViewById(R.id.person_new_currency);
		
		
		gridAdapter = new GridAdapter();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		
		loging.setOnClickListener(this);
		voucherNumber.setOnClickListener(this);
		currencyLL.setOnClickListener(this);
		classlimitLL.setOnClickListener(this);
		payLL.setOnClickListener(this);
		setImg.setOnClickListener(this);
		evTonBaoLL.setOnClickListener(this);
		integralLL.setOnClickListener(this);
	}
	/**
	 * 广告栏的控制
	 */
	public void setAd() {
		final XUtilsImageLoader loader = new XUtilsImageLoader(getActivity());
		addelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adRl.setVisibility(View.GONE);
			}
		});
		int height = (width*125)/720;
		ViewGroup.LayoutParams params = adimg.getLayoutParams();
		params.height=height;
		params.width = width;
		adimg.setLayoutParams(params);
		adimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(goUrl))
				{
					
				}else
				{
					Bundle bundle = new Bundle();
					bundle.putString("detail", goUrl);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(getActivity(),NewsDetailActivity.class, bundle);
				}
			}
		});
		String loginback = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=99";
		httpClient.get(loginback, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String arg0) {
				try {
				JSONObject object = new JSONObject(arg0);
				int code = object.optInt("code");
				if (code == 10001) {
					JSONArray bodyarray = object.optJSONArray("body");
					JSONObject bodyobj = bodyarray.optJSONObject(0);
					imagePath = bodyobj.optString("bannerPicPath");
					goUrl = bodyobj.optString("bannerUrl");
					
					loader.display(adimg, imagePath);
				}else
				{
					adRl.setVisibility(View.GONE);
				}
				} catch (Exception e) {
					adRl.setVisibility(View.GONE);
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				adRl.setVisibility(View.GONE);
				super.onFailure(arg0);
			}
		
		});
		
	}

	/**
	 * 表格点击，按登录类型（教练、学员、注册用户、未登录）分别处理
	 */
	AdapterView.OnItemClickListener itemClickListener = new
			AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick
				(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(lgTp==0){
				switch (arg2) {
				case 0:
					jumpToNewPage(getActivity(), TeacherOrderCarActivity.class, null);
					break;
				case 1:
					jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
					break;
				case 2:
					jumpToNewPage(getActivity(), MyOrderActivity.class, null);
					break;
				case 3:
					jumpToNewPage(getActivity(), YuLiuNewActivity.class, null);
					break;
				case 4:
					jumpToNewPage(getActivity(), QueryTeacherInputActivity.class, null);
					break;
				case 5:
					jumpToNewPage(getActivity(), MyStudentInfoActivity.class,null);
					break;
				case 6:
					jumpToNewPage(getActivity(), InsureActivity.class,null);
					break;
				case 7:
					jumpToNewPage(getActivity(), EvMainActivity.class,null);
					break;
				case 8:
					Bundle bundle = new Bundle();
					bundle.putString("TitleID", "");
					bundle.putString("detail", myActivity);
					bundle.putString("title", "我的活动");
					jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
					break;
				case 9:
					jumpToNewPage(getActivity(), MyCollectActivity.class,null);
					break;
				case 10:
					jumpToNewPage(getActivity(), HelpCenterActivity.class, null);
					break;
				case 11:
					//教练名片 
					nameCardNext();
					break;

				case 12:
					//车辆信息
					int retime = SystemParamShared.getInt("IntervalSeconds");
					if (retime != 0) {
						startActivity(new Intent(getActivity(),MyCarInfoActivity.class));
					}else
					{
						Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}else if(lgTp ==2){
				switch (arg2) {
				case 0:
					jumpToNewPage(getActivity(), MyClassInfoActivity.class, null);
					break;
				case 1:
					jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
					break;
				case 2:
					jumpToNewPage(getActivity(), RechargeRecordActivity.class, null);
					break;
				case 3:
					jumpToNewPage(getActivity(), MyOrderActivity.class, null);
					break;
				case 4:
					Intent intent  = new Intent(getActivity(), ExanQueryActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
					break;
				case 5:
					Bundle bundle = new Bundle();
					bundle.putString("TitleID", "");
					bundle.putString("detail", myActivity);
					bundle.putString("title", "我的活动");
					jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
					break;
				case 6:
					jumpToNewPage(getActivity(), InsureActivity.class,null);
					break;
				case 7:
					jumpToNewPage(getActivity(), EvMainActivity.class,null);
					break;
				case 8:
					jumpToNewPage(getActivity(), MyCollectActivity.class, null);
					break;
				case 9:
					jumpToNewPage(getActivity(), HelpCenterActivity.class, null);
					break;
				case 10:
					
					startActivity(new Intent(getActivity(),FenQiSearchActivity.class));
					break;
				case 11:
					String jiurongUrl = "http://www.loan-partner.example/front/bidAction/loanQuick?code=52";
					if(!TextUtils.isEmpty(SystemParamShared.getString("uid"))){
						RequestMyUtil.requestJiurong(SystemParamShared.getString("uid"), "1", jiurongUrl);
					}
					Intent intent2 = new Intent(getActivity(), PublicWebViewActivity.class);
					intent2.putExtra("title", "久融金融");
					intent2.putExtra("url", jiurongUrl);
					startActivity(intent2);
					break;
				}
			}else if(lgTp==1){
				switch (arg2) {
				case 0:
					Toast.makeText(getActivity(), "您为注册用户，注册认证后方可查看学驾信息", Toast.LENGTH_LONG).show();
					break;
				case 1:
					jumpToNewPage(getActivity(), MessageCenterActivity.class, null);
					break;
				case 2:
					jumpToNewPage(getActivity(), MyOrderActivity.class, null);
					break;
				case 3:
					Bundle bundle = new Bundle();
					bundle.putString("TitleID", "");
					bundle.putString("detail", myActivity);
					bundle.putString("title", "我的活动");
					jumpToNewPage(getActivity(), NewsDetailActivity.class, bundle);
					break;
				case 4:
					jumpToNewPage(getActivity(), InsureActivity.class,null);
					break;
				case 5:
					jumpToNewPage(getActivity(), EvMainActivity.class,null);
					break;
				case 6:
					jumpToNewPage(getActivity(), MyCollectActivity.class, null);
					break;
				case 7:
					jumpToNewPage(getActivity(), HelpCenterActivity.class, null);
					break;
				case 8:
					//教练名片 
					nameCardNext();
					break;
				case 9:
					
					startActivity(new Intent(getActivity(),FenQiSearchActivity.class));
					break;
				case 10:
					String jiurongUrl = "http://www.loan-partner.example/front/bidAction/loanQuick?code=52";
					if(!TextUtils.isEmpty(SystemParamShared.getString("uid"))){
						RequestMyUtil.requestJiurong(SystemParamShared.getString("uid"), "1", jiurongUrl);
					}
					Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
					intent.putExtra("title", "久融金融");
					intent.putExtra("url", jiurongUrl);
					startActivity(intent);
					break;
				}
			}else{
				switch (arg2) {
				case 0:
					Toast.makeText(getActivity(), "您未登录，请先登录！", Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(getActivity(), "您未登录，请先登录！", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(getActivity(), "您未登录，请先登录！", Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(getActivity(), "您未登录，请先登录！", Toast.LENGTH_LONG).show();
					break;
				case 4:
					jumpToNewPage(getActivity(), InsureActivity.class,null);
					break;
				case 5:
					jumpToNewPage(getActivity(), EvMainActivity.class,null);
					break;
				case 6:
					Toast.makeText(getActivity(), "您未登录，请先登录！", Toast.LENGTH_LONG).show();
					break;
				case 7:
					jumpToNewPage(getActivity(), HelpCenterActivity.class, null);
					break;
				case 8:
					//教练名片 
					nameCardNext();
					break;
				case 9:
					String jiurongUrl = "http://www.loan-partner.example/front/bidAction/loanQuick?code=52";
					if(!TextUtils.isEmpty(SystemParamShared.getString("uid"))){
						RequestMyUtil.requestJiurong(SystemParamShared.getString("uid"), "1", jiurongUrl);
					}
					Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
					intent.putExtra("title", "久融金融");
					intent.putExtra("url", jiurongUrl);
					startActivity(intent);
					break;
				}
			
			}
		}
	};

	/**
	 *表格适配器
	 */
	class GridAdapter extends BaseAdapter {
		
		private boolean isread=false;

		@Override
		public int getCount() {
			//补齐为3的倍数
			int size = data.size();
			if (size % 3 != 0) {
				int padding = 3 - size % 3;
				size += padding;
			}
			return size;
			
		}

		public void ChangeStatu(boolean misread){
			this.isread = misread;
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			final ViewHodler hodler;
			if (v == null) {
				hodler = new ViewHodler();
				v = LayoutInflater.from(getActivity()).
						inflate(R.layout.person_grid_item, null);
				hodler.imag = (ImageView) v.findViewById(R.id.person_item_grid_image);
				hodler.text = (TextView) v.findViewById(R.id.person_item_text);
				hodler.isNew = (ImageView) v.findViewById(R.id.person_item_grid_new);
				hodler.notRead = (ImageView) v.findViewById(R.id.person_item_grid_not_read);
				hodler.linearLayout = (LinearLayout) v.findViewById(R.id.person_item_grid_all);
				ViewGroup.LayoutParams params = hodler.linearLayout.getLayoutParams();
				System.out.println("wwwwwwwwwwwwwwwwwwwaaa"+width);
				params.height =(int) (width/3.2); 
				params.width = width/3;
				hodler.linearLayout.setLayoutParams(params);
				v.setTag(hodler);
			} else {
				hodler = (ViewHodler) v.getTag();
			}
			if (arg0 < data.size()) {
				int resource = (Integer) (data.get(arg0).get("img"));
				String title = (String) (data.get(arg0).get("name"));
				hodler.imag.setImageResource(resource);
				hodler.text.setText(title);
				if("考试查询".equals(title)){
					hodler.isNew.setVisibility(View.VISIBLE);
				}else{
					hodler.isNew.setVisibility(View.GONE);
				}
				if("我的消息".equals(title)){
					if(isread){
						hodler.notRead.setVisibility(View.VISIBLE);
					}else{
						hodler.notRead.setVisibility(View.GONE);
					}
				}else{
					hodler.notRead.setVisibility(View.GONE);
				}
			}
			return v;
		}

		class ViewHodler {
			ImageView imag;
			TextView text;
			ImageView isNew;
			ImageView notRead;
			LinearLayout linearLayout;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//设置
		case R.id.person_new_set:
			jumpToNewPage(getActivity(), SettingActivity.class, null);
			break;
		//登陆
		case R.id.person_new_loging:
			jumpToNewPage(getActivity(), LoginActivity.class, null);
			break;
		case R.id.person_new_voucher_number:
			//注册认证
			if(1==lgTp){
				Bundle b = new Bundle();
				b.putString("bind", "0");
				jumpToNewPage(getActivity(), RegisterActivity.class,b);
			}
			break;
		//卡币
		case R.id.person_new_currency_ll:
			if(lgTp!=-1){
				
				startActivity(new Intent(getActivity(),MyIntegrateActivity.class));
			}else{
				Toast.makeText(getActivity(), "您未登陆", Toast.LENGTH_SHORT).show();
			}
			break;
		//课时
		case R.id.person_new_classlimit_ll:
			if(lgTp==2){
				if(isJiFei){
					jumpToNewPage(getActivity(), MyClassInfoActivity.class, null);
				}else{
					Toast.makeText(getActivity(), "抱歉，您非计时计费学员", Toast.LENGTH_SHORT).show();
				}
			}else if(lgTp == 1){
				Toast.makeText(getActivity(), "您非学员", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "您未登陆", Toast.LENGTH_SHORT).show();
			}
			break;
		//充值
		case R.id.person_new_pay_ll:
			if(lgTp==2){
				requsetCanRecargh();
			}else if(lgTp == 1){
				Toast.makeText(getActivity(), "您非学员", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "您未登陆", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.person_new_ev_integral_ll:
			startActivity(new Intent(getActivity(),MyIntegrateActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 登陆类型判断
	 */
	private void setType() {
		if(lgTp==0){
			setCoachView();
		}else{
			setnoCoachView();
		}
	}

	/**
	 * 非教练用户（学员、注册用户、未登录）的表格数据和信息栏
	 */
	private void setnoCoachView() {
		evCoachLL.setVisibility(View.GONE);
		data.clear();
		String[] name1;
		int[] image1;
		if(lgTp==2){
			name1 = new String[]{
			   "学驾信息", "我的消息", "充值记录","我的订单",
			   "考试查询","我的活动","不过包赔","服务之星","收藏","帮助中心","查贷款","久融金融"};
			image1 = new int[]{
			   R.drawable.newstudymessage, R.drawable.newmessage, R.drawable.person_record, R.drawable.neworder
			   , R.drawable.exam_query, R.drawable.newactivity, R.drawable.insure_ic, R.drawable.person_cup, 
			   R.drawable.newcollect, R.drawable.newhelp,R.drawable.seach_dai,R.drawable.jrjr_ic};
		}else{
			
			String uid = SystemParamShared.getString("userid");
			if(!TextUtils.isEmpty(uid))
			{
				name1 = new String[]{
					   "学驾信息", "我的消息", "我的订单","我的活动","不过包赔","服务之星","收藏","帮助中心","教练名片","查贷款","久融金融"};
					image1 = new int[]{
					   R.drawable.newstudymessage, R.drawable.newmessage, R.drawable.neworder  
					   , R.drawable.newactivity ,R.drawable.insure_ic, R.drawable.person_cup, 
					   R.drawable.newcollect, R.drawable.newhelp,R.drawable.coach_card_icon,R.drawable.seach_dai,R.drawable.jrjr_ic};
			}else
			{
				name1 = new String[]{
						"学驾信息", "我的消息", "我的订单","我的活动","不过包赔","服务之星","收藏","帮助中心","教练名片","久融金融"};
						image1 = new int[]{
						R.drawable.newstudymessage, R.drawable.newmessage, R.drawable.neworder  
						, R.drawable.newactivity ,R.drawable.insure_ic, R.drawable.person_cup, 
						R.drawable.newcollect, R.drawable.newhelp,R.drawable.coach_card_icon,R.drawable.jrjr_ic};
			}
		}
		for (int i = 0; i < name1.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name1[i]);
			map.put("img", image1[i]);
			data.add(map);
		}
		gridAdapter.notifyDataSetChanged();
		if(lgTp==1||lgTp==2){
			logingLL.setVisibility(View.GONE);
			infoLL.setVisibility(View.VISIBLE);
			name.setText(ScreenUtils.GetUserName(1));
			if(lgTp==2){
				type.setText("学员");
				threell.setVisibility(View.VISIBLE);
				try {
					String substring = SystemParamShared.getString("userid").substring(10, 16);
					String idcard = SystemParamShared.getString("userid").replace(substring, "******");
					voucherNumber.setText(""+idcard);
				} catch (Exception e) {
					voucherNumber.setText(SystemParamShared.getString("userid"));
				}
			}else{
				threell.setVisibility(View.VISIBLE);
				type.setText("注册用户");
				voucherNumber.setText("学员认证");
				
			}
		}else{
			logingLL.setVisibility(View.VISIBLE);
			infoLL.setVisibility(View.GONE);
			threell.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 教练的表格数据和信息栏
	 */
	private void setCoachView() {
		threell.setVisibility(View.GONE);
		logingLL.setVisibility(View.GONE);
		infoLL.setVisibility(View.VISIBLE);
		evCoachLL.setVisibility(View.VISIBLE);
		type.setText("教练");
		name.setText(ScreenUtils.GetUserName(1));
		try {
			String substring = SystemParamShared.getString("userid").substring(10, 16);
			String idcard = SystemParamShared.getString("userid").replace(substring, "******");
			voucherNumber.setText(""+idcard);
		} catch (Exception e) {
			voucherNumber.setText(SystemParamShared.getString("userid"));
		}
		
		data.clear();
		String[] name1 = new String[]{
				"我的约车","我的消息", "我的订单", "我的预留" , 
				"考试查询","我的学员","不过包赔","服务之星",
				"我的活动" ,"收藏","帮助中心","教练名片","车辆信息"};
		int[] image1 = new int[]{
				R.drawable.newordercar, R.drawable.newmessage, R.drawable.neworder, R.drawable.newobject,
				R.drawable.exam_query, R.drawable.my_student_ic, R.drawable.insure_ic, R.drawable.person_cup,
				R.drawable.newactivity,R.drawable.newcollect,R.drawable.newhelp,
				R.drawable.coach_card_icon,R.drawable.newordercar};
		for (int i = 0; i < name1.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name1[i]);
			map.put("img", image1[i]);
			data.add(map);
		}
		gridAdapter.notifyDataSetChanged();
	}
	
	public void nameCardNext(){
		String CoachState = SystemParamShared.getString("CoachState");
		String IsState = SystemParamShared.getString("IsState");
		System.out.println("tttttttttttttttttttttt"+CoachState);
		if(!"100".equals(CoachState))//判断网络请求是否成功
		{
			if("3".equals(CoachState))//判断是否审核通过
			{
				startActivity(new Intent(getActivity(), NameCardWebviewActivity.class));
			}else if("1".equals(CoachState))//判断是否被禁用
			{
				Toast.makeText(getActivity(), "您的名片已禁用", Toast.LENGTH_SHORT).show();
			}else//其他的情况 ，跳入认证流程
			{
				startActivity(new Intent(getActivity(), CoachCardStepActivity.class));
			}
		}else
		{
			Toast.makeText(getActivity(), "网络超时，获取名片状态失败", Toast.LENGTH_LONG).show();
			Handler mhandler = new Handler()
			{
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						Map<String, String> map = (Map<String, String>) msg.obj;
						String IsState = map.get("IsState");
						String CoachState = map.get("CoachState");
						
						SystemParamShared.setString("IsState", IsState);
						SystemParamShared.setString("CoachState", CoachState);
						break;
					case 2:
						SystemParamShared.setString("IsState", "100");
						SystemParamShared.setString("CoachState", "100");
						break;

					default:
						break;
					}
				}
			};
			RequestMyUtil.requsetStata(mhandler);
		
		}
	}
	
	//判断是否是计费学员
	private void requestIsJiFei(){
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));//计时计费学员uid
		String JiFeiUrl = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetUserIdClass" +  params.toString();

		httpClient.get(JiFeiUrl, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String arg0) {
				Message obtain = Message.obtain();
				obtain.what=4;
				obtain.obj=arg0;
				handler.sendMessage(obtain);
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
			
		});	
	}
	//剩余课时
	private void requestSurplus(){
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));//计时计费学员uid
		String Surplus = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=StuAppointment.GetStudentRemain&AssName=TK" + params.toString();

		httpClient.get(Surplus, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String arg0) {
				Message obtain = Message.obtain();
				obtain.what=5;
				obtain.obj=arg0;
				handler.sendMessage(obtain);
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
			
		});	
	}
	//是否存在未读消息
	private void requestIsRead(){
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		isReadUrl = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=sys_Notice_User.GetUnread&AssName=TK" + params.toString();

		httpClient.get(isReadUrl, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Message obtain = Message.obtain();
				obtain.what =6;
				obtain.obj =arg0;
				handler.sendMessage(obtain);
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		//获取积分
		Handler hand = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int jf;
				switch (msg.what) {
				case 1:
					Map<String, Integer> map  = (Map<String, Integer>) msg.obj;
					jf = map.get("integare");
					integral.setText(jf+"");
					strIntegate.setText(jf+"");
					break;
				case 2:
					integral.setText("--");
					strIntegate.setText("--");
					break;
				default:
					break;
				}
			}
		};
		if(lgTp!=-1){
			
			RequestMyUtil.requestIntegrate(hand);
		}
		if(lgTp==2){
			requestIsJiFei();//判断是否是计费学员
		}
		
		requestIsRead();
		//头像
		bitmapUtils.display(headimg, SystemParamShared.getString("userimg"));
	}
	
	
	
	public void requsetCanRecargh(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("Id", Secret.encode(SystemParamShared.getString("uid")));
		Log.e("tag", "============"+SystemParamShared.getString("uid"));
		httpClient.get("http://api.drivingapp.example:8082/ProtectApi.ashx?FunName=LoginInfo.IsCanPayTrue", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.e("TAG", "====a"+arg0);
				String result = Secret.decrypt(arg0);
				try {
					JSONObject object = new JSONObject(result);
					canRecharge = object.optJSONObject("body").optInt("code");
					if(canRecharge==1){
						startActivity(new Intent(getActivity(), PayClassActivity.class));
					}else{
						Toast.makeText(getActivity(), object.optJSONObject("body").optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					
				}
				
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			
			
		});
	}
}
