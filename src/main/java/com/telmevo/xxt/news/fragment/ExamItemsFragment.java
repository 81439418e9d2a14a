package com.telmevo.xxt.news.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnelor.xxt.news.entity.ExamItem;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;
import com.telmevo.xxt.news.activitys.ExamTrainActivity;

import java.util.Arrays;

/**
 * One question page of ExamTrainActivity: the question, its picture and its options. A single
 * answer is judged on the tap; a multiple-choice question ("AC") is judged on 确定. The page then
 * marks the right and the wrong options, shows the answer and the analysis, and tells the
 * activity's handler with a Message whose obj is Boolean isRight. A page is answered once.
 */
public class ExamItemsFragment extends BaseFragment implements View.OnClickListener {

	private static final String[] LETTERS = { "A", "B", "C", "D" };

	private ExamItem item;
	private int index;
	private Handler handler;
	/** Letters the user chose, in tap order. */
	private String selected = "";
	private boolean answered;

	private TextView[] options;
	private TextView sure;
	private LinearLayout analysisLL;

	public static ExamItemsFragment getInstances(ExamItem item, int index, Handler h) {
		ExamItemsFragment fragment = new ExamItemsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		fragment.handler = h;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (ExamItem) getArguments().getSerializable("item");
		index = getArguments().getInt("index");
		if (handler == null) {
			// A page the system made anew (after a rotation) reports to its new activity.
			handler = ((ExamTrainActivity) getActivity()).handler;
		}
	}

	/**
	 * The pager drops the view of a page out of reach (and ExamTrainActivity recycles its
	 * picture), so the view is built anew each time, with the answer already given if any.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_items_fragment, container, false);
		TextView typeTv = (TextView) view.findViewById(R.id.exam_item_type);
		TextView question = (TextView) view.findViewById(R.id.exam_item_question);
		ImageView image = (ImageView) view.findViewById(R.id.page_exma_image);
		options = new TextView[] { (TextView) view.findViewById(R.id.exam_item_a),
				(TextView) view.findViewById(R.id.exam_item_b),
				(TextView) view.findViewById(R.id.exam_item_c),
				(TextView) view.findViewById(R.id.exam_item_d) };
		sure = (TextView) view.findViewById(R.id.exam_item_sure);
		analysisLL = (LinearLayout) view.findViewById(R.id.exam_item_analysis_ll);
		TextView answer = (TextView) view.findViewById(R.id.exam_item_answer);
		TextView analysis = (TextView) view.findViewById(R.id.exam_item_analysis);

		boolean judge = TextUtils.isEmpty(item.getOptionC());
		if (judge) {
			typeTv.setText("判断题");
		} else if (isMulti()) {
			typeTv.setText("多选题");
		} else {
			typeTv.setText("单选题");
		}
		question.setText((index + 1) + "、" + item.getQuestion());

		if (TextUtils.isEmpty(item.getImageUrl())) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			Glide.with(this).load(item.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE)
					.error(R.drawable.logo_fail).skipMemoryCache(true).into(image);
		}

		String[] texts = { item.getOptionA(), item.getOptionB(), item.getOptionC(), item.getOptionD() };
		for (int i = 0; i < options.length; i++) {
			if (TextUtils.isEmpty(texts[i])) {
				options[i].setVisibility(View.GONE);
			} else {
				options[i].setText(LETTERS[i] + "、" + texts[i]);
				options[i].setTag(LETTERS[i]);
				options[i].setOnClickListener(this);
			}
		}
		sure.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
		sure.setOnClickListener(this);

		answer.setText("答案：" + item.getAnswer());
		analysis.setText(item.getAnalysis());
		if (answered) {
			showResult();
		} else {
			showSelected();
		}
		return view;
	}

	private boolean isMulti() {
		return item.getAnswer().length() > 1;
	}

	@Override
	public void onClick(View v) {
		if (answered) {
			return;
		}
		if (v.getId() == R.id.exam_item_sure) {
			if (selected.length() == 0) {
				Toast.makeText(getActivity(), "请选择答案", Toast.LENGTH_SHORT).show();
			} else {
				submit();
			}
			return;
		}
		String letter = (String) v.getTag();
		if (isMulti()) {
			// 多选题：点一下选中，再点取消
			if (selected.contains(letter)) {
				selected = selected.replace(letter, "");
			} else {
				selected = selected + letter;
			}
			showSelected();
		} else {
			selected = letter;
			submit();
		}
	}

	/**
	 * Right when the chosen letters are exactly the letters of the answer, in any order.
	 */
	private void submit() {
		answered = true;
		char[] mine = selected.toCharArray();
		char[] right = item.getAnswer().toCharArray();
		Arrays.sort(mine);
		Arrays.sort(right);
		boolean isRight = Arrays.equals(mine, right);
		showResult();
		Message msg = Message.obtain();
		msg.obj = isRight;
		handler.sendMessage(msg);
	}

	private void showSelected() {
		for (int i = 0; i < options.length; i++) {
			if (selected.contains(LETTERS[i])) {
				setOption(options[i], R.drawable.exam_item_checked_normal, R.color.exam_option_selected);
			} else {
				setOption(options[i], R.drawable.exam_item_checked_normal, R.color.text_black_color);
			}
		}
	}

	/**
	 * 正确选项变绿，选错的选项变红，并显示答案和解析
	 */
	private void showResult() {
		for (int i = 0; i < options.length; i++) {
			if (item.getAnswer().contains(LETTERS[i])) {
				setOption(options[i], R.drawable.exam_item_checked_right_ic, R.color.exam_right);
			} else if (selected.contains(LETTERS[i])) {
				setOption(options[i], R.drawable.exam_item_checked_wrong_ic, R.color.wrong_color);
			} else {
				setOption(options[i], R.drawable.exam_item_checked_normal, R.color.text_black_color);
			}
		}
		sure.setVisibility(View.GONE);
		analysisLL.setVisibility(View.VISIBLE);
	}

	private void setOption(TextView option, int drawableId, int colorId) {
		Drawable drawable = getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		option.setCompoundDrawables(drawable, null, null, null);
		option.setTextColor(getResources().getColor(colorId));
	}
}
