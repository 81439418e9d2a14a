/*
 * Shows one traffic sign: the sign's image, name and explanation. The data comes from the
 * ImageDeatil placed in the arguments by getInstances.
 */
package com.telmevo.xxt.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnelor.xxt.news.entity.ImageDeatil;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.BaseFragment;

/**
 * One page of ImageShowActivity: a traffic sign's picture, its name and its explanation.
 */
public class ImagShowFragment extends BaseFragment {

	/**
	 * The item goes into the arguments rather than a field, so a fragment the system re-creates
	 * still has it.
	 */
	public static ImagShowFragment getInstances(ImageDeatil item) {
		ImagShowFragment fragment = new ImagShowFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageDeatil item = (ImageDeatil) getArguments().getSerializable("item");
		View view = inflater.inflate(R.layout.imag_show_fragment, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.imag_show_img);
		TextView name = (TextView) view.findViewById(R.id.imag_show_name);
		TextView explain = (TextView) view.findViewById(R.id.imag_show_explain);
		// Glide loads the picture in the background and ties the request to this fragment's
		// lifecycle; a failed load shows logo_fail instead.
		Glide.with(this).load(item.getTImg()).error(R.drawable.logo_fail).into(image);
		name.setText(item.getTName());
		explain.setText(item.getTExplain());
		return view;
	}
}
