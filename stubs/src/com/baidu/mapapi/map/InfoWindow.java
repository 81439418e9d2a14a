// Stand-in for the Baidu map SDK's InfoWindow: a view shown above a map position; nothing is drawn here, the view is kept.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}

	// The view shown above the position.
	public View getView() {
		return view;
	}
}
