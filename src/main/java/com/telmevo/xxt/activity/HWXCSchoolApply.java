/*
 * Collects an applicant's name, sex, phone, ID-card number and address for a chosen class, checks
 * them, and submits an order to a remote data API as an HTTP GET whose query string is built by
 * hand. The incoming intent supplies the class item and an &-separated string holding the school
 * name and school id. Two buttons share the same check in setBoolean. The confirm path passes the
 * parsed reply to the handler, which opens the payment page on success. The installment path adds
 * a SourceId to the same query and then opens a web page for the class.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnelor.xxt.news.entity.SchoolInfo;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.PublicWebViewActivity;
import com.telmevo.xxt.util.IDCardUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

public class HWXCSchoolApply extends BaseActivity1{
	
	private EditText name,tel,idcard,address;
	/**
	 * Sex sent with the order; it starts as the male value and changes only when the radio group
	 * reports a change, so an untouched group submits this default.
	 */
	private String itemSex = "男";
	private String stringExtra;
	private AsyncHttpClient httpClient;
	private SchoolInfo.SchoolItemInfo.ClassInfo OrderDto;
	private String Shoolname;
	/**
	 * Parsed reply from the confirm request, written by the network callback and read by the
	 * handler; the empty default makes the handler skip its branch if no reply was stored.
	 */
	private String Info = "";
	private TextView fenqiBt;
	private String ShoolId;
	/**
	 * Created once in onCreate, shown at the start of each submit, and dismissed by the handler or
	 * by the failure callbacks.
	 */
	private Dialog progressdialog;
	private String subm;
	/**
	 * URL-encodes user-typed text as UTF-8 for the query string; if the charset lookup throws, the
	 * raw text is returned unchanged.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	/**
	 * Bound to the looper of the thread that constructs the activity; message 1 is posted by
	 * request1's success callback after it has filled Info.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(progressdialog.isShowing()){
					progressdialog.dismiss();
				}
				if(!TextUtils.isEmpty(Info)){
					// Info is read as status&text and compared as strings, not numbers: for "12&X"
					// the status "12" compares above "0" because '1' follows '0', so the order
					// counts as placed, while "-1" compares below because '-' precedes '0'.
					String[] split = Info.split("&");
					if(split[0].compareTo("0") > 0){
						// The payment page receives school name, class type, sale price and the
						// reply's second part, joined with & under the key pare.
						String name = Shoolname+"&"+OrderDto.getStuType()+"&"+OrderDto.getSale()+"&"+split[1];
						Bundle bund = new Bundle();
						bund.putString("pare", name);
						jumpToNewPage(HWXCSchoolApply.this, HWXCPayOrderActivity.class, bund);
						Toast.makeText(HWXCSchoolApply.this, "下单成功！", Toast.LENGTH_LONG).show();
						// Closing the form after opening the payment page keeps it out of the back
						// stack, so going back from payment does not return to a submitted order.
						finish();
					}else{
						// A status at or below "0" shows the reply's second part as the error text
						// and leaves the form open for another try.
						Toast.makeText(HWXCSchoolApply.this, split[1], Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.hwxc_schoolapply);
		setTitle("订单");
		XXTApplication.addActivity(this);
		XXTApplication.addPayActivity(this);
		goBack(this);
		httpClient =new AsyncHttpClient();
		progressdialog = ScreenUtils.showProgressDialog(this, "正在提交，请稍后...");
		// The class item supplies PId, StuType and Sale, which feed the summary labels, both
		// requests and the payment hand-off.
		OrderDto = (SchoolInfo.SchoolItemInfo.ClassInfo) getIntent().getSerializableExtra("data");
		// The url extra must hold at least three &-separated parts in order: the first kept as
		// stringExtra, then the school name, then the school id; fewer parts throw here before the
		// view is built.
		String[] split = getIntent().getStringExtra("url").toString().split("&");
		stringExtra = split[0];
		Shoolname = split[1];
		ShoolId = split[2];
		initView();
	}
	
	public void request1(){
		progressdialog.show();
		// Each parameter starts with & because the base URL already has a query string; only the
		// typed fields and sex go through enc, while the ids and uid are appended as they are.
		StringBuffer params = new StringBuffer();
		params.append("&PId=");
		params.append(OrderDto.getPId());
		params.append("&SchoolId=");  
		params.append(ShoolId);
		params.append("&G_StuType=");
		params.append(OrderDto.getStuType());
		params.append("&LoginId=");
		params.append(SystemParamShared.getString("uid"));
		
		params.append("&G_Name=");
		params.append(enc(name.getText().toString()));
		params.append("&G_Sex=");
		params.append(enc(itemSex));
		params.append("&G_CardId=");
		params.append(enc(idcard.getText().toString()));
		params.append("&G_Phone=");
		params.append(enc(tel.getText().toString()));
		params.append("&ContactAddress=");
		params.append(enc(address.getText().toString()));
		
		subm = "http://api.service.example:8082/DataApi.ashx?FunName=Group.ConfirmOrder&AssName=TK"+params.toString();
		
		// onSuccess only stores the parsed reply and posts message 1; closing the dialog and
		// branching on the status happen in the handler.
		httpClient.get(subm,new AsyncHttpResponseHandler(){
			public void onSuccess(String content) {
				super.onSuccess(content);
				Info = JsonHelper.getHWXCOrder(content);
				Message obtain = Message.obtain();
				obtain.what = 1;
				handler.sendMessage(obtain);
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed request closes the dialog and leaves the form filled, so the user can
				// press confirm again.
				if(progressdialog.isShowing()){
					progressdialog.dismiss();
				}
				Toast.makeText(HWXCSchoolApply.this, "提交失败，请检查网络！", Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	private void initView() {
		
		// Type -1 is handled as not logged in, and the form is never wired up: its fields stay
		// null and neither submit button gets a listener. Both dialog buttons leave this page; the
		// confirm button opens the login screen first.
		if (SystemParamShared.getInt("Type") == -1) {
			showTwoBtnDialog(this);
			warnMsg.setText("你尚末登录，请先登录？");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warnDialog.dismiss();
					jumpToNewPage(HWXCSchoolApply.this,LoginActivity.class,null);
					XXTApplication.goBack(HWXCSchoolApply.this);
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warnDialog.dismiss();
					XXTApplication.goBack(HWXCSchoolApply.this);
				}
			});
		}else{
			TextView sname = (TextView) findViewById(R.id.hwxc_schoolapply_schoolname);
			TextView type = (TextView) findViewById(R.id.hwxc_schoolapply_type);
			TextView money = (TextView) findViewById(R.id.hwxc_schoolapply_money);
			sname.setText(Shoolname);
			money.setText(OrderDto.getSale());
			type.setText(OrderDto.getStuType());
			
			name = (EditText) findViewById(R.id.hwxc_schoolapply_name);
			RadioGroup sex = (RadioGroup) findViewById(R.id.hwxc_schoolapply_sex);
			tel = (EditText) findViewById(R.id.hwxc_schoolapply_tel);
			idcard = (EditText) findViewById(R.id.hwxc_schoolapply_idcard);
			address = (EditText) findViewById(R.id.hwxc_schoolapply_address);
			
			TextView comfin = (TextView) findViewById(R.id.hwxc_schoolapply_comfin);
			fenqiBt = (TextView) findViewById(R.id.hwxc_schoolapply_comfin_fenqi);
			
			// Maps the two radio ids to the values sent as G_Sex; any other id keeps the previous
			// value.
			sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.sex_man:
						itemSex = "男";
						break;
						
					case R.id.sex_wumen:
						itemSex = "女";

						break;
					default:
						break;
					}
				}
			});
			// Both buttons run the same check first; setBoolean returns true when a field fails,
			// so a request is sent only when it returns false.
			comfin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!setBoolean()){
						request1();
					}
				}
			});
			fenqiBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!setBoolean()){
						requestFenqi();
					}
				}
			});
		}
	}
	/**
	 * Checks run in order: name, phone present, phone format, ID card present, ID card valid,
	 * address. It stops at the first failure, so only one toast appears; values are trimmed for
	 * the checks but the request methods send them untrimmed.
	 */
	public boolean setBoolean(){
		boolean flag = false;
		new StringCheckUtil();
		if(name.getText().toString().trim().equals("")||name.getText().toString().trim()==null){
			Toast.makeText(HWXCSchoolApply.this, "姓名不能为空！", Toast.LENGTH_LONG).show();
			flag = true;
		}else if(tel.getText().toString().trim().equals("")||tel.getText().toString().trim()==null){
			Toast.makeText(HWXCSchoolApply.this, "电话号码不能为空！", Toast.LENGTH_LONG).show();
			flag = true;
		}else if(!StringCheckUtil.isMobileNum(tel.getText().toString().trim())){
			Toast.makeText(HWXCSchoolApply.this, "电话号码不正确！", Toast.LENGTH_LONG).show();
			flag = true;
		}else if(idcard.getText().toString().trim().equals("")||idcard.getText().toString().trim()==null){
			Toast.makeText(HWXCSchoolApply.this, "身份证号码不能为空！", Toast.LENGTH_LONG).show();
			flag = true;
		}else if(!IDCardUtil.isIDCard(idcard.getText().toString().trim())){
			Toast.makeText(HWXCSchoolApply.this, "身份证号码无效！", Toast.LENGTH_LONG).show();
			flag = true;
		}else if(address.getText().toString().trim().equals("")||address.getText().toString().trim()==null){
			Toast.makeText(HWXCSchoolApply.this, "地址不能为空！", Toast.LENGTH_LONG).show();
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the push and analytics libraries so their session
		// tracking follows this activity's lifecycle.
		JPushInterface.onPause(HWXCSchoolApply.this);
		MobclickAgent.onPause(this); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(HWXCSchoolApply.this);
		MobclickAgent.onResume(this); 
	}
	
	/**
	 * Builds the same query as request1 with SourceId=3 added, and handles the reply inside its
	 * own callback rather than through the handler.
	 */
	public void requestFenqi(){
		progressdialog.show();
		StringBuffer params = new StringBuffer();
		params.append("&PId=");
		params.append(OrderDto.getPId());
		params.append("&SchoolId=");  
		params.append(ShoolId);
		params.append("&G_StuType=");
		params.append(OrderDto.getStuType());
		params.append("&LoginId=");
		params.append(SystemParamShared.getString("uid"));
		
		params.append("&G_Name=");
		params.append(enc(name.getText().toString()));
		params.append("&G_Sex=");
		params.append(enc(itemSex));
		params.append("&G_CardId=");
		params.append(enc(idcard.getText().toString()));
		params.append("&G_Phone=");
		params.append(enc(tel.getText().toString()));
		params.append("&ContactAddress=");
		params.append(enc(address.getText().toString()));
		params.append("&SourceId=");
		params.append("3");
		
		String fqsubm = "http://api.service.example:8082/DataApi.ashx?FunName=Group.ConfirmOrder&AssName=TK"+params.toString();
		Log.e("TAG", fqsubm);
		httpClient.get(fqsubm,new AsyncHttpResponseHandler(){
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("TAG", content);
				progressdialog.dismiss();
				String res = JsonHelper.getHWXCOrder(content);
				// Only a non-empty reply whose status sorts at or below "0" stops here, showing
				// its second part, or the whole reply when it has no & part; an empty reply or a
				// higher status both go on to the web page.
				if(!TextUtils.isEmpty(res)){
					String[] split = res.split("&");
					if(split[0].compareTo("0") <= 0){
						Toast.makeText(HWXCSchoolApply.this, split.length > 1 ? split[1] : res, Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The web page is keyed only by the class PId; none of the typed applicant fields
				// are passed to it.
				String url = "http://www.loan.example/front/bidAction/xxtLoanQuick?classId="+OrderDto.getPId()+"&code=50";
				Intent intent2 = new Intent(getApplicationContext(), PublicWebViewActivity.class);
				intent2.putExtra("title", "久融分期");
				intent2.putExtra("url", url);
				startActivity(intent2);
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(progressdialog.isShowing()){
					progressdialog.dismiss();
				}
				Toast.makeText(HWXCSchoolApply.this, "提交失败，请检查网络！", Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
