/*
 * Reuses AnalysisAdapter's cells for GongNengEntity items, adding item lookup by position and the
 * position as row id; updata swaps the inherited imageLists for a new server list.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;

import com.solnelor.xxt.news.entity.GongNengEntity;

import java.util.List;

/**
 * 报名功能宫格：图标加名称，单元格与精品解析（AnalysisAdapter）相同。点击时按位置取回
 * GongNengEntity，服务端返回新列表后用 updata 刷新。
 */
public class GongNengAdapter extends AnalysisAdapter {

	public GongNengAdapter(List<GongNengEntity> imageLists, Context context) {
		super(imageLists, context);
	}

	@Override
	public Object getItem(int arg0) {
		return imageLists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 换成新的列表并刷新；列表不能为 null。
	 */
	public void updata(List<GongNengEntity> listdata) {
		this.imageLists = listdata;
		notifyDataSetChanged();
	}
}
