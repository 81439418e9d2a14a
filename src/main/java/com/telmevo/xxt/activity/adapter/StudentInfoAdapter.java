/*
 * Lists students by name and phone, each with a button whose background and text show whether the
 * student may book an exam. getView caches the three child views in a ViewHolder when a row is
 * first inflated. notifyDataSetChanged(List) replaces the backing list and redraws.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.StudentInfoDto;

import java.util.List;

public class StudentInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<StudentInfoDto> infoDtos;

	public StudentInfoAdapter(Context context, List<StudentInfoDto> infoDtos) {
		this.infoDtos = infoDtos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infoDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return infoDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.student_info_item, null);
			holder.studentName = (TextView) convertView.findViewById(R.id.item_name);
			holder.studentPhone = (TextView) convertView.findViewById(R.id.item_phone);
			holder.applyView = (Button) convertView.findViewById(R.id.item_apply_des);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.studentName.setText(infoDtos.get(position).getStudentName());
		holder.studentPhone.setText(infoDtos.get(position).getStudentPhone());

		//判断是否可预约
		boolean isApply = false;
		// Only the exact string "1" counts as bookable; any other value, including null, gets the
		// unbookable style. Calling equals on the literal avoids dereferencing a null value.
		if ("1".equals(infoDtos.get(position).getIsApply())){
			isApply = true;
		}

		
		// Both branches set the background and the text, so a recycled button never keeps the
		// previous student's state.
		if (isApply) {
			holder.applyView.setBackgroundResource(R.drawable.student_info_apply_bg);
			holder.applyView.setText(context.getString(R.string.apply_exam_text));
		} else {
			holder.applyView.setBackgroundResource(R.drawable.student_info_unapply_bg);
			holder.applyView.setText(context.getString(R.string.unapply_exam_text));
		}

		return convertView;
	}

	class ViewHolder {

		TextView studentName;
		TextView studentPhone;
		Button applyView;
	}

	public void notifyDataSetChanged(List<StudentInfoDto> infoDtos) {
		// Stores the reference, so the list passed in must not be null; getCount calls size on it
		// directly.
		this.infoDtos = infoDtos;
		this.notifyDataSetChanged();
	}

}
