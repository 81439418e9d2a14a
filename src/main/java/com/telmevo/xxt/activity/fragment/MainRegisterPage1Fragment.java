/*
 * Runs a certification screen: the page takes identity, phone and password, registers them with a
 * web service, and then shows either the student or the master details cached in the local
 * database. The view is inflated once and reused. A banner image is shown first from cached rows
 * and then refreshed from the network. Each network callback writes a shared field (code, message,
 * backList) and posts a Message whose what code (1 to 5) tells handler which UI update to run on
 * the main thread. The saved "Type" setting picks which panel initView shows.
 */
package com.telmevo.xxt.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.dto.BindIDCardBackDto;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.MyClassInfoActivity;
import com.telmevo.xxt.news.activitys.SelecteSubActivity;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.StringCheckUtil;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainRegisterPage1Fragment extends BaseFragment{
	//背景图资源
	private LinearLayout mainreg_ll1_back;
	private ImageView imageView;
	private String mainback;
	private View mview;
    /**
     * Holds the full registration request URL built by requestGoTo, kept so it can be logged with
     * the password masked.
     */
    private String toBind = "";
    private AsyncHttpClient httpClient;
	private Dialog progressDialog;
	private LinearLayout mainreg_ll1;
	private String tel = "";
	private String idCard = "";
	private String psd = "";
	/**
	 * Status string that the registration reply must match; requestGoTo and handler case 3 both
	 * compare code against it.
	 */
	private static final String SUCCESS = "1";
	/**
	 * Written by requestGoTo's success callback before it posts message 3; handler case 3 reads
	 * it, so it always belongs to the latest reply.
	 */
	private String code;
	private Dialog warnDialog;
	private TextView warnMsg;
	private TextView warnTitle; 
	private Button confirmBtn;
	private RegisterInfoDto infoDto = new RegisterInfoDto();	
	/**
	 * Stays empty until requestStudentInfo sets it; onFail compares its mark argument against this
	 * value to spot that one request failing.
	 */
	private String studentInfoUrl = "";
	private final static String KEY_ONLINE = "ONLINEKEY";
	private Button mainreg_ll1_conf;
	private EditText mainreg_ll1_idcard;
	private EditText mainreg_ll1_tel;
	private EditText mainreg_ll1_psd;
	private LinearLayout mainreg_visible1;
	private LinearLayout mainreg_visible2;
	private TextView mainreg_visible2_name;
	private TextView mainreg_visible2_idcard;
	private TextView mainreg_visible2_studyType;
	private TextView mainreg_visible2_school;
	private TextView mainreg_visible2_study;
	private TextView mainreg_visible2_selectTime;
	private TextView visible2_title;
	private LinearLayout startbindtextview;
	/**
	 * Banner rows: first read from the database in onCreateView, then replaced by the network
	 * result in requestRegMain.
	 */
	private List<BindIDCardBackDto> backList = new ArrayList<BindIDCardBackDto>();
	private int screen_width;
	private EditText user_idcard_new;
	private Button next_btn_new;
	private StringCheckUtil util = new StringCheckUtil();
	private String bindId;//绑定
	/**
	 * Reply text from request, set just before message 1 is posted; handler case 1 both shows it
	 * and compares it.
	 */
	private String message;
	/**
	 * Index 0 holds nan and index 1 holds nv, matching the index that checkMenuItem takes.
	 */
	private ImageView[] view = new ImageView[2];
	/**性别界面选择*/
	private ImageView nan,nv;
	/**
	 * Set to "男" in initView and switched by checkMenuItem whenever a gender image is tapped.
	 */
	private String sex;
		public void onAttach(FragmentActivity activity) {
			super.onAttach(activity);
		}
		
		/***开始第一次创建该Fragment的时候调用。系统在创建Fragment时调用*/
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		/***开始显示Fragment时调用，即显示Fragment*/
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// A new client is made on every call, including calls that reuse the existing view.
			httpClient = new AsyncHttpClient();
			LayoutInflater inflate = LayoutInflater.from(getActivity());
			// The layout is inflated only the first time. On later calls the cached view is
			// detached from its old parent, because Android will not add a view that already has a
			// parent.
			if(mview == null){
				mview = inflate.inflate(R.layout.main_register, null);
				try {
					// Cached banners are loaded before initView so that setBack can show them at
					// once. If the query fails, a toast appears and backList keeps its empty
					// initial list.
					backList = dbUtils.findAll(BindIDCardBackDto.class);
				} catch (DbException e) {
					Toast.makeText(getActivity(), "数据库查不到数据", Toast.LENGTH_LONG).show();
				}
				initView();		
				// Called after initView because handler case 2 calls setBack, and setBack needs
				// imageView to be bound.
				requestRegMain();
			}else{
				ViewGroup parent = (ViewGroup) mview.getParent();
				if(parent != null){
					parent.removeView(mview);
				}
			}
			return mview;
					
		}
		
		/***Fragment所在的Activity创建完成时的后调用。如果要和Activity交互，便是用该方法*/       
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		
  /***背景图片请求*/
		
		private void requestRegMain(){
			mainback = "http://api.service.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathFromProName&bannerID=91";
			httpClient.get(mainback, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					// The fresh list replaces backList. The table is cleared before saving, so it
					// holds only the latest set; database errors are ignored and the list is still
					// posted for display.
					backList = JsonHelper.getRegMainBack(response);
					try {
						dbUtils.deleteAll(BindIDCardBackDto.class);
						dbUtils.saveBindingIdAll(backList);
					} catch (DbException e) {}	
					Message msg = new Message();
					msg.what = 2;
					// Message 2 makes the handler redraw the banner, but only when the list is not
					// empty.
					handler.sendMessage(msg);
				}

				@Override
				public void onFailure(Throwable throwable, String content) {
					// On failure nothing is posted, so any cached banner stays on screen.
					super.onFailure(throwable, content);
				}				
			});
		}
		
		
		private void requestGoTo(){	
			// This dialog is dismissed either in handler case 3 or in onFailure below.
			showProgressDialog();
			StringBuffer pare = new StringBuffer();
			pare.append("&Phone=");
			pare.append(tel);
			pare.append("&UserID=");
			// Only the identity number goes through Uri.encode; the other values are appended
			// exactly as typed.
			pare.append(Uri.encode(idCard));
			pare.append("&Password=");
			pare.append(psd);
			pare.append("&regFrom=安卓端");
			pare.append("&sex=");
			pare.append("");
			pare.append("&IsJson=1");
	         toBind = "http://api.service.example:8082/DataApi.ashx?FunName=LoginInfo.RegCer&AssName=TK"+pare.toString(); 
	         // 日志中不输出密码
	         System.out.println("rrrrrrrrrrrrrrrrr"+toBind.replace("&Password="+psd, "&Password=******"));
			 httpClient.get(toBind,new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					System.out.println("rrrrrrrrrrrrrrrrr1"+response);
					// SaveLoginInfo parses the reply into a status code. Only on success is the
					// typed password stored under the key "passwrod".
					code = JsonHelper.SaveLoginInfo(response);
					if (code.equals(SUCCESS)) {
						SystemParamShared.setString("passwrod", psd);
					}
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}

				@Override
				public void onFailure(Throwable throwable, String content) {
					super.onFailure(throwable, content);
					progressDialog.dismiss();
			           Toast.makeText(getActivity(), "认证失败", Toast.LENGTH_LONG).show();

				}
				 
			 });
			
		}

		
		
private Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes: 1 is the bind reply from request, 2 is banner data, 3 is the
				// registration reply, and 4 and 5 are student info loaded or not loaded.
				switch (msg.what) {
				case 1: 
					progressDialog.dismiss();
			            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			            // The shown reply text doubles as the success test. Only "认证成功" sets Type
			            // to 2, saves the entered id and opens MainActivity. The id field is
			            // cleared in every case.
			            if(message.equals("认证成功")){
			            	SystemParamShared.setInt("Type", 2);
			            	SystemParamShared.setString("userid", user_idcard_new.getText().toString());
			            	jumpToNewPage(getActivity(), MainActivity.class, null);
			            }
			            user_idcard_new.setText("");
					break;
				case 2:
					   if(backList.size()!=0){
						   setBack();
					   }
					break;
				case 3:  //请求login认证
					progressDialog.dismiss();
					// On success the dialog's default dismiss listener is replaced, so confirming
					// also fetches student info for the registered idCard.
					if (code.equals(SUCCESS)) {
						showOneBtnDialog();
						warnMsg.setText("认证成功");
						confirmBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
								requestStudentInfo(idCard);
							}
						});
					}else {
					    System.out.println(SystemParamShared.getString("msg")+"======mes");
						showOneBtnDialog();
						// On failure the dialog shows the text stored under the "msg" key. The
						// button is relabelled but keeps the dismiss-only listener.
						warnMsg.setText(SystemParamShared.getString("msg"));
						confirmBtn.setText("重新认证");
					}
					break;
				case 4:  //请求学员信息
					//学员信息设置成功，认证成功
					setSuccess(2);
					setloginname();
					break;
				case 5:  //请求学员信息失败
					//fail,但是也可以认为是认证成功
					setSuccess(2);
					break;
				}
			}	

		};
		
		 /**
		  *登录验证，如果登录失败提示重新登陆
		  */
		public void showLogin(){
			// Uses its own local warnMsg and confirmBtn, not the fields, so the dialog fields that
			// showOneBtnDialog sets stay untouched. Confirming dismisses the dialog and opens
			// LoginActivity.
			warnDialog = new Dialog(getActivity(),R.style.exitDialog);
			View view = getActivity().getLayoutInflater().inflate(R.layout.warn_dialog, null);
			TextView warnMsg = (TextView)view.findViewById(R.id.errorMsg);
			Button confirmBtn = (Button)view.findViewById(R.id.confirmBtn);
			Window dialogWindow = warnDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			warnDialog.setCanceledOnTouchOutside(false);
			warnDialog.setContentView(view);
			warnDialog.show();
			warnMsg.setText(getString(R.string.personal_unlogin_error_text));
			confirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warnDialog.dismiss();
					jumpToNewPage(getActivity(), LoginActivity.class, null);
				}
			});
	}	
		
		
		private void initView() {
			mainreg_ll1_conf =(Button)mview.findViewById(R.id.mainreg_ll1_conf);
			mainreg_ll1_idcard =(EditText)mview.findViewById(R.id.mainreg_ll1_idcard);
			mainreg_ll1_tel =(EditText)mview.findViewById(R.id.mainreg_ll1_tel);
			mainreg_ll1_psd =(EditText)mview.findViewById(R.id.mainreg_ll1_psd);
			mainreg_ll1 = (LinearLayout)mview.findViewById(R.id.mainreg_ll1);
			mainreg_ll1_back = (LinearLayout)mview.findViewById(R.id.mainreg_ll1_back);
			imageView =(ImageView)mview.findViewById(R.id.mainreg_image);
			mainreg_visible1 = (LinearLayout)mview.findViewById(R.id.mainreg_visible1);
			mainreg_visible2 = (LinearLayout)mview.findViewById(R.id.mainreg_visible2);
			/**显示提模快显示**/
			mainreg_visible2_name = (TextView)mview.findViewById(R.id.mainreg_visible2_name);
			mainreg_visible2_idcard = (TextView)mview.findViewById(R.id.mainreg_visible2_idcard);
			
			mainreg_visible2_studyType = (TextView)mview.findViewById(R.id.mainreg_visible2_studyType);
			mainreg_visible2_school = (TextView)mview.findViewById(R.id.mainreg_visible2_school);
			mainreg_visible2_study =(TextView)mview.findViewById(R.id.mainreg_visible2_study);
			mainreg_visible2_selectTime= (TextView)mview.findViewById(R.id.mainreg_visible2_selectTime);
			visible2_title = (TextView)mview.findViewById(R.id.visible2_title);
			//图片缩放获取控件宽度
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screen_width = dm.widthPixels;
			LinearLayout ll = (LinearLayout) mview.findViewById(R.id.mainreg_ll1_back);
		    // Keeps the banner at a 720:350 aspect ratio scaled to the screen width. For example,
		    // a width of 1080 gives 1080/720*350 = 525 px high.
		    int height = (int) (((double)screen_width/720)*350);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    		LinearLayout.LayoutParams.FILL_PARENT,height);
		    ll.setLayoutParams(params);
	        //获取背景图		
			if(backList==null)
				backList = new ArrayList<BindIDCardBackDto>();
			setBack();
			
			next_btn_new = (Button) mview.findViewById(R.id.mainreg_next_btn_new);
			user_idcard_new = (EditText) mview.findViewById(R.id.mainreg_user_idcard_new);
			// The saved user id is prefilled only when Type is not -1 and a non-empty id is
			// stored.
			if (SystemParamShared.getInt("Type") == -1) {
				user_idcard_new.setText(""); // 如果是新用户，清除id
			} else if (SystemParamShared.getString("userid") == null
					|| SystemParamShared.getString("userid").equals("")) {
				user_idcard_new.setText(""); // 如果没有保存过用户id清空id
			} else {
				user_idcard_new.setText(SystemParamShared.getString("userid"));
			}
			startbindtextview = (LinearLayout) mview.findViewById(R.id.mainreg_startbindtextview);
			
			/**性别选择初始化------------*/
			nan = (ImageView) mview.findViewById(R.id.register_nan);
			nv = (ImageView) mview.findViewById(R.id.register_nv);
			view[0] = nan;
			view[1] = nv;
			sex = "男"; // 设置默认选择男
			// Both gender images share one listener, which tells them apart by view id.
			for ( View item: view) {
				item.setOnClickListener(meunListener);
			}			
			/**认证状态------------*/
			int type = SystemParamShared.getInt("Type");
			if (type == -1) {
				mainreg_ll1.setVisibility(View.VISIBLE);//有数据
				mainreg_visible1.setVisibility(View.VISIBLE);//第一块
				mainreg_visible2.setVisibility(View.GONE);
					startbindtextview.setVisibility(View.GONE);		
					// These reads discard their results. The values actually sent are read by
					// checkInputMessage when the button is tapped.
					mainreg_ll1_tel.getText().toString();
					mainreg_ll1_idcard.getText().toString();
					mainreg_ll1_psd.getText().toString();
				 mainreg_ll1_conf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean b = checkInputMessage();
						// requestGoTo runs only after checkInputMessage has validated the input
						// and copied it into tel, idCard and psd.
						if(b)
						requestGoTo();
			
					}
				});
			}else if (type == 1) {
				mainreg_ll1.setVisibility(View.GONE);
					startbindtextview.setVisibility(View.VISIBLE);
			} else if (type == 0) {
				visible2_title.setText("已认证");
				setSuccess(0);				
				setloginname();
			} else {
				setSuccess(2);
				setloginname();
			}	
		   // The bind button is wired for every Type, separate from the registration flow.
		   next_btn_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringCheckUtil util = new StringCheckUtil();
				// Input is trimmed, so an id made only of spaces is rejected as empty.
				String idCard = user_idcard_new.getText().toString().trim();
				if (idCard.equals("")) {
					Toast.makeText(getActivity(), "身份证号不能为空！", Toast.LENGTH_LONG).show();
					return;
				} else {
					request(idCard);
				}
			}
		});			
	 }

	/**
	 * State 0 fills the details panel from MasterInfoDto rows; any other state uses StudentInfoDto
	 * rows and wires the two action views.
	 */
	public void setSuccess(int state) {
		mainreg_ll1.setVisibility(View.VISIBLE);
		mainreg_visible1.setVisibility(View.GONE);
		mainreg_visible2.setVisibility(View.VISIBLE);
		startbindtextview.setVisibility(View.GONE);
		if (state == 0) {
			try {
				List<MasterInfoDto> master = dbUtils.findAll(MasterInfoDto.class);
				if(!ObjectTools.isEmpty(master)){
					// Each row overwrites the same views, so with several rows the last one is
					// shown.
					for (int i=0;i<master.size();i++) {
						mainreg_visible2_name.setText(master.get(i).getName());
						mainreg_visible2_school.setText(master.get(i).getDrivingSchool());
						mainreg_visible2_studyType.setText(master.get(i).getTeacherType());
					}
				}else{
					mainreg_visible2_name.setText(SystemParamShared.getString("name"));
					mainreg_visible2_school.setText("");
					mainreg_visible2_studyType.setText("");
				}
				String idcard1;
				try {
					// Masks characters 10 to 15 of the saved id. For example, "110000200001011234"
					// gives the substring "010112", which is shown as "1100002000******34". Any id
					// shorter than 16 characters, or a missing id, throws and is shown unmasked.
					String substring = SystemParamShared.getString("userid").substring(10, 16);
					idcard1 = SystemParamShared.getString("userid").replace(substring, "******");
				} catch (Exception e) {
					idcard1 = SystemParamShared.getString("userid");
				}
				mainreg_visible2_idcard.setText(idcard1);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// The study and schedule actions are hidden for the master view.
			mainreg_visible2_study.setVisibility(View.GONE);
			mainreg_visible2_selectTime.setVisibility(View.GONE);
		} else {
			/**另一种状态中使用，学员基本信息*/
			try {
				List<StudentInfoDto> student = dbUtils.findAll(StudentInfoDto.class);
				if(!ObjectTools.isEmpty(student)){
					for (int i=0;i<student.size();i++) {
						mainreg_visible2_name.setText(student.get(i).getStudentName());
						mainreg_visible2_school.setText(student.get(i).getDrivingSchool());
						// As in the master branch, the last student row fills the views.
						mainreg_visible2_studyType.setText(student.get(i).getStudyCarType());
					}
				}else{
					mainreg_visible2_name.setText(SystemParamShared.getString("name"));
					mainreg_visible2_school.setText("");
					mainreg_visible2_studyType.setText("");
				}
				String idcard;
				try {
					String substring = SystemParamShared.getString("userid").substring(10, 16);
					 idcard = SystemParamShared.getString("userid").replace(substring, "******");
				}catch (Exception e) {
					 idcard = SystemParamShared.getString("userid");
				}			
				mainreg_visible2_idcard.setText(idcard);
			} catch (DbException e) {
				e.printStackTrace();
			}		
			/**继续学车-跳转选择科目***/
			mainreg_visible2_study.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent studintent = new Intent(getActivity(),SelecteSubActivity.class);
					studintent.putExtra("type", "Study");
					startActivity(studintent);
				}
			});
			mainreg_visible2_selectTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToNewPage(getActivity(),MyClassInfoActivity.class, null);					
				}
			});
		}

	}
    /*
     * 检测用户输入信息
     */
	private boolean checkInputMessage() {
		// Checks run in order and only the first failure is reported: identity, phone and password
		// must be non-empty, then the password format and the phone number are validated. An
		// invalid password or phone also clears that field.
		StringCheckUtil util = new StringCheckUtil();
		// These fields are what requestGoTo sends, so this method must run before each
		// registration request.
		tel = mainreg_ll1_tel.getText().toString();
		idCard = mainreg_ll1_idcard.getText().toString();
		psd = mainreg_ll1_psd.getText().toString();
 		if(TextUtils.isEmpty(idCard)){
 			Toast.makeText(getActivity(), "证件号码不能为空", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(tel)) {
			Toast.makeText(getActivity(), "电话号码不能为空！", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(psd)){
			Toast.makeText(getActivity(), 
					getActivity().getString(R.string.alter_pwd_null_error_text), 
					Toast.LENGTH_LONG).show();
		}else if(!util.inputIsRight(psd)){
			Toast.makeText(getActivity(), "输入格式不正确", Toast.LENGTH_LONG).show();
			mainreg_ll1_psd.setText("");
		}else if(!StringCheckUtil.isMobileNum(tel)){
			Toast.makeText(getActivity(), 
					getActivity().getString(R.string.register_dialog_phone_error_text), 
					Toast.LENGTH_LONG).show();
			mainreg_ll1_tel.setText("");
		}else{
			return true;
		}
		return false;
	}
	
	protected void showProgressDialog() {
		// A new dialog is created and stored on each call, so any later dismiss targets only the
		// most recent one.
		progressDialog = new Dialog(getActivity(),R.style.MyDialog);
		View view = getActivity().getLayoutInflater().inflate(R.layout.loading_dialog, null);
		TextView progressText = (TextView)view.findViewById(R.id.progress_text);
		progressText.setText(getString(R.string.news_progress_text));
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(view);
		progressDialog.show();
		
	}
	//认证和绑定网络请求
	private void request(String id_card_num) {
		// The bind request sends the trimmed identity number plus the "uid" stored in settings.
		// Its reply text becomes message, which handler case 1 processes.
		showProgressDialog();
		StringBuffer params = new StringBuffer();
		params.append("&UserID=");
		params.append(Uri.encode(id_card_num));
		params.append("&");
		params.append("id=");
		params.append(SystemParamShared.getString("uid"));
		bindId = "http://api.service.example:8082/DataApi.ashx?FunName=LoginInfo.Cer&AssName=TK"+params.toString();
		httpClient.get(bindId, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						message = JsonHelper.getBindID(response);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						// On failure the dialog is closed with no toast, and handler case 1 does
						// not run.
						progressDialog.dismiss();
					}

				});				
			}

		/**
		 * Any index other than 0 selects "女" and swaps the two selected and normal backgrounds.
		 */
		private void checkMenuItem(int index) {
			if (index == 0) {
				sex = "男";
				view[0].setBackgroundResource(R.drawable.jynpre);
				view[1].setBackgroundResource(R.drawable.jylpnor);
			} else {
				sex = "女";
				view[0].setBackgroundResource(R.drawable.jynpnor);
				view[1].setBackgroundResource(R.drawable.jylpre);
			}
		}
		/***Fragment可见，与Activity建立联系，系统把为该Fragment创建的View加入Activity*/
		@Override
		public void onStart() {
			super.onStart();
		}
		
		/***Fragment可见，与用户进行交互*/
		@Override
		public void onResume() {
			super.onResume();
		}
		
		/***Fragment暂停，注意是暂停，不是完全销毁，暂停后还可以恢复*/
		@Override
		public void onPause() {
			super.onPause();
		}
		
		/***Fragment不可见*/
		@Override
		public void onStop() {
			super.onStop();
		}
		
		/***该Fragment当前持有的view被删除时调用*/
		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
		
		/***Fragment被销毁*/
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		/***Fragment和Activiy解除关联*/
		@Override
		public void onDetach() {
			super.onDetach();
		}
		
		/**判断网络连接没有执行回调（错误回调）*/
		@Override
		public void onFail(int failCode, String failCause, String mark) {
			super.onFail(failCode, failCause, mark);
			// Every failure is logged, but only a failure whose mark equals studentInfoUrl posts a
			// message.
			Logger.e("failCode: " + failCode + "failCause: "
					+ failCause + " mark: "+ mark);
			/**
			 * 这里失败回调只处理在认证后获取学员基本信息这一个URL
			 * 需要为其单独设置URL失败后的处理操作
			 */
			if(mark.equals(studentInfoUrl)){
				// Code 5 lets a failed student lookup still reach the student panel, just as
				// requestStudentInfo's own failure path does.
				Message msg = Message.obtain();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}
		
		private void setloginname() {
		}

		/**
		 * 获取学员信息
		 * @param idcard
		 */
		private void requestStudentInfo(String idcard){
			StringBuffer params = new StringBuffer();
			// Builds the query as ID=<idcard>& followed by the function name.
			params.append("ID=");
			params.append(idcard);
			params.append("&");
			// The URL is stored before the request starts, so onFail can match it against a
			// failure mark for this call.
			studentInfoUrl = "http://api.service.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetStudentInformation.Info";
			httpClient.get(studentInfoUrl, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					List<StudentInfoDto> stuList = JsonHelper.getStudentBaseInfo(response);
					// An empty or missing list posts 5 and leaves the cached StudentInfoDto rows
					// unchanged.
					if(ObjectTools.isEmpty(stuList)){
						Logger.i( "没有获取到学员里程信息");
						handler.sendEmptyMessage(5);
					}else{
						try {							
							// Old student rows are cleared first, so only this reply's rows remain
							// for setSuccess to read. A save error shows a toast but still posts
							// 4.
							dbUtils.deleteAll(StudentInfoDto.class);
							dbUtils.saveBindingIdAll(stuList);
						} catch (Exception e) {
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_LONG).show();
						}
						Message msg = Message.obtain();
						msg.what = 4;
						handler.sendMessage(msg);						
					}
				}

				@Override
				public void onFailure(Throwable throwable, String content) {
					super.onFailure(throwable, content);
					handler.sendEmptyMessage(5);
				}
				
			});
		}
		
		/**
		 * 加载登录背景图片
		 */
		public void setBack() {
			XUtilsImageLoader loader = new XUtilsImageLoader(getActivity());
			// Every URL is loaded into the same imageView, so at most one banner is visible
			// whatever the list size.
			for(int i = 0;i < backList.size();i++){
				 loader.display(imageView,backList.get(i).getBindImageUrl()); 
			}
		}	
		/**
		 * 单按钮dialog显示
		 */
		public void showOneBtnDialog(){
			  // Rebinds warnDialog, warnMsg, warnTitle and confirmBtn to a new dialog. Callers set
			  // the text, and may replace the listener, only after this returns.
			  warnDialog = new Dialog(getActivity(),R.style.exitDialog);
				View view = getActivity().getLayoutInflater().inflate(R.layout.warn_dialog, null);
				warnMsg = (TextView)view.findViewById(R.id.errorMsg);
				warnTitle = (TextView)view.findViewById(R.id.title);
				confirmBtn = (Button)view.findViewById(R.id.confirmBtn);
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {  
						// This default listener only dismisses; handler case 3 replaces it on
						// success.
						warnDialog.dismiss();
					}
				});
				Window dialogWindow = warnDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				warnDialog.setCanceledOnTouchOutside(false);
				warnDialog.setContentView(view);
				warnDialog.show();
		}
		public View.OnClickListener meunListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any view other than the two gender images is ignored.
				if (v.getId() == R.id.register_nan) {
					checkMenuItem(0);
				} else if (v.getId() == R.id.register_nv) {
					checkMenuItem(1);
				}
			}
		};
		
}
