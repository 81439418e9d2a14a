/*
 * A bottom popup showing a grid of numbered cells from 1 to lenght. Tapping a cell sends what 2
 * with the zero-based position to the Handler and closes the popup. The close icon, or a touch
 * that lifts above the top of pop_layout, also dismisses it.
 */
package com.telmevo.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmevo.xxt.R;

public class ExamPopwindow extends PopupWindow {

	private View     mMenuView;
    private  Handler mhandler;
    /**
     * Number of grid cells, fixed at construction and returned by the adapter's getCount.
     */
    private  int     lenght;
    private  Activity context;
	private final ImageView pop_diss;
	private final GridView grid;


	@SuppressWarnings("deprecation")
	public ExamPopwindow(final Activity context,final Handler handler,int lenght) {
		super(context);
		this.context=context;
		// Must be set before the adapter is attached further down, since getCount reads it.
		this.lenght=lenght;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.exam_pop, null);
		mhandler=handler;
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Compared with the touch's y in mMenuView coordinates; only a lift above this
				// line dismisses, and every touch is consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		pop_diss=(ImageView) mMenuView.findViewById(R.id.pop_diss);
		grid=(GridView) mMenuView.findViewById(R.id.pop_grid);
		PopAdapter adapter=new PopAdapter();
		grid.setAdapter(adapter);
		pop_diss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Message mes=new Message();
				mes.what=2;
				// The boxed position is zero-based, while the cell shows position+1: tapping the
				// cell labeled 3 sends 2.
				mes.obj=position;	
				handler.sendMessage(mes);
				dismiss();
			}
		});
	}
	
	/*
	 * 弹窗适配器
	 */
	 class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// getItem returns null and getItemId returns 0 because the click listener uses only
			// the position.
			return lenght;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder;
			// Inflates a cell only when no recycled view exists, keeping its TextView in the tag
			// for reuse.
			if (convertView==null) {
				holder=new Viewholder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_pop, null);
				holder.textView=(TextView) convertView.findViewById(R.id.pop_item_text);
				convertView.setTag(holder);
			}else {
				holder=(Viewholder) convertView.getTag();
			}
			holder.textView.setText((position+1)+"");
			// Every cell gets the same background and text color, so the grid shows no per-cell
			// state.
			holder.textView.setBackgroundResource(R.drawable.shape_exam_no);
			holder.textView.setTextColor(context.getResources().getColor(R.color.exam_no));
			return convertView;
		}
		 class Viewholder{
			 TextView textView;
		 }
	}

}
