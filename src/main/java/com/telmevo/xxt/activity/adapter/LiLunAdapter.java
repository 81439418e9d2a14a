/*
 * Provides a fixed menu of eight entries, each an icon and a label, held in two parallel lists
 * built in the constructor. The sub argument only picks which of two rule labels fills the sixth
 * slot. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class LiLunAdapter extends BaseAdapter {
    private Context context;
    /**
     * Labels, kept index-aligned with imgs. getCount uses this list's size, so a label added
     * without a matching icon makes getView fail at that position.
     */
    private List<String> maps = new ArrayList<String>();
    private List<Integer> imgs = new ArrayList<Integer>();

    public LiLunAdapter(Context context, int sub) {
        super();
        this.context = context;
        maps.add("顺序练习");
        maps.add("章节练习");
        maps.add("专项练习");
        maps.add("重点难题");
        maps.add("成绩预测");
        // sub 1 chooses the first rule label and any other value chooses the second; the icon at
        // index 5 is the same either way.
        if (sub == 1) {
            maps.add("科一考规");
        } else {
            maps.add("科四考规");
        }
        maps.add("图标速记");
        maps.add("排行榜");
        imgs.add(R.drawable.sb_one_shunxu);
        imgs.add(R.drawable.sb_one_chapter);
        imgs.add(R.drawable.sb_one_teshu);
        imgs.add(R.drawable.sb_one_nan);
        imgs.add(R.drawable.sb_one_yc);
        imgs.add(R.drawable.sb_one_jq);
        imgs.add(R.drawable.sb_one_sj);
        imgs.add(R.drawable.sb_one_rank);
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lilun, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon and label are set on every call, because a recycled row still shows the previous
        // position's content.
        holder.img.setImageResource(imgs.get(position));
        holder.title.setText(maps.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
    }
}
