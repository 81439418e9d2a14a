// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera change (new centre and/or zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;	// null: keep the centre
	final float zoom;	// NaN: keep the zoom

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
