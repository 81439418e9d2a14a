/*
 * Adapter that flattens sections into one list: each section becomes a header row followed by its
 * items. Every position query goes through locate, which turns a flat position into a section and
 * an in-section index (-1 for the header). The result then goes to the subclass's section-based
 * methods.
 */
package com.telmevo.xxt.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一个组头，再是该组的各项。子类按“组 + 组内位置”提供数据和 View，
 * 这里把它们排成一列平铺的列表（组头与项是两种 View 类型，复用时不会混）。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION_HEADER = 1;

	public SectionedBaseAdapter() {
		super();
	}

	@Override
	public final int getCount() {
		// Each section adds its items plus one header: sections of 2 and 0 items give 3 + 1 = 4.
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int[] sp = locate(position);
		// Header rows have no item, so they return null.
		return sp[1] < 0 ? null : getItem(sp[0], sp[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] sp = locate(position);
		return sp[1] < 0 ? -1 : getItemId(sp[0], sp[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] sp = locate(position);
		if (sp[1] < 0) {
			return getSectionHeaderView(sp[0], convertView, parent);
		}
		return getItemView(sp[0], sp[1], convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		// The two types let recycled header views and item views go only to rows of their own
		// kind.
		return locate(position)[1] < 0 ? TYPE_SECTION_HEADER : TYPE_ITEM;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * 平铺位置 → {组, 组内位置}；组内位置为 -1 表示是组头。
	 */
	private int[] locate(int position) {
		// Scans the sections from the start on each call, so the cost grows with the section
		// count. With sizes 2 and 3: position 0 gives {0,-1}, 1 gives {0,0}, 3 gives {1,-1}, and 5
		// gives {1,1}.
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int size = getCountForSection(section) + 1;
			if (position < start + size) {
				return new int[] { section, position - start - 1 };
			}
			start += size;
		}
		// A position past the last row throws, reporting the total row count.
		throw new IndexOutOfBoundsException("position " + position + " >= " + start);
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView,
			ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

}
