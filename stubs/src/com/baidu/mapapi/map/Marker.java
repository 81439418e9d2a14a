// Stand-in for the Baidu map SDK's Marker: a marker added to a BaiduMap, built from its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public int getZIndex() {
		return zIndex;
	}
}
