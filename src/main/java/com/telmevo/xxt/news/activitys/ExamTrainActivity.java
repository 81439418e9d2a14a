/*
 * Runs a driving-theory practice or mock-exam screen. onCreate reads a question bank stored as
 * JSON in SystemParamShared for the subject in the "sub" extra, then filters, shuffles or replaces
 * it according to the "type" extra. event() wraps each chosen question in an ExamItemsFragment
 * shown by a ViewPager, and each fragment reports answers through handler, which updates the right
 * and wrong counts and records wrong question ids. In mock-exam mode ("5") a background thread
 * posts a tick every second to timehandler, which counts residueTime down and submits once it runs
 * below zero. requestSubmitResult scores the run, either stores the result locally (stored "Type"
 * of -1) or posts it to the server, then opens ExamResultActivity.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.R;
import com.telmevo.xxt.news.fragment.ExamItemsFragment;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.GlideCacheUtil;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.ExamPopwindow;
import com.telmevo.xxt.view.HintDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试页面
 * 常量key:EXAM_RESULT_HISTORY 考试结果
 */
public class ExamTrainActivity extends FragmentActivity {

	private ViewPager viewPage;
	/**
	 * Holds one fragment per entry of data, at the same index; the adapter reads this list, so it
	 * must be filled before event() sets the adapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();// add fragment
	private TextView title,rightCount,wrongCount,do_num,doCount;
	private RelativeLayout go_back,trainLL;
	private LinearLayout upLL, nextLL,paperLL,examLL,num_ll;
	private MPageAdapter pageAdapter;
	/**
	 * For types 0 and 4 this becomes the same list object as tempData; for types 1 to 3 and 5 it
	 * is filled with items taken from it, and for type 6 with stored login it is parsed from
	 * separate JSON.
	 */
	private List<ExamItem> data = new ArrayList<ExamItem>();
	private List<ExamItem> tempData;//存放所有的题库
	/**
	 * 1-based number of the page shown, kept in step by onPageSelected.
	 */
	private int showNo = 1;
	private String type,sub,startTime,lastTime;
	
	/**
	 * lastScore is set in requestSubmitResult: one point per right answer for subject one, two
	 * points otherwise.
	 */
	private int rightNum = 0,lastScore;
	private int wrongNum = 0;
	/**
	 * Ids of wrongly answered questions as strings; one is added per wrong answer reported, so
	 * answering the same question wrong twice adds it twice.
	 */
	private List<String> idlist = new ArrayList<String>();
	private HintDialog hintDialog;//退出考试Dialog
	private ImageView img; //广告位
	
	private ExamPopwindow popwindow;
	/**
	 * Read from the stored key "Type"; -1 selects local storage of results and wrong ids instead
	 * of the server request.
	 */
	private Integer typelogin;
	
	private Handler mhandler;
	private String logUrl = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=Theory_New.AddOnlineTest";
	private Dialog mdialog;
	private GlideCacheUtil glid;
	private HintDialog submitDialog;//交卷
	
	private PowerManager pm;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Remaining seconds of the mock exam; onCreate overwrites it with 45*60 for subject one and
	 * 30*60 otherwise.
	 */
	private int residueTime = 45*60;//45分钟
	/**
	 * volatile because the main thread clears it while the timer thread reads it as its loop
	 * condition.
	 */
	private volatile boolean isJiShi = true;//是否计时
	
	@Override
	protected void onStart() {
		super.onStart();
		//防锁屏设置
		pm = (PowerManager) getSystemService(POWER_SERVICE);
		// onStart runs again when the screen comes back: one lock, taken once
		if (wakeLock == null) {
			// A partial wake lock keeps the CPU running with the screen off, so the countdown
			// thread keeps ticking.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
			//获得CPU锁
			wakeLock.acquire();
		}
	}

