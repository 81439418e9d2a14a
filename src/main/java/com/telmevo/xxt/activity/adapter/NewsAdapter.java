/*
 * Binds a list of NewsInfoDto items to rows in one of two layouts, chosen once by isHome: the home
 * layout shows a read count, and the news layout shows a source with a fallback string. On first
 * use of a row, getView inflates it and caches its child views in a ViewHolder. On every call it
 * then refills the title, the reformatted date, the sized thumbnail, the read count or source, and
 * the spread badge. The screen width read in the constructor sets the thumbnail size.
 * notifyDataSetChanged(List) swaps the backing list before asking the list view to redraw.
 */
package com.telmevo.xxt.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新闻列表数据源
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NewsInfoDto> newsDtos;
    private XUtilsImageLoader loader;
    /**
     * Set only in the constructor. getView relies on it to know which of newsReadNum or
     * newsSourceAddress was looked up for a recycled row; the other field stays null.
     */
    private boolean isHome = true;

    public NewsAdapter(Context context, List<NewsInfoDto> newsDtos, boolean isHome) {
        this.context = context;
        this.newsDtos = newsDtos;
        this.isHome = isHome;
        inflater = LayoutInflater.from(context);
        loader = new XUtilsImageLoader(context);

        width = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return newsDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return newsDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Recycled rows always come from the same layout, since isHome does not change after
            // construction.
            convertView = inflater.inflate(isHome ? R.layout.news_item_home : R.layout.news_item_news, null);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.newsIsSpread = (TextView) convertView.findViewById(R.id.news_is_spread);
            if (isHome) {
                holder.newsReadNum = (TextView) convertView.findViewById(R.id.news_read_num);
            } else {
                holder.newsSourceAddress = (TextView) convertView.findViewById(R.id.news_address);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.newsTitle.setText(newsDtos.get(position).getNewsTitle());
        holder.newsTime.setText(getShortTime(newsDtos.get(position).getNewsTime()));

        //处理图片显示大小
        ViewGroup.LayoutParams param = holder.newsImage.getLayoutParams();

        // The thumbnail is 1/3.5 of the screen width, with a 1.4 width-to-height ratio. On a
        // 1080-pixel screen that gives 1080/3.5 = 308 wide and 308.57/1.4 = 220 high after int
        // truncation. Both modes compute the same height.
        param.width = (int) (width / 3.5);
        if (isHome) {
            param.height = (int) (width / 3.5 / 1.4);
        } else {
            param.height = (int) (width / 3.5 / 1.4);
        }

        holder.newsImage.setLayoutParams(param);
        loader.display(holder.newsImage, newsDtos.get(position).getNewsImageUrl());

        if (isHome) {
            holder.newsReadNum.setText(newsDtos.get(position).getNewsReadNum());
        } else {
            String address = newsDtos.get(position).getNewsSourceAddress();
            // A null or empty source, as judged by ObjectTools.isEmpty, shows the default_source
            // string instead.
            if (ObjectTools.isEmpty(address)) {
                holder.newsSourceAddress.setText(context.getString(R.string.default_source));
            } else {
                holder.newsSourceAddress.setText(address);
            }

        }

        // GONE rather than INVISIBLE, so the badge takes no space for items that are not spread.
        // It is set on every bind because the row may be recycled from a spread item.
        holder.newsIsSpread.setVisibility(newsDtos.get(position).isSpread() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class ViewHolder {

        ImageView newsImage;
        TextView newsTitle, newsTime, newsReadNum, newsIsSpread, newsSourceAddress;
    }

    @SuppressLint("SimpleDateFormat")
    private String getShortTime(String strDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter1.format(strtodate);

        return dateString;
    }

    /**
     * Stores the passed list reference itself, so later changes to that list show on the next
     * redraw.
     */
    public void notifyDataSetChanged(List<NewsInfoDto> infoDtos) {
        this.newsDtos = infoDtos;
        this.notifyDataSetChanged();
    }

    /**
     * Screen width in pixels, read once in the constructor and used for every thumbnail.
     */
    private int width;
}
