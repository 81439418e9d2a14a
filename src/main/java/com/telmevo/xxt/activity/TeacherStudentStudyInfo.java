/*
 * Shows a paged list of students' study records, which can be filtered by student name and by
 * subject. request1 builds a query from the page number, a page size of 50, the stored user id and
 * the optional name and subject filters, then fetches it asynchronously. The parsed rows are
 * posted to the handler, which replaces the list for page 1 and appends rows for later pages. The
 * search button, the subject popup, the clear action and emptying the text box each reset to page
 * 1 and call request1, while an idle scroll onto the footer asks for the next page. A request
 * counter shared by request1, its failure callback and the handler lets only the newest request
 * change the screen.
 */
package com.telmevo.xxt.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.TStuStudyDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TeacherStudentStudyInfo extends BaseActivity1 implements View.OnClickListener,HttpResponseCallBack
{
	private EditText search;
	private TextView t_subject;
	private Button btSearch;
	private ListView listView;
	/**
	 * Index of the last row on screen, counting the footer, recomputed on every scroll event and
	 * read when scrolling stops.
	 */
	private int lastVisibleIndex;
	myAdapter adapter;
	private View loadMoreView;
	private TextView bt;
	private ProgressBar pg;
	/**
	 * PageIndex is the page last requested; PageSize is fixed at 50 rows per request.
	 */
	private int PageIndex=1,PageSize=50;
	private String study;
	private PopupWindow window;
	private String []array;
	private ImageView nothing;
	private View uidalog;
	/**
	 * Total row count read from the shared setting "num" when a page arrives; paging stops once
	 * the list holds this many rows.
	 */
	private int MaxDateNum;
	/**
	 * Incremented on every request; a response or failure whose number differs from the current
	 * value is ignored, so an older reply cannot overwrite a newer search.
	 */
	private int requestSeq;
	/**
	 * loading blocks a second page load while one is in flight; allLoadedToastShown makes the
	 * end-of-data toast appear once per page-1 load.
	 */
	private boolean loading,allLoadedToastShown;
	private AsyncHttpClient httpClient;
	private List<TStuStudyDto> StudyDtos;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.teacher_studentsinfo);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("学员课时");
		initView();
		httpClient=new AsyncHttpClient();
		// da and sub are still null from their initializers here, so the first load has no name or
		// subject filter.
		request1(PageIndex,da,sub);
		
	}

	/**
	 * Only page 1 shows the full-screen loading view; later pages rely on the footer's progress
	 * bar, which the scroll listener shows before calling this.
	 */
	public void request1(final int index,String data,final String subject)
	{
		if (index==1)
		{
			uidalog.setVisibility(View.VISIBLE);
		}
		nothing.setVisibility(View.GONE);
		final int seq=++requestSeq;
		loading=true;
		// Every parameter starts with "&" because the string is appended after the function name
		// already in the query.
		final StringBuffer params=new StringBuffer();
		params.append("&PageIndex=");params.append(index);
		params.append("&PageSize=");params.append(PageSize);
		params.append("&IdCard=");params.append(SystemParamShared.getString("userid"));
		if (data!=null)
		{
			params.append("&StuName=");
			// the typed name is encoded so it cannot add further query parameters
			try
			{
				params.append(URLEncoder.encode(data, "UTF-8"));
			} catch (UnsupportedEncodingException e)
			{
				params.append(data);
			}
		}
		// The subject is appended unencoded; callers pass only null, "2", "3" or "4".
		if (subject!=null) { params.append("&Subject=");params.append(subject);}
		study="http://api.service.example:8082/DataApi.ashx?FunName=GetStudyDetail.GetStudyDetailList"
				+params.toString();
		httpClient.get(study,new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				// The parsed rows are stored in a field and also sent with message 1, together
				// with the page and request number, and the handler reads them from the message.
				StudyDtos=JsonHelper.getTstuStudy(content);
				System.out.println(StudyDtos+"====StudyDtos");
				Message msg=new Message();
				msg.what=1;
				msg.obj=StudyDtos;
				msg.arg1=index;
				msg.arg2=seq;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// A stale failure is dropped entirely. For a current one the page counter is
				// stepped back, so a failed page 3 leaves PageIndex at 2 and the next scroll asks
				// for page 3 again.
				if (seq==requestSeq)
				{
					loading=false;
					uidalog.setVisibility(View.GONE);
					pg.setVisibility(View.GONE);
					bt.setVisibility(View.VISIBLE);
					if (index!=1)
					{
						PageIndex=index-1;
					}
					Toast.makeText(TeacherStudentStudyInfo.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error);
			}
			
		});
	}
	private void initView()
	{
		search=(EditText)findViewById(R.id.stu_times_edit);
		search.setHint("输入姓名");
		t_subject=(TextView)findViewById(R.id.t_subject);
		listView=(ListView)findViewById(R.id.leftListView);
		btSearch=(Button)findViewById(R.id.stu_search);
		nothing=(ImageView)findViewById(R.id.nothing);
		uidalog=findViewById(R.id.dalog_ui);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// the footer view is not a data item
				if (adapter==null || position>=adapter.getCount())
				{
					return;
				}
				TStuStudyDto item=(TStuStudyDto) adapter.getItem(position);
				Bundle bundle=new Bundle();
				bundle.putString("time", item.getRegisterTime());
				bundle.putString("name", item.getStuName());
				bundle.putString("uid", item.getStuId());
				bundle.putString("sub", item.getStudyMinute1());
				jumpToNewPage(TeacherStudentStudyInfo.this, TeacherStudentStudyInfoDetail.class, bundle);
			}
		});
		t_subject.setOnClickListener(this);
		btSearch.setOnClickListener(this);
		search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			@Override
			public void afterTextChanged(Editable s)
			{
				// Clearing the box drops both filters and reloads page 1. search.setText("") in
				// the clear action also lands here, so that action starts two requests, and only
				// the later one's result is shown.
				if (TextUtils.isEmpty(search.getText().toString()))
				{
					PageIndex=1;
					da=null;
					sub=null;
					request1(PageIndex,da,sub);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// For example, with firstVisibleItem 40 and 11 visible rows this gives 50. With 50
				// data rows that is the footer's position, which onScrollStateChanged checks.
				lastVisibleIndex=firstVisibleItem+visibleItemCount -1;
				// totalItemCount counts the footer, so with 120 rows on the server the toast fires
				// when the list reaches 121 items.
				if(totalItemCount==MaxDateNum+1 && !allLoadedToastShown)
				{
					allLoadedToastShown=true;
					 Toast.makeText(TeacherStudentStudyInfo.this, 
							  "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG).show();
				}
				
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The footer sits right after the last data row, at position getCount(). Only when
				// the footer is the last visible row, no request is running and rows remain on the
				// server does an idle scroll load the next page with the current name and subject
				// filters.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex==adapter.getCount()
						&& !loading && adapter.getCount()<MaxDateNum)
				{
					pg.setVisibility(View.VISIBLE);
					bt.setVisibility(View.GONE);
					PageIndex++;
					 request1(PageIndex,da,sub);
				}
			}
		});
		//给ListView加底
			loadMoreView=getLayoutInflater().inflate(R.layout.moredata, null);
			bt=(TextView)loadMoreView.findViewById(R.id.bt_load);
			pg=(ProgressBar)loadMoreView.findViewById(R.id.pg);
			// The footer is added before any adapter is set; the handler removes it when the total
			// is zero and adds it back when a later total is nonzero.
			listView.addFooterView(loadMoreView);
	}
	/**
	 * Results from request1 arrive through its own response handler and message, not here; this
	 * callback only logs.
	 */
	@Override
	public void onSuccess(String responseCause, String mark)
	{
		System.out.println(mark+"-responseCause-"+responseCause);
		if (mark.equals(study))
		{
			
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark)
	{
		
	}
	/**
	 * Current name filter (da) and subject code (sub); paging requests reuse them so later pages
	 * keep the same filters.
	 */
	String da=null;
	String sub=null;
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.stu_search:
			da=search.getText().toString().trim();
			// An empty name only shows a toast, leaving the list and filters as they were,
			// although da now holds the empty string.
			if (da.equals(""))
			{
				Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			}else
			{
				PageIndex=1;
				// The subject label maps to a code: two labels give "3" and "2", a third gives
				// "4", and any other label, including the placeholder, sends no subject.
				if (t_subject.getText().toString().trim().equals("科目三"))
				{
					 sub="3";
				}else if (t_subject.getText().toString().trim().equals("科目二"))
				{
					sub="2";
				}else if(t_subject.getText().toString().trim().equals("结业补训"))
				{
					sub="4";
				}else sub=null;
				request1(PageIndex, da,sub);
			}
			break;
		case R.id.t_subject:
			OpenPopMenu();
			break;
		case R.id.exemroom_delete:
			search.setText("");
			t_subject.setText("科目");
			PageIndex=1;
			da=null;
			sub=null;
			request1(PageIndex, da, sub);
			break;
			
		}
	}
	/**
	 * Shows the subject choices from the teachersubject array in a dropdown under the subject
	 * label, one third of the screen wide.
	 */
	public void OpenPopMenu() 
	{
		View popView=LayoutInflater.from(this).inflate(R.layout.listview, null);
		ListView listview=(ListView)popView.findViewById(R.id.leftListView);
		array=getResources().getStringArray(R.array.teachersubject);
		myPopAdapter adapter=new myPopAdapter();
		listview.setAdapter(adapter);
		WindowManager wm=(WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth();
		int wid=width/3;
		 window=new PopupWindow(t_subject,wid, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(popView);
		// Together with outside-touchable and focusable, a background drawable lets a tap outside
		// the popup or the back key close it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(t_subject);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				window.dismiss();
				t_subject.setText(array[position]);
				String areacontent=t_subject.getText().toString();
				// Choosing a subject always drops the name filter. Unlike the search button, any
				// label other than the two matched ones and the placeholder maps to "4", and
				// picking the placeholder sends no request.
				da=null;
				if (!areacontent.equals("科目"))
				{
					PageIndex=1;
					if (t_subject.getText().toString().trim().equals("科目三"))
					{
						 sub="3";
					}else if (t_subject.getText().toString().trim().equals("科目二"))
					{
						sub="2";
					}else sub="4";
					request1(PageIndex, da, sub);
				}
				
			}
		});
	}
	
	/**
	 * Feeds the popup list from array, which OpenPopMenu loads before setting this adapter.
	 */
	class myPopAdapter extends BaseAdapter{
		
		@Override
		public int getCount()
		{
			return array.length;
		}
		@Override
		public Object getItem(int position)
		{
			return array[position];
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder hodler;
			if (convertView==null)
			{
				hodler=new ViewHolder();
				convertView=LayoutInflater.from(TeacherStudentStudyInfo.this).inflate(R.layout.text, null);
				hodler.tv=(TextView)convertView.findViewById(R.id.pop_item);
				hodler.tv.setGravity(Gravity.LEFT);
				hodler.tv.setLeft(15);
				convertView.setTag(hodler);
			}else
			{
				hodler=(ViewHolder) convertView.getTag();
			}
			hodler.tv.setText(""+array[position]);
			return convertView;
		}
		class ViewHolder
		{
			TextView tv;
		}
		
	}
	/**
	 * Runs on the main thread, so list and adapter are changed only here and in the UI callbacks,
	 * never from the network thread.
	 */
	private Handler handler=new Handler()
	{
	
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Only replies of type 1 are checked against requestSeq; an outdated page is dropped
			// before the loading view is hidden.
			if (msg.what==1 && msg.arg2!=requestSeq) return;
			uidalog.setVisibility(View.GONE);
			switch (msg.what)
			{
				case 1:
					System.out.println("bbbbbbbbbbbbbbbbbbbbb1");
					loading=false;
					List<TStuStudyDto> dtos=(List<TStuStudyDto>) msg.obj;
					MaxDateNum=SystemParamShared.getInt("num");
					System.out.println("bbbbbbbbbbbbbbbbbbbbb2");
					if(msg.arg1!=1)
					{
						System.out.println("bbbbbbbbbbbbbbbbbbbbb10");
						for (int i = 0; i < dtos.size(); i++)
						{
							list.add(dtos.get(i));
						}
						System.out.println("bbbbbbbbbbbbbbbbbbbbb11");
						//把之前的数据与现在的数据连接起来
						bt.setVisibility(View.VISIBLE);
						pg.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}else
					{
						System.out.println("bbbbbbbbbbbbbbbbbbbbb3");
						list.clear();
						// Page 1 replaces the list object. A new adapter is created only when the
						// total is nonzero; otherwise the footer is removed and any existing
						// adapter is refreshed.
						list=dtos;
						allLoadedToastShown=false;
						System.out.println("bbbbbbbbbbbbbbbbbbbbb4");
						if (SystemParamShared.getInt("num")!=0)//第一页
						{
							System.out.println("bbbbbbbbbbbbbbbbbbbbb5");
							if (listView.getFooterViewsCount()==0)
							{
								listView.addFooterView(loadMoreView);
							}
							adapter=new myAdapter();
							listView.setAdapter(adapter);
							System.out.println("bbbbbbbbbbbbbbbbbbbbb6");
						} else {
							System.out.println("bbbbbbbbbbbbbbbbbbbbb7");
							listView.removeFooterView(loadMoreView); //数据为空时，删除脚部view
							System.out.println("bbbbbbbbbbbbbbbbbbbbb8");
							if (adapter!=null)
							{
								System.out.println("bbbbbbbbbbbbbbbbbbbbb9");
								adapter.notifyDataSetChanged();
							}
						}
					}
					System.out.println("bbbbbbbbbbbbbbbbbbbbb12");
					// The empty-list image depends on the rows held after merging, not on the size
					// of the page just received.
					if (list.size()==0)
					{
						System.out.println("bbbbbbbbbbbbbbbbbbbbb13");
						nothing.setVisibility(View.VISIBLE);
					}else 
					{
						System.out.println("bbbbbbbbbbbbbbbbbbbbb14");
						nothing.setVisibility(View.GONE);
					}
					break;

			}
		};
	};
	/**
	 * Rows shown by myAdapter. Page 1 replaces this list and later pages append to it.
	 */
	List<TStuStudyDto> list=new ArrayList<TStuStudyDto>();
	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hodler;
			if (convertView==null)
			{
				hodler=new ViewHolder();
				convertView=LayoutInflater.from(TeacherStudentStudyInfo.this).inflate(R.layout.teacherstudyitem, null);
				hodler.time=(TextView)convertView.findViewById(R.id.teacherstudyitem_time);
				hodler.name=(TextView)convertView.findViewById(R.id.teacherstudyitem_name);
				hodler.subject=(TextView)convertView.findViewById(R.id.teacherstudyitem_subject);
				hodler.alltime=(TextView)convertView.findViewById(R.id.teacherstudyitem_alltime);
				hodler.load=(TextView)convertView.findViewById(R.id.teacherstudyitem_load);
				convertView.setTag(hodler);
			}else
			{
				hodler=(ViewHolder) convertView.getTag();
			}
			// Only the part of the study time before the first space is shown, so "A B" shows "A"
			// and a value without a space is shown whole.
			TStuStudyDto studyDto=list.get(position);
			String str=studyDto.getStudyTime();
			String []array=str.split(" ");
			hodler.time.setText(array[0]);
			hodler.name.setText(studyDto.getStuName());
			hodler.subject.setText(studyDto.getStudyMinute1());
			hodler.alltime.setText(studyDto.getStudyMinute());
			hodler.load.setText(studyDto.getMileage());
			   
			return convertView;
		}
		class ViewHolder
		{
			TextView time,name,subject,alltime,load;
		}
		
		
	}
	/**
	 * Forwards the pause and resume events to the push and analytics libraries, which need both
	 * calls.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		 JPushInterface.onPause(TeacherStudentStudyInfo.this);
		 MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		 JPushInterface.onResume(TeacherStudentStudyInfo.this);
		 MobclickAgent.onResume(this);
	}
}
