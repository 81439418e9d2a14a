/*
 * Shows a score forecast screen for subject one or four: a six-cell grid of past exam scores, a
 * predicted score and a message. When the stored "Type" is -1, initView reads a JSON exam history
 * from SystemParamShared, keeps the entries for the current subject and computes the average in
 * setView2. Otherwise requsetData posts a request and setView fills the score and message from the
 * parsed response. Both paths add to the shared scroearray list, which ForecastAdapte reads, so
 * the adapter must be notified after each fill. The two buttons open the training screen or the
 * exam guide with the same subject.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.BeforExamEntity;
import com.solnelor.xxt.news.entity.BeforExamEntity.Body.BeSc;
import com.solnelor.xxt.news.entity.BeforExamEntity.Body.ResultInfo;
import com.solnelor.xxt.news.entity.BeforExamEntity.Body.ScoreArray;
import com.solnelor.xxt.news.entity.BeforExamEntity.Body.UserData;
import com.solnelor.xxt.news.entity.ExamHistoryEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.ExamActivity;
import com.telmevo.xxt.activity.Exam_tip_activity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.FangGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * scroearray and temp are filled by initView or by the network callback and read later by the
 * adapter and the two setView methods.
 */
public class EorecastBeforExamActivity extends BaseActivity1 implements OnClickListener{
	private TextView sub,wrong,yes,scroe,talkInfo,continueStd,exam;
	private FangGridView  gridView;
	private String subject;
	private LinearLayout gridLL,scoreLL;
	private ForecastAdapte forecastAdapte;
	private int width;
	private View dialog_ui ;
	private Integer type;
	private String result;
	private String Totail, isType;
	private static final String KEY_ONLINE = "ONLINEKEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views that initView looks up exist only after this layout is set, so this call must
		// come first.
		setChildContentView(R.layout.forecast_befor_exam);
		goBack(this);
		setTitle("成绩预测");
		
