/*
 * Shows an array of image URLs, one per row, each in an image view sized from a height the caller
 * passes in. Images load through one shared XUtilsImageLoader, and row views are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.telmevo.xxt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.XUtilsImageLoader;

public class JkcenteritemimageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Image URLs; getCount returns the array's length and getView loads the entry at position.
     */
    private String[] newsDtos;
    private XUtilsImageLoader loader;
    private int height;

    public JkcenteritemimageAdapter(Context context, String[] images, int height) {
        this.context = context;
        this.newsDtos = images;
        this.height = height;
        inflater = LayoutInflater.from(context);
        loader = new XUtilsImageLoader(context);
    }

    @Override
    public int getCount() {

        return newsDtos.length;
    }

    @Override
    public Object getItem(int position) {
        return newsDtos[position];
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
            convertView = inflater.inflate(R.layout.image, null);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.singleimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The width is a fifth of the given height, cut by integer division, and the image height
        // is about 1.15 times that width with the fraction truncated. A height of 500 gives 100
        // wide and close to 115 tall.
        int height1 = height / 5;
        ViewGroup.LayoutParams params1 = holder.newsImage.getLayoutParams();
        params1.width = height1;
        params1.height = (int) (height1 * (1.15));
        holder.newsImage.setLayoutParams(params1);
        loader.display(holder.newsImage, newsDtos[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView newsImage;

    }
}
