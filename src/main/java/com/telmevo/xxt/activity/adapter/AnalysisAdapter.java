/*
 * Shows feature entries, each as a name and an image loaded from the entry's image address, with
 * the image sized from the screen width. The row view is recycled, but its children are looked up
 * again on every call.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelor.xxt.news.entity.GongNengEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.List;

public class AnalysisAdapter extends BaseAdapter {

    List<GongNengEntity> imageLists;
    Context context;
    XUtilsImageLoader loader;

    public AnalysisAdapter(List<GongNengEntity> imageLists, Context context) {
        super();
        this.imageLists = imageLists;
        this.context = context;
        loader = new XUtilsImageLoader(context);
    }

    @Override
    public int getCount() {
        return imageLists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_analysis, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.conven_item_img);
        TextView textView = (TextView) convertView.findViewById(R.id.conven_item_text);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(context);
        // The image is one sixth of the screen wide and keeps a 135:65 width-to-height ratio. On a
        // 1080-pixel screen that is 180 wide and 180*65/135 = 86 tall; multiplying before dividing
        // loses less to integer truncation.
        int mwidth = width / 6;
        params.width = mwidth;
        params.height = mwidth * 65 / 135;
        imageView.setLayoutParams(params);
        textView.setText(imageLists.get(position).getName());
        loader.display(imageView, imageLists.get(position).getImageAddress());
        return convertView;
    }

}
