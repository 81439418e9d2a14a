/*
 * Loads the current user's online test scores for subject 1 from the HTTP API and shows them as a
 * ranked list on a white background. The request is sent once per view creation, from
 * onActivityCreated right after the views are looked up. HttpRequestClient answers through
 * onSuccess or onFail with this fragment as callback, and both post a message to a Handler that
 * updates the views. The Handler hides the progress layout and then installs myAdapter, shows a
 * no-records toast with an empty-state background, or shows a network toast.
 */
package com.telmevo.xxt.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.myScoreDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.List;

public class SubjectOne extends BaseFragment {
	private LinearLayout ll;
	private ListView listView;
	/**
	 * Parsed scores shared by onSuccess, the Handler and myAdapter; null means no records to the
	 * Handler.
	 */
	List<myScoreDto> list;
	private String couse;
	/**
	 * Request URL that also serves as the mark matched in onSuccess.
	 */
	private String subjectOneScore;
	private RelativeLayout rl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.subjectlist, container, false);
		
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ll = (LinearLayout) getView().findViewById(R.id.subjectlist_progress);
		listView = (ListView) getView().findViewById(R.id.subjectlist_listView);
		rl = (RelativeLayout) getView().findViewById(R.id.subjectlist_rl);
		rl.setBackgroundColor(getResources().getColor(R.color.white_color));
		// Sent only after ll, listView and rl are set, because the Handler touches them when the
		// reply arrives.
		request();
	}
	
	
	protected void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer parms = new StringBuffer();
		parms.append("&UserID=");
		parms.append(SystemParamShared.getString("uid"));
		parms.append("&Subject=1");
		 // If the stored uid is 7, the URL ends with "&UserID=7&Subject=1".
		 subjectOneScore = "http://api.service.example:8082/DataApi.ashx?FunName=GetYueche.GetOnlineTest&IsFreeJson=t"+parms;
		requestClient.request2Apache(subjectOneScore, false);
	}


	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println(mark+"-responseCause-"+responseCause);
		// Replies with another mark are ignored and list is left unchanged.
		if (mark.equals(subjectOneScore)) {
			list = JsonHelper.getOnLineScore(responseCause);
			System.out.println(list+"----list");
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} 
	}


	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
		// Any failure is reported, whatever its mark, by message 2.
		System.out.println(mark+"-responseCause-"+failCause);
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}
	/**
	 * The no-argument constructor ties it to the looper of the thread that creates the fragment,
	 * so view changes happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ll.setVisibility(View.GONE);
				
				// A null list gets both a toast and the empty-state image; an empty non-null list
				// installs an adapter with no rows.
				if (list==null) {
					Toast.makeText(getActivity(), "科目一没有考试纪录！", Toast.LENGTH_LONG).show();
					rl.setBackgroundResource(R.drawable.nothing);
				}else{
				myAdapter adapter=new myAdapter();
				listView.setAdapter(adapter);
				}
				break;
			case 2:
				ll.setVisibility(View.GONE);
				// Skips the toast when the fragment is no longer attached, since getActivity then
				// returns null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Reads list directly, so list must stay non-null while attached.
	 */
	class  myAdapter extends BaseAdapter{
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
			ViewHolder holder=null;
			// New rows inflate myscore_item and keep their child views in a ViewHolder tag for
			// reuse.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.myscore_item,null);
				holder.topnum=(TextView)convertView.findViewById(R.id.topnum);
				holder.topscore=(TextView)convertView.findViewById(R.id.topscore);
				holder.topcontent=(LinearLayout)convertView.findViewById(R.id.topcontent);
				holder.topleftimage=(ImageView)convertView.findViewById(R.id.topleftimage);
				holder.topstarttime=(TextView)convertView.findViewById(R.id.topstarttime);
				holder.toptime=(TextView)convertView.findViewById(R.id.toptime);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			myScoreDto myScore=list.get(position);
			String type=myScore.getsType();
			// Only "C1C2" and "A2B2" get dedicated icons; other types get llkc_icon, and a null
			// type would fail at equals.
			if(type.equals("C1C2")){
				holder.topleftimage.setImageResource(R.drawable.llxc_icon);
			}else if(type.equals("A2B2")){
				holder.topleftimage.setImageResource(R.drawable.llhc_icon);
			}else{
				holder.topleftimage.setImageResource(R.drawable.llkc_icon);
			}
			holder.topscore.setText(myScore.getScore()+"分");
			holder.topstarttime.setText(myScore.getsTime());
			holder.toptime.setText(myScore.getTimeSpan());
			System.out.println(position+"=======argo");
			// For three or more rows the first two get #d74343 and #f09031 and later rows #51c1d4
			// with label position plus one, e.g. position 2 reads "TOP3"; one or two rows reuse
			// the first two styles.
			if(list.size()>=3){
			if(position==0){
				holder.topnum.setText("TOP"+1);	
				holder.topnum.setTextColor(Color.parseColor("#d74343"));
				holder.topscore.setTextColor(Color.parseColor("#d74343"));
				holder.topcontent.setBackgroundColor(Color.parseColor("#d74343"));
			}else if(position==1){
				holder.topnum.setText("TOP"+2);
				holder.topnum.setTextColor(Color.parseColor("#f09031"));
				holder.topscore.setTextColor(Color.parseColor("#f09031"));
				holder.topcontent.setBackgroundColor(Color.parseColor("#f09031"));
			}else{
				holder.topnum.setText("TOP"+(position+1));
				holder.topnum.setTextColor(Color.parseColor("#51c1d4"));
				holder.topscore.setTextColor(Color.parseColor("#51c1d4"));
				holder.topcontent.setBackgroundColor(Color.parseColor("#51c1d4"));
			}
		}else if(list.size()==1){
				holder.topnum.setText("TOP"+1);	
				holder.topnum.setTextColor(Color.parseColor("#d74343"));
				holder.topscore.setTextColor(Color.parseColor("#d74343"));
				holder.topcontent.setBackgroundColor(Color.parseColor("#d74343"));
		}else if(list.size()==2){
			if(position==0){
				holder.topnum.setText("TOP"+1);	
				holder.topnum.setTextColor(Color.parseColor("#d74343"));
				holder.topscore.setTextColor(Color.parseColor("#d74343"));
				holder.topcontent.setBackgroundColor(Color.parseColor("#d74343"));
			}else if(position==1){
				holder.topnum.setText("TOP"+2);
				holder.topnum.setTextColor(Color.parseColor("#f09031"));
				holder.topscore.setTextColor(Color.parseColor("#f09031"));
				holder.topcontent.setBackgroundColor(Color.parseColor("#f09031"));
			}
		}
			return convertView;
		}
		class ViewHolder{
			TextView topnum;
			TextView topscore,topstarttime,toptime;
			LinearLayout topcontent;
			ImageView topleftimage;
		}
	}
}
