/*
 * Fills a shared title bar: it finds the title TextView and the back RelativeLayout by id in the
 * activity's current layout, sets the title text, and makes a tap on back finish the activity.
 */
package com.telmevo.xxt.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;

/**
 * 设置标题的工具类，查找标题中的控件并设置数据
 */

public class TitleUtils {
    public static void settitle(final Activity activity, String titlestr) {
        // The caller must call this after setContentView with a layout that contains both ids;
        // otherwise findViewById returns null and the next call throws.
        TextView title = (TextView) activity.findViewById(R.id.title);
        title.setText(titlestr);
        RelativeLayout back = (RelativeLayout) activity.findViewById(R.id.go_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity behaves like pressing back, returning to the previous
                // screen.
                activity.finish();
            }
        });
    }
}