		httpClient = new AsyncHttpClient();
		// Expected to hold "1" or "4"; it selects both the title text and which history entries
		// are kept.
		subject = getIntent().getStringExtra("sub");
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		
		// Read before initView because it decides between the local history path and the network
		// request.
		type = SystemParamShared.getInt("Type");
		initView();
	}
	
	private void initView(){
		sub = (TextView)findViewById(R.id.forecast_sub);
		gridView = (FangGridView)findViewById(R.id.forecast_grid);
		yes = (TextView)findViewById(R.id.forecast_yes);
		wrong = (TextView)findViewById(R.id.forecast_wrong);
		talkInfo = (TextView)findViewById(R.id.forecast_talk_info);
		scroe = (TextView)findViewById(R.id.forecast_score);
		continueStd = (TextView)findViewById(R.id.forecast_stud_continu);
		exam = (TextView)findViewById(R.id.forecast_exam);
		gridLL = (LinearLayout)findViewById(R.id.forecast_grid_ll);
		scoreLL = (LinearLayout)findViewById(R.id.forecast_score_ll);
		dialog_ui = findViewById(R.id.dialog_ui);
		
		continueStd.setOnClickListener(this);
		exam.setOnClickListener(this);
		
		// Any value other than "4", including null, is shown as subject one.
		if("4".equals(subject)){
			sub.setText("科目四");
		}else{
			sub.setText("科目一");
		}
		
		forecastAdapte = new ForecastAdapte();
		gridView.setAdapter(forecastAdapte);
		
		//type= -1 离线模拟，读取本地考试记录
		if (type==-1) {
			// The local path loads nothing over the network, so the loading view is hidden
			// straight away.
			dialog_ui.setVisibility(View.GONE);
			result = SystemParamShared.getString("EXAM_RESULT_HISTORY");
			Log.e("TAG", "============"+result);
			Gson gson = new Gson();
			Type type = new TypeToken<List<ExamHistoryEntity>>() { }.getType();
			List<ExamHistoryEntity> temp ;
			// On an empty or missing history string the list stays empty and setView2 shows the
			// "no record" message.
			if (!TextUtils.isEmpty(result)) {
				temp = gson.fromJson(result, type);
				//科目1
				if ("1".equals(subject)) {
					for (int i = 0; i < temp.size(); i++) {
						if ("1".equals(temp.get(i).getSub())) {
							BeforExamEntity.Body.ScoreArray item = new BeforExamEntity.Body.ScoreArray();
							item.setScore(temp.get(i).getScore());
							scroearray.add(item);
						}
					}
				}else{
					for (int i = 0; i < temp.size(); i++) {
						if ("4".equals(temp.get(i).getSub())) {
							BeforExamEntity.Body.ScoreArray item = new BeforExamEntity.Body.ScoreArray();
							item.setScore(temp.get(i).getScore());
							scroearray.add(item);
						}
					}
				}
				
			}
			// Reverses the stored order before the grid shows the scores.
			Collections.reverse(scroearray);
			forecastAdapte.notifyDataSetChanged();
			setView2();
			
		}else {
			//网络考
			requsetData();
		}
		
	}
	
	private BeforExamEntity temp;
	private AsyncHttpClient httpClient;
	/**
	 * The response is parsed into temp, its table1 scores are appended to scroearray, and setView
	 * then sets the predicted score and message from temp.
	 */
	public void requsetData() {
		RequestParams params = new RequestParams();
		String uid = SystemParamShared.getString("uid");
		params.put("AssName", "TK");
		params.put("userId", uid+"");
		params.put("subject", subject+"");
		Log.e("TAG", "--------------------http://api.drivingschool.example:8082/DataApi.ashx"+
				"?FunName=ArticleStore.GetScore&"+params.toString());
		httpClient.post("http://api.drivingschool.example:8082/DataApi.ashx"+
						"?FunName=ArticleStore.GetScore"
						,params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				Log.e("TAG", "ssssssssssss"+content);
				dialog_ui.setVisibility(View.GONE);
				// A parse failure is swallowed: temp may stay null or be partly filled, the grid
				// then shows "--" cells, and setView leaves the text unchanged when temp is null.
				try {
					Gson gson = new Gson();
					temp = gson.fromJson(content, BeforExamEntity.class);
					List<BeforExamEntity.Body.ScoreArray> item = temp.getBody().getTable1();
					if (item!=null) {
						for (int i = 0; i < item.size(); i++) {
							scroearray.add(item.get(i));
						}
					}
					
				} catch (Exception e) {
				}
				
				forecastAdapte.notifyDataSetChanged();
				setView();
				
				super.onSuccess(content);
			}
		});
		
	}
	
	private List<ScoreArray> scroearray = new ArrayList<ScoreArray>();
	//网络考
	private void setView(){
		// The writes are ordered so later ones win: the average from table, then the message from
		// result, then the count in beScore replaces both when it is below 6 (below 1 gives the
		// "no record" text, 1 to 5 the "too few" text).
		if (temp!=null && temp.getBody()!=null) {
			List<UserData>  tab1 =  temp.getBody().getTable();
			if (tab1!=null && tab1.size()>0) {
				scroe.setText(temp.getBody().getTable().get(0).getPingjun()+"");
			}else {
				scroe.setText("--");
				talkInfo.setText("诸葛亮再世也办不到！您还没有考试记录，先去做题吧");
			}
			
			List<ResultInfo>  info =  temp.getBody().getResult();
			List<BeSc> exit = temp.getBody().getBeScore();
			
		if (info!=null && info.size()>0) {
				talkInfo.setText(info.get(0).getResultCol());
			}
		if (exit!=null && exit.size()>0) {
			if (exit.get(0).getBeScore()<1) {
				scroe.setText("--");
				talkInfo.setText("诸葛亮再世也办不到！您还没有考试记录，先去做题吧");
			}else if(exit.get(0).getBeScore()<6){
				scroe.setText("--");
				talkInfo.setText("考试次数太少了，小通宝没办法帮您预测，再多考几次吧！");
			}
		}
		}
		
	
	}
	
	/**
	 * Uses integer division for the average, e.g. scores 95, 90, 85, 80, 100, 92 sum to 542, and
	 * 542/6 gives 90, which selects the first message.
	 */
	private void setView2(){
		//大于0小于6次
		if (scroearray.size()>0 && scroearray.size()<6) {
			scroe.setText("--");
			talkInfo.setText("考试次数太少了，小通宝没办法帮您预测，再多考几次吧！");
			//6次及以上
		}else if (scroearray.size()>=6) {
				int num=0;
				for (int i = 0; i < scroearray.size(); i++) {
					num=num+scroearray.get(i).getScore();
				}
			scroe.setText(num/scroearray.size()+"");
			int cj = num/scroearray.size();
			if (cj>=90) {
				talkInfo.setText("您不过谁过？学习非常努力！");
			}else if(90>cj&&cj>=80){
				talkInfo.setText("臣惶恐！陛下再多做些题吧……");
			}else{
				talkInfo.setText("别灰心！这次不过，说不定补考就过了……");
			}
		//无成绩
		}else {
			scroe.setText("--");
			talkInfo.setText("诸葛亮再世也办不到！您还没有考试记录，先去做题吧");
		}
		
	}
	
	/**
	 * Always reports six cells; cells past the end of scroearray show "--" on a green background.
	 */
	class ForecastAdapte extends BaseAdapter{

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int arg0) {
			return scroearray.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1==null) {
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.forecast_item, null);
			}
			
			TextView text = (TextView)arg1.findViewById(R.id.forecast_item_text);
			
			// Seven cells would fill the screen width, which keeps each cell square at one seventh
			// of it.
			text.setWidth(width/7);
			text.setHeight(width/7);
			//历史成绩
			if (arg0<scroearray.size()) {
				int sc = scroearray.get(arg0).getScore();
				text.setText(sc+"");
				// A score of 90 or more is green, anything lower red.
				if (sc>=90) {
					text.setBackgroundResource(R.drawable.round_green);
				}else {
					text.setBackgroundResource(R.drawable.round_red);
				}
				
			}else {
				text.setText("--");
				text.setBackgroundResource(R.drawable.round_green);
			}
			
			return arg1;
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forecast_stud_continu://继续学习
			// The training screen receives type "0" together with the current subject.
			startActivity(new Intent(getApplicationContext(), ExamTrainActivity.class).putExtra("type", "0").putExtra("sub", subject));
			break;
			
		case R.id.forecast_exam://进入考试
		startActivity(new Intent(getApplicationContext(), ExamGuideActivty.class).putExtra("sub", subject));
		break;

		default:
			break;
		}
		
	}
	
	/**
	 * Builds a parameter string such as "&Totail=X&Type=Y&Subject=4" from Totail, the stored
	 * online key and the subject, then opens the tip screen when Totail is "Exam" or the exam
	 * screen otherwise.
	 */
	public void setExam(){
		isType =SystemParamShared.getString(KEY_ONLINE);
		// An empty subject only shows a toast asking for a subject, and nothing is opened.
		if(subject.equals("")){
			Toast.makeText(getApplicationContext(), "请选择科目！", Toast.LENGTH_SHORT).show();
		}else{
			StringBuffer buffer = new StringBuffer();
			buffer.append("&Totail=");
			buffer.append(Totail);
			buffer.append("&Type=");
			buffer.append(isType);
			buffer.append("&Subject=");
			buffer.append(subject);
			Bundle bundle = new Bundle();
			bundle.putString("parms", buffer.toString());
			if("Exam".equals(Totail)){
				jumpToNewPage(this, Exam_tip_activity.class, bundle);
			}else{
				jumpToNewPage(this, ExamActivity.class, bundle);
			}
		}
	}

	

}
