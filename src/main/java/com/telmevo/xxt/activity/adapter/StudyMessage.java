/*
 * Shows study records: the date, a start-to-end clock span, the distance in kilometres, the
 * minutes studied, the mester value and a subject label. getView caches six TextViews in a
 * ViewHolder and builds every text from the StudyInfoDto at that position.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.StudyInfoDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class StudyMessage extends BaseAdapter{

	private List<StudyInfoDto> list;
	private Context contxt;
	
	public StudyMessage(List<StudyInfoDto> list, Context contxt) {
		super();
		this.list = list;
		this.contxt = contxt;
	}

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
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(contxt).inflate(R.layout.activity_tstustudyitem, null);
		   holder.startTime=(TextView)convertView.findViewById(R.id.t_studydate);
		   holder.stopTime=(TextView)convertView.findViewById(R.id.t_studytime);
		   holder.amText=(TextView)convertView.findViewById(R.id.t_studyalload);
		   holder.cshText=(TextView)convertView.findViewById(R.id.t_studyalltime);
		   holder.mester=(TextView)convertView.findViewById(R.id.t_studyname);
		   holder.classType=(TextView)convertView.findViewById(R.id.t_studysubject);
		   convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		StudyInfoDto studyInfoDto = list.get(position);
		String starTime = studyInfoDto.getStarTime();
		String endTime = studyInfoDto.getEndTime();
		String type=studyInfoDto.getSubject();
		
		// Start and end values must contain a space between date and time, or split[1] is out of
		// bounds. The date shown comes from the start value only.
		String[] split = starTime.split(" ");
		String[] split2 = endTime.split(" ");
		
		// Mileage must be a decimal integer string, or parseInt throws NumberFormatException. It
		// is divided by 1000 and shown in 公里. For example, 12340 gives g = 12 and g2 = 0.34,
		// formatted to "0.34" as g4, and 12 + 0.34 is rounded to two places and shown as 12.34公里.
		int g = Integer.parseInt(list.get(position).getMileage()) / 1000;
		double g2 = (double) (Integer.parseInt(list.get(position).getMileage())
				% 1000) / 1000;
		String g3=String.format(Locale.US, "%.2f", g2);
		double g4=Double.parseDouble(g3);
		holder.startTime.setText("" + split[0]);
		holder.stopTime.setText(split[1] + "-" + split2[1]);

		holder.cshText.setText(list.get(position).getStudyMinute()
				+ contxt.getString(R.string.minute));
		
		String sub="";
		
		// Subject "4" is labelled 结业补训; codes outside 1 to 4 show an empty label.
		if ("1".equals(type)) {
			sub="科目一";
		}else if ("2".equals(type)) {
			sub="科目二";
		}else if ("3".equals(type)) {
			sub="科目三";
		}else if ("4".equals(type)) {
			sub="结业补训";
		}
		holder.classType.setText(sub);
		
		double juli=new BigDecimal(g+g4).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		holder.amText.setText(juli + "公里");
		// Concatenating with an empty string shows a null mester as the text null instead of
		// failing.
		holder.mester.setText(list.get(position).getMester() + "");
		return convertView;
	}

	class ViewHolder{
		
		TextView startTime;
		TextView stopTime;
		TextView amText;
		TextView cshText;
		TextView mester;
		TextView classType;
	}
	
	
}
