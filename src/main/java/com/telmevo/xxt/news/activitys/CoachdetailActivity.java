/*
 * Adapts two kinds of coach extras to the FindTeacherDto that the detail screen reads. Before the
 * parent's onCreate runs, it overwrites the intent's "item" extra with a FindTeacherDto, built
 * according to which extras were sent. The parent activity then renders the coach from that extra
 * as if it had been opened directly.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;

import com.solnelor.xxt.news.entity.CoachItemEntity;
import com.solnelor.xxt.news.entity.SelectTeacherEntity;
import com.telmevo.xxt.activity.SelectTeacherDetailActivity;
import com.telmevo.xxt.dto.FindTeacherDto;

/**
 * 教练详情，两种入口：
 * AboutCarSelectTeacherActivity 传 "type" = "0" 和 "data" = SelectTeacherEntity.TeacherInfo；
 * HHXCNewFragment 传 "item" = CoachItemEntity.Table.CoachItem。
 * 页面本身（头像、姓名/性别/驾校、电话、学员评价列表）就是 SelectTeacherDetailActivity，
 * 这里只把两种入口的教练换成它读取的 FindTeacherDto（"item"）。
 */
public class CoachdetailActivity extends SelectTeacherDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FindTeacherDto teacher = new FindTeacherDto();
		// With type "0" the entry carries no phone number, so the phone is set to an empty string
		// and the coach number is left unset.
		if ("0".equals(getIntent().getStringExtra("type"))) {
			SelectTeacherEntity.TeacherInfo info = (SelectTeacherEntity.TeacherInfo) getIntent()
					.getSerializableExtra("data");
			teacher.setFindteacherId(info.getCoachId());
			teacher.setFindteachername(info.getCoachName());
			teacher.setFindteachersex(info.getSex());
			teacher.setFindteacherschoolname(info.getDeName());
			teacher.setFindteachertel("");
		} else if (getIntent().getSerializableExtra("item") instanceof FindTeacherDto) {
			teacher = (FindTeacherDto) getIntent().getSerializableExtra("item");
		} else {
			CoachItemEntity.Table.CoachItem item = (CoachItemEntity.Table.CoachItem) getIntent()
					.getSerializableExtra("item");
			// The coach id and sex are converted to strings here, because FindTeacherDto stores
			// them as text.
			teacher.setFindteacherId(item.getCoachId() + "");
			teacher.setFindteachername(item.getCoachName());
			teacher.setFindteachersex(item.getSex() + "");
			teacher.setFindteacherschoolname(item.getDeName());
			teacher.setFindteachertel(item.getPhoneNum());
			teacher.setFindteachercoachNum(item.getCoachNum());
		}
		// This must happen before super.onCreate, because the parent reads "item" from the intent
		// while it is being created.
		getIntent().putExtra("item", teacher);
		super.onCreate(savedInstanceState);
	}
}
