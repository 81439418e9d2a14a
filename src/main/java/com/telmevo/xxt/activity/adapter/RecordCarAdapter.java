/*
 * Lists training appointment records (TableEntity) with subject, date, student name, status and
 * time span. getView turns the numeric subject and status codes into labels and a status color. It
 * shows a teaching-log link only for records with status 3. getCount and getItem treat a null list
 * as empty, and update swaps in a new list before redrawing.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.Record.BodyEntity.TableEntity;

import java.util.List;

public class RecordCarAdapter extends BaseAdapter {

	private Context context;
	private List<TableEntity> datalist;

	public RecordCarAdapter(Context context, List<TableEntity> data) {
		super();
		this.context = context;
		this.datalist = data;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist == null ? null : datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新列表
	 */
	public void update(List<TableEntity> data) {
		// Keeps the passed list itself; passing null empties the list view.
		this.datalist = data;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_record_car, null);
			holder.clazz = (TextView) convertView
					.findViewById(R.id.tv_class_record);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_date_record);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_name_record);
			holder.states = (TextView) convertView
					.findViewById(R.id.tv_states_record);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_time_record);
			holder.rizhi = (TextView) convertView
					.findViewById(R.id.tv_liangchr_rizhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Not null here, because getCount returns 0 for a null list and no rows are then
		// requested.
		TableEntity table = (TableEntity) getItem(position);
		// Subject ids 1 to 4 map to their labels; any other id keeps the 科目一 default.
		String c = "科目一";
		switch (table.getSubjectId()) {
		case 1:
			c = "科目一";
			break;
		case 2:
			c = "科目二";
			break;
		case 3:
			c = "科目三";
			break;
		case 4:
			c = "科目四";
			break;
		default:
			break;
		}
		holder.clazz.setText(c);
		holder.date.setText(table.getRiqi());
		holder.name.setText(table.getStuName());

		// Status codes 0 to 5 each set a label and a text color; an unknown code keeps the 不通过
		// label.
		String state = "不通过";
		switch (table.getAppointmentStatus()) {
		case 0:
			state = "不通过";
			holder.states.setTextColor(context.getResources().getColor(
					R.color.re_no));
			break;
		case 1:
			state = "待审核";
			holder.states.setTextColor(context.getResources().getColor(
					R.color.re_daishenhe));
			break;
		case 2:
			state = "待训";
			holder.states.setTextColor(context.getResources().getColor(
					R.color.re_daiun));
			break;
		case 3:
			state = "已训";
			holder.states.setTextColor(context.getResources().getColor(
					R.color.re_yixun));
			break;
		case 4:
			state = "未训";
			holder.states.setTextColor(context.getResources().getColor(
					R.color.re_notxun));
			break;
		case 5:
			state = "迟到";
			holder.states.setTextColor(context.getResources().getColor(
					R.color.re_chidao));
			break;
		default:
			break;
		}
		
		// 显示日志
		if (table.getAppointmentStatus()==3) {
			holder.rizhi.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(table.getTeachingLog())) {
				holder.rizhi.setText("教学日志");
				holder.rizhi.setTextColor(context.getResources().getColor(
						R.color.whites));
			} else {
				holder.rizhi.setText("查看日志");
				holder.rizhi.setTextColor(context.getResources().getColor(
						R.color.yellow_text));
			}
		} else {
			holder.rizhi.setVisibility(View.GONE);
		}

		holder.states.setText(state);
		// Joins the begin and end values with a hyphen exactly as given, with no reformatting.
		holder.time.setText(table.getBeginDate() + "-" + table.getEndDate());
		return convertView;
	}

	static class ViewHolder {
		TextView clazz;
		TextView date;
		TextView time;
		TextView name;
		TextView states;
		TextView rizhi;
	}

}
