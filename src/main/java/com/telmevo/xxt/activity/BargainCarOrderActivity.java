/*
 * Shows the booking form for one discounted car and sends the order to the backend. onCreate reads
 * the car id from the intent, builds the views, offers a login dialog when the user is not signed
 * in, then fetches the car's data, which fills the header, city, deposit and remaining amount.
 * Three toggle tiles pick extra services, joined into a comma list when the form is submitted.
 * After the form checks pass, the order request is built from the form and the fetched car data.
 * onSuccess routes both HTTP replies to hander, whose messages update the views, and an accepted
 * order opens the payment page.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.BargainCarQusetDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.List;

/**
 * 特价车--我要预定--提交订单页面
 */
public class BargainCarOrderActivity extends BaseActivity1 implements HttpResponseCallBack,OnClickListener {
	
	//订单提交
	private EditText name,tel;
	private FrameLayout newcar,muchbuy,otherperson;
	private TextView submitmoney,myordersubmit,ordermeney,city,othermoney;
	private String MoreService1 = "",MoreService2 = "",MoreService3 = "";
	private ImageView newcar_iv,muchbuy_iv,otherperson_iv;
	/**
	 * Each flag is true while its tile is unselected and flips on every click, so true means the
	 * next tap selects the service.
	 */
	private Boolean newCarChecked=true,muchBuyChecked=true,otherPersonChecked=true;
	/**
	 * Holds the joined service codes, such as "1,3", and is rebuilt from scratch on each submit
	 * tap.
	 */
	private StringBuffer buffer = new StringBuffer();
	private LinearLayout other_ll;
	//订单提交后返回后台的字符串
	private String score = "";
	/**
	 * Car id taken from the launching intent; it is sent in both the info request and the order
	 * request.
	 */
	private String id;
	private RelativeLayout rl;
	private ImageView news_image;
	private TextView news_title,news_time;
	/**
	 * 加载进度对话框
	 */
	private Dialog progressdialog;
	/**
	 * Stays null until the car-info reply is parsed, and while it is null or empty a submit tap
	 * sends nothing.
	 */
	private List<BargainCarQusetDto> bargaincarQuestList;
	/**
	 * The full request URLs are kept so that onSuccess can match each reply's mark against them.
	 */
	private String content,paraback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_myorderbargaincar);
		XXTApplication.addActivity(this);
		goBack(this);
		id = this.getIntent().getStringExtra("id");
		setTitle("我要预定");
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
		// initView must run first, because request() shows progressdialog and the reply handler
		// writes into the views.
		request();
	}
	/**
	 * 请求后台参数
	 */
	private void request() {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&CarID=");
		params.append(id);
		// The car id is appended unencoded as a query parameter.
		content="http://api.carorders.example:8082/DataApi.ashx?FunName=TeJiaChe.GetCarInfo"+params.toString();
		requestClient.request2Apache(content, false);
	}
	private void initView() {
		rl = (RelativeLayout)findViewById(R.id.myorderbargaincar_rl);
		TextView time = (TextView)findViewById(R.id.myorderbargaincar_time);
		name = (EditText)findViewById(R.id.myorderbargaincar_name);
		tel = (EditText)findViewById(R.id.myorderbargaincar_tel);
		city = (TextView)findViewById(R.id.myorderbargaincar_type);
		ordermeney = (TextView)findViewById(R.id.myorderbargaincar_ordermeney);
		othermoney = (TextView)findViewById(R.id.myorderbargaincar_othermoney);
		newcar = (FrameLayout)findViewById(R.id.myorderbargaincar_newcar);
		muchbuy = (FrameLayout)findViewById(R.id.myorderbargaincar_muchbuy);
		otherperson = (FrameLayout)findViewById(R.id.myorderbargaincar_otherperson);
		submitmoney = (TextView)findViewById(R.id.myorderbargaincar_submitmoney);
		myordersubmit = (TextView)findViewById(R.id.myorderbargaincar_myordersubmit);
		
		otherperson_iv = (ImageView)findViewById(R.id.myorderbargaincar_otherperson_iv);
		muchbuy_iv = (ImageView)findViewById(R.id.myorderbargaincar_muchbuy_iv);
		newcar_iv = (ImageView)findViewById(R.id.myorderbargaincar_newcar_iv);
		other_ll = (LinearLayout)findViewById(R.id.bargaincarorder_other_ll);
		
		news_image = (ImageView)findViewById(R.id.news_image);
		news_title = (TextView)findViewById(R.id.news_title);
		
		news_time = (TextView)findViewById(R.id.news_time);
		news_time.setTextSize(14);
		news_time.setTextColor(BargainCarOrderActivity.this.getResources().getColor(R.color.red_color));
		
		TextView spread=(TextView)findViewById(R.id.news_is_spread);
		ImageView eye_icon=(ImageView)findViewById(R.id.news_eye_icon);
		TextView read_num=(TextView)findViewById(R.id.news_read_num);
		time.setText("下单时间:"+DateHelper.getSystemCurrentTime());
		spread.setVisibility(View.GONE);
		eye_icon.setVisibility(View.GONE);
		read_num.setVisibility(View.GONE);
		
		// The car header stays invisible until car data arrives, and it is shown in hander case 2.
		rl.setVisibility(View.INVISIBLE);
		
		newcar.setOnClickListener(this);
		muchbuy.setOnClickListener(this);
		otherperson.setOnClickListener(this);
		myordersubmit.setOnClickListener(this);
		
		/**
		 * 判断是否登录，若没登录，不给提交
		 */
		int type = SystemParamShared.getInt("Type");
		// A stored Type of -1 means no login, and both dialog buttons then close this page, so no
		// order can be placed.
		if (type==-1) {
			showTwoBtnDialog(BargainCarOrderActivity.this);
			warnMsg.setText("你尚末登录，请先登录？");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					warnDialog.dismiss();
					jumpToNewPage(BargainCarOrderActivity.this, LoginActivity.class, null); //跳转到登录页面
					// After the login page is started, this page is closed, so the user does not
					// come back to a form without a login.
					XXTApplication.goBack(BargainCarOrderActivity.this);
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					warnDialog.dismiss();
					XXTApplication.goBack(BargainCarOrderActivity.this);
				}
			});
		}
	}
	@Override
	public void onSuccess(final String responseCause,String mark) {
		// The reply to the order request is checked first, then the reply to the info request, and
		// a reply matching neither URL is ignored.
		if (mark.equals(paraback)) {
			score = JsonHelper.getBargainOrder(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			hander.sendMessage(msg);
		} else if (mark.equals(content)) {
			bargaincarQuestList = JsonHelper.getBargaincarQuest(responseCause);
			Message msg = Message.obtain();
			msg.what = 2;
			hander.sendMessage(msg);
		}
	}
	@Override
	public void onFail(int failCode, String failCause,String mark) {
		// Any failure only hides the spinner, with no message and no retry, so the form stays as
		// it was.
		progressdialog.dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myorderbargaincar_newcar:
				// Selecting stores the code "1", shows the tick and sets the pressed background;
				// deselecting clears the code and restores the normal background. The other two
				// tiles work the same way with "2" and "3".
				if (newCarChecked) {
					MoreService1 = "1";
					newcar_iv.setVisibility(View.VISIBLE);
					newcar.setBackgroundResource(R.drawable.bargaincarshapepress);
					newCarChecked=false;
				} else {
					MoreService1 = "";
					newcar_iv.setVisibility(View.GONE);
					newcar.setBackgroundResource(R.drawable.bargaincarshapenormal);
					newCarChecked=true;
				}
			break;
		case R.id.myorderbargaincar_muchbuy:
				if (muchBuyChecked) {
					MoreService2 = "2";
					muchbuy_iv.setVisibility(View.VISIBLE);
					muchbuy.setBackgroundResource(R.drawable.bargaincarshapepress);
					muchBuyChecked=false;
				} else {
					MoreService2 = "";
					muchbuy_iv.setVisibility(View.GONE);
					muchbuy.setBackgroundResource(R.drawable.bargaincarshapenormal);
					muchBuyChecked=true;
				}
			break;
		case R.id.myorderbargaincar_otherperson:
				if (otherPersonChecked) {
					MoreService3 = "3";
					otherperson_iv.setVisibility(View.VISIBLE);
					otherperson.setBackgroundResource(R.drawable.bargaincarshapepress);
					otherPersonChecked=false;
				} else {
					MoreService3 = "";
					otherperson_iv.setVisibility(View.GONE);
					otherperson.setBackgroundResource(R.drawable.bargaincarshapenormal);
					otherPersonChecked=true;
				}
			break;
		case R.id.myorderbargaincar_myordersubmit:
			// 每次提交都重新拼接所选服务
			buffer.setLength(0);
			// The chain puts commas only between codes that are present, in the order 1, 2, 3.
			// With tiles 1 and 3 selected it gives "1,3", and with only tile 2 selected it gives
			// "2".
			if (!MoreService1.equals("")) {
				buffer.append(MoreService1);
				if (!MoreService2.equals("")) {
					buffer.append(","+MoreService2);
				}
				if (!MoreService3.equals("")) {
					buffer.append(","+MoreService3);
				}
			} else if (!MoreService2.equals("")) {
				buffer.append(MoreService2);
				if (!MoreService3.equals("")) {
					buffer.append(","+MoreService3);
				}
			} else if (!MoreService3.equals("")) {
				buffer.append(MoreService3);
			}
			// setBoolean returns true when the form is invalid, so the order is sent only on
			// false.
			boolean b = setBoolean();
			if (!b) {
				requestSubmit();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 判断输入的字符串是否符合提交条件
	 * @return 不符合提交条件时为true
	 */
	public boolean setBoolean() {
		// The checks run in order and only the first failure shows a toast: empty name, empty
		// phone, a phone that fails isMobileNum, then no service selected.
		boolean b = true;
		if (name.getText().toString().trim().equals("") || name.getText().toString().trim()==null) {
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
		} else if (tel.getText().toString().trim().equals("") || tel.getText().toString().trim()==null) {
			Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_LONG).show();
		} else if (!StringCheckUtil.isMobileNum(tel.getText().toString().trim())) {
			Toast.makeText(this, "电话号码不正确！", Toast.LENGTH_LONG).show();
		} else if (buffer.toString().equals("") || buffer.toString()==null) {
			Toast.makeText(this, "请选中一项服务！", Toast.LENGTH_LONG).show();
		} else {
			b = false;
		}
		return b;
	}
	private void requestSubmit() {
		BargainCarQusetDto bargainCarQusetDto = null;
		// The spinner is shown only when a request is actually sent, which pairs with the dismiss
		// in hander case 1 or in onFail.
		if (bargaincarQuestList != null && bargaincarQuestList.size() > 0) {
			progressdialog.show();
			// The loop leaves bargainCarQusetDto holding the last element of the list, and its
			// price and deposit go into the order.
			for (int j = 0; j < bargaincarQuestList.size(); j++) {
				bargainCarQusetDto = bargaincarQuestList.get(j);
			}
			System.out.println(bargainCarQusetDto.getCarName()+"===name");
			HttpRequestClient requestClient = new HttpRequestClient(this);
			StringBuffer params = new StringBuffer();
			params.append("&Name=");
			params.append(name.getText().toString().trim());
			params.append("&Phone=");
			params.append(tel.getText().toString().trim());
			params.append("&City=");
			params.append(city.getText().toString());
			params.append("&CarID=");
			params.append(id);
			params.append("&UserID=");
			params.append(SystemParamShared.getString("uid"));
			params.append("&TotalAmount=");
			// TotalAmount and EarnestAmount are sent as the raw strings from the car reply, in
			// yuan, not the converted 万 values shown on screen.
			params.append(bargainCarQusetDto.getNewPrice());
			params.append("&EarnestAmount=");
			params.append(bargainCarQusetDto.getDingjin());
			params.append("&MoreService=");
			params.append(buffer.toString());
			// The form values are appended without URL encoding.
			paraback="http://api.carorders.example:8082/DataApi.ashx?FunName=TeJiaChe.insertCarOrder"+params.toString();
			requestClient.request2Apache(paraback, false);
		}
	}
	/**
	 * The handler is created as a field of the activity, so it runs handleMessage on the main
	 * thread, where the views may be touched.
	 */
	Handler hander= new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// what 1 is the order reply; score is the string parsed from it.
			case 1:
				if (BargainCarOrderActivity.this.progressdialog.isShowing()) {
					BargainCarOrderActivity.this.progressdialog.dismiss();
				}
				if (score != null) {
					// The second "&" piece of the reply is passed on to the payment page. For
					// score "x&123" it is "123", and an empty second piece shows nothing and stays
					// on this page.
					String[] split = score.split("&");
					if (split[1]!=null && !split[1].equals("")) {
						Toast.makeText(BargainCarOrderActivity.this, "订单提交成功！", Toast.LENGTH_LONG).show();
						// The summary for HWXCPayOrderActivity is title, an empty field, the
						// deposit text and the reply piece. For title "A", deposit "5000" and
						// piece "123" it is "A&&5000&123".
						String name = news_title.getText().toString()+"&"+"&"+ordermeney.getText().toString()+"&"+split[1];
						Bundle bund = new Bundle();
						bund.putString("pare", name);
						jumpToNewPage(BargainCarOrderActivity.this,HWXCPayOrderActivity.class, bund);
					}
				}
				break;
			// what 2 is the car-info reply. Every element is written to the same views, so the
			// last element's values are the ones left on screen.
			case 2:
				if (BargainCarOrderActivity.this.progressdialog.isShowing()) {
					BargainCarOrderActivity.this.progressdialog.dismiss();
				}
				if (bargaincarQuestList != null) {
					for (int i = 0; i < bargaincarQuestList.size(); i++) {
						rl.setVisibility(View.VISIBLE);
						XUtilsImageLoader img = new XUtilsImageLoader(BargainCarOrderActivity.this);
						BargainCarQusetDto bargainCarQusetDto = bargaincarQuestList.get(i);
						if (!bargainCarQusetDto.getCarImg().equals("") || bargainCarQusetDto.getCarImg()!=null) {
							img.display(news_image, bargainCarQusetDto.getCarImg());
						}
						news_title.setText(bargainCarQusetDto.getCarName());
						city.setText(bargainCarQusetDto.getSoucreCity());
						// Prices arrive in yuan as strings and are parsed into doubles here, then
						// divided by 10000 to show them in 万.
						double newPrice = Double.parseDouble(bargainCarQusetDto.getNewPrice());
						double  AMoney=0;	
						 //返回给前台的是单位是元，把钱转换为万元
						double to_money=newPrice/10000;
					
						// Without package instructions, the price line shows the converted price.
						// The remaining amount is price minus deposit, in 万. For NewPrice "125000"
						// and Dingjin "5000" this shows "￥12.5万" and "12.0万".
						if(bargainCarQusetDto.getPackageInstructions().equals("") || bargainCarQusetDto.getPackageInstructions()==null){
							news_time.setText("￥"+to_money+"万");
								double newP = Double.parseDouble(bargainCarQusetDto.getNewPrice());
								double dj = Double.parseDouble(bargainCarQusetDto.getDingjin());
								double oth=newP-dj;
								AMoney=oth/10000;
									othermoney.setText(AMoney+"万");
								
						}else{
							// With package instructions, that text replaces the price and the
							// remaining-amount row is hidden.
							news_time.setText(bargainCarQusetDto.getPackageInstructions());
							other_ll.setVisibility(View.GONE);
						}
						
						// The deposit is shown as the raw string, both in the order field and as
						// "￥" plus that value on the submit line. The order field's text also goes
						// into the summary for the payment page.
						ordermeney.setText(bargainCarQusetDto.getDingjin());
						
						submitmoney.setText("￥"+bargainCarQusetDto.getDingjin());
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
