/*
 * Hosts the two tabs of the practice-booking screen in a ViewPager and routes every tab event
 * through one shared Handler. A tab posts message 67 with a date. requestPraiseNew then asks the
 * server whether the student may book on that date, stores the parsed reply in orderCarStateing
 * and posts message 2. Message 2 saves coach details to SystemParamShared and either shows a
 * dialog for a negative code or opens MyOrderCarActivity for a result. When that activity returns
 * with request 100 and result 101, the page 0 tab refreshes; Ordertel messages carry "phone&name"
 * and lead to a dial prompt.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.adapter.LoginPagerAdapter;
import com.telmevo.xxt.activity.fragment.OrderCarTab1Fragment;
import com.telmevo.xxt.activity.fragment.OrderCarTab2Fragment;
import com.telmevo.xxt.dto.VersionDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.EvaluateActivity;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderCarActivity extends BaseActivity1 implements HttpResponseCallBack {
	private ViewPager mPager;// 页卡内容
	private List<Fragment> fragments;// Tab页面列表
	private OrderCarTab1Fragment tab1Fragment;
	private OrderCarTab2Fragment tab2Fragment;

	private String praise;
	/**
	 * Set from the server reply in onSuccess and read when message 1 is handled; the value 1 means
	 * the last practice has not been rated yet.
	 */
	private int vCode;

	public static final int OrderCar1 = 0x43;
	public static final int OrderSelect = 0x44;
	public static final int Ordertel = 0x45;
	public static final int ordermessage = 0x196;
	/**
	 * These two codes pair the MyOrderCarActivity launch with onActivityResult, which checks for
	 * exactly 100 and 101.
	 */
	public static final int requestCode = 100;
	public static final int resultCode = 101;

	private boolean fouse = true;

	/**
	 * Date taken from the last message 67, kept so the later reply can pass it on to
	 * MyOrderCarActivity.
	 */
	private String date;
	private String stringExtra;

	private AsyncHttpClient httpClient;

	/**
	 * Parsed booking-check reply, written by the HTTP callback and read when message 2 is handled.
	 */
	private VersionDto orderCarStateing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setChildContentView(R.layout.activity_login);
		XXTApplication.addActivity(this);
		goBack(this);
		// Labels the two radio buttons: book a practice, and practice records.
		SetRadio("预约练车", "练车记录");
		// Read before initView, which picks the starting page from this extra.
		stringExtra = getIntent().getStringExtra("order");
		httpClient = new AsyncHttpClient();
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "AAAAAAAAAAAAAAA");
		// The parameters shadow the static fields, so the literals are compared. Only a
		// MyOrderCarActivity launched from the handler that finishes with 101 refreshes the page 0
		// tab.
		if (requestCode == 100 && resultCode == 101) {
			tab2Fragment.SetRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 功能描述 ：弹框提示拨打教练电话
	 * 
	 * @param name
	 * @param tel
	 */
	public void pressTel(String name, String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		final String telp = "tel://" + tel;
		showTwoBtnDialog(OrderCarActivity.this);
		warnMsg.setText("是否拨打教练【" + name + "】电话？");
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
				// 调用系统拨号界面
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telp));
				startActivity(intent);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
			}
		});
	}

	/**
	 * 评价
	 */
	private void getConfig(String title, String mes) {
		// Both buttons close the dialog; confirm first opens EvaluateActivity with extra "do" set
		// to "1" so the last practice can be rated.
		showTwoBtnDialog(OrderCarActivity.this);
		warnMsg.setText(mes);
		warnTitle.setText(title);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderCarActivity.this, EvaluateActivity.class);
				intent.putExtra("do", "1");
				startActivity(intent);
				warnDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnDialog.dismiss();
			}
		});
	}

	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages arrive from both tab fragments and from the network callbacks in this
			// class; unlisted codes only reach super.
			switch (msg.what) {
			case 2:// 得到状态
				if (progressDialog != null) {
					progressDialog.dismiss();// 加载的动画消失
				}
				// When nothing was parsed, only the progress dialog is dismissed. Coach id, name
				// and subject are stored before the code check, so they are saved whatever the
				// outcome.
				if (orderCarStateing != null) {
					SystemParamShared.setString("CoachId", orderCarStateing.getCoachId());
					SystemParamShared.setString("CoachNam", orderCarStateing.getCoachName());
					SystemParamShared.setInt("Subject", orderCarStateing.getSubject());

					// -3 and -4 offer to jump to page 0 and check radio2 to match. -2 asks for an
					// evaluation. -6, -7, -8, -5, -1 and -9 only show the server message with one
					// button.
					if (orderCarStateing.getCod() == -3) {
						showTwoBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
								changePage(0);
								radio2.setChecked(true);
							}
						});
						cancelBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});

					} else if (orderCarStateing.getCod() == -4) {

						showTwoBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
								changePage(0);
								radio2.setChecked(true);

							}
						});
						cancelBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});

					} else if (orderCarStateing.getCod() == -2) {

						getConfig("您还未对上次练车进行评价？", "预约下次练车请完成已训练车服务评价,\n感谢您的配合！");

					} else if (orderCarStateing.getCod() == -6) {

						showOneBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else if (orderCarStateing.getCod() == -7) {
						showOneBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else if (orderCarStateing.getCod() == -8) {
						showOneBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else if (orderCarStateing.getCod() == -5) {
						showOneBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else if (orderCarStateing.getCod() == -1) {
						showOneBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else if (orderCarStateing.getCod() == -9) {
						showOneBtnDialog(OrderCarActivity.this);
						warnMsg.setText(orderCarStateing.getMeg());
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});
					} else {
						// Any other code, zero or positive, lets the booking go ahead. The saved
						// date goes to MyOrderCarActivity, started with request code 100 so
						// onActivityResult can refresh on return.
						Bundle bundle = new Bundle();
						bundle.putString("date", date);
						Intent intent = new Intent(OrderCarActivity.this, MyOrderCarActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode);
					}
				}

				break;

			case 1:// 得到评价的状态
				progressDialog.dismiss();
				// vCode 1 shows the evaluation prompt; any other value opens the booking screen,
				// as in the allowed case of message 2.
				if (vCode == 1) {
					getConfig("您还未对上次练车进行评价？", "预约下次练车请完成已训练车服务评价,\n感谢您的配合！");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("date", date);
					Intent intent = new Intent(OrderCarActivity.this, MyOrderCarActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode);
				}
				break;
			case 406:
				showProgressDialog();
				progressText.setText("正在加载中,请耐心等待...");
				break;

			case 67:
				// Keeps the date for the booking screen, then starts the server check whose reply
				// arrives as message 2.
				date = msg.getData().getString("date");
				requestPraiseNew(date);
				break;
			case OrderSelect:
				showProgressDialog();
				progressText.setText("正在查询相关信息...");
				break;
			case Ordertel:
				// The payload is "phone&name". For example, "555&A" splits to ["555","A"] and
				// calls pressTel("A","555"); "555" alone gives a blank name; "&A" gives an empty
				// phone and shows the toast instead.
				String obj = (String) msg.obj;
				String[] split = obj.split("&");
				if (split[0].equals("") || split[0] == null) {
					Toast.makeText(OrderCarActivity.this, "无教练电话！", Toast.LENGTH_LONG).show();
				} else {
					pressTel(split.length > 1 ? split[1] : "", split[0]);
				}
				break;

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 切换面板
	 * 
	 * @param toPage
	 */
	private void changePage(int toPage) {
		mPager.setCurrentItem(toPage);

	}

	/**
	 * 
	 * 功能描述 ：请求能否预约的状态
	 * 
	 * @param date
	 */
	private void requestPraiseNew(String date) {
		// The query parameters are appended to a fixed endpoint: IdCard from the stored "userid",
		// UserId from "uid", and the appointment date as passed.
		StringBuffer buff = new StringBuffer();
		buff.append("&IdCard=");
		buff.append(SystemParamShared.getString("userid"));
		buff.append("&UserId=");
		buff.append(SystemParamShared.getString("uid"));
		buff.append("&AppointmentTime=");
		buff.append(date);
		String praiseStateUrl = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.IsCanAppointment&AssName=TK" + buff.toString();

		System.out.println("wwwwwwwwwwwwwwwwwwwwwa" + praiseStateUrl);
		httpClient.get(praiseStateUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String s) {

				// The parsed reply is kept in a field and handled by message 2, so all dialog work
				// happens in handleMessage.
				orderCarStateing = JsonHelper.getOrderCarStateing(s);

				Message message = Message.obtain();
				message.what = 2;
				handler.sendMessage(message);

				super.onSuccess(s);
			}

			@Override
			public void onFailure(Throwable error) {
				// On failure no message is posted; the progress dialog closes and a network error
				// toast is shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(OrderCarActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
				super.onFailure(error);
			}
		});

	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.content);
		fragments = new ArrayList<Fragment>();
		tab1Fragment = new OrderCarTab1Fragment();
		tab2Fragment = new OrderCarTab2Fragment();
		// Page 0 is tab2Fragment and page 1 is tab1Fragment. changePage calls, the radio listeners
		// and the -3/-4 dialogs all depend on this order.
		fragments.add(tab2Fragment);
		fragments.add(tab1Fragment);
		// Both tabs get the shared handler so their events reach handleMessage.
		tab1Fragment.setHandler(handler);
		tab2Fragment.setHandler(handler);
		LoginPagerAdapter mAdapter = new LoginPagerAdapter(getSupportFragmentManager(), fragments);
		mPager.setAdapter(mAdapter);
		// Only the extra value "order" opens page 0; a missing extra or any other value opens page
		// 1.
		if (!"order".equals(stringExtra)) {
			mPager.setCurrentItem(1);
		} else {
			mPager.setCurrentItem(0);
		}
		// radio1 maps to page 1 and radio2 to page 0, following the fragment order above.
		radio1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePage(1);
			}
		});
		radio2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePage(0);
			}
		});

	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		System.out.println("responseCause: " + responseCause + " mark: " + mark);
		// Replies on this callback route are matched by mark against praise; other marks are
		// ignored. The result reaches the UI thread through message 1.
		if (mark.equals(praise)) {
			vCode = JsonHelper.getPraiseState(responseCause);
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}

	/**
	 * Pager adapter that serves fragments from a list the caller supplies, by position; the page
	 * count follows the list size.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> list;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {

			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush and Umeng sessions are paused here and resumed in onResume, keeping both services'
		// tracking paired with the activity's visibility.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
	

}
