/*
 * Supplies a sectioned list with one header per string in heardList and, under every header, one
 * row per entry in infoDtos. Header views show their section's string. Row views show no data and
 * only switch three parts on or off by position: the top view on a section's first row, and the
 * bottom line and confirm layout on its last. Both kinds of view are recycled through a holder
 * kept in the view's tag, so reuse depends on the tag set when the view was inflated.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.view.SectionedBaseAdapter;

import java.util.List;

public class SubjectSectionedAdapter extends SectionedBaseAdapter {
	/**
	 * Header labels; its size is the section count.
	 */
	private List<String> heardList;
	/**
	 * Only the size of this list is read: it sets the row count of every section and marks which
	 * row is last.
	 */
	private List<StudentInfoDto> infoDtos;
	private LayoutInflater inflater;
	private LayoutInflater subInflater;

	public SubjectSectionedAdapter(List<String> heardList,
			List<StudentInfoDto> infoDtos) {
		super();
		this.heardList = heardList;
		this.infoDtos = infoDtos;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return heardList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Every section reports the same row count, so 3 headers and 4 dtos give 3 headers and 12
		// rows in total.
		return infoDtos.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			subInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = subInflater.inflate(R.layout.subject_item, null);
			itemViewHolder.topView = convertView.findViewById(R.id.top_view);
			itemViewHolder.bottomLine = convertView
					.findViewById(R.id.bottom_line);
			itemViewHolder.confirmLayout = (LinearLayout) convertView
					.findViewById(R.id.confirm_layout);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Each of the three visibilities is set in both directions, because a recycled row may
		// still carry the state of another position. With 4 dtos, position 0 shows the top view,
		// position 3 shows the bottom line and confirm layout, and positions 1 and 2 show none of
		// them. A single dto shows all three.
		itemViewHolder.topView.setVisibility(position == 0 ? View.VISIBLE
				: View.GONE);
		itemViewHolder.bottomLine
				.setVisibility(position == infoDtos.size() - 1 ? View.VISIBLE
						: View.GONE);
		itemViewHolder.confirmLayout
				.setVisibility(position == infoDtos.size() - 1 ? View.VISIBLE
						: View.GONE);
		return convertView;
	}

	/**
	 * Child views of a row, cached in the row's tag so that a recycled row skips findViewById.
	 */
	class ItemViewHolder {
		View topView;
		View bottomLine;
		LinearLayout confirmLayout;
		TextView cshText;
		TextView sshText;
		TextView amText;
		TextView startTime;
		TextView stopTime;
	}

	class HearderViewHolder {
		TextView labelText;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		HearderViewHolder hearderViewHolder = null;
		if (convertView == null) {
			hearderViewHolder = new HearderViewHolder();
			inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.subject_item_head, null);
			hearderViewHolder.labelText = (TextView) convertView
					.findViewById(R.id.header_text);
			convertView.setTag(hearderViewHolder);

		} else {
			hearderViewHolder = (HearderViewHolder) convertView.getTag();
		}

		// Prefixing "" turns a null entry into the text "null" rather than passing null to
		// setText.
		hearderViewHolder.labelText.setText("" + heardList.get(section));

		return convertView;
	}

}
