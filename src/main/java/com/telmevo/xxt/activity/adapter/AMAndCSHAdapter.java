/*
 * Feeds study records into rows of the subject_item layout, one row per StudyInfoDto, and reuses
 * row views through a ViewHolder kept in each view's tag. Row 0 is styled as a header: its top
 * view shows, its content background is the gray colour, and its mileage and minutes carry no unit
 * text. Every other row gets a white background with unit strings appended, and only the last row
 * shows the bottom line. notifyDataSetChanged(List) swaps in a new list and redraws from it.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.StudyInfoDto;
import com.telmevo.xxt.util.ObjectTools;

import java.util.List;

/**
 * 里程和次数
 */

public class AMAndCSHAdapter extends BaseAdapter {
    /**
     * Used in getView for the background colours and the unit strings.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list. getCount and getItem read it directly, so it must not be null.
     */
    private List<StudyInfoDto> infoDtos;

    public AMAndCSHAdapter(Context context, List<StudyInfoDto> infoDtos) {
        this.context = context;
        this.infoDtos = infoDtos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return infoDtos.size();
    }

    @Override
    public Object getItem(int arg0) {
        return infoDtos.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when the list supplies no recycled view; a
        // recycled view brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.subject_item, null);
            holder.topView = (View) convertView.findViewById(R.id.top_view);
            holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line);
            holder.confirmLayout = (LinearLayout) convertView.findViewById(R.id.confirm_layout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.startTime = (TextView) convertView.findViewById(R.id.item_start_time);
            holder.stopTime = (TextView) convertView.findViewById(R.id.item_stop_time);
            holder.amText = (TextView) convertView.findViewById(R.id.item_am_text);
            holder.cshText = (TextView) convertView.findViewById(R.id.item_csh_text);
            holder.sshText = (TextView) convertView.findViewById(R.id.item_ssh_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every styling choice sets both states, because a recycled view may have been the header
        // or the last row before. With 3 rows, position 0 shows the top view and position 2 shows
        // the bottom line.
        holder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.bottomLine.setVisibility(position == infoDtos.size() - 1 ? View.VISIBLE : View.GONE);
        holder.contentLayout.setBackgroundColor(position == 0 ? context.getResources().getColor(R.color.gray2_color) : context.getResources().getColor(R.color.white_color));
        if (!ObjectTools.isEmpty(infoDtos)) {
            holder.startTime.setText("" + infoDtos.get(position).getStarTime());
            holder.stopTime.setText("" + infoDtos.get(position).getEndTime());
            holder.sshText.setText("" + infoDtos.get(position).getSubject());
            // The unit string is appended on all rows except the header, so position 0 shows the
            // bare value.
            holder.amText.setText(infoDtos.get(position).getMileage() + (position == 0 ? "" : context.getString(R.string.m)));
            holder.cshText.setText(infoDtos.get(position).getStudyMinute() + (position == 0 ? "" : context.getString(R.string.minute)));
        }
        return convertView;
    }

    /**
     * Replaces the list reference, then asks the attached view to query getCount and getView
     * again.
     */
    public void notifyDataSetChanged(List<StudyInfoDto> infoDtos) {
        this.infoDtos = infoDtos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView stopTime;
        TextView startTime;
        TextView cshText;
        TextView amText;
        TextView sshText;
        View topView;
        View bottomLine;
        LinearLayout confirmLayout;
        LinearLayout contentLayout;

    }
}