	/**
	 * The order matters: initView must bind title before it is set, event() needs data complete
	 * since it makes one fragment per item, and the popup is built last because it takes
	 * data.size().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_train);
		
		//设置等待dialog
		mdialog = ScreenUtils.showProgressDialog(this, "正在交卷····");
		glid = GlideCacheUtil.getInstance();
		//获取考卷开始答题时间
		startTime = DateHelper.getSystemCurrentTime();
		typelogin = SystemParamShared.getInt("Type");
		sub = getIntent().getStringExtra("sub");
		Gson gson = new Gson();
		Type listtype = new TypeToken<List<ExamItem>>(){}.getType();
		// Any sub other than "1" is treated as subject four.
		if("1".equals(sub)){//科目一
			//科目一时间45分钟
			residueTime = 45*60;
			String strOne = SystemParamShared.getString("EXAM_SUB_ONE");
			tempData = gson.fromJson(strOne, listtype);
		}else{//科目四
			//科目四时间30分钟
			residueTime = 30*60;
			String strFour = SystemParamShared.getString("EXAM_SUB_FOUR");
			tempData = gson.fromJson(strFour,listtype);
		}
		initView();
		type = getIntent().getStringExtra("type");
		// An unmatched type leaves data empty, giving a pager with no pages.
		if("0".equals(type)){//顺序练习
			title.setText("顺序练习");
			data = tempData;
		}else if("1".equals(type)){//章节练习
			title.setText("章节练习");
			String chapter = getIntent().getStringExtra("id");
			for(int i=0; i < tempData.size(); i++){
				ExamItem item = tempData.get(i);
				// A chapter matches only when the "id" extra equals the item's chapter id exactly.
				if(chapter.equals(item.getChapterId())){
					data.add(item);
				}
			}
		}else if("2".equals(type)){//专项练习
			title.setText("专项练习");
			String specil = getIntent().getStringExtra("id");
			for(int i=0; i<tempData.size(); i++){
				ExamItem item = tempData.get(i);
				// Substring match: an item is kept when its special-type string contains the "id"
				// extra anywhere.
				if (item.getSpecialType().contains(specil)) {
					data.add(item);
				}
			}
		}else if("3".equals(type)){//重点难题
			title.setText("重点难题");
			//筛选出难题
			for(int i=0; i<tempData.size(); i++){
				ExamItem item = tempData.get(i);
				// Difficulty 3 and above counts as hard.
				if (item.getDifficulty() >= 3) {
					data.add(item);
				}
			}
		}else if("4".equals(type)){//随机练习
			title.setText("随机练习");
			data = tempData;
			// Shuffles tempData itself, since data refers to the same list.
			Collections.shuffle(data);//使序列随机化
		}else if("5".equals(type)){//模拟考试
			examLL.setVisibility(View.VISIBLE);
			trainLL.setVisibility(View.GONE);
			int num;
			Collections.shuffle(tempData);//使序列随机化
			if("1".equals(sub)){//科目一100
				num = 100;
				title.setText("45:00");
			}else{//科目四50
				num = 50;
				title.setText("30:00");
			}
			// Takes the first num questions of the shuffled bank, e.g. 100 random ones for subject
			// one; the bank must hold at least num items.
			for(int i=0; i<num; i++){
				data.add(tempData.get(i));
			}
			//设置计时闹钟图标
			Drawable drawableRight = this.getResources().getDrawable(R.drawable.result1);
			drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
			title.setCompoundDrawables(drawableRight,null,null,null);
			//设置标题颜色
			title.setTextColor(getResources().getColor(R.color.exam_history));
			//子线程开始计时
			thread.start();
		}else if("6".equals(type)){//错题
			title.setText("我的错题");
			// For stored login -1, keeps bank items whose id appears in the saved comma-separated
			// list, in bank order; otherwise the wrong list is parsed directly from stored JSON.
			if(typelogin == -1){
				String wId = "";
				if("1".equals(sub)){
					//科目一历史错题
					wId = SystemParamShared.getString("EXAM_SUB_ONE_THIS_WRONG_LIST");
				}else{
					//科目四历史错题
					wId = SystemParamShared.getString("EXAM_SUB_FOUR_THIS_WRONG_LIST");
				}
				String[] ids = wId.split(",");
				for(int i=0; i<tempData.size(); i++){
					ExamItem item = tempData.get(i);
					for(int j=0; j<ids.length; j++){
						if(ids[j].equals(item.getQuestionId()+"")){
							data.add(item);
						}
					}
				}
			}else{
				String strw = SystemParamShared.getString("EXAM_SUB_WRONG");
				data = gson.fromJson(strw, listtype);
			}
		}
		event();
		//展示题号，总数
		do_num.setText(viewPage.getCurrentItem()+1+"/"+data.size());
		doCount.setText(viewPage.getCurrentItem()+1+"/"+data.size());
		//弹出窗口
		popwindow = new ExamPopwindow(this,timehandler,data.size());
	}
	
	/**
	 * Binds the views, loads the banner image and wires the dialogs; the second button (bt2) of
	 * hintDialog finishes the screen, while that of submitDialog hands the exam in.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		go_back = (RelativeLayout) findViewById(R.id.go_back);
		upLL = (LinearLayout) findViewById(R.id.up_ll);
		nextLL = (LinearLayout) findViewById(R.id.next_ll);
		doCount = (TextView) findViewById(R.id.do_count);
		trainLL = (RelativeLayout) findViewById(R.id.train_rl);
		examLL = (LinearLayout) findViewById(R.id.exam_ll);
		rightCount = (TextView) findViewById(R.id.right_count);
		wrongCount = (TextView) findViewById(R.id.wrong_count);
		do_num = (TextView) findViewById(R.id.do_num);
		paperLL = (LinearLayout) findViewById(R.id.paper_ll);
		viewPage = (ViewPager) findViewById(R.id.exam_learn_view_page);
		num_ll = (LinearLayout) findViewById(R.id.num_ll);
		img = (ImageView) findViewById(R.id.img);
		RequestMyUtil.AdImageShow(img,"http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=205",new XUtilsImageLoader(getApplicationContext()),this);
		
		//退出考试dialog
		hintDialog = new HintDialog(this, R.style.MyDialog);
		hintDialog.setClickLesenter(new HintDialog.BtDialogClic() {
			@Override
			public void bt2Click() {
				finish();
			}
			@Override
			public void bt1Click() {}
		});
		//交卷弹出框
		submitDialog = new HintDialog(this, R.style.MyDialog);
		submitDialog.setClickLesenter(new HintDialog.BtDialogClic() {
			@Override
			public void bt2Click() {
				requestSubmitResult();
			}
			@Override
			public void bt1Click() {}
		});
		
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the mock exam asks before leaving, showing how many questions were
				// answered.
				if("5".equals(type)){
					//弹出退出考试窗口
					hintDialog.setStrInfo("温馨提示","您已经做了"+(wrongNum+rightNum)+"道题，是否退出考试","继续答题","退出考试");
					hintDialog.show();
				}else{
					finish();
				}
			}
		});
		
		paperLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Answered count is right plus wrong; e.g. 37 answered in subject one gives a
				// prompt of 63 left.
				int isdo = wrongNum + rightNum;//获取已经做过的总题数
				if("1".equals(sub)){
					if(isdo == 100){
						submitDialog.setStrInfo("温馨提示","您已做完所有试题，是否交卷？","取消","交卷");
					}else{
						submitDialog.setStrInfo("温馨提示","您还剩"+(100-isdo)+"道题没做，是否交卷？","取消","交卷");
					}
					submitDialog.show();
				}else{
					if(isdo == 50){
						submitDialog.setStrInfo("温馨提示","您已做完所有试题，是否交卷？","取消","交卷");
					}else{
						submitDialog.setStrInfo("温馨提示","您还剩"+(50-isdo)+"道题没做，是否交卷？","取消","交卷");
					}
					submitDialog.show();
				}
			}
		});

		num_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A fresh copy of the layout is inflated only to serve as the anchor view for
				// showing the popup at the bottom.
				popwindow.showAtLocation(LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.activity_exam_train,
						null), Gravity.BOTTOM, 0, 0);

			}
		});
	}

	//拦截返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key in mock-exam mode to show the exit dialog; other keys and modes
		// keep the default handling.
		boolean return1;
		if(type.equals("5") && keyCode==KeyEvent.KEYCODE_BACK){//如果当前为模拟考试按返回键
			//弹出退出考试窗口
			hintDialog.setStrInfo("温馨提示","您已经做了"+(wrongNum+rightNum)+"道题，是否退出考试","继续答题","退出考试");
			hintDialog.show();
			return1 = true;
		}else{
			return1 = super.onKeyDown(keyCode, event);
		}
		return return1;
	}
	
	//设置监听
	private void event() {
		// 装载fragment
		for (int i = 0; i < data.size(); i++) {
			// Each fragment gets its question, its index and the answer handler.
			ExamItemsFragment item = ExamItemsFragment.getInstances(data.get(i), i, handler);
			fragments.add(item);
		}
		pageAdapter = new MPageAdapter(getSupportFragmentManager());
		viewPage.setAdapter(pageAdapter);
		// Sequential practice resumes at the index saved in onDestroy; -1 means none was saved.
		if("0".equals(type)){
			int num;
			if("1".equals(sub)){//科目一
				num = SystemParamShared.getInt("EXAM_NUM_TAG_ONE");
			}else{//科目四
				num = SystemParamShared.getInt("EXAM_NUM_TAG_FOUR");
			}
			if(num != -1){
				viewPage.setCurrentItem(num);
			}else{
				viewPage.setCurrentItem(0);
			}
		}else{
			viewPage.setCurrentItem(0);
		}
		pageSet();
		upLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first page with a toast instead of moving.
				int ps = viewPage.getCurrentItem() - 1;
				if (ps >= 0) {
					viewPage.setCurrentItem(ps);
				} else {
					Toast.makeText(getApplicationContext(), "已经是第一道题",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		nextLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the last page with a toast instead of moving.
				int ps = viewPage.getCurrentItem() + 1;
				if (ps < data.size()) {
					viewPage.setCurrentItem(ps);
				} else {
					Toast.makeText(getApplicationContext(), "已经是最后一道题",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 设置 事件监听
	 */
	private void pageSet() {
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// arg0 is 0-based, so page 0 is shown as question 1.
			public void onPageSelected(int arg0) {
				showNo = arg0 + 1;
				doCount.setText(arg0+1+"/"+data.size());
				do_num.setText(arg0+1+"/"+data.size());//展示题号，总数
			}
		});

	}

	/*** 设置数据适配器 */
	class MPageAdapter extends FragmentStatePagerAdapter {

		/**
		 * Pages come straight from the fragments list, so positions equal indexes in data.
		 */
		public MPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {

			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * After the default teardown, frees the bitmap of the removed page's question image if
		 * that fragment still has a view.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			Log.e("TAG", "============清除缓存1");
			Fragment fragment = fragments.get(position);  
			View view = fragment.getView();
			if(view!=null){
				ImageView imageView = (ImageView) view.findViewById(R.id.page_exma_image);
				releaseImageViewResouce(imageView);
			}
		}
		
	}
	
	/**
	 * Recycles the bitmap only when the drawable is a BitmapDrawable not yet recycled, then clears
	 * Glide's memory cache; a garbage collection is requested whenever the view is non-null.
	 */
	public void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			Log.e("TAG", "============清除缓存4");
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Log.e("TAG", "============清除缓存5");
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					Log.e("TAG", "============清除缓存6");
					bitmap.recycle();
					glid.clearImageMemoryCache(getApplicationContext());
				}
			}
			System.gc();
		}
	}
	
	/**
	 * handler 回掉
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.obj must be a Boolean; a wrong answer records the id of the question on the
			// current page, so it assumes the answer came from the page in view.
			boolean isright = (Boolean) msg.obj;
			if(isright){
				rightNum += 1;
			}else{
				wrongNum += 1;
				ExamItem item = data.get(viewPage.getCurrentItem());
				idlist.add(item.getQuestionId()+"");
			}
			rightCount.setText(rightNum + "");
			wrongCount.setText(wrongNum + "");
			if("5".equals(type)){
				// In the mock exam, moves to the next question 500 ms after each answer, staying
				// put on the last one.
				viewPage.postDelayed(new Runnable() {
					@Override
					public void run() {
						int ps = viewPage.getCurrentItem() + 1;
						if (ps < data.size()) {
							viewPage.setCurrentItem(ps);
						}
					}
				}, 500);
			}
		};
	};
	
	/**
	 * what 1 is a timer tick from the counting thread; what 2 jumps to the Integer position in
	 * msg.obj.
	 */
	Handler timehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// E.g. 61 becomes 60 and shows "01:00". Reaching 0 clears isJiShi, but the thread
				// still sends a tick after its current sleep, which drives the value to -1 and
				// triggers submission.
				residueTime--;
				if (residueTime >= 0){
					int ss = residueTime % 60;
					int mm = residueTime / 60;
					String ssStr = ss+"";
					String mmStr = mm+"";
					if(ss < 10){
						ssStr = "0"+ss;
					}
					if(mm < 10){
						mmStr = "0"+mm;
					}
					title.setText(mmStr + ":" + ssStr);
					if(residueTime == 0){
						isJiShi = false;
					}
				}else{//时间到了自动交卷
					// Reset to 0 so the used time computed in requestSubmitResult is the full exam
					// length.
					residueTime = 0;
					requestSubmitResult();
				}
				break;
			case 2:
				int position = (Integer) msg.obj;
				viewPage.setCurrentItem(position);
				break;
			default:
				break;
			}
		}
	};
	
	//子线程计时
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (isJiShi) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 1;
				timehandler.sendMessage(message);
			}
		}
	});
	
	/**
	 * 学员提交结果（POST）
	 * 考试人 userId、姓名 UserName、科目 Subject、考试总分 score、
	 * 开始时间 startTime、结束时间 endTime、错的题目id(以 ，间隔) errorArray、考试类型 Type
	 */
	public void requestSubmitResult() {
		// E.g. subject four with 40 right and 600 s left scores 80 with a used time of 1200 s,
		// shown as "20:00".
		RequestParams params = new RequestParams();
		lastScore = 0;
		lastTime = "";
		int timeInt = 0;
		//计算分数
		if("1".equals(sub)){
			//科目一判断对错按题给出分数
			lastScore = rightNum;
			//科目一用时
			int tempTime = 45*60 - residueTime;
			timeInt = tempTime;
			lastTime = doTimes(tempTime);
		}else{
			//科目四判断对错每题2分
			lastScore = rightNum*2;
			//科目四用时
			int tempTime = 30*60 - residueTime;
			timeInt = tempTime;
			lastTime = doTimes(tempTime);
		}
		
		if (typelogin == -1) {
			// The list's toString, e.g. "[12, 34]", is stripped to "12,34".
			String wrongIDS = idlist.toString().replace("[", "").replace("]", "").replace(" ", "");
			String wId = "";
			if("1".equals(sub)){
				wId = SystemParamShared.getString("EXAM_SUB_ONE_THIS_WRONG_LIST");
			}else{
				wId = SystemParamShared.getString("EXAM_SUB_FOUR_THIS_WRONG_LIST");
			}
			// Drops ids already stored from idlist, then appends the rest; stored "3,5" with
			// session [5, 8] becomes "3,5,8".
			if(!TextUtils.isEmpty(wId)){//拿现有的错题进行对比去重后拼到一起
				String[] arr = wId.split(",");
				for(int i=0; i<arr.length; i++){
					String id = arr[i];
					for(int j=0; j<idlist.size(); j++){
						if(id.equals(idlist.get(j))){//移除已记录的ID
							idlist.remove(id);
						}
					}
				}
				//去重后重新拼接本次错题
				wrongIDS = idlist.toString().replace("[", "").replace("]", "").replace(" ", "");
				if(!TextUtils.isEmpty(wrongIDS)){
					wId = wId +","+wrongIDS;
				}
			}else{//历史无错题情况
				wId = wrongIDS;
			}
			if("1".equals(sub)){
				//保存科目一历史错题
				SystemParamShared.setString("EXAM_SUB_ONE_THIS_WRONG_LIST",wId);
			}else{
				//保存科目四历史错题
				SystemParamShared.setString("EXAM_SUB_FOUR_THIS_WRONG_LIST",wId);
			}
			// Each submission appends one JSON object to the stored history array; any JSON error
			// is swallowed and leaves the history unchanged.
			String result = SystemParamShared.getString("EXAM_RESULT_HISTORY");
			if(TextUtils.isEmpty(result)){
				try {
					JSONArray array = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("score", lastScore);
					object.put("starTime", startTime);
					object.put("endTime",DateHelper.getSystemCurrentTime());
					object.put("time", timeInt);
					object.put("sub", sub);
					object.put("timestamp", System.currentTimeMillis());
					array.put(object);
					SystemParamShared.setString("EXAM_RESULT_HISTORY", array.toString());
				} catch (Exception e) {}
			}else{
				try {
					JSONArray array = new JSONArray(result);
					JSONObject object = new JSONObject();
					object.put("score", lastScore);
					object.put("starTime", startTime);
					object.put("endTime",DateHelper.getSystemCurrentTime());
					object.put("time", timeInt);
					object.put("sub", sub);
					object.put("timestamp", System.currentTimeMillis());
					array.put(object);
					SystemParamShared.setString("EXAM_RESULT_HISTORY", array.toString());
				} catch (Exception e) {}
			}
			// The result screen receives the score, the formatted used time and the subject.
			startActivity(new Intent(getApplicationContext(),
					ExamResultActivity.class).putExtra("score", lastScore).putExtra("time",lastTime).putExtra("sub", sub));
			finish();
		} else {
			// Server path: sends the same score, times and wrong ids as form parameters; success
			// opens the result screen, while failure only hides the progress dialog and leaves the
			// user on the exam.
			String wrongIDS = idlist.toString().replace("[", "").replace("]", "").replace(" ", "");
			params.put("AssName", "TK");
			params.put("Totail", "Exam");
			params.put("Type", "C1C2");
			params.put("Subject", sub);
			params.put("userId", SystemParamShared.getString("uid"));
			params.put("UserName", SystemParamShared.getString("name"));
			params.put("score", lastScore+"");
			params.put("startTime", startTime);
			params.put("endTime", DateHelper.getSystemCurrentTime());
			params.put("errorArray", wrongIDS);
			Log.e("TAG", "===========cccchttp://api.drivingschool.example:8082/DataApi.ashx?FunName=GetYueche.tongji&" + params.toString());
			AsyncHttpClient httpClient = new AsyncHttpClient();
			mdialog.show();
			httpClient.post(logUrl, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if(mdialog.isShowing()) mdialog.dismiss();
					Log.e("TAG", "==========="+content);
					startActivity(new Intent(getApplicationContext(),
							ExamResultActivity.class).putExtra("score", lastScore).putExtra("time",lastTime).putExtra("sub", sub));
					finish();
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					if(mdialog.isShowing()) mdialog.dismiss();
				}
			});
		}
	}
	/**
	 * Releases the CPU lock taken in onStart and, for sequential practice, saves the current page
	 * index for the next visit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		wakeLock.release();
		// A left or handed-in exam stops its timer, so it never hands in again at timeout.
		isJiShi = false;
		if("0".equals(type)){
			int index = viewPage.getCurrentItem();
			if("1".equals(sub)){//科目一
				SystemParamShared.setInt("EXAM_NUM_TAG_ONE",index);
			}else{//科目四
				SystemParamShared.setInt("EXAM_NUM_TAG_FOUR",index);
			}
		}
	}
	/**
	 * Formats seconds as zero-padded minutes and seconds, e.g. 125 gives "02:05"; minutes above 99
	 * print with more digits.
	 */
	public String doTimes(int times){
		String time = "";
		int ss = times % 60;
		int mm = times /60;
		String ssStr = ss+"";
		String mmStr = mm+"";
		if(ss < 10){
			ssStr = "0"+ss;
		}
		if(mm < 10){
			mmStr = "0"+mm;
		}
		time = mmStr + ":" + ssStr;
		return time;
	}
}
