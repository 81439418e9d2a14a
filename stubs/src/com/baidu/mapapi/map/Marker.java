// Stand-in for the Baidu map SDK's Marker: a marker added to a BaiduMap, built from its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;

	Marker(MarkerOptions options) {
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}
}
