// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: builds the camera changes a BaiduMap takes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate();
	}
}
